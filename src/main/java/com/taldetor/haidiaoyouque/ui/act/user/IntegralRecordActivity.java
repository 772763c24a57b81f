/*
 * Shows a paged list of records fetched from the server, with pull-to-refresh and automatic
 * load-more. The "m" intent extra is required: without it the screen closes, and with it the value
 * goes both to the adapter and into every request. Refresh, load-more and a tap on the empty view
 * each set pageIndex and loadMode and then call getList, which posts request 1789. respSuccess and
 * respFail read those two fields back to decide whether to end the refresh or the load-more and
 * whether more pages remain. The records list is shared with the adapter, so it is only changed in
 * place and the adapter is then told to redraw.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.andview.refreshview.XRefreshView;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.IntegralRecord;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;
import com.taldetor.haidiaoyouque.ui.adapter.IntegralRecordAdapter;
import com.taldetor.haidiaoyouque.ui.widget.CustomFooterView;
import com.taldetor.haidiaoyouque.ui.widget.CustomGifHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_integral_record)
public class IntegralRecordActivity extends AppBaseActivity {

    @ViewInject(R.id.xrefreshview)
    private XRefreshView refreshView;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;

    private String type;

    private List<IntegralRecord> records;
    private IntegralRecordAdapter adapter;

    /**
     * Starts at 1 and is compared with the reply's total to tell whether another page exists.
     */
    private int pageIndex = 1;//页码
    private int loadMode = 0;// 清空模式 0:清空 1:不清空

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("积分记录");

        String title = getIntent().getStringExtra("title");
        // The fixed title set just above is replaced at once by the "title" extra.
        setActTitle(title);

        type = getIntent().getStringExtra("m");
        if (TextUtils.isEmpty(type)) {
            finish();
        } else {
            initView();
        }
    }

    private void initView(){
        // Created once and handed to the adapter; later code only clears it or adds to it, so the
        // adapter keeps drawing this same list.
        records = new ArrayList<>();

        recyclerView.setHasFixedSize(true);
        adapter = new IntegralRecordAdapter(this, records, type);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setCustomLoadMoreView(new CustomFooterView(this));

        refreshView.setPinnedTime(200);
        refreshView.setPullLoadEnable(true);
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(true);
        // The empty view is set here so that getEmptyView below can return it and take a click.
        refreshView.setEmptyView(R.layout.layout_emptyview);
        refreshView.setCustomHeaderView(new CustomGifHeader(this));
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                // The reset and the request run 500 ms after the pull, not inside the listener
                // call itself.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first, together with loadMode 0, makes the reply replace the
                        // list rather than extend it.
                        records.clear();
                        pageIndex = 1;
                        loadMode = 0;
                        getList(false);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page number goes up before the request and is stepped back on
                        // failure, so a failed page is asked for again the next time.
                        pageIndex++;
                        loadMode = 1;
                        getList(false);
                    }
                }, 1000);
            }
        });
        // A tap on the empty view does the same reset as a pull, but passes true so doPost shows
        // its progress indicator.
        View emptyView = refreshView.getEmptyView();
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    records.clear();
                    pageIndex = 1;
                    loadMode = 0;
                    getList(true);
                }
            });
        }
        // Item taps are accepted but do nothing.
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        // The first load passes true to show progress; the pull and load-more paths pass false.
        getList(true);
    }

    /**
     * Sends the type and the page number as text, e.g. page 3 goes as "3"; the id 1789 is how
     * respSuccess and respFail pick out this reply.
     */
    public void getList(boolean isShowPd) {
        Map<String, Object> map = new HashMap<>();
        map.put("m", type);
        map.put("curpage", "" + pageIndex);
        doPost(ServerUrls.plugUrl, map, 1789, isShowPd);
    }

    @Override
    protected void respSuccess(int requestId, String result) {
        super.respSuccess(requestId, result);
        if (requestId == 1789) {
            RespData<List<IntegralRecord>> respData = JSON.parseObject(result,new TypeReference<RespData<List<IntegralRecord>>>() {});
            // A null body or list adds nothing, but the adapter is still redrawn and the refresh
            // state below still ends.
            if (respData != null && respData.getList() != null) {
                records.addAll(respData.getList());
            }
            adapter.notifyDataSetChanged();

            if (loadMode == 0) {
                refreshView.stopRefresh();
                // 根据实际滑动数据和设置判断是否需要禁止加载更多功能
                if (respData == null || pageIndex >= respData.getTotal()) {
                    refreshView.setLoadComplete(true);
                } else {
                    refreshView.setLoadComplete(false);
                }
            } else {
                // On the last page load-more is marked complete instead of merely stopped, so no
                // further page is asked for.
                if (respData == null || pageIndex >= respData.getTotal()) {
                    refreshView.setLoadComplete(true);
                } else {
                    refreshView.stopLoadMore();
                }
            }
        }
    }

    @Override
    protected void respFail(int requestId, String errorMsg) {
        super.respFail(requestId, errorMsg);
        if (requestId == 1789) {
            if(loadMode == 0){
                refreshView.stopRefresh();
            }else{
                pageIndex--;
                refreshView.stopLoadMore();
            }
            // Redraws in both cases; after a failed refresh the list stays empty, since it was
            // cleared before the request.
            adapter.notifyDataSetChanged();
        }
    }
}
