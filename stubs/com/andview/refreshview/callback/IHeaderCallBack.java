// Stand-in for XRefreshView's header callback (XRefreshView is not served): the states a custom
// pull-to-refresh header view is told about. A header given to XRefreshView.setCustomHeaderView
// must be a View that implements this.
package com.andview.refreshview.callback;

public interface IHeaderCallBack {
    /** Idle, or pulled less than the distance that starts a refresh. */
    void onStateNormal();

    /** Pulled far enough: letting go now starts a refresh. */
    void onStateReady();

    /** A refresh is running. */
    void onStateRefreshing();

    /** The refresh ended (stopRefresh); the header hides after the pinned time. */
    void onStateFinish(boolean success);
}
