/*
 * Feeds a refreshable RecyclerView with crowd project cards. The library base calls getViewHolder
 * for header or footer views and onCreateViewHolder and onBindViewHolder for rows; these delegate
 * to wrapHolder, buildItemHolder and bindItem. Each bound row stores its position as its tag, so
 * one shared click handler can report that position to an optional ItemClickListener. The list is
 * a public field held by reference, so changes made to it appear once the adapter is notified.
 */
package com.taldetor.haidiaoyouque.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Crowd;
import com.taldetor.haidiaoyouque.common.ImageLoader2;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;

import java.util.List;

public class CrowdAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter implements View.OnClickListener {

    /**
     * Must be non-null before the item count is asked for, since size() is called on it directly.
     */
    public List<Crowd> crowds = null;

    private ItemClickListener itemClickListener = null;
    private Context context;

    public CrowdAdapter(Context context, List<Crowd> datas) {
        this.crowds = datas;
        this.context = context;
    }

    //设置item的点击事件
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 通过设置监听器，使用接口回调的方式让外部调用组件的方法  点击事件绑定
     */
    @Override
    public void onClick(View v) {
        // Only item views get this listener, and bindItem tags each one with an Integer position,
        // so the cast matches them.
        if (itemClickListener != null)
            itemClickListener.onItemClick(v, (Integer) v.getTag());
    }

    @Override
    public int getAdapterItemCount() {
        return crowds.size();
    }

    // 创建非正常item（header、底部）的viewHolder
    public CrowdViewHolder wrapHolder(View v) {
        // Passing false leaves every view field null, so header and footer holders must never
        // reach bindItem.
        return new CrowdViewHolder(v, false);
    }

    // 创建正常item的viewHolder
    public CrowdViewHolder buildItemHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crowd, parent, false);
        // The adapter itself is the single click listener shared by every row.
        view.setOnClickListener(this);
        return new CrowdViewHolder(view, true);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        return wrapHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return buildItemHolder(parent, viewType, isItem);
    }

    public void bindItem(CrowdViewHolder h, int position, boolean isItem) {

        h.itemView.setTag(position);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Each image is square and takes half the screen width after 24dp of spacing. For example,
        // a 1080px-wide screen at density 3 gives (1080 − 72) / 2 = 504px.
        int width = (int) ((wm.getDefaultDisplay().getWidth() - AppUtils.dpToPx(context, 24)) / 2);
        int height = width;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        h.imageView.setLayoutParams(params);
        Crowd crowd = crowds.get(position);
        h.nameView.setText(crowd.getProjectname());
        h.priceView.setText(crowd.getPackagepriceAbout());
        // Image fields may hold several URLs separated by ";", and only the first is shown; an
        // empty value shows the default placeholder.
        if (!TextUtils.isEmpty(crowd.getProjectimage()))
            ImageLoader2.displayImageNoRadius(h.imageView, "" + crowd.getProjectimage().split(";")[0]);
        else
            h.imageView.setImageResource(R.mipmap.default_img);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindItem((CrowdViewHolder) holder, position, isItem);
    }

    public static class CrowdViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView priceView;

        public CrowdViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                imageView = (ImageView) view.findViewById(R.id.iv_pic);
                nameView = (TextView) view.findViewById(R.id.tv_projname);
                priceView = (TextView) view.findViewById(R.id.tv_price);
            }
        }
    }
}
