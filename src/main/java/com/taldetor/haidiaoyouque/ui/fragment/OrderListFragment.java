/*
 * Lists orders of one type with pull-to-refresh and automatic load-more, while the hosting
 * IMUserOrderActivity does the fetching. Each trigger sets page and loadMode and then calls
 * activity.getOrderList. onOrdersLoaded handles a reply and finishLoading a failure, and both read
 * loadMode to know which indicator to stop. The orders list is shared with OrderAdapter, so it is
 * changed in place and followed by notifyDataSetChanged. A result back from the order detail or
 * review screen reloads page 1.
 */
package com.taldetor.haidiaoyouque.ui.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.taldetor.haidiaoyouque.bean.integralmerchant.IMOrder;
import com.taldetor.haidiaoyouque.common.AppBaseHelper;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;
import com.taldetor.haidiaoyouque.ui.act.integralmerchant.IMGoodDiscussSendActivity;
import com.taldetor.haidiaoyouque.ui.act.integralmerchant.IMUserOrderActivity;
import com.taldetor.haidiaoyouque.ui.act.integralmerchant.IMUserOrderDetailActivity;
import com.taldetor.haidiaoyouque.ui.adapter.integralmerchant.OrderAdapter;
import com.taldetor.haidiaoyouque.ui.widget.CustomFooterView;
import com.taldetor.haidiaoyouque.ui.widget.CustomGifHeader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_order)
public class OrderListFragment extends AppBaseHelper {
    private IMUserOrderActivity activity;
    /**
     * 订单类型
     */
    private int type = 0;


    @ViewInject(R.id.xrefreshview)
    private XRefreshView refreshView;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;
    private OrderAdapter orderAdapter;

    private List<IMOrder> orders;
    /**
     * page is the 1-based page last asked for; loadMode 0 marks the last request as a refresh, 1
     * as a load-more.
     */
    private int page = 1; //分页码
    private int loadMode = 0;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Throws unless the fragment is hosted by an IMUserOrderActivity.
        activity = (IMUserOrderActivity) getActivity();
        initViews();
    }

    private void initViews() {
        orders = new ArrayList<>();

        // Declares that item changes do not change the RecyclerView's own size.
        recyclerView.setHasFixedSize(true);

        orderAdapter = new OrderAdapter(this, orders);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(orderAdapter);
        orderAdapter.setCustomLoadMoreView(new CustomFooterView(activity));


        // The header stays pinned 200 ms after a refresh, load-more fires by itself on reaching
        // the end, and an empty layout is set for when there are no orders.
        refreshView.setPinnedTime(200);
        refreshView.setPullLoadEnable(true);
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setEmptyView(R.layout.layout_emptyview);
        refreshView.setCustomHeaderView(new CustomGifHeader(activity));
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh waits 500 ms, then restarts from page 1 in refresh mode.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        loadMode = 0;
                        activity.getOrderList(type, page, false);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more waits 1000 ms before asking for the next page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request; finishLoading rolls it back if
                        // the request fails.
                        ++page;
                        loadMode = 1;
                        activity.getOrderList(type, page, false);
                    }
                }, 1000);
            }
        });

        View emptyView = refreshView.getEmptyView();
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {//设置空view点击重新刷新
                @Override
                public void onClick(View v) {
                    page = 1;
                    loadMode = 0;
                    activity.getOrderList(type, page, true);
                }
            });
        }

        orderAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(activity, IMUserOrderDetailActivity.class);
                // The whole order goes into the intent; request code 102 reloads page 1 when the
                // detail screen returns anything but canceled.
                intent.putExtra("order", orders.get(position));
                startActivityForResult(intent, 102);
            }
        });
        activity.getOrderList(type, page, true);
    }

    public void openDiscussSend(IMOrder item) {
        Intent intent = new Intent(activity, IMGoodDiscussSendActivity.class);
        intent.putExtra("imorder", item);
        // Request code 3301 reloads page 1 when the review screen returns anything but canceled.
        startActivityForResult(intent, 3301);
    }

    /**
     * 获取到订单列表
     */
    public void onOrdersLoaded(int requestCode, String result) {
        // requestCode is not read. Page 1 clears the list before adding, so a refresh replaces it;
        // a null parse result or null list adds nothing.
        RespData<List<IMOrder>> respData = JSON.parseObject(result, new TypeReference<RespData<List<IMOrder>>>() {});

        if (page == 1) {
            orders.clear();
        }

        if (respData != null && respData.getList() != null) {
            orders.addAll(respData.getList());
        }
        orderAdapter.notifyDataSetChanged();

        // Refresh stops the header indicator; load-more either marks the end or stops the footer.
        // A reply that does not parse marks the end.
        if (loadMode == 0) {
            refreshView.stopRefresh();
            // total is treated as a page count: page 1 with total 1 marks the list complete, while
            // page 1 with total 3 leaves load-more open.
            if (respData == null || page >= respData.getTotal())
                refreshView.setLoadComplete(true);
            else
                refreshView.setLoadComplete(false);
        } else {
            if (respData == null || page >= respData.getTotal())
                refreshView.setLoadComplete(true);
            else
                refreshView.stopLoadMore();
        }

    }


    /**
     * Stops whichever indicator the last request started, then notifies the adapter. A failed
     * refresh leaves the list empty, because page 1 clears it. Example: a failed load-more of page
     * 3 sets page back to 2.
     */
    public void finishLoading() {
        if (loadMode == 0)
            refreshView.stopRefresh();
        else
            refreshView.stopLoadMore();

        if (page == 1) {
            orders.clear();
        }
        // A failed load-more gives its page back, so the next one asks for it again.
        if (loadMode == 1) {
            page--;
        }
        orderAdapter.notifyDataSetChanged();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than canceled reloads page 1; the two request codes differ only in the
        // last argument given to getOrderList.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == 102) {
                page = 1;
                loadMode = 0;
                activity.getOrderList(type, page, true);
            }
            if (requestCode == 3301) {
                page = 1;
                loadMode = 0;
                activity.getOrderList(type, page, false);
            }

        }
    }
}
