/*
 * Binds a list of Rank entries to ranking rows in a RecyclerView built on the refresh-view
 * library's BaseRecyclerAdapter. onCreateViewHolder inflates each row, makes the adapter itself
 * the row's click listener and looks up the child views. onBindViewHolder fills those views from
 * the entry at that position and stores the position as the view's tag. onClick reads the tag back
 * and passes it to the ItemClickListener, if one was set. The first three rows show a medal image
 * in place of the rank text.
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
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Rank;
import com.taldetor.haidiaoyouque.common.ImageLoader2;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;

import java.util.List;

public class RankingAdapter extends BaseRecyclerAdapter<RankingAdapter.RankingViewHolder> implements View.OnClickListener {

	/**
	 * The adapter keeps this list and reads it on every count and bind, so changes the owner makes
	 * appear once the adapter is notified.
	 */
	public List<Rank> rankList = null;
	private ItemClickListener itemClickListener = null;
	private Context context;
	public RankingAdapter(Context context, List<Rank> rankList) {
		this.rankList = rankList;
		this.context = context;
	}
	
	public void setOnItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	@Override
	public RankingViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ranking, viewGroup, false);
		// One listener, the adapter, serves every row; rows are told apart only by the position
		// tag set in onBindViewHolder.
		itemView.setOnClickListener(this);
		return new RankingViewHolder(itemView, true);
	}

	@Override
	public void onBindViewHolder(RankingViewHolder viewHolder, int position, boolean isItem) {
		// Set on every bind because holders are reused: a view first bound at position 2 and later
		// at 7 must report 7 when clicked.
		viewHolder.itemView.setTag(position);
		Rank rank = rankList.get(position);
		viewHolder.nameView.setText(rank.getUsername());
		viewHolder.rankView.setText(rank.getRank());
		viewHolder.valueView.setText(rank.getNowvalue());
		viewHolder.signView.setText(rank.getSign());
		ImageLoader2.displayImage(viewHolder.avatarView, rank.getAvatar());
		
		// Both views are set in every branch because a reused holder keeps the visibility from its
		// previous position; a row moved from position 1 to 5 hides the medal and shows the rank
		// text again.
		if (position == 0) {
			viewHolder.indexView.setVisibility(View.VISIBLE);
			viewHolder.indexView.setImageResource(R.mipmap.icon_rank_1);
			viewHolder.rankView.setVisibility(View.GONE);
		} else if (position == 1) {
			viewHolder.indexView.setVisibility(View.VISIBLE);
			viewHolder.indexView.setImageResource(R.mipmap.icon_rank_2);
			viewHolder.rankView.setVisibility(View.GONE);
		} else if (position == 2) {
			viewHolder.indexView.setVisibility(View.VISIBLE);
			viewHolder.indexView.setImageResource(R.mipmap.icon_rank_3);
			viewHolder.rankView.setVisibility(View.GONE);
		} else {
			viewHolder.indexView.setVisibility(View.GONE);
			viewHolder.rankView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds a holder without looking up child views, so all its view fields stay null; only
	 * holders made in onCreateViewHolder can be bound.
	 */
	@Override
	public RankingViewHolder getViewHolder(View view) {
		return new RankingViewHolder(view, false);
	}

	@Override
	public int getAdapterItemCount() {
		return rankList.size();
	}

	/**
	 * The cast reads the tag written by the last bind of this view; with no listener set the click
	 * does nothing.
	 */
	@Override
	public void onClick(View v) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(v, (Integer) v.getTag());
		}
	}
	
	public static class RankingViewHolder extends RecyclerView.ViewHolder {
		TextView nameView;
		TextView rankView;
		ImageView avatarView;
		TextView valueView;
		TextView signView;
		ImageView indexView;

		/**
		 * When isItem is false, the lookups are skipped and every field stays null.
		 */
		public RankingViewHolder(View itemView, boolean isItem) {
			super(itemView);
			
			if (isItem) {
				rankView = (TextView) itemView.findViewById(R.id.tv_ranking_num);
				nameView = (TextView) itemView.findViewById(R.id.name);
				valueView = (TextView) itemView.findViewById(R.id.tv_origin_rmb);
				signView = (TextView) itemView.findViewById(R.id.tv_sign);
				avatarView = (ImageView) itemView.findViewById(R.id.user_head);
				indexView = (ImageView) itemView.findViewById(R.id.iv_num_index);
			}
		}
	}
}
