/*
 * Shows one project fetched from the server by the id in the launching intent, and lets the user
 * add it to the local cart database or go straight to payment. onCreate checks the id and sends
 * the detail request. respSuccess parses the reply into the crowd field, and bindCrowd fills the
 * page, the banner, the intro web view and the image list from it. Both buy buttons open the same
 * bottom dialog, which shares the quantity and selectedSpec fields with the spec radio group and
 * hands them to addToCart or goToPay. Banner taps and the licence link open ImagePagerActivity
 * over semicolon-separated image URLs.
 */
package com.taldetor.haidiaoyouque.ui.act;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Crowd;
import com.taldetor.haidiaoyouque.bean.ShopCart;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ImageLoader2;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.view.IntroImageView;
import com.taldetor.haidiaoyouque.ui.widget.FlowRadioGroup;
import com.taldetor.haidiaoyouque.ui.widget.ProgressWebView;
import com.taldetor.haidiaoyouque.ui.widget.TextSliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements the slider click callback so that each banner image can open the image pager at its
 * own position.
 */
@ContentView(R.layout.activity_crowd_detail)
public class CrowdDetailActivity extends AppBaseActivity  implements BaseSliderView.OnSliderClickListener {

    /**
     * Read from the intent extra "projectid". The activity finishes at once when it is empty, so
     * later code can rely on it being set.
     */
    private String projectId;

    @ViewInject(R.id.tv_send_integral)
    private TextView tvSendIntegral;
    @ViewInject(R.id.tv_send_luckyvalue)
    private TextView tvSendLuckyvalue;
    @ViewInject(R.id.tv_send_teatree)
    private TextView tvSendTeatree;


    @ViewInject(R.id.ll_send1)
    private LinearLayout llSend1;
    @ViewInject(R.id.ll_send2)
    private LinearLayout llSend2;
    @ViewInject(R.id.ll_send3)
    private LinearLayout llSend3;

    @ViewInject(R.id.iv_company_logo)
    private ImageView ivCompanyLogo;
    @ViewInject(R.id.slider_layout)
    private SliderLayout sliderLayout;
    /**
     * Spec text chosen in the buy dialog. It is null when the product has no specs; otherwise it
     * holds the first spec or the one last tapped.
     */
    private String selectedSpec;

