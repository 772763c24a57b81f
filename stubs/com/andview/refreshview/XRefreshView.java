// Stand-in for XRefreshView (com.andview.refreshview, not served): a vertical container holding one
// content view (a RecyclerView in this app), an optional custom header shown while refreshing and an
// optional empty view shown instead of the content while the list has no rows. A downward drag when
// the content is at its top, or startRefresh(), asks the listener to refresh; scrolling to the end
// of the list (or tapping the footer when auto load-more is off), or startLoadMore(), asks it to
// load more. The footer is the adapter's custom load-more view (BaseRecyclerAdapter).
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

public class XRefreshView extends LinearLayout {

    /** What the view asks of its user. */
    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    /** Listener with empty bodies; apps override the no-argument {@link #onRefresh()} and onLoadMore. */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        public void onRefresh() {
        }

        @Override
        public void onRefresh(boolean isPullDown) {
            onRefresh();
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    private XRefreshViewListener listener;
    private View headerView;
    private View emptyView;
    private RecyclerView observedList;
    private RecyclerView.Adapter<?> observedAdapter;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean autoLoadMore = true;
    private boolean moveForHorizontal;
    private int pinnedTime;

    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadComplete;

    private final int touchSlop;
    private final int refreshDistance;
    private float downX;
    private float downY;
    private boolean pulling;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Without a footer to tap, reaching the end is the only way to ask for more.
            boolean endTriggers = autoLoadMore || footer() == null;
            if (dy > 0 && endTriggers && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    private final Runnable hideHeader = new Runnable() {
        @Override
        public void run() {
            if (headerView != null && !refreshing) {
                headerView.setVisibility(GONE);
                ((IHeaderCallBack) headerView).onStateNormal();
            }
        }
    };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setXRefreshViewListener(XRefreshViewListener l) {
        listener = l;
    }

    /** Milliseconds the header stays after stopRefresh before it hides. */
    public void setPinnedTime(int time) {
        pinnedTime = Math.max(0, time);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        if (pullLoadEnable == enable) {
            return;
        }
        pullLoadEnable = enable;
        if (observedAdapter != null) {
            observedAdapter.notifyDataSetChanged(); // the footer row comes or goes
        }
    }

    public boolean isPullLoadEnable() {
        return pullLoadEnable;
    }

    /** true: reaching the end of the list loads more; false: the footer must be tapped. */
    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
        onFooterChanged();
    }

    /** true: mostly-sideways drags are left to the content (pagers, sliders) instead of pulling. */
    public void setMoveForHorizontal(boolean allow) {
        moveForHorizontal = allow;
    }

    /** The header must be a View implementing {@link IHeaderCallBack}; it shows while refreshing. */
    public void setCustomHeaderView(View header) {
        if (!(header instanceof IHeaderCallBack)) {
            throw new IllegalArgumentException("the header view must implement IHeaderCallBack");
        }
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setVisibility(refreshing ? VISIBLE : GONE);
        if (refreshing) {
            ((IHeaderCallBack) header).onStateRefreshing();
        } else {
            ((IHeaderCallBack) header).onStateNormal();
        }
    }

    /** Inflates the view shown instead of the content while the list has no data rows. */
    public void setEmptyView(int layoutId) {
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateEmptyView();
    }

    public View getEmptyView() {
        return emptyView;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public boolean isLoadComplete() {
        return loadComplete;
    }

    /** Starts a refresh as a completed pull would: shows the header and calls the listener. */
    public void startRefresh() {
        if (!pullRefreshEnable || refreshing || loadingMore) {
            return;
        }
        refreshing = true;
        removeCallbacks(hideHeader);
        if (headerView != null) {
            headerView.setVisibility(VISIBLE);
            ((IHeaderCallBack) headerView).onStateRefreshing();
        }
        if (listener != null) {
            listener.onRefresh(true);
        }
    }

    /** Ends a refresh; safe to call when none is running. */
    public void stopRefresh() {
        boolean wasRefreshing = refreshing;
        refreshing = false;
        if (headerView != null && (wasRefreshing || headerView.getVisibility() == VISIBLE)) {
            ((IHeaderCallBack) headerView).onStateFinish(true);
            removeCallbacks(hideHeader);
            if (pinnedTime > 0) {
                postDelayed(hideHeader, pinnedTime);
            } else {
                hideHeader.run();
            }
        }
        bindContent();
        updateEmptyView();
    }

    /** Asks the listener for more rows, as reaching the end of the list does. */
    public void startLoadMore() {
        if (!pullLoadEnable || loadingMore || refreshing || loadComplete) {
            return;
        }
        loadingMore = true;
        IFooterCallBack footer = footer();
        if (footer != null) {
            footer.onStateRefreshing();
        }
        if (listener != null) {
            listener.onLoadMore(false);
        }
    }

    /** Ends a load-more; safe to call when none is running. */
    public void stopLoadMore() {
        loadingMore = false;
        IFooterCallBack footer = footer();
        if (footer != null) {
            footer.onStateFinish(true);
            if (loadComplete) {
                footer.onStateComplete();
            } else {
                footer.onStateReady();
            }
        }
        bindContent();
        updateEmptyView();
    }

    /** true: all rows are loaded, load-more stops; false: more can be loaded again. */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        loadingMore = false;
        IFooterCallBack footer = footer();
        if (footer != null) {
            if (complete) {
                footer.onStateComplete();
            } else {
                footer.onStateReady();
            }
        }
        bindContent();
        updateEmptyView();
    }

    /** Called by BaseRecyclerAdapter when it is set on a RecyclerView that this view holds. */
    public void attachAdapter(RecyclerView list) {
        if (list == observedList && list.getAdapter() == observedAdapter) {
            return;
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        if (observedList != null && observedList != list) {
            observedList.removeOnScrollListener(scrollListener);
        }
        if (observedList != list) {
            list.addOnScrollListener(scrollListener);
        }
        observedList = list;
        observedAdapter = list.getAdapter();
        if (observedAdapter != null) {
            observedAdapter.registerAdapterDataObserver(dataObserver);
            if (observedAdapter instanceof BaseRecyclerAdapter) {
                ((BaseRecyclerAdapter<?>) observedAdapter).setXRefreshView(this);
            }
        }
        onFooterChanged();
        updateEmptyView();
    }

    /** Called by BaseRecyclerAdapter when its load-more view changes; syncs the footer's state. */
    public void onFooterChanged() {
        IFooterCallBack footer = footer();
        if (footer == null) {
            return;
        }
        View footerView = (View) footer;
        if (autoLoadMore) {
            footerView.setOnClickListener(null);
            footerView.setClickable(false);
        } else {
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
        if (loadComplete) {
            footer.onStateComplete();
        } else if (loadingMore) {
            footer.onStateRefreshing();
        } else {
            footer.onStateReady();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindContent();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (moveForHorizontal && Math.abs(dx) > Math.abs(dy)) {
                    return false;
                }
                if (dy > touchSlop && Math.abs(dy) > Math.abs(dx) && canPull()) {
                    pulling = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            // A tap on an empty part of the view (or a pull that starts here) still counts.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                return canPull();
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop && canPull()) {
                pulling = true;
            } else {
                return false;
            }
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (headerView != null) {
                    headerView.setVisibility(VISIBLE);
                    if (dy >= refreshDistance) {
                        ((IHeaderCallBack) headerView).onStateReady();
                    } else {
                        ((IHeaderCallBack) headerView).onStateNormal();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                pulling = false;
                if (dy >= refreshDistance) {
                    startRefresh();
                } else {
                    hideHeader.run();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                hideHeader.run();
                return true;
            default:
                return true;
        }
    }

    private boolean canPull() {
        if (!pullRefreshEnable || refreshing || loadingMore) {
            return false;
        }
        View content = contentView();
        return content == null || content.getVisibility() != VISIBLE || !content.canScrollVertically(-1);
    }

    /** The first child that is neither the header nor the empty view. */
    private View contentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != emptyView) {
                return child;
            }
        }
        return null;
    }

    /** Starts watching the content list's adapter (for adapters that are not BaseRecyclerAdapter). */
    private void bindContent() {
        View content = contentView();
        if (content instanceof RecyclerView && ((RecyclerView) content).getAdapter() != null) {
            attachAdapter((RecyclerView) content);
        }
    }

    private IFooterCallBack footer() {
        if (observedAdapter instanceof BaseRecyclerAdapter) {
            View view = ((BaseRecyclerAdapter<?>) observedAdapter).getCustomLoadMoreView();
            if (view instanceof IFooterCallBack) {
                return (IFooterCallBack) view;
            }
        }
        return null;
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        View content = contentView();
        int rows;
        if (observedAdapter instanceof BaseRecyclerAdapter) {
            rows = ((BaseRecyclerAdapter<?>) observedAdapter).getAdapterItemCount();
        } else if (observedAdapter != null) {
            rows = observedAdapter.getItemCount();
        } else {
            rows = 0;
        }
        boolean empty = rows == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        if (content != null) {
            content.setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
