/*
 * Loads images into ImageViews through the xUtils image manager. Each of the four methods builds
 * ImageOptions that show the default_img mipmap on failure, keep GIFs, and reuse the view's own
 * scale type. Each then turns a path relative to the image server into a full URL and binds it.
 * The methods differ only in corner radius and in whether a load callback is passed.
 */
package com.taldetor.haidiaoyouque.common;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.taldetor.haidiaoyouque.R;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ImageLoader2 {

    public static void displayRoundImage(ImageView container, String uri, int radius) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.mipmap.default_img)
                .setPlaceholderScaleType(container.getScaleType())
                .setIgnoreGif(false)
                .setRadius(radius)
                .setImageScaleType(container.getScaleType())

                .build();
        if (!TextUtils.isEmpty(uri) && !uri.startsWith("http://") && !uri.startsWith("https://"))
            uri = ServerUrls.imageBaseUrl + uri;
        x.image().bind(container, uri, imageOptions);
    }

    public static void displayImage(ImageView container, String uri) {
        // Same as displayRoundImage, with the radius fixed at 180 instead of supplied by the
        // caller.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.mipmap.default_img)
                .setPlaceholderScaleType(container.getScaleType())
                .setIgnoreGif(false)
                .setRadius(180)
                .setImageScaleType(container.getScaleType())

                .build();
        if (!TextUtils.isEmpty(uri) && !uri.startsWith("http://") && !uri.startsWith("https://"))
            uri = ServerUrls.imageBaseUrl + uri;
        x.image().bind(container, uri, imageOptions);
    }

    /**
     * No radius is set, so the image keeps square corners.
     */
    public static void displayImageNoRadius(ImageView container, String uri) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.mipmap.default_img)
                .setPlaceholderScaleType(container.getScaleType())
                .setIgnoreGif(false)
                .setImageScaleType(container.getScaleType())

                .build();
        if (!TextUtils.isEmpty(uri) && !uri.startsWith("http://") && !uri.startsWith("https://"))
            uri = ServerUrls.imageBaseUrl + uri;
        x.image().bind(container, uri, imageOptions);
    }



    public static void displayImageWithCallback(ImageView container, String uri
            , Callback.CommonCallback<Drawable> imageCallBack) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.mipmap.default_img)
                .setPlaceholderScaleType(container.getScaleType())
                .setIgnoreGif(false)
                .setImageScaleType(container.getScaleType())
                .build();
        if (!TextUtils.isEmpty(uri) && !uri.startsWith("http://") && !uri.startsWith("https://"))
            uri = ServerUrls.imageBaseUrl + uri;
        // The callback receives the outcome of this load; on failure default_img is still shown
        // from the options.
        x.image().bind(container, uri, imageOptions, imageCallBack);
    }


}
