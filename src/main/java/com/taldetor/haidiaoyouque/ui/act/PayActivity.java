/*
 * Runs a checkout screen for goods passed in by Intent: it shows the items and totals, fetches the
 * user's default address and the allowed payment types from the server, and once a type is known
 * asks for a merchant red bag that lowers the shown total. Each server call goes through doPost
 * with an m code, and respSuccess dispatches on that same code, so each request's reply is handled
 * in one branch there. Placing an order needs a payType other than -1 and an address. The order
 * reply is handed to the Alipay task, the WeChat API, a web page or a success dialog, depending on
 * payType. Address and pay-type choices come back from other screens through onActivityResult with
 * request codes 1102 and 1101.
 */
package com.taldetor.haidiaoyouque.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.taldetor.basezkkj.common.MyAlertDialog;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.basezkkj.util.LogUtils;
import com.taldetor.basezkkj.view.MyListView;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Address;
import com.taldetor.haidiaoyouque.bean.ShopCart;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.adapter.ShopCartAdapter;
import com.taldetor.haidiaoyouque.utils.PayResult;
import com.taldetor.haidiaoyouque.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_pay)
public class PayActivity extends AppBaseActivity {

    @ViewInject(R.id.mylistview)
    private MyListView listView;

    @ViewInject(R.id.tv_total_rmb)
    private TextView tvTotalRmb;

    @ViewInject(R.id.tv_fee)
    private TextView tvFee;

    @ViewInject(R.id.tv_total_money)
    private TextView tvTotalMoney;

    @ViewInject(R.id.tv_name)
    private TextView tvName;

    @ViewInject(R.id.tv_phone)
    private TextView tvPhone;

    @ViewInject(R.id.tv_address)
    private TextView tvAddress;

    @ViewInject(R.id.rl_chose_address)
    private RelativeLayout rlChoseAddress;

    @ViewInject(R.id.rl_no_default_address)
    private RelativeLayout rlNoDefaultAddress;

    @ViewInject(R.id.tv_pay_type_name)
    private TextView tvPayTypeName;

    @ViewInject(R.id.tv_red_bag)
    private TextView tvRedBag;

    @ViewInject(R.id.rl_merchant_redbag)
    private RelativeLayout rlMerchantRedbag;

    /**
     * Purchase parameters are copied from the launching Intent in onCreate as raw strings and sent
     * unchanged in the order request; totalPrice must parse as a float for the red bag branch.
     */
    private String specValue;
    private String projectIds;
    private String buyNum;
    private String totalPrice;
    private String fee;
    private String shopcartIds;//选择的购物车id集合
    /**
     * A value of 1 lets balance payment be picked even when the server's BalancePay flag is off
     * (see the 1548 branch); it is 0 when the extra is absent.
     */
    private int goodsBalancePay; //商品是否支持余额支付
    private ArrayList<ShopCart> goodsList;//商品列表
    /**
     * Codes used across the class are 0 Alipay, 1 WeChat, 3 balance and 5 web payment; -1 blocks
     * both the pay-type chooser and the buy button.
     */
    private int payType = -1;//默认支付方式
    private IWXAPI wxApi;
    /**
     * Raw 1548 reply, kept so the chooser screen can rebuild its options; it stays null until that
     * call succeeds.
     */
    private String payTypeJson;
    private Address address;
    /**
     * Filled from the 1718 reply using the payType chosen in the 1548 branch; it is sent with the
     * order only when non-empty.
     */
    private String buyRedbagId;

