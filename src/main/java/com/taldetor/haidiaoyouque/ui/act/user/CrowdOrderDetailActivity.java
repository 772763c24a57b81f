/*
 * Shows one order fetched by its id and lets the user cancel it, pay it or confirm receipt,
 * depending on its state. onCreate registers the WeChat API and then requests both the payment
 * configuration and the order detail. respSuccess dispatches each reply by request id, and
 * bindOrderDetail fills the views and sets orderState and payType, which the click handlers and
 * payOrder read. Payment runs through Alipay on a worker thread handed back via paymentHandler,
 * through the WeChat SDK with the static WXPayEntryActivity.weixinPayResult checked in onResume,
 * through balance, or through a web page.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.basezkkj.common.MyAlertDialog;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.basezkkj.util.LogUtils;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Order;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ImageLoader2;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.act.ChosePaytypeActivity;
import com.taldetor.haidiaoyouque.ui.act.WebActivity;
import com.taldetor.haidiaoyouque.utils.PayResult;
import com.taldetor.haidiaoyouque.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @描述 团购订单详情
 */
@ContentView(R.layout.activity_crowd_order_detail)
public class CrowdOrderDetailActivity extends AppBaseActivity {
    @ViewInject(R.id.tv_order_status)
    private TextView orderStatusText;
    @ViewInject(R.id.tv_time)
    private TextView timeText;
    @ViewInject(R.id.tv_receive_address)
    private TextView receiveAddressText;
    @ViewInject(R.id.tv_receive_name)
    private TextView receiveNameText;
    @ViewInject(R.id.tv_receive_tel)
    private TextView receiveTelText;
    @ViewInject(R.id.tv_crowd_company)
    private TextView crowdCompanyText;
    @ViewInject(R.id.tv_courier)
    private TextView courierText;
    @ViewInject(R.id.tv_pay_type_name)
    private TextView payTypeNameText;
    @ViewInject(R.id.rl_burred)
    private RelativeLayout redBagLayout;

    /**
     * This is the required orderid intent extra. onCreate closes the screen when it is empty, and
     * every order request sends it.
     */
    private String orderId;
    /**
     * It stays null until the 1755 reply arrives. bindOrderDetail and the courier and pay-type
     * clicks read it.
     */
    private Order order;

    private IWXAPI wxApi;// IWXAPI 是第三方app和微信通信的openapi接口
    /**
     * Holds the raw body of the 1548 reply, passed unparsed to ChosePaytypeActivity. While it is
     * empty the pay-type row does nothing.
     */
    private String payConfig;
    /**
     * Both result dialogs assign this field, and their confirm listeners dismiss whatever it holds
     * when tapped.
     */
    private MyAlertDialog dialog;


    @ViewInject(R.id.btn_cancel)
    private Button cancelButton;
    @ViewInject(R.id.btn_confirm)
    private Button confirmButton;
    @ViewInject(R.id.iv_pic)
    private ImageView picImage;
    @ViewInject(R.id.tv_name)
    private TextView nameText;
    @ViewInject(R.id.tv_spec)
    private TextView specText;
    @ViewInject(R.id.tv_price)
    private TextView priceText;
    @ViewInject(R.id.tv_num)
    private TextView numText;
    @ViewInject(R.id.tv_total_rmb)
    private TextView totalText;
    @ViewInject(R.id.tv_pay_rmb)
    private TextView payText;
    @ViewInject(R.id.tv_red_bag)
    private TextView redBagText;
    @ViewInject(R.id.tv_fee)
    private TextView feeText;
    @ViewInject(R.id.tv_order_no)
    private TextView orderNoText;

