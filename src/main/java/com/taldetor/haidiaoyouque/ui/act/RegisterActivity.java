/*
 * Runs phone-number sign-up in three server steps: send an SMS code (m 10, gated by an image
 * captcha), verify that code (m 11), then create the account (m 12). Local checks on phone, code
 * and password run before the verify step. The verify reply calls register, which rereads the
 * fields. The captcha image is downloaded to a cache file and reloaded on tap, and a Handler
 * counts the SMS button down for 60 seconds after a successful send.
 */
package com.taldetor.haidiaoyouque.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.taldetor.basezkkj.common.AppManager;
import com.taldetor.basezkkj.common.MyAlertDialog;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.basezkkj.util.EncodeUtils;
import com.taldetor.basezkkj.util.LogUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.utils.FileUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.body.StringBody;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends AppBaseActivity{
    @ViewInject(R.id.phone)
    private EditText etPhone;

    @ViewInject(R.id.code)
    private EditText etCode;

    @ViewInject(R.id.password)
    private EditText etPassword;

    @ViewInject(R.id.repassword)
    private EditText etRepassword;


    @ViewInject(R.id.et_pic_code)
    private EditText etPicCode;

    @ViewInject(R.id.img_code)
    private ImageView imgCode;

    @ViewInject(R.id.intor_code)
    private EditText etIntroCode;

    @ViewInject(R.id.btn_code)
    private Button btnCode;


    /**
     * Fixed cache path reused by each captcha download, so a new image overwrites the old one.
     */
    private String codeImagePath;//文件地址
    /**
     * Seconds left before the SMS button is re-enabled; it goes back to 60 when it reaches 0.
     */
    private int countdown = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("注册");
        // The path must be set before the first load, since loadPicCode saves to it.
        codeImagePath = FileUtils.getImageCacheDir(this) + "code.png";
        loadPicCode();
        imgCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPicCode();
            }
        });
    }

    /**
     * 获取图片验证码
     */
    private void loadPicCode(){
        Map<String,String> params = new HashMap<>();
        params.put("m","9");
        // The body is the JSON {"m":"9"}, sent directly through xUtils rather than doPost because
        // the reply is saved as a file.
        String body = JSON.toJSONString(params);
        RequestParams requestParams = new RequestParams(ServerUrls.loginUrl);
        try {
            requestParams.setRequestBody(new StringBody(body,"utf-8"));
        } catch (UnsupportedEncodingException e) {
            LogUtils.logError("","");
        }
        // xUtils writes the response to this path and passes the File to onSuccess.
        requestParams.setSaveFilePath(codeImagePath);
        x.http().post(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(File result) {
                // The saved file is decoded and shown; on an error or cancel the previous image
                // stays.
                imgCode.setImageBitmap(BitmapFactory.decodeFile(result.getPath()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //用户协议
    @Event(R.id.tv_user_agreement)
    private void ontv_user_agreementClick(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("link", ServerUrls.apiBaseUrl+"mb/agreement/yingsi.html");
        intent.putExtra("title", "用户协议");
        startActivity(intent);
    }

    //点击获取验证码
    @Event(R.id.btn_code)
    private void onBtnCodeClick(View view){
        AppManager.hideSoftKeyboard(view);
        // Reads the captcha text along with the phone; getCode checks both.
        getCode(etPhone.getText().toString(),etPicCode.getText().toString());

    }

    //点击注册
    @Event(R.id.btn_register)
    private void onBtnRegisterClick(View view) {
        String introcode=etIntroCode.getText().toString();
        // An empty referral code asks for confirmation first; either path ends in validateCode.
        if(TextUtils.isEmpty(introcode))
        {
            final MyAlertDialog dialog=new MyAlertDialog(this);
            dialog.setTitle("请确认");
            dialog.setMessage("请确认，你的推荐人为空!");
            dialog.setMessageGravity(Gravity.LEFT);
            dialog.setCancelButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setConfirmButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    validateCode();
                }
            });
        }else {
            validateCode();
        }
    }


    // 获取验证码
    public void getCode(String phone, String picCode) {
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
        } else if (!AppUtils.isValidMobile(phone)) {
            showToast("您输入的手机号格式不正确");
        } else if (TextUtils.isEmpty(picCode)) {
            showToast("请输入图片验证码");
        } else {
            Map<String, Object> params = new HashMap<>();
            // m goes in as an integer here, while the other requests use strings.
            params.put("m", 10);
            params.put("mobile", phone);
            params.put("imgcode", picCode);
            doPost(ServerUrls.loginUrl, params, 10);
        }
    }

    // 校验验证码
    public void validateCode() {
        String phone =  etPhone.getText().toString();
        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
        } else if (!AppUtils.isValidMobile(phone)) {
            showToast("您输入的手机号格式不正确");
        }  else if (TextUtils.isEmpty(code)) {
            showToast("请输入短信验证码");
        } else {
            String password = etPassword.getText().toString();
            String repassword = etRepassword.getText().toString();
            if (TextUtils.isEmpty(password)) {
                showToast("请输入密码");
            } else if (password.length() < 6) {
                showToast("密码不能小于6位");
            } else if (!password.equals(repassword)) {
                showToast("两次密码不一致");
            } else {
                Map<String, Object> params = new HashMap<>();
                // Only phone and code go to the verify call; register sends the password later.
                params.put("m", "11");
                params.put("mobile", phone);
                params.put("code", code);
                doPost(ServerUrls.loginUrl, params, 11);
            }
        }
    }

    // 注册
    public void register() {
        String phone =  etPhone.getText().toString();
        String code = etCode.getText().toString();
        String password = etPassword.getText().toString();
        String introcode=etIntroCode.getText().toString();
        Map<String, Object> params = new HashMap<>();
        params.put("m", "12");
        params.put("mobile", phone);
        params.put("code", code);
        // The password is encoded with EncodeUtils before sending; introcode may be empty.
        params.put("password", EncodeUtils.encode(password));
        params.put("userqrcode", introcode);
        doPost(ServerUrls.loginUrl, params, 12);
    }

    // 验证码倒计时
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each tick lowers countdown and schedules the next tick after 1000 ms; after 60 ticks
            // the button is enabled again and the count is back at 60.
            if (countdown>0){
                countdown--;
                btnCode.setText("重新获取"+countdown+"秒");
                handler.sendMessageDelayed(handler.obtainMessage(0),1000);
            }else {
                countdown = 60;
                btnCode.setText("重新获取");
                btnCode.setEnabled(true);
            }
            return false;
        }
    });

    @Override
    protected void respSuccess(int m, String json) {
        // Codes 10 and 12 call the base class; 11 goes straight to register.
        if (m == 10){
            showToast(1,"验证码发送成功");
            btnCode.setEnabled(false);
            // Starts the countdown; the button stays disabled until the handler reaches 0.
            handler.sendMessageDelayed(handler.obtainMessage(0),1000);
            super.respSuccess(m, json);
        }else if (m== 11){
            register();
        } else if (m == 12){
            super.respSuccess(m, json);
            showToast(1,"注册成功");
            // RESULT_OK tells the calling screen that the account now exists.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
