/*
 * Lists the goods of a points exchange in a ListView-style BaseAdapter, using the row holder
 * pattern. getView inflates a row only when no recycled view is given and stores a GoodViewHolder
 * in its tag, so later calls reuse the looked-up children. Each call then rewrites every field
 * from goods at that position.
 */
package com.taldetor.haidiaoyouque.ui.adapter.integralmerchant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.integralmerchant.IMGood;
import com.taldetor.haidiaoyouque.common.ImageLoader2;

import java.util.List;

/**
 * The goods being exchanged on the points pay screen: first picture, name, "X"+quantity and price
 * as the server gives it. Same row layout as the cart's ShopCartAdapter.
 */
public class IMGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<IMGood> goods;

    public IMGoodsAdapter(Context context, List<IMGood> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        // The list is read live, so the row count follows changes to it once the adapter is
        // notified.
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GoodViewHolder holder;
        // A null view means nothing to recycle: inflate and look up children once.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_buy_good, null);
            holder = new GoodViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.tv_projname);
            holder.amountView = (TextView) view.findViewById(R.id.tv_num);
            holder.priceView = (TextView) view.findViewById(R.id.tv_rmb);
            holder.picView = (ImageView) view.findViewById(R.id.iv_good_pic);
            view.setTag(holder);
        } else {
            // A recycled row already carries its holder, so no findViewById calls are repeated.
            holder = (GoodViewHolder) view.getTag();
        }
        IMGood good = goods.get(position);
        // The first image of the ";" list is the thumbnail.
        ImageLoader2.displayImageNoRadius(holder.picView, good.getGoodsimage().split(";")[0]);
        holder.nameView.setText(good.getGoodsname());
        // A quantity of 3 shows as "X3".
        holder.amountView.setText("X" + good.getBuyNum());
        holder.priceView.setText(good.getPrice());
        return view;
    }

    static class GoodViewHolder {
        TextView nameView, amountView, priceView;
        ImageView picView;
    }
}
