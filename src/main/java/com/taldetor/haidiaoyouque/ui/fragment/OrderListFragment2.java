/*
 * Shows one paged list of orders of a given type inside CrowdOrdersActivity, driven by
 * pull-to-refresh, auto load-more and taps on the empty view. Each gesture sets page and loadMode
 * and then asks the activity for that page. onOrderListLoaded and stopLoading read the same two
 * fields to choose between replacing and appending rows and to close the right spinner. The orders
 * list is shared with the adapter and changed in place. Tapping an order opens its detail screen.
 * A non-cancelled result from that screen reloads this list from page 1 and, depending on the
 * returned action, other order types too.
 */
package com.taldetor.haidiaoyouque.ui.fragment;

import android.app.Activity;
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
import com.taldetor.haidiaoyouque.bean.Order;
import com.taldetor.haidiaoyouque.common.AppBaseHelper;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;
import com.taldetor.haidiaoyouque.ui.act.user.CrowdOrderDetailActivity;
import com.taldetor.haidiaoyouque.ui.act.user.CrowdOrdersActivity;
import com.taldetor.haidiaoyouque.ui.adapter.OrderAdapter;
import com.taldetor.haidiaoyouque.ui.widget.CustomFooterView;
import com.taldetor.haidiaoyouque.ui.widget.CustomGifHeader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_order)
public class OrderListFragment2 extends AppBaseHelper {

    /**
     * Set by casting getActivity, so the host must be CrowdOrdersActivity; every fetch goes
     * through its getOrderList.
     */
    private CrowdOrdersActivity activity;

    @ViewInject(R.id.xrefreshview)
    private XRefreshView refreshView;

    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;

    private OrderAdapter adapter;
    /**
     * Handed to the adapter in initList, so it must never be reassigned. It is null until
     * onViewCreated, so the public callbacks need the view to exist first.
     */
    private List<Order> orders;
    private int page = 1;
    private int loadMode = 0;// 0代表刷新，1代表加载更多

    private int orderType = 0;// 订单类型

    /**
     * Must be called before the view is created, because the first request and all later ones,
     * including the reload in onActivityResult, use orderType.
     */
    public void setOrderType(int type) {
        orderType = type;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = (CrowdOrdersActivity) getActivity();

        initList();
    }

    private void initList() {

        orders = new ArrayList<>();

        recyclerView.setHasFixedSize(true);
        adapter = new OrderAdapter(activity, orders);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setCustomLoadMoreView(new CustomFooterView(activity));

        refreshView.setPinnedTime(200);
        refreshView.setPullLoadEnable(true);
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(true);

        refreshView.setEmptyView(R.layout.layout_emptyview);
        refreshView.setCustomHeaderView(new CustomGifHeader(activity));

        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset and the request run 500 ms after the pull, on a Handler bound to the
                // calling thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        orders.clear();
                        adapter.notifyDataSetChanged();

                        page = 1;
                        loadMode = 0;

                        activity.getOrderList(orderType, page, false);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more waits 1000 ms. loadMode 1 makes the callbacks append rows and stop the
                // footer instead of the header.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is raised before the request and lowered in stopLoading if the
                        // request fails, so the next load-more asks for the same page.
                        page++;

                        loadMode = 1;

                        activity.getOrderList(orderType, page, false);
                    }
                }, 1000);
            }
        });

        View emptyView = refreshView.getEmptyView();
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty-view tap starts over at page 1, passing true as the last argument
                    // just as the first load does.
                    orders.clear();

                    page = 1;
                    loadMode = 0;

                    activity.getOrderList(orderType, page, true);
                }
            });
        }

        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(activity, CrowdOrderDetailActivity.class);
                // The position indexes orders directly. Request code 102 is the one
                // onActivityResult handles.
                intent.putExtra("orderid", orders.get(position).getOrderid());
                startActivityForResult(intent, 102);
            }
        });

        activity.getOrderList(orderType, page, true);
    }

    public void onOrderListLoaded(int type, String result) {
        RespData<List<Order>> respData = JSON.parseObject(result,
                new TypeReference<RespData<List<Order>>>() {
                });

        // Page 1 replaces the rows. onActivityResult reloads page 1 without clearing first, so
        // this clear is what swaps the old rows for the fresh ones.
        if (page == 1) {
            orders.clear();
        }

        // A null parse result or a null list adds nothing, yet the spinner is still closed below.
        if (respData != null && respData.getList() != null)
            orders.addAll(respData.getList());

        adapter.notifyDataSetChanged();

        // page is compared with total. For example, with total 4, page 4 marks loading complete
        // and page 3 keeps load-more open.
        if (loadMode == 0) {
            refreshView.stopRefresh();

            // During a refresh, setLoadComplete(false) turns load-more back on if an earlier
            // response had reached the end.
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
     * Closes the spinner that loadMode names after a failed request.
     */
    public void stopLoading() {
        if (loadMode == 0) {
            refreshView.stopRefresh();
        } else {
            refreshView.stopLoadMore();
        }

        // This runs before the decrement, so a failed load of page 2 falls back to page 1 and
        // keeps the first page's rows, while a failed refresh at page 1 empties the list.
        if (page == 1) {
            orders.clear();
        }
        // A failed load-more gives its page back, so the next one asks for it again.
        if (loadMode == 1) {
            page--;
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Nothing is reloaded when the detail screen is backed out of.
        if (resultCode == Activity.RESULT_CANCELED)
            return;

        // Only request code 102, from the detail screen opened by an item click, is handled. Other
        // codes do nothing.
        switch (requestCode) {
            case 102:
                // The list is reloaded from page 1 with loadMode 0, so onOrderListLoaded replaces
                // every row.
                page = 1;
                loadMode = 0;
                activity.getOrderList(orderType, page, true);

                // "action" defaults to 0 when absent, and action 0 triggers no reload of another
                // type.
                int action = data.getIntExtra("action", 0);

                // The other order types are fetched at page 1 with false as the last argument. For
                // example, orderType 0 with action 2 also fetches types 3 and 4. Values of
                // orderType other than 0, 1 and 3 reload only this list.
                if (orderType == 0) {
                    if (action == 1) {
                        activity.getOrderList(1, 1, false);
                    } else if (action == 2) {
                        activity.getOrderList(3, 1, false);
                        activity.getOrderList(4, 1, false);
                    }
                } else if (orderType == 1) {
                    activity.getOrderList(0, 1, false);
                } else if (orderType == 3) {
                    activity.getOrderList(4, 1, false);
                    activity.getOrderList(0, 1, false);
                }
                break;
        }
    }
}
