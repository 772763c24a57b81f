// Stand-in for the Getui push SDK's push service base (com.igexin.sdk, not served): the app's
// custom push service (receiver.DemoPushService, the class given to PushManager.initialize) may
// extend it. With no push server here it keeps no connection and does nothing when started.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
