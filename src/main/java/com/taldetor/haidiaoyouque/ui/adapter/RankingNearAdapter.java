/*
 * Binds a list of Rank entries to nearby-ranking rows, which show the same fields as the plain
 * ranking list plus a distance text. onCreateViewHolder inflates the row layout, registers the
 * adapter as the row's click listener and looks up the children. onBindViewHolder copies the
 * entry's fields into them and tags the row with its position. onClick passes that position to the
 * ItemClickListener when one is set. Positions 0 to 2 get medal images and hide the rank number.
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

public class RankingNearAdapter extends BaseRecyclerAdapter<RankingNearAdapter.RankingNearViewHolder> implements View.OnClickListener {

	/**
	 * Read directly for the item count and for each bind, so it must hold at least position + 1
	 * entries whenever a row is bound.
	 */
	public List<Rank> rankList = null;
	private ItemClickListener itemClickListener = null;
	private Context context;
	public RankingNearAdapter(Context context, List<Rank> rankList) {
		this.rankList = rankList;
		this.context = context;
	}
	
	public void setOnItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	@Override
	public RankingNearViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ranking_near, viewGroup, false);
		// The adapter acts as the single click handler for all rows and relies on the position tag
		// to know which one was tapped.
		itemView.setOnClickListener(this);
		return new RankingNearViewHolder(itemView, true);
	}

	@Override
	public void onBindViewHolder(RankingNearViewHolder viewHolder, int position, boolean isItem) {
		// Refreshed on each bind so that a recycled row reports its current position, not the one
		// it was created for.
		viewHolder.itemView.setTag(position);
		Rank rank = rankList.get(position);
		viewHolder.nameView.setText(rank.getUsername());
		viewHolder.rankView.setText(rank.getRank());
		viewHolder.valueView.setText(rank.getNowvalue());
		viewHolder.signView.setText(rank.getSign());
		// Distance is the one field this row has that the plain ranking row lacks; it comes from
		// getDis().
		viewHolder.distanceView.setText(rank.getDis());
		ImageLoader2.displayImage(viewHolder.avatarView, rank.getAvatar());
		
		// Each branch sets both indexView and rankView, because a recycled holder would otherwise
		// keep the visibility from its previous position. For example, a row reused from position
		// 0 at position 4 hides the medal and shows the rank text.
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
	 * Creates a holder whose view fields are never looked up, so binding one would fail on null
	 * fields.
	 */
	@Override
	public RankingNearViewHolder getViewHolder(View view) {
		return new RankingNearViewHolder(view, false);
	}

	@Override
	public int getAdapterItemCount() {
		return rankList.size();
	}

	/**
	 * The position comes from the tag set at bind time; if no listener was registered, the tap is
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(v, (Integer) v.getTag());
		}
	}
	
	public static class RankingNearViewHolder extends RecyclerView.ViewHolder {
		TextView nameView;
		TextView rankView;
		ImageView avatarView;
		TextView valueView;
		TextView signView;
		TextView distanceView;
		ImageView indexView;

		/**
		 * Lookups run only when isItem is true; otherwise all seven fields remain null.
		 */
		public RankingNearViewHolder(View itemView, boolean isItem) {
			super(itemView);
			
			if (isItem) {
				rankView = (TextView) itemView.findViewById(R.id.tv_ranking_num);
				nameView = (TextView) itemView.findViewById(R.id.name);
				valueView = (TextView) itemView.findViewById(R.id.tv_origin_rmb);
				signView = (TextView) itemView.findViewById(R.id.tv_sign);
				distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
				avatarView = (ImageView) itemView.findViewById(R.id.user_head);
				indexView = (ImageView) itemView.findViewById(R.id.iv_num_index);
			}
		}
	}
}
