/*
 * Shows which certificate the signed-in user holds, read once in onCreate from the app-wide user
 * info held by HaidiaoyouqueApp. The apply button at the bottom only answers with a toast and
 * sends no request.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @描述 资质列表
 */
@ContentView(R.layout.activity_aptitude_list)
public class AptitudeListActivity extends AppBaseActivity {
    @ViewInject(R.id.fl_has_aptitude)
    private FrameLayout hasAptitudeLayout;
    @ViewInject(R.id.tv_has_aptitude)
    private TextView hasAptitudeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("资质申请");
        refreshAptitudeState();
    }

    /**
     * gradecertificate 0 hides the block, and 1 and 2 show it with their own label. Any other
     * value leaves the layout's visibility and text as the layout file set them.
     */
    private void refreshAptitudeState(){
        int gradecertificate = HaidiaoyouqueApp.getInstance().getUserInfo().getGradecertificate();
        if(gradecertificate == 0){
            hasAptitudeLayout.setVisibility(View.GONE);
        }else if(gradecertificate == 1){
            hasAptitudeLayout.setVisibility(View.VISIBLE);
            hasAptitudeText.setText("垂钓许可证(已获得)");
        }else if(gradecertificate == 2){
            hasAptitudeLayout.setVisibility(View.VISIBLE);
            hasAptitudeText.setText("裁判资格证(已获得)");
        }
    }

    /**
     * No request or navigation happens here, so tapping apply never changes the displayed state.
     */
    @Event(R.id.iv_apply)
    private void oniv_applyClick(View view){
        showToast("功能暂未开放");
    }
}
