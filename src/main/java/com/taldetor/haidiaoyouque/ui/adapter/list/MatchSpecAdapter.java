/*
 * Lists the specs of one gift, each with a name, a quantity and plus and minus buttons, and keeps
 * the sum of all spec quantities in the list at or below maxNum. Quantities are stored with
 * setNumber on the Spec models themselves. Each tap updates only that row's number text and does
 * not rebind the list.
 */
package com.taldetor.haidiaoyouque.ui.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.user.Spec;

public class MatchSpecAdapter extends BGARecyclerViewAdapter<Spec> {
    /**
     * Upper bound on the total across all specs, not on each spec.
     */
    private int maxNum = 0;

    public MatchSpecAdapter(RecyclerView recyclerView, int number) {
        super(recyclerView, R.layout.item_match_package_spec);
        this.maxNum = number;
    }

    @Override
    public void setItemChildListener(final BGAViewHolderHelper viewHolderHelper, int viewType) {
    }

    @Override
    public void fillData(final BGAViewHolderHelper viewHolderHelper, int position, final Spec model) {
        viewHolderHelper.setText(R.id.tv_type_name, model.getName());

        final TextView tvNum = viewHolderHelper.getTextView(R.id.tv_num);
        ImageView ivAdd = viewHolderHelper.getImageView(R.id.iv_add);
        ImageView ivMinus = viewHolderHelper.getImageView(R.id.iv_minus);
        tvNum.setText(""+model.getNumber());

        ivAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sums every spec's number before allowing an increment. Example: with maxNum 3
                // and numbers 1, 2, 0 the total is 3, so the tap is ignored; with 1, 1, 0 the
                // tapped spec goes up by one.
                int totalNum = 0;
                for (Spec spec :mData){
                    totalNum = totalNum+spec.getNumber();
                }
                if(totalNum<maxNum){
                    int number = model.getNumber();
                    number++;
                    model.setNumber(number);
                    tvNum.setText(""+number);
                }
            }
        });

        ivMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = model.getNumber();
                // Stops at zero; a decrement needs no total check because it only lowers the sum.
                if(number>0){
                    number--;
                    model.setNumber(number);
                    tvNum.setText(""+number);
                }
            }
        });
    }
}
