/*
 * Lists withdrawal records, each showing a formatted time, the amount and a labelled tax value.
 * Rows are inflated with the adapter registered as their click listener. Binding copies one record
 * into the row and stores its position as the tag, which onClick later forwards to the
 * ItemClickListener if one is set.
 */
package com.taldetor.haidiaoyouque.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.WithdrawalsRecord;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;

import java.util.List;

public class WithdrawalsRecordAdapter extends BaseRecyclerAdapter<WithdrawalsRecordAdapter.WithdrawalsViewHolder> implements View.OnClickListener {

	public List<WithdrawalsRecord> records = null;
	private ItemClickListener itemClickListener = null;
	private Context context;
	public WithdrawalsRecordAdapter(Context context, List<WithdrawalsRecord> records) {
		this.records = records;
		this.context = context;
	}
	
	public void setOnItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	@Override
	public WithdrawalsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_withdrawals_record, viewGroup, false);
		// One listener covers every row; the tapped record is identified by the position tag.
		itemView.setOnClickListener(this);
		return new WithdrawalsViewHolder(itemView, true);
	}

	@Override
	public void onBindViewHolder(WithdrawalsViewHolder viewHolder, int position, boolean isItem) {
		// Written on each bind so reused rows report their current position.
		viewHolder.itemView.setTag(position);
		WithdrawalsRecord withdrawalsRecord = records.get(position);
		// getTime() is parsed with Long.valueOf, so it must be a decimal number string or binding
		// throws NumberFormatException.
		viewHolder.timeView.setText(AppUtils.formatTime(Long.valueOf(withdrawalsRecord.getTime()), "yyyy-MM-dd HH:mm:ss"));
		// The amount is shown as returned, with no formatting.
		viewHolder.rmbView.setText(withdrawalsRecord.getRmb());
		// The tax amount follows a Chinese "Tax amount:" label.
		viewHolder.taxView.setText("税额：" + withdrawalsRecord.getDecrmb());
	}

	@Override
	public WithdrawalsViewHolder getViewHolder(View view) {
		return new WithdrawalsViewHolder(view, false);
	}

	@Override
	public int getAdapterItemCount() {
		return records.size();
	}

	@Override
	public void onClick(View v) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(v, (Integer) v.getTag());
		}
	}
	
	public static class WithdrawalsViewHolder extends RecyclerView.ViewHolder {
		TextView timeView;
		TextView rmbView;
		TextView taxView;
		

		/**
		 * The three text views are found only when isItem is true.
		 */
		public WithdrawalsViewHolder(View itemView, boolean isItem) {
			super(itemView);
			
			if (isItem) {
				rmbView = (TextView) itemView.findViewById(R.id.tv_rmb);
				timeView = (TextView) itemView.findViewById(R.id.time);
				taxView = (TextView) itemView.findViewById(R.id.tv_shuie);
			}
		}
	}
}
