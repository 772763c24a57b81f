/*
 * Shows one points-mall good, fetched by the id passed under "goodid", and lets the user view its
 * images, open its reviews, dial its phone number and start a purchase. onCreate checks the id,
 * sizes the slider and posts request 1755; respSuccess parses the reply into the shared good
 * field, and showGood fills the price, name, slider, rating, certificate, intro images and intro
 * HTML from it. Later taps read that same field, so the dial, buy and slider handlers only act
 * once it has loaded. The buy dialog keeps the user's choice in buyNum and selectedSpec, which
 * goToPay passes to IMPayActivity together with the good.
 */
package com.taldetor.haidiaoyouque.ui.act.integralmerchant;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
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
import com.taldetor.haidiaoyouque.bean.integralmerchant.IMGood;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ImageLoader2;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.act.ImagePagerActivity;
import com.taldetor.haidiaoyouque.ui.view.IntroImageView;
import com.taldetor.haidiaoyouque.ui.widget.FlowRadioGroup;
import com.taldetor.haidiaoyouque.ui.widget.ProgressWebView;
import com.taldetor.haidiaoyouque.ui.widget.TextSliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 积分商城 商品详情
 */
@ContentView(R.layout.activity_im_gooddetail)
public class IMGoodDetailActivity extends AppBaseActivity implements BaseSliderView.OnSliderClickListener {
    @ViewInject(R.id.slider_layout)
    private SliderLayout sliderLayout;
    @ViewInject(R.id.ll_sub_view)
    private LinearLayout subViewContainer;
    @ViewInject(R.id.tv_companyname)
    private TextView companyNameView;
    @ViewInject(R.id.tv_price)
    private TextView priceView;
    @ViewInject(R.id.tv_good_name)
    private TextView goodNameView;
    @ViewInject(R.id.webview)
    private ProgressWebView webView;
    @ViewInject(R.id.tv_score)
    private TextView scoreView;
    @ViewInject(R.id.tv_score_num)
    private TextView scoreNumView;
    @ViewInject(R.id.iv_intro_1)
    private ImageView certImageView;
    @ViewInject(R.id.ll_tiyanzhengshu)
    private LinearLayout trialLayout;
    @ViewInject(R.id.rb_score)
    private RatingBar scoreBar;
    /**
     * Created in code rather than injected, appended to subViewContainer in onCreate, and released
     * in onDestroy.
     */
    private IntroImageView introView;
    private String goodId;

