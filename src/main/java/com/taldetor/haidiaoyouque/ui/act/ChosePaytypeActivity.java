/*
 * Lets the user choose a payment method from those enabled in a JSON config passed as the "result"
 * extra, and returns the choice as the "paytype" int with RESULT_OK. An empty config closes the
 * screen at once. Radio buttons are made visible from the config flags, and a listener keeps
 * payType in step with whichever button is checked.
 */
package com.taldetor.haidiaoyouque.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_chose_paytype)
public class ChosePaytypeActivity extends AppBaseActivity {

	@ViewInject(R.id.paytype)
	private RadioGroup payTypeGroup;
	@ViewInject(R.id.alipay)
	private RadioButton alipayButton;
	@ViewInject(R.id.weixin)
	private RadioButton weixinButton;
	@ViewInject(R.id.balance)
	private RadioButton balanceButton;
	@ViewInject(R.id.lklpay)
	private RadioButton lklpayButton;
	
	/**
	 * payConfig is the JSON text with the per-method flags. goodsBalancePay set to 1 shows the
	 * balance option and selects it by default.
	 */
	private String payConfig;
	private int goodsBalancePay;
	
	//0支付宝，1微信，3余额，5拉卡拉
	private int payType = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActTitle("选择支付方式");
		payConfig = getIntent().getStringExtra("result");
		goodsBalancePay = getIntent().getIntExtra("goodsBalancePay", 0);
		payType = getIntent().getIntExtra("paytype", 0);
		if(TextUtils.isEmpty(payConfig)) {
			finish();
		} else {
			initPayTypeViews();
		}
	}
	
	private void initPayTypeViews() {
		// A checked id outside these four leaves payType unchanged.
		payTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.balance) {
					//系统余额
					payType = 3;
				} else if(checkedId == R.id.weixin) {
					//微信支付
					payType = 1;
				} else if(checkedId == R.id.alipay) {
					//支付宝支付
					payType = 0;
				} else if (checkedId == R.id.lklpay) {
					payType = 5;
				}
			}
		});
		JSONObject result = JSON.parseObject(payConfig);
		// Buttons are only ever made visible here. A flag other than 1, or a missing key read as
		// 0, leaves that button as the layout defines it.
		if(result.getIntValue("AliPa") == 1) {
			alipayButton.setVisibility(View.VISIBLE);
		}
		if(result.getIntValue("WxPay") == 1) {
			weixinButton.setVisibility(View.VISIBLE);
		}
		if(result.getIntValue("BalancePay") == 1 || goodsBalancePay == 1) {
			balanceButton.setVisibility(View.VISIBLE);
		}
		if(result.getIntValue("LklbankPay") == 1) {
			lklpayButton.setVisibility(View.VISIBLE);
		}
		// The listener is registered first, so setChecked here also updates payType. Example:
		// incoming payType 5 with goodsBalancePay 1 checks the balance button, and payType becomes
		// 3.
		if(payType == 0) {
			alipayButton.setChecked(true);
		} else if(payType == 1) {
			weixinButton.setChecked(true);
		} else if(payType == 3 || goodsBalancePay == 1) {
			balanceButton.setChecked(true);
		} else if (payType == 5) {
			lklpayButton.setChecked(true);
		}
	}
	
	@Event(R.id.btn_confirm)
	private void onbtn_confirmClick(View v) {
		// If the user confirms without touching the buttons, the value already set from the intent
		// and the initial check is returned.
		Intent intent = new Intent();
		intent.putExtra("paytype", payType);
		setResult(RESULT_OK, intent);
		finish();
	}
}
