// Stand-in for ShareSDK's entry point (cn.sharesdk, not served): hands out the WeChat and QQ
// Platform objects (one per name). Third-party sign-in is not rebuilt; a test may declare a
// signed-in user for a platform with setUserForTest (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    static final class TestUser {
        final String userId;
        final HashMap<String, Object> res;

        TestUser(String userId, HashMap<String, Object> res) {
            this.userId = userId;
            this.res = res == null ? new HashMap<String, Object>() : res;
        }
    }

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static final Map<String, TestUser> TEST_USERS = new HashMap<>();
    private static Context appContext;

    private ShareSDK() {
    }

    public static synchronized void initSDK(Context context) {
        // Only the application context is kept; the real initSDK also sets up the SDK itself.
        appContext = context.getApplicationContext();
    }

    /** The platform called {@code name} ("Wechat", "QQ"), or null for a platform this app lacks. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else {
                return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /**
     * Test hook: authorize/showUser on platform {@code name} answer onComplete with {@code res} and
     * sign in {@code userId}; a null userId goes back to answering onCancel.
     */
    public static synchronized void setUserForTest(String name, String userId, HashMap<String, Object> res) {
        if (userId == null) {
            TEST_USERS.remove(name);
        } else {
            TEST_USERS.put(name, new TestUser(userId, res));
        }
    }

    static synchronized TestUser testUser(String name) {
        return TEST_USERS.get(name);
    }
}
