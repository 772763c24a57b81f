/*
 * Shows MatchPackage options as rows with a name, a price and a checkbox image, and allows at most
 * one package to be selected. The selection is stored on the MatchPackage objects themselves, so
 * whoever holds giftList reads the choice from their isSelected flags. Tapping the checkbox
 * toggles or moves the selection and redraws the whole list. Tapping the rest of the row goes to
 * the ItemClickListener with the position taken from the view tag.
 */
package com.taldetor.haidiaoyouque.ui.adapter.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.user.MatchPackage;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;

import java.util.List;

public class MatchChoseGiftAdapter extends BaseRecyclerAdapter
        implements
        OnClickListener {
    /**
     * Shared with the caller; selection changes are written into these objects.
     */
    public List<MatchPackage> giftList = null;
    private ItemClickListener itemClickListener = null;
    private Context context;

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return createViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType, boolean isItem) {
        // Ignores isItem; item views are always built with their child views looked up.
        return createItemViewHolder(group, viewType, isItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindItemViewHolder((MatchChoseGiftViewHolder) holder, position, isItem);
    }

    public MatchChoseGiftAdapter(Context context, List<MatchPackage> datas) {
        this.giftList = datas;
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public MatchChoseGiftViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_match_chose_gift, viewGroup, false);
        view.setOnClickListener(this);
        return new MatchChoseGiftViewHolder(view, true);
    }

    public void bindItemViewHolder(MatchChoseGiftViewHolder holder, int position, boolean isItem) {
        holder.itemView.setTag(position);
        final MatchPackage row = giftList.get(position);
        holder.nameText.setText(row.getPackagename());
        // getPrice is appended to the yuan sign in its default string form, with no rounding or
        // padding.
        holder.priceText.setText("￥" + row.getPrice());
        // Both branches set the image, so a recycled holder does not keep the previous row's
        // checkbox state.
        if(row.isSelected()){
            holder.selectedImage.setImageResource(R.mipmap.shopcart_selected);
        }else{
            holder.selectedImage.setImageResource(R.mipmap.shopcart_unselected);
        }
        // A new listener is attached on every bind, so it captures the current row and not the one
        // the holder showed before.
        holder.selectedImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected row clears it and leaves nothing selected. Tapping any
                // other row clears every flag and then sets this one. Example: with A selected,
                // tapping B makes A false and B true.
                if(row.isSelected()){
                    row.setSelected(false);
                }else{
                    for (MatchPackage mp:giftList){
                        mp.setSelected(false);
                    }
                    row.setSelected(true);
                }
                // Rebinds all rows, because the image of the previously selected row has to change
                // as well.
                notifyDataSetChanged();
            }
        });
    }

    public MatchChoseGiftViewHolder createViewHolder(View view) {
        return new MatchChoseGiftViewHolder(view, false);
    }

    @Override
    public int getAdapterItemCount() {
        return giftList.size();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Taps on the checkbox image are consumed by its own listener and do not reach this
            // method.
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public static class MatchChoseGiftViewHolder extends RecyclerView.ViewHolder {
        ImageView selectedImage;
        TextView nameText;
        TextView priceText;

        public MatchChoseGiftViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                selectedImage = (ImageView) view.findViewById(R.id.iv_selected);
                nameText = (TextView) view.findViewById(R.id.tv_name);
                priceText = (TextView) view.findViewById(R.id.tv_price);
            }
        }
    }
}
