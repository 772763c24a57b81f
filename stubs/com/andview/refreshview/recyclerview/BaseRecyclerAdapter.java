// Stand-in for XRefreshView's BaseRecyclerAdapter (XRefreshView is not served). A RecyclerView
// adapter whose subclasses supply only their data rows; this class adds an optional header view
// (setHeaderView) at the top and the custom load-more view (setCustomLoadMoreView) as the last row,
// and passes data positions to the subclass without them.
package com.andview.refreshview.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IFooterCallBack;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private View headerView;
    private View footerView;
    private XRefreshView refreshView;

    /** Wraps a header or footer view (which arrive already built) in the subclass's holder. */
    public abstract VH getViewHolder(View view);

    /** Creates the holder of a data row; isItem is always true here. */
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    /** Binds data row {@code position} (counted without the header); isItem is always true. */
    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    /** Number of data rows, without header or footer. */
    public abstract int getAdapterItemCount();

    /** View type of data row {@code position}; override for several row kinds. */
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    /**
     * Sets the load-more footer shown as the last row while the XRefreshView holding the list
     * allows load-more. The view must implement {@link IFooterCallBack}.
     */
    public void setCustomLoadMoreView(View footer) {
        if (footer != null && !(footer instanceof IFooterCallBack)) {
            throw new IllegalArgumentException("the load-more view must implement IFooterCallBack");
        }
        footerView = footer;
        if (refreshView != null) {
            refreshView.onFooterChanged();
        }
        notifyDataSetChanged();
    }

    public View getCustomLoadMoreView() {
        return footerView;
    }

    /** Inflates {@code layoutId} (with the list as parent) as the first row and returns it. */
    public View setHeaderView(int layoutId, RecyclerView recyclerView) {
        headerView = LayoutInflater.from(recyclerView.getContext()).inflate(layoutId, recyclerView, false);
        notifyDataSetChanged();
        return headerView;
    }

    /** 1 when there is a header row, else 0: the adapter position of data row 0. */
    public int getStart() {
        return headerView == null ? 0 : 1;
    }

    public boolean isHeader(int position) {
        return headerView != null && position == 0;
    }

    public boolean isFooter(int position) {
        return isFooterShown() && position == getItemCount() - 1;
    }

    private boolean isFooterShown() {
        return footerView != null && (refreshView == null || refreshView.isPullLoadEnable());
    }

    @Override
    public final int getItemCount() {
        return getStart() + getAdapterItemCount() + (isFooterShown() ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        return getAdapterItemViewType(position - getStart());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return getViewHolder(detached(headerView));
        }
        if (viewType == TYPE_FOOTER) {
            return getViewHolder(detached(footerView));
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position) || isFooter(position)) {
            return;
        }
        onBindViewHolder((VH) holder, position - getStart(), true);
    }

    /** Header and footer take a whole row in a grid; an XRefreshView parent is told of the adapter. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeader(position) || isFooter(position) ? grid.getSpanCount() : inner.getSpanSize(position);
                }
            });
        }
        ViewParent parent = recyclerView.getParent();
        if (parent instanceof XRefreshView) {
            ((XRefreshView) parent).attachAdapter(recyclerView);
        }
    }

    /** Called by XRefreshView when it starts managing this adapter's list. */
    public void setXRefreshView(XRefreshView view) {
        refreshView = view;
    }

    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup && !(view.getParent() instanceof RecyclerView)) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
