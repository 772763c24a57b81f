/*
 * Base loader whose display view is a plain ImageView, leaving subclasses to implement only the
 * two image-loading methods.
 */
package com.taldetor.basezkkj.imagepicket;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageShowPicker图片加载，为方便外部调用降低侵入
 */
public abstract class ImageLoader implements ImageLoaderInterface {

    @Override
    public View createView(Context context) {
        return createImageView(context);
    }

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
