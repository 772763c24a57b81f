/*
 * Hub screen that opens one exam-related screen for each tapped entry. xUtils binds each @Event
 * method to the view id in its annotation, so these private handlers run without explicit listener
 * code.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 考试中心
 */
@ContentView(R.layout.activity_examination)
public class ExaminationActivity extends AppBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("考试中心");
    }

    @Event(R.id.rl_sign_up)
    private void onrl_sign_upClick(View view) {
        startActivity(new Intent(this, ExaminationSignupActivity.class));
    }

    @Event(R.id.ll_random_practice)
    private void onll_random_practiceClick(View view) {
        startActivity(new Intent(this, ExaminationPracticeActivity.class));
    }

    @Event(R.id.ll_special_practice)
    private void onll_special_practiceClick(View view) {
        startActivity(new Intent(this, ExaminationSpecialPracticeActivity.class));
    }

    /**
     * The error-practice entry opens the same ExaminationPracticeActivity as random practice. No
     * extra tells the two entries apart.
     */
    @Event(R.id.ll_error_practice)
    private void onll_error_practiceClick(View view) {
        startActivity(new Intent(this, ExaminationPracticeActivity.class));
    }

    @Event(R.id.ll_simulation_practice)
    private void onll_simulation_practiceClick(View view) {
        startActivity(new Intent(this, ExaminationSimulationPracticeActivity.class));
    }
}
