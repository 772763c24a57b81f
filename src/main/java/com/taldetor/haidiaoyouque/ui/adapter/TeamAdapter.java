/*
 * Displays team members as rows with avatar, name, level text and a labelled join time. Each row
 * is inflated once, with the adapter as its click listener. Each bind copies one Team entry into
 * the row and stores its position as the tag, which onClick forwards to the ItemClickListener.
 */
package com.taldetor.haidiaoyouque.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Team;
import com.taldetor.haidiaoyouque.common.ImageLoader2;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;

import java.util.List;

public class TeamAdapter extends BaseRecyclerAdapter<TeamAdapter.TeamViewHolder> implements View.OnClickListener {

	public List<Team> teams = null;
	private ItemClickListener itemClickListener = null;
	private Context context;
	public TeamAdapter(Context context, List<Team> teams) {
		this.teams = teams;
		this.context = context;
	}
	
	public void setOnItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	@Override
	public TeamViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_team, viewGroup, false);
		// All rows share this listener and are told apart by the tag set in onBindViewHolder.
		itemView.setOnClickListener(this);
		return new TeamViewHolder(itemView, true);
	}

	@Override
	public void onBindViewHolder(TeamViewHolder viewHolder, int position, boolean isItem) {
		// Updated on every bind so a recycled row reports its present position.
		viewHolder.itemView.setTag(position);
		Team team = teams.get(position);
		viewHolder.nameView.setText(team.getUsername());
		viewHolder.statusView.setText(team.getLevel());
		// Long.valueOf requires getTime() to be a decimal number string; anything else throws
		// NumberFormatException during binding. The text is prefixed with a Chinese "Time:" label.
		viewHolder.timeView.setText("时间：" + AppUtils.formatTime(Long.valueOf(team.getTime()), "yyyy-MM-dd HH:mm:ss"));
		ImageLoader2.displayImage(viewHolder.avatarView, team.getAvatar());
	}

	@Override
	public TeamViewHolder getViewHolder(View view) {
		return new TeamViewHolder(view, false);
	}

	@Override
	public int getAdapterItemCount() {
		return teams.size();
	}

	@Override
	public void onClick(View v) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(v, (Integer) v.getTag());
		}
	}
	
	public static class TeamViewHolder extends RecyclerView.ViewHolder {
		TextView nameView;
		TextView timeView;
		TextView statusView;
		ImageView avatarView;

		/**
		 * isItem false leaves all four view fields null.
		 */
		public TeamViewHolder(View itemView, boolean isItem) {
			super(itemView);
			
			if (isItem) {
				avatarView = (ImageView) itemView.findViewById(R.id.user_head);
				nameView = (TextView) itemView.findViewById(R.id.tv_name);
				timeView = (TextView) itemView.findViewById(R.id.tv_time);
				statusView = (TextView) itemView.findViewById(R.id.tv_status);
			}
		}
	}
}
