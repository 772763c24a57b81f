// Stand-in for the Getui push SDK's GTIntentService (com.igexin.sdk, not served): the service an app
// registers with PushManager.registerPushIntentService to be told its client id and to receive
// pushed messages. Here PushManager calls these methods directly (client id after registration,
// messages through PushManager.deliver); there is no push server.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    public abstract void onReceiveServicePid(Context context, int pid);

    /** A pushed pass-through message. */
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    /** The id under which this installation receives pushes. */
    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
