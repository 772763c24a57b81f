/*
 * Shows one paged list of tasks of a given type inside TaskCenterActivity, with pull-to-refresh,
 * auto load-more and a tappable empty view. Each gesture sets page and loadMode and then asks the
 * activity for that page through getList. onTaskListLoaded takes the parsed response and
 * stopLoading takes a failure. Both read the same two fields to replace or append rows and to stop
 * the matching spinner. The tasks list is shared with an adapter that also receives taskType when
 * it is built.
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
import com.taldetor.haidiaoyouque.ui.adapter.list.TaskCompletedAdapter;
import com.taldetor.haidiaoyouque.ui.widget.CustomFooterView;
import com.taldetor.haidiaoyouque.ui.widget.CustomGifHeader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_information)
public class TaskListFragment extends AppBaseHelper {

    /**
     * Cast from getActivity, so the host must be TaskCenterActivity or onViewCreated throws
     * ClassCastException.
     */
    private TaskCenterActivity activity;

    @ViewInject(R.id.xrefreshview)
    private XRefreshView refreshView;

    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;

    private TaskCompletedAdapter adapter;
    /**
     * Handed to the adapter in initList and changed only in place. It is null until onViewCreated,
     * so the callbacks need the view to exist.
     */
    private List<TaskCenterBean> tasks;
    private int page = 1;
    private int loadMode = 0;// 0代表刷新，1代表加载更多

    private int taskType = 0;// 任务类型

    /**
     * Must be called before the view is created, because both the adapter and the first request
     * take taskType in initList.
     */
    public void setTaskType(int type) {
        taskType = type;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = (TaskCenterActivity) getActivity();

        initList();
    }

    private void initList() {

        tasks = new ArrayList<>();

        recyclerView.setHasFixedSize(true);
        // The adapter gets taskType once at construction, so a later setTaskType does not reach
        // it.
        adapter = new TaskCompletedAdapter(taskType, tasks);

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
                // The reset and the request run 500 ms after the pull, on a Handler tied to the
                // calling thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tasks.clear();
                        adapter.notifyDataSetChanged();

                        page = 1;
                        loadMode = 0;

                        activity.getList(taskType, page, false);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more waits 1000 ms. loadMode 1 tells the callbacks to append and stop the
                // footer.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Raised before the request and lowered in stopLoading on failure, so a
                        // failed page is asked for again by the next load-more.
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
                    // A tap on the empty view starts again from page 1 with the same arguments as
                    // the first load.
                    tasks.clear();

                    page = 1;
                    loadMode = 0;

                    activity.getList(taskType, page, true);
                }
            });
        }

        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        // The first request is sent with page 1 and loadMode 0, after every listener is attached.
        activity.getList(taskType, page, true);
    }

    public void onTaskListLoaded(String result) {
        RespData<List<TaskCenterBean>> respData = JSON.parseObject(result,
                new TypeReference<RespData<List<TaskCenterBean>>>() {
                });

        // Page 1 replaces the rows, so a repeated first-page response never doubles the list.
        if (page == 1) {
            tasks.clear();
        }

        // A null parse result or a null list adds nothing, but the spinner is still closed below.
        if (respData != null && respData.getList() != null)
            tasks.addAll(respData.getList());

        adapter.notifyDataSetChanged();

        // page is checked against total. For example, with total 2, page 2 marks loading complete
        // and page 1 keeps load-more on.
        if (loadMode == 0) {
            refreshView.stopRefresh();

            // setLoadComplete(false) on a refresh turns load-more back on after an earlier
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
     * Stops the header or the footer according to loadMode when a request fails.
     */
    public void stopLoading() {
        if (loadMode == 0) {
            refreshView.stopRefresh();
        } else {
            refreshView.stopLoadMore();
        }

        // This comes before the decrement. A failed load of page 2 falls back to page 1 and keeps
        // the first page's rows, while a failed refresh at page 1 empties the list.
        if (page == 1) {
            tasks.clear();
        }
        // A failed load-more gives its page back, so the next one asks for it again.
        if (loadMode == 1) {
            page--;
        }

        adapter.notifyDataSetChanged();
    }
}
