/*
 * Shows the simulated exam screen from its annotated layout. The title is a fixed countdown text
 * of 45:00, and nothing here updates it over time.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.os.Bundle;

import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * 考试模拟练习
 */
@ContentView(R.layout.activity_examination_simulation_practice)
public class ExaminationSimulationPracticeActivity extends AppBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("倒计时 45:00");
    }
}
