// Stand-in for ShareSDK's OnekeyShare share screen (cn.sharesdk, not served). Sharing is not
// rebuilt and nothing is shown or sent: show() builds the share content from the setters, lets the
// ShareContentCustomizeCallback adjust it when a platform was chosen with setPlatform, and keeps
// this object as lastShown() so a test can read what would have been shared.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private static OnekeyShare lastShown;

    private final Platform.ShareParams params = new Platform.ShareParams();
    private String comment;
    private String site;
    private String siteUrl;
    private String venueName;
    private String venueDescription;
    private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;
    private boolean dialogMode;
    private boolean silent;
    private String platform;
    private ShareContentCustomizeCallback customizeCallback;

    public void setImageUrl(String url) {
        params.setImageUrl(url);
    }

    public void setImagePath(String path) {
        params.setImagePath(path);
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String url) {
        params.setTitleUrl(url);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setComment(String s) {
        comment = s;
    }

    public void setSite(String s) {
        site = s;
    }

    public void setSiteUrl(String s) {
        siteUrl = s;
    }

    public void setVenueName(String s) {
        venueName = s;
    }

    public void setVenueDescription(String s) {
        venueDescription = s;
    }

    public void setTheme(OnekeyShareTheme t) {
        theme = t;
    }

    public void setDialogMode() {
        dialogMode = true;
    }

    /** true: share straight to the platform set with setPlatform, without a platform list. */
    public void setSilent(boolean s) {
        silent = s;
    }

    public void setPlatform(String name) {
        platform = name;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void show(Context context) {
        if (platform != null && customizeCallback != null) {
            Platform p = ShareSDK.getPlatform(platform);
            if (p != null) {
                customizeCallback.onShare(p, params);
            }
        }
        synchronized (OnekeyShare.class) {
            lastShown = this;
        }
    }

    /** The last OnekeyShare whose show() was called, or null. */
    public static synchronized OnekeyShare lastShown() {
        return lastShown;
    }

    public Platform.ShareParams getShareParams() {
        return params;
    }

    public String getPlatform() {
        return platform;
    }

    public String getComment() {
        return comment;
    }

    public String getSite() {
        return site;
    }

    public String getSiteUrl() {
        return siteUrl;
    }
}
