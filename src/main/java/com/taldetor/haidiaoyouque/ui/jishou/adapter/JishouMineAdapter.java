/*
 * Lists the current user's Jishou consignments for one goods name, each with an avatar, an amount,
 * a price and a status label. Rows in state 1 show an action area whose cancel button hands the
 * record to JishouMineActivity.cancel, so the activity handles the cancel request; every other
 * state hides that area. Row taps go through the adapter, which is the shared click listener, to
 * the ItemClickListener with the position taken from the view tag.
 */
package com.taldetor.haidiaoyouque.ui.jishou.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Jishou;
import com.taldetor.haidiaoyouque.common.ImageLoader2;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;
import com.taldetor.haidiaoyouque.ui.act.jishou.JishouMineActivity;

import java.util.List;

public class JishouMineAdapter extends BaseRecyclerAdapter
        implements
        OnClickListener {
    public List<Jishou> jishouList = null;
    private ItemClickListener itemClickListener = null;
    /**
     * One name, fixed at construction, shown on every row.
     */
    private String goodName = null;
    /**
     * Kept as the concrete activity type so that cancel can be called on it directly.
     */
    private JishouMineActivity activity = null;

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return createViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType, boolean isItem) {
        // isItem is ignored; item views always have their child views looked up.
        return createItemViewHolder(group, viewType, isItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindItemViewHolder((JishouMineViewHolder) holder, position, isItem);
    }

    public JishouMineAdapter(JishouMineActivity activity, String goodName, List<Jishou> datas) {
        this.jishouList = datas;
        this.goodName = goodName;
        this.activity = activity;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public JishouMineViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_jishoumine, viewGroup, false);
        // The adapter handles taps for all rows, and the tag set while binding tells which row was
        // tapped.
        view.setOnClickListener(this);
        return new JishouMineViewHolder(view, true);
    }

    public void bindItemViewHolder(JishouMineViewHolder holder, int position, boolean isItem) {
        // Recycled holders change position, so the tag is rewritten on each bind.
        holder.itemView.setTag(position);
        final Jishou item = jishouList.get(position);
        ImageLoader2.displayImage(holder.avatarImage, item.getAvatar());
        holder.nameText.setText(goodName);
        // Example: num 5 and price 12 show the amount label followed by 5, and "￥12".
        holder.numText.setText("数量：" + item.getNum());
        holder.priceText.setText("￥" + item.getPrice());
        // Maps states 0 to 3 to status labels; any other state sets no text.
        if (item.getState() == 0) holder.statusText.setText("未上架");
        else if (item.getState() == 1) holder.statusText.setText("寄售中");
        else if (item.getState() == 2) holder.statusText.setText("已成交");
        else if (item.getState() == 3) holder.statusText.setText("已撤单");

        // Cancel is offered only while the state is 1. Hiding the layout in every other state
        // means a listener left on a recycled holder cannot be reached.
        if (item.getState() == 1) {
            holder.actionLayout.setVisibility(View.VISIBLE);
            // item is final, so the listener captures this row's record and not the one the holder
            // showed earlier.
            holder.cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.cancel(item);
                }
            });
        } else {
            holder.actionLayout.setVisibility(View.GONE);
        }
    }

    public JishouMineViewHolder createViewHolder(View view) {
        return new JishouMineViewHolder(view, false);
    }

    @Override
    public int getAdapterItemCount() {
        return jishouList.size();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Does nothing until setOnItemClickListener has been called.
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * All fields stay null for holders built with isItem false.
     */
    public static class JishouMineViewHolder extends RecyclerView.ViewHolder {
        TextView statusText;
        TextView priceText;
        TextView nameText;
        TextView numText;
        ImageView avatarImage;
        Button cancelButton;
        LinearLayout actionLayout;

        public JishouMineViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                statusText = (TextView) view.findViewById(R.id.tv_status);
                priceText = (TextView) view.findViewById(R.id.tv_price);
                nameText = (TextView) view.findViewById(R.id.tv_name);
                numText = (TextView) view.findViewById(R.id.tv_num);
                avatarImage = (ImageView) view.findViewById(R.id.user_head);
                cancelButton = (Button) view.findViewById(R.id.btn_jishou_cancel);
                actionLayout = (LinearLayout) view.findViewById(R.id.ll_action);
            }
        }
    }
}
