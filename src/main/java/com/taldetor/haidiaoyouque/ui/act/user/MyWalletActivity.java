/*
 * Shows wallet figures taken from the cached UserInfo and opens the record and withdrawal screens.
 * The bait conversion screen is started for a result. When it returns with anything other than
 * cancel, doPostUserInfo posts request 200, and respSuccess stores the fresh UserInfo and
 * refreshes the balance and bait views.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.UserInfo;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的钱包
 */
@ContentView(R.layout.activity_my_wallet)
public class MyWalletActivity extends AppBaseActivity {

    @ViewInject(R.id.tv_rmb)
    private TextView rmbView;
    @ViewInject(R.id.tv_gongzi)
    private TextView salaryView;
    @ViewInject(R.id.tv_bait)
    private TextView baitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("我的钱包");
        // getNowrmb goes straight to setText, while the other two values get a "" + prefix that
        // turns them into text. An int passed directly to setText would be treated as a string
        // resource id.
        rmbView.setText(HaidiaoyouqueApp.getInstance().getUserInfo().getNowrmb());
        baitView.setText(""+HaidiaoyouqueApp.getInstance().getUserInfo().getBaitnum());
        salaryView.setText(""+HaidiaoyouqueApp.getInstance().getUserInfo().getSalaryrmb());
    }

    @Event(R.id.rl_bait)
    private void onrl_baitClick(View view) {
        Intent intent=new Intent(this,Bait2BalanceActivity.class);
        // Request code 1230 is the only one onActivityResult acts on, so it must match the case
        // there.
        startActivityForResult(intent,1230);
    }

    @Event(R.id.rl_bait_record)
    private void onrl_bait_recordClick(View view) {
        Intent intent=new Intent(this,IntegralRecordActivity.class);
        // IntegralRecordActivity is shared by several entries; only the "m" and "title" extras
        // differ between them.
        intent.putExtra("m","1793");
        intent.putExtra("title","渔贝绩效记录");
        startActivity(intent);
    }

    @Event(R.id.rl_balance_withdrawal)
    private void onrl_balance_withdrawalClick(View view) {
        Intent intent=new Intent(this,WithdrawalActivity.class);
        // Both withdrawal entries open the same screen, with "type" 0 for this one and 1 for
        // rl_withdrawal.
        intent.putExtra("type",0);
        startActivity(intent);
    }

    @Event(R.id.rl_withdrawal)
    private void onrl_withdrawalClick(View view) {
        Intent intent=new Intent(this,WithdrawalActivity.class);
        intent.putExtra("type",1);
        startActivity(intent);
    }

    @Event(R.id.rl_withdrawal_record)
    private void onrl_withdrawal_recordClick(View view) {
        startActivity(new Intent(this,WithdrawalRecordActivity.class));
    }

    @Event(R.id.rl_detailed)
    private void onrl_detailedClick(View view) {
        Intent intent=new Intent(this,IntegralRecordActivity.class);
        intent.putExtra("m","1780");
        intent.putExtra("title","余额变动记录");
        startActivity(intent);
    }

    /**
     * 获取用户信息
     */
    public void doPostUserInfo() {
        Map<String, Object> params = new HashMap<>();
        // "m" 200 is also the request code that respSuccess switches on.
        params.put("m", "200");
        doPost(ServerUrls.plugUrl, params, 200, true);
    }

    @Override
    protected void respSuccess(int m, String result) {
        super.respSuccess(m, result);
        switch (m) {
            case 200:
                RespData<UserInfo> respData = JSON.parseObject(result, new TypeReference<RespData<UserInfo>>() {
                });
                // A null obj leaves both the cache and the views as they were. Only the balance
                // and bait views are refreshed here; the salary view keeps its value from
                // onCreate.
                if (respData.getObj() != null) {
                    HaidiaoyouqueApp.getInstance().setUserInfo(respData.getObj());
                    UserInfo userInfo = respData.getObj();
                    rmbView.setText(userInfo.getNowrmb());
                    baitView.setText(""+userInfo.getBaitnum());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result skips the refresh.
        if (resultCode==RESULT_CANCELED){
            return;
        }
        // Only request 1230 triggers a refresh; results for any other code are ignored.
        switch (requestCode){
            case 1230:
                doPostUserInfo();
                break;
        }
    }
}
