/*
 * Lists unfinished TaskCenterBean rows as RecyclerView items from item_task_uncomplete, each
 * showing the task content, progress toward the target amount, time left and the reward. Every row
 * shows the signed-in user's avatar, read from the app singleton. bindItem stores the row index in
 * the item view's tag, and onClick passes it to the listener set through setOnItemClickListener.
 * The rows list is used as given by the caller.
 */
package com.taldetor.haidiaoyouque.ui.adapter.list;

import android.content.Context;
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

public class TaskUncompletedAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter implements View.OnClickListener
{
    /**
     * Must be non-null; its size is the row count and each bind position indexes into it.
     */
    public List<TaskCenterBean> rows = null;

    private ItemClickListener onItemClickListener = null;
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
        // Cast holds because both factories create TaskUncompletedViewHolder.
        bindItem((TaskUncompletedViewHolder) itemHolder, position, isItem);
    }

    public TaskUncompletedAdapter(Context context,List<TaskCenterBean> data) {
        this.rows = data;
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener)
    { this.onItemClickListener = onItemClickListener; }

    public TaskUncompletedViewHolder createItemHolder(ViewGroup parent, int viewType, boolean isItem) {
        // One layout for all rows; viewType and isItem are not used.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_uncomplete, parent, false);

        view.setOnClickListener(this);

        // true makes the holder resolve the five child views bindItem writes to.
        return new TaskUncompletedViewHolder(view,true);
    }

    public void bindItem(TaskUncompletedViewHolder viewHolder, int position, boolean isItem) {

        // Updated on every bind so a recycled row reports its current index on click.
        viewHolder.itemView.setTag(position);
        TaskCenterBean row = rows.get(position);

        // Needs getUserInfo() to be non-null; the avatar is the same for every row.
        ImageLoader2.displayImage(viewHolder.headImage, HaidiaoyouqueApp.getInstance().getUserInfo().getAvatar());
        viewHolder.nicknameText.setText(row.getContent());
        // Current amount over target, e.g. 30 and 100 give "30/100".
        viewHolder.progressText.setText(row.getNowtaskrmb() + "/" + row.getTaskrmb());
        // The type picks the unit for the remaining-time number: 0 hours, 1 weeks, 2 months, e.g.
        // type 1 with typenum 3 shows 3 with the week unit; other types set no text.
        if(row.getType() == 0)
        {
            viewHolder.leftTimeText.setText("剩余时间"+row.getTypenum()+"小时");
        }
        else if(row.getType() == 1)
        {
            viewHolder.leftTimeText.setText("剩余时间"+row.getTypenum()+"周");
        }
        else if(row.getType() == 2)
        {
            viewHolder.leftTimeText.setText("剩余时间"+row.getTypenum()+"月");
        }

        // Reward text follows the same three-way mapping as the completed-task list; unmatched
        // types leave the previous text in place.
        if(row.getRewardtype() == 0)
        {
            viewHolder.integralText.setText("绩效 ("+row.getRewardvalue()+"渔贝)") ;
        }
        else if(row.getRewardtype() == 1)
        {
            viewHolder.integralText.setText("倍数卡 ("+row.getRewardvalue()+"倍)") ;

        }
        else if(row.getRewardtype() == 2)
        {
            viewHolder.integralText.setText("数值卡 ("+row.getRewardvalue()+"元)") ;
        }
    }

    public TaskUncompletedViewHolder createHolder(View v) {
        // Holder without view lookups, used for views handed in by the base class.
        return new TaskUncompletedViewHolder(v,false);
    }

    @Override
    public int getAdapterItemCount() {
        return rows.size();
    }

    @Override
    public void onClick(View v)
    {
        // The tag holds the Integer position written by bindItem.
        if (onItemClickListener != null)
        { onItemClickListener.onItemClick(v,(int)v.getTag()); }
    }

    public static class TaskUncompletedViewHolder extends RecyclerView.ViewHolder
    {
        ImageView headImage;

        TextView nicknameText;

        TextView integralText;

        TextView progressText;

        TextView leftTimeText;

        /**
         * Only item holders look up their children; otherwise the fields stay null.
         */
        public TaskUncompletedViewHolder(View view,boolean isItem) {
            super(view);
            if(isItem){
                headImage = view.findViewById(R.id.iv_user_head);
                nicknameText = view.findViewById(R.id.tv_nickname);
                integralText = view.findViewById(R.id.tv_integral);
                progressText = view.findViewById(R.id.tv_progress);
                leftTimeText = view.findViewById(R.id.tv_left_time);
            }

        }
    }
}
