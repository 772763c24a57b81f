/*
 * Shows locally stored system messages in a pull-to-refresh list, twenty per page, read from
 * MessageDao. Refresh, a tap on the empty view and the clear action all reset to page 1 with
 * loadMode 0 before calling loadMessages, while load-more advances pageNum with loadMode 1.
 * loadMessages reads a page synchronously and marks each message with status 0 as status 1 in the
 * database. It then appends the page to msgList after a 500 ms delay and settles the refresh view
 * by comparing pageNum with pageCount, which is read once when the views are set up.
 */
package com.taldetor.haidiaoyouque.ui.act;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.taldetor.basezkkj.common.MyAlertDialog;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.db.MessageDao;
import com.taldetor.haidiaoyouque.bean.SysMsg;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.ui.adapter.SysMsgAdapter;
import com.taldetor.haidiaoyouque.ui.widget.CustomFooterView;
import com.taldetor.haidiaoyouque.ui.widget.CustomGifHeader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_system_msg)
public class SystemMsgActivity extends AppBaseActivity {

    @ViewInject(R.id.recycler_view)private RecyclerView recyclerView;
    @ViewInject(R.id.xrefreshview) private XRefreshView refreshView;
    private SysMsgAdapter adapter;
    private List<SysMsg> msgList;

    /**
     * Number of 20-item pages reported by MessageDao; it is computed only in initViews and nowhere
     * else.
     */
    private int pageCount = 1;

    private int pageNum = 1;// 页码
    private int loadMode = 0;// 加载方式:0-刷新;1-加载更多

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("消息");

        initViews();
    }

    private void initViews(){
        MessageDao messageHelper = new MessageDao(this);
        // The page size 20 must match the one passed to getPage in loadMessages, otherwise the
        // last-page test there compares page numbers against a count built on a different size.
        pageCount = messageHelper.getPageCount(20);
        messageHelper.close();
        // Hides the badge held in MainActivity's static field; the null check covers the case
        // where that view has not been set.
        if(MainActivity.ivMessageNum != null){
            MainActivity.ivMessageNum.setVisibility(View.GONE);
        }

        msgList = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        adapter = new SysMsgAdapter(this, msgList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setCustomLoadMoreView(new CustomFooterView(this));
        refreshView.setPinnedTime(200);
        refreshView.setPullLoadEnable(true);
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setEmptyView(R.layout.layout_msg_emptyview);
        refreshView.setCustomHeaderView(new CustomGifHeader(this));
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override public void onRefresh() {
                // Waits 1000 ms before clearing and reloading, so the old items stay visible while
                // the header animates and only vanish when the reload starts.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        msgList.clear();
                        pageNum = 1;
                        loadMode = 0;
                        loadMessages();
                    }
                }, 1000L);
            }

            @Override public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        pageNum ++;
                        loadMode = 1;
                        loadMessages();
                    }
                }, 1000L);
            }
        });

        View emptyView = refreshView.getEmptyView();
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    msgList.clear();
                    pageNum = 1;
                    loadMode = 0;
                    loadMessages();
                }
            });
        }
        loadMessages();
    }

    /**
     * Builds a confirmation dialog; only its confirm button deletes every stored message and
     * reloads from page 1, while the cancel button just dismisses it.
     */
    @Event(R.id.tv_clear)private void ontv_clearClick(View view){
        final MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage("确定清空？");
        dialog.setCancelButton("取消", new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmButton("确定", new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
                MessageDao messageHelper = new MessageDao(SystemMsgActivity.this);
                messageHelper.deleteAllMessages();
                msgList.clear();
                pageNum = 1;
                loadMode = 0;
                loadMessages();
            }
        });

    }

    /**
     * 加载消息
     */
    private void loadMessages() {
        MessageDao messageHelper = new MessageDao(this);
        final List<SysMsg> sysMsgs = messageHelper.getPage(pageNum, 20);
        for (SysMsg s : sysMsgs) {
            // Status 0 is treated as unseen: each such message on the fetched page is set to 1 and
            // written back, so loading a page marks all of its messages.
            if(s.getStatus() == 0){
                s.setStatus(1);
                messageHelper.updateMessage(s);
            }
        }
        messageHelper.close();

        // The page is already read; only the UI update is delayed 500 ms on baseHandler. Example
        // with pageCount 3: refresh loads page 1 and calls setLoadComplete(false); load-more loads
        // page 2 and just stops the footer; the next load-more loads page 3, and 3 >= 3 marks
        // loading complete. With pageCount 0 or 1 the first refresh already marks it complete.
        baseHandler.postDelayed(new Runnable() {
            @Override public void run() {
                msgList.addAll(sysMsgs);
                adapter.notifyDataSetChanged();
                if(loadMode == 0){
                    refreshView.stopRefresh();
                    if(pageNum >= pageCount) {
                        refreshView.setLoadComplete(true);
                    }else{
                        refreshView.setLoadComplete(false);
                    }
                }else{
                    if(pageNum >= pageCount) {
                        refreshView.setLoadComplete(true);
                    }else{
                        refreshView.stopLoadMore();
                    }
                }
            }
        }, 500);

    }

}
