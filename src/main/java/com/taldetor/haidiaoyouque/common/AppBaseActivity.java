/*
 * Base activity for the app's screens: on create it paints the status bar white with dark text,
 * and it reports each resume and pause to Umeng analytics. goHome finishes every stacked activity
 * other than MainActivity. jump2Login starts LoginActivity and then finishes all tracked
 * activities. The doPost overloads wrap a map as JSON in a form field named data and hand it, with
 * a request id and a dialog flag, to requestHttp.
 */
package com.taldetor.haidiaoyouque.common;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.taldetor.basezkkj.common.AppManager;
import com.taldetor.basezkkj.common.BaseActivity;
import com.taldetor.basezkkj.util.LogUtils;
import com.taldetor.basezkkj.util.StatusBarUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.ui.act.LoginActivity;
import com.taldetor.haidiaoyouque.ui.act.MainActivity;

import java.util.Map;
import java.util.Stack;

import org.xutils.http.RequestParams;

public class AppBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor(true, getResources().getColor(R.color.white));
    }

    public void setStatusBarColor( boolean dark,int color) {
        if (dark){
            StatusBarUtils.setStatusBarDarkText(this.getWindow(), true);// 状态栏字体设置为深色
            StatusBarUtils.setColorForDarkText(this, color);
        }else{
            StatusBarUtils.setStatusBarDarkText(this.getWindow(), false);// 状态栏字体设置为浅色
            StatusBarUtils.setColorForLightText(this, color);
        }
    }

    /**
     * 返回快捷到主页
     */
    public void goHome() {
        Stack<BaseActivity> actStack = AppManager.getInstance().getActivityStack();
        if (actStack == null || actStack.size() == 0)
            return;
        // With a stack [Main, A, B]: i=0 keeps Main; i=1 finishes A, so B moves to index 1 and i
        // is held there; B is finished next. If no MainActivity is present, the whole stack is
        // emptied.
        int i = 0;
        while (i < actStack.size()) {
            BaseActivity act = actStack.get(i);
            if (act instanceof MainActivity) {

            } else {
                // 关闭后该页从栈中移除，下标不前进
                AppManager.getInstance().finishActivity(act);
                i--;
            }
            i++;
        }
    }


    @Override
    public void jump2Login() {
        Intent intent = new Intent(this, LoginActivity.class);
        // LoginActivity is started before finishAll, while this activity is still available to
        // launch it.
        startActivity(intent);
        AppManager.getInstance().finishAll();
    }

    public void doPost(String url, Map<String,Object> data, int m) {
        doPost(url, data, m, true);
    }

    public void doPost(String url, Map<String, Object> data, int reqId, boolean showDialog) {
        String jsonText = JSON.toJSONString(data);
        LogUtils.logInfo("发送到服务器", jsonText);
        RequestParams requestParams = new RequestParams(url);
        // Sends the JSON as a form body field rather than a raw JSON body, so the server reads it
        // from the data parameter.
        requestParams.setAsJsonContent(false);
        requestParams.addBodyParameter("data", jsonText);
        requestHttp(requestParams, reqId, showDialog);
    }

    public void doPost(RequestParams requestParams, int reqId) {
        requestHttp(requestParams, reqId, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
