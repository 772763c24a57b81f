/*
 * Runs the start-up screen: a full-screen page showing the version and a scaled logo, held for
 * three seconds. Meanwhile it asks the server whether a newer build exists, may show the update
 * dialog, and then logs in automatically with stored credentials. Server replies arrive through
 * respSuccess and respFail, keyed by request code 9006, 9010, 60 or 64, and each step starts the
 * next one. The timer and the login chain run side by side and share the animationDone flag:
 * whichever finishes first only sets it, and the second calls enterApp, which opens the main or
 * login screen and finishes this one. A static cache also holds city data parsed from an asset.
 */
package com.taldetor.haidiaoyouque.ui.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.basezkkj.bean.Update;
import com.taldetor.basezkkj.common.AppManager;
import com.taldetor.basezkkj.common.UpdateManager;
import com.taldetor.basezkkj.util.EncodeUtils;
import com.taldetor.basezkkj.util.LogUtils;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Args;
import com.taldetor.haidiaoyouque.bean.ProvinceCity;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.utils.BitmapUtils;
import com.taldetor.haidiaoyouque.utils.EnumPermission;
import com.taldetor.haidiaoyouque.utils.PermissionUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_splash)
public class SplashActivity extends AppBaseActivity {

    @ViewInject(R.id.layout_root)
    private FrameLayout rootLayout;
    @ViewInject(R.id.version)
    private TextView versionView;
    @ViewInject(R.id.iv_logo)
    private ImageView logoView;

    /**
     * Parsed city.json, shared across the process through the static getter; null until the first
     * successful load.
     */
    private static ProvinceCity provinceCity;

    private Update update;
    /**
     * Gate shared by the animation end and every login outcome: the first to arrive sets it, and
     * the second calls enterApp.
     */
    private boolean animationDone = false;
    /**
     * Set true only by a successful 60 or 64 reply; decides whether enterApp opens MainActivity or
     * LoginActivity.
     */
    private boolean loggedIn = false;
    /**
     * Raw body of the last successful login reply, kept so enterApp can read its reward fields.
     */
    private String loginJson = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        versionView.setText("v" + HaidiaoyouqueApp.getInstance().getVersionName());

        BitmapDrawable bd= (BitmapDrawable)getResources().getDrawable(R.drawable.appicon);
        logoView.setImageBitmap(BitmapUtils.scaleBitmap(bd.getBitmap()));

