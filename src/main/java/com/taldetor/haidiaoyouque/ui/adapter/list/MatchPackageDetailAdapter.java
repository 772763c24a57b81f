/*
 * Lists the MatchGift items of a package, each with an image, a name, a fixed "X count" quantity
 * and, for gifts that have extra data, a nested grid of specs. The count passed to the constructor
 * is shown on every row. It also becomes the cap handed to each nested MatchSpecAdapter, so the
 * spec quantities picked for one gift can add up to at most that number. The base class binds rows
 * through onCreateViewHolder and onBindViewHolder, and the adapter reads a tapped row's position
 * from the view tag.
 */
package com.taldetor.haidiaoyouque.ui.adapter.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.user.MatchGift;
import com.taldetor.haidiaoyouque.common.ImageLoader2;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;
import com.taldetor.haidiaoyouque.ui.widget.FullyGridLayoutManager;

import java.util.List;

public class MatchPackageDetailAdapter extends BaseRecyclerAdapter
        implements
        OnClickListener {
    public List<MatchGift> giftList = null;
    private ItemClickListener itemClickListener = null;
    private Context context;
    /**
     * Package quantity; it is one value for every row, not a value per gift.
     */
    private int count;

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return createViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType, boolean isItem) {
        return createItemViewHolder(group, viewType, isItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindItemViewHolder((MatchPackageDetailViewHolder) holder, position, isItem);
    }

    /**
     * number becomes count, which is used both as the displayed quantity and as the limit on each
     * gift's spec total.
     */
    public MatchPackageDetailAdapter(Context context, List<MatchGift> datas, int number) {
        this.giftList = datas;
        this.context = context;
        this.count = number;
    }

    public MatchPackageDetailViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_match_package_detail, viewGroup, false);
        // The adapter handles row taps for every row and reads the position from the tag set in
        // bindItemViewHolder.
        view.setOnClickListener(this);
        return new MatchPackageDetailViewHolder(view, true);
    }

    public void bindItemViewHolder(MatchPackageDetailViewHolder holder, int position, boolean isItem) {
        holder.itemView.setTag(position);
        final MatchGift row = giftList.get(position);
        holder.nameText.setText(row.getGiftname());
        // Example: a count of 2 shows "X 2" on every gift row.
        holder.numText.setText("X " + count);
        ImageLoader2.displayImageNoRadius(holder.giftImage, row.getImage());
        // getExtra decides whether the spec section appears. Null or empty hides it, and the else
        // branch makes it visible again on recycled holders.
        if(TextUtils.isEmpty(row.getExtra())){
            holder.specLayout.setVisibility(View.GONE);
        }else{
            holder.specLayout.setVisibility(View.VISIBLE);
            holder.specRecycler.setHasFixedSize(true);
            // The specs are laid out three per row.
            holder.specRecycler.setLayoutManager(new FullyGridLayoutManager(context, 3));
            // A new spec adapter is built on every bind and capped at count. It edits quantities
            // with setNumber on the Spec models it binds, which come from row.getSpecs().
            final MatchSpecAdapter specAdapter = new MatchSpecAdapter(holder.specRecycler,count);
            holder.specRecycler.setAdapter(specAdapter);
            specAdapter.setData(row.getSpecs());
        }
    }

    public MatchPackageDetailViewHolder createViewHolder(View view) {
        return new MatchPackageDetailViewHolder(view, false);
    }

    @Override
    public int getAdapterItemCount() {
        return giftList.size();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * Child fields stay null for holders made with isItem false, such as those from getViewHolder.
     */
    public static class MatchPackageDetailViewHolder extends RecyclerView.ViewHolder {
        ImageView giftImage;
        TextView nameText;
        TextView numText;
        RecyclerView specRecycler;
        LinearLayout specLayout;

        public MatchPackageDetailViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                giftImage = (ImageView) view.findViewById(R.id.iv_img);
                nameText = (TextView) view.findViewById(R.id.tv_name);
                numText = (TextView) view.findViewById(R.id.tv_num);
                specRecycler = (RecyclerView) view.findViewById(R.id.recycler_view);
                specLayout = (LinearLayout) view.findViewById(R.id.ll_spec);
            }
        }
    }
}
