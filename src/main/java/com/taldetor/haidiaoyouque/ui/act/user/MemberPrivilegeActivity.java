/*
 * Shows the membership privileges screen and opens the membership upgrade screen when tv_update is
 * tapped.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_member_privilege)
public class MemberPrivilegeActivity extends AppBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("会籍特权");

    }

    @Event(R.id.tv_update)
    private void ontv_updateClick(View view) {
        startActivity(new Intent(this, MemberPrivilegeUpdateActivity.class));

    }
}
