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
 * remote image finishes.
 */
public class TextSliderView extends BaseSliderView {

    private ProgressBar loadingBar;
    ImageView sliderImage;

    public TextSliderView(Context context) {
        super(context);
        a(new Bundle());
    }

    @Override
    public View getView() {

        // Inflated without a parent, so layout params from the root element are not applied here.
        View v = LayoutInflater.from(this.e()).inflate(R.layout.my_render_type_default_no_desc, null);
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
                // e is read when the click happens, so a listener assigned after getView still
                // receives it.
                if (TextSliderView.this.e != null) {
                    TextSliderView.this.e.onSliderClick(slider);
                }
            }
        });
        if (targetImageView != null) {
            if (this.f != null) {
                this.f.c(this);
            }

            // Image sources are tried in the order b_3, then c, then d_3. Only the first present
            // one is used, and a d_3 of 0 counts as absent.
            if (this.b_3 != null) {
                ImageLoader2.displayImageWithCallback(targetImageView, a(), new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable result) {
                        // The bar is hidden on success and on error only.
                        loadingBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        loadingBar.setVisibility(View.GONE);
                        if (f != null) {
                            f.a(false, slider);
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } else if (this.c != null) {
                targetImageView.setImageBitmap(BitmapFactory.decodeFile(this.c.getPath()));
            } else if (this.d_3 != 0) {
                targetImageView.setImageResource(this.d_3);
            }
        }
    }


}
