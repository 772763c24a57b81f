/*
 * Pages a list of crowd items from a server into a two-column grid with pull-to-refresh and
 * automatic load-more. Refresh, load-more and a tap on the empty view all go through loadData.
 * loadData posts a JSON body built from the host activity's keyword field, price id and the
 * category picked by typeIndex. handleResponse appends the returned items and decides whether more
 * pages remain, and showError ends the gesture in progress. pageNo and loadMode are shared between
 * these steps: loadMode tells both handlers which gesture to stop, and pageNo is compared with the
 * server's total.
 */
package com.taldetor.haidiaoyouque.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.andview.refreshview.XRefreshView;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.basezkkj.common.BaseFragment;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.basezkkj.util.LogUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Crowd;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;
import com.taldetor.haidiaoyouque.ui.act.CrowdDetailActivity;
import com.taldetor.haidiaoyouque.ui.act.CrowdListActivity;
import com.taldetor.haidiaoyouque.ui.adapter.CrowdAdapter;
import com.taldetor.haidiaoyouque.ui.widget.CustomFooterView;
import com.taldetor.haidiaoyouque.ui.widget.CustomGifHeader;
import com.taldetor.haidiaoyouque.ui.widget.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_crowd_list)
public class CrowdListFragment extends BaseFragment {

    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;
    @ViewInject(R.id.xrefreshview)
    private XRefreshView refreshView;

    private CrowdAdapter adapter;
    /**
     * The list is changed in place with clear and addAll rather than replaced, and the adapter is
     * notified after each change.
     */
    private List<Crowd> crowds;
    private CrowdListActivity activity;
    /**
     * Pages start at 1; a refresh resets the count to 1.
     */
    private int pageNo = 1;
    /**
     * This is an index into the activity's types list. Set it before the view is created, because
     * the first load reads it; otherwise category 0 is used.
     */
    private int typeIndex = 0;
    /**
     * 0代表下拉刷新 1代表上拉加载更多
     */
    private int loadMode = 0;


    public CrowdListFragment() {

    }

    public void setTypeIndex(int curIndex) {
        this.typeIndex = curIndex;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a CrowdListActivity, because loadData reads that activity's keyword
        // field, price id and types.
        activity = (CrowdListActivity) getActivity();
        setupViews();
    }

    private void setupViews() {
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        //设置分隔线
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, AppUtils.dpToPx(activity, 8), false));

        refreshView.setPinnedTime(200);
        refreshView.setPullLoadEnable(true);
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setEmptyView(R.layout.layout_emptyview);
        refreshView.setCustomHeaderView(new CustomGifHeader(activity));
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A pull-down clears the keyword and resets the price id to "0", so the
                        // refreshed list comes back unfiltered.
                        activity.etKeyword.setText("");
                        activity.priceid = "0";
                        loadMode = 0;
                        loadData(true, false);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page advances before the request; showError rolls it back on failure,
                        // so the next try asks for the same page.
                        pageNo++;
                        loadMode = 1;
                        loadData(false, false);
                    }
                }, 1000);
            }
        });
        View emptyView = refreshView.getEmptyView();
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the empty view reloads page 1 and shows a progress dialog while the
                    // request runs.
                    loadMode = 0;
                    loadData(true, true);
                }
            });
        }
        // A request is made only when no items are held, so a recreated view reuses items it
        // already has.
        if (crowds == null || crowds.size() == 0) {
            crowds = new ArrayList<>();
            loadData(true, false);
        }
        adapter = new CrowdAdapter(activity, crowds);
        recyclerView.setAdapter(adapter);
        adapter.setCustomLoadMoreView(new CustomFooterView(activity));
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(activity, CrowdDetailActivity.class);
                // The position indexes crowds directly, the same list the adapter was built on.
                intent.putExtra("projectid", crowds.get(position).getProjectid());
                startActivity(intent);
            }
        });
    }


    public void loadData(boolean isRefresh, boolean isShowPd) {
        if (isRefresh) {
            // A refresh empties the list before the request, so the response starts a fresh list.
            // The immediate notify keeps the grid from showing rows that were just removed.
            pageNo = 1;
            loadMode = 0;
            crowds.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        String keyword = activity.etKeyword.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            keyword = "";
        }
        // The map is turned into one JSON string and sent as the form field "data", not as a JSON
        // body. The page number is sent as a string.
        Map<String, Object> map = new HashMap<>();
        map.put("m", "1510");
        map.put("cateid", activity.types.get(typeIndex).getCateid());
        map.put("keyword", keyword);
        map.put("curpage", pageNo + "");
        map.put("priceid", activity.priceid);
        String params = JSON.toJSONString(map);
        LogUtils.logInfo("发送到服务器", params);
        RequestParams requestParams = new RequestParams(ServerUrls.loginUrl);
        requestParams.setAsJsonContent(false);
        requestParams.addBodyParameter("data", params);
        if (isShowPd) {
            activity.showPD();
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.logInfo("服务器返回", result);
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                String errormsg;
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    LogUtils.logInfo("服务器返回", httpEx.getErrorCode() + ":" + httpEx.getMessage());
                    errormsg = httpEx.getErrorCode() + "=" + httpEx.getMessage();
                } else {
                    LogUtils.logInfo("服务器返回", ex.toString());
                    errormsg = ex.toString();
                }
                showError("网络错误：" + errormsg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                // The progress dialog is closed here, so it goes away whether the request
                // succeeded or failed.
                if (isShowPd) {
                    activity.dismissPD();
                }
            }
        });
    }

    private void showError(String errormsg) {
        activity.showToast(errormsg);
        if (activity != null) {
            // If the failure came from a load-more, pageNo is stepped back; for example, a failed
            // request for page 3 leaves pageNo at 2.
            if (loadMode == 0) {
                refreshView.stopRefresh();
            } else {
                pageNo--;
                refreshView.stopLoadMore();
            }
            // The adapter is notified even on failure, so rows cleared by a refresh are gone from
            // the grid.
            adapter.notifyDataSetChanged();
        }
    }

    private void handleResponse(String result) {
        RespData<List<Crowd>> respData = JSON.parseObject(result, new TypeReference<RespData<List<Crowd>>>() {
        });
        // State 99 passes the info text to systemMaintain, 100 shows it and then sends the user to
        // login, and 0 only shows it. Any other state counts as success.
        if (respData.getState() == 99) {
            activity.systemMaintain(respData.getInfo());
        } else if (respData.getState() == 100) {
            showError(respData.getInfo());
            activity.jump2Login();
        } else if (respData.getState() == 0) {
            showError(respData.getInfo());
        } else {
            if (activity == null) {
                return;
            }
            // A null list appends nothing, but the gesture is still stopped below.
            if (respData.getList() != null) {
                crowds.addAll(respData.getList());
            }
            adapter.notifyDataSetChanged();
            if (loadMode == 0) {
                refreshView.stopRefresh();
                // The total is used as a page count. For example, with a total of 3, page 3 marks
                // the list complete and page 2 leaves load-more open. The false branch turns
                // load-more back on after a refresh.
                if (pageNo >= respData.getTotal()) {
                    refreshView.setLoadComplete(true);
                } else {
                    refreshView.setLoadComplete(false);
                }
            } else {
                // On the last page, setLoadComplete ends the footer instead of stopLoadMore.
                if (pageNo >= respData.getTotal()) {
                    refreshView.setLoadComplete(true);
                } else {
                    refreshView.stopLoadMore();
                }
            }
        }
    }
}