    @ViewInject(R.id.ll_sub_view)
    private LinearLayout llSubView;
    /**
     * Created in onCreate only when the id is valid, hence the null check in onDestroy.
     */
    private IntroImageView introImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectId=getIntent().getStringExtra("projectid");
        // An empty or missing id shows a toast and finishes without building any views or sending
        // a request.
        if(TextUtils.isEmpty(projectId)){
            showToast("项目ID不能为空！");
            finish();
        }else{
            setActTitle("商品详情");
            introImageView=new IntroImageView(this);
            llSubView.addView(introImageView);
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();  //屏幕宽
            int height = width;                            //轮播图高与宽相同
            sliderLayout.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            // The page stays empty until the reply reaches respSuccess.
            requestDetail();
        }
    }


    @ViewInject(R.id.tv_projname)
    private TextView tvProjectName;
    @ViewInject(R.id.tv_kucun)
    private TextView tvStock;
    @ViewInject(R.id.tv_support)
    private TextView tvSupport;
    @ViewInject(R.id.tv_companyname)
    private TextView tvCompanyName;
    @ViewInject(R.id.tv_companyaddress)
    private TextView tvCompanyAddress;
    @ViewInject(R.id.tv_fee)
    private TextView tvFee;
    @ViewInject(R.id.tv_price)
    private TextView tvPrice;

    @ViewInject(R.id.tv_see_img)
    private TextView tvSeeImg;
    @ViewInject(R.id.webview)
    private ProgressWebView  webView;
    /**
     * Fills the page from crowd once the detail reply arrives, and does nothing when the reply
     * held no object. The optional gift rows stay hidden unless their flags are set.
     */
    private void bindCrowd() {
        if(crowd!=null){

            tvProjectName.setText(crowd.getProjectname());
             // Remaining stock is the limit minus the supporters and is never shown below zero. A
             // limit of 100 with 30 supporters shows 70; a limit of 20 with 25 supporters shows 0.
             if(crowd.getLimitenum()>crowd.getSupportnum()) {
                 tvStock.setText("" +(crowd.getLimitenum() -crowd.getSupportnum()) );
             }else{
                 tvStock.setText("0");
             }
            tvSupport.setText("" + (crowd.getSupportnum() ));
            // Freight that is empty or parses to zero, such as "0.00", shows as free shipping.
            // Otherwise the raw string is shown after the yuan sign.
            if (!TextUtils.isEmpty(crowd.getFrieght())) {
                if (Double.parseDouble(crowd.getFrieght()) == 0) {
                    tvFee.setText("包邮");
                } else {
                    tvFee.setText("￥" + crowd.getFrieght());
                }
            } else {
                tvFee.setText("包邮");
            }

            if (crowd.getIstegral() == 1) {
                llSend1.setVisibility(View.VISIBLE);
                // Points are integralnum percent of the package price. For example, integralnum 10
                // and price "50" give 10 × 50 / 100 = 5, and that value is passed to
                // formatMoneyTrimmed.
                tvSendIntegral.setText("送"+AppUtils.formatMoneyTrimmed(crowd.getIntegralnum()*Float.parseFloat(crowd.getPackageprice())/100)+"积分，可兑换商品或体验券");

            }
            if (crowd.getLuckyvalue() != 0) {
                llSend2.setVisibility(View.VISIBLE);
                tvSendLuckyvalue.setText("送" + crowd.getLuckyvalue() + "幸运值");
            }
            if (crowd.getVrgoods() == 1) {
                llSend3.setVisibility(View.VISIBLE);
                tvSendTeatree.setText("送" + crowd.getVrgoodsnum() + crowd.getVrgoodsname());
            }

            tvPrice.setText(crowd.getPackagepriceAbout());

            if(!TextUtils.isEmpty(crowd.getIntro()) ){
                loadIntro();
            }

            tvCompanyName.setText(crowd.getCompanyname());
            tvCompanyAddress.setText(crowd.getAddress());
            ImageLoader2.displayImageNoRadius(ivCompanyLogo, crowd.getCompanylogo());
            if(!TextUtils.isEmpty(crowd.getProjectimage())){
                // Project images are a semicolon-separated URL list. The same string is later sent
                // whole to the image pager, and its first entry becomes the cart and dialog
                // picture.
                String[] imgs=crowd.getProjectimage().split(";");
                setupBanner(imgs);
            }
            if(!TextUtils.isEmpty(crowd.getIntroimage())){
                introImageView.setImageUrls(crowd.getIntroimage());
            }

            //营业执照查看
            if (!TextUtils.isEmpty(crowd.getLicenseimage())&&crowd.getCateid().equals("9")) {
                tvSeeImg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Configures the web view for JavaScript, DOM and database storage, geolocation and no cache,
     * then renders crowd's intro HTML. bindCrowd calls it only when the intro is non-empty.
     */
    private void loadIntro(){
        webView  = (ProgressWebView) findViewById(R.id.webview);
        // 设置与Js交互的权限
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存内容
        // 开启 database storage API 功能
        webView.getSettings().setDatabaseEnabled(true);
        // The private app directory named "database" is reused as the geolocation database path
        // below.
        String cacheDirPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();

        // 设置定位的数据库路径
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(cacheDirPath);
        // 开启 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        // With a null base URL, the HTML produced by HtmlUtils is rendered as UTF-8 text/html.
        webView.loadDataWithBaseURL(null, HtmlUtils.formatHtml(crowd.getIntro()),"text/html", "utf-8", null);
    }
    /**
     * Builds one radio button per non-empty spec in crowd's extra string, inside a flow group
     * appended to the dialog's extra layout.
     */
    private void addSpecViews(LinearLayout llExtra) {
        final  String extra[]=crowd.getExtra().split(";");
        selectedSpec="";
        FlowRadioGroup flowRadioGroup=new FlowRadioGroup(this);
        flowRadioGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        flowRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
        llExtra.addView(flowRadioGroup);
        for (int i = 0; i < extra.length; i++) {
            String spec=extra[i];
            if(!TextUtils.isEmpty(spec)){
                RadioButton rb = new RadioButton(this);
                // Each button's id is its index in extra, which the listener uses to look the text
                // back up. Empty entries are skipped but still use up an index, so the ids can
                // have gaps.
                rb.setId(i);
                rb.setTextColor(getResources().getColorStateList(R.color.spec_tb_text));
                // The radio circle is removed, so only the styled background shows the selection.
                rb.setButtonDrawable(new BitmapDrawable((Bitmap) null));
                rb.setText(spec);
                // Height is 36dp and the right margin 10dp, both converted to pixels, while the
                // top margin of 10 is in raw pixels.
                RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(this,36f));
                param.setMargins(0, 10, AppUtils.dpToPx(this,10f), 0);
                rb.setLayoutParams(param);
                rb.setBackgroundResource(R.drawable.spec_tb_bg);
                rb.setButtonDrawable(null);
                int padding=AppUtils.dpToPx(this,10f);
                rb.setPadding(padding,padding, padding,padding);
                // Only index 0 is preselected. If the first entry is empty, nothing is checked and
                // selectedSpec stays the empty string until the user taps a spec.
                if(i==0){
                    rb.setChecked(true);
                    selectedSpec=spec;
                }
                flowRadioGroup.addView(rb);
            }

        }
        flowRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The index guard keeps the lookup inside extra; checkedId comes from the ids set
                // above.
                if(checkedId<extra.length){
                    selectedSpec=extra[checkedId];
                }

            }
        });
    }
    /**
     * Adds one slider per URL, then sets the transformer, indicator and animation. An empty array
     * hides the slider; for example, splitting ";" yields no entries and lands here.
     */
    private void setupBanner(String[] ads) {
        if(ads==null||ads.length==0){
            sliderLayout.setVisibility(View.GONE);
            return;
        }
        sliderLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < ads.length; i++) {
            String url = "" + ads[i];
            TextSliderView textSliderView = new TextSliderView(this);
            textSliderView.description("").image(url).setOnSliderClickListener(this);
            // This index is read back in onSliderClick to open the pager at the tapped image.
            textSliderView.getBundle().putInt("position", i);
            // The default image is shown both while loading and when loading fails.
            textSliderView.empty(R.mipmap.default_img);
            textSliderView.error(R.mipmap.default_img);
            sliderLayout.addSlider(textSliderView);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        SliderLayout.PresetIndicators presetIndicator = SliderLayout.PresetIndicators.Center_Bottom;
        // The Center_Bottom preset indicator is found by its resource id in the activity layout
        // and restyled with the selected and normal dot images.
        PagerIndicator pagerIndicator = (PagerIndicator) findViewById(presetIndicator.getResourceId());
        pagerIndicator.setIndicatorStyleResource(R.mipmap.pager_indicator_sel, R.mipmap.pager_indicator_nor);
        pagerIndicator.setGravity(Gravity.CENTER);
        sliderLayout.setCustomIndicator(pagerIndicator);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
    }

    /**
     * Flag 1 opens the buy dialog in add-to-cart mode.
     */
    @Event(R.id.btn_add2cart)
    private void onbtn_add2cartClick(View v) {
        showBuyDialog(1);
    }
    /**
     * Shows a confirmation dialog, and a background thread closes it after about 1.5 seconds
     * unless it is already closed.
     */
    private void showAddCartSuccess(){
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_add2cart_success);
        dialog.show();
        Thread thread = new Thread() {
            public void run() {
                super.run();
                try {
                    sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        thread.start();
    }
    /**
     * Flag 2 opens the same dialog in direct-buy mode.
     */
    @Event(R.id.btn_support)
    private void onbtn_supportClick(View v){
        showBuyDialog(2);
    }
    /**
     * Purchase count shared by the dialog's minus, plus and confirm listeners.
     */
    private int quantity=1;
    /**
     * Builds the bottom sheet for both modes. Flag 1 relabels the confirm button and adds to the
     * cart; flag 2 keeps the layout's label and goes to payment. Nothing is shown while crowd is
     * still null.
     */
    private void showBuyDialog(final int flag) {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_add2cart);

        Button btnConfirm = (Button) dialog.findViewById(R.id.btn_confirm);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.iv_close);

        ImageView iv_pic = (ImageView) dialog.findViewById(R.id.iv_pic);
        TextView tv_good_price = (TextView) dialog.findViewById(R.id.tv_good_price);
        TextView tv_storage_num = (TextView) dialog.findViewById(R.id.tv_storage_num);
        TextView tv_good_name = (TextView) dialog.findViewById(R.id.tv_good_name);
        final ImageView iv_add = (ImageView) dialog.findViewById(R.id.iv_add);
        final TextView tv_num = (TextView) dialog.findViewById(R.id.tv_num);
        final ImageView iv_minus = (ImageView) dialog.findViewById(R.id.iv_minus);

        LinearLayout layout_extra = (LinearLayout) dialog.findViewById(R.id.layout_extra);
        // quantity is a field shared by the +/− listeners and the confirm button, so it must be
        // reset each time the dialog opens. So is the spec, which goToPay may have set to " ":
        // a product without specs then always adds to the same cart row.
        quantity = 1;
        selectedSpec = null;
        if(crowd!=null){
            if(!TextUtils.isEmpty(crowd.getProjectimage())){
                // The first URL of the image list is the dialog picture.
                ImageLoader2.displayImageNoRadius(iv_pic,crowd.getProjectimage().split(";")[0]);
            }
            tv_good_price.setText(crowd.getPackageprice());
            // The remaining count here is the raw difference, without the zero floor that
            // bindCrowd applies.
            tv_storage_num.setText("剩余 "+(crowd.getLimitenum()-crowd.getSupportnum())+" 件");
            tv_good_name.setText(crowd.getProjectname());
            if(!TextUtils.isEmpty(crowd.getExtra())){
                addSpecViews(layout_extra);
            }
            if(flag==1){
                btnConfirm.setText("加入购物车");
            }
            iv_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Never goes below 1.
                    if (quantity > 1) {
                        quantity--;
                        tv_num.setText("" + quantity);
                    }

                }
            });
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count grows only while below the remaining stock, which is recomputed
                    // from crowd on each tap. With 3 left, taps go 1, 2, 3 and then stop.
                    if ( quantity < crowd.getLimitenum()-crowd.getSupportnum()) {
                        quantity++;
                        tv_num.setText("" + quantity);
                    }
                }
            });

            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // quantity is read when the button is tapped, so it reflects every plus and
                    // minus press.
                    if (flag == 1) {
                        addToCart(quantity);
                    } else if (flag == 2) {
                        goToPay(quantity);
                    }
                    // The dialog is dismissed after dispatch in both modes, whether or not the
                    // cart write succeeded.
                    dialog.dismiss();
                }
            });

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // After showing, the window attributes are rewritten so the dialog spans the full
            // display width and sits at the bottom.
            dialog.show();
            Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = display.getWidth();
            lp.gravity = Gravity.BOTTOM;

            dialog.getWindow().setAttributes(lp);

        }
    }

    /**
     * Opens PayActivity with a one-item goods list built like a cart row, without touching the
     * cart database. The count, the ids and the formatted total travel as string extras.
     */
    private void goToPay(int buyNum) {
        Intent intent = new Intent(this, PayActivity.class);
        // An empty or null spec becomes a single space, which the ShopCart row below also stores.
        if(TextUtils.isEmpty(selectedSpec)){
            selectedSpec=" ";
        }
        intent.putExtra("specValue",selectedSpec );
        intent.putExtra("buyNum", buyNum + "");
        intent.putExtra("ids", crowd.getProjectid());

        intent.putExtra("fee", crowd.getFrieght());
        intent.putExtra("goodsBalancePay", crowd.getGoodsBalancePay());

        // Price is converted to integer cents, rounding. For example "12.5" becomes 1250, and
        // with buyNum 3 the total is 3750 / 100.0 = 37.5.
        int price = Math.round(Float.parseFloat(crowd.getPackageprice()) * 100);

        intent.putExtra("totalPrice", AppUtils.formatMoney((float) (price * buyNum / 100.0)));

        ShopCart shopCart = new ShopCart();
        shopCart.setAmount(buyNum);
        shopCart.setCreatetime(System.currentTimeMillis());
        shopCart.setGoodId(crowd.getProjectid());
        shopCart.setName(crowd.getProjectname());
        if(!TextUtils.isEmpty(crowd.getProjectimage())){
            String[] imgs=crowd.getProjectimage().split(";");
            shopCart.setPicUrl(imgs[0]);
        }
        // Price is stored in integer cents with rounding. "19.99" times 100 is a float just under
        // 1999, and it rounds to 1999. Freight follows the same rule, so "8" gives 800.
        shopCart.setPrice(Math.round(Float.parseFloat(crowd.getPackageprice()) * 100));
        // 运费为空时视为包邮
        shopCart.setFrieght(TextUtils.isEmpty(crowd.getFrieght()) ? 0 : Math.round(Float.parseFloat(crowd.getFrieght()) * 100));
        shopCart.setSpec(selectedSpec);
        shopCart.setGoodsBalancePay(crowd.getGoodsBalancePay());

        ArrayList<ShopCart> goods = new ArrayList<ShopCart>();
        goods.add(shopCart);
        intent.putExtra("goods", goods);


        startActivity(intent);
    }



    /**
     * Writes one row to the local cart database through xUtils, merging it with an existing row
     * for the same product and spec, then shows the confirmation dialog.
     */
    private void addToCart(int buyNum) {
        ShopCart shopCart = new ShopCart();
        shopCart.setAmount(buyNum);
        shopCart.setCreatetime(System.currentTimeMillis());
        shopCart.setGoodId(crowd.getProjectid());
        shopCart.setName(crowd.getProjectname());
        if(!TextUtils.isEmpty(crowd.getProjectimage())){
            String[] imgs=crowd.getProjectimage().split(";");
            shopCart.setPicUrl(imgs[0]);
        }
        shopCart.setPrice(Math.round(Float.parseFloat(crowd.getPackageprice()) * 100));
        // 运费为空时视为包邮
        shopCart.setFrieght(TextUtils.isEmpty(crowd.getFrieght()) ? 0 : Math.round(Float.parseFloat(crowd.getFrieght()) * 100));
        shopCart.setSpec(selectedSpec);
        shopCart.setGoodsBalancePay(crowd.getGoodsBalancePay());
        // Unlike the payment path, this row also records the shop id and name.
        shopCart.setShopId(crowd.getCompanyid());
        shopCart.setShopName(crowd.getCompanyname());

        DbManager db = x.getDb(HaidiaoyouqueApp.getInstance().getDaoConfig());
        try {
            // At most one cart row per goodId and spec is looked up, so adding the same product
            // with another spec makes a row of its own.
            ShopCart sc = db.selector(ShopCart.class).where("goodId", "==", shopCart.getGoodId()).and("spec", "==", shopCart.getSpec()).findFirst();
            if (sc != null) {
                shopCart.setId(sc.getId());
                // Rows are matched by goodId and spec and amounts are added together. The incoming
                // row replaces the stored one under the old id.
                shopCart.setAmount(sc.getAmount() + shopCart.getAmount());
                db.update(shopCart);
            } else {
                db.save(shopCart);
            }
            showAddCartSuccess();
        } catch (DbException e) {
            e.printStackTrace();
            showToast("加入购物车失败");
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        int position = slider.getBundle().getInt("position");
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", crowd.getProjectimage());
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    @Event(R.id.tv_see_img)
    private void ontv_see_imgClick(View v) {
        // Re-checks the condition bindCrowd uses to show the link: a licence image and category id
        // "9".
        if (TextUtils.isEmpty(crowd.getLicenseimage())||!crowd.getCateid().equals("9")) {
            return;
        }
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", crowd.getLicenseimage());
        intent.putExtra("image_index", 0);
        startActivity(intent);
    }

    /**
     * Sends m=1520 with the project id to ServerUrls.loginUrl through the base class. respSuccess
     * and respFail pick out this reply by the same code.
     */
    private void requestDetail(){
        Map<String, Object> map=new HashMap<>();
        map.put("m", "1520");
        map.put("projectid", projectId);
        doPost(ServerUrls.loginUrl, map, 1520);
    }
    /**
     * Detail from the last successful 1520 reply. It is null until then, which bindCrowd and the
     * buy dialog check.
     */
    private Crowd crowd;
    @Override
    protected void respSuccess(int m, String result) {
        super.respSuccess(m, result);
        if(m==1520){
            // The generic TypeReference lets fastjson build RespData with a Crowd inside its obj.
            RespData<Crowd> respData=JSON.parseObject(result
                    , new TypeReference<RespData<Crowd>>() {});

            crowd=respData.getObj();
            bindCrowd();
        }
    }

    @Override
    protected void respFail(int m, String errorMsg) {
        super.respFail(m, errorMsg);
        if(m==1520){
            // A failed detail request closes the page, since nothing can be shown without it.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // introImageView is released before the base class tears down. It is null when onCreate
        // finished early.
        if(introImageView!=null){
            introImageView.destroy();
        }

        super.onDestroy();
    }
}
