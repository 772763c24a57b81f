/*
 * Lets the user change their nickname. The field starts with the username cached in the app's
 * UserInfo, and a TextWatcher strips a fixed set of blocked words as the user types. The save
 * handler requires non-empty, changed text before it posts request 114. Only after the server
 * reports success is the cached username replaced and the screen closed.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.taldetor.basezkkj.common.AppManager;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.widget.ContainsEmojiEditText;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改昵称
 */
@ContentView(R.layout.activity_modify_nickname)
public class ModifyNickActivity extends AppBaseActivity {

    @ViewInject(R.id.et_nickname)
    private ContainsEmojiEditText nicknameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("修改昵称");
        nicknameEdit.setText(HaidiaoyouqueApp.getInstance().getUserInfo().getUsername());
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 去掉昵称中不允许出现的词，光标移到末尾
                if (s.toString().contains("测试")){
                    // Each replacement calls setText, which runs this watcher again on the new
                    // text, so any blocked word still left is handled in that nested pass. Typing
                    // "我是客服" leaves "我是".
                    nicknameEdit.setText(s.toString().replace("测试",""));
                    // setText moves the cursor away from the end, so it is put back after the last
                    // character to let typing go on where it was.
                    nicknameEdit.setSelection(nicknameEdit.getText().length());
                }
                if (s.toString().contains("客服")){
                    nicknameEdit.setText(s.toString().replace("客服",""));
                    nicknameEdit.setSelection(nicknameEdit.getText().length());
                }
                if (s.toString().contains("海钓尤雀")){
                    nicknameEdit.setText(s.toString().replace("海钓尤雀",""));
                    nicknameEdit.setSelection(nicknameEdit.getText().length());
                }
                if (s.toString().contains("官方")){
                    nicknameEdit.setText(s.toString().replace("官方",""));
                    nicknameEdit.setSelection(nicknameEdit.getText().length());
                }
            }
        });
    }

    @Event(R.id.iv_clear)
    private void oniv_clearClick(View view) {
        // Clearing the field runs the watcher on empty text, which changes nothing; a later save
        // then stops at the empty check.
        nicknameEdit.setText("");
    }

    @Event(R.id.tv_save)
    private void ontv_saveClick(View view) {
        AppManager.hideSoftKeyboard(view);
        // The checks run in order and the first failure only shows a toast. A request goes out
        // only for text that is non-empty and differs from the cached username.
        if (TextUtils.isEmpty(nicknameEdit.getText().toString())){
            showToast("请填写昵称");
        }else if (nicknameEdit.getText().toString().equals(HaidiaoyouqueApp.getInstance().getUserInfo().getUsername())){
            showToast("新昵称和原昵称相同了");
        }else {
            requestModifyNick(nicknameEdit.getText().toString());
        }
    }

    private void requestModifyNick(String nick){
        Map<String,Object> map = new HashMap<>();
        map.put("m","114");
        map.put("name",nick);
        // 114 serves as both the "m" parameter and the request code that respSuccess matches.
        doPost(ServerUrls.plugUrl, map,114);
    }

    @Override
    protected void respSuccess(int m, String result) {
        super.respSuccess(m, result);
        if (m==114){
            showToast(1,"修改成功！");
            // The field is read again here instead of keeping the value that was sent, so the
            // cache takes whatever the field holds when the reply arrives.
            HaidiaoyouqueApp.getInstance().getUserInfo().setUsername(nicknameEdit.getText().toString());
            finish();
        }
    }
}
