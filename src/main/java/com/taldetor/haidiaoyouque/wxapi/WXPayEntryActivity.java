package com.taldetor.haidiaoyouque.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.b.a.b.g.a;
import com.b.a.b.g.b;
import com.b.a.b.g.c;
import com.taldetor.basezkkj.util.LogUtils;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;

public class WXPayEntryActivity extends Activity implements b{
	
	private a api;

	public static int weixinPayResult = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        weixinPayResult = 0;
        
    	api = c.a(this, HaidiaoyouqueApp.getInstance().getUserInfo().getWxappid());
        api.a(getIntent(), this);
    }

	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.a(intent, this);
    }

	@Override
	public void onReq(com.b.a.b.d.a req) {
	}

	@Override
	public void onResp(com.b.a.b.d.b resp) {
        LogUtils.logDebug("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errCode = " + resp.a);

		// 5: 微信支付的回调类型
		if(resp.a() == 5) {
			if (resp.a == 0) {
				weixinPayResult = 1;
                finish();
			}else{
				weixinPayResult = 0;
                TextView messageTv = (TextView)findViewById(R.id.message);

                if(TextUtils.isEmpty(resp.b)){
                    messageTv.setText(getString(R.string.pay_result_callback_msg, "支付取消"));
                }else {
                    messageTv.setText(getString(R.string.pay_result_callback_msg, String.valueOf(resp.b)));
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
