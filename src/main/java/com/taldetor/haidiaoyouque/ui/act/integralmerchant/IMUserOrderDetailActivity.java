/*
 * Shows one redemption order passed as the Intent extra "order" and handles its follow-up actions.
 * onCreate closes the screen when the extra is missing; otherwise bindOrder fills the views from
 * the order's state, images, address and courier fields. The confirm button picks an action from
 * the current state: state 1 leads to a refund dialog that posts code 1800, and state 2 leads to a
 * receipt dialog that opens the review screen with code 1104. Both success paths set RESULT_OK and
 * finish.
 */
package com.taldetor.haidiaoyouque.ui.act.integralmerchant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetor.basezkkj.common.MyAlertDialog;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.integralmerchant.IMOrder;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ImageLoader2;
import com.taldetor.haidiaoyouque.common.ServerUrls;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_im_userorder_detail)
public class IMUserOrderDetailActivity extends AppBaseActivity {
    /**
     * Set once in onCreate; the click handlers read it without a check, which holds because a null
     * order finishes the activity before binding.
     */
    private IMOrder order;

    @ViewInject(R.id.btn_confirm)
    private Button confirmButton;

    @ViewInject(R.id.iv_pic)
    private ImageView goodsImage;
    @ViewInject(R.id.tv_name)
    private TextView goodsNameView;
    @ViewInject(R.id.tv_num)
    private TextView goodsNumView;
    @ViewInject(R.id.tv_total_rmb)
    private TextView totalRmbView;
    @ViewInject(R.id.tv_total_rmb_1)
    private TextView totalPayView;
    @ViewInject(R.id.tv_order_status)
    private TextView statusView;
    @ViewInject(R.id.tv_order_no)
    private TextView orderNoView;

    @ViewInject(R.id.tv_time)
    private TextView timeView;

    @ViewInject(R.id.tv_receive_address)
    private TextView receiveAddressView;
    @ViewInject(R.id.tv_receive_name)
    private TextView receiveNameView;
    @ViewInject(R.id.tv_receive_tel)
    private TextView receiveTelView;
    @ViewInject(R.id.tv_courier)
    private TextView courierView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("兑换详情");
        order = (IMOrder) getIntent().getSerializableExtra("order");

        if (order == null) {
            showToast("ID不能为空");
            // The activity finishes without binding, so no view is filled.
            finish();
        } else {
            bindOrder();
        }
    }

    private void bindOrder() {
        int state = order.getState();
        if (!TextUtils.isEmpty(order.getGoodsimage())) {
            goodsImage.setVisibility(View.VISIBLE);
            // The image field may hold several URLs separated by ";", and only the first is shown;
            // for example, "a.jpg;b.jpg" shows a.jpg.
            ImageLoader2.displayImageNoRadius(goodsImage, "" + order.getGoodsimage().split(";")[0]);
        } else {
            goodsImage.setVisibility(View.GONE);
        }

        goodsNameView.setText(order.getGoodsname());
        goodsNumView.setText("数量：" + order.getOrdernum());
        // The same total appears twice, once bare and once with the "total spent" label.
        totalRmbView.setText(order.getTotalrmb());
        totalPayView.setText("总支出：" + order.getTotalrmb());

        orderNoView.setText("订单编号：" + order.getOrderid());

        // Hidden by default and shown, relabelled, only when the state is 2.
        confirmButton.setVisibility(View.GONE);
        if (state == 2) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText("确认收货");
        }
        // States 0 to 4 each get a label; any other value leaves the status text as the layout
        // sets it.
        if (state == 0) {
            statusView.setText("已退款");
        } else if (state == 1) {
            statusView.setText("已付款(待发货)");
        } else if (state == 2) {
            statusView.setText("已发货");
        } else if (state == 3) {
            statusView.setText("已签收");
        } else if (state == 4) {
            statusView.setText("申请退款");
        }
        // ctime must be a numeric string of milliseconds, because Long.parseLong throws
        // NumberFormatException on null or non-digit text.
        timeView.setText("创建时间：" + AppUtils.formatTime(Long.parseLong(order.getCtime()), "yyyy-MM-dd HH:mm:ss"));
        // address is stored as "address_name_tel"
        if (!TextUtils.isEmpty(order.getAddress()) && order.getAddress().split("_").length > 2) {
            // At least three parts are required; for example, "X_Y_Z" gives address X, name Y and
            // phone Z, and an address that itself contains "_" shifts the parts.
            receiveAddressView.setText("收货地址：" + order.getAddress().split("_")[0]);
            receiveNameView.setText(order.getAddress().split("_")[1]);
            receiveTelView.setText(order.getAddress().split("_")[2]);
        }

        if (!TextUtils.isEmpty(order.getCourier_sn())) {
            courierView.setVisibility(View.VISIBLE);
            // courier_sn is "company_number"; a value without "_" is shown as it is.
            String[] courier = order.getCourier_sn().split("_");
            // Company and number are joined with a full-width space; parts after the second are
            // dropped, so "A_B_C" shows A and B.
            courierView.setText("物流信息：" + courier[0] + (courier.length > 1 ? "　" + courier[1] : ""));
        } else {
            // INVISIBLE rather than GONE, so the row keeps its space in the layout.
            courierView.setVisibility(View.INVISIBLE);
        }
    }

    @Event(R.id.rl_go_good_detail)
    private void onrl_go_good_detailClick(View view) {
        Intent intent = new Intent(this, IMGoodDetailActivity.class);
        // The order's goods id is passed under the extra name "goodid".
        intent.putExtra("goodid", order.getGoodsid());
        startActivity(intent);
    }

    @Event(R.id.btn_confirm)
    private void onbtn_confirmClick(View view) {
        // The action depends on the state at click time; other states do nothing.
        if (order.getState() == 1) {
            showRefundDialog();
        } else if (order.getState() == 2) {
            showReceiptDialog();
        }
    }

    private void showRefundDialog() {
        final MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage("确定退款？");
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
                Map<String, Object> map = new HashMap<>();
                map.put("m", "1800");
                // Only the order id is sent; the reply with code 1800 is handled in respSuccess.
                map.put("orderid", order.getOrderid());

                doPost(ServerUrls.plugUrl, map, 1800);
            }
        });
    }

    private void showReceiptDialog() {
        final MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage("请确认您已收到货？");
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
                Intent intent = new Intent(IMUserOrderDetailActivity.this, IMGoodDiscussSendActivity.class);
                intent.putExtra("imorder", order);
                // Request code 1104 is matched in onActivityResult, which finishes this screen on
                // success.
                startActivityForResult(intent, 1104);
            }
        });
    }

    @Override
    protected void respSuccess(int requestCode, String result) {
        super.respSuccess(requestCode, result);
        if (requestCode == 1800) {
            showToast(1, "操作成功");
            // RESULT_OK tells the caller the order changed before this screen closes.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the review screen other than RESULT_CANCELED counts as a confirmed
        // receipt.
        if (resultCode != RESULT_CANCELED && requestCode == 1104) {
            showToast(1, "操作成功");
            setResult(RESULT_OK);
            finish();
        }
    }
}
