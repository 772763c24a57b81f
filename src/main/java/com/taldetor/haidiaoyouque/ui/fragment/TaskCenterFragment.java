/*
 * Shows a paged list of tasks of one type in an XRefreshView. The hosting TaskCenterActivity sends
 * each request through getList, and the results come back through handleTaskList, or through
 * stopLoading when a load fails. page and loadMode record which page the last request asked for
 * and whether it was a refresh or a load-more. Both handlers use them to decide whether to replace
 * the list and which indicator to stop. setTaskType must be called before the view is created,
 * since setupViews sends the first request.
 */
package com.taldetor.haidiaoyouque.ui.fragment;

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
import com.taldetor.haidiaoyouque.bean.user.TaskCenterBean;
import com.taldetor.haidiaoyouque.common.AppBaseHelper;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;
import com.taldetor.haidiaoyouque.ui.act.user.TaskCenterActivity;
import com.taldetor.haidiaoyouque.ui.adapter.list.TaskUncompletedAdapter;
import com.taldetor.haidiaoyouque.ui.widget.CustomFooterView;
import com.taldetor.haidiaoyouque.ui.widget.CustomGifHeader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_information)
public class TaskCenterFragment extends AppBaseHelper {

    @ViewInject(R.id.xrefreshview)
    private XRefreshView refreshView;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;

    private TaskCenterActivity activity;
    private TaskUncompletedAdapter taskAdapter;
    private List<TaskCenterBean> taskList;

    /**
     * 1-based page number of the most recent request.
     */
    private int page = 1;
    // 0: refreshing, 1: loading more
    private int loadMode = 0;
    /**
     * Passed unchanged to every getList call.
     */
    private int taskType = 0;

    public void setTaskType(int type) {
        this.taskType = type;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be TaskCenterActivity, which both supplies the data and receives the list
        // requests.
        activity = (TaskCenterActivity) getActivity();
        setupViews();
    }

    private void setupViews() {
        taskList = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        taskAdapter = new TaskUncompletedAdapter(activity, taskList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(taskAdapter);
        taskAdapter.setCustomLoadMoreView(new CustomFooterView(activity));

        refreshView.setPinnedTime(200);
        refreshView.setPullLoadEnable(true);
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setEmptyView(R.layout.layout_emptyview);
        refreshView.setCustomHeaderView(new CustomGifHeader(activity));
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 500 ms delay the list is emptied and page 1 is requested again as a
                // refresh.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        taskList.clear();
                        taskAdapter.notifyDataSetChanged();
                        page = 1;
                        loadMode = 0;
                        activity.getList(taskType, page, false);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // After a 1000 ms delay the next page is requested in load-more mode.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        loadMode = 1;
                        activity.getList(taskType, page, false);
                    }
                }, 1000);
            }
        });

        View emptyView = refreshView.getEmptyView();
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the empty view reloads page 1 as a refresh, with true as the last
                    // argument, the same as the first load.
                    taskList.clear();
                    page = 1;
                    loadMode = 0;
                    activity.getList(taskType, page, true);
                }
            });
        }

        taskAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

            }
        });
        activity.getList(taskType, page, true);
    }

    public void handleTaskList(String result) {
        RespData<List<TaskCenterBean>> respData =
                JSON.parseObject(result, new TypeReference<RespData<List<TaskCenterBean>>>() {
                });

        // Page 1 replaces the list, while later pages are appended to it.
        if (page == 1) {
            taskList.clear();
        }
        if (respData != null && respData.getList() != null) {
            taskList.addAll(respData.getList());
        }
        taskAdapter.notifyDataSetChanged();
        if (loadMode == 0) {
            refreshView.stopRefresh();
            // page is compared with the response total as a page count; page 3 with a total of 3
            // marks loading complete, and so does a response that fails to parse.
            if (respData == null || page >= respData.getTotal()) {
                refreshView.setLoadComplete(true);
            } else {
                refreshView.setLoadComplete(false);
            }
        } else {
            // For a load-more, the last page marks loading complete; otherwise only the load-more
            // indicator stops.
            if (respData == null || page >= respData.getTotal()) {
                refreshView.setLoadComplete(true);
            } else {
                refreshView.stopLoadMore();
            }
        }
    }

    public void stopLoading() {
        if (loadMode == 0) {
            refreshView.stopRefresh();
        } else {
            refreshView.stopLoadMore();
        }
        // A failure on page 1 leaves the list empty rather than showing stale entries.
        if (page == 1) {
            taskList.clear();
        }
        // A failed load-more gives its page back, so the next one asks for it again.
        if (loadMode == 1) {
            page--;
        }
        taskAdapter.notifyDataSetChanged();
    }
}
