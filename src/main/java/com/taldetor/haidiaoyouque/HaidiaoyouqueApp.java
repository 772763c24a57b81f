/*
 * Application subclass that, once Android creates it, publishes itself through a static instance.
 * It then starts xUtils, builds the local database config, loads saved login values and
 * initialises UMConfigure. User name, user id, password, client id, openid type and openid live in
 * fields backed by ConfigPrefs. The writing methods store the preference first and then the field,
 * and several getters reload from preferences while the field is empty. Version name and code are
 * read from PackageManager through the activity AppManager reports as current, then cached. Token,
 * sysTest and userInfo are kept only in memory.
 */
package com.taldetor.haidiaoyouque;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.taldetor.basezkkj.common.AppManager;
import com.taldetor.basezkkj.util.ConfigPrefs;
import com.taldetor.haidiaoyouque.bean.UserInfo;

import org.xutils.DbManager;
import org.xutils.DbManager.DaoConfig;
import org.xutils.DbManager.DbUpgradeListener;
import org.xutils.x;

public class HaidiaoyouqueApp extends Application {
    /**
     * getInstance returns null until onCreate runs; MessageDao reaches the current user id through
     * it, so it must not be used before the application exists.
     */
    private static HaidiaoyouqueApp instance = null;

    public static final int IS_PRINT_LOG = 0;
    public static final int IS_DEBUG = 2;

    //用户名
    private String username;
    //用户id
    private String userid;
    //密码
    private String password;
    //clientid
    private String clientId;

    private String token;

    //数据库相关
    private DaoConfig daoConfig;
    //用户信息
    private UserInfo userInfo;

    //版本信息
    private String versionName;
    private int versionCode = 0;

    //是否安全加密
    public static final boolean IS_ENCRYPT = false;
    private String openIdType;
    private String openId;

    public DaoConfig getDaoConfig() {
        return daoConfig;
    }

    public static HaidiaoyouqueApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before init so anything init triggers that goes through getInstance already
        // sees this object.
        instance = this;
        init();
    }

    private int sysTest = 0;


    public void init() {
        x.Ext.init(this);
        x.Ext.setDebug(false);

        //配置数据库
        daoConfig = new DaoConfig()
                .setDbName("haidiao_shopcart")
                .setDbVersion(1)
                .setDbUpgradeListener(new DbUpgradeListener() {
                    // Empty, so raising the number given to setDbVersion alters no tables through
                    // this callback.
                    @Override
                    public void onUpgrade(DbManager dbManager, int oldVersion, int newVersion) {
                    }
                });
        // Fills username, userid and password from preferences so the plain getters return saved
        // values right after start-up.
        readConfig();

        // Initialises UMConfigure as a phone-type device after the local setup above.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public String getUsername() {
        return username;
    }

    /**
     * Reads the "USERID" preference again while the cached value is null or empty, so an empty
     * result costs a preference read on every call.
     */
    public String getUserid() {
        if (TextUtils.isEmpty(userid)) {
            userid = ConfigPrefs.getInstance(this).getString("USERID", "");
        }
        return userid;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Returns only what setUserInfo stored; nothing persists it, so it is null in a new process
     * until set again.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 读取保存的用户名、用户id和密码
     */
    public void readConfig() {
        username = ConfigPrefs.getInstance(this).getString("username", "");
        userid = ConfigPrefs.getInstance(this).getString("USERID", "");
        password = ConfigPrefs.getInstance(this).getString("password", "");
    }

    /**
     * 保存用户名和密码
     */
    public void writeConfig(String _username, String _password) {
        // Preferences are written before the fields, so readConfig on a later start restores the
        // same pair.
        ConfigPrefs.getInstance(this).put("username", _username);
        ConfigPrefs.getInstance(this).put("password", _password);
        this.username = _username;
        this.password = _password;
    }

    public void writeUserid(String _userid) {
        ConfigPrefs.getInstance(this).put("USERID", _userid);
        this.userid = _userid;
    }

    public String getVersionName() {
        // An empty versionName means "not read yet"; any exception resets it to empty, so the next
        // call retries the lookup.
        if (TextUtils.isEmpty(versionName)) {
            try {
                // 获取packagemanager的实例
                PackageManager packageManager = AppManager.getInstance().currentActivity().getPackageManager();
                // 获取当前应用包名的包信息
                PackageInfo packInfo = packageManager.getPackageInfo(AppManager.getInstance().currentActivity().getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
                versionName = packInfo.versionName;
            } catch (Exception e) {
                versionName = "";
            }
            return versionName;
        }
        return versionName;
    }

    public int getVersionCode() {
        // Zero doubles as "not read yet", so a failed lookup, which the catch leaves at 0, is
        // retried on the next call.
        if (versionCode == 0) {
            try {
                // 获取packagemanager的实例
                PackageManager packageManager = AppManager.getInstance().currentActivity().getPackageManager();
                // 获取当前应用包名的包信息
                PackageInfo packInfo = packageManager.getPackageInfo(AppManager.getInstance().currentActivity().getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
                versionCode = packInfo.versionCode;
            } catch (Exception e) {
                versionCode = 0;
            }
            return versionCode;
        }
        return versionCode;
    }

    public String getClientId() {
        // Caches the "clientid" preference; setClientId writes the preference and the field
        // together so they stay in step.
        if (TextUtils.isEmpty(clientId)) {
            clientId = ConfigPrefs.getInstance(this).getString("clientid", "");
        }
        return clientId;
    }


    public void setClientId(String clientId) {
        ConfigPrefs.getInstance(this).put("clientid",clientId);
        this.clientId = clientId;
    }

    public String getToken() {
        return token;
    }

    /**
     * Held only in memory; unlike the client id it is never written to ConfigPrefs, so a new
     * process starts with null.
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Kept only in memory with a default of 0.
     */
    public void setSysTest(int sysTest) {
        this.sysTest = sysTest;
    }

    public int getSysTest() {
        return sysTest;
    }

    /**
     * openIdType and openId use the same pattern as clientId: read-if-empty on get and
     * write-through on set, under the keys "openidtype" and "openid".
     */
    public String getOpenIdType() {
        if (TextUtils.isEmpty(openIdType)) {
            openIdType = ConfigPrefs.getInstance(this).getString("openidtype", "");
        }
        return openIdType;
    }

    public void setOpenIdType(String openIdType) {
        ConfigPrefs.getInstance(this).put("openidtype", openIdType);
        this.openIdType = openIdType;
    }

    public String getOpenId() {
        if (TextUtils.isEmpty(openId)) {
            openId = ConfigPrefs.getInstance(this).getString("openid", "");
        }
        return openId;
    }

    public void setOpenId(String openId) {
        ConfigPrefs.getInstance(this).put("openid", openId);
        this.openId = openId;
    }
}
