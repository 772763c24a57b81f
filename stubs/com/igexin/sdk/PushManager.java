// Stand-in for the Getui push SDK's PushManager (com.igexin.sdk, not served). No push server is
// rebuilt: initialize records the push service class, registerPushIntentService records the app's
// GTIntentService class, and once both are known a client id (random, kept in the app's
// preferences so it stays the same across starts) is handed to that service's onReceiveClientId on
// the main thread. deliver() is how a message reaches the app here: it passes the payload bytes,
// unchanged, to the service's onReceiveMessageData on the calling thread. sendFeedbackMessage
// records the receipt (see sentFeedback) instead of reporting it anywhere.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {
    private static final String TAG = "PushManager";
    private static final String PREFS = "com.igexin.sdk.standin";
    private static PushManager instance;
    private static int messageCount;

    private Context appContext;
    private Class<? extends Service> pushServiceClass;
    private Class<? extends GTIntentService> intentServiceClass;
    private String clientId;
    private boolean clientIdDelivered;
    private final List<String> feedback = new ArrayList<>();

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /** Forgets every registration (for tests that start from a fresh SDK). */
    public static synchronized void reset() {
        instance = null;
        messageCount = 0;
    }

    public synchronized <T extends Service> void initialize(Context context, Class<T> userPushService) {
        appContext = context.getApplicationContext();
        pushServiceClass = userPushService;
        if (clientId == null) {
            SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            clientId = prefs.getString("clientid", null);
            if (clientId == null) {
                clientId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("clientid", clientId).apply();
            }
        }
        maybeDeliverClientId();
    }

    public synchronized <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> userIntentService) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        if (intentServiceClass != userIntentService) {
            clientIdDelivered = false;
        }
        intentServiceClass = userIntentService;
        maybeDeliverClientId();
    }

    /** Records a delivery receipt as "taskid/messageid/actionid"; false for a message it cannot name. */
    public synchronized boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        if (pushServiceClass == null || taskid == null || messageid == null) {
            return false;
        }
        feedback.add(taskid + "/" + messageid + "/" + actionid);
        return true;
    }

    /** Receipts recorded by sendFeedbackMessage, oldest first. */
    public synchronized List<String> sentFeedback() {
        return new ArrayList<>(feedback);
    }

    /**
     * Hands {@code payload} to the registered GTIntentService's onReceiveMessageData, as a push
     * arriving would, with fresh task and message ids. Returns false when no service is registered.
     */
    public static boolean deliver(Context context, byte[] payload) {
        PushManager manager = getInstance();
        GTIntentService service;
        GTTransmitMessage message;
        synchronized (manager) {
            if (manager.intentServiceClass == null) {
                return false;
            }
            service = manager.newService();
            if (service == null) {
                return false;
            }
            int n = ++messageCount;
            message = new GTTransmitMessage(payload, "standin-task-" + n, "standin-msg-" + n);
        }
        service.onReceiveMessageData(context, message);
        return true;
    }

    private void maybeDeliverClientId() {
        if (pushServiceClass == null || intentServiceClass == null || clientIdDelivered) {
            return;
        }
        clientIdDelivered = true;
        final GTIntentService service = newService();
        final Context context = appContext;
        final String id = clientId;
        if (service != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    service.onReceiveClientId(context, id);
                }
            });
        }
    }

    private GTIntentService newService() {
        try {
            return intentServiceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "cannot create " + intentServiceClass.getName(), e);
            return null;
        }
    }
}
