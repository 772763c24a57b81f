/*
 * Shows tasks in three tabs (pending, completed and expired), each backed by a fragment given task
 * type 0, 1 or 2. getList posts one page request for a type to ServerUrls.plugUrl under request
 * code 3080001, 3080002 or 3080003. respSuccess and respFail route each reply back to that type's
 * fragment by code. The pending tab uses TaskCenterFragment and handleTaskList, and the other two
 * share TaskListFragment and onTaskListLoaded.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.taldetor.basezkkj.adapter.TabPagerAdapter;
import com.taldetor.basezkkj.view.CategoryTabStrip;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.fragment.TaskCenterFragment;
import com.taldetor.haidiaoyouque.ui.fragment.TaskListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 任务中心
 *
 */
@ContentView(R.layout.activity_task_center)
public class TaskCenterActivity extends AppBaseActivity {
    @ViewInject(R.id.category_strip)
    private CategoryTabStrip tabStrip;
    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;

    private TabPagerAdapter tabAdapter;

    private TaskCenterFragment pendingFragment;
    private TaskListFragment completedFragment;
    private TaskListFragment expiredFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("任务中心");
        initViews();
    }

    private void initViews() {
        List<String> catalogs = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();

        catalogs.add("待完成");
        catalogs.add("已完成");
        catalogs.add("已过期");

        pendingFragment = new TaskCenterFragment();
        // The task type must agree with the code mapping in getList and respSuccess; type 0
        // replies are delivered to this fragment.
        pendingFragment.setTaskType(0);
        completedFragment = new TaskListFragment();
        completedFragment.setTaskType(1);
        expiredFragment = new TaskListFragment();
        expiredFragment.setTaskType(2);

        fragments.add(pendingFragment);
        fragments.add(completedFragment);
        fragments.add(expiredFragment);

        // Titles and fragments are matched by list position, so both lists must keep the same
        // order.
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), catalogs,
                fragments);
        viewPager.setAdapter(tabAdapter);
        // This keeps pages within 3 of the current one alive, which with three tabs means all of
        // them.
        viewPager.setOffscreenPageLimit(3);
        tabStrip.setViewPager(viewPager);

    }


    /**
     * For example, getList(2, 1, true) posts curpage "1" and type 2 under code 3080003, which
     * respSuccess hands to expiredFragment. Types outside 0 to 2 send nothing.
     */
    public void getList(int type, int pagenum,boolean isShowPd) {
        Map<String, Object> params = new HashMap<>();
        params.put("m", "3080");
        params.put("curpage", pagenum + "");
        if (type == 0) {
            params.put("type", 0);
            doPost(ServerUrls.plugUrl, params, 3080001,isShowPd);
        } else if (type == 1) {
            params.put("type", 1);
            doPost(ServerUrls.plugUrl, params, 3080002,isShowPd);
        } else if (type == 2) {
            params.put("type", 2);
            doPost(ServerUrls.plugUrl, params, 3080003,isShowPd);
        }
    }

    @Override
    protected void respSuccess(int m, String result) {
        super.respSuccess(m, result);
        if (m == 3080001) {
            pendingFragment.handleTaskList(result);
        } else if (m == 3080002) {
            completedFragment.onTaskListLoaded(result);
        } else if (m == 3080003) {
            expiredFragment.onTaskListLoaded(result);
        }
    }

    @Override
    protected void respFail(int m, String errorMsg) {
        super.respFail(m, errorMsg);
        // On failure only the fragment whose code failed has its loading stopped.
        if (m == 3080001) {
            pendingFragment.stopLoading();
        } else if (m == 3080002) {
            completedFragment.stopLoading();
        } else if (m == 3080003) {
            expiredFragment.stopLoading();
        }
    }
}