    /**
     * 读取购买参数并初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("商品购买");
        specValue = getIntent().getStringExtra("specValue");
        buyNum = getIntent().getStringExtra("buyNum");
        projectIds = getIntent().getStringExtra("ids");
        totalPrice = getIntent().getStringExtra("totalPrice");
        shopcartIds = getIntent().getStringExtra("shopcartids");
        fee = getIntent().getStringExtra("fee");
        goodsBalancePay = getIntent().getIntExtra("goodsBalancePay", 0);
        // Unchecked cast; goodsList is null when the extra is missing, and initView then leaves
        // the list without an adapter.
        goodsList = (ArrayList<ShopCart>) getIntent().getSerializableExtra("goods");

        // projectIds is the only extra checked; without it the screen closes before any network
        // call or WeChat registration.
        if (TextUtils.isEmpty(projectIds)) {
            showToast("项目不能为空");
            finish();
        } else {
            // The WeChat API is created and registered with the app id from the logged-in user's
            // info; sendWxPayReq later puts the same id into the request.
            wxApi = WXAPIFactory.createWXAPI(this, HaidiaoyouqueApp.getInstance().getUserInfo().getWxappid(), false);
            wxApi.registerApp(HaidiaoyouqueApp.getInstance().getUserInfo().getWxappid());
            // Resets the shared static result flag so that a success left from an earlier payment
            // does not make onResume show the success dialog.
            WXPayEntryActivity.weixinPayResult = 0;
            initView();
            // The red bag request depends on the pay-type reply, not on the address, so these two
            // calls are independent.
            requestPayTypes();
            requestDefaultAddress();
        }
    }

    /**
     * 初始化页面
     */
    private void initView() {
        // Shows the fee as given unless it is empty or parses to zero, e.g. "0.00" shows 免费; a fee
        // that is not a number throws NumberFormatException here.
        if (!TextUtils.isEmpty(fee) && Float.parseFloat(fee) != 0) {
            tvFee.setText("" + fee);
        } else {
            tvFee.setText("免费");
        }
        // Both totals start equal; only tvTotalMoney is later reduced by a red bag.
        tvTotalRmb.setText("￥" + totalPrice);
        tvTotalMoney.setText("￥" + totalPrice);
        if (goodsList != null) {
            ShopCartAdapter adapter = new ShopCartAdapter(this, goodsList);
            listView.setAdapter(adapter);
        }
    }

    /**
     * 选择地址
     *
     * @param v
     */
    @Event(R.id.rl_chose_address)
    private void onrl_chose_addressClick(View v) {
        Intent intent = new Intent(this, AddressActivity.class);
        // Passes the current address, possibly null, to the address screen; the result returns
        // through request code 1102.
        intent.putExtra("address", address);
        startActivityForResult(intent, 1102);
    }

    /**
     * 选择地址
     *
     * @param v
     */
    @Event(R.id.rl_no_default_address)
    private void onrl_no_default_addressClick(View v) {
        Intent intent = new Intent(this, AddressActivity.class);
        startActivityForResult(intent, 1102);
    }

    /**
     * 选择支付方式
     *
     * @param v
     */
    @Event(R.id.rl_chose_paytype)
    private void onrl_chose_paytypeClick(View v) {
        // Opens the chooser only after the 1548 reply has supplied both the raw JSON and a usable
        // payType; otherwise the tap does nothing.
        if (!TextUtils.isEmpty(payTypeJson) && payType != -1) {
            Intent intent = new Intent(this, ChosePaytypeActivity.class);
            intent.putExtra("result", payTypeJson);
            intent.putExtra("goodsBalancePay", goodsBalancePay);
            intent.putExtra("paytype", payType);
            startActivityForResult(intent, 1101);
        }
    }

