/*
 * Lists Team records fetched from the server in a pull-to-refresh list that can be filtered by a
 * keyword. Every load goes through getList, which posts request code 1785 with the keyword and
 * page number. The reply arrives later in respSuccess or respFail, which append to teamList and
 * settle the refresh view according to loadMode. Refresh, search (button or Enter key) and a tap
 * on the empty view reset pageNum to 1 and clear the list first, while load-more advances pageNum.
 * pageNum and loadMode are shared between the request side and the response handlers, so both must
 * be set before getList is called.
 */
package com.taldetor.haidiaoyouque.ui.act;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.andview.refreshview.XRefreshView;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Team;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;
import com.taldetor.haidiaoyouque.ui.adapter.TeamAdapter;
import com.taldetor.haidiaoyouque.ui.widget.CustomFooterView;
import com.taldetor.haidiaoyouque.ui.widget.CustomGifHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_team) public class TeamActivity extends AppBaseActivity {

    @ViewInject(R.id.recycler_view) private RecyclerView recyclerView;
    @ViewInject(R.id.xrefreshview) private XRefreshView refreshView;
    @ViewInject(R.id.et_keyword)private EditText keywordEditText;

    private TeamAdapter adapter;
    private List<Team> teamList;
    /**
     * Last page requested; respSuccess compares it with the reply's total, and respFail decrements
     * it after a failed load-more.
     */
    private int pageNum = 1;// 页码
    private int loadMode = 0;// 加载方式:0-刷新;1-加载更多

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("我的团队");

        initViews();
    }

    private void initViews() {
        teamList = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        adapter = new TeamAdapter(this, teamList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setCustomLoadMoreView(new CustomFooterView(this));
        refreshView.setPinnedTime(200);
        refreshView.setPullLoadEnable(true);
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setEmptyView(R.layout.layout_emptyview);
        refreshView.setCustomHeaderView(new CustomGifHeader(this));
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override public void onRefresh() {
                // Clearing and notifying here empties the screen at once; the reload is requested
                // 500 ms after the pull, with isShowPd false, unlike searches and the first load.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        teamList.clear();
                        adapter.notifyDataSetChanged();
                        pageNum = 1;
                        loadMode = 0;
                        getList(pageNum, false);
                    }
                }, 500);
            }

            @Override public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        // The page is bumped before the request and rolled back in respFail,
                        // so a failed load-more asks for the same page next time.
                        pageNum ++;
                        loadMode = 1;
                        getList(pageNum, false);
                    }
                }, 1000L);
            }
        });

        View emptyView = refreshView.getEmptyView();
        if (emptyView != null) {
            // Unlike the pull refresh, this clears teamList without notifying the adapter, so the
            // list is only redrawn when a reply arrives.
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    teamList.clear();
                    pageNum = 1;
                    loadMode = 0;
                    getList(pageNum, true);
                }
            });
        }

        adapter.setOnItemClickListener(new ItemClickListener() {
            // Item clicks are registered with an empty handler, so tapping a row does nothing.
            @Override public void onItemClick(View view, int position) {}
        });

        keywordEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the Enter key's ACTION_DOWN starts a search and is consumed; the matching
                // ACTION_UP and every other key return false and reach the EditText normally.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager manager = ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    pageNum = 1;
                    loadMode = 0;
                    teamList.clear();
                    getList(pageNum, true);
                    return true;
                }
                return false;
            }
        });
        // First load of page 1 in refresh mode, with isShowPd true.
        getList(pageNum, true);
    }

    @Event(R.id.btn_search) private void onbtn_searchClick(View view){
        InputMethodManager manager = ((InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        pageNum = 1;
        loadMode = 0;
        teamList.clear();
        getList(pageNum, true);
    }

    public void getList(int pagenum, boolean isShowPd){
        // The keyword is read from the field at request time, so load-more filters by whatever
        // text is currently typed, even if it was never submitted as a search.
        String keyword = keywordEditText.getText().toString();
        if(TextUtils.isEmpty(keyword)){
            keyword = "";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("m", "1785");
        map.put("keyword", keyword+"");
        map.put("curpage", pagenum+"");
        // 1785 is both the m parameter and the request code that respSuccess and respFail match
        // on.
        doPost(ServerUrls.plugUrl, map, 1785, isShowPd);
    }

    @Override public void respSuccess(int m, String result) {
        super.respSuccess(m, result);
        if(m == 1785){
            // A null respData skips the addAll and counts as the last page below.
            RespData<List<Team>> respData = JSON.parseObject(result, new TypeReference<RespData<List<Team>>>() {});
            if(respData != null && respData.getList() != null){
                teamList.addAll(respData.getList());
            }
            adapter.notifyDataSetChanged();
            // getTotal is treated as a page count. Example: with total 2, the refresh of page 1
            // leaves loading open, and a load-more of page 2 reaches 2 >= 2 and marks it complete;
            // with total 5 that same load-more only stops the footer.
            if(loadMode == 0){
                refreshView.stopRefresh();
                if(respData == null || pageNum >= respData.getTotal()) {
                    refreshView.setLoadComplete(true);
                }else{
                    refreshView.setLoadComplete(false);
                }
            }else{
                if(respData == null || pageNum >= respData.getTotal()) {
                    refreshView.setLoadComplete(true);
                }else{
                    refreshView.stopLoadMore();
                }
            }
        }
    }

    /**
     * On failure the refresh animation is stopped and a failed load-more's page is rolled back;
     * the list and load-complete state stay as they were.
     */
    @Override public void respFail(int m, String errorMsg) {
        super.respFail(m, errorMsg);
        if(m == 1785){
            if(loadMode == 0){
                refreshView.stopRefresh();
            }else{
                pageNum--;
                refreshView.stopLoadMore();
            }
            // Redraws the list, which a search or empty-view tap cleared before sending the
            // request.
            adapter.notifyDataSetChanged();
        }
    }

}
