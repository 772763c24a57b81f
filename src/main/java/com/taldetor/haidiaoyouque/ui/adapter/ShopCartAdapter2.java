/*
 * Shows shopping-cart entries with name, price, spec, quantity, picture and a selection checkbox,
 * and switches between a plain quantity label and plus/minus controls according to editMode.
 * Quantity changes are not applied here: the plus and minus buttons report the position and
 * direction to an OnEditClickListener, which owns the update. Selection is toggled directly on the
 * shared list, followed by a full rebind. Each bind rescans the whole list and tells an
 * OnRefreshListener whether every entry is selected.
 */
package com.taldetor.haidiaoyouque.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.ShopCart;
import com.taldetor.haidiaoyouque.common.ImageLoader2;

import java.util.List;

public class ShopCartAdapter2 extends BaseRecyclerAdapter<ShopCartAdapter2.ShopCartViewHolder> {

	private Context context;
	private List<ShopCart> shopCarts;
	private OnDeleteClickListener deleteListener;
	/**
	 * Read only during binding, so a change through setEditMode shows on rows after the caller
	 * triggers a rebind, for example with notifyDataSetChanged().
	 */
	private boolean editMode = false;
	private OnEditClickListener editListener;
	private OnRefreshListener refreshListener;
	private View headerView;
	
	
	public ShopCartAdapter2(Context context, List<ShopCart> data) {
		super();
		this.context = context;
		this.shopCarts = data;
	}
	

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}
	
	public boolean isEditMode() {
		return editMode;
	}
	
	@Override
	public ShopCartViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
		// Inflates with the adapter's own context rather than the parent's.
		View v = LayoutInflater.from(context).inflate(R.layout.item_shopcart, parent, false);
		return new ShopCartViewHolder(v, true);
	}

	@Override
	public void onBindViewHolder(ShopCartViewHolder viewHolder, final int position, boolean isItem) {
		ShopCart shopCart = shopCarts.get(position);
		viewHolder.nameView.setText(shopCart.getName());
		// The price is stored in hundredths and divided by 100.0 before formatting, so 1999 is
		// shown from 19.99.
		viewHolder.priceView.setText("¥" + AppUtils.formatMoneyTrimmed(shopCart.getPrice() / 100.0));
		viewHolder.specView.setText(shopCart.getSpec());
		viewHolder.numView.setText("X " + shopCart.getAmount());
		// Concatenating with an empty string turns the int amount into text for the edit-mode
		// counter.
		viewHolder.amountView.setText("" + shopCart.getAmount());
		ImageLoader2.displayImageNoRadius(viewHolder.picView, shopCart.getPicUrl());
		
		// Both views are set in each branch, so a recycled row always matches the current mode.
		if (editMode) {
			viewHolder.amountLayout.setVisibility(View.VISIBLE);
			viewHolder.numView.setVisibility(View.GONE);
		} else {
			viewHolder.amountLayout.setVisibility(View.GONE);
			viewHolder.numView.setVisibility(View.VISIBLE);
		}
		
		// Scans every entry on each bind: the result is true only if all are selected, e.g. flags
		// [true, false, true] stop at index 1 with false. An empty list leaves it false.
		if (refreshListener != null) {
			boolean isSelectAll = false;
			for (int i = 0; i < shopCarts.size(); i++) {
				if (shopCarts.get(i).isSelect()) {
					isSelectAll = true;
				} else {
					isSelectAll = false;
					break;
				}
			}
			refreshListener.onAllSelectChanged(isSelectAll);
		}

		// The position is captured when the row is bound, so the click refers to that index in the
		// list.
		viewHolder.minusView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an amount above 1 is reported, so the minus button never asks to go below
				// 1.
				if (shopCarts.get(position).getAmount() > 1) {
					int num = shopCarts.get(position).getAmount() - 1;
					if (editListener != null) {
						editListener.onAmountChanged(position, false);
					}
				}
			}
		});

		// Unlike minus, plus is reported with no upper bound.
		viewHolder.addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = shopCarts.get(position).getAmount() + 1;
				if (editListener != null) {
					editListener.onAmountChanged(position, true);
				}
			}
		});

		// The checkbox image is chosen from the flag on every bind, so a reused row cannot keep
		// another entry's state.
		if (shopCarts.get(position).isSelect()) {
			viewHolder.selectView.setImageDrawable(context.getResources().getDrawable(R.mipmap.shopcart_selected));
		} else {
			viewHolder.selectView.setImageDrawable(context.getResources().getDrawable(R.mipmap.shopcart_unselected));
		}

		viewHolder.selectView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the flag in the shared list, then calls notifyDataSetChanged() to refresh.
				shopCarts.get(position).setSelect(!shopCarts.get(position).isSelect());
				// Rebinding also reruns the select-all scan above, so the refresh listener hears
				// the new state right away.
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public ShopCartViewHolder getViewHolder(View view) {
		return new ShopCartViewHolder(view, false);
	}

	@Override
	public int getAdapterItemCount() {
		// A null list counts as empty, and one extra row is counted when headerView is set.
		int count = shopCarts == null ? 0 : shopCarts.size();
		count = headerView != null ? count + 1 : count;
		return count;
	}

	class ShopCartViewHolder extends RecyclerView.ViewHolder {
		//商品名称
		private TextView nameView;
		//商品图片
		private ImageView picView;
		private TextView priceView;
		//数量
		private TextView numView;
		//商品规格
		private TextView specView;
		private ImageView minusView;
		private TextView amountView;
		private ImageView addView;
		private ImageView selectView;
		private LinearLayout amountLayout;
		
		/**
		 * With isItem false, no children are looked up and every field stays null.
		 */
		public ShopCartViewHolder(View view, boolean isItem) {
			super(view);
			if (isItem) {
				selectView = (ImageView) view.findViewById(R.id.iv_item_shopcart_clothselect);
				picView = (ImageView) view.findViewById(R.id.iv_item_shopcart_cloth_pic);
				nameView = (TextView) view.findViewById(R.id.tv_item_shopcart_clothname);
				priceView = (TextView) view.findViewById(R.id.tv_price);
				numView = (TextView) view.findViewById(R.id.tv_num);
				specView = (TextView) view.findViewById(R.id.tv_item_spce);
				minusView = (ImageView) view.findViewById(R.id.iv_item_shopcart_cloth_minus);
				amountView = (TextView) view.findViewById(R.id.et_item_shopcart_cloth_num);
				addView = (ImageView) view.findViewById(R.id.iv_item_shopcart_cloth_add);
				amountLayout = (LinearLayout) view.findViewById(R.id.ll_number);
			}
		}
	}

	


	public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
		this.deleteListener = onDeleteClickListener;
	}
	
	public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
		this.editListener = onEditClickListener;
	}
	
	/**
	 * The listener is called from every onBindViewHolder, so it may run many times per refresh.
	 */
	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.refreshListener = onRefreshListener;
	}

	/**
	 * add is true for the plus button and false for the minus button; the receiver changes the
	 * amount and rebinds.
	 */
	public interface OnEditClickListener {
		void onAmountChanged(int position, boolean add);
	}
	
	public interface OnDeleteClickListener {
		
	}
	
	public interface OnRefreshListener {
		void onAllSelectChanged(boolean isAllSelect);
	}
}
