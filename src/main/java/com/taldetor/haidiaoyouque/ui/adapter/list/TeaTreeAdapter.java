/*
 * Feeds TeaTree rows to an AdapterView through the classic BaseAdapter contract: count, item, id
 * and a recycled row view. getView inflates item_tea_tree once per new row view, caches its three
 * TextViews in a holder stored as the view's tag, and then fills them from the tree at that
 * position.
 */
package com.taldetor.haidiaoyouque.ui.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.user.TeaTree;

import java.util.List;

public class TeaTreeAdapter extends BaseAdapter
{
    private Context        context;

    /**
     * Kept by reference; must be non-null since getCount calls size().
     */
    private List<TeaTree> teaTrees;

    @Override
    public Object getItem(int i) {
        return getTeaTree(i);
    }

    public TeaTreeAdapter(Context context,List<TeaTree> rows) {
        this.context = context;

        this.teaTrees = rows;
    }

    public int getCount() {
        return teaTrees.size();
    }

    public TeaTree getTeaTree(int position) {
        return teaTrees.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        TeaTreeViewHolder holder;

        // A fresh view gets a new holder; a recycled one reuses the holder kept in its tag, so the
        // lookups happen once per view.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_tea_tree, null);

            holder = new TeaTreeViewHolder();

            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);

            holder.noText = (TextView) convertView.findViewById(R.id.tv_no);

            holder.growupTimeText = (TextView) convertView.findViewById(R.id.tv_growup_time);

            convertView.setTag(holder);
        }
        else
        {
            holder = (TeaTreeViewHolder) convertView.getTag();
        }

        TeaTree item = teaTrees.get(position);

        holder.priceText.setText("￥"+item.getValuation());
        holder.noText.setText(item.getVrgoodsname()+" "+item.getTreeno());
        // E.g. age 4, level 2 and 10 days to the next level give a line with 4 weeks, level 2 and
        // 10 days.
        holder.growupTimeText.setText("树龄："+item.getAge()+"周  等级："+item.getLevelvalue()+"级  距升级："+item.getLeveldays()+"天");

        return convertView;

    }

    static class TeaTreeViewHolder
    {
        TextView priceText;

        TextView noText;

        TextView growupTimeText;

    }
}
