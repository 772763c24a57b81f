/*
 * Backs the points-mall order list in OrderListFragment through the refresh library's RecyclerView
 * adapter. Review rows come from onCreateViewHolder with isItem true and other rows from
 * getViewHolder with isItem false. onBindViewHolder writes an order into a row, tags the row with
 * its position, and shows or hides the confirm button by state. Row taps reach the
 * ItemClickListener through the adapter's own onClick, while the confirm button calls the fragment
 * directly.
 */
package com.taldetor.haidiaoyouque.ui.adapter.integralmerchant;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.integralmerchant.IMOrder;
import com.taldetor.haidiaoyouque.common.ImageLoader2;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;
import com.taldetor.haidiaoyouque.ui.fragment.OrderListFragment;

import java.util.List;

/**
 * Exchange orders of the points mall for OrderListFragment. A shipped order (state 2) shows a
 * 确认收货 button that opens the review screen, as the order detail screen does.
 */
public class OrderAdapter extends BaseRecyclerAdapter<OrderAdapter.OrderViewHolder> implements View.OnClickListener {

    /**
     * Public and read live by getAdapterItemCount and onBindViewHolder; changes need an adapter
     * notify.
     */
    public List<IMOrder> orders = null;
    private ItemClickListener itemClickListener = null;
    /**
     * Kept so the confirm button can call back into the fragment with the order.
     */
    private OrderListFragment fragment;

    public OrderAdapter(OrderListFragment fragment, List<IMOrder> orders) {
        this.fragment = fragment;
        this.orders = orders;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_im_order, viewGroup, false);
        // The adapter itself handles taps on every row, reading the position from the row tag.
        itemView.setOnClickListener(this);
        return new OrderViewHolder(itemView, true);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder h, int position, boolean isItem) {
        // Refreshed on every bind so a recycled row reports the position it now shows.
        h.itemView.setTag(position);
        final IMOrder order = orders.get(position);
        h.nameView.setText(order.getGoodsname());
        h.companyView.setText(order.getCompanyname());
        // An unknown state gives an empty status, for example state 5 shows nothing.
        h.statusView.setText(stateText(order.getState()));
        // An order count of 2 shows as "X2".
        h.countView.setText("X" + order.getOrdernum());
        h.priceView.setText(order.getTotalrmb());
        // ctime is a String of milliseconds.
        h.timeView.setText(AppUtils.formatTime(Long.parseLong(order.getCtime()), "yyyy-MM-dd HH:mm:ss"));
        // Cleared when empty so a recycled row does not keep another order's spec.
        if (!TextUtils.isEmpty(order.getSelectextra()))
            h.specView.setText("规格：" + order.getSelectextra());
        else
            h.specView.setText("");
        // A row without an image gets the default picture, so a recycled row never keeps an
        // earlier order's image.
        if (!TextUtils.isEmpty(order.getGoodsimage()))
            ImageLoader2.displayImageNoRadius(h.imageView, order.getGoodsimage().split(";")[0]);
        else
            h.imageView.setImageResource(R.mipmap.default_img);
        // The listener is replaced on every bind, so a recycled row opens the order it currently
        // shows.
        if (order.getState() == 2) {
            h.confirmButton.setVisibility(View.VISIBLE);
            h.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.openDiscussSend(order);
                }
            });
        } else {
            // GONE rather than hidden, so rows in other states take no space for the button.
            h.confirmButton.setVisibility(View.GONE);
        }
    }

    // The same texts as IMUserOrderDetailActivity.
    private static String stateText(int state) {
        // Only states 0 to 4 have a label; every other value maps to an empty string.
        switch (state) {
            case 0:
                return "已退款";
            case 1:
                return "已付款(待发货)";
            case 2:
                return "已发货";
            case 3:
                return "已签收";
            case 4:
                return "申请退款";
            default:
                return "";
        }
    }

    @Override
    public OrderViewHolder getViewHolder(View view) {
        // Rows that are not orders get a holder with no child lookups.
        return new OrderViewHolder(view, false);
    }

    @Override
    public int getAdapterItemCount() {
        return orders.size();
    }

    @Override
    public void onClick(View v) {
        // Without a registered listener a row tap is ignored.
        if (itemClickListener != null)
            itemClickListener.onItemClick(v, (Integer) v.getTag());
    }

    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, companyView, statusView, countView, priceView, timeView, specView;
        ImageView imageView;
        Button confirmButton;

        public OrderViewHolder(View view, boolean isItem) {
            super(view);
            // Only order rows look up children; the other holders keep null fields.
            if (isItem) {
                nameView = (TextView) view.findViewById(R.id.tv_projname);
                companyView = (TextView) view.findViewById(R.id.tv_companyname);
                statusView = (TextView) view.findViewById(R.id.tv_status);
                countView = (TextView) view.findViewById(R.id.tv_num);
                priceView = (TextView) view.findViewById(R.id.tv_rmb);
                timeView = (TextView) view.findViewById(R.id.tv_time);
                specView = (TextView) view.findViewById(R.id.tv_spec);
                imageView = (ImageView) view.findViewById(R.id.iv_good_pic);
                confirmButton = (Button) view.findViewById(R.id.btn_confirm);
            }
        }
    }
}
