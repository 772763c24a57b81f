package com.taldetor.haidiaoyouque.ui.act.jishou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldetor.basezkkj.common.AppManager;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.JishouType;
import com.taldetor.haidiaoyouque.bean.user.TeaTree;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Screen for publishing a sell or buy listing. Trees (goodstype 1) are identified by tree id or
 * age, and other goods by quantity.
 */
@ContentView(R.layout.activity_jishou_send)
public class JishouSendActivity extends AppBaseActivity
{
  @ViewInject(R.id.et_num)
  private EditText quantityEdit;
  @ViewInject(R.id.et_rmb)
  private EditText priceEdit;
  @ViewInject(R.id.et_age)
  private EditText ageEdit;
  @ViewInject(R.id.tv_tip_2)
  private TextView tipText;
  @ViewInject(R.id.tv_good_name)
  private TextView goodNameText;
  @ViewInject(R.id.tv_tree_id)
  private TextView treeIdText;
  @ViewInject(R.id.rl_chose_tree_id)
  private RelativeLayout chooseTreeLayout;
  @ViewInject(R.id.ll_number)
  private LinearLayout numberLayout;
  @ViewInject(R.id.ll_age)
  private LinearLayout ageLayout;
  @ViewInject(R.id.rg_sale_buy)
  private RadioGroup saleBuyGroup;
  
  private JishouType jishouType;
  private TeaTree teaTree;
  
  private int saleType = 0; // 0 出售 1求购
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setActTitle("发布寄售");
    // The tip text here matches the sell option, which is the default selection.
    tipText.setText("2、上架后如寄售不成交，3天后自动撤回");
    
    // Without a product type there is nothing to publish, so the screen closes before any view
    // setup.
    jishouType = (JishouType) getIntent().getSerializableExtra("jishoutype");
    if (jishouType == null)
    {
      finish();
      return;
    }
    
