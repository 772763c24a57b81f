/*
 * Renders a list of Information records as rows with a title, a date and an optional image grid,
 * on a refreshable RecyclerView base adapter. The base class calls onCreateViewHolder and
 * onBindViewHolder, which forward to createItemViewHolder and bindItemViewHolder. The adapter is
 * the click listener of every row and reads the row's position back from the view tag that binding
 * stores. Tapping an image in a row opens InformationDetailActivity for that record, while tapping
 * elsewhere on the row goes to the registered ItemClickListener, if there is one.
 */
package com.taldetor.haidiaoyouque.ui.adapter.list;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.user.Information;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;
import com.taldetor.haidiaoyouque.ui.act.user.InformationDetailActivity;
import com.taldetor.haidiaoyouque.ui.widget.MultiImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InformationAdapter extends BaseRecyclerAdapter
        implements
        OnClickListener {

    /**
     * The caller's list is held directly, so changes to it appear after the adapter is notified;
     * getAdapterItemCount reads its size, so it must not be null.
     */
    public List<Information> informationList = null;
    private ItemClickListener itemClickListener = null;
    /**
     * Used to start the detail activity from image clicks.
     */
    private Context context;

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Holders made here get isItem false, so their child view fields stay null.
        return createViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType, boolean isItem) {
        // The isItem argument is not passed on; createItemViewHolder always builds a full item
        // holder.
        return createItemViewHolder(group, viewType, isItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindItemViewHolder((InformationViewHolder) holder, position, isItem);
    }

    public InformationAdapter(Context context, List<Information> datas) {
        this.informationList = datas;
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public InformationViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_information, viewGroup, false);
        // One listener, the adapter itself, serves every row; rows are told apart by the tag set
        // in bindItemViewHolder.
        view.setOnClickListener(this);
        return new InformationViewHolder(view, true);
    }

    public void bindItemViewHolder(InformationViewHolder holder, int position, boolean isItem) {
        // Stores the position as an Integer so onClick can cast the tag back; it is reset on each
        // bind because recycled holders move to new positions.
        holder.itemView.setTag(position);
        final Information row  = informationList.get(position);
        holder.titleText.setText(row.getNewstitle());
        // The date-only pattern means the time of day is not shown.
        holder.timeText.setText(AppUtils.formatTime(row.getCtime(),"yyyy-MM-dd"));
        // A null or empty img hides the grid; the else branch sets it VISIBLE again, because a
        // recycled holder may still be hidden from an earlier row.
        if(TextUtils.isEmpty(row.getImg())){
            holder.imagesView.setVisibility(View.GONE);
        }else{
            final List<String> photos = new ArrayList<>();
            // img holds comma-separated image entries; a string of only commas splits into an
            // empty array because trailing empty strings are dropped, and the size check catches
            // that case.
            String[] imgs = row.getImg().split(",");
            photos.addAll(Arrays.asList(imgs));
            if(photos.size() == 0){
                holder.imagesView.setVisibility(View.GONE);
            }else{
                holder.imagesView.setVisibility(View.VISIBLE);
                holder.imagesView.setList(photos);
                holder.imagesView.setOnItemClickListener(new MultiImageView.OnImageItemClickListener() {
                    @Override
                    public void onItemClick(List<View> views, View view, int position) {
                        // row is final so the anonymous listener captures this row's record;
                        // putExtra needs Information to be Serializable or Parcelable.
                        Intent intent =new Intent(context,InformationDetailActivity.class);
                        intent.putExtra("information",row);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    public InformationViewHolder createViewHolder(View view) {
        return new InformationViewHolder(view, false);
    }

    @Override
    public int getAdapterItemCount() {
        return informationList.size();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The tag is always an Integer, since every item view gets its position in
            // bindItemViewHolder before it can be tapped.
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * Holds the image grid, title and time views, which are looked up only when isItem is true.
     */
    public static class InformationViewHolder extends RecyclerView.ViewHolder {
        MultiImageView imagesView;
        TextView titleText;
        TextView timeText;

        public InformationViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                imagesView = (MultiImageView) view.findViewById(R.id.multiImageView);
                titleText = (TextView) view.findViewById(R.id.tv_title);
                timeText = (TextView) view.findViewById(R.id.tv_time);
            }
        }
    }
}
