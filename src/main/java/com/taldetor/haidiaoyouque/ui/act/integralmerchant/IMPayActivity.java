/*
 * Collects a delivery address for a points redemption and sends the redemption order. onCreate
 * reads the good id, spec, quantity, price and goods list from the Intent, shows the goods, and
 * requests the default address (code 146). The shared address field is filled either by that reply
 * or by the AddressActivity result (code 1102). The buy handler reads it, refuses to go on while
 * it is null, and builds a request with code 1798 from it. The 1798 reply builds a success dialog
 * whose button goes home.
 */
package com.taldetor.haidiaoyouque.ui.act.integralmerchant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.basezkkj.common.MyAlertDialog;
import com.taldetor.basezkkj.view.MyListView;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Address;
import com.taldetor.haidiaoyouque.bean.integralmerchant.IMGood;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.act.AddressActivity;
import com.taldetor.haidiaoyouque.ui.adapter.integralmerchant.IMGoodsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_im_pay)
public class IMPayActivity extends AppBaseActivity {
    @ViewInject(R.id.mylistview)
    private MyListView goodsListView;

    @ViewInject(R.id.tv_name)
    private TextView nameView;
    @ViewInject(R.id.tv_phone)
    private TextView phoneView;
    @ViewInject(R.id.tv_address)
    private TextView addressView;

    @ViewInject(R.id.rl_chose_address)
    private RelativeLayout chooseAddressLayout;
    @ViewInject(R.id.rl_no_default_address)
    private RelativeLayout noAddressLayout;

    /**
     * Both come straight from Intent extras and are sent as "goodsid" and "selectextra"; either is
     * null if its extra is absent.
     */
    private String goodId, specValue;
    private int buyNum;
    private String price;
    /**
     * Null until the default-address reply or the address picker supplies one; the buy handler
     * checks it before building the order.
     */
    private Address address;

    /**
     * Null when the "goods" extra is missing, in which case the list view gets no adapter.
     */
    private ArrayList<IMGood> goods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("填写收货地址");
        goodId = getIntent().getStringExtra("goodid");
        specValue = getIntent().getStringExtra("specValue");
        // A missing buyNum defaults to one item.
        buyNum = getIntent().getIntExtra("buyNum", 1);
        price = getIntent().getStringExtra("price");
        goods = (ArrayList<IMGood>) getIntent().getSerializableExtra("goods");
        initGoodsList();
        loadDefaultAddress();
    }

    private void initGoodsList() {
        if (goods != null) {
            IMGoodsAdapter adapter = new IMGoodsAdapter(this, goods);
            goodsListView.setAdapter(adapter);
        }
    }

    @Event(R.id.rl_chose_address)
    private void onrl_chose_addressClick(View view) {
        Intent intent = new Intent(this, AddressActivity.class);
        // The current address may still be null here.
        intent.putExtra("address", address);
        startActivityForResult(intent, 1102);
    }

    @Event(R.id.rl_no_default_address)
    private void onrl_no_default_addressClick(View view) {
        Intent intent = new Intent(this, AddressActivity.class);
        startActivityForResult(intent, 1102);
    }

    /**
     * Dereferences address, so callers set the layouts only after confirming it is non-null.
     */
    private void showAddress() {
        addressView.setText(address.getAddress());
        nameView.setText(address.getPerson_name());
        phoneView.setText(address.getTel());
    }

    private void loadDefaultAddress() {
        Map<String, Object> map = new HashMap<>();
        map.put("m", "146");
        // Request code 146 repeats the "m" value so respSuccess can route the reply.
        doPost(ServerUrls.plugUrl, map, 146);
    }
    @Event(R.id.btn_buy)
    private void onbtn_buyClick(View view) {
        // Without an address the order cannot be built, so the user is prompted and nothing is
        // sent.
        if(address==null) {
            showToast("请选择地址");
            return;
        }

        final MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setMessage("一旦兑换不能退换，确定要兑换吗？");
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
                Map<String, Object> map = new HashMap<>();
                map.put("m", "1798");
                map.put("goodsid", goodId);
                map.put("selectextra", specValue);
                // Quantity goes as an int, 1 when the extra was absent; apptype is always 1.
                map.put("num", buyNum);
                map.put("apptype", 1);
                // address, receiver name and phone joined with "_"
                map.put("address",address.getAddress()+"_"+address.getPerson_name()+"_"+address.getTel());
                // Province and city ids go separately from the joined address string.
                map.put("shengid",address.getShengid());
                map.put("cityid",address.getCityid());
                doPost(ServerUrls.plugUrl, map, 1798);
            }
        });
    }

    @Override
    protected void respSuccess(int requestCode, String json) {
        super.respSuccess(requestCode, json);
        if (requestCode == 146) {
            RespData<Address> respObjectData = JSON.parseObject(json, new TypeReference<RespData<Address>>() {
            });
            if (respObjectData != null) {
                // A reply whose object is missing or has an empty id is ignored, and both layouts
                // keep the visibility the layout file gives them.
                if (respObjectData.getObj() != null && !TextUtils.isEmpty(respObjectData.getObj().getId())) {
                    address = respObjectData.getObj();
                    if (address == null) {
                        noAddressLayout.setVisibility(View.VISIBLE);
                        chooseAddressLayout.setVisibility(View.GONE);
                    } else {
                        showAddress();
                        noAddressLayout.setVisibility(View.GONE);
                        chooseAddressLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (requestCode == 1798) {
            final MyAlertDialog dialog = new MyAlertDialog(this);
            dialog.setMessage("兑换成功！");
            dialog.setTitle("提示");
            // Not cancelable, so the confirm button is the only way out, and it leads to goHome.
            dialog.setCancelable(false);
            dialog.setConfirmButton("知道了", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    goHome();
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1102) {
            // Any result other than RESULT_CANCELED is read from data; a null "address" extra
            // switches back to the no-address layout.
            if (resultCode != RESULT_CANCELED) {
                address = (Address) data.getSerializableExtra("address");
                if (address == null) {
                    noAddressLayout.setVisibility(View.VISIBLE);
                    chooseAddressLayout.setVisibility(View.GONE);
                } else {
                    showAddress();
                    noAddressLayout.setVisibility(View.GONE);
                    chooseAddressLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
