/*
 * Shows the details of one match sign-up. onCreate reads the "gameenterid" intent extra. If it is
 * empty, the screen shows a toast and closes; otherwise it posts request 2735. respSuccess parses
 * the reply into a MatchSignupInfo, and bindInfo copies its fields into the injected views. The
 * region label is found by walking the province, city and area tree that SplashActivity holds.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Province;
import com.taldetor.haidiaoyouque.bean.user.MatchSignupInfo;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ImageLoader2;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.act.SplashActivity;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 报名详情
 */
@ContentView(R.layout.activity_match_signup_detail)
public class MatchSignupDetailActivity extends AppBaseActivity {


    @ViewInject(R.id.tv_match_name)
    private TextView matchNameView;
    @ViewInject(R.id.tv_match_time)
    private TextView matchTimeView;
    @ViewInject(R.id.tv_match_area)
    private TextView matchAreaView;
    @ViewInject(R.id.tv_match_type)
    private TextView matchTypeView;
    @ViewInject(R.id.tv_match_gift)
    private TextView matchGiftView;
    @ViewInject(R.id.tv_match_gift_detail)
    private TextView matchGiftDetailView;
    @ViewInject(R.id.tv_name)
    private TextView nameView;
    @ViewInject(R.id.tv_mobile)
    private TextView mobileView;
    @ViewInject(R.id.tv_address)
    private TextView addressView;
    @ViewInject(R.id.tv_rmb)
    private TextView rmbView;
    @ViewInject(R.id.iv_img)
    private ImageView imageView;

    /**
     * Read once from the intent in onCreate and sent as the "gameenterid" parameter of the detail
     * request.
     */
    private String gameEnterId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("报名详情");
        gameEnterId=getIntent().getStringExtra("gameenterid");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string. The else
        // branch keeps a request from being sent for a screen that is already finishing.
        if (TextUtils.isEmpty(gameEnterId)){
            showToast("gameenterid为空");
            finish();
        }else {
            requestDetail();
        }
    }

    private void requestDetail(){
        Map<String,Object> map = new HashMap<>();
        map.put("m","2735");
        map.put("gameenterid",gameEnterId);
        // The same number, 2735, is sent as the "m" parameter and used as the request code, so
        // respSuccess can pick out this reply by it.
        doPost(ServerUrls.plugUrl, map,2735);
    }

    @Override
    protected void respSuccess(int m, String result) {
        super.respSuccess(m, result);
        if (m==2735){
            // The anonymous TypeReference subclass keeps the generic argument, so fastjson builds
            // obj as a MatchSignupInfo rather than a plain map.
            RespData<MatchSignupInfo> respData=JSON.parseObject(result, new TypeReference<RespData<MatchSignupInfo>>() {
            });
            bindInfo(respData.getObj());
        }
    }

    private void bindInfo(MatchSignupInfo matchSignupInfo){
        matchNameView.setText(matchSignupInfo.getTitel());
        matchTimeView.setText(AppUtils.formatTime(matchSignupInfo.getCtime(),"yyyy-MM-dd HH:mm:ss"));
        // 按省、市、区的 id 拼出赛区名
        for (Province province:SplashActivity.getProvinceCity().getList()){
            if (province.getId().equals(matchSignupInfo.getShengid())){
                for (Province city:province.getList()){
                    if (city.getId().equals(matchSignupInfo.getCityid())){
                        for (Province area : city.getList()){
                            if (area.getId().equals(matchSignupInfo.getAreaid())){
                                matchAreaView.setText(province.getCityname()+city.getCityname()+area.getCityname()+"赛区");
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }
        matchTypeView.setText(matchSignupInfo.getTypename());
        matchGiftView.setText(matchSignupInfo.getPackagename());
        matchGiftDetailView.setText(matchSignupInfo.getSelectextra());
        nameView.setText(matchSignupInfo.getRealname());
        mobileView.setText(matchSignupInfo.getMobile());
        if (!TextUtils.isEmpty(matchSignupInfo.getAddress())){
            // Only the text before the first underscore is shown, so "X_Y" displays "X". An
            // address without an underscore is shown whole, and an empty address leaves the view
            // unchanged.
            addressView.setText(matchSignupInfo.getAddress().split("_")[0]);
        }
        rmbView.setText("\uffe5"+matchSignupInfo.getTotalrmb());
        // The image field can hold several comma-separated URLs, and only the first is loaded:
        // "a.jpg,b.jpg" loads "a.jpg".
        ImageLoader2.displayImageNoRadius(imageView,matchSignupInfo.getImage().split(",")[0]);
    }
}
