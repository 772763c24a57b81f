/*
 * Changes the login password. The confirm handler validates the three fields, then posts request
 * 32 with the user id and both passwords passed through EncodeUtils.encode. On success it clears
 * the cached user info, calls writeConfig with the stored username and an empty string, and moves
 * to the login screen.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.taldetor.basezkkj.common.AppManager;
import com.taldetor.basezkkj.util.EncodeUtils;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改密码
 */
@ContentView(R.layout.activity_modify_pwd)
public class ModifyPwdActivity extends AppBaseActivity {

    @ViewInject(R.id.et_old_pwd)
    private EditText oldPwdEdit;
    @ViewInject(R.id.et_new_pwd)
    private EditText newPwdEdit;
    @ViewInject(R.id.et_new_pwd_agin)
    private EditText newPwdAgainEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("修改密码");
    }

    @Event(R.id.btn_confirm)
    private void onbtn_confirmClick(View view) {
        AppManager.hideSoftKeyboard(view);
        String oldpwd=oldPwdEdit.getText().toString();
        String newpwd=newPwdEdit .getText().toString();
        String newpwdAgain=newPwdAgainEdit.getText().toString();
        // The first failing check shows its toast and nothing is sent. The new password needs at
        // least 6 characters: "12345" is rejected and "123456" passes. The old password has no
        // length rule, and the repeat field is only compared for equality.
        if (TextUtils.isEmpty(oldpwd)){
            showToast("请输入原密码");
        }else if (TextUtils.isEmpty(newpwd)){
            showToast("请输入新密码");
        }else if (newpwd.length()<6){
            showToast("新密码不能小于6位");
        }else if (!newpwd.equals(newpwdAgain)){
            showToast("两次新密码不一致");
        }else {
            Map<String,Object> map=new HashMap<>();
            map.put("m","32");
            map.put("userid", HaidiaoyouqueApp.getInstance().getUserid());
            // Both passwords are encoded the same way before sending; the plain text never goes
            // into the request map.
            map.put("oldpassword", EncodeUtils.encode(oldpwd));
            map.put("password",EncodeUtils.encode(newpwd));
            doPost(ServerUrls.plugUrl, map,32);
        }
    }

    @Override
    protected void respSuccess(int m, String result) {
        super.respSuccess(m, result);
        if (m==32){
            showToast(1,"修改成功");
            // The cached user is set to null before jump2Login, so the session data in memory is
            // dropped once the password has changed.
            HaidiaoyouqueApp.getInstance().setUserInfo(null);
            HaidiaoyouqueApp.getInstance().writeConfig(HaidiaoyouqueApp.getInstance().getUsername(), "");
            jump2Login();
        }
    }
}
