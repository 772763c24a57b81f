/*
 * Binds Jishou listings to rows showing the seller name, the owned and transferable amounts, the
 * time, the price and a buy button whose label and enabled state follow the listing state. The
 * goods name and image are set once on the adapter through its setters and shown on every row. The
 * buy button is registered as a child click target, so its taps reach the base adapter's child
 * click listener.
 */
package com.taldetor.haidiaoyouque.ui.jishou.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Jishou;
import com.taldetor.haidiaoyouque.common.ImageLoader2;

public class JishouAdapter extends BGARecyclerViewAdapter<Jishou> {
    /**
     * Shared by every row; set it before rows are bound, or they show no name.
     */
    private String goodName;
    private String goodImg;

    public void setGoodImg(String vrgoodImg) {
        this.goodImg = vrgoodImg;
    }

    public void setGoodName(String vrgoodName) {
        this.goodName = vrgoodName;
    }

    public JishouAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_jishou);
    }

    @Override
    public void setItemChildListener(final BGAViewHolderHelper viewHolderHelper, int viewType) {
        viewHolderHelper.setItemChildClickListener(R.id.btn_buy);
    }

    @Override
    public void fillData(final BGAViewHolderHelper viewHolderHelper, int position, Jishou model) {
        // The transferable amount is num minus numed; for example, num 10 and numed 4 show 6.
        // getCtime is parsed with Long.valueOf, which throws NumberFormatException on a
        // non-numeric value.
        viewHolderHelper.setText(R.id.tv_name, model.getUsername())
                .setText(R.id.tv_num, "拥有：" + model.getNum() + " 转让：" + (model.getNum() - model.getNumed()))
                .setText(R.id.tv_time, AppUtils.formatTime(Long.valueOf(model.getCtime()), "yyyy-MM-dd HH:mm:ss"))
                .setText(R.id.tv_price, "￥" + model.getPrice())
                .setText(R.id.tv_type_name, goodName);
        ImageLoader2.displayImage(viewHolderHelper.getView(R.id.user_head), model.getAvatar());
        ImageLoader2.displayImageNoRadius(viewHolderHelper.getView(R.id.iv_pic), goodImg);

        Button btn_buy = viewHolderHelper.getView(R.id.btn_buy);
        // Only state 1 enables the button, and its first label there is replaced at once by one
        // chosen from getType, with type 0 against any other value. States 0, 2 and 3 and any
        // unknown value each disable the button with their own label.
        if (model.getState() == 0) {
            btn_buy.setText("未上架");
            btn_buy.setEnabled(false);
        } else if (model.getState() == 1) {
            btn_buy.setText("立即购买");
            btn_buy.setEnabled(true);
            if (model.getType() == 0) {
                btn_buy.setText("购买");
            } else {
                btn_buy.setText("出售");
            }
        } else if (model.getState() == 2) {
            btn_buy.setText("已成交");
            btn_buy.setEnabled(false);
        } else if (model.getState() == 3) {
            btn_buy.setText("已撒回");
            btn_buy.setEnabled(false);
        } else {
            btn_buy.setText("未知");
            btn_buy.setEnabled(false);
        }
    }


}
