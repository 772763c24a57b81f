/*
 * Lists system messages, each with a formatted timestamp, its text, an optional picture and an
 * icon chosen by message type. onCreateViewHolder inflates the row and makes the adapter its click
 * listener. onBindViewHolder fills the row and tags it with its position. onClick passes that
 * position on to an ItemClickListener when the field is not null.
 */
package com.taldetor.haidiaoyouque.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.SysMsg;
import com.taldetor.haidiaoyouque.common.ImageLoader2;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;

import java.util.List;

public class SysMsgAdapter extends BaseRecyclerAdapter<SysMsgAdapter.SysMsgViewHolder> implements View.OnClickListener {

	public List<SysMsg> messages = null;
	private ItemClickListener itemClickListener = null;
	private Context context;
	public SysMsgAdapter(Context context, List<SysMsg> messages) {
		this.messages = messages;
		this.context = context;
	}
	
	@Override
	public SysMsgViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_system_msg, viewGroup, false);
		// The adapter handles clicks for all rows and finds the tapped entry from the position
		// tag.
		itemView.setOnClickListener(this);
		return new SysMsgViewHolder(itemView, true);
	}

	@Override
	public void onBindViewHolder(SysMsgViewHolder viewHolder, int position, boolean isItem) {
		// Written on each bind so a recycled row reports the position it currently shows.
		viewHolder.itemView.setTag(position);
		SysMsg sysMsg = messages.get(position);
		// The creation time is rendered with the pattern year-month-day hour:minute:second.
		viewHolder.timeView.setText(AppUtils.formatTime(sysMsg.getCreatetime(), "yyyy-MM-dd HH:mm:ss"));
		viewHolder.contentView.setText(sysMsg.getTxt());
		// TextUtils.isEmpty treats null and "" alike, so a message with no image hides the picture
		// view; visibility is set in both cases to reset recycled rows.
		if (!TextUtils.isEmpty(sysMsg.getImage())) {
			viewHolder.imageView.setVisibility(View.VISIBLE);
			ImageLoader2.displayImageNoRadius(viewHolder.imageView, sysMsg.getImage());
		} else {
			viewHolder.imageView.setVisibility(View.GONE);
		}
		
		// Types 0 to 3 each select their own icon; any other value sets no image, so the view
		// keeps what it showed before.
		if (sysMsg.getIcontype() == 0) {
			viewHolder.headerView.setImageResource(R.mipmap.icon_msg_type_0);
		} else if (sysMsg.getIcontype() == 1) {
			viewHolder.headerView.setImageResource(R.mipmap.icon_msg_type_1);
		} else if (sysMsg.getIcontype() == 2) {
			viewHolder.headerView.setImageResource(R.mipmap.icon_msg_type_2);
		} else if (sysMsg.getIcontype() == 3) {
			viewHolder.headerView.setImageResource(R.mipmap.icon_msg_type_3);
		}
	}

	@Override
	public SysMsgViewHolder getViewHolder(View view) {
		return new SysMsgViewHolder(view, false);
	}

	@Override
	public int getAdapterItemCount() {
		return messages.size();
	}

	@Override
	public void onClick(View v) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(v, (Integer) v.getTag());
		}
	}
	
	public static class SysMsgViewHolder extends RecyclerView.ViewHolder {
		TextView timeView;
		TextView contentView;
		ImageView headerView;
		ImageView imageView;

		/**
		 * The four child views are found only when isItem is true.
		 */
		public SysMsgViewHolder(View itemView, boolean isItem) {
			super(itemView);
			
			if (isItem) {
				timeView = (TextView) itemView.findViewById(R.id.time);
				contentView = (TextView) itemView.findViewById(R.id.content);
				headerView = (ImageView) itemView.findViewById(R.id.cs_header);
				imageView = (ImageView) itemView.findViewById(R.id.image);
			}
		}
	}
}
