/*
 * Handles callbacks from the push SDK's intent service. For a pass-through message it sends a
 * receipt and decodes the payload text. It then parses the text as a SysMsg, stores the message as
 * a new row, and, if the message is for everyone or for the logged-in user, may send a local
 * broadcast and then posts a notification. The client-id callback stores the id on the application
 * singleton. showNotification picks what a tap opens from the message type and PushDemoReceiver's
 * static systemMsgShowing flag, and uses one static counter as both the PendingIntent request code
 * and the notification id.
 */
package com.taldetor.haidiaoyouque.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.taldetor.basezkkj.util.ConfigPrefs;
import com.taldetor.basezkkj.util.LogUtils;
import com.taldetor.basezkkj.util.PayloadCodec;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.db.MessageDao;
import com.taldetor.haidiaoyouque.bean.SysMsg;
import com.taldetor.haidiaoyouque.ui.act.MainActivity;
import com.taldetor.haidiaoyouque.ui.act.SplashActivity;
import com.taldetor.haidiaoyouque.ui.act.SystemMsgActivity;
import com.taldetor.haidiaoyouque.ui.act.WebActivity;

import java.util.Calendar;

public class DemoIntentService extends GTIntentService {

    /**
     * Static, so the count carries across service instances; it is pre-incremented before each
     * use, so the first notification gets 11.
     */
    private static int notificationId = 10;
    /**
     * Fetched again on every showNotification call, so it never holds a manager from an earlier
     * context.
     */
    private NotificationManager notificationManager;

    public DemoIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // 获取透传（payload）数据
        byte[] payload = msg.getPayload();
        // 获取任务id
        String taskid = msg.getTaskId();
        // 获取消息id
        String messageid = msg.getMessageId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance()
                .sendFeedbackMessage(context, taskid, messageid, 90001);
        System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
        if (payload != null) {
            LogUtils.logInfo("GTIntentService", "receiver payload1 : "
                    + new String(payload));
            // The bytes become a String using the platform default charset and are then decoded;
            // the info log above records the text before decoding.
            String data = PayloadCodec.decode(new String(payload));
            Log.d("GTIntentService", "receiver payload : " + data);
            try {
                SysMsg sysMsg = JSON.parseObject(data, SysMsg.class);
                if (sysMsg != null) {
                    // The stored time is the device time on arrival, not a time from the payload,
                    // and every new row gets status 0.
                    sysMsg.setCreatetime(Calendar.getInstance().getTimeInMillis());
                    sysMsg.setStatus(0);
                    // The row is written before the user check, so messages addressed to another
                    // user are still stored.
                    MessageDao db = new MessageDao(context);
                    db.insertMessage(sysMsg);
                    db.close();
                    String userId = HaidiaoyouqueApp.getInstance().getUserid();
                    // A userid of "0" addresses all users; otherwise it must equal a non-empty
                    // current user id. A null userid on the message throws here and is handled by
                    // the catch below.
                    if (sysMsg.getUserid().equals("0")
                            || (!TextUtils.isEmpty(userId) && sysMsg.getUserid().equals(userId))) {
                        // The broadcast is sent only while MainActivity's static badge view exists
                        // and the flag equals 1. The notification below is posted either way.
                        if (MainActivity.ivMessageNum != null && PushDemoReceiver.systemMsgShowing == 1) {
                            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
                            Intent intent = new Intent("com.taldetor.haidiaoyouque.action.receiver_msg");
                            broadcastManager.sendBroadcast(intent);
                        }
                        showNotification(context, sysMsg);
                    }
                }
            } catch (Exception e) {
                LogUtils.logError("GTIntentService", "josn 解析出错:"
                        + e.toString());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
        // Kept on the application singleton so that other code can read the client id later.
        HaidiaoyouqueApp.getInstance().setClientId(clientid);

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    private void showNotification(Context context, SysMsg msg) {
        String title = msg.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.app_name);
        }
        Intent intent = null;
        // For example, a counter at 10 yields request code 11. Distinct request codes keep
        // FLAG_UPDATE_CURRENT from replacing the extras of an earlier notification's pending
        // intent.
        int requestCode = ++notificationId;
        // Types 1 and 2 both open WebActivity with the Android URL as "link". Other types open
        // SystemMsgActivity when the flag is 1, or SplashActivity otherwise.
        if (msg.getType() == 1) {
            intent = new Intent(context, WebActivity.class);
            intent.putExtra("link", msg.getAndroidurl());
        } else if (msg.getType() == 2) {
            intent = new Intent(context, WebActivity.class);
            intent.putExtra("link", msg.getAndroidurl());
        } else if (PushDemoReceiver.systemMsgShowing == 1) {
            intent = new Intent(context, SystemMsgActivity.class);
        } else {
            intent = new Intent(context, SplashActivity.class);
        }
        // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TOP removes
        // activities that sit above an existing instance of the target.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Resources res = context.getResources();
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.appicon)
                .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.appicon))
                .setTicker(title).setWhen(System.currentTimeMillis())// 设置时间发生时间
                .setAutoCancel(true)// 设置可以清除
                .setContentTitle(title)// 设置标题
                .setContentText(msg.getTxt());
        Notification notification = builder.getNotification();
        // The "sound_tip" preference defaults to true, so sound plays unless the user has turned
        // it off.
        boolean isOpen = ConfigPrefs.getInstance(context).getBoolean("sound_tip", true);
        if (isOpen) {
            // Assigning defaults this way leaves sound as the only default flag.
            notification.defaults = Notification.DEFAULT_SOUND;
        } else {
            notification.sound = null;
        }
        notification.contentIntent = contentIntent;
        // The counter value is reused as the id, so each message gets its own entry instead of
        // replacing the previous one.
        notificationManager.notify(requestCode, notification);
    }

}
