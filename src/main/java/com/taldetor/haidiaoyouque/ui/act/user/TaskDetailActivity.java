/*
 * Shows a task-detail screen that sets only its title; the layout is attached through
 * @ContentView.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.os.Bundle;

import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * 任务详情
 *
 */
@ContentView(R.layout.activity_task_detail)
public class TaskDetailActivity extends AppBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("任务详情");
    }
}
