/*
 * Shows the membership upgrade screen from its layout and sets its title; it loads and sends no
 * data.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.os.Bundle;

import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_member_privilege_update)
public class MemberPrivilegeUpdateActivity extends AppBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("升级会籍");
    }
}
