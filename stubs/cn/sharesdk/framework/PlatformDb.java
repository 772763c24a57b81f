// Stand-in for ShareSDK's per-platform account store (cn.sharesdk, not served): the user id of the
// signed-in third-party account, if any.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;

    public String getUserId() {
        return userId;
    }

    void setUserId(String id) {
        userId = id;
    }
}
