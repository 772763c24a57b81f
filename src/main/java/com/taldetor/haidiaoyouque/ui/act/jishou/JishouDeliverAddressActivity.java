package com.taldetor.haidiaoyouque.ui.act.jishou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.basezkkj.common.AppManager;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Address;
import com.taldetor.haidiaoyouque.bean.JishouType;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.act.AddressActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Screen for requesting delivery of dried goods: it loads the default address and the user's
 * holdings, then posts a delivery request.
 */
@ContentView(R.layout.activity_jishou_deliver_address)
public class JishouDeliverAddressActivity extends AppBaseActivity
{
  @ViewInject(R.id.et_number)
  private EditText etNumber;
  @ViewInject(R.id.rg_vrgoodid)
  private RadioGroup rgGoodId;
  @ViewInject(R.id.rl_chose_address)
  private RelativeLayout chooseAddressLayout;
  @ViewInject(R.id.rl_no_default_address)
  private RelativeLayout noAddressLayout;
  @ViewInject(R.id.tv_name)
  private TextView nameText;
  @ViewInject(R.id.tv_phone)
  private TextView phoneText;
  @ViewInject(R.id.tv_address)
  private TextView addressText;
  
  private Address address;
  private List<JishouType> jishouTypes;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setActTitle("申请发货");
    // Both requests start together and may return in either order; the confirm button checks that
    // the address and the type list are both present.
    requestDefaultAddress();
    getJishouTypes();
  }
  
  @Event(R.id.iv_minus)
  private void oniv_minusClick(View v)
  {
    // An empty field resets to 1, and the value is never lowered below 1 from here.
    if (!TextUtils.isEmpty(etNumber.getText().toString()))
    {
      // Integer.parseInt throws if the field holds non-digits or a number larger than int.
      int num = Integer.parseInt(etNumber.getText().toString());
      if (num > 1)
      {
        num--;
        etNumber.setText(num + "");
        // The cursor is moved to the end so typing continues after the new value.
        etNumber.setSelection(etNumber.getText().toString().length());
      }
    }
    else
    {
      etNumber.setText("1");
      etNumber.setSelection(etNumber.getText().toString().length());
    }
  }
  
  @Event(R.id.iv_add)
  private void oniv_addClick(View v)
  {
    if (!TextUtils.isEmpty(etNumber.getText().toString()))
    {
      int num = Integer.parseInt(etNumber.getText().toString());
      num++;
      etNumber.setText(num + "");
      etNumber.setSelection(etNumber.getText().toString().length());
    }
    else
    {
      etNumber.setText("1");
      etNumber.setSelection(etNumber.getText().toString().length());
    }
  }
  
  private void fillAddress()
  {
    addressText.setText(address.getAddress());
    nameText.setText(address.getPerson_name());
    phoneText.setText(address.getTel());
  }
  
  /**
   * Only types with goodstype 2 get a radio button; goodstype 1 is handled as trees in
   * JishouSendActivity.
   */
  private void addTypeRadios()
  {
    if (jishouTypes != null && jishouTypes.size() > 0)
    {
      RadioButton button;
      for (int i = 0; i < jishouTypes.size(); i++)
      {
        JishouType type = jishouTypes.get(i);
        if (type.getGoodstype() != 2)
        {
          continue;
        }
        button = new RadioButton(this);
        button.setText(type.getVrgoodsname() + " (" + type.getUsergoodsnum()
            + "g) ");
        // The button id is the index into jishouTypes, so the checked id is used directly as a
        // list index on confirm. Skipped types leave gaps in the ids.
        button.setId(i);
        button.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.rb_pay_type_chose, 0, 0, 0);
        // The radio circle is removed and the compound drawable on the left shows the checked
        // state instead.
        button.setButtonDrawable(null);
        button.setBackgroundDrawable(null);
        button.setCompoundDrawablePadding(AppUtils.dpToPx(this, 10.0F));
        button.setTextColor(getResources().getColor(R.color.text_black_333));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        rgGoodId.addView(button);
      }
    }
  }
  
  @Event(R.id.rl_chose_address)
  private void onrl_chose_addressClick(View v)
  {
    Intent intent = new Intent(this, AddressActivity.class);
    intent.putExtra("address", address);
    // 1102 is the request code onActivityResult checks for a returned address.
    startActivityForResult(intent, 1102);
  }
  
  @Event(R.id.rl_no_default_address)
  private void onrl_no_default_addressClick(View v)
  {
    Intent intent = new Intent(this, AddressActivity.class);
    startActivityForResult(intent, 1102);
  }
  
  /**
   * Checks run in order: address, quantity, then type. Only the first missing item is reported.
   */
  @Event(R.id.btn_confirm)
  private void onbtn_confirmClick(View v)
  {
    String num = etNumber.getText().toString();
    if (address == null)
    {
      showToast("请选择地址");
    }
    else if (TextUtils.isEmpty(num))
    {
      showToast("请输入发货数量");
    }
    else
    {
      AppManager.hideSoftKeyboard(v);
      // getCheckedRadioButtonId returns -1 when nothing is checked.
      int index = rgGoodId.getCheckedRadioButtonId();
      if (index < 0 || index > jishouTypes.size())
      {
        showToast("请选择品种");
      }
      else
      {
        JishouType type = jishouTypes.get(index);
        // The entered quantity is multiplied by 100 before it is compared with the held amount,
        // which is shown in grams. For example, 3 entered becomes 300 and is checked against
        // getUsergoodsnum.
        if (Integer.parseInt(num) * 100 > type.getUsergoodsnum())
        {
          showToast(type.getVrgoodsname() + "发货数量不足");
        }
        else
        {
          Map<String, Object> params = new HashMap<>();
          params.put("m", "2015");
          params.put("vrgoodsid", type.getVrgoodsid());
          // The server receives the scaled amount, for example "300" for an entry of 3.
          params.put("num", (Integer.parseInt(num) * 100) + "");
          // The address is sent as one string with fields joined by "_", in the order address,
          // name, phone.
          params.put("address", address.getAddress() + "_"
              + address.getPerson_name() + "_" + address.getTel());
          doPost(ServerUrls.plugUrl, params, 2015);
        }
      }
    }
  }
  
  private void requestDefaultAddress()
  {
    Map<String, Object> params = new HashMap<>();
    params.put("m", "146");
    // The false flag is passed for the address request and true for the type request, so the two
    // calls are shown differently while loading.
    doPost(ServerUrls.plugUrl, params, 146, false);
  }
  
  public void getJishouTypes()
  {
    Map<String, Object> params = new HashMap<>();
    params.put("m", "3340");
    doPost(ServerUrls.plugUrl, params, 3340, true);
  }
  
  @Override
  protected void respSuccess(int m, String result)
  {
    super.respSuccess(m, result);
    
    if (m == 2015)
    {
      showToast(1, "申请成功");
      setResult(Activity.RESULT_OK);
      finish();
    }
    else if (m == 146)
    { // 获取默认地址
      RespData<Address> respObjectData = JSON.parseObject(result, new TypeReference<RespData<Address>>()
      {
      });
      // A reply counts as a default address only if it has an object with a non-empty id.
      // Otherwise the layouts keep the visibility set in the XML.
      if (respObjectData != null && respObjectData.getObj() != null
          && !TextUtils.isEmpty(respObjectData.getObj().getId()))
      {
        address = respObjectData.getObj();
        if (address == null)
        {
          noAddressLayout.setVisibility(View.VISIBLE);
          chooseAddressLayout.setVisibility(View.GONE);
        }
        else
        {
          fillAddress();
          noAddressLayout.setVisibility(View.GONE);
          chooseAddressLayout.setVisibility(View.VISIBLE);
        }
      }
    }
    else if (m == 3340)
    {
      RespData<List<JishouType>> respData = JSON.parseObject(result, new TypeReference<RespData<List<JishouType>>>()
      {
      });
      // With no type list the screen closes, since there would be nothing to deliver.
      if (respData != null && respData.getList() != null)
      {
        jishouTypes = respData.getList();
        addTypeRadios();
      }
      else
      {
        showToast("暂无发货产品");
        finish();
      }
    }
  }
  
  @Override
  protected void respFail(int m, String errorMsg)
  {
    super.respFail(m, errorMsg);
    // Only a failed type load closes the screen. A failed address load leaves it open so the user
    // can pick an address by hand.
    if (m == 3340)
    {
      finish();
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Any result other than RESULT_CANCELED is handled, and a null address switches the screen
    // back to the no-address layout.
    if (requestCode == 1102 && resultCode != Activity.RESULT_CANCELED)
    { // 选择地址成功
      address = (Address) data.getSerializableExtra("address");
      if (address == null)
      {
        noAddressLayout.setVisibility(View.VISIBLE);
        chooseAddressLayout.setVisibility(View.GONE);
      }
      else
      {
        fillAddress();
        noAddressLayout.setVisibility(View.GONE);
        chooseAddressLayout.setVisibility(View.VISIBLE);
      }
    }
  }
}
