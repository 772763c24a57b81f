/*
 * Resets a password in two server steps keyed by phone number. sendCode checks the mobile number
 * and requests an SMS code; when the reply comes, the code button is disabled and a Handler counts
 * down on it once per second until it re-enables. findPwd checks every field, then posts the code,
 * the number and the encoded password; success shows a dialog that can only be closed with its
 * confirm button, which also finishes the screen.
 */
package com.taldetor.haidiaoyouque.ui.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taldetor.basezkkj.common.AppManager;
import com.taldetor.basezkkj.common.MyAlertDialog;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.basezkkj.util.EncodeUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_forget_pwd)
public class ForgetPwdActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("找回密码");
    }

    @ViewInject(R.id.phone)
    private EditText phoneInput;

    @ViewInject(R.id.code)
    private EditText codeInput;

    @ViewInject(R.id.password)
    private EditText passwordInput;

    @ViewInject(R.id.repassword)
    private EditText repasswordInput;

    @Event(R.id.btn_code)
    private void onBtnCoderClick(View v) {
        sendCode();
    }

    @Event(R.id.forget_reset)
    private void onBtnFindClick(View v) {
        AppManager.hideSoftKeyboard(v);
        findPwd();
    }

    @ViewInject(R.id.btn_code)
    private Button btnCode;
    /**
     * Seconds left before the code button re-enables; it goes back to 60 once the countdown ends.
     */
    private int countdown = 60;

    private void sendCode() {
        final String mobile = phoneInput.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
        } else if (!AppUtils.isValidMobile(mobile)) {
            showToast("您输入的手机号格式不正确");
        } else {
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("m", "30");
            paramsMap.put("mobile", mobile);
            doPost(ServerUrls.loginUrl, paramsMap, 30);

        }
    }

    // Counts the resend button down once per second
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Trace: the first tick, one second after the send reply, shows 59; the tick that
            // shows 0 schedules one more, which takes the else branch, so the button re-enables
            // about 61 seconds after the reply.
            if (countdown > 0) {
                countdown--;
                btnCode.setText("重新获取" + countdown + "秒");
                // Each tick schedules the next one with what 0, the same value that respSuccess
                // and onDestroy remove.
                handler.sendMessageDelayed(handler.obtainMessage(0), 1000);
            } else {
                countdown = 60;
                btnCode.setText("重新获取");
                btnCode.setEnabled(true);
            }
            return false;
        }
    });

    public void findPwd() {
        final String mobile = phoneInput.getText().toString();
        final String code = codeInput.getText().toString();
        final String password = passwordInput.getText().toString();
        String repassword = repasswordInput.getText().toString();
        // The checks run in this order and only the first one that fails shows its toast, so
        // nothing is sent until all of them pass.
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
        } else if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
        } else if (password.length() < 6) {
            showToast("密码不能小于6位");
        } else if (!password.equals(repassword)) {
            showToast("两次密码不一致");
        } else {
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("m", "31");
            paramsMap.put("code", code);
            paramsMap.put("mobile", mobile);
            // Only the password goes through EncodeUtils.encode; the code and mobile are sent
            // exactly as typed.
            paramsMap.put("password", EncodeUtils.encode(password));
            doPost(ServerUrls.loginUrl, paramsMap, 31);
        }
    }

    @Override
    protected void respSuccess(int m, String json) {
        super.respSuccess(m, json);

        if (m == 30) {
            showToast(1, "验证码已发送,请注意收查短信");
            // The button stays disabled from here until the countdown finishes. Until the send
            // reply arrives it is still enabled, so it can be tapped again; a second reply
            // restarts the one countdown instead of running a second one.
            btnCode.setEnabled(false);
            handler.removeMessages(0);
            handler.sendMessageDelayed(handler.obtainMessage(0), 1000);
        } else if (m == 31) {
            final MyAlertDialog alertDialog = new MyAlertDialog(this);
            alertDialog.setTitle("提示");
            alertDialog.setMessage("找回密码成功，请重新登陆");
            // Not cancelable, so the confirm button is the only way out, and it also closes this
            // screen.
            alertDialog.setCancelable(false);
            alertDialog.setConfirmButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    finish();
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        // A countdown still running stops with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
