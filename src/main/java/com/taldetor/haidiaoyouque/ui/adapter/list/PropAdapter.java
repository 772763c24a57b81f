/*
 * Renders each Prop as one RecyclerView row built from item_prop_list, showing its type label,
 * count, acquisition time, optional use time and status label. Holders are built either as full
 * item holders, which look up their child views, or as bare wrappers for views the base class
 * supplies. bindItem stores the row index in the item view's tag, and onClick reads it back for
 * itemClickListener. The props list is kept by reference, so the caller's list is what every bind
 * and count reads.
 */
package com.taldetor.haidiaoyouque.ui.adapter.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.user.Prop;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;

import java.util.List;

/**
 * Adapter for the prop list; the base class's overrides forward to
 * createHolder, createItemHolder and bindItem, and getAdapterItemCount() reports the row count.
 */
public class PropAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter implements View.OnClickListener
{
    /**
     * Kept as passed, not copied; it must be non-null because getAdapterItemCount calls size() on
     * it, and each bind position must be a valid index into it.
     */
    public List<Prop> props = null;

    /**
     * onClick does nothing while this is null.
     */
    private ItemClickListener itemClickListener = null;
    private Context           context;

    @Override
    public RecyclerView.ViewHolder getViewHolder(View headView) {
        return createHolder(headView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return createItemHolder(parent, viewType, isItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position, boolean isItem) {
        // The cast holds because createItemHolder and createHolder both return PropViewHolder.
        bindItem((PropViewHolder) itemHolder, position, isItem);
    }

    public PropAdapter(Context context, List<Prop> data) {
        this.props = data;
        this.context = context;
    }

    public PropViewHolder createItemHolder(ViewGroup parent, int viewType, boolean isItem) {
        // attachToRoot is false so the RecyclerView adds the view itself; viewType and isItem are
        // ignored, so every row uses the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prop_list, parent, false);

        view.setOnClickListener(this);

        // Passing true makes the holder look up its TextViews, which bindItem needs.
        return new PropViewHolder(view, true);
    }

    public void bindItem(PropViewHolder viewHolder, int position, boolean isItem) {

        // Written on every bind so a recycled view reports the position it now shows, not the one
        // it was created for.
        viewHolder.itemView.setTag(position);
        Prop prop = props.get(position);

        // Only type 0 gets the first label; every other value, including negatives, gets the
        // second.
        if(prop.getType() == 0)
        {
            viewHolder.typeText.setText("倍率道具");
        }
        else
        {
            viewHolder.typeText.setText("数值道具");

        }
        // Turned into a String so setText treats it as text; an int argument would be read as a
        // resource id.
        viewHolder.numText.setText(prop.getNum()+"");

        viewHolder.ctimeText.setText("获取时间："+ AppUtils.formatTime(prop.getCtime(),"yyyy-MM-dd HH:mm:ss"));

        // A use time of 0 means the row has none; both branches set visibility because a recycled
        // view may still carry the other state.
        if(prop.getUtime()!= 0)
        {
            viewHolder.utimeText.setVisibility(View.VISIBLE);
            viewHolder.utimeText.setText("使用时间："+AppUtils.formatTime(prop.getUtime(),"yyyy-MM-dd HH:mm:ss"));
        }
        else
        {
            viewHolder.utimeText.setVisibility(View.GONE);
        }

        // State 0 gets the first label; any other value gets the second.
        if(prop.getState() == 0)
        {
            viewHolder.statusText.setText("未使用");
        }else
        {
            viewHolder.statusText.setText("已使用");
        }

    }

    public PropViewHolder createHolder(View v) {
        // isItem is false, so the holder's TextViews stay null and bindItem must not be called on
        // it.
        return new PropViewHolder(v,false);
    }

    @Override
    public int getAdapterItemCount() {
        return props.size();
    }

    @Override
    public void onClick(View v)
    {
        if (itemClickListener != null)
        { itemClickListener.onItemClick(v,(int)v.getTag()); }
    }

    public static class PropViewHolder extends RecyclerView.ViewHolder
    {

        TextView statusText;

        TextView numText;

        TextView typeText;

        TextView ctimeText;
        TextView utimeText;


        /**
         * Child views are looked up only when isItem is true; otherwise all five fields stay null.
         */
        public PropViewHolder(View view,boolean isItem) {
            super(view);
            if(isItem){
                statusText = view.findViewById(R.id.tv_status);
                numText = view.findViewById(R.id.tv_num);
                typeText = view.findViewById(R.id.tv_type);
                ctimeText = view.findViewById(R.id.tv_ctime);
                utimeText = view.findViewById(R.id.tv_utime);
            }

        }
    }
}
