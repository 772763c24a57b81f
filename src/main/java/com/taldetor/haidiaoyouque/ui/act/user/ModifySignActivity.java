/*
 * Lets the user change their signature in the same way the nickname screen works, but with request
 * 116 and no word filtering. The field starts with the cached sign, and the save handler needs
 * non-empty, changed text. On success the cached sign is updated and the screen closes.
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
 * 修改签名
 */
@ContentView(R.layout.activity_modify_sign)
public class ModifySignActivity extends AppBaseActivity {

    @ViewInject(R.id.et_sign)
    private ContainsEmojiEditText signEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("修改签名");
        signEdit.setText(HaidiaoyouqueApp.getInstance().getUserInfo().getSign());
        // All three callbacks are empty, so typed text is never altered here, unlike the nickname
        // screen.
        signEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Event(R.id.iv_clear)
    private void oniv_clearClick(View view) {
        signEdit.setText("");
    }

    @Event(R.id.tv_save)
    private void ontv_saveClick(View view) {
        AppManager.hideSoftKeyboard(view);
        // The checks run in order: empty text or text equal to the cached sign only shows a toast.
        // Any other text is sent.
        if (TextUtils.isEmpty(signEdit.getText().toString())){
            showToast("请填写签名");
        }else if (signEdit.getText().toString().equals(HaidiaoyouqueApp.getInstance().getUserInfo().getSign())){
            showToast("新签名和原签名相同了");
        }else {
            requestModifySign(signEdit.getText().toString());
        }
    }

    private void requestModifySign(String sign){
        Map<String,Object> map = new HashMap<>();
        map.put("m","116");
        map.put("sign",sign);
        // 116 is both the "m" parameter and the request code matched in respSuccess.
        doPost(ServerUrls.plugUrl, map,116);
    }

    @Override
    protected void respSuccess(int m, String result) {
        super.respSuccess(m, result);
        if (m==116){
            showToast(1,"修改成功！");
            // The cache is updated from the field only after the server reply, so a failed request
            // leaves the old sign cached.
            HaidiaoyouqueApp.getInstance().getUserInfo().setSign(signEdit.getText().toString());
            finish();
        }
    }

}
