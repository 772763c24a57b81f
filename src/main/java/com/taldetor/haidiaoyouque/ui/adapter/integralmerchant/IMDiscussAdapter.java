/*
 * Feeds a pull-to-refresh RecyclerView with the reviews of one points-mall item. The refresh
 * library calls onCreateViewHolder for review rows and getViewHolder for its other rows, and the
 * isItem flag tells DiscussViewHolder whether to look up child views. onBindViewHolder fills a row
 * from the review at that position and tags the row with the position. The adapter is the click
 * listener of every row and turns a tap into an ItemClickListener call with that tag.
 */
package com.taldetor.haidiaoyouque.ui.adapter.integralmerchant;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.integralmerchant.IMDiscuss;
import com.taldetor.haidiaoyouque.common.ImageLoader2;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;

import java.util.List;

/**
 * The reviews of a points-mall goods item: reviewer's avatar and name, star score, time and text.
 */
public class IMDiscussAdapter extends BaseRecyclerAdapter<IMDiscussAdapter.DiscussViewHolder> implements View.OnClickListener {

    /**
     * Public and not copied; getAdapterItemCount reads its size each time, so callers that change
     * it must also notify the adapter.
     */
    public List<IMDiscuss> discussList = null;
    private ItemClickListener itemClickListener = null;
    private Context context;

    public IMDiscussAdapter(Context context, List<IMDiscuss> discussList) {
        this.context = context;
        this.discussList = discussList;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public DiscussViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_im_discuss, viewGroup, false);
        // One shared listener, the adapter itself, serves every row; the row's tag tells which
        // position was tapped.
        itemView.setOnClickListener(this);
        return new DiscussViewHolder(itemView, true);
    }

    @Override
    public void onBindViewHolder(DiscussViewHolder viewHolder, int position, boolean isItem) {
        // Set on every bind so a recycled row reports its current position, not the one it was
        // created for.
        viewHolder.itemView.setTag(position);
        IMDiscuss discuss = discussList.get(position);
        ImageLoader2.displayImage(viewHolder.avatarView, discuss.getAvatar());
        viewHolder.nameView.setText(discuss.getUsername());
        viewHolder.scoreBar.setRating(discuss.getScore());
        // ctime is passed as is to AppUtils.formatTime with minute precision, such as "2019-05-01
        // 08:30" in that pattern.
        viewHolder.timeView.setText(AppUtils.formatTime(discuss.getCtime(), "yyyy-MM-dd HH:mm"));
        viewHolder.contentView.setText(discuss.getTxt());
    }

    @Override
    public DiscussViewHolder getViewHolder(View view) {
        return new DiscussViewHolder(view, false);
    }

    @Override
    public int getAdapterItemCount() {
        return discussList.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener registered a tap does nothing.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public static class DiscussViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        RatingBar scoreBar;
        TextView timeView;
        TextView contentView;

        public DiscussViewHolder(View itemView, boolean isItem) {
            super(itemView);
            // Only review rows have these children; holders from getViewHolder keep all fields
            // null and must not be bound as reviews.
            if (isItem) {
                avatarView = (ImageView) itemView.findViewById(R.id.user_head);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                scoreBar = (RatingBar) itemView.findViewById(R.id.rb_score);
                timeView = (TextView) itemView.findViewById(R.id.tv_time);
                contentView = (TextView) itemView.findViewById(R.id.tv_content);
            }
        }
    }
}
