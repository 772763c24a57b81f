/*
 * Shows one paged ranking list for a single rank type inside RankingActivity, with
 * pull-to-refresh, auto load-more and a tappable empty view. Each gesture updates page and
 * loadMode and asks the activity for that page through getRankList. onRankListLoaded handles a
 * parsed response and stopLoading handles a failure. Both use the same two fields to choose
 * between replacing and appending rows and to decide which spinner to stop. The ranks list is
 * shared with the adapter and changed in place, followed by notifyDataSetChanged.
 */
package com.taldetor.haidiaoyouque.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.andview.refreshview.XRefreshView;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Rank;
import com.taldetor.haidiaoyouque.common.AppBaseHelper;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;
import com.taldetor.haidiaoyouque.ui.act.user.RankingActivity;
import com.taldetor.haidiaoyouque.ui.act.user.UserCenterActivity;
import com.taldetor.haidiaoyouque.ui.adapter.RankingAdapter;
import com.taldetor.haidiaoyouque.ui.widget.CustomFooterView;
import com.taldetor.haidiaoyouque.ui.widget.CustomGifHeader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_ranking)
public class RankListFragment extends AppBaseHelper {

    /**
     * Cast from getActivity, so this fragment must be hosted by RankingActivity; any other host
     * throws ClassCastException in onViewCreated.
     */
    private RankingActivity activity;

    @ViewInject(R.id.xrefreshview)
    private XRefreshView refreshView;

    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;

    private RankingAdapter adapter;
    /**
     * Shared with the adapter from initList on and never reassigned. It is null before
     * onViewCreated, so results must not arrive before then.
     */
    private List<Rank> ranks;
    /**
     * One-based page of the latest request. It is reset to 1 by refresh and empty-view taps and
     * raised by load-more.
     */
    private int page = 1;
    private int loadMode = 0;// 0代表刷新，1代表加载更多

    private int rankType = 0;// 排行类型

    /**
     * Call before the view is created, because the first request in initList already sends
     * rankType.
     */
    public void setRankType(int type) {
        rankType = type;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = (RankingActivity) getActivity();

        initList();
    }

    private void initList() {

        ranks = new ArrayList<>();

        recyclerView.setHasFixedSize(true);
        adapter = new RankingAdapter(activity, ranks);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setCustomLoadMoreView(new CustomFooterView(activity));

        refreshView.setPinnedTime(200);
        refreshView.setPullLoadEnable(true);
        refreshView.setMoveForHorizontal(true);
        // Auto load-more fires onLoadMore when the list is scrolled to its end, without a pull.
        refreshView.setAutoLoadMore(true);

        refreshView.setEmptyView(R.layout.layout_emptyview);
        refreshView.setCustomHeaderView(new CustomGifHeader(activity));

        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing, resetting and requesting all happen 500 ms after the pull, on a
                // Handler bound to the calling thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ranks.clear();
                        adapter.notifyDataSetChanged();

                        page = 1;
                        loadMode = 0;

                        activity.getRankList(rankType, page, false);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more waits 1000 ms. loadMode 1 makes the callbacks append and stop the
                // footer.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Raised before the request and lowered in stopLoading on failure, so a
                        // failed page is asked for again by the next load-more.
                        page++;

                        loadMode = 1;

                        activity.getRankList(rankType, page, false);
                    }
                }, 1000);
            }
        });

        View emptyView = refreshView.getEmptyView();
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The empty view restarts the list at page 1 with the same request arguments
                    // as the first load.
                    ranks.clear();

                    page = 1;
                    loadMode = 0;

                    activity.getRankList(rankType, page, true);
                }
            });
        }

        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                // position is used as a direct index into ranks, and that row's userid is passed
                // as the "userid" extra.
                intent.putExtra("userid", ranks.get(position).getUserid());
                startActivity(intent);
            }
        });

        // The first request is sent after the adapter and listeners are attached, with page 1 and
        // loadMode 0.
        activity.getRankList(rankType, page, true);
    }

    public void onRankListLoaded(int type, String result) {
        RespData<List<Rank>> respData = JSON.parseObject(result,
                new TypeReference<RespData<List<Rank>>>() {
                });

        // Page 1 replaces all rows, so a repeated first-page response cannot duplicate them.
        if (page == 1) {
            ranks.clear();
        }

        // Nothing is added for a null parse result or a null list, but the spinner is still closed
        // below.
        if (respData != null && respData.getList() != null)
            ranks.addAll(respData.getList());

        adapter.notifyDataSetChanged();

        // page is compared with total. For example, with total 5, page 5 ends load-more and page 4
        // keeps it open.
        if (loadMode == 0) {
            refreshView.stopRefresh();

            // A refresh with pages left calls setLoadComplete(false), re-enabling load-more after
            // an earlier response reached the end.
            if (respData == null || page >= respData.getTotal())
                refreshView.setLoadComplete(true);
            else
                refreshView.setLoadComplete(false);
        } else {
            // At the last page, load-more mode sets loading complete instead of just stopping the
            // footer.
            if (respData == null || page >= respData.getTotal())
                refreshView.setLoadComplete(true);
            else
                refreshView.stopLoadMore();
        }
    }

    /**
     * After a failed request, closes the header or footer according to loadMode.
     */
    public void stopLoading() {
        if (loadMode == 0) {
            refreshView.stopRefresh();
        } else {
            refreshView.stopLoadMore();
        }

        // The check precedes the decrement. A failed load of page 2 returns page to 1 but keeps
        // the first page's rows, while a failed refresh at page 1 empties the list.
        if (page == 1) {
            ranks.clear();
        }
        // A failed load-more gives its page back, so the next one asks for it again.
        if (loadMode == 1) {
            page--;
        }

        adapter.notifyDataSetChanged();
    }
}
