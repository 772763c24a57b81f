/*
 * Lists Jishou goods types with a name, the owned quantity and the total price, and highlights
 * each row whose model is selected. Selection is read from the JishouType itself, so whoever
 * changes isSelected must refresh the adapter for the highlight to move. Numbers are formatted
 * with AppUtils.formatMoneyTrimmed.
 */
package com.taldetor.haidiaoyouque.ui.jishou.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.JishouType;

public class JishouTypeAdapter extends BGARecyclerViewAdapter<JishouType> {

    public JishouTypeAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_jishou_type);
    }

    /**
     * No child click targets are registered, so only whole-item clicks are reported.
     */
    @Override
    public void setItemChildListener(final BGAViewHolderHelper viewHolderHelper, int viewType) {
    }

    @Override
    public void fillData(final BGAViewHolderHelper viewHolderHelper, int position, JishouType model) {
        // getTotalprice is a string parsed with Double.parseDouble, which throws on null or
        // non-numeric text before any formatting takes place.
        viewHolderHelper.setText(R.id.tv_type_name, model.getVrgoodsname())
                .setText(R.id.tv_type_number, AppUtils.formatMoneyTrimmed(model.getUsergoodsnum()))
                .setText(R.id.tv_rmb, AppUtils.formatMoneyTrimmed(Double.parseDouble(model.getTotalprice())));

        TextView tv_type_name = viewHolderHelper.getTextView(R.id.tv_type_name);
        TextView tv_type_number = viewHolderHelper.getTextView(R.id.tv_type_number);
        TextView tv_rmb = viewHolderHelper.getTextView(R.id.tv_rmb);
        LinearLayout ll_background = viewHolderHelper.getView(R.id.ll_background);
        // Each branch sets the background, the text colour and the typeface for all three texts,
        // so a recycled row never keeps the previous row's highlight.
        if (model.isSelected()) {
            ll_background.setBackgroundColor(Color.parseColor("#aae0e1"));
            tv_type_name.setTextColor(Color.WHITE);
            tv_type_number.setTextColor(Color.WHITE);
            tv_rmb.setTextColor(Color.WHITE);

            tv_type_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_type_number.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_rmb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            ll_background.setBackgroundColor(Color.WHITE);
            tv_type_name.setTextColor(Color.BLACK);
            tv_type_number.setTextColor(Color.BLACK);
            tv_rmb.setTextColor(Color.BLACK);

            tv_type_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_type_number.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_rmb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

}
