// Stand-in for XRefreshView's footer callback (XRefreshView is not served): the states a custom
// load-more footer view is told about. A footer given to
// BaseRecyclerAdapter.setCustomLoadMoreView must be a View that implements this.
package com.andview.refreshview.callback;

public interface IFooterCallBack {
    /** More can be loaded (scroll to the end, or tap the footer when auto load-more is off). */
    void onStateReady();

    /** A load-more is running. */
    void onStateRefreshing();

    /** A load-more ended (stopLoadMore). */
    void onStateFinish(boolean success);

    /** Everything is loaded (setLoadComplete(true)); nothing more will be asked for. */
    void onStateComplete();
}
