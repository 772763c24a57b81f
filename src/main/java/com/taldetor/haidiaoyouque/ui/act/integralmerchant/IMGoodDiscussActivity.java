/*
 * Lists the reviews of one good, page by page, for the id passed as "goodsid". Pull-to-refresh
 * clears the list and reloads page 1, and scrolling to the end asks for the next page; both go
 * through loadPage as request 1756. pageNum and loadType are shared with the response handlers.
 * The handlers use them to decide whether to stop the refresh header, stop the load-more footer or
 * mark the list complete.
 */
package com.taldetor.haidiaoyouque.ui.act.integralmerchant;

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
import com.taldetor.haidiaoyouque.bean.integralmerchant.IMDiscuss;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;
import com.taldetor.haidiaoyouque.ui.adapter.integralmerchant.IMDiscussAdapter;
import com.taldetor.haidiaoyouque.ui.widget.CustomFooterView;
import com.taldetor.haidiaoyouque.ui.widget.CustomGifHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 积分商城 商品评论
 */
@ContentView(R.layout.activity_im_good_discuss)
public class IMGoodDiscussActivity extends AppBaseActivity {
    @ViewInject(R.id.xrefreshview)
    private XRefreshView refreshView;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;
    private IMDiscussAdapter discussAdapter;
    /**
     * Backing list shared with the adapter; it is changed in place, and the adapter is notified
     * after responses.
     */
    private List<IMDiscuss> discussList;

    private String goodsId;
    /**
     * Last page requested, counting from 1.
     */
    private int pageNum = 1;
    /**
     * Set before each request so respSuccess and respFail know which spinner to end; the first
     * load and the empty-view reload use 0.
     */
    private int loadType = 0;//0-下拉刷新 1-上拉加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("用户评价");
        goodsId = getIntent().getStringExtra("goodsid");
        // Without an id there is nothing to load, so the screen closes.
        if (TextUtils.isEmpty(goodsId)) {
            finish();
            return;
        } else {
            initViews();
        }
    }

    private void initViews() {
        discussList = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        discussAdapter = new IMDiscussAdapter(IMGoodDiscussActivity.this, discussList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(IMGoodDiscussActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(discussAdapter);
        discussAdapter.setCustomLoadMoreView(new CustomFooterView(this));

        refreshView.setPinnedTime(200);
        refreshView.setPullLoadEnable(true);
        refreshView.setMoveForHorizontal(true);

        refreshView.setAutoLoadMore(true);
        refreshView.setEmptyView(R.layout.layout_emptyview);
        refreshView.setCustomHeaderView(new CustomGifHeader(IMGoodDiscussActivity.this));
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {//下拉刷新
                // After a half-second delay the list is cleared and the page reset, then page 1 is
                // requested without a progress dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        discussList.clear();
                        discussAdapter.notifyDataSetChanged();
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
                        // The page number advances before the request; respFail steps it back if
                        // the request fails.
                        pageNum = pageNum + 1;
                        loadType = 1;
                        loadPage(pageNum, false);
                    }
                }, 1000);
            }
        });
        View emptyView = refreshView.getEmptyView();
        if (emptyView != null) {
            // Tapping the empty view reloads page 1 with a progress dialog.
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    discussList.clear();
                    pageNum = 1;
                    loadType = 0;
                    loadPage(pageNum, true);
                }
            });
        }
        discussAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        // The first load shows a progress dialog; later loads rely on the header and footer
        // instead.
        loadPage(pageNum, true);
    }

    private void loadPage(int pagenum, boolean isShowPd) {
        Map<String, Object> map = new HashMap<>();
        map.put("m", "1756");
        map.put("goodsid", goodsId);
        map.put("curpage", "" + pagenum);
        doPost(ServerUrls.loginUrl, map, 1756, isShowPd);
    }

    @Override
    public void respSuccess(int m, String result) {
        super.respSuccess(m, result);
        if (m == 1756) {
            RespData<List<IMDiscuss>> respData = JSON.parseObject(result, new TypeReference<RespData<List<IMDiscuss>>>() {
            });
            // A missing list appends nothing, but the adapter is still notified. A null respData
            // counts as the last page.
            if (respData != null && respData.getList() != null) {
                discussList.addAll(respData.getList());
            }
            discussAdapter.notifyDataSetChanged();
            if (loadType == 0) {
                refreshView.stopRefresh();
                // The total is compared against the page just loaded. With a total of 3, a refresh
                // of page 1 leaves loading enabled, while reaching page 3 marks the list complete
                // so no further load-more fires.
                if (respData == null || pageNum >= respData.getTotal()) {
                    refreshView.setLoadComplete(true);
                } else {
                    refreshView.setLoadComplete(false);
                }
            } else {
                // Same end test for load-more; only when more pages remain is the footer simply
                // stopped.
                if (respData == null || pageNum >= respData.getTotal()) {
                    refreshView.setLoadComplete(true);
                } else {
                    refreshView.stopLoadMore();
                }
            }
        }
    }

    @Override
    public void respFail(int m, String errorMsg) {
        super.respFail(m, errorMsg);
        if (m == 1756) {
            // On failure, this ends whichever refresh state is active so the spinner stops. A
            // failed load-more gives its page back, so the next one asks for it again.
            if (loadType == 0) {
                refreshView.stopRefresh();
            } else {
                pageNum = pageNum - 1;
                refreshView.stopLoadMore();
            }
            discussAdapter.notifyDataSetChanged();
        }
    }

}
