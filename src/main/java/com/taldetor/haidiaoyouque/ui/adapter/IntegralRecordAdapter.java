/*
 * Binds balance-record rows in a refreshable RecyclerView, using the same holder delegation and
 * position-tag click reporting as the other adapters here. The typeCode passed at construction
 * decides which amount fields every row shows. With "1781" it shows the task amount and task
 * balance; with any other code it shows rmb and its balance. Both values go through
 * AppUtils.formatMoneyTrimmed.
 */
package com.taldetor.haidiaoyouque.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.IntegralRecord;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;

import java.util.List;

public class IntegralRecordAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter implements View.OnClickListener {

    public List<IntegralRecord> records = null;

    private ItemClickListener itemClickListener = null;
    private Context context;
    /**
     * Fixed at construction. It must be non-null, because equals is called on it for every bind.
     */
    private String typeCode;

    public IntegralRecordAdapter(Context context, List<IntegralRecord> datas, String typeCode) {
        this.records = datas;
        this.context = context;
        this.typeCode = typeCode;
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
        // The tag is the Integer position set in bindItem, so the listener receives the row index.
        if (itemClickListener != null)
            itemClickListener.onItemClick(v, (Integer) v.getTag());
    }

    @Override
    public int getAdapterItemCount() {
        return records.size();
    }

    // 创建非正常item（header、底部）的viewHolder
    public IntegralRecordViewHolder wrapHolder(View v) {
        // Header and footer holders get no view lookups, so their fields stay null.
        return new IntegralRecordViewHolder(v, false);
    }

    // 创建正常item的viewHolder
    public IntegralRecordViewHolder buildItemHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral_record, parent, false);
        // One adapter-level listener serves all rows; the row identity comes from the tag.
        view.setOnClickListener(this);
        return new IntegralRecordViewHolder(view, true);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        return wrapHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // The viewType argument is passed through, but only one item layout is used.
        return buildItemHolder(parent, viewType, isItem);
    }

    public void bindItem(IntegralRecordViewHolder h, int position, boolean isItem) {

        // Refreshed on every bind, because recycled views move to new positions.
        h.itemView.setTag(position);
        IntegralRecord record = records.get(position);
        h.timeView.setText(record.getTimeAbout());
        // Colour is chosen from the amount shown (taskrmb for typeCode "1781", else rmb);
        // negative values are green and zero or more are red.
        if ((typeCode.equals("1781") ? record.getTaskrmb() : record.getRmb()) < 0) {
            h.amountView.setTextColor(context.getResources().getColor(R.color.text_green));
        } else {
            h.amountView.setTextColor(context.getResources().getColor(R.color.my_text_red));
        }
        h.fromView.setText(record.getTypename());
        // This repeats the colour test so that the displayed amount and its balance come from the
        // same pair of fields. "余额：" labels the balance.
        if (typeCode.equals("1781")) {
            h.amountView.setText(AppUtils.formatMoneyTrimmed(record.getTaskrmb()));
            h.totalView.setText("余额：" + AppUtils.formatMoneyTrimmed(record.getNowtaskrmb()));
        } else {
            h.amountView.setText(AppUtils.formatMoneyTrimmed(record.getRmb()));
            h.totalView.setText("余额：" + AppUtils.formatMoneyTrimmed(record.getNowrmb()));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindItem((IntegralRecordViewHolder) holder, position, isItem);
    }

    public static class IntegralRecordViewHolder extends RecyclerView.ViewHolder {
        TextView amountView;
        TextView fromView;
        TextView timeView;
        TextView totalView;

        public IntegralRecordViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                amountView = (TextView) view.findViewById(R.id.tv_rmb);
                fromView = (TextView) view.findViewById(R.id.tv_from);
                timeView = (TextView) view.findViewById(R.id.tv_time);
                totalView = (TextView) view.findViewById(R.id.tv_rmb_total);
            }
        }
    }
}
