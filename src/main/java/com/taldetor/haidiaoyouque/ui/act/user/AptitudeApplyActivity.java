/*
 * Screen that inflates its layout through the xUtils @ContentView annotation and sets its title;
 * it holds no logic of its own beyond the base activity.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.os.Bundle;

import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * @描述 资质申请
 */
@ContentView(R.layout.activity_aptitude_apply)
public class AptitudeApplyActivity extends AppBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("资质申请");
    }
}
