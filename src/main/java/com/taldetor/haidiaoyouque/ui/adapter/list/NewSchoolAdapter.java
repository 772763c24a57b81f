/*
 * Shows NewSchool entries as rows that hold only a title, on a refreshable RecyclerView base
 * adapter. onCreateViewHolder and onBindViewHolder forward creation and binding to the item
 * methods. The adapter is the click listener of every row and passes the tapped row's position,
 * read from the view tag, to the registered ItemClickListener.
 */
package com.taldetor.haidiaoyouque.ui.adapter.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.NewSchool;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;

import java.util.List;

public class NewSchoolAdapter extends BaseRecyclerAdapter
        implements
        OnClickListener {

    /**
     * The caller's list is held directly; getAdapterItemCount reads its size, so it must not be
     * null.
     */
    public List<NewSchool> newSchoolList = null;
    private ItemClickListener itemClickListener = null;
    private Context context;

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Holders made here have isItem false, which leaves titleText null.
        return createViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType, boolean isItem) {
        // isItem is not forwarded; createItemViewHolder always looks up the title view.
        return createItemViewHolder(group, viewType, isItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindItemViewHolder((NewSchoolViewHolder) holder, position, isItem);
    }

    public NewSchoolAdapter(Context context, List<NewSchool> datas) {
        this.newSchoolList = datas;
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public NewSchoolViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_newschool, viewGroup, false);
        // A single listener serves all rows, and the tag identifies which row was tapped.
        view.setOnClickListener(this);
        return new NewSchoolViewHolder(view, true);
    }

    public void bindItemViewHolder(NewSchoolViewHolder holder, int position, boolean isItem) {
        // Reset on every bind, since recycled holders move to new positions.
        holder.itemView.setTag(position);
        NewSchool item = newSchoolList.get(position);
        holder.titleText.setText(item.getStudytitle());
    }

    public NewSchoolViewHolder createViewHolder(View view) {
        return new NewSchoolViewHolder(view, false);
    }

    @Override
    public int getAdapterItemCount() {
        return newSchoolList.size();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Does nothing until setOnItemClickListener is called; the tag is the Integer set in
            // bindItemViewHolder.
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public static class NewSchoolViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up only when the holder is built with isItem true.
         */
        TextView titleText;

        public NewSchoolViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                titleText = (TextView) view.findViewById(R.id.tv_title);
            }
        }
    }
}
