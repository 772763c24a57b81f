/*
 * Binds a phone number to a third-party login identified by openId and type. The user first asks
 * for an SMS code, then submits the phone and code. Each doPost uses the same number for "m" and
 * for its request code, and respSuccess branches on that code. A bind that returns state 98 sends
 * the user to CompleteInfoActivity. State 1 saves the login data and chains a request 64, whose
 * reply stores the token and opens MainActivity after clearing every other activity.
 */
package com.taldetor.haidiaoyouque.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taldetor.basezkkj.common.AppManager;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bind_mobile)
public class BindMobileActivity extends AppBaseActivity {
	
	@ViewInject(R.id.et_phone)
	private EditText phoneEdit;
	@ViewInject(R.id.et_code)
	private EditText codeEdit;
	@ViewInject(R.id.btn_get_code)
	private Button getCodeButton;
	
	/**
	 * onCreate overwrites these defaults with the "type" and "openId" extras, which are null if
	 * the caller left them out.
	 */
	private String openId = "";
	private String openIdType = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActTitle("绑定手机号");
		openIdType = getIntent().getStringExtra("type");
		openId = getIntent().getStringExtra("openId");
	}
	
	@Event(R.id.btn_get_code)
	private void onbtnGetCodeClick(View v) {
		getCode();
	}
	
	@Event(R.id.btn_bind_mobile)
	private void onBtnBindMobileClick(View v) {
		bindMobile();
	}
	
	/**
	 * The countdown shown on the get-code button. It is reset to 60 once it reaches 0, so the next
	 * code request starts a full countdown again.
	 */
	private int countdownSeconds = 60;
	
	/**
	 * Each message lowers the count by one and posts the next message one second later. Starting
	 * from 60, the label shows 59 after 1 s and 0 after 60 s. The 61st message restores the label
	 * and re-enables the button, so the button stays disabled for about 61 s.
	 */
	Handler countdownHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(countdownSeconds > 0) {
				countdownSeconds --;
				getCodeButton.setText("重新获取" + countdownSeconds + "秒");
				countdownHandler.sendMessageDelayed(countdownHandler.obtainMessage(0), 1000);
			} else {
				countdownSeconds = 60;
				getCodeButton.setText("重新获取");
				getCodeButton.setEnabled(true);
			}
			// Returning false lets the Handler's own handleMessage run too; it is not overridden
			// here, so it adds nothing.
			return false;
		}
	});
	
	public void getCode() {
		String phone = phoneEdit.getText().toString();
		if(TextUtils.isEmpty(phone)) {
			showToast("请输入手机号");
		} else if(!AppUtils.isValidMobile(phone)) {
			showToast("您输入的手机号格式不正确");
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("m", 25);
			params.put("mobile", phone);
			doPost(ServerUrls.loginUrl, params, 25);
		}
	}
	
	/**
	 * Phone format is checked again here, because the user may have edited the field after
	 * requesting a code.
	 */
	private void bindMobile() {
		String phone = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();
		if(TextUtils.isEmpty(phone)) {
			showToast("请输入手机号");
		} else if(!AppUtils.isValidMobile(phone)) {
			showToast("您输入的手机号格式不正确");
		} else if(TextUtils.isEmpty(code)) {
			showToast("请输入短信验证码");
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("m", 14);
			params.put("wx", openIdType);
			params.put("openid", openId);
			params.put("mobile", phone);
			params.put("code", code);
			doPost(ServerUrls.loginUrl, params, 14);
		}
	}
	
	@Override
	protected void respSuccess(int requestCode, String resp) {
		super.respSuccess(requestCode, resp);
		if(requestCode == 25) {
			//获取验证码
			showToast("验证码发送成功");
			// The button is disabled only after the server confirms the send, and only the
			// countdown handler enables it again.
			getCodeButton.setEnabled(false);
			countdownHandler.sendMessageDelayed(countdownHandler.obtainMessage(0), 1000);
			codeEdit.requestFocus();
		} else if(requestCode == 14) {
			//手机号绑定
			JSONObject jsnObj = JSON.parseObject(resp);
			// For state 98, this activity stays open beneath CompleteInfoActivity, which receives
			// the phone, the SMS code, the type and the openId. Any state other than 98 or 1 is
			// ignored here.
			if(jsnObj.getIntValue("state") == 98) {
				//完善信息
				showToast("需要完善信息");
				String phone = phoneEdit.getText().toString();
				String code = codeEdit.getText().toString();
				Intent intent = new Intent(BindMobileActivity.this, CompleteInfoActivity.class);
				intent.putExtra("phone", phone);
				intent.putExtra("code", code);
				intent.putExtra("type", openIdType);
				intent.putExtra("openId", openId);
				startActivity(intent);
			} else if(jsnObj.getIntValue("state") == 1){
				//登录成功
				HaidiaoyouqueApp.getInstance().writeConfig(phoneEdit.getText().toString(), "");
				HaidiaoyouqueApp.getInstance().setOpenId(openId);
				HaidiaoyouqueApp.getInstance().setOpenIdType(openIdType);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("m", 64);
				params.put("wx", openIdType);
				params.put("openid", openId);
				params.put("platform", "1");
				// The same client id is sent as both "token" and "cid".
				params.put("token", HaidiaoyouqueApp.getInstance().getClientId());
				params.put("cid", HaidiaoyouqueApp.getInstance().getClientId());
				doPost(ServerUrls.loginUrl, params, 64);
			}
		} else if (requestCode == 64) {
			//更新token
			JSONObject  json = JSON.parseObject(resp);
			//保存token
			HaidiaoyouqueApp.getInstance().setToken(json.getString("token"));
			// The token is saved before MainActivity starts. finishAll then closes the back stack,
			// including the login screens.
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("todaysignredbagrmb", json.getFloatValue("todaysignredbagrmb"));	//今日签到奖励
			intent.putExtra("totalredbagrmb", json.getFloatValue("totalredbagrmb"));	//累计签到奖励
			startActivity(intent);
			AppManager.getInstance().finishAll();
		}
	}
}
