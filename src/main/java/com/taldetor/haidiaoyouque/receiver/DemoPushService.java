package com.taldetor.haidiaoyouque.receiver;

import com.igexin.sdk.PushService;

/**
 * The app's own push service, given to PushManager.initialize so the push SDK runs in it; the SDK's
 * service does all the work.
 */
public class DemoPushService extends PushService {
}
