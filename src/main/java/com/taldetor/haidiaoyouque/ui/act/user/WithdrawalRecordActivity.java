/*
 * Shows the user's withdrawals as a paged list with pull-to-refresh and automatic load-more. A
 * refresh clears the list and asks for page 1 again, while load-more asks for the next page. Both
 * set pageNum and loadType before calling loadPage, and the reply handlers read them back to know
 * which indicator to stop and whether the end has been reached. The records list is shared with
 * the adapter, so replies append to it in place and tapping a row reads the matching entry from
 * it.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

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
import com.taldetor.haidiaoyouque.bean.WithdrawalsRecord;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;
import com.taldetor.haidiaoyouque.ui.adapter.WithdrawalsRecordAdapter;
import com.taldetor.haidiaoyouque.ui.widget.CustomFooterView;
import com.taldetor.haidiaoyouque.ui.widget.CustomGifHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The user's withdrawals, a page at a time; a row opens its detail.
 */
@ContentView(R.layout.activity_withdrawal_record)
public class WithdrawalRecordActivity extends AppBaseActivity {
    @ViewInject(R.id.xrefreshview)
    private XRefreshView refreshView;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;
    private WithdrawalsRecordAdapter adapter;
    /**
     * The same list object the adapter renders; it is only cleared or appended, never replaced.
     */
    private List<WithdrawalsRecord> records;

    /**
     * The last page asked for, counting from 1.
     */
    private int pageNum = 1;
    /**
     * Set just before each request and read when its reply arrives, so it only fits that reply
     * while requests do not overlap.
     */
    private int loadType = 0;//0-下拉刷新 1-上拉加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("提现记录");
        records = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        adapter = new WithdrawalsRecordAdapter(this, records);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setCustomLoadMoreView(new CustomFooterView(this));

        // Auto load-more asks for the next page when the list is scrolled to its end, and the
        // layout given as empty view is shown when no rows are present.
        refreshView.setPinnedTime(200);
        refreshView.setPullLoadEnable(true);
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setEmptyView(R.layout.layout_emptyview);
        refreshView.setCustomHeaderView(new CustomGifHeader(this));
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // After 500 ms the list is cleared before the request, so it stays empty until
                // page 1 arrives, or for good if the request fails.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        records.clear();
                        pageNum = 1;
                        loadType = 0;
                        loadPage(pageNum, false);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request; respFail steps it back if the
                        // request fails.
                        pageNum = pageNum + 1;
                        loadType = 1;
                        loadPage(pageNum, false);
                    }
                }, 1000);
            }
        });
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(WithdrawalRecordActivity.this, WithdrawalRecordDetailActivity.class);
                // position indexes records directly, which holds because the adapter shows this
                // same list.
                intent.putExtra("recordid", records.get(position).getWithdrawid());
                startActivity(intent);
            }
        });
        // The first load passes true for isShowPd, and both pulls pass false, since the refresh
        // view shows its own indicator.
        loadPage(pageNum, true);
    }

    private void loadPage(int pagenum, boolean isShowPd) {
        Map<String, Object> map = new HashMap<>();
        map.put("m", "216");
        // The page number is sent as text.
        map.put("curpage", "" + pagenum);
        doPost(ServerUrls.plugUrl, map, 216, isShowPd);
    }

    @Override
    protected void respSuccess(int m, String result) {
        super.respSuccess(m, result);
        if (m == 216) {
            RespData<List<WithdrawalsRecord>> respData = JSON.parseObject(result, new TypeReference<RespData<List<WithdrawalsRecord>>>() {
            });
            // A null list adds nothing, but the adapter is still notified and the indicators still
            // updated.
            if (respData.getList() != null) {
                records.addAll(respData.getList());
            }
            adapter.notifyDataSetChanged();
            // total is the page count: the last page ends load-more.
            if (loadType == 0) {
                refreshView.stopRefresh();
                // total counts pages. With total 3, a refresh leaves load-more open, since 1 < 3,
                // and the load that reaches page 3 marks the list complete.
                refreshView.setLoadComplete(pageNum >= respData.getTotal());
            } else if (pageNum >= respData.getTotal()) {
                refreshView.setLoadComplete(true);
            } else {
                // When more pages remain, load-more is only stopped, so the next scroll to the end
                // can fetch again.
                refreshView.stopLoadMore();
            }
        }
    }

    @Override
    protected void respFail(int m, String errorMsg) {
        super.respFail(m, errorMsg);
        if (m == 216) {
            // A failed refresh just stops the spinner; the list, already cleared, stays empty.
            if (loadType == 0) {
                refreshView.stopRefresh();
            } else {
                // Undoes the advance made before the request: if page 2 fails, pageNum returns to
                // 1, so the next load-more asks for page 2 again.
                pageNum = pageNum - 1;
                refreshView.stopLoadMore();
            }
        }
    }
}
