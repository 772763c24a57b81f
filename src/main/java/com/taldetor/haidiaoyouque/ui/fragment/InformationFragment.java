/*
 * Shows a paged, pull-to-refresh list of Information items for one category and opens a detail
 * screen when an item is tapped. Each page is requested by posting a JSON map in the form field
 * "data", carrying curpage and the cateid of the activity's types entry at typeIndex. The string
 * response is parsed into RespData and handled according to its state code. The fields page and
 * loadType are shared between the refresh-view callbacks, which set them before each request, and
 * handleResult and handleError, which read them to decide which indicator to stop and whether more
 * pages remain. setTypeIndex has to be called before the view is created, since the first page is
 * requested from onViewCreated.
 */
package com.taldetor.haidiaoyouque.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.JSON;
import com.andview.refreshview.XRefreshView;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.basezkkj.util.LogUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.user.Information;
import com.taldetor.haidiaoyouque.common.AppBaseHelper;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;
import com.taldetor.haidiaoyouque.ui.act.user.InformationActivity;
import com.taldetor.haidiaoyouque.ui.act.user.InformationDetailActivity;
import com.taldetor.haidiaoyouque.ui.adapter.list.InformationAdapter;
import com.taldetor.haidiaoyouque.ui.widget.CustomFooterView;
import com.taldetor.haidiaoyouque.ui.widget.CustomGifHeader;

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

@ContentView(R.layout.fragment_information)
public class InformationFragment extends AppBaseHelper {
    private InformationActivity activity;
    private List<Information> informations;
    private int page = 1;
    /**
     * Set before each request and read when the response arrives, so it decides whether the header
     * or the footer is stopped.
     */
    private int loadType = 0; //0下拉刷新 1上拉加载更多
    private InformationAdapter adapter;

    @ViewInject(R.id.xrefreshview)
    private XRefreshView refreshView;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;

    private int typeIndex = 0;
    /**
     * Picks the entry of the hosting InformationActivity's types list whose cateid filters the
     * requests; it is read again on every request, not only the first.
     */
    public void setTypeIndex(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment only works inside InformationActivity: the cast throws otherwise, and that
        // activity's types, toast and progress dialog are used throughout.
        activity = (InformationActivity) getActivity();
        initViews();
    }

