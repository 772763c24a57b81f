// Stand-in for ShareSDK OnekeyShare's look choice (cn.sharesdk, not served); the stand-in shows no
// share screen, so the theme is only recorded.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    /**
     * Only CLASSIC exists here; ShareSDK's OnekeyShare also offers SKYBLUE.
     */
    CLASSIC
}
