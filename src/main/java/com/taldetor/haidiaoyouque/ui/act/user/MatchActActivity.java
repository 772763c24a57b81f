/*
 * Shows match events as an image slider, with a signup button and a detail button that act on the
 * slide now shown. Each onResume clears the slider and matchImages, then loadAds posts request
 * 2710. respSuccess stores the returned list, labels the signup button from its first item and
 * builds the slides in showAds, whose page listener relabels the button as the user swipes. A
 * missing or empty list shows a toast and closes the screen. The click handlers index matchImages
 * by the slider's current position, which matches because slides are added in list order.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.user.MatchImg;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.widget.TextSliderView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_match_act)
public class MatchActActivity extends AppBaseActivity implements BaseSliderView.OnSliderClickListener {

    @ViewInject(R.id.slider_layout)
    private SliderLayout sliderLayout;
    @ViewInject(R.id.btn_match_signup)
    private Button signupButton;

    /**
     * Null until the reply arrives; slide position i is item i of this list.
     */
    private List<MatchImg> matchImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("赛事活动");
    }

    @Event(R.id.btn_match_signup)
    private void onbtn_match_signupClick(View view) {
        // Null here means the reply has not come yet, so the tap is dropped.
        if(matchImages == null) return;

        // showAds adds one slide per item in list order, so the slider position picks the item on
        // screen.
        MatchImg matchImg = matchImages.get(sliderLayout.getCurrentPosition());

        // An empty or "0" enter id means no signup yet and opens the signup screen; any other
        // value, e.g. "12", opens the signup detail for that id.
        if(TextUtils.isEmpty(matchImg.getGameenterid()) || matchImg.getGameenterid().equals("0")){
            // 立即报名
            Intent intent = new Intent(MatchActActivity.this, MatchSignupActivity.class);
            intent.putExtra("gameid", matchImg.getGameid());
            // The result is not read here; the list is loaded again in onResume when this screen
            // comes back to the front.
            startActivityForResult(intent,1213);
        }else{
            // 报名详情
            Intent intent = new Intent(MatchActActivity.this, MatchSignupDetailActivity.class);
            intent.putExtra("gameenterid",matchImg.getGameenterid());
            startActivity(intent);
        }
    }

    @Event(R.id.btn_match_detail)
    private void onbtn_match_detailClick(View view) {
        if(matchImages == null) return;
        Intent intent = new Intent(MatchActActivity.this, MatchDetailActivity.class);
        // Uses the same position-to-item mapping as the signup handler.
        intent.putExtra("gameid",matchImages.get(sliderLayout.getCurrentPosition()).getGameid());
        startActivity(intent);
    }

    private void showAds(List<MatchImg> ads) {

        // With nothing to show, the screen closes rather than staying empty.
        if(ads == null || ads.size() == 0){
            showToast("暂无赛事活动");
            finish();
            return;
        }

        sliderLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < ads.size(); i++) {
            // Appending "" turns a null image address into the text "null" instead of passing null
            // to the slide.
            String url = ads.get(i).getAdvimage() + "";
            TextSliderView textSliderView = new TextSliderView(MatchActActivity.this);
            textSliderView
                    .description("")
                    .image(url)
                    .setOnSliderClickListener(this);
            // The slide's index is kept in its bundle, but onSliderClick here does not read it.
            textSliderView.getBundle().putInt("position", i);
            // The default image is shown both while loading and when the image fails.
            textSliderView.empty(R.mipmap.default_img);
            textSliderView.error(R.mipmap.default_img);
            sliderLayout.addSlider(textSliderView);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);

        SliderLayout.PresetIndicators presetIndicator = SliderLayout.PresetIndicators.Center_Bottom;
        // The Center_Bottom preset indicator is looked up in the layout by its resource id and
        // restyled with selected and unselected images before it is attached.
        PagerIndicator pagerIndicator = (PagerIndicator)findViewById(presetIndicator.getResourceId());
        pagerIndicator.setIndicatorStyleResource(R.mipmap.pager_indicator_sel,
                R.mipmap.pager_indicator_nor);
        pagerIndicator.setGravity(Gravity.CENTER);

        sliderLayout.setCustomIndicator(pagerIndicator);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        sliderLayout.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // matchImages is already set when this runs, since respSuccess stores the list
                // before calling showAds.
                MatchImg matchImg = matchImages.get(position);
                // Same empty-or-"0" test as the click handler.
                if(TextUtils.isEmpty(matchImg.getGameenterid()) || matchImg.getGameenterid().equals("0")){
                    signupButton.setText("立即报名");
                }else{
                    signupButton.setText("报名详情");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Slide taps are accepted but do nothing on this screen.
     */
    @Override
    public void onSliderClick(BaseSliderView baseSliderView) {

    }

    private void loadAds(){
        Map<String, Object> map = new HashMap<>();
        // The same value, 2710, serves as the request's "m" and as the request id matched in
        // respSuccess.
        map.put("m", "2710");
        doPost(ServerUrls.plugUrl, map, 2710);
    }

    @Override
    protected void respSuccess(int requestId, String result) {
        super.respSuccess(requestId, result);
        if (requestId == 2710) {

            RespData<List<MatchImg>> respData = JSON.parseObject(result,
                    new TypeReference<RespData<List<MatchImg>>>() {
                    });

            matchImages = respData.getList();

            // The button is labelled from the first item because that slide is the one shown
            // first; later labels come from onPageSelected.
            MatchImg matchImg = null;
            if(matchImages != null && matchImages.size() > 0){
                matchImg = matchImages.get(0);
            }
            if(matchImg != null){
                if(TextUtils.isEmpty(matchImg.getGameenterid()) || matchImg.getGameenterid().equals("0")){
                    signupButton.setText("立即报名");
                }else{
                    signupButton.setText("报名详情");
                }
            }

            // Passes the same list; if it is null or empty, showAds closes the screen.
            showAds(respData.getList());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sliders are cleared before every reload in onResume; without this, each return to the
        // screen would add the slides again. Until the reply comes the buttons do nothing.
        sliderLayout.removeAllSliders();
        matchImages = null;
        loadAds();
    }
}
