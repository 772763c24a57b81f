/*
 * Shows one image full screen with zooming, fitted to the screen width, and closes its activity
 * when the photo is tapped. newInstance puts the URL into the arguments, onCreate reads it back,
 * and onCreateView sizes the PhotoView, attaches zoom handling and starts loading. The spinner is
 * hidden when loading succeeds, fails or is cancelled. onDestroyView clears the drawable's
 * callback and the view's image and background before the view is torn down.
 */
package com.taldetor.haidiaoyouque.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.ImageLoader2;

import org.xutils.common.Callback;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailFragment extends Fragment {
    private String imageUrl;
    private PhotoView photoView;
    private ProgressBar progressBar;
    private PhotoViewAttacher attacher;

    /**
     * Use this instead of the constructor; the URL travels in the arguments bundle, which the
     * framework restores when the fragment is recreated.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when created without arguments; the loader is then given a null URL.
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        photoView = (PhotoView) v.findViewById(R.id.image);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels from the default display; the view is this wide and may grow to
        // five times as tall, so 1080 px wide allows up to 5400 px high.
        int screenWidth = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams lp = photoView.getLayoutParams();
        lp.width = screenWidth;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        photoView.setLayoutParams(lp);
        photoView.setMaxWidth(screenWidth);
        photoView.setMaxHeight(screenWidth * 5);

        // The attacher handles the zoom gestures; FIT_CENTER shows the whole image at first.
        attacher = new PhotoViewAttacher(photoView);
        attacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
        attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // 点击退出
                getActivity().finish();
            }

        });
        progressBar = (ProgressBar) v.findViewById(R.id.loading);

        ImageLoader2.displayImageWithCallback(photoView, imageUrl, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                progressBar.setVisibility(View.GONE);
                // Recalculates the attacher's matrix for the newly loaded drawable, which arrived
                // after the attacher was set up.
                attacher.update();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {

            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        // Unhooks the drawable from the view and clears the image and background so the two no
        // longer refer to each other.
        if (photoView != null) {
            Drawable drawable = photoView.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }

            photoView.setImageDrawable(null);
            photoView.setBackgroundDrawable(null);
        }
        super.onDestroyView();
    }
}