    /**
     * Null until request 1755 succeeds; handlers that read it either check for null or can only be
     * reached after showGood has run.
     */
    private IMGood good;
    /**
     * Quantity chosen in the buy dialog; it is reset to 1 each time the dialog opens and kept
     * between 1 and the good's stock by the minus and plus buttons.
     */
    private int buyNum = 1;
    /**
     * Stays empty when the good has no specs; goToPay then sends a single space instead.
     */
    private String selectedSpec;//选中的规格

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("商品详情");
        goodId = getIntent().getStringExtra("goodid");
        // Without an id there is nothing to request, so the screen closes before any view setup or
        // network call.
        if (TextUtils.isEmpty(goodId)) {
            showToast("商品ID不能为空！");
            finish();
            return;
        }
        introView = new IntroImageView(this);
        subViewContainer.addView(introView);
        // The slider is made square at the full screen width before any image arrives, e.g. a
        // 1080-pixel-wide display gives a 1080 by 1080 slider.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = width;
        sliderLayout.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        requestDetail();
    }

    /**
     * Passes the id this screen was opened with under "goodsid", the key IMGoodDiscussActivity
     * reads, so it works before the detail has loaded too.
     */
    @Event(R.id.rl_good_discuss)
    private void onrl_good_discussClick(View view) {
        Intent intent = new Intent(this, IMGoodDiscussActivity.class);
        intent.putExtra("goodsid", goodId);
        startActivity(intent);
    }

    @Event(R.id.iv_company_logo)
    private void oniv_company_logoClick(View view) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call. Until the good has loaded there is no number and the tap does nothing.
        if (good != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + good.getTel()));
            startActivity(intent);
        }
    }

    private void showGood() {
        if (this.good != null) {
            priceView.setText("" + good.getPrice());
            goodNameView.setText(good.getGoodsname());
            companyNameView.setText(good.getCompanyname());
            if (!TextUtils.isEmpty(good.getGoodsimage())) {
                // Goodsimage holds image URLs separated by semicolons; each piece becomes one
                // slide, and the same whole string is later handed to the image pager.
                String[] imgs = good.getGoodsimage().split(";");
                setupSlider(imgs);
            }
            // The average is rounded up to a whole star and shown as a float, e.g. total 9 over 2
            // ratings gives 4.5, ceil 5.0, displayed as "5.0分". The zero check keeps the division
            // from running with no ratings, so the bar and score text stay as laid out.
            if (good.getScorenum() > 0) {
                scoreBar.setRating((float) Math.ceil(good.getTotalscore() * 1.0 / good.getScorenum()));
                scoreView.setText((float) Math.ceil(good.getTotalscore() * 1.0 / good.getScorenum()) + "分");
            }
            scoreNumView.setText(good.getScorenum() + "人评价");

            // The certificate block is made visible only when an image URL exists; otherwise it
            // keeps the visibility the layout gives it.
            if (!TextUtils.isEmpty(good.getCertimage())) {
                trialLayout.setVisibility(View.VISIBLE);
                ImageLoader2.displayImageNoRadius(certImageView, good.getCertimage());
            }

            if (!TextUtils.isEmpty(good.getIntroimage())) {
                introView.setImageUrls(good.getIntroimage());
            }
            if (!TextUtils.isEmpty(good.getIntro())) {
                loadIntroWeb();
            }
        }
    }

    /**
     * 加载商品介绍 WEB
     */
    private void loadIntroWeb() {
        // Looks up the same view id as the injected field, then turns on JavaScript, DOM storage,
        // the database and geolocation and turns off caching. The geolocation database goes in the
        // app-private "database" directory.
        webView = (ProgressWebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDatabaseEnabled(true);

        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setDomStorageEnabled(true);

        // With a null base URL the page loads as about:blank, so relative links in the intro HTML
        // have no host to resolve against.
        webView.loadDataWithBaseURL(null, HtmlUtils.formatHtml(good.getIntro()), "text/html", "utf-8", null);
    }

    /**
     * Builds one radio button per non-empty spec from the semicolon-separated extra field and puts
     * them in a flow group inside the dialog. Each button's id is its index in the split array, so
     * the listener can map a checked id straight back to the spec text. Skipped empty pieces leave
     * gaps in the ids, e.g. "红;;蓝" gives ids 0 and 2.
     */
    private void buildSpecOptions(LinearLayout llExtra) {
        final String[] extra = good.getExtra().split(";");
        // Cleared first so a spec picked in an earlier dialog does not carry over; it stays empty
        // when the first piece is empty, since only index 0 is checked up front.
        selectedSpec = "";

        FlowRadioGroup flowRadioGroup = new FlowRadioGroup(this);
        flowRadioGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        flowRadioGroup.setOrientation(FlowRadioGroup.HORIZONTAL);
        llExtra.addView(flowRadioGroup);
        for (int i = 0; i < extra.length; i++) {
            String spec = extra[i];
            if (!TextUtils.isEmpty(spec)) {
                RadioButton rb = new RadioButton(this);
                rb.setId(i);
                rb.setTextColor(getResources().getColorStateList(R.color.spec_tb_text));
                rb.setButtonDrawable(new BitmapDrawable((Bitmap) null));
                rb.setText(spec);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                        AppUtils.dpToPx(this, 36.0F));
                params.setMargins(0, AppUtils.dpToPx(this, 10.0F), AppUtils.dpToPx(this, 10.0F), 0);
                rb.setLayoutParams(params);
                rb.setBackgroundResource(R.drawable.spec_tb_bg);
                rb.setButtonDrawable(null);
                int padding = AppUtils.dpToPx(this, 8.0F);
                rb.setPadding(padding, padding, padding, padding);
                if (i == 0) {
                    rb.setChecked(true);
                    selectedSpec = spec;
                }
                flowRadioGroup.addView(rb);
            }
        }
        flowRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked id back to the spec text by indexing the same split array the
                // ids were taken from.
                if (checkedId < extra.length) {
                    selectedSpec = extra[checkedId];
                }
            }
        });
    }

    /**
     * Adds one slide per URL. Each slide is tagged with its index under "position" in its bundle,
     * so onSliderClick can open the pager at that image. Slides show the default picture while
     * empty or on error. Null or empty input hides the slider instead.
     */
    private void setupSlider(String[] ads) {
        if (ads == null || ads.length == 0) {
            sliderLayout.setVisibility(View.GONE);
            return;
        } else {
            sliderLayout.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < ads.length; i++) {
            String imagePath = "" + ads[i];
            TextSliderView textSliderView = new TextSliderView(this);
            textSliderView.description("")
                    .image(imagePath)
                    .setOnSliderClickListener(this);
            textSliderView.getBundle().putInt("position", i);
            textSliderView.empty(R.mipmap.default_img);
            textSliderView.error(R.mipmap.default_img);
            sliderLayout.addSlider(textSliderView);
        }

        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        SliderLayout.PresetIndicators presetIndicator = SliderLayout.PresetIndicators.Center_Bottom;
        // The indicator is fetched from the activity layout by the preset's resource id, restyled
        // with the app's dot images, centred, and then set as the slider's indicator.
        PagerIndicator pagerIndicator = (PagerIndicator) findViewById(presetIndicator.getResourceId());
        pagerIndicator.setIndicatorStyleResource(R.mipmap.pager_indicator_sel, R.mipmap.pager_indicator_nor);
        pagerIndicator.setGravity(Gravity.CENTER);
        sliderLayout.setCustomIndicator(pagerIndicator);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
    }

    @Event(R.id.btn_buy)
    private void onbtn_buyClick(View view) {
        showBuyDialog();
    }

    /**
     * The dialog is built fresh on every tap; show() sits inside the null check, so nothing
     * appears before the good has loaded.
     */
    private void showBuyDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_add2cart);
        Button btnConfirm = (Button) dialog.findViewById(R.id.btn_confirm);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.iv_close);
        final ImageView iv_pic = (ImageView) dialog.findViewById(R.id.iv_pic);
        final TextView tv_good_price = (TextView) dialog.findViewById(R.id.tv_good_price);
        final TextView tv_storage_num = (TextView) dialog.findViewById(R.id.tv_storage_num);
        final TextView tv_good_name = (TextView) dialog.findViewById(R.id.tv_good_name);


        ImageView iv_add = (ImageView) dialog.findViewById(R.id.iv_add);
        final TextView tv_num = (TextView) dialog.findViewById(R.id.tv_num);
        ImageView iv_minus = (ImageView) dialog.findViewById(R.id.iv_minus);
        final LinearLayout layout_extra = (LinearLayout) dialog.findViewById(R.id.layout_extra);
        buyNum = 1;
        if (this.good != null) {
            if (!TextUtils.isEmpty(good.getGoodsimage())) {
                // The first of the semicolon-separated image URLs serves as the dialog thumbnail.
                ImageLoader2.displayImageNoRadius(iv_pic, good.getGoodsimage().split(";")[0]);
            }
            tv_good_price.setText(good.getPrice());
            tv_storage_num.setText("剩余 " + good.getNownum() + " 件");
            tv_good_name.setText(good.getGoodsname());

            if (!TextUtils.isEmpty(good.getExtra())) {
                buildSpecOptions(layout_extra);
            }

            iv_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buyNum > 1) {
                        buyNum--;
                        tv_num.setText("" + buyNum);
                    }
                }
            });
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The upper bound is the current stock, e.g. with 3 left the plus button stops
                    // at 3, and with none left buyNum stays at 1.
                    if (buyNum < good.getNownum()) {
                        buyNum++;
                        tv_num.setText("" + buyNum);
                    }
                }
            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The purchase starts before the dialog closes; goToPay reads buyNum and
                    // selectedSpec as the dialog left them.
                    goToPay();
                    dialog.dismiss();
                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            // After show(), the window is stretched to the display width and anchored to the
            // bottom edge.
            Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = display.getWidth();
            lp.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(lp);
        }
    }

    /**
     * Hands the purchase to IMPayActivity both as separate extras and as a one-element list
     * holding the good itself, with buyNum written onto that good first.
     */
    private void goToPay() {
        Intent intent = new Intent(this, IMPayActivity.class);
        if (TextUtils.isEmpty(selectedSpec)) {
            // An empty spec is sent as a single space rather than an empty string.
            selectedSpec = " ";
        }
        intent.putExtra("goodid", "" + this.goodId);
        intent.putExtra("specValue", this.selectedSpec);
        intent.putExtra("buyNum", this.buyNum);
        intent.putExtra("price", good.getPrice());
        // This writes into the loaded good, so the list and any later read of the field carry the
        // chosen quantity.
        good.setBuyNum(buyNum);
        ArrayList<IMGood> goods = new ArrayList<>();
        goods.add(good);
        intent.putExtra("goods",goods);
        startActivity(intent);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // The index was stored by setupSlider; the pager gets the full semicolon-separated string
        // and the index to start at.
        Bundle b = slider.getBundle();
        int position = b.getInt("position");
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", good.getGoodsimage());
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    private void requestDetail() {
        Map<String, Object> map = new HashMap<>();
        // Code 1755 goes both in the body as "m" and as doPost's tag, which respSuccess and
        // respFail match on.
        map.put("m", "1755");
        map.put("goodsid", this.goodId);

        doPost(ServerUrls.loginUrl, map, 1755);
    }

    @Override
    protected void respSuccess(int m, String result) {
        super.respSuccess(m, result);
        if (m == 1755) {
            RespData<IMGood> respData = JSON.parseObject(result, new TypeReference<RespData<IMGood>>() {
            });
            // Replaces any earlier good; if the reply carries no object, showGood leaves the views
            // untouched.
            good = respData.getObj();
            showGood();
        }
    }

    @Override
    protected void respFail(int m,String errorMsg) {
        super.respFail(m, errorMsg);
        // A failed detail request closes the screen, since none of its actions work without the
        // good.
        if (m == 1755) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // introView is only created after the id check in onCreate, so it can still be null here.
        if (introView != null) {
            introView.destroy();
        }
        super.onDestroy();
    }
}
