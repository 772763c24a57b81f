/*
 * Shows one type of the hosting JishouMineActivity's Jishou items in a pull-to-refresh list. The
 * fragment sends no requests itself and asks the activity for a page through getList(type, page,
 * showProgress). Responses come in through the public handleResult, failures through stopLoading,
 * and refresh restarts the list from page 1. page and loadType are set before each getList call
 * and read when the result arrives, to pick the indicator to stop and to check for more pages.
 * setType must be set before the view is created, because the first page is requested from
 * initViews.
 */
package com.taldetor.haidiaoyouque.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.JSON;
import com.andview.refreshview.XRefreshView;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Jishou;
import com.taldetor.haidiaoyouque.common.AppBaseHelper;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;
import com.taldetor.haidiaoyouque.ui.act.jishou.JishouMineActivity;
import com.taldetor.haidiaoyouque.ui.jishou.adapter.JishouMineAdapter;
import com.taldetor.haidiaoyouque.ui.widget.CustomFooterView;
import com.taldetor.haidiaoyouque.ui.widget.CustomGifHeader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_zhangdan)
public class JishouAccountFragment extends AppBaseHelper {

    private JishouMineActivity activity;
    private List<Jishou> items;
    private int page = 1;
    private int loadType = 0; //0下拉刷新 1上拉加载更多
    private JishouMineAdapter adapter;

    @ViewInject(R.id.xrefreshview)
    private XRefreshView refreshView;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;

    private int type = 0;
    /**
     * This value is passed as the first argument of every getList call, selecting which list the
     * activity loads.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (JishouMineActivity) getActivity();
        initViews();
    }

    private void initViews() {
        items = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        // The adapter is built on the items list itself together with the activity's jishouType
        // goods name, so each change to items is followed by notifyDataSetChanged.
        adapter = new JishouMineAdapter(activity,activity.jishouType.getVrgoodsname(),items);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setCustomLoadMoreView(new CustomFooterView(activity));

        refreshView.setPinnedTime(200);
        // Pull-up loading is off, so the onLoadMore callback is effectively only reached if it is enabled
        // later.
        refreshView.setPullLoadEnable(false);
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setEmptyView(R.layout.layout_emptyview);
        refreshView.setCustomHeaderView(new CustomGifHeader(activity));
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        items.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        loadType = 0;
                        // A refresh clears the rows at once and asks the activity for page 1 half
                        // a second later, without a progress dialog.
                        activity.getList(type,page,false);
                    }
                }, 500L);
            }
            @Override public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        page++;
                        loadType = 1;
                        activity.getList(type,page,false);
                    }
                }, 1000L);
            }
        });

        View emptyView = refreshView.getEmptyView();
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    items.clear();
                    page = 1;
                    loadType = 0;
                    activity.getList(type,page,true);
                }
            });
        }

        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override public void onItemClick(View view, int position) {

            }
        });

        // The initial load of page 1 shows the progress dialog.
        activity.getList(type,page,true);
    }

    /**
     * The code parameter is not used. A null respData adds no items and ends loading.
     */
    public void handleResult(int code,String result) {
        RespData<List<Jishou>> respData = JSON.parseObject(result,new TypeReference<RespData<List<Jishou>>>(){});

        // A first-page result replaces the list instead of being appended, so page 1 is never
        // shown twice.
        if(page == 1){
            items.clear();
        }

        if(respData != null && respData.getList() != null)
            items.addAll(respData.getList());
        adapter.notifyDataSetChanged();

        // page is compared with the response total. On a refresh, page 1 of 1 marks loading
        // complete and page 1 of 4 re-enables it. On a load-more, page 4 of 4 completes, and
        // anything below only stops the footer.
        if(loadType == 0){
            refreshView.stopRefresh();
            if(respData == null || page >= respData.getTotal())
                refreshView.setLoadComplete(true);
            else
                refreshView.setLoadComplete(false);
        } else {
            if(respData == null || page >= respData.getTotal())
                refreshView.setLoadComplete(true);
            else
                refreshView.stopLoadMore();
        }
    }

    /**
     * Ends whichever indicator is running without adding data; on page 1 the rows are also
     * dropped, so a failed first load leaves the list empty.
     */
    public void stopLoading() {
        if(loadType == 0) {
            refreshView.stopRefresh();
        } else {
            refreshView.stopLoadMore();
        }
        if(page == 1){
            items.clear();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Performs the same reset as pull-to-refresh, but requests page 1 immediately instead of after
     * a delay.
     */
    public void refresh() {
        items.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadType = 0;
        activity.getList(type,page,false);
    }
}
