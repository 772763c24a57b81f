/*
 * A BroadcastReceiver for the same push SDK events, dispatched on the integer "action" extra.
 * Action 10001 carries a pass-through message, handled like DemoIntentService's: receipt, decode,
 * parse, store, check the user, then notify, but with no local broadcast. Action 10002 carries the
 * client id, which is stored on the application singleton. The public static systemMsgShowing flag
 * is read by both receivers' notification code to choose between the system message screen and the
 * splash screen. Notification building mirrors the intent service and uses its own static counter.
 */
package com.taldetor.haidiaoyouque.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.taldetor.basezkkj.util.ConfigPrefs;
import com.taldetor.basezkkj.util.LogUtils;
import com.taldetor.basezkkj.util.PayloadCodec;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.db.MessageDao;
import com.taldetor.haidiaoyouque.bean.SysMsg;
import com.taldetor.haidiaoyouque.ui.act.SplashActivity;
import com.taldetor.haidiaoyouque.ui.act.SystemMsgActivity;
import com.taldetor.haidiaoyouque.ui.act.WebActivity;

import java.util.Calendar;

/**
 * 继承 BroadcastReceiver, 用于接收 个推 的回调指令，其中包括了：
 * <p/>
 * 1. cid 信息；<br>
 * 2. 透传消息。<br>
 */
public class PushDemoReceiver extends BroadcastReceiver {

    /**
     * A separate counter from DemoIntentService's, also starting at 10 and pre-incremented, so the
     * first request code here is 11.
     */
    private static int notificationId = 10;
    private NotificationManager notificationManager;
    /**
     * Only read here, and only compared with 1: at 1, taps on untyped messages open
     * SystemMsgActivity; at any other value they open SplashActivity.
     */
    public static int systemMsgShowing = 0;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Expects the intent to carry extras. A missing "action" key reads as 0 and falls through
        // to default.
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
        switch (bundle.getInt("action")) {

            case 10001: {
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance()
                        .sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
                if (payload != null) {
                    // The bytes are turned into text with the platform default charset before
                    // decoding.
                    String data = PayloadCodec.decode(new String(payload));
                    Log.d("GetuiSdkDemo", "receiver payload : " + data);
                    try {

                        SysMsg msg = JSON.parseObject(data,
                                SysMsg.class);
                        if (msg != null) {
                            // The creation time is the device clock at arrival; status 0 is stored
                            // for each new row.
                            msg.setCreatetime(Calendar.getInstance()
                                    .getTimeInMillis());
                            msg.setStatus(0);
                            // The row is stored before the user check, so messages addressed to
                            // other users are saved too.
                            MessageDao db = new MessageDao(context);
                            db.insertMessage(msg);
                            db.close();
                            String userId = HaidiaoyouqueApp.getInstance().getUserid();
                            // "0" addresses all users; otherwise the message must match a
                            // non-empty current user id. A null message userid throws and is
                            // caught below.
                            if (msg.getUserid().equals("0")
                                    || (!TextUtils.isEmpty(userId) && msg.getUserid().equals(userId))) {
                                showNotification(context, msg);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.logError("PushDemoReceiver", "josn 解析出错:"
                                + e.toString());
                    }
                }
                break;
            }

            case 10002: {
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                LogUtils.logInfo("PushDemoReceiver", "clientid:" + cid);
                // The value is stored as received, so a missing "clientid" extra stores null.
                HaidiaoyouqueApp.getInstance().setClientId(cid);
                break;
            }

            default:
                break;
        }
    }

    private void showNotification(Context context, SysMsg msg) {
        String title = msg.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.app_name);
        }
        Intent intent = null;
        // For example, a counter at 12 gives request code 13, which is also the notification id,
        // so earlier entries stay visible.
        int requestCode = ++notificationId;
        // Types 1 and 2 open WebActivity with the Android URL as "link"; other types depend on
        // systemMsgShowing.
        if (msg.getType() == 1) {
            intent = new Intent(context, WebActivity.class);
            intent.putExtra("link", msg.getAndroidurl());
        } else if (msg.getType() == 2) {
            intent = new Intent(context, WebActivity.class);
            intent.putExtra("link", msg.getAndroidurl());
        } else if (systemMsgShowing == 1) {
            intent = new Intent(context, SystemMsgActivity.class);
        } else {
            intent = new Intent(context, SplashActivity.class);
        }
        // NEW_TASK is needed because a receiver context is not an activity; CLEAR_TOP drops
        // activities above an existing instance of the target.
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
        // The sound preference defaults to true; when it is off, sound is set to null and no
        // default sound flag is added.
        boolean isOpen = ConfigPrefs.getInstance(context).getBoolean("sound_tip", true);
        if (isOpen) {
            notification.defaults = Notification.DEFAULT_SOUND;
        } else {
            notification.sound = null;
        }
        notification.contentIntent = contentIntent;
        notificationManager.notify(requestCode, notification);
    }

}