    /**
     * It is -1 until bindOrderDetail parses the server state, so the confirm button does nothing
     * before the order loads. State 1 allows cancel and pay, and state 3 allows confirming
     * receipt.
     */
    private int orderState = -1;
    /**
     * -1 means no method, which blocks the pay-type chooser and makes payOrder refuse.
     * handlePayResult and onActivityResult act on codes 0, 1, 3 and 5.
     */
    private int payType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("订单详情");
        orderId = getIntent().getStringExtra("orderid");
        if (TextUtils.isEmpty(orderId)) {
            showToast("订单ID不能为空");
            finish();
        } else {
            // The app id comes from the stored user info, and sendWxPayRequest puts the same id
            // into each PayReq.
            wxApi = WXAPIFactory.createWXAPI(this, HaidiaoyouqueApp.getInstance().getUserInfo().getWxappid(), false);
            wxApi.registerApp(HaidiaoyouqueApp.getInstance().getUserInfo().getWxappid());

            // Clears the static flag shared with WXPayEntryActivity, so a value left from an
            // earlier payment cannot open the success dialog at the first onResume.
            WXPayEntryActivity.weixinPayResult = 0;
            // Both requests go out without waiting on each other, so the pay config may arrive
            // before or after the order.
            requestPayConfig();
            getOrderDetail();
        }
    }

    private void bindOrderDetail(){
        // Integer.parseInt needs state to be a numeric string.
        orderState = Integer.parseInt(order.getState());
        // Both buttons start hidden, so any state other than 1 or 3 shows no action button.
        cancelButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        if (orderState == 1 || orderState == 3) {
            if(orderState == 1){
                cancelButton.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setText("取消");
                confirmButton.setText("付款");
            }
            if(orderState == 3){
                cancelButton.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setText("确认收货");
            }
        }

        if (!TextUtils.isEmpty(order.getProjectimage())) {
            // Only the first ;-separated image is shown, so "a.jpg;b.jpg" displays a.jpg.
            ImageLoader2.displayImageNoRadius(picImage, "" + order.getProjectimage().split(";")[0]);
        }
        nameText.setText(order.getProjectname());
        if (!TextUtils.isEmpty(order.getSelectextra())) {
            specText.setText("规格：" + order.getSelectextra());
        } else {
            specText.setText("");
        }
        priceText.setText("￥" + order.getPackageprice());
        numText.setText(order.getOrdernum());
        totalText.setText("￥" + order.getTotalrmb());
        // When buyredbagid is anything other than "0", the redBag row is shown and buyredbagrmb is
        // subtracted from totalrmb. For example, 100 and 15 give 85, formatted by formatMoney.
        // Otherwise the full total is the pay amount.
        if(!order.getBuyredbagid().equals("0")){
            redBagLayout.setVisibility(View.VISIBLE);
            payText.setText("￥"+ AppUtils.formatMoney(Double.parseDouble(order.getTotalrmb())-Double.parseDouble(order.getBuyredbagrmb())));
            redBagText.setText("￥"+ order.getBuyredbagrmb());
        }
        else{
            payText.setText("￥"+ order.getTotalrmb());
        }
        // An empty or zero frieght shows as free; any other value is shown as its raw string.
        if (TextUtils.isEmpty(order.getFrieght()) || Double.parseDouble(order.getFrieght()) == 0) {
            feeText.setText("免费");
        } else {
            feeText.setText(order.getFrieght());
        }
        orderNoText.setText("订单编号："+order.getOrder_sn());
        orderStatusText.setText(order.getStateAbout());
        timeText.setText("购买日期："+order.getCtimeAbout());

        payTypeNameText.setText(order.getPaytypeAbout());
        // Without a paytype on the order, payType stays -1, which later blocks both the chooser
        // and payment.
        if (!TextUtils.isEmpty(order.getPaytype())) {
            payType = Integer.parseInt(order.getPaytype());
        }

        // address is read as address_name_phone. With fewer than three parts the three receiver
        // rows keep their layout text.
        if(!TextUtils.isEmpty(order.getAddress()) && order.getAddress().split("_").length>2){
            receiveAddressText.setText("收货地址："+order.getAddress().split("_")[0]);
            receiveNameText.setText("收货人："+order.getAddress().split("_")[1]);
            receiveTelText.setText("联系电话："+order.getAddress().split("_")[2]);
        }
        crowdCompanyText.setText("商家："+order.getCompanyname());
        if(!TextUtils.isEmpty(order.getCourier_sn())){
            // courier_sn is split on _ into a company and a number, so "A_123" shows A(123).
            courierText.setText(order.getCourier_sn().split("_")[0]+"("+order.getCourier_sn().split("_")[1]+")");
        }else{
            courierText.setText("暂无");
        }
    }

    /**
     * Confirming dismisses the dialog and sends cancelOrder, whose reply is handled under 1721.
     */
    private void showCancelDialog() {
        final MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setMessage("您将取消该订单！");
        dialog.setMessageGravity(Gravity.LEFT);
        dialog.setCancelButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelOrder();
            }
        });
    }

    @Event({R.id.rl_courier, R.id.btn_confirm, R.id.btn_cancel, R.id.ll_pay_type})
    private void viewClick(View view){
        eventViewClick(view);
    }

    private void eventViewClick(View view){
        switch (view.getId()){
            case R.id.rl_courier:
                // The tracking page opens only when the order carries a courier_url.
                if(!TextUtils.isEmpty(order.getCourier_url())){
                    Intent intent = new Intent(this,WebActivity.class);
                    intent.putExtra("link",order.getCourier_url());
                    intent.putExtra("title","查看物流");
                    startActivity(intent);
                }
                break;
            case R.id.btn_confirm:
                // The same button acts per state: state 1 asks before payOrder, and state 3 asks
                // before confirmReceipt. Other states do nothing.
                if(orderState == 1){
                    final MyAlertDialog dialog = new MyAlertDialog(this);
                    dialog.setMessage("确认支付？");
                    dialog.setTitle("提示");
                    dialog.setCancelButton("取消", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setConfirmButton("确定", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            payOrder();
                        }
                    });
                }
                if(orderState == 3){
                    final MyAlertDialog dialog = new MyAlertDialog(this);
                    dialog.setTitle("提示");
                    dialog.setMessage("确认收货？");
                    dialog.setCancelButton("取消", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setConfirmButton("确定", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            confirmReceipt();
                        }
                    });
                }
                break;
            case R.id.ll_pay_type:
                // The chooser opens only once the pay config has arrived, a pay type is known and
                // the order is still in state 1.
                if (TextUtils.isEmpty(payConfig) || payType == -1 || orderState != 1) {
                    return;
                }
                Intent intent = new Intent(this, ChosePaytypeActivity.class);
                intent.putExtra("result", payConfig);
                intent.putExtra("goodsBalancePay", order.getGoodsBalancePay());
                intent.putExtra("paytype", payType);
                // onActivityResult matches request code 1101 and stores the chosen type.
                startActivityForResult(intent, 1101);
                break;
            case R.id.btn_cancel:
                showCancelDialog();
                break;
        }
    }

    /**
     * Its reply, 1755, fills the screen. A failed request or an empty obj closes it.
     */
    public void getOrderDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("m", "1755");
        map.put("orderid", orderId);
        doPost(ServerUrls.plugUrl, map, 1755);
    }

    private void cancelOrder() {
        Map<String, Object> map = new HashMap<>();
        map.put("m", "1721");
        map.put("orderid", orderId);
        doPost(ServerUrls.plugUrl, map, 1721);
    }

    private void payOrder() {
        // -1 means neither the order nor the chooser supplied a type, so nothing is sent.
        if (payType == -1) {
            showToast("暂不支持支付，请谅解！");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("m", "1722");
        map.put("orderid", orderId);
        // The type is sent as a string, and the reply carries the parameters that handlePayResult
        // uses for this same type.
        map.put("paytype", payType+"");
        map.put("apptype", "1");
        doPost(ServerUrls.plugUrl, map, 1722);
    }

    private void confirmReceipt(){
        Map<String, Object> map = new HashMap<>();
        map.put("m", "1617");
        map.put("orderid", orderId);
        doPost(ServerUrls.plugUrl, map, 1617);
    }

    private void requestPayConfig() {
        Map<String, Object> map = new HashMap<>();
        map.put("m", "1548");
        map.put("apptype", "1");
        // This goes to loginUrl rather than plugUrl, and the reply body is kept raw in payConfig.
        doPost(ServerUrls.loginUrl, map, 1548, false);
    }

    @Override
    protected void respSuccess(int requestId, String result) {
        super.respSuccess(requestId, result);
        if (requestId == 1755) {
            // The reply is parsed into RespData<Order>, and a missing object is handled like a
            // failure by closing the screen.
            RespData<Order> respData = JSON.parseObject(result, new TypeReference<RespData<Order>>() {
            });
            if (respData != null && respData.getObj() != null) {
                order = respData.getObj();
                bindOrderDetail();
            } else {
                showToast("查询订单失败！");
                finish();
            }
        } else if (requestId == 1721) { // 取消订单
            showToast(1, "取消订单成功");
            Intent data = new Intent();
            // action 1 marks a cancel and action 2 a confirmed receipt, so the starting screen can
            // tell them apart.
            data.putExtra("action", 1);
            setResult(RESULT_OK, data);
            finish();
        } else if (requestId == 1722) {// 支付订单
            handlePayResult(result);
        } else if (requestId == 1617) { // 确认收货
            showToast(1, "收货成功");
            Intent data = new Intent();
            data.putExtra("action", 2);
            setResult(RESULT_OK, data);
            finish();
        } else if (requestId == 1548) {
            // Only stored as text; ChosePaytypeActivity is the first to read its contents.
            payConfig = result;
        }
    }

    @Override
    protected void respFail(int requestId, String errorMsg) {
        super.respFail(requestId, errorMsg);
        // Only a failed detail load closes the screen; other failed requests leave it open.
        if (requestId == 1755) {
            finish();
        }
    }

    private void handlePayResult(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        // params holds the SDK payload for types 0 and 1. Type 5 reads url instead, type 3 uses
        // neither, and any other type does nothing.
        final String params = jsonObject.getString("params");
        if (payType == 0) { // 支付宝支付
            startAliPay(params);
        } else if (payType == 1) { // 微信支付
            startWxPay(params);
        } else if (payType == 3) { // 余额支付
            // Balance payment has no client SDK step, so the success dialog follows the 1722 reply
            // directly.
            showPaySuccessDialog();
        }else if(payType == 5){//银联支付拉卡拉
            showUnionPayResult(jsonObject.getString("url"));
        }
    }

    // 支付宝支付
    private void startAliPay(final String params) {
        // PayTask.pay blocks until the user finishes, so it runs on its own thread. The result
        // string is posted to paymentHandler with what set to 1.
        new Thread() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CrowdOrderDetailActivity.this);
                // 调用支付接口
                String result = alipay.pay(params, true);
                Message msg = new Message();
                msg.what = 1; // SDK_PAY_FLAG;
                msg.obj = result;
                paymentHandler.sendMessage(msg);
            }
        }.start();

    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and can show
     * dialogs and toasts. 9000 opens the success dialog, 8000 shows a pending toast and any other
     * status toasts resultInfo.
     */
    Handler paymentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayResult payResult = new PayResult((String) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            switch (msg.what) {
                case 1:
                    if (resultStatus.equals("9000")) {
                        showPaySuccessDialog();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(CrowdOrderDetailActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CrowdOrderDetailActivity.this, resultInfo, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 微信支付
    private void startWxPay(final String params) {
        // Without the WeChat app installed, no request is built.
        if (!wxApi.isWXAppInstalled()) {
            showToast("请先安装微信客户端");
            return;
        }
        JSONObject wxObject = JSON.parseObject(params);
        sendWxPayRequest(wxObject);
    }

    // 发起微信支付请求
    private void sendWxPayRequest(JSONObject wxObject) {
        PayReq req = new PayReq();
        // Every field except appId comes from the params JSON of the 1722 reply. appId must match
        // the id registered in onCreate.
        req.appId = HaidiaoyouqueApp.getInstance().getUserInfo().getWxappid();
        req.partnerId = wxObject.getString("partnerid");
        req.prepayId = wxObject.getString("prepayid");
        req.nonceStr = wxObject.getString("noncestr");
        req.timeStamp = wxObject.getString("timestamp");
        req.packageValue = wxObject.getString("package");
        req.sign = wxObject.getString("sign");
        // A send failure is only logged, and the user sees no message.
        try {
            wxApi.sendReq(req);
        } catch (Exception e) {
            LogUtils.logError("WeixinPay", e.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared static flag is read on each resume, such as on returning from WeChat, and a
        // value of 1 opens the success dialog.
        if (WXPayEntryActivity.weixinPayResult == 1) {
            showPaySuccessDialog();
        }
    }

    private void showUnionPayResult(String params){
        // An empty url shows an error toast, and no page opens.
        if(TextUtils.isEmpty(params)){
            showToast("获取支付参数出错");
            return;
        }
        Intent intent = new Intent(this,WebActivity.class);
        intent.putExtra("title","银联支付拉卡拉");
        // The returned url is treated as a path and appended to apiBaseUrl.
        intent.putExtra("link",ServerUrls.apiBaseUrl+params);
        intent.putExtra("hastitlebar",1);
        startActivity(intent);
        // No result is read back from the web page. Instead, a non-cancelable dialog points the
        // user to the order list, and its confirm calls goHome.
        dialog = new MyAlertDialog(this);
        dialog.setTitle("支付结果通知");
        dialog.setMessage("您使用的是银联支付拉卡拉支付，请到商城订单中查看具体的支付结果");
        dialog.setMessageGravity(Gravity.LEFT);
        dialog.setCancelable(false);
        dialog.setConfirmButton("确认", new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                goHome();
            }
        });
    }

    private void showPaySuccessDialog() {
        dialog = new MyAlertDialog(this);
        dialog.setTitle("支付结果通知");
        dialog.setMessage("支付成功！");
        dialog.setMessageGravity(Gravity.LEFT);
        // The dialog is not cancelable, so the only way out is confirm, which dismisses it and
        // calls goHome.
        dialog.setCancelable(false);
        dialog.setConfirmButton("确认", new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                goHome();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED counts as a choice, and paytype falls back to 0
        // when the extra is missing.
        if (requestCode == 1101 && resultCode != RESULT_CANCELED) {
            payType = data.getIntExtra("paytype", 0);
            // Only the four known codes update the label; any other code is stored but keeps the
            // previous label text.
            switch (payType){
                case 0:
                    payTypeNameText.setText("支付宝");
                    break;
                case 1:
                    payTypeNameText.setText("微信");
                    break;
                case 3:
                    payTypeNameText.setText("余额");
                    break;
                case 5:
                    payTypeNameText.setText("银联支付拉卡拉");
                    break;
            }

        }
    }
}
