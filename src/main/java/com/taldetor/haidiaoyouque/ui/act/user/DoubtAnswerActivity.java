/*
 * Shows a searchable, paged list of question entries with pull-to-refresh and automatic load-more,
 * and opens a detail screen when an item is tapped. Three fields carry state from request to
 * reply: newSchoolList, which also backs the adapter, pageNum and loadMode. Each entry point
 * (keyboard Enter, pull-down, empty-view tap, load-more and the first load) resets or advances
 * these fields before calling loadData. respSuccess and respFail then read the same fields to
 * decide how to end the gesture. Only request code 100 is acted on.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.andview.refreshview.XRefreshView;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.basezkkj.common.AppManager;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.NewSchool;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;
import com.taldetor.haidiaoyouque.ui.adapter.list.NewSchoolAdapter;
import com.taldetor.haidiaoyouque.ui.widget.CustomFooterView;
import com.taldetor.haidiaoyouque.ui.widget.CustomGifHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 答疑解惑
 */
@ContentView(R.layout.activity_doubt_answer)
public class DoubtAnswerActivity extends AppBaseActivity {
    @ViewInject(R.id.xrefreshview)
    private XRefreshView refreshView;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;
    @ViewInject(R.id.et_keyword)
    public EditText etKeyword;
    private NewSchoolAdapter adapter;
    /**
     * The adapter holds this same list object, so it is cleared and appended in place and is only
     * assigned once, in onCreate. The adapter sees changes only after notifyDataSetChanged.
     */
    private List<NewSchool> newSchoolList;
    /**
     * The 1-based page number sent as curpage; it is reset to 1 before every fresh search or
     * refresh.
     */
    private int pageNum = 1;
    private int loadMode = 0;//加载模式 0、下拉刷新 1、上拉加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("疑惑解答");
        // The listener uses newSchoolList, which is assigned a few lines below; this works because
        // key events arrive only after onCreate returns. Only the ACTION_DOWN of Enter starts a
        // search, so one press sends one request, and returning true consumes it.
        etKeyword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    AppManager.hideSoftKeyboard(v);
                    newSchoolList.clear();
                    pageNum = 1;
                    loadMode = 0;
                    loadData(true);
                    return true;
                }
                return false;
            }
        });
        newSchoolList = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        adapter = new NewSchoolAdapter(this, newSchoolList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        CustomFooterView footerView = new CustomFooterView(this);
        adapter.setCustomLoadMoreView(footerView);
        refreshView.setPinnedTime(200);
        refreshView.setPullLoadEnable(true);
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setEmptyView(R.layout.layout_emptyview);
        refreshView.setCustomHeaderView(new CustomGifHeader(this));
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared when the delayed task runs, before the request is sent, so
                // the list stays empty while the request is in flight.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        newSchoolList.clear();
                        pageNum = 1;
                        loadMode = 0;
                        loadData(false);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more advances the page before sending; a failed request rolls pageNum back,
                // so the next attempt asks for the same page again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum += 1;
                        loadMode = 1;
                        loadData(false);
                    }
                }, 1000);
            }
        });
        // The empty view exists only because setEmptyView was called above. If none is returned,
        // tapping to reload is simply not wired.
        View emptyView = refreshView.getEmptyView();
        if (emptyView != null)
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newSchoolList.clear();
                    pageNum = 1;
                    loadMode = 0;
                    loadData(true);
                }
            });
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(DoubtAnswerActivity.this, DoubtAnswerDetailActivity.class);
                // The position indexes newSchoolList directly, which matches because the adapter
                // renders that same list. The detail screen finishes at once without this id.
                intent.putExtra("id", newSchoolList.get(position).getStudyid());
                startActivity(intent);
            }
        });
        loadData(true);
    }

    private void loadData(boolean isShowPd) {
        String keyword = etKeyword.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            keyword = "";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("m", "100");
        map.put("curpage", pageNum);
        map.put("keyword", keyword);
        // Request code 100 is the only code that respSuccess and respFail act on here.
        doPost(ServerUrls.loginUrl, map, 100, isShowPd);
    }

    @Override
    protected void respSuccess(int requestCode, String result) {
        super.respSuccess(requestCode, result);
        if (requestCode == 100) {
            RespData<List<NewSchool>> respData = JSON.parseObject(result, new TypeReference<RespData<List<NewSchool>>>() {
            });
            // A null parse or a missing list adds nothing, but the adapter is still notified and
            // the gesture is still ended below.
            if (respData != null && respData.getList() != null) {
                newSchoolList.addAll(respData.getList());
            }
            adapter.notifyDataSetChanged();
            if (loadMode == 0) {
                refreshView.stopRefresh();
                // getTotal is compared against pageNum as a page count. For example, with total 3,
                // page 3 marks loading complete; a null parse ends loading too.
                if (respData == null || pageNum >= respData.getTotal()) {
                    refreshView.setLoadComplete(true);
                } else {
                    refreshView.setLoadComplete(false);
                }
            } else {
                // In load-more mode with a total of 3, the page 2 reply calls stopLoadMore so more
                // can follow, and the page 3 reply calls setLoadComplete(true) without
                // stopLoadMore.
                if (respData == null || pageNum >= respData.getTotal()) {
                    refreshView.setLoadComplete(true);
                } else {
                    refreshView.stopLoadMore();
                }
            }
        }
    }

    @Override
    protected void respFail(int requestCode, String errorMsg) {
        super.respFail(requestCode, errorMsg);
        if (requestCode == 100) {
            // A failed refresh leaves the list as cleared before the request, so it stays empty
            // until the next attempt.
            if (loadMode == 0) {
                refreshView.stopRefresh();
            } else {
                pageNum -= 1;
                refreshView.stopLoadMore();
            }
            // The adapter is notified even on failure, so a list cleared before the request is
            // redrawn as empty.
            adapter.notifyDataSetChanged();
        }
    }
}
