/*
 * ListView adapter for shopping-cart rows. Each row is inflated from item_buy_good once, and its
 * child views are cached in a holder stored as the view's tag. On recycling, the holder is reused
 * and the row is rebound with picture, name, "X" amount and price. The row list is kept by
 * reference, and getItem returns the same rows as getCart.
 */
package com.taldetor.haidiaoyouque.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.ShopCart;
import com.taldetor.haidiaoyouque.common.ImageLoader2;

import java.util.List;

public class ShopCartAdapter extends BaseAdapter {
    private Context context = null;
    private List<ShopCart> cartRows = null;

    public ShopCartAdapter(Context context, List<ShopCart> rows) {
        this.context = context;
        this.cartRows = rows;
    }

    @Override
    public int getCount() {
        // A null row list throws here.
        return this.cartRows.size();
    }

    @Override
    public Object getItem(int position) {
        return getCart(position);
    }

    public ShopCart getCart(int position) {
        return cartRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ShopCartViewHolder shopCartViewHolder;
        // A null view means a fresh row, so it is inflated and its lookups cached once. A recycled
        // view brings its holder back through the tag.
        if (view == null) {
            // With a null root, the layout_ attributes on the item's root element are not applied.
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_buy_good, null);
            shopCartViewHolder = new ShopCartViewHolder();
            shopCartViewHolder.nameView = (TextView) view.findViewById(R.id.tv_projname);
            shopCartViewHolder.amountView = (TextView) view.findViewById(R.id.tv_num);
            shopCartViewHolder.priceView = (TextView) view.findViewById(R.id.tv_rmb);
            shopCartViewHolder.picView = (ImageView) view
                    .findViewById(R.id.iv_good_pic);
            view.setTag(shopCartViewHolder);
        } else {
            shopCartViewHolder = (ShopCartViewHolder) view.getTag();
        }
        ShopCart row = getCart(position);
        ImageLoader2.displayImageNoRadius(shopCartViewHolder.picView, ""
                + row.getPicUrl());
        shopCartViewHolder.nameView.setText(row.getName());
        shopCartViewHolder.amountView.setText("X" + row.getAmount());
        // The price is divided by 100.00 as a double; for example, a value of 1250 prints as
        // "￥12.5".
        shopCartViewHolder.priceView.setText("￥" + (row.getPrice()/100.00));

        return view;
    }

    static class ShopCartViewHolder {
        TextView nameView, amountView, priceView;
        ImageView picView;
    }

}
