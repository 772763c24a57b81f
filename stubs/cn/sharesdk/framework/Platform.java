// Stand-in for ShareSDK's Platform (cn.sharesdk, not served): one third-party platform (WeChat,
// QQ). Sign-in and sharing are not rebuilt: authorize and showUser answer onCancel on the main
// thread, unless a test set a signed-in user for this platform with ShareSDK.setUserForTest, in
// which case they store that user id in getDb() and answer onComplete with the test's map.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    /** What is shared to a platform. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imageUrl;
        private String imagePath;

        public void setShareType(int type) {
            shareType = type;
        }

        public int getShareType() {
            return shareType;
        }

        public void setTitle(String s) {
            title = s;
        }

        public String getTitle() {
            return title;
        }

        public void setTitleUrl(String s) {
            titleUrl = s;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setText(String s) {
            text = s;
        }

        public String getText() {
            return text;
        }

        public void setUrl(String s) {
            url = s;
        }

        public String getUrl() {
            return url;
        }

        public void setImageUrl(String s) {
            imageUrl = s;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImagePath(String s) {
            imagePath = s;
        }

        public String getImagePath() {
            return imagePath;
        }
    }

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    /** Whether an account is signed in on this platform. */
    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    /** Signs the account out. */
    public void removeAccount(boolean removeCookie) {
        // removeCookie is ignored here; in ShareSDK, true also clears the platform's saved web
        // sign-in cookies.
        db.setUserId(null);
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    /** true: sign in through a web page instead of the platform's app (recorded only). */
    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public void authorize() {
        answer(ACTION_AUTHORIZING);
    }

    /** Signs in if needed and fetches the user's profile ({@code account} null: the signed-in user). */
    public void showUser(String account) {
        // The account argument is ignored: the test map is answered whichever user is asked for.
        answer(ACTION_USER_INFOR);
    }

    private void answer(final int action) {
        final ShareSDK.TestUser user = ShareSDK.testUser(getName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user != null) {
                    db.setUserId(user.userId);
                }
                PlatformActionListener l = listener;
                if (l == null) {
                    return;
                }
                if (user != null) {
                    l.onComplete(Platform.this, action, new HashMap<>(user.res));
                } else {
                    l.onCancel(Platform.this, action);
                }
            }
        });
    }
}
