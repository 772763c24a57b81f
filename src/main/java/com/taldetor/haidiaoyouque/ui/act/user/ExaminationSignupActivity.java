/*
 * Shows the exam sign-up screen. Its layout comes from the @ContentView annotation, and onCreate
 * only sets the title.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.os.Bundle;

import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * 考试报名
 */
@ContentView(R.layout.activity_examination_signup)
public class ExaminationSignupActivity extends AppBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("考试报名");
    }
}