    private void initViews() {
        informations = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        refreshView.setPinnedTime(200);
        refreshView.setPullLoadEnable(true);
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setEmptyView(R.layout.layout_emptyview);
        refreshView.setCustomHeaderView(new CustomGifHeader(activity));
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override public void onRefresh() {
                // A refresh empties the list and redraws it at once, then sends the first-page
                // request 500 ms later, so the old rows are gone before page 1 arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        informations.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        loadType = 0;
                        requestInformation(true, false);
                    }
                }, 500L);
            }
            @Override public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        // The page is advanced before the request; handleError rolls it back on
                        // failure, so the next pull asks for the same page.
                        page++;
                        loadType = 1;
                        requestInformation(false, false);
                    }
                }, 1000L);
            }
        });

        View emptyView = refreshView.getEmptyView();
        if (emptyView != null) {
            // Tapping the empty view reloads the first page with the activity's progress dialog
            // shown, unlike pull-to-refresh which shows none.
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    informations.clear();
                    page = 1;
                    loadType = 0;
                    requestInformation(true,true);
                }
            });
        }

        // informations is still empty at this point, so the first page is requested immediately,
        // without a progress dialog.
        if(informations == null || informations.size() == 0){
            informations = new ArrayList<>();
            requestInformation(true,false);
        }

        // The adapter is bound to the same list instance, so every clear or addAll on informations
        // must be followed by adapter.notifyDataSetChanged() to show the change.
        adapter = new InformationAdapter(activity, informations);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setCustomLoadMoreView(new CustomFooterView(activity));
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Intent intent = new Intent(activity, InformationDetailActivity.class);
                // The tapped row's Information is passed as the "information" extra; position
                // indexes the same list instance the adapter shows.
                intent.putExtra("information",informations.get(position));
                startActivity(intent);
            }
        });
    }

    private void requestInformation(boolean isRefresh,boolean isShowPd){
        // Every refresh path ends up here, so page 1 and an emptied list are guaranteed whatever
        // started it.
        if(isRefresh){
            page = 1;
            informations.clear();
        }
        Map<String,Object> map = new HashMap<>();
        map.put("m","2620");
        map.put("curpage",page + "");
        map.put("cateid",activity.types.get(typeIndex).getCateid());
        // The map is serialised to JSON and sent as the form field "data" rather than as a JSON
        // body, because setAsJsonContent is false.
        String params = JSON.toJSONString(map);
        LogUtils.logInfo("发送到服务器",params);
        RequestParams requestParams = new RequestParams(ServerUrls.loginUrl);
        requestParams.setAsJsonContent(false);
        requestParams.addBodyParameter("data",params);
        if(isShowPd)
            activity.showPD();
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override public void onSuccess(String result) {
                LogUtils.logInfo("服务器返回",result);
                handleResult(result);
            }
            // An HttpException is reported as "code=message" and any other throwable by its
            // toString. Both go through handleError with a network-error prefix so that the
            // loading indicator is stopped.
            @Override public void onError(Throwable ex, boolean isOnCallback) {
                String errormsg = "";
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    LogUtils.logInfo("服务器返回",httpEx.getErrorCode() + ":" + httpEx.getMessage());
                    errormsg = httpEx.getErrorCode() + "="+ httpEx.getMessage();
                } else {
                    LogUtils.logInfo("服务器返回",ex.toString());
                    errormsg = ex.toString();
                }
                handleError("网络错误：" + errormsg);
            }
            @Override public void onCancelled(CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }
            // Runs after success, error or cancel; the dialog is dismissed only when this same
            // request showed it.
            @Override public void onFinished() {
                if(isShowPd) activity.dismissPD();
            }
        });
    }

    /**
     * Stops the header for a refresh (loadType 0) or the footer for a load-more, after showing the
     * message. It is also reached for server states 0 and 100, not only for network errors.
     */
    private void handleError(String errormsg){
        activity.showToast(errormsg);
        if(activity != null){
            if(loadType == 0) {
                refreshView.stopRefresh();
            } else {
                page--;
                refreshView.stopLoadMore();
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Dispatches on the RespData state: 99 hands info to activity.systemMaintain; 100 reports the
     * error and then calls activity.jump2Login; 0 is reported as an error. Any other state is
     * taken as success, and its list, if present, is appended.
     */
    private void handleResult(String result) {
        RespData<List<Information>> respData = JSON.parseObject(result,new TypeReference<RespData<List<Information>>>(){});
        if(respData.getState() == 99){
            activity.systemMaintain(respData.getInfo());
        } else if(respData.getState() == 100){
            handleError(respData.getInfo());
            activity.jump2Login();
        } else if(respData.getState() == 0){
            handleError(respData.getInfo());
        } else {
            if(activity != null){
                if(respData.getList() != null){
                    informations.addAll(respData.getList());
                }
                adapter.notifyDataSetChanged();

                // The current page is compared with getTotal to decide whether more pages exist.
                // After a refresh, page 1 with total 1 marks loading complete, while page 1 with
                // total 3 turns pull-up loading back on.
                if(loadType == 0){
                    refreshView.stopRefresh();
                    if(page >= respData.getTotal())
                        refreshView.setLoadComplete(true);
                    else
                        refreshView.setLoadComplete(false);
                } else {
                    // For a load-more, reaching the total (page 3 of 3) marks loading complete;
                    // below it (page 2 of 3) only the footer is stopped, so another pull can
                    // follow.
                    if(page >= respData.getTotal())
                        refreshView.setLoadComplete(true);
                    else
                        refreshView.stopLoadMore();
                }
            }
        }
    }
}
