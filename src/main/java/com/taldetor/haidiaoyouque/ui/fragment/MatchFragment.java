/*
 * Shows the current matches as image slides and lets the user sign up for, or view, the match on
 * the visible slide. The list is requested through MainActivity.doPost. handleResult parses the
 * response, keeps it in matches and builds one slide per entry in list order, so the slider
 * position indexes matches directly. Whether a match has a gameenterid that is non-empty and not
 * "0" decides both the button label and which screen the signup button opens. The slides are
 * removed and the list requested again when the fragment is shown again or a signup returns with a
 * result.
 */
package com.taldetor.haidiaoyouque.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.JSON;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.basezkkj.common.BaseFragment;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.user.MatchImg;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.act.MainActivity;
import com.taldetor.haidiaoyouque.ui.act.user.MatchDetailActivity;
import com.taldetor.haidiaoyouque.ui.act.user.MatchSignupActivity;
import com.taldetor.haidiaoyouque.ui.act.user.MatchSignupDetailActivity;
import com.taldetor.haidiaoyouque.ui.widget.TextSliderView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_match)
public class MatchFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener {

    @ViewInject(R.id.slider_layout)
    private SliderLayout sliderLayout;
    @ViewInject(R.id.btn_match_signup)
    private Button signupButton;

    private MainActivity activity;
    /**
     * Holds the last parsed list; both buttons and the page listener index it by slider position,
     * so it has to line up with the slides shown.
     */
    private List<MatchImg> matches;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (MainActivity) getActivity();
        requestMatches();
    }

    @Event(value = {R.id.btn_match_signup})
    private void onbtn_match_signupClick(View view) {
        // There is nothing to act on until a non-empty list has arrived.
        if(matches == null || matches.size() == 0) return;

        MatchImg matchImg = matches.get(sliderLayout.getCurrentPosition());
        // With no enrolment id (empty or "0"), the signup screen is opened for the gameid and its
        // result awaited under request code 1213; otherwise the existing signup's details are
        // shown.
        if(TextUtils.isEmpty(matchImg.getGameenterid()) || matchImg.getGameenterid().equals("0")){
            Intent intent = new Intent(activity, MatchSignupActivity.class);
            intent.putExtra("gameid",matchImg.getGameid());
            startActivityForResult(intent,1213);
        } else {
            Intent intent = new Intent(activity, MatchSignupDetailActivity.class);
            intent.putExtra("gameenterid",matchImg.getGameenterid());
            startActivity(intent);
        }
    }

    @Event(value = {R.id.btn_match_detail})
    private void onbtn_match_detailClick(View view) {
        if(matches == null || matches.size() == 0) return;

        Intent intent = new Intent(activity, MatchDetailActivity.class);
        intent.putExtra("gameid", matches.get(sliderLayout.getCurrentPosition()).getGameid());
        startActivity(intent);
    }

    private void showAds(List<MatchImg> ads) {
        // An empty or null list only shows a "no match events" toast and leaves the slider
        // unchanged.
        if(ads == null || ads.size() == 0){
            activity.showToast("暂无赛事活动");
            return;
        }
        sliderLayout.setVisibility(View.VISIBLE);
        // Each slide keeps its index in its bundle under "position", and uses the default image
        // both while loading and on error.
        for (int i = 0; i < ads.size(); i++) {
            String url = "" + ads.get(i).getAdvimage();
            TextSliderView textSliderView = new TextSliderView(getContext());
            textSliderView.description("").image(url).setOnSliderClickListener(this);
            textSliderView.getBundle().putInt("position", i);
            textSliderView.empty(R.mipmap.default_img);
            textSliderView.error(R.mipmap.default_img);
            sliderLayout.addSlider(textSliderView);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        SliderLayout.PresetIndicators presetIndicator = SliderLayout.PresetIndicators.Center_Bottom;
        // The Center_Bottom preset indicator is looked up in the fragment's own view and restyled
        // with the selected and normal dot images.
        PagerIndicator pagerIndicator = (PagerIndicator) getView().findViewById(presetIndicator.getResourceId());
        pagerIndicator.setIndicatorStyleResource(R.mipmap.pager_indicator_sel, R.mipmap.pager_indicator_nor);
        pagerIndicator.setGravity(Gravity.CENTER);
        sliderLayout.setCustomIndicator(pagerIndicator);
        sliderLayout.setCustomAnimation(new com.daimajia.slider.library.Animations.DescriptionAnimation());
        sliderLayout.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                MatchImg matchImg = matches.get(position);
                if(TextUtils.isEmpty(matchImg.getGameenterid()) || matchImg.getGameenterid().equals("0")){
                    signupButton.setText("立即报名");
                } else {
                    signupButton.setText("报名详情");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {}

    private void requestMatches(){
        Map<String,Object> map = new HashMap<>();
        map.put("m", "2710");
        activity.doPost(ServerUrls.plugUrl, map, 2710);
    }

    public void handleResult(String result) {
        RespData<List<MatchImg>> respData = JSON.parseObject(result,new TypeReference<RespData<List<MatchImg>>>(){});
        // matches is replaced with the new response; a null list shows nothing.
        matches = respData.getList();

        // The label is set for the first match before the slides are added, since the slider
        // starts on position 0.
        if(matches != null && matches.size() > 0){
            MatchImg matchImg = matches.get(0);
            if(TextUtils.isEmpty(matchImg.getGameenterid()) || matchImg.getGameenterid().equals("0")){
                signupButton.setText("立即报名");
            } else {
                signupButton.setText("报名详情");
            }
            showAds(respData.getList());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled signup reloads nothing.
        if(resultCode == Activity.RESULT_CANCELED) return;
        if(requestCode == 1213){
            // showAds only appends slides, so the old ones are removed before the list is
            // requested again; onHiddenChanged does the same.
            sliderLayout.removeAllSliders();
            requestMatches();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the slides are rebuilt from a fresh
        // request.
        if(!hidden){
            sliderLayout.removeAllSliders();
            requestMatches();
        }
    }
}