        //开启动画
        splashAnimation = new AlphaAnimation(1.0f, 1.0f);
        splashAnimation.setDuration(3000);//动画时长
        // Going from alpha 1.0 to 1.0 shows no visible fade, so the animation acts as a 3000 ms
        // timer; its end either opens the app, if login has already finished, or records that the
        // timer is done.
        splashAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animationDone) {
                    enterApp();
                } else {
                    animationDone = true;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        /**
         * android 6.0以上需要动态申请权限
         */
        if (Build.VERSION.SDK_INT >= 23) {
            // Storage and location are requested together under code 1003; when requestPermissions
            // returns true the splash starts at once, otherwise onRequestPermissionsResult starts
            // it.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(EnumPermission.STORAGE.getPermission(), EnumPermission.STORAGE.getLabel());
            hashMap.put(EnumPermission.LOCATION.getPermission(), EnumPermission.LOCATION.getLabel());
            if (PermissionUtils.requestPermissions(SplashActivity.this, hashMap, 1003)) {
                startSplash();
            }
        } else {
            startSplash();
        }
    }

    /**
     * Reached from onCreate or from the 1003 permission result; onCreate assigns splashAnimation
     * before either path can get here.
     */
    private void startSplash() {
        rootLayout.startAnimation(splashAnimation);
        // 如果有更新，显示更新
        doPostCheckVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static ProvinceCity getProvinceCity() {
        // Lazy load: reads the whole asset in one read sized by available(), decodes it as UTF-8
        // and parses it; after an exception or empty text the cache stays null, so the next call
        // tries again.
        if (null == provinceCity) {
            String result = "";
            try (InputStream in = HaidiaoyouqueApp.getInstance().getResources().getAssets().open("city.json")) {
                // 获取文件的字节数
                int length = in.available();
                // 创建byte数组
                byte[] buffer = new byte[length];
                // 将文件中的数据读到byte数组中
                in.read(buffer);
                //byte [] 转换为String
                result = new String(buffer, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(result)) {
                provinceCity = JSON.parseObject(result, ProvinceCity.class);
            }
        }
        return provinceCity;
    }

    /**
     * 获取需要的配置
     */
    public void doPostArgs() {
        // Request 9006: a success stores the sysTest value, and either outcome moves on to the
        // version check.
        Map<String, Object> map = new HashMap<>();
        map.put("m", "9006");
        doPost(ServerUrls.loginUrl, map, 9006, false);
    }

    /**
     * 9010：app版本更新
     */
    public void doPostCheckVersion() {
        // Request 9010: its reply goes to checkAppVersion, and a failure skips straight to
        // loginOrProceed.
        Map<String, Object> map = new HashMap<>();
        map.put("m", "9010");
        map.put("name", "android");
        doPost(ServerUrls.loginUrl, map, 9010, false);
    }

    /**
     * 使用账号密码自动登录
     */
    private void loginWithPassword() {
        // Request 60 sends the stored mobile and the password encoded by EncodeUtils; its reply is
        // handled under the same code in respSuccess or respFail.
        Map<String, Object> map = new HashMap<>();
        map.put("m", "60");
        map.put("mobile", HaidiaoyouqueApp.getInstance().getUsername());
        map.put("password", EncodeUtils.encode(HaidiaoyouqueApp.getInstance().getPassword()));
        map.put("platform", "1");
        map.put("cid", HaidiaoyouqueApp.getInstance().getClientId());
        doPost(ServerUrls.loginUrl, map, 60, false);
    }

    /**
     * 使用微信自动登录
     */
    private void loginWithWeixin() {
        // Request 64 sends the stored open id and its type, with the client id sent as both token
        // and cid.
        Map<String, Object> map = new HashMap<>();
        map.put("m", 64);
        map.put("wx", HaidiaoyouqueApp.getInstance().getOpenIdType());
        map.put("openid", HaidiaoyouqueApp.getInstance().getOpenId());
        map.put("platform", "1");
        map.put("token", HaidiaoyouqueApp.getInstance().getClientId());
        map.put("cid", HaidiaoyouqueApp.getInstance().getClientId());
        doPost(ServerUrls.loginUrl, map, 64);
    }

    @Override
    protected void respSuccess(int m, String json) {
        super.respSuccess(m, json);

        // A successful login stores the reply's token and sets loggedIn before passing the gate,
        // so enterApp picks MainActivity.
        if (m == 60 || m == 64) {
            loginJson = json;
            JSONObject jsonObject = JSON.parseObject(json);
            HaidiaoyouqueApp.getInstance().setToken(jsonObject.getString("token"));

            loggedIn = true;
            if (animationDone) {
                enterApp();
            } else {
                animationDone = true;
            }

        } else if (m == 9010) {
            this.update = JSON.parseObject(json, Update.class);
            // checkAppVersion runs only when the reply parses to an object.
            if (update != null) checkAppVersion();

        } else if (m == 9006) {
            // The reply wraps Args in RespData; its sysTest value goes to the app object before
            // the version check starts.
            RespData<Args> respData =
                    JSON.parseObject(json, new TypeReference<RespData<Args>>() {});
            HaidiaoyouqueApp.getInstance().setSysTest(respData.getObj().getSysTest());

            doPostCheckVersion();
        }
    }

    @Override
    protected void respFail(int requestCode, String errorMsg) {
        super.respFail(requestCode, errorMsg);

        // Failures do not stop start-up: a failed version check goes on to login, a failed login
        // passes the gate with loggedIn false so the login screen opens, and a failed 9006 goes on
        // to the version check.
        if (requestCode == 9010) {
            loginOrProceed();
        } else if (requestCode == 60 || requestCode == 64) {
            loggedIn = false;
            if (animationDone) {
                enterApp();
            } else {
                animationDone = true;
            }

        } else if (requestCode == 9006) {
            doPostCheckVersion();
        }
    }

    @Override
    public void systemMaintain(String info) {
        super.systemMaintain(info);

        // Maintenance notice whose only button closes the dialog and exits the app through
        // AppManager.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setMessage(info);
        normalDialog.setTitle("提示");
        normalDialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AppManager.getInstance().exitApp(SplashActivity.this);
            }
        });
        normalDialog.create().show();
    }

    /**
     * 登录判断逻辑
     */
    private void loginOrProceed() {
        // Stored mobile and password take precedence over the open id; with neither, loggedIn
        // stays false and the gate is passed directly.
        if (!TextUtils.isEmpty(HaidiaoyouqueApp.getInstance().getUsername()) &&
                !TextUtils.isEmpty(HaidiaoyouqueApp.getInstance().getPassword())) {
            loginWithPassword();
        } else if (!TextUtils.isEmpty(HaidiaoyouqueApp.getInstance().getOpenId()) &&
                !TextUtils.isEmpty(HaidiaoyouqueApp.getInstance().getOpenIdType())) {
            loginWithWeixin();
        } else {
            if (animationDone) {
                enterApp();
            } else {
                animationDone = true;
            }
        }
    }

    /**
     * 切换到主页面
     */
    private void enterApp() {
        // Runs once both the timer and the login chain are done. After a login, the two reward
        // amounts in the reply are forwarded as floats, which are 0 when absent because
        // getFloatValue is used.
        if (loggedIn) {
            Intent intent = new Intent(this, MainActivity.class);
            if (!TextUtils.isEmpty(loginJson)) {
                JSONObject jsonObject = JSON.parseObject(loginJson);
                intent.putExtra("todaysignredbagrmb", jsonObject.getFloatValue("todaysignredbagrmb"));
                intent.putExtra("totalredbagrmb", jsonObject.getFloatValue("totalredbagrmb"));
            }

            startActivity(intent);
        } else {

            // Without a login, the login screen is opened with action "main".
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("action", "main");
            startActivity(intent);
        }

        // finish removes the splash, so Back from the next screen does not return to it.
        finish();
    }

    /**
     * 检查app版本
     */
    private void checkAppVersion() {
        int versionCode = HaidiaoyouqueApp.getInstance().getVersionCode();
        int serverCode = update.getVerson();
        // An update is offered only when the local version code is below the server's and a
        // download url exists; local 12 against server 13 offers it, while 13 against 13 goes on
        // to login.
        if (versionCode < serverCode && !TextUtils.isEmpty(update.getDownloadurl())) {
            if (Build.VERSION.SDK_INT >= 23) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(EnumPermission.STORAGE.getPermission(), EnumPermission.STORAGE.getLabel());
                // Storage permission for the download uses code 1002, and its result is handled in
                // onRequestPermissionsResult.
                if (PermissionUtils.requestPermissions(SplashActivity.this, hashMap, 1002)) {
                    startUpdate();
                }
            } else {
                startUpdate();
            }
        } else {
            loginOrProceed();
        }
    }

    private void startUpdate() {
        UpdateManager updateManager = UpdateManager.getInstance();
        // When the update dialog is cancelled, type 1 exits the app and any other type continues
        // to login.
        updateManager.setUpdateListener(new UpdateManager.UpdateListener() {
            @Override
            public void onCancel2() {
                if (update.getType() == 1/*强制更新*/) {
                    AppManager.getInstance().exitApp(SplashActivity.this);
                } else {
                    loginOrProceed();
                }
            }
        });
        // The dialog is skipped once the activity is finishing, because it needs a live window to
        // show on.
        if (!isFinishing())
            updateManager.showUpdateDialog(SplashActivity.this, update);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1003) {
            LogUtils.logInfo("onRequestPermissionsResult", "权限申请结束");
            //启动时候调用的权限，点击拒绝后，重复调取启动函数
            startSplash();
        } else if (requestCode == 1002) {
            // Code 1002 covers storage permission for the update. When it is refused, or the request
            // is cancelled with no result, the splash closes and login is never attempted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startUpdate();
            } else {
                showToast("读写SD卡权限已被拒绝，无法升级新版本");
                finish();
            }
        }
    }

    //启动页动画
    AlphaAnimation splashAnimation;
}
