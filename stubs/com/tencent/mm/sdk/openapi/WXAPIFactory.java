// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk, not served). Billing and sign-in
// are not rebuilt and no WeChat app exists here: registerApp answers true and does nothing else;
// isWXAppInstalled answers false; sendReq answers false while WeChat counts as not installed.
// When a test has declared it installed (setWXAppInstalledForTest), sendReq of a PayReq does what
// WeChat would do after payment: it opens the app's <package>.wxapi.WXPayEntryActivity with the
// response, which handleIntent then gives to the activity's onResp. That response is unpaid
// (errCode -2, cancelled) unless a test set another with setPayResultForTest.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String EXTRA_TYPE = "com.tencent.mm.sdk.standin.type";
    private static final String EXTRA_ERR_CODE = "com.tencent.mm.sdk.standin.errCode";
    private static final String EXTRA_ERR_STR = "com.tencent.mm.sdk.standin.errStr";
    private static final String EXTRA_TRANSACTION = "com.tencent.mm.sdk.standin.transaction";
    private static final String EXTRA_PREPAY_ID = "com.tencent.mm.sdk.standin.prepayId";
    private static final String EXTRA_EXT_DATA = "com.tencent.mm.sdk.standin.extData";

    private static volatile boolean installedForTest;
    private static volatile int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    private static volatile String payErrStr;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context);
    }

    /** Test hook: whether isWXAppInstalled answers true (default false). */
    public static void setWXAppInstalledForTest(boolean installed) {
        installedForTest = installed;
    }

    /** Test hook: the errCode/errStr of the response to the next PayReqs (default -2, cancelled). */
    public static void setPayResultForTest(int errCode, String errStr) {
        payErrCode = errCode;
        payErrStr = errStr;
    }

    private static final class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return installedForTest;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!installedForTest || !(req instanceof PayReq)) {
                return false;
            }
            PayReq pay = (PayReq) req;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(),
                    context.getPackageName() + ".wxapi.WXPayEntryActivity"));
            intent.putExtra(EXTRA_TYPE, pay.getType());
            intent.putExtra(EXTRA_ERR_CODE, payErrCode);
            intent.putExtra(EXTRA_ERR_STR, payErrStr);
            intent.putExtra(EXTRA_TRANSACTION, pay.transaction);
            intent.putExtra(EXTRA_PREPAY_ID, pay.prepayId);
            intent.putExtra(EXTRA_EXT_DATA, pay.extData);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || intent.getIntExtra(EXTRA_TYPE, 0) != PayReq.TYPE) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
            handler.onResp(resp);
            return true;
        }
    }
}
