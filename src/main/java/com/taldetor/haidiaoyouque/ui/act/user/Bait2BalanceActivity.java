/*
 * Lets the user convert baitnum points into balance in whole units of 10. On open it shows the
 * current count from the shared user info and posts request 91 for the price of one unit. The plus
 * and minus buttons move count inside its bounds. Confirm checks the point total and the agreement
 * box before posting request 214. respSuccess routes both replies by request id, and a successful
 * conversion returns RESULT_OK and closes the screen.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.act.WebActivity;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @描述 饵料转金额
 */
@ContentView(R.layout.activity_bait2balance)
public class Bait2BalanceActivity extends AppBaseActivity {
    @ViewInject(R.id.tv_my_bait)
    private TextView myBaitText;
    @ViewInject(R.id.tv_remark1)
    private TextView remarkText;
    @ViewInject(R.id.tv_number)
    private TextView numberText;
    @ViewInject(R.id.cb_xieyi)
    private CheckBox agreementCheckBox;

    /**
     * Counts 10-point units, not raw points, and starts at 1. With fewer than 10 points the add
     * button cannot raise it and confirm refuses, so that starting 1 is never sent.
     */
    private int count = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("渔贝绩效转工资");
        myBaitText.setText(HaidiaoyouqueApp.getInstance().getUserInfo().getBaitnum() + "");
        loadBaitPrice();
    }

    @Event({R.id.tv_xieyi, R.id.iv_minus, R.id.iv_add, R.id.btn_confirm})
    private void viewClick(View view){
        eventViewClick(view);
    }

    private void eventViewClick(View view){
        switch (view.getId()){
            // WebActivity reads the link and title extras to show the agreement page.
            case R.id.tv_xieyi:
                Intent intent = new Intent(this,WebActivity.class);
                intent.putExtra("link",ServerUrls.apiBaseUrl+"mb/parttimer.jsp");
                intent.putExtra("title","平台兼职业务员协议");
                startActivity(intent);
                break;
            case R.id.iv_minus:
                // The floor of 1 keeps at least one unit selected.
                if(count > 1){
                    count--;
                    numberText.setText(count+"");
                }
                break;
            case R.id.iv_add:
                int myBait = HaidiaoyouqueApp.getInstance().getUserInfo().getBaitnum();
                // baitnum is reread on each tap, and integer division caps count at the whole tens
                // held. With 35 points the limit is 3, so at most 30 points can be sent and the
                // other 5 stay.
                if(count < myBait/10){
                    count++;
                    numberText.setText(count+"");
                }
                break;
            case R.id.btn_confirm:
                // The checks run in order: too few points first, then the unticked agreement. A
                // request is sent only when both pass.
                if(HaidiaoyouqueApp.getInstance().getUserInfo().getBaitnum() < 10){
                    showToast("渔贝绩效数量不足");
                }else if(!agreementCheckBox.isChecked()){
                    showToast("请先同意《同意成为平台兼职业务员》");
                }else{
                    Map<String, Object> map = new HashMap<>();
                    map.put("m", "214");
                    // The amount is sent in points, so a count of 3 posts num 30.
                    map.put("num", count*10);
                    doPost(ServerUrls.plugUrl, map, 214);
                }
                break;
        }
    }

    private void loadBaitPrice(){
        Map<String, Object> map = new HashMap<>();
        map.put("m", "91");
        // The request id equals the m value, and respSuccess uses that id to tell this reply from
        // the conversion reply.
        doPost(ServerUrls.loginUrl, map, 91,false);
    }

    @Override
    protected void respSuccess(int requestId, String result) {
        super.respSuccess(requestId, result);
        if(requestId == 214){
            showToast(1,"渔贝绩效转余额成功");
            // RESULT_OK tells the launching screen that the conversion went through.
            setResult(RESULT_OK);
            finish();
        }else if(requestId == 91){
            // baitprice is the value of one 10-point unit, matching how num is sent as count*10.
            // It is formatted by formatMoneyTrimmed.
            JSONObject jsonObject = JSON.parseObject(result);
            remarkText.setText("10渔贝绩效 = "+ AppUtils.formatMoneyTrimmed(jsonObject.getDouble("baitprice").doubleValue()) +"元");
        }
    }
}
