/*
 * Lists TaskCenterBean rows as RecyclerView items from item_task_completed, each showing the task
 * content, a status label, a reward description and the current user's avatar. The status label is
 * chosen once for the whole adapter by the rewardType given to the constructor, while the reward
 * text is chosen per row from the row's own reward type. bindItem stores each row's index in its
 * view tag so onClick can pass it to the listener set through setOnItemClickListener.
 */
package com.taldetor.haidiaoyouque.ui.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.user.TaskCenterBean;
import com.taldetor.haidiaoyouque.common.ImageLoader2;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;

import java.util.List;

public class TaskCompletedAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter implements View.OnClickListener
{
    /**
     * Kept by reference and must be non-null; getAdapterItemCount returns its size.
     */
    public List<TaskCenterBean> rows = null;

    private ItemClickListener onItemClickListener = null;

    /**
     * Adapter-wide switch for the status text, not the per-row reward type: 1 gives the first
     * label to every row, any other value gives the second.
     */
    private int rewardType;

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
        // Safe cast because both holder factories return TaskCompletedViewHolder.
        bindItem((TaskCompletedViewHolder) itemHolder, position, isItem);
    }

    public TaskCompletedAdapter(int rewardType,List<TaskCenterBean> data) {
        this.rows = data;
        this.rewardType = rewardType;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener)
    { this.onItemClickListener = onItemClickListener; }

    public TaskCompletedViewHolder createItemHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Every row uses this one layout; viewType and isItem are ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_completed, parent, false);

        view.setOnClickListener(this);

        return new TaskCompletedViewHolder(view,true);
    }

    public void bindItem(TaskCompletedViewHolder viewHolder, int position, boolean isItem) {

        // Refreshed on each bind so a recycled view reports its current position.
        viewHolder.itemView.setTag(position);
        TaskCenterBean row = rows.get(position);
        viewHolder.contentText.setText(row.getContent());

        if(rewardType == 1)
        {
            viewHolder.statusText.setText("已完成");
        }
        else
        {
            viewHolder.statusText.setText("已过期");
        }

        // Each of the three reward types has its own label and unit, e.g. type 1 with value 2
        // shows the multiplier form with 2; any other type sets no text, so the view keeps its
        // layout or previously bound text.
        if(row.getRewardtype() == 0)
        {
            viewHolder.valueText.setText("绩效 ("+row.getRewardvalue()+"渔贝)") ;
        }
        else if(row.getRewardtype() == 1)
        {
            viewHolder.valueText.setText("倍数卡 ("+row.getRewardvalue()+"倍)") ;

        }
        else if(row.getRewardtype() == 2)
        {
            viewHolder.valueText.setText("数值卡 ("+row.getRewardvalue()+"元)") ;
        }

        // Every row shows the same avatar, the signed-in user's, so getUserInfo() on the app
        // instance must be non-null while the list binds.
        ImageLoader2.displayImage(viewHolder.headImage, HaidiaoyouqueApp.getInstance().getUserInfo().getAvatar());
    }

    public TaskCompletedViewHolder createHolder(View v) {
        // Bare wrapper with null child views; only item holders are bound.
        return new TaskCompletedViewHolder(v,false);
    }

    @Override
    public int getAdapterItemCount() {
        return rows.size();
    }

    @Override
    public void onClick(View v)
    {
        // Unboxes the Integer tag that bindItem stored.
        if (onItemClickListener != null)
        { onItemClickListener.onItemClick(v,(int)v.getTag()); }
    }

    public static class TaskCompletedViewHolder extends RecyclerView.ViewHolder
    {
        ImageView headImage;

        TextView contentText;

        TextView statusText;

        TextView valueText;

        /**
         * isItem false leaves all four view fields null.
         */
        public TaskCompletedViewHolder(View view,boolean isItem) {
            super(view);
            if(isItem){
                headImage = view.findViewById(R.id.iv_user_head);
                contentText = view.findViewById(R.id.tv_content);
                statusText = view.findViewById(R.id.tv_status);
                valueText = view.findViewById(R.id.tv_value);
            }

        }
    }
}
