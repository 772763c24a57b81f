package com.taldetor.haidiaoyouque.ui.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.ImageLoader2;

import org.xutils.common.Callback;

/**
 * Slider page built from its own layout, with an image view and a loading bar that hides once the
 * remote image finishes, or at once for a local file or resource.
 */
public class TextSliderView extends BaseSliderView {

    private ProgressBar loadingBar;
    ImageView sliderImage;
    // The base class keeps the load listener, file and resource private, so copies are kept here.
    private ImageLoadListener loadListener;
    private java.io.File imageFile;
    private int imageRes;

    public TextSliderView(Context context) {
        super(context);
        bundle(new Bundle());
    }

    @Override
    public void setOnImageLoadListener(ImageLoadListener l) {
        super.setOnImageLoadListener(l);
        this.loadListener = l;
    }

    @Override
    public BaseSliderView image(java.io.File file) {
        this.imageFile = file;
        return super.image(file);
    }

    @Override
    public BaseSliderView image(int res) {
        this.imageRes = res;
        return super.image(res);
    }

    @Override
    public View getView() {

        // Inflated without a parent, so layout params from the root element are not applied here.
        View v = LayoutInflater.from(this.getContext()).inflate(R.layout.my_render_type_default_no_desc, null);
        this.sliderImage = (ImageView) v.findViewById(R.id.daimajia_slider_image);
        this.loadingBar = (ProgressBar) v.findViewById(R.id.loading_bar);
        this.bindEventAndShow(v, this.sliderImage);
        return v;
    }

    @Override
    protected void bindEventAndShow(final View v, final ImageView targetImageView) {
        final TextSliderView slider = this;
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mOnSliderClickListener is read when the click happens, so a listener assigned after getView still
                // receives it.
                if (TextSliderView.this.mOnSliderClickListener != null) {
                    TextSliderView.this.mOnSliderClickListener.onSliderClick(slider);
                }
            }
        });
        if (targetImageView != null) {
            if (this.loadListener != null) {
                this.loadListener.onStart(this);
            }

            // Image sources are tried in the order getUrl(), then imageFile, then imageRes. Only the first present
            // one is used, and an imageRes of 0 counts as absent.
            if (this.getUrl() != null) {
                ImageLoader2.displayImageWithCallback(targetImageView, getUrl(), new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable result) {
                        // The bar is hidden on success and on error only.
                        loadingBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        loadingBar.setVisibility(View.GONE);
                        if (loadListener != null) {
                            loadListener.onEnd(false, slider);
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } else if (this.imageFile != null) {
                targetImageView.setImageBitmap(BitmapFactory.decodeFile(this.imageFile.getPath()));
                loadingBar.setVisibility(View.GONE);
            } else if (this.imageRes != 0) {
                targetImageView.setImageResource(this.imageRes);
                loadingBar.setVisibility(View.GONE);
            }
        }
    }


}
