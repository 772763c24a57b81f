/*
 * Shows one match, identified by the required "gameid" extra: an image slider, a name, an amount
 * with a ￥ sign, two dates, a separately tapped image and an HTML introduction. loadDetail posts
 * request 2715, and respSuccess stores the reply in detail and fills the views through bindDetail.
 * The click handlers read the same field and do nothing until it is set. Signing up opens
 * MatchSignupActivity with request code 1214, and any result other than cancel clears the slider
 * and loads the detail again, so the button label and the images follow the new state.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.basezkkj.util.HtmlUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.user.MatchDetail;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.act.ImagePagerActivity;
import com.taldetor.haidiaoyouque.ui.widget.MyWebView;
import com.taldetor.haidiaoyouque.ui.widget.TextSliderView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 赛事详情
 *
 */
@ContentView(R.layout.activity_match_detail)
public class MatchDetailActivity extends AppBaseActivity implements BaseSliderView.OnSliderClickListener {

    @ViewInject(R.id.slider_layout)
    private SliderLayout sliderLayout;
    @ViewInject(R.id.mywebview)
    private MyWebView webView;

    @ViewInject(R.id.tv_name)
    private TextView nameText;
    @ViewInject(R.id.tv_total_rmb)
    private TextView totalRmbText;
    @ViewInject(R.id.tv_time1)
    private TextView finishTimeText;
    @ViewInject(R.id.tv_time2)
    private TextView startTimeText;

    @ViewInject(R.id.btn_match_signup)
    private Button signupButton;

    private String gameId;
    /**
     * Null until the reply arrives, and it may stay null if the reply has no object.
     */
    private MatchDetail detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("赛事详情");

        gameId = getIntent().getStringExtra("gameid");
        if(TextUtils.isEmpty(gameId)){
            finish();
        }else{
            loadDetail();
        }
    }

    @Event(R.id.btn_match_signup)
    private void onbtn_match_signupClick(View view) {
        if(detail == null) return;

        // Same rule as on the match list: an empty or "0" enter id means not signed up yet.
        if(TextUtils.isEmpty(detail.getGameenterid()) || detail.getGameenterid().equals("0")){
            // 立即报名
            Intent intent = new Intent(MatchDetailActivity.this, MatchSignupActivity.class);
            intent.putExtra("gameid", detail.getGameid());
            // Request code 1214 is matched in onActivityResult to reload the detail.
            startActivityForResult(intent, 1214);
        }else{
            // 报名详情
            Intent intent = new Intent(MatchDetailActivity.this, MatchSignupDetailActivity.class);
            intent.putExtra("gameenterid",detail.getGameenterid());
            startActivity(intent);
        }
    }

    @Event(R.id.iv_zhengmingtu)
    private void oniv_zhengmingtuClick(View view) {
        // The image string is passed on unchanged, opening at its first image.
        if(detail != null && !TextUtils.isEmpty(detail.getPraiseimage())){
            Intent intent = new Intent(MatchDetailActivity.this,ImagePagerActivity.class);
            intent.putExtra("image_urls",detail.getPraiseimage());
            intent.putExtra("image_index", 0);
            startActivity(intent);
        }
    }

    private void bindDetail(){
        if(detail != null){

            if(TextUtils.isEmpty(detail.getGameenterid()) || detail.getGameenterid().equals("0")){
                // 立即报名
                signupButton.setText("立即报名");
            }else{
                // 报名详情
                signupButton.setText("报名详情");
            }

            if(!TextUtils.isEmpty(detail.getImage())){
                // The image field holds comma-separated addresses, e.g. "a.jpg,b.jpg" gives two
                // slides.
                String[] imgs = detail.getImage().split(",");
                setupSlider(imgs);
            }

            nameText.setText(detail.getTitel());
            // The amount is shown after a ￥ sign, e.g. 500 shows as "￥500".
            totalRmbText.setText("￥" + detail.getPraisermb());

            // The pattern "MM.dd" shows month and day only, e.g. "03.15".
            finishTimeText.setText(AppUtils.formatTime(detail.getFinishtime(),"MM.dd"));
            startTimeText.setText(AppUtils.formatTime(detail.getStime(),"MM.dd"));

            // The web view settings are applied on each bind, before the introduction is loaded.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            // getDir returns, creating it if needed, an app-private "database" directory, used
            // here as the geolocation database path.
            String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setGeolocationDatabasePath(dir);
            webView.getSettings().setDomStorageEnabled(true);
            // The introduction goes through HtmlUtils.formatHtml and is loaded as HTML text with
            // no base URL.
            if (!TextUtils.isEmpty(detail.getIntro())) {
                String info = HtmlUtils.formatHtml(detail.getIntro());
                webView.loadDataWithBaseURL(null, info, "text/html", "utf-8", null);
            }
        }
    }

    private void setupSlider(String[] imageUrls){
        // With no addresses the slider is hidden instead of shown empty.
        if(imageUrls == null || imageUrls.length == 0){
            sliderLayout.setVisibility(View.GONE);
            return;
        }
        sliderLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < imageUrls.length; i++) {
            // Appending "" turns a null address into the text "null".
            String url = imageUrls[i] + "";
            TextSliderView textSliderView = new TextSliderView(MatchDetailActivity.this);
            textSliderView
                    .description("")
                    .image(url)
                    .setOnSliderClickListener(this);
            // The slide's index is kept in its bundle so onSliderClick can open the pager at that
            // image.
            textSliderView.getBundle().putInt("position", i);
            textSliderView.empty(R.mipmap.default_img);
            textSliderView.error(R.mipmap.default_img);
            sliderLayout.addSlider(textSliderView);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);

        SliderLayout.PresetIndicators presetIndicator = SliderLayout.PresetIndicators.Center_Bottom;
        // The Center_Bottom preset indicator is looked up in the layout by its resource id and
        // restyled before it is attached.
        PagerIndicator pagerIndicator = (PagerIndicator)findViewById(presetIndicator.getResourceId());
        pagerIndicator.setIndicatorStyleResource(R.mipmap.pager_indicator_sel,
                R.mipmap.pager_indicator_nor);
        pagerIndicator.setGravity(Gravity.CENTER);

        sliderLayout.setCustomIndicator(pagerIndicator);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
    }

    private void loadDetail(){
        Map<String, Object> map = new HashMap<>();
        map.put("m", "2715");
        map.put("gameid",gameId);
        doPost(ServerUrls.plugUrl, map, 2715);
    }

    @Override
    protected void respSuccess(int requestId, String result) {
        super.respSuccess(requestId, result);
        if (requestId == 2715) {
            RespData<MatchDetail> respData = JSON.parseObject(result, new TypeReference<RespData<MatchDetail>>() {});
            // The detail can be null; bindDetail then leaves the views empty and the click
            // handlers do nothing.
            detail = respData.getObj();
            bindDetail();
        }
    }

    @Override
    public void onSliderClick(BaseSliderView baseSliderView) {
        int position = baseSliderView.getBundle().getInt("position");
        Intent intent = new Intent(MatchDetailActivity.this,ImagePagerActivity.class);
        // Commas become semicolons for the pager's "image_urls", e.g. "a.jpg,b.jpg" becomes
        // "a.jpg;b.jpg"; a tap on the second slide passes index 1.
        intent.putExtra("image_urls",detail.getImage().replace(",",";"));
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled signup changes nothing, so no reload is done.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case 1214:

                // 刷新图片显示和按钮文字
                 sliderLayout.removeAllSliders();
                 loadDetail();

                break;
            default:
                break;
        }
    }
}
