/*
 * Signs the user in, either with a phone or username and password, or through a WeChat or QQ
 * account authorized with ShareSDK. Both paths post to the same login URL and come back through
 * respSuccess: request code 60 for the form and 64 for a third-party login. The third-party path
 * stores loginType and openId in fields in onComplete, and respSuccess reads them back later. A
 * successful login saves the token, updates the list of recent mobiles for the form login, and
 * opens MainActivity with the two red-bag amounts from the response.
 */
package com.taldetor.haidiaoyouque.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taldetor.basezkkj.common.AppManager;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.basezkkj.util.ConfigPrefs;
import com.taldetor.basezkkj.util.EncodeUtils;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.widget.PasswordToggleEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends AppBaseActivity implements PlatformActionListener {

    @ViewInject(R.id.phone)
    private EditText phoneInput;
    @ViewInject(R.id.password)
    private PasswordToggleEditText passwordInput;

    /**
     * User id read from the platform database in onComplete. respSuccess reuses it for code 64,
     * either to pass to BindMobileActivity or to store in the app.
     */
    String openId;
    /**
     * "0" after a WeChat login and "1" after QQ. It stays "1" until onComplete sets it, and it is
     * sent as the "wx" field.
     */
    String loginType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActTitle("登录");

        // Must run before the click handlers call ShareSDK.getPlatform.
        ShareSDK.initSDK(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the saved username fills the phone field again when the user
        // comes back from registration or password reset.
        String username = HaidiaoyouqueApp.getInstance().getUsername();
        if (!TextUtils.isEmpty(username)) {
            phoneInput.setText(username);
        }
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // The back button in the title bar quits the whole app instead of going back, the
                // same as the system back key below.
                AppManager.getInstance().exitApp(this);
                break;

            default:
                break;
        }
    }

    @Event(R.id.tv_register)
    private void onTvRegisterClick(View view) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @Event(R.id.btn_forget_pwd)
    private void onbtnForgetPwdClick(View view) {
        startActivity(new Intent(this, ForgetPwdActivity.class));
    }

    @Event(R.id.btn_login)
    private void onBtnLoginClick(View view) {
        AppUtils.hideKeyboard(this, view);
        doLogin();
    }

    @Event(R.id.iv_weixin_login)
    private void onivWeixinLoginClick(View view) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        authorizePlatform(wechat);
    }

    @Event(R.id.iv_qq_login)
    private void onivQqLoginClick(View view) {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        authorizePlatform(qq);
    }

    /**
     * The phone is checked before the password, so only the first missing field is reported and
     * nothing is posted.
     */
    private void doLogin() {
        String phone = phoneInput.getText().toString();
        String pwd = passwordInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码或用户名");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码");
            return;

        }
        // The third doPost argument, 60, is the code that respSuccess checks to recognise this
        // reply.
        Map<String, Object> map = new HashMap<>();
        map.put("m", "60");
        map.put("mobile", phone);
        map.put("password", EncodeUtils.encode(pwd));
        map.put("platform", "1");
        // The same client id is sent as both token and cid.
        map.put("token", HaidiaoyouqueApp.getInstance().getClientId());
        map.put("cid", HaidiaoyouqueApp.getInstance().getClientId());
        doPost(ServerUrls.loginUrl, map, 60);
    }

    @Override
    protected void respSuccess(int code, String result) {
        super.respSuccess(code, result);
        if (code == 60) {
            //成功登陆

            JSONObject jsonObject = JSON.parseObject(result);
            HaidiaoyouqueApp.getInstance().setToken(jsonObject.getString("token"));
            HaidiaoyouqueApp.getInstance().writeConfig(phoneInput.getText().toString(),
                    passwordInput.getText().toString());

            // The string stays comma-separated, newest first. For example, stored "B,A,C" and a
            // login with A gives "B,C" after the removal and the join, then "A,B,C" after A is put
            // in front.
            String loginedMobiles = ConfigPrefs.getInstance(this).getString("logined_mobiles");
            if (!TextUtils.isEmpty(loginedMobiles)) {//已经存在手机号码，则排序，如果是最近登录过的，则置于首位
                String curMobile = phoneInput.getText().toString();
                List<String> mobiles = new ArrayList<>(Arrays.asList(loginedMobiles.split(",")));
                for (String mb : mobiles) {
                    if (mb.equals(curMobile)) {
                        // Removing inside the for-each loop is allowed only because the break ends
                        // the loop at once.
                        mobiles.remove(mb);//如果存在当前手机号码，则删除，并添加至首位
                        break;
                    }
                }
                // When the current number was not in the list, ten stored numbers lose index 9.
                // With the current number added in front, that leaves ten again.
                if (mobiles.size() > 9) {//最多保存10个历史登录手机号码
                    mobiles.remove(9);
                }
                loginedMobiles = "";
                for (String mb : mobiles) {
                    loginedMobiles = loginedMobiles + mb + ",";
                }
                // The join loop leaves a trailing comma, which is cut off here. If the list became
                // empty, the string is "" and the result is just the current number followed by a
                // comma.
                if (loginedMobiles.endsWith(",")) {
                    loginedMobiles = loginedMobiles.substring(0, loginedMobiles.length() - 1);
                }
                loginedMobiles = phoneInput.getText().toString() + "," + loginedMobiles;
            } else {
                loginedMobiles = phoneInput.getText().toString();
            }
            ConfigPrefs.getInstance(this).put("logined_mobiles", loginedMobiles);

            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("todaysignredbagrmb", jsonObject.getFloatValue("todaysignredbagrmb"));
            intent.putExtra("totalredbagrmb", jsonObject.getFloatValue("totalredbagrmb"));
            startActivity(intent);
            finish();
        } else if (code == 64) {
            JSONObject jsonObject = JSON.parseObject(result);
            int state = jsonObject.getIntValue("state");
            // The account needs a phone number. This activity is not finished, so the user can
            // return here from the binding screen.
            if(state == 98){
                showToast("需要绑定手机号");
                Intent intent = new Intent(this, BindMobileActivity.class);
                intent.putExtra("type",loginType);
                intent.putExtra("openId",openId);
                startActivity(intent);
            }else{
                HaidiaoyouqueApp.getInstance().setToken(jsonObject.getString("token"));
                // The form was not used for this login: the remembered username stays, and no
                // password is kept, so the next start logs in through the openid.
                HaidiaoyouqueApp.getInstance().writeConfig(HaidiaoyouqueApp.getInstance().getUsername(), "");
                // The openid and its type are stored so the app can use the third-party identity
                // later instead of a saved password.
                HaidiaoyouqueApp.getInstance().setOpenId(openId);
                HaidiaoyouqueApp.getInstance().setOpenIdType(loginType);

                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("todaysignredbagrmb", jsonObject.getFloatValue("todaysignredbagrmb"));
                intent.putExtra("totalredbagrmb", jsonObject.getFloatValue("totalredbagrmb"));
                startActivity(intent);
                finish();
            }

        }
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().exitApp(this);
    }

    /**
     * An existing authorization with a user id is removed first, so each click starts a new
     * authorization and a new user-info fetch.
     */
    private void authorizePlatform(Platform plat) {
        //判断指定平台是否已经完成授权
        if(plat.isAuthValid()) {
            String userId = plat.getDb().getUserId();
            if (userId != null) {
                plat.removeAccount(true);
            }
        }
        // The listener has to be set before showUser so that onComplete, onError or onCancel
        // receives the result.
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        //获取用户资料
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Only the user-info action leads to a login. loginType keeps its previous value if the
        // platform is neither WeChat nor QQ.
        if (action == Platform.ACTION_USER_INFOR) {
            if(platform.getName().equals(Wechat.NAME)){
                loginType = "0";
            }else if(platform.getName().equals(QQ.NAME)){
                loginType = "1";
            }
            openId = platform.getDb().getUserId();
            // The request is posted on the UI thread, like the toasts in onError and onCancel.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> map = new HashMap<>();
                    map.put("m", 64);
                    map.put("wx", loginType);
                    map.put("openid", openId);
                    map.put("platform", "1");
                    map.put("token", HaidiaoyouqueApp.getInstance().getClientId());
                    map.put("cid", HaidiaoyouqueApp.getInstance().getClientId());
                    doPost(ServerUrls.loginUrl, map, 64);
                }
            });
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("错误");
            }
        });
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("取消");
            }
        });
    }
}
