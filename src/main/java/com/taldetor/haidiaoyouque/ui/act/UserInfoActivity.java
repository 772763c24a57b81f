/*
 * Shows the current user's profile from the app's cached UserInfo and opens screens for the team,
 * nickname, signature, password and user center. Changing the avatar runs as a chain: tapping the
 * avatar opens the image selector, and onActivityResult shows the chosen picture and uploads it
 * (request code 1). respSuccess then reads the returned image URL and posts it as the new avatar
 * (request code 115), and the second success writes avatarUrl into the cached UserInfo. Nickname
 * and signature are re-read on every resume, while the avatar and phone are set only once in
 * onCreate.
 */
package com.taldetor.haidiaoyouque.ui.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yongchun.library.view.ImageSelectorActivity;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.UserInfo;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ImageLoader2;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.act.user.ModifyNickActivity;
import com.taldetor.haidiaoyouque.ui.act.user.ModifyPwdActivity;
import com.taldetor.haidiaoyouque.ui.act.user.ModifySignActivity;
import com.taldetor.haidiaoyouque.ui.act.user.UserCenterActivity;
import com.taldetor.haidiaoyouque.utils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_info) public class UserInfoActivity extends AppBaseActivity {

    @ViewInject(R.id.iv_header)private ImageView avatarView;// 头像
    @ViewInject(R.id.tv_nickname)private TextView nicknameView;
    @ViewInject(R.id.tv_phone)private TextView phoneView;// 手机号
    @ViewInject(R.id.tv_sign)private TextView signView;
    /**
     * Set by updateAvatar before the request goes out, because respSuccess reads nothing from the
     * 115 reply; it is copied into the cached UserInfo on success.
     */
    private String avatarUrl;// 修改后的头像

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("设置");

        showUserInfo();
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs after onCreate and again whenever the screen returns to the front, so the text
        // shows the cached UserInfo at that moment.
        nicknameView.setText(HaidiaoyouqueApp.getInstance().getUserInfo().getUsername());
        signView.setText(HaidiaoyouqueApp.getInstance().getUserInfo().getSign());
    }

    private void showUserInfo(){
        UserInfo userInfo = HaidiaoyouqueApp.getInstance().getUserInfo();
        if(userInfo != null){
            ImageLoader2.displayRoundImage(avatarView, userInfo.getAvatar(), 10);
            phoneView.setText(userInfo.getMobile());
        }
    }

    @Event(R.id.rl_user_center)private void onrl_user_centerClick(View view){
        Intent intent = new Intent(this, UserCenterActivity.class);
        intent.putExtra("userid", HaidiaoyouqueApp.getInstance().getUserid());
        startActivity(intent);
    }

    @Event(R.id.iv_header)private void oniv_headerClick(View view){
        ImageSelectorActivity.start(this, 1, 2, true, true, true);
    }

    /**
     * 我的团队
     */
    @Event(R.id.rl_sale_team) private void onrl_sale_teamClick(View view){
        startActivity(new Intent(this, TeamActivity.class));
    }

    @Event(R.id.rl_modify_nickname) private void onrl_modify_nicknameClick(View view){
        startActivity(new Intent(this, ModifyNickActivity.class));
    }

    @Event(R.id.rl_modify_sign) private void onrl_modify_signClick(View view){
        startActivity(new Intent(this, ModifySignActivity.class));
    }

    @Event(R.id.rl_modify_password)private void onrl_modify_passwordClick(View view){
        startActivity(new Intent(this, ModifyPwdActivity.class));
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(File file){
        RequestParams requestParams = new RequestParams(ServerUrls.uploadUrl);
        requestParams.setMultipart(true);
        // The picture is sent as a multipart part named file; the reply is routed by request code
        // 1.
        requestParams.addBodyParameter("file", file, "multipart/form-data");
        doPost(requestParams, 1);
    }

    /**
     * 修改用户头像
     */
    private void updateAvatar(String avatar){
        avatarUrl = avatar;
        Map<String, Object> map = new HashMap<>();
        map.put("m", "115");
        map.put("avatar", avatar);
        doPost(ServerUrls.plugUrl, map, 115);
    }

    @Override protected void respSuccess(int m, String json) {
        super.respSuccess(m, json);
        if (m == 1) {// 上传头像
            JSONObject jsonObject = JSON.parseObject(json);
            JSONObject urlJson = jsonObject.getJSONObject("URLList");
            // Only the IMAGE0 entry of URLList is used; if URLList is missing or empty, no avatar
            // update is sent and the chain stops here.
            if(urlJson != null && urlJson.size() > 0){
                String avatar = urlJson.getString("IMAGE0");
                updateAvatar(avatar);
            }
        }else if (m == 115) {// 修改头像
            showToast(1, "更改头像成功");
            // Reports RESULT_OK to the activity that started this one and updates the cached
            // avatar; the image on screen was already replaced when it was picked.
            setResult(RESULT_OK);
            HaidiaoyouqueApp.getInstance().getUserInfo().setAvatar(avatarUrl);
        }

    }

    @Override protected void respFail(int m, String errorMsg) {
        super.respFail(m, errorMsg);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // The first path in outputList is decoded for a rounded preview shown immediately,
                // and the same file is then uploaded; the preview does not wait for the upload.
                case 66:// 选择了图片
                    ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
                    Bitmap bitmap = BitmapFactory.decodeFile(images.get(0));
                    avatarView.setImageBitmap(BitmapUtils.toRoundBitmap(bitmap));
                    uploadAvatar(new File(images.get(0)));
                    break;
            }
        }
    }

}
