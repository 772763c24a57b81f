/*
 * Receives the result of a WeChat payment and stores it in the static weixinPayResult flag, which
 * other code can read after this screen closes. onCreate and onNewIntent both pass the incoming
 * intent to the WeChat API, which calls back onResp. A successful payment sets the flag to 1 and
 * closes the screen. A failure keeps the screen open with a message until the confirm button
 * closes it.
 */
package com.taldetor.haidiaoyouque.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.taldetor.basezkkj.util.LogUtils;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;

	/**
	 * Holds 1 after a successful payment and 0 otherwise, and is reset to 0 each time the activity
	 * is created.
	 */
	public static int weixinPayResult = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        weixinPayResult = 0;
        
    	// The API is created with the app id from the current user's info, so that info must be
    	// loaded before a payment result arrives.
    	api = WXAPIFactory.createWXAPI(this, HaidiaoyouqueApp.getInstance().getUserInfo().getWxappid());
        api.handleIntent(getIntent(), this);
    }

	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(com.tencent.mm.sdk.modelbase.BaseReq req) {
	}

	@Override
	public void onResp(com.tencent.mm.sdk.modelbase.BaseResp resp) {
        LogUtils.logDebug("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);

		// 5: 微信支付的回调类型
		if(resp.getType() == 5) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				weixinPayResult = 1;
                finish();
			}else{
				weixinPayResult = 0;
                TextView messageTv = (TextView)findViewById(R.id.message);

                // An empty errStr is shown as a cancelled payment.
                if(TextUtils.isEmpty(resp.errStr)){
                    messageTv.setText(getString(R.string.pay_result_callback_msg, "支付取消"));
                }else {
                    messageTv.setText(getString(R.string.pay_result_callback_msg, String.valueOf(resp.errStr)));
                }
			}
		} else {
            weixinPayResult = 0;
            finish();
        }
	}

    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                finish();
                break;
        }
    }
}
