/*
 * Binds order rows for CrowdOrdersActivity in a refreshable RecyclerView, using the same holder
 * delegation and position-tag click reporting as the other adapters. Each row shows the project,
 * company, status, count, unit price, time, spec and first image. It also shows a total line that
 * subtracts a coupon amount when the order has one. The order list is a public field held by
 * reference.
 */
package com.taldetor.haidiaoyouque.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Order;
import com.taldetor.haidiaoyouque.common.ImageLoader2;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;
import com.taldetor.haidiaoyouque.ui.act.user.CrowdOrdersActivity;

import java.util.List;

public class OrderAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter implements View.OnClickListener {

    public List<Order> orders = null;

    private ItemClickListener itemClickListener = null;
    private CrowdOrdersActivity activity;

    /**
     * The list is kept by reference, not copied.
     */
    public OrderAdapter(CrowdOrdersActivity activity, List<Order> datas) {
        this.orders = datas;
        this.activity = activity;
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
        // Reports the Integer position that bindItem stored as the row tag.
        if (itemClickListener != null)
            itemClickListener.onItemClick(v, (Integer) v.getTag());
    }

    @Override
    public int getAdapterItemCount() {
        return orders.size();
    }

    // 创建非正常item（header、底部）的viewHolder
    public OrderViewHolder wrapHolder(View v) {
        // Header and footer holders skip view lookups, leaving their fields null.
        return new OrderViewHolder(v, false);
    }

    // 创建正常item的viewHolder
    public OrderViewHolder buildItemHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        view.setOnClickListener(this);
        return new OrderViewHolder(view, true);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        return wrapHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return buildItemHolder(parent, viewType, isItem);
    }

    public void bindItem(OrderViewHolder h, int position, boolean isItem) {

        // Stored so the shared click handler can recover the row position.
        h.itemView.setTag(position);
        Order order = orders.get(position);
        h.nameView.setText(order.getProjectname());
        h.companyView.setText(order.getCompanyname());
        h.statusView.setText(order.getStateAbout());
        // The count is shown as "X" followed by the number, for example "X3".
        h.countView.setText("X" + order.getOrdernum());
        // The total string is shown as received, without formatting.
        h.priceView.setText("￥" + order.getTotalrmb());
        h.timeView.setText(order.getCtimeAbout());
        // An empty spec clears the text, so a recycled row never keeps the spec of an earlier
        // order.
        if (!TextUtils.isEmpty(order.getSelectextra()))
            h.specView.setText("规格：" + order.getSelectextra());
        else
            h.specView.setText("");
        //存在优惠劵
        if (!order.getBuyredbagid().equals("0")) {
            // An id of "0" means no coupon. Otherwise both strings are parsed as doubles and
            // subtracted, e.g. "100.00" − "15.5" = 84.5, which is then passed to formatMoney; a
            // non-numeric string throws NumberFormatException here.
            String payRmb = AppUtils.formatMoney((Double.parseDouble(order.getTotalrmb()) - Double.parseDouble(order.getBuyredbagrmb())));
            h.totalView.setText("合计：￥" + payRmb + "(含运费￥" + order.getFrieght() + ")");
        } else {
            // Without a coupon the raw total string is shown, and freight is added to the text
            // only as a note.
            h.totalView.setText("合计：￥" + order.getTotalrmb() + "(含运费￥" + order.getFrieght() + ")");
        }

        // Only the first of any ";"-separated image URLs is shown; an empty field shows the
        // default placeholder.
        if (!TextUtils.isEmpty(order.getProjectimage()))
            ImageLoader2.displayImageNoRadius(h.imageView, "" + order.getProjectimage().split(";")[0]);
        else
            h.imageView.setImageResource(R.mipmap.default_img);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindItem((OrderViewHolder) holder, position, isItem);
    }

    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, companyView, statusView, countView, priceView, timeView, specView, totalView;
        ImageView imageView;

        public OrderViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                nameView = (TextView) view.findViewById(R.id.tv_projname);
                companyView = (TextView) view.findViewById(R.id.tv_companyname);
                statusView = (TextView) view.findViewById(R.id.tv_status);
                countView = (TextView) view.findViewById(R.id.tv_num);
                priceView = (TextView) view.findViewById(R.id.tv_rmb);
                timeView = (TextView) view.findViewById(R.id.tv_time);
                specView = (TextView) view.findViewById(R.id.tv_spec);
                totalView = (TextView) view.findViewById(R.id.tv_rmb_total);
                imageView = (ImageView) view.findViewById(R.id.iv_good_pic);
            }
        }
    }
}