    initView();
  }
  
  private void initView()
  {
    quantityEdit.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
      }
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after)
      {
      }
      
      @Override
      public void afterTextChanged(Editable s)
      {
        try
        {
          if (!TextUtils.isEmpty(s.toString()))
          {
            // Keeps at most two digits after the decimal point. For example, "1.234" becomes
            // "1.23", since indexOf(".") + 3 cuts after the second decimal.
            if (s.toString().contains(".") && s.length() - 1
                - s.toString().indexOf(".") > 2)
            {
              String temp = s.toString();
              temp = temp.substring(0,
                  s.toString().indexOf(".") + 2 + 1);
              // Calling setText inside afterTextChanged runs this watcher again. The second pass
              // finds nothing left to trim, so it stops there.
              quantityEdit.setText(temp);
              quantityEdit.setSelection(temp.length());
            }
            else if (s.toString().trim()
                .startsWith("."))
            {
              String temp = "0" + s.toString().trim();
              quantityEdit.setText(temp);
              quantityEdit.setSelection(2);
            }
          }
        } catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    });
    // Same two-decimal rule as the quantity field, applied to the price.
    priceEdit.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
      }
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after)
      {
      }
      
      @Override
      public void afterTextChanged(Editable s)
      {
        try
        {
          if (!TextUtils.isEmpty(s.toString()))
          {
            if (s.toString().contains(".") && s.length() - 1
                - s.toString().indexOf(".") > 2)
            {
              String temp = s.toString();
              temp = temp.substring(0,
                  s.toString().indexOf(".") + 2 + 1);
              priceEdit.setText(temp);
              priceEdit.setSelection(temp.length());
            }
            else if (s.toString().trim()
                .startsWith("."))
            {
              String temp = "0" + s.toString().trim();
              priceEdit.setText(temp);
              priceEdit.setSelection(2);
            }
          }
        } catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    });
    
    saleType = 0;
    // This layout must match the one set by the sell branch of the listener below, because the
    // initial check does not fire that listener.
    if (jishouType.getGoodstype() == 1)
    { // 树
      chooseTreeLayout.setVisibility(View.VISIBLE);
      ageLayout.setVisibility(View.GONE);
      numberLayout.setVisibility(View.GONE);
    }
    else
    { // 干茶
      chooseTreeLayout.setVisibility(View.GONE);
      ageLayout.setVisibility(View.GONE);
      numberLayout.setVisibility(View.VISIBLE);
    }
    saleBuyGroup
        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
          @Override
          public void onCheckedChanged(RadioGroup group, int checkedId)
          {
            if (checkedId == R.id.rb_sale)
            {
              saleType = 0;
              tipText.setText("2、上架后如寄售不成交，3天后自动撤回");
              if (jishouType.getGoodstype() == 1)
              { // 树
                chooseTreeLayout.setVisibility(View.VISIBLE);
                ageLayout.setVisibility(View.GONE);
                numberLayout.setVisibility(View.GONE);
              }
              else
              { // 干茶
                chooseTreeLayout.setVisibility(View.GONE);
                ageLayout.setVisibility(View.GONE);
                numberLayout.setVisibility(View.VISIBLE);
              }
            }
            else if (checkedId == R.id.rb_buy)
            {
              // For a buy request on a tree, the age is asked for instead of a tree, since the
              // tree does not exist yet.
              saleType = 1;
              tipText.setText("2、发布立即上架，3天后自动下架");
              if (jishouType.getGoodstype() == 1)
              { // 树
                chooseTreeLayout.setVisibility(View.GONE);
                ageLayout.setVisibility(View.VISIBLE);
                numberLayout.setVisibility(View.GONE);
              }
              else
              { // 干茶
                chooseTreeLayout.setVisibility(View.GONE);
                ageLayout.setVisibility(View.GONE);
                numberLayout.setVisibility(View.VISIBLE);
              }
            }
          }
        });
    goodNameText.setText(jishouType.getVrgoodsname());
  }
  
  @Event(R.id.ll_myjishou)
  private void onll_myjishouClick(View v)
  {
    if (jishouType != null)
    {
      Intent intent = new Intent(this, JishouMineActivity.class);
      intent.putExtra("jishouType", jishouType);
      startActivity(intent);
    }
  }
  
  @Event(R.id.rl_chose_tree_id)
  private void onrl_chose_tree_idClick(View v)
  {
    Intent intent = new Intent(this, JishouChoseTreeActivity.class);
    startActivityForResult(intent, 1108);
  }
  
  @Event(R.id.btn_send)
  private void onbtn_sendClick(View v)
  {
    AppManager.hideSoftKeyboard(v);
    String num = quantityEdit.getText().toString();
    String rmb = priceEdit.getText().toString();
    // A price that cannot be parsed, such as ".", makes Float.parseFloat throw.
    if (TextUtils.isEmpty(rmb))
    {
      showToast("请输入金额");
    }
    else if (Float.parseFloat(rmb) == 0)
    {
      showToast("金额不能为0");
    }
    else
    {
      Map<String, Object> params = new HashMap<>();
      params.put("m", "3010");
      params.put("price", rmb + "");
      params.put("type", saleType + "");
      params.put("vrgoodsid", jishouType.getVrgoodsid());
      params.put("goodstype", jishouType.getGoodstype());
      if (jishouType.getGoodstype() == 1)
      { // 树
        // A tree listing always has a quantity of 1.
        params.put("num", 1);
        if (saleType == 1)
        { // 求购
          String age = ageEdit.getText().toString();
          if (TextUtils.isEmpty(age))
          {
            showToast("请输入树龄");
            return;
          }
          else if (Integer.parseInt(age) == 0)
          {
            showToast("树龄不能为0");
            return;
          }
          params.put("age", age);
        }
        else if (saleType == 0)
        { // 出售
          if (teaTree == null)
          {
            showToast("请选择树编号");
            return;
          }
          // Only the tree id is sent, and the display number is used only on screen.
          params.put("treeid", teaTree.getTreeid());
        }
      }
      else
      { // 干茶
        if (TextUtils.isEmpty(num))
        {
          showToast("请输入数量");
          return;
        }
        else if (Float.parseFloat(num) == 0)
        {
          showToast("数量不能为0");
          return;
        }
        
        params.put("num", num + "");
      }
      
      doPost(ServerUrls.plugUrl, params, 3010);
    }
  }
  
  @Override
  public void respSuccess(int m, String result)
  {
    super.respSuccess(m, result);
    
    if (m == 3010)
    {
      showToast(1, "发布成功");
      setResult(Activity.RESULT_OK);
      finish();
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Checking the result code first matters, because on cancel data may be null.
    if (resultCode != Activity.RESULT_CANCELED && requestCode == 1108)
    { // 选择树编号
      // The picker always sets "teatree" when it returns RESULT_OK.
      teaTree = (TeaTree) data.getSerializableExtra("teatree");
      treeIdText.setText(teaTree.getTreeno());
    }
  }
}
