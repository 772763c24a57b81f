/*
 * Drives the match sign-up form: it loads the match detail, the payment methods the server allows
 * and, on demand, the match types, then collects area, type, gift package and delivery details.
 * Type and gift depend on each other, since the gift picker's required quantity comes from the
 * selected type and changing type clears the chosen package. signup checks the fields in a fixed
 * order and posts the order; handleSignupResult then branches on the numeric payType codes 0, 1, 3
 * and 5 used throughout. Each payment path ends in showSignupSuccess, which builds the success
 * dialog whose confirm button returns RESULT_OK.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.taldetor.basezkkj.common.MyAlertDialog;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.basezkkj.util.HtmlUtils;
import com.taldetor.basezkkj.util.LogUtils;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Province;
import com.taldetor.haidiaoyouque.bean.user.MatchDetail;
import com.taldetor.haidiaoyouque.bean.user.MatchPackage;
import com.taldetor.haidiaoyouque.bean.user.MatchType;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ImageLoader2;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.act.ChosePaytypeActivity;
import com.taldetor.haidiaoyouque.ui.act.SplashActivity;
import com.taldetor.haidiaoyouque.ui.act.WebActivity;
import com.taldetor.haidiaoyouque.ui.dialog.MatchTypeDialog;
import com.taldetor.haidiaoyouque.ui.widget.CityPickerDialog2;
import com.taldetor.haidiaoyouque.ui.widget.ProgressWebView;
import com.taldetor.haidiaoyouque.utils.PayResult;
import com.taldetor.haidiaoyouque.utils.PriceCalculator;
import com.taldetor.haidiaoyouque.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//赛事报名
@ContentView(R.layout.activity_match_signup)
public class MatchSignupActivity extends AppBaseActivity {
    private String gameId;
    private MatchDetail matchDetail;

    /**
     * Chosen region levels; all three must be set before signup sends their ids.
     */
    private Province province,city,county;

    private MatchPackage selectedPackage;

    /**
     * Raw JSON of the payment-method reply, kept to hand on to the chooser screen; while it is
     * empty the chooser does not open.
     */
    private String payTypeInfo;
    private IWXAPI wxApi;
    private List<MatchType> matchTypes;
    private MatchType selectedType;
    private MyAlertDialog dialog;

    @ViewInject(R.id.iv_intro) private ImageView introImage;
    @ViewInject(R.id.tv_name) private TextView nameView;
    @ViewInject(R.id.tv_time) private TextView timeView;
    @ViewInject(R.id.tv_area) private TextView areaView;
    @ViewInject(R.id.tv_type) private TextView typeView;
    @ViewInject(R.id.tv_send) private TextView sendView;
    @ViewInject(R.id.tv_pay_type_name) private TextView payTypeView;
    @ViewInject(R.id.tv_rmb) private TextView priceView;

    @ViewInject(R.id.et_username) private EditText userNameEdit; //收货人
    @ViewInject(R.id.et_mobile) private EditText mobileEdit; //手机号
    @ViewInject(R.id.et_address) private EditText addressEdit; //详细地址
    @ViewInject(R.id.webview) private ProgressWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("赛事报名");
        gameId = getIntent().getStringExtra("gameid");
        if (TextUtils.isEmpty(gameId)){
            finish();
        }else {
            // The same app id read from user info is used again in sendWxPayRequest, so
            // registration and request match.
            wxApi = WXAPIFactory.createWXAPI(this,HaidiaoyouqueApp.getInstance().getUserInfo().getWxappid(),false);
            wxApi.registerApp(HaidiaoyouqueApp.getInstance().getUserInfo().getWxappid());
            // Clears the shared WeChat result flag so that a result left over from an earlier
            // payment does not trigger onResume's success path on this screen.
            WXPayEntryActivity.weixinPayResult = 0;
            addressEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // '_' is the separator signup uses to join address, name and mobile, so it is
                    // stripped from the address, e.g. "A_B" becomes "AB". The setText call runs
                    // this watcher again, but the second pass finds no '_' and stops; setSelection
                    // puts the cursor back at the end after setText moves it.
                    if (s.toString().contains("_")){
                        addressEdit.setText(s.toString().replace("_",""));
                        addressEdit.setSelection(addressEdit.getText().length());
                    }
                }
            });
            loadDetail();
            loadPayTypes();
        }
    }

    private void fillDetail(){
        if (matchDetail!=null){
            if (!TextUtils.isEmpty(matchDetail.getAdvimage()))
                ImageLoader2.displayImageNoRadius(introImage,matchDetail.getAdvimage().split(",")[0]);
            nameView.setText(matchDetail.getTitel());
            timeView.setText(AppUtils.formatTime(matchDetail.getStime(),"yyyy-MM-dd"));
            //加载图文简介
            if (!TextUtils.isEmpty(matchDetail.getIntro()))
                loadIntro();
        }
    }
    private void loadIntro(){
        webView = (ProgressWebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);	//允许使用js
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(true);
        String dir = getApplicationContext().getDir("database",Context.MODE_PRIVATE).getPath();
        //启用地理定位
        webSettings.setGeolocationEnabled(true);
        //设置定位的数据库路径
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setDomStorageEnabled(true);
        // The intro is HTML text rather than a URL, so it is loaded with a null base URL.
        webView.loadDataWithBaseURL(null, HtmlUtils.formatHtml(matchDetail.getIntro()), "text/html", "utf-8", null);
    }

    //选择支付方式
    @Event(R.id.rl_chose_paytype)
    private void onrl_chose_paytypeClick(View view){
        if (!TextUtils.isEmpty(payTypeInfo)) {
            // payType is -1 when the server enabled none of the four methods, and the chooser then
            // stays closed.
            if (payType!=-1) {
                Intent intent = new Intent(this, ChosePaytypeActivity.class);
                intent.putExtra("result", payTypeInfo);
                // 1212 is the request code whose result onActivityResult uses to read back
                // "paytype".
                intent.putExtra("goodsBalancePay", 1);
                intent.putExtra("paytype", payType);
                startActivityForResult(intent, 1212);
            }
        }
    }

    /**
     * Last picked indexes, passed back to the picker so it reopens on the previous choice.
     */
    private int provinceIndex = 0;
    private int cityIndex = 0;
    private int countyIndex = 0;



    //选择比赛区域
    @Event(R.id.rl_chose_area)
    private void onrl_chose_areaClick(View view){
        CityPickerDialog2 choseCityDialog = new CityPickerDialog2(this, SplashActivity.getProvinceCity(), new CityPickerDialog2.OnCityChosenListener() {
            @Override
            public void onCityChosen(int provinceIndex, int cityIndex, int countyIndex) {
                LogUtils.logInfo("chosecity", SplashActivity.getProvinceCity().getList().get(provinceIndex).getCityname()+"--"+SplashActivity.getProvinceCity().getList().get(provinceIndex).getList().get(cityIndex).getCityname());
                // The indexes from the dialog point into the province tree from SplashActivity;
                // province, city and county are resolved one level at a time.
                province = SplashActivity.getProvinceCity().getList().get(provinceIndex);
                city = province.getList().get(cityIndex);
                county = city.getList().get(countyIndex);

                areaView.setText(province.getCityname()+city.getCityname()+county.getCityname());
                MatchSignupActivity.this.provinceIndex = provinceIndex;
                MatchSignupActivity.this.cityIndex = cityIndex;
                MatchSignupActivity.this.countyIndex = countyIndex;
            }
        });
        choseCityDialog.showWithSelection(provinceIndex,cityIndex,countyIndex);
    }

    //选择比赛类型
    @Event(R.id.rl_chose_type)
    private void onrl_chose_typeClick(View view){
        // Match types are fetched only on first use; the reply handler opens the dialog itself, so
        // one tap both loads and shows the list.
        if (matchTypes==null||matchTypes.size()<=0){
            loadMatchTypes();
        }else {
            showTypeDialog();
        }
    }

    private void showTypeDialog(){
        if (matchTypes!=null&&matchTypes.size()>0){
            String choseid = "";
            if (selectedType!=null){
                choseid = selectedType.getTypeid();
            }
            MatchTypeDialog dialog = new MatchTypeDialog(this, matchTypes, choseid, new MatchTypeDialog.MatchTypeChosenListener() {
                @Override
                public void onTypeChosen(int index) {
                    // Picking the type already selected changes nothing; a different type clears
                    // the gift package, because the gift quantity depends on the type.
                    if (selectedType==null||!selectedType.getTypeid().equals(matchTypes.get(index).getTypeid())){//和上次选择不一样
                        selectedType = matchTypes.get(index);
                        typeView.setText(selectedType.getTypename());
                        selectedPackage = null;
                        sendView.setText("");
                    }
                }
            });
            dialog.show();
        }
    }

    //选择赠品
    @Event(R.id.rl_chose_send)
    private void onrl_chose_sendClick(View view){
        if (selectedType==null){
            showToast("请先选择参赛类型");
        }else {
            Intent intent = new Intent(this,MatchChoseGiftActivity.class);
            intent.putExtra("gameid",gameId);
            // The gift picker needs a quantity: 1 for a type with israte 0, otherwise the type
            // price rounded up, e.g. "2.5" gives 3.
            if (selectedType.getIsrate()==0){
                intent.putExtra("number",1);
            }else {
                intent.putExtra("number",(int)Math.ceil(Double.parseDouble(selectedType.getPrice())));
            }
            // Request code 1211 is the one onActivityResult uses to read back the chosen package.
            startActivityForResult(intent,1211);
        }
    }



    private int payType = -1;

    //加载支持的支付方式
    private void loadPayTypes(){
        Map<String,Object> map = new HashMap<>();
        map.put("m","1548");
        map.put("apptype","1");
        // Loaded without a progress dialog; the reply sets the default method shown in
        // payTypeView.
        doPost(ServerUrls.loginUrl,map,1548,false);
    }

    private void loadMatchTypes(){
        Map<String,Object> map = new HashMap<>();
        map.put("m","2721");
        map.put("gameid",gameId);
        doPost(ServerUrls.plugUrl,map,2721,false);
    }


    private void loadDetail(){
        Map<String,Object> map = new HashMap<>();
        map.put("m","2715");
        map.put("gameid",gameId);
        doPost(ServerUrls.plugUrl,map,2715);
    }



    //报名
    @Event(R.id.btn_confirm)
    private void signup(View view){
        String name = userNameEdit.getText().toString();
        String mobile = mobileEdit.getText().toString();
        String address = addressEdit.getText().toString();
        // Checks run in screen order and only the first missing item is reported.
        if (province==null||city==null||county==null){
            showToast("请选择赛区");
        }else if (selectedType==null){
            showToast("请选择参赛类型");
        }else if (selectedPackage==null){
            showToast("请选择赠品");
        }else if (TextUtils.isEmpty(name)){
            showToast("请输入姓名");
        }else if (TextUtils.isEmpty(mobile)){
            showToast("请输入手机号");
        }else if (TextUtils.isEmpty(address)){
            showToast("请输入收货地址");
        }else {
            Map<String,Object> map = new HashMap<>();
            map.put("m","2730");
            map.put("gameid",gameId);
            map.put("shengid",province.getId());
            map.put("cityid",city.getId());
            map.put("areaid",county.getId());
            map.put("typeid",selectedType.getTypeid());
            map.put("packageid",selectedPackage.getPackageid());
            map.put("selectextra",selectedPackage.getSelectextra());
            map.put("paytype",payType);
            map.put("apptype",1);
            map.put("name",name);
            map.put("mobile",mobile);
            // Joins address, name and mobile with '_', which is why the address watcher removes
            // '_' from user input.
            map.put("address",address+"_"+name+"_"+mobile);
            // The reply goes to handleSignupResult, which chooses the payment path from payType.
            doPost(ServerUrls.plugUrl,map,2730);
        }

    }

    @Override
    protected void respSuccess(int requestId, String result) {
        super.respSuccess(requestId, result);
        if (requestId==2715){
            RespData<MatchDetail> respData = JSON.parseObject(result, new TypeReference<RespData<MatchDetail>>() {
            });
            matchDetail = respData.getObj();
            fillDetail();
        }else if (requestId==1548){
            payTypeInfo = result;
            JSONObject jsonObject = JSON.parseObject(payTypeInfo);
            if (jsonObject.getIntValue("AliPa")==1){//支付宝
                payType = 0;
                payTypeView.setText("支付宝");
            }else if (jsonObject.getIntValue("WxPay")==1){//微信
                payType = 1;
                payTypeView.setText("微信");
            }else if (jsonObject.getIntValue("BalancePay")==1){//余额
                payType = 3;
                payTypeView.setText("余额");
            }else if (jsonObject.getIntValue("LklbankPay")==1){//拉卡拉
                payType = 5;
                payTypeView.setText("银联支付拉卡拉");
            }else {
                payType = -1;
            }
        }else if (requestId==2730){
            handleSignupResult(result);
        }else if (requestId==2721){
            RespData<List<MatchType>> respData = JSON.parseObject(result, new TypeReference<RespData<List<MatchType>>>() {
            });
            matchTypes = respData.getList();
            //直接选择
            showTypeDialog();
        }
    }


    private void handleSignupResult(String result){
        JSONObject jsonObject = JSON.parseObject(result);
        String params = jsonObject.getString("params");
        // Balance payment (3) needs no further step after the server accepts the order, so success
        // shows at once; WeChat and Alipay use "params", and type 5 uses "url" instead.
        if (payType==3){
            showSignupSuccess();
        }else if (payType==1){
            payByWechat(params);
        }else if (payType==0){
            payByAlipay(params);
        }else if (payType==5){
            payByLklBank(jsonObject.getString("url"));
        }
    }

    //调用支付宝支付
    private void payByAlipay(final String params){
        // PayTask.pay waits for the payment to finish, so it runs on its own thread and its result
        // is handed to the handler on the main thread.
        Runnable payRunnable = new Thread(){
            @Override
            public void run() {
                PayTask alipay = new PayTask(MatchSignupActivity.this);
                //调用支付接口
                String result = alipay.pay(params,true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //处理支付宝支付返回结果
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.logInfo("支付宝返回参数：",(String)msg.obj);
            PayResult payResult = new PayResult((String)msg.obj);
            String resultInfo = payResult.getResult();
            //支付结果
            String resultStatus = payResult.getResultStatus();
            //判断支付结果
            switch (msg.what){
                case 1:
                    //判断resultStatus 为9000 则代表支付成功
                    if (resultStatus.equals("9000")){
                        //支付成功
                        showSignupSuccess();
                    }else {
                        //判断resultStatus 为非9000则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(MatchSignupActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MatchSignupActivity.this, resultInfo, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // A value of 1 in the shared WeChat result flag is treated as a paid order whenever this
        // screen returns to the foreground.
        if (WXPayEntryActivity.weixinPayResult==1){
            showSignupSuccess();
        }
    }

    //使用微信支付
    private void payByWechat(String params){
        // Without the WeChat app installed no request is sent; the order stays unpaid and only a
        // toast is shown.
        if (!wxApi.isWXAppInstalled()){
            showToast("请先安装微信客户端");
        }else {
            JSONObject wxObject = JSON.parseObject(params);
            sendWxPayRequest(wxObject);
        }
    }

    private void sendWxPayRequest(JSONObject wxObject){
        PayReq req = new PayReq();
        req.appId = HaidiaoyouqueApp.getInstance().getUserInfo().getWxappid();
        // Each PayReq field is copied from the matching key of the server's params JSON, e.g.
        // "prepayid" goes into prepayId.
        req.partnerId = wxObject.getString("partnerid");
        req.prepayId = wxObject.getString("prepayid");
        req.nonceStr = wxObject.getString("noncestr");
        req.timeStamp = wxObject.getString("timestamp");
        req.packageValue = wxObject.getString("package");
        req.sign = wxObject.getString("sign");
        try {
            wxApi.sendReq(req);
        }catch (Exception e){
            // A failed send is only logged; the user sees no message and payment is not marked
            // done.
            LogUtils.logError("WeixinPay",e.toString());
        }
    }
    //拉卡拉支付
    private void payByLklBank(String params){
        if (TextUtils.isEmpty(params)){
            showToast("获取支付参数出错");
        }else {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title","银联支付拉卡拉");
            // The server returns a path, which is appended to the API base URL and opened in the
            // in-app web page.
            intent.putExtra("link", ServerUrls.apiBaseUrl+params);
            intent.putExtra("hastitlebar",1);
            startActivity(intent);
            // The result of this method cannot be read back, so the dialog tells the user to check
            // the order list, and its confirm goes home instead of returning RESULT_OK.
            dialog = new MyAlertDialog(this);
            dialog.setTitle("支付结果通知");
            dialog.setMessage("您使用的是银联支付拉卡拉支付，请到商城订单中查看具体的支付结果");
            dialog.setMessageGravity(Gravity.LEFT);
            dialog.setCancelable(false);
            dialog.setConfirmButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    goHome();
                }
            });
        }
    }

    //显示报名成功
    private void showSignupSuccess(){
        dialog = new MyAlertDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage("报名成功！");
        dialog.setMessageGravity(Gravity.LEFT);
        // Not cancelable, so the confirm button is the only way out, and it reports RESULT_OK to
        // the caller.
        dialog.setCancelable(false);
        dialog.setConfirmButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==1212&&resultCode!=RESULT_CANCELED){
            // Missing "paytype" defaults to 0, the Alipay code; any code outside 0, 1, 3 and 5 is
            // stored but leaves the label unchanged.
            payType = data.getIntExtra("paytype", 0);
            switch (payType){
                case 0:payTypeView.setText("支付宝");break;
                case 1:payTypeView.setText("微信");break;
                case 3:payTypeView.setText("余额");break;
                case 5:payTypeView.setText("银联支付拉卡拉");break;
            }
        }else if (resultCode!=RESULT_CANCELED&&requestCode==1211){
            selectedPackage = (MatchPackage) data.getSerializableExtra("gift");
            sendView.setText(selectedPackage.getPackagename());
            //重新计算费用
            if (selectedType!=null) {
                if (selectedType.getIsrate() == 0) {
                    priceView.setText("￥" + AppUtils.formatMoney(PriceCalculator.calcFixedPrice(selectedType.getPrice(), selectedPackage.getPrice())));
                } else {
                    priceView.setText("￥" + AppUtils.formatMoney(PriceCalculator.calcRatePrice(selectedType.getPrice(), selectedPackage.getPrice())));
                }
            }
        }
    }
}
