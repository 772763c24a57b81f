/*
 * Builds and shows a ShareSDK one-key share with a title, text, link and image. When no local
 * image path is given, it uses a logo from the image server instead. The same link fills titleUrl,
 * url and siteUrl. A customize callback rewrites the parameters for the Wechat and WechatMoments
 * platforms just before sharing, so those two share as a web page with the same fields.
 */
package com.taldetor.haidiaoyouque.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.ServerUrls;

public class ShareUtils {

    private static int defaultShareMode = 1;

    /**
     * @param context   上下文环境
     * @param silent    是否跳过分享列表，true-直接分享，false-显示分享列表
     * @param platform  默认分享平台，可以设置为空
     * @param title     分享标题
     * @param content   分享描述
     * @param imagePath 分享图片，为空则获取默认图标
     * @param site      分享链接
     */
    public static void share(final Context context, boolean silent, String platform, final String title,
                             final String content, final String imagePath, final String site) {
        OnekeyShare oks = new OnekeyShare();
        // 分享图片，为空时使用默认图标
        if (TextUtils.isEmpty(imagePath)) {
            // The fallback image is a network URL, so sharing without imagePath relies on logo.png
            // being served under ServerUrls.imageBaseUrl.
            oks.setImageUrl(ServerUrls.imageBaseUrl + "logo.png");
        } else {
            oks.setImagePath(imagePath);
        }
        // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(site);
        // text是分享文本
        oks.setText(content);
        // url是分享链接
        oks.setUrl(site);
        // comment是对这条分享的评论
        oks.setComment(content);
        // site是分享此内容的网站名称
        oks.setSite(context.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(site);
        // venueName是分享此内容对应的展现商家
        oks.setVenueName("中国");
        // venueDescription是分享此内容的描述
        oks.setVenueDescription(title);

        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // 令编辑页面显示为Dialog模式
        oks.setDialogMode();

        oks.setSilent(silent);
        // A null platform leaves the platform unset, so with silent false the share list is shown;
        // a non-null name preselects that platform.
        if (platform != null) {
            oks.setPlatform(platform);
        }

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (platform != null) {
                    // Only the two WeChat platforms have their parameters overwritten, with share
                    // type webpage and the same image, link, title and text as the builder. Other
                    // platforms keep the values set above.
                    if (platform.getName() != null && (platform.getName().equals("Wechat") ||
                            platform.getName().equals("WechatMoments"))) {
                        paramsToShare.setShareType(Platform.SHARE_WEBPAGE);

                        if (TextUtils.isEmpty(imagePath)) {
                            paramsToShare.setImageUrl(ServerUrls.imageBaseUrl + "logo.png");
                        } else {
                            paramsToShare.setImagePath(imagePath);
                        }

                        paramsToShare.setTitleUrl(site);
                        paramsToShare.setUrl(site);
                        paramsToShare.setTitle(title);
                        paramsToShare.setText(content);
                    }
                }
            }
        });

        // Any exception from show is caught and reported with a long toast, so it does not reach
        // the caller.
        try {
            // 启动分享GUI
            oks.show(context);
        } catch (Exception e) {
            Toast.makeText(context, "分享功能调用失败", Toast.LENGTH_LONG).show();
        }
    }
}
