package com.taldetor.haidiaoyouque.ui.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taldetor.haidiaoyouque.common.ImageLoader2;

/**
 * The goods' intro pictures stacked top to bottom, each as wide as the view.
 */
public class IntroImageView extends LinearLayout {

    public IntroImageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * @param urls ';'-separated image urls; the views of an earlier call are replaced
     */
    public void setImageUrls(String urls) {
        removeAllViews();
        // Each url gets one ImageView, in the order given.
        for (String url : urls.split(";")) {
            ImageView imageView = new ImageView(getContext());
            // With a height of WRAP_CONTENT, the image takes whatever height its aspect ratio
            // gives at full width.
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            ImageLoader2.displayImageNoRadius(imageView, url);
        }
    }

    public void destroy() {
        removeAllViews();
    }
}
