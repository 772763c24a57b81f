// Stand-in for ShareSDK OnekeyShare's per-platform content hook (cn.sharesdk, not served): lets the
// app change what is shared to the chosen platform just before sharing.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