    /**
     * 购买商品
     *
     * @param v
     */
    @Event(R.id.btn_support)
    private void onbtn_supportClick(View v) {
        // payType stays -1 until the 1548 reply picks one, and also when the server enables none
        // of the types.
        if (payType == -1) {
            showToast("暂不支持购买，请谅解！");
        } else {
            MyAlertDialog dialog = new MyAlertDialog(this);
            dialog.setMessage("确定购买该商品？");
            dialog.setTitle("提示");
            dialog.setCancelButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setConfirmButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The address check happens inside submitOrder, so confirming without an
                    // address only shows a toast.
                    submitOrder();
                }
            });

        }

    }

    /**
     * 购买商品
     */
    private void submitOrder() {
        if (address == null) {
            showToast("请选择收货地址");
        } else {
            // The m field selects the server action, and the same 1720 tags the reply for
            // respSuccess.
            Map<String, Object> params = new HashMap<>();
            params.put("m", "1720");
            params.put("projectid", projectIds);
            if (!TextUtils.isEmpty(specValue)) {
                params.put("selectextra", specValue);
            }
            params.put("num", buyNum);
            params.put("about", "");
            params.put("paytype", "" + payType);
            params.put("apptype", "1");
            // Address, name and phone are joined with underscores into one field, e.g. address
            // "A", name "B", tel "C" gives "A_B_C".
            params.put("address", address.getAddress() + "_" + address.getPerson_name() + "_" + address.getTel());
            params.put("shengid", address.getShengid());
            params.put("cityid", address.getCityid());
            if (!TextUtils.isEmpty(buyRedbagId)) {
                params.put("buyredbagid", buyRedbagId);
            }
            doPost(ServerUrls.plugUrl, params, 1720);
        }
    }

    /**
     * 地址显示
     */
    private void showAddress() {
        // Requires a non-null address; both callers check before calling.
        tvAddress.setText(address.getAddress());
        tvName.setText(address.getPerson_name());
        tvPhone.setText(address.getTel());
    }

    /**
     * 获取默认收货地址
     */
    private void requestDefaultAddress() {
        Map<String, Object> params = new HashMap<>();
        params.put("m", "146");
        // The reply is handled in the 146 branch of respSuccess, which fills the address only when
        // the returned object has a non-empty id.
        doPost(ServerUrls.plugUrl, params, 146);
    }

    /**
     * 获取可用支付方式
     */
    private void requestPayTypes() {
        Map<String, Object> params = new HashMap<>();
        params.put("m", "1548");
        params.put("apptype", "1");
        // Goes to loginUrl rather than plugUrl and passes false as the extra doPost argument; a
        // failure of this call closes the screen in respFail.
        doPost(ServerUrls.loginUrl, params, 1548, false);
    }

    /**
     * 获取商家红包
     */
    private void requestMerchantRedBag() {
        Map<String, Object> params = new HashMap<>();
        params.put("m", "1718");
        // payType goes in as a number here, unlike the string form used in the order request.
        params.put("paytype", payType);
        params.put("projectid", projectIds);
        doPost(ServerUrls.plugUrl, params, 1718, false);
    }

    @Override
    protected void respSuccess(int m, String json) {
        // The base class handles every reply first, then the branch for the request code runs.
        super.respSuccess(m, json);
        if (m == 1720) {// 下单
            handleOrderResult(json);
            // After an order reply, the bought cart rows are removed from the local database by
            // id, whether or not the later payment succeeds; a failed delete is only printed and
            // the loop continues.
            if (!TextUtils.isEmpty(shopcartIds)) {
                for (String cartId : shopcartIds.split(",")) {
                    DbManager db = x.getDb(HaidiaoyouqueApp.getInstance().getDaoConfig());
                    try {
                        db.deleteById(ShopCart.class, cartId);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (m == 146) {// 地址
            RespData<Address> data = JSON.parseObject(json, new TypeReference<RespData<Address>>() {
            });
            // A reply without an id keeps address null and leaves both address panels as the
            // layout set them.
            if (data != null && data.getObj() != null && !TextUtils.isEmpty(data.getObj().getId())) {
                address = data.getObj();
                if (address == null) {
                    rlNoDefaultAddress.setVisibility(View.VISIBLE);
                    rlChoseAddress.setVisibility(View.GONE);
                } else {
                    showAddress();
                    rlNoDefaultAddress.setVisibility(View.GONE);
                    rlChoseAddress.setVisibility(View.VISIBLE);
                }
            }
        } else if (m == 1548) {// 可用支付方式
            payTypeJson = json;
            // The first enabled flag wins, in the order Alipay, WeChat, balance, web payment; e.g.
            // {"AliPa":0,"WxPay":1,"BalancePay":1} picks 1. Missing keys read as 0 through
            // getIntValue.
            JSONObject jsonObject = JSON.parseObject(payTypeJson);
            if (jsonObject.getIntValue("AliPa") == 1) {
                payType = 0;
                tvPayTypeName.setText("支付宝");
            } else if (jsonObject.getIntValue("WxPay") == 1) {
                payType = 1;
                tvPayTypeName.setText("微信");
            } else if (jsonObject.getIntValue("BalancePay") == 1 || goodsBalancePay == 1) {
                payType = 3;
                tvPayTypeName.setText("余额");
            } else if (jsonObject.getIntValue("LklbankPay") == 1) {
                payType = 5;
                tvPayTypeName.setText("银联支付拉卡拉");
            } else {
                payType = -1;
            }
            // Only a usable type triggers the red bag request.
            if (payType != -1) {
                requestMerchantRedBag();
            }
        } else if (m == 1718) {//商家红包
            JSONObject jsonObject = JSON.parseObject(json);
            JSONObject jsonObj = jsonObject.getJSONObject("obj");
            if (jsonObj != null) {
                // The panel and the reduced total are shown only when the id is non-empty and rmb
                // is above 0; otherwise the panel is hidden and tvTotalMoney keeps the full price.
                buyRedbagId = jsonObj.getString("buyredbagid");
                tvRedBag.setText("￥" + jsonObj.getString("rmb"));
                if (!TextUtils.isEmpty(buyRedbagId) && jsonObj.getFloatValue("rmb") > 0) {
                    rlMerchantRedbag.setVisibility(View.VISIBLE);
                    // This changes only the displayed total, e.g. 100 - 30 shows ￥70.00. A 120 red
                    // bag on 100 is clamped to ￥0.00. The order itself sends only buyredbagid.
                    float rmb = Float.parseFloat(totalPrice) - jsonObj.getFloatValue("rmb");
                    if (rmb < 0) rmb = 0;
                    tvTotalMoney.setText("￥" + AppUtils.formatMoney(rmb));
                } else {
                    rlMerchantRedbag.setVisibility(View.GONE);
                }
            } else {
                rlMerchantRedbag.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void respFail(int m, String fail) {
        super.respFail(m, fail);
        // Without pay types nothing can be bought, so a failed 1548 call closes the screen; other
        // failures only reach the base class.
        if (m == 1548) {
            finish();
        }
    }

    /**
     * 按支付方式处理下单结果
     *
     * @param result
     */
    private void handleOrderResult(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        // params holds the payment string for Alipay or the JSON for WeChat; the web branch reads
        // url instead.
        String params = jsonObject.getString("params");
        // Balance orders go straight to the success dialog; any other code goes to its payment
        // path, and an unknown code does nothing.
        if (payType == 3) {//余额
            showPaySuccessDialog();
        }else if (payType ==1){//微信
            wxPay(params);
        } else if (payType == 0) {//支付宝
            alipay(params);
        }else if (payType == 5){//银联拉卡拉
            lakalaPay(jsonObject.getString("url"));
        }

    }

    /**
     * 支付宝支付
     *
     * @param params ：后台返回参数
     */
    private void alipay(final String params) {
        // PayTask.pay blocks, so it runs on a new thread, and its result reaches the UI thread
        // through handler with what set to 1.
        new Thread() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(params, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }.start();

    }

    /**
     * The handler is created on the activity's thread, so handleMessage can show dialogs and
     * toasts.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.logInfo("支付宝返回参数：",(String)msg.obj);
            // PayResult parses msg.obj before the what check, so every message must carry a String
            // in obj.
            PayResult payResult = new PayResult((String) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            switch (msg.what) {
                case 1:
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (resultStatus.equals("9000")) {
                        showPaySuccessDialog();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败
                            Toast.makeText(PayActivity.this, resultInfo, Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // WXPayEntryActivity sets this static flag to 1 on success, so returning to this screen
        // shows the success dialog; only onCreate resets it.
        if (WXPayEntryActivity.weixinPayResult == 1) {
            showPaySuccessDialog();
        }
    }

    /**
     * 微信支付
     *
     * @param params
     */
    private void wxPay(String params) {
        // Without WeChat installed, the order stays unpaid and only a toast is shown.
        if (!wxApi.isWXAppInstalled()) {
            showToast("请先安装微信客户端");
            return;
        } else {
            JSONObject wxObject = JSON.parseObject(params);
            sendWxPayReq(wxObject);
        }
    }

    /**
     * 微信支付内容
     * @param wxObject
     */
    private void sendWxPayReq(JSONObject wxObject)
    {
        PayReq req=new PayReq();

        // Every field except appId is copied from the server reply by its lowercase key; appId
        // comes from local user info.
        req.appId = HaidiaoyouqueApp.getInstance().getUserInfo().getWxappid();
        req.partnerId =wxObject.getString("partnerid");
        req.prepayId = wxObject.getString("prepayid");
        req.nonceStr =wxObject.getString("noncestr");
        req.timeStamp = wxObject.getString("timestamp");
        req.packageValue=wxObject.getString("package");
        req.sign=wxObject.getString("sign");
        // Send errors are only logged, so the user sees no message.
        try {
            wxApi.sendReq(req);
        } catch (Exception e) {
            LogUtils.logError("WeixinPay", e.toString());
        }
    }

    /**
     * 银联支付拉卡拉
     * @param url
     */
    private void lakalaPay(String url){
        if (TextUtils.isEmpty(url)){
            showToast("获取支付参数出错");
        }else {
            Intent intent = new Intent(this,WebActivity.class);
            intent.putExtra("title","银联支付拉卡拉");
            // The server returns a relative path that is appended to apiBaseUrl.
            intent.putExtra("link", ServerUrls.apiBaseUrl+url);
            intent.putExtra("hastitlebar",1);
            startActivity(intent);

            // The dialog is built right after the web page starts, so it is waiting when the user
            // comes back; the outcome is not known here, so the message points to the order list.
            alertDialog = new MyAlertDialog(this);
            alertDialog.setTitle("支付结果通知");
            alertDialog.setMessage("您使用的是银联支付拉卡拉支付，请到商城订单中查看具体的支付结果");
            alertDialog.setMessageGravity(Gravity.LEFT);
            alertDialog.setCancelable(false);
            alertDialog.setConfirmButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    goHome();
                }
            });

        }
    }
    /**
     * Shared by the success and web-payment dialogs; each call replaces the previous instance.
     */
    private MyAlertDialog alertDialog;// 提示框
    /**
     * 支付成功提示
     */
    private void showPaySuccessDialog(){
        // The dialog cannot be cancelled, so the only way out is the confirm button, which goes
        // home.
        alertDialog = new MyAlertDialog(this);
        alertDialog.setTitle("支付结果通知");
        alertDialog.setMessage("支付成功！");
        alertDialog.setMessageGravity(Gravity.LEFT);
        alertDialog.setCancelable(false);
        alertDialog.setConfirmButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                goHome();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A non-cancelled result must carry an Intent. paytype falls back to 0 if missing, and a
        // code outside 0, 1, 3, 5 changes payType without changing the label.
        if (requestCode==1101&&resultCode!=RESULT_CANCELED){
            payType = data.getIntExtra("paytype",0);
            switch (payType){
                case 0:
                    tvPayTypeName.setText("支付宝");
                    break;
                case 1:
                    tvPayTypeName.setText("微信");
                    break;
                case 3:
                    tvPayTypeName.setText("余额");
                    break;
                case 5:
                    tvPayTypeName.setText("银联支付拉卡拉");
                    break;
            }
        }else if (requestCode==1102&&resultCode!=RESULT_CANCELED){
            // A null address extra switches to the no-address panel, and submitOrder then refuses
            // until an address is picked.
            address = (Address)data.getSerializableExtra("address");
            if(address == null){
                rlNoDefaultAddress.setVisibility(View.VISIBLE);
                rlChoseAddress.setVisibility(View.GONE);
            }else {
                showAddress();
                rlNoDefaultAddress.setVisibility(View.GONE);
                rlChoseAddress.setVisibility(View.VISIBLE);
            }

        }
    }

}
