/*
 * Shows the special practice screen. Its layout comes from the @ContentView annotation, and
 * onCreate only sets its title.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.os.Bundle;

import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * 考试专项练习
 */
@ContentView(R.layout.activity_examination_special_practice)
public class ExaminationSpecialPracticeActivity extends AppBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("专项练习");
    }
}
