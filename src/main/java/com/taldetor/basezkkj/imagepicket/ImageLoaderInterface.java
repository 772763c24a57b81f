package com.taldetor.basezkkj.imagepicket;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * ImageShowPicker图片加载，为方便外部调用降低侵入
 * 1）提供默认ImageView实现
 * 2）针对不同第三方框架调用进行聚合
 */
public interface ImageLoaderInterface<T extends View> extends Serializable {

    /**
     * 创建显示元素
     *
     * @param context 上下文
     * @return 显示图片View
     */
    T createView(Context context);

    /**
     * 显示图片
     *
     * @param context   上下文
     * @param localUrl  网络图片URL
     * @param imageView 显示图片View
     */
    void loadImageUrl(Context context, String localUrl, T imageView);

    /**
     * 显示图片
     *
     * @param context    上下文
     * @param defaultRes 本地图片资源id
     * @param imageView  显示图片View
     */
    void loadImageRes(Context context, Integer defaultRes, T imageView);
}
