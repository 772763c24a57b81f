/*
 * Loads welfare figures with request 121 as soon as the screen is created. The reply fills the
 * integral, task coin and luck value views, plus a count of props. The parsed prop list is kept in
 * propList and passed to the prop list screen, and three entries open IntegralRecordActivity with
 * their own "m" and "title" extras.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taldetor.basezkkj.bean.RespMutileData;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.user.Prop;
import com.taldetor.haidiaoyouque.bean.user.WelFareInfo;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的福利
 */
@ContentView(R.layout.activity_my_welfare)
public class MyWelfareActivity extends AppBaseActivity {

    @ViewInject(R.id.tv_integral)
    private TextView integralView;
    @ViewInject(R.id.tv_task_bi)
    private TextView taskBiView;
    @ViewInject(R.id.tv_send_luckyvalue)
    private TextView luckyValueView;
    @ViewInject(R.id.tv_daoju)
    private TextView propCountView;

    /**
     * Null until reply 121 arrives with a list; until then the prop entry passes a null extra.
     */
    ArrayList<Prop> propList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("我的福利");
        getWelfare();
    }

    @Event(R.id.rl_my_integral)
    private void onrl_my_integralClick(View view) {
        Intent intent=new Intent(this,IntegralRecordActivity.class);
        intent.putExtra("m","1789");
        intent.putExtra("title","积分记录");
        startActivity(intent);
    }

    @Event(R.id.rl_task_bi)
    private void onrl_task_biClick(View view) {
        Intent intent=new Intent(this,IntegralRecordActivity.class);
        intent.putExtra("m","1781");
        intent.putExtra("title","任务币记录");
        startActivity(intent);
    }

    @Event(R.id.rl_luckvalue)
    private void onrl_luckvalueClick(View view) {
        Intent intent=new Intent(this,IntegralRecordActivity.class);
        intent.putExtra("m","1783");
        intent.putExtra("title","幸运值记录");
        startActivity(intent);
    }

    @Event(R.id.rl_prop)
    private void onrl_propClick(View view) {
        Intent intent=new Intent(this,PropListActivity.class);
        // Passes the list as it stands at tap time, which can be null if the reply has not arrived
        // or carried no list.
        intent.putExtra("props",propList);
        startActivity(intent);
    }

    public void getWelfare() {
        Map<String, Object> params = new HashMap<>();
        params.put("m", "121");
        // 121 is both the "m" parameter and the request code matched in respSuccess.
        doPost(ServerUrls.plugUrl, params, 121);
    }

    @Override
    protected void respSuccess(int m, String result) {
        super.respSuccess(m, result);
        switch (m){
            case 121:
                // RespMutileData carries both an obj and a list. The TypeReference keeps both
                // generic arguments, so they parse as a WelFareInfo and a list of Prop.
                RespMutileData<WelFareInfo,List<Prop>> respData = JSON.parseObject(result, new TypeReference<RespMutileData<WelFareInfo,List<Prop>>>() {
                });
                WelFareInfo welFareInfo=respData.getObj();
                // A null obj leaves the three figure views with their layout text, but the prop
                // list below is still read.
                if (welFareInfo!=null){
                    integralView.setText(welFareInfo.getIntegral());
                    taskBiView.setText(welFareInfo.getTaskrmb());
                    luckyValueView.setText(welFareInfo.getLuckyvalue());
                }
                // The list is stored whatever its value. The count view is set only when it is
                // non-null: three props show "3", and an empty list shows "0".
                propList= (ArrayList<Prop>) respData.getList();
                if (propList!=null){
                    propCountView.setText(propList.size()+"");
                }
                break;
        }
    }
}
