/*
 * Finishes registration for a third-party login after the bind screen reports that more
 * information is needed. It takes the phone, SMS code, openId and type from the intent, and asks
 * for a password and an optional introducer code. A successful request 15 saves the login data and
 * chains request 64. Its reply stores the token, opens MainActivity and closes every other
 * activity.
 */
package com.taldetor.haidiaoyouque.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taldetor.basezkkj.common.AppManager;
import com.taldetor.basezkkj.util.EncodeUtils;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_completeinfo)
public class CompleteInfoActivity extends AppBaseActivity {

	@ViewInject(R.id.et_password)
	private EditText passwordEdit;
	@ViewInject(R.id.intor_code)
	private EditText introCodeEdit;
	
	/**
	 * These are filled only from the intent extras in onCreate, and each is null if its extra is
	 * missing.
	 */
	private String phone;
	private String smsCode;
	private String openId = "";
	private String openIdType = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActTitle("完善信息");
		setRightImgGone();
		phone = getIntent().getStringExtra("phone");
		smsCode = getIntent().getStringExtra("code");
		openIdType = getIntent().getStringExtra("type");
		openId = getIntent().getStringExtra("openId");
	}

	@Event(R.id.btn_confirm)
	private void onBtnNextClick(View v) {
		submitInfo();
	}
	
	private void submitInfo() {
		String password = passwordEdit.getText().toString();
		String introCode = introCodeEdit.getText().toString();
		// Only the password is required. An empty introducer code is sent as an empty
		// "userqrcode".
		if(TextUtils.isEmpty(password)) {
			showToast("请输入密码");
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("m", 15);
			params.put("mobile", phone);
			params.put("code", smsCode);
			params.put("wx", openIdType);
			params.put("openid", openId);
			// The password goes through EncodeUtils.encode first, so the typed text is never
			// placed in the parameters as is.
			params.put("password", EncodeUtils.encode(password));
			params.put("userqrcode", introCode);
			doPost(ServerUrls.loginUrl, params, 15);
		}
	}
	
	@Override
	protected void respSuccess(int requestCode, String resp) {
		super.respSuccess(requestCode, resp);
		// The reply body of request 15 is not read; reaching respSuccess is enough to save the
		// phone and openId and move on to request 64.
		if(requestCode == 15) {
			//更新token
			HaidiaoyouqueApp.getInstance().writeConfig(phone, "");
			HaidiaoyouqueApp.getInstance().setOpenId(openId);
			HaidiaoyouqueApp.getInstance().setOpenIdType(openIdType);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("m", 64);
			params.put("wx", openIdType);
			params.put("openid", openId);
			params.put("platform", "1");
			// The client id fills both "token" and "cid", as in BindMobileActivity.
			params.put("token", HaidiaoyouqueApp.getInstance().getClientId());
			params.put("cid", HaidiaoyouqueApp.getInstance().getClientId());
			doPost(ServerUrls.loginUrl, params, 64);
		} else if(requestCode == 64) {
			//更新token
			JSONObject json = JSON.parseObject(resp);
			//保存token
			HaidiaoyouqueApp.getInstance().setToken(json.getString("token"));
			// The token is saved before MainActivity opens. finishAll also closes the
			// BindMobileActivity left beneath this screen.
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("todaysignredbagrmb", json.getFloatValue("todaysignredbagrmb"));	//今日签到奖励
			intent.putExtra("totalredbagrmb", json.getFloatValue("totalredbagrmb"));	//累计签到奖励
			startActivity(intent);
			AppManager.getInstance().finishAll();
		}
	}
}
