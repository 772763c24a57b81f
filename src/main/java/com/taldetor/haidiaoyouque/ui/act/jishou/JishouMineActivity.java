package com.taldetor.haidiaoyouque.ui.act.jishou;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.taldetor.basezkkj.adapter.TabPagerAdapter;
import com.taldetor.basezkkj.common.MyAlertDialog;
import com.taldetor.basezkkj.view.CategoryTabStrip;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Jishou;
import com.taldetor.haidiaoyouque.bean.JishouType;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.fragment.JishouAccountFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Screen that holds three tabs for one product type: the user's own listings, items sold and items
 * bought. Each tab is a JishouAccountFragment.
 */
@ContentView(R.layout.activity_jishou_mine)
public class JishouMineActivity extends AppBaseActivity
{
  public JishouType jishouType;
  
  @ViewInject(R.id.category_strip)
  private CategoryTabStrip categoryStrip;
  @ViewInject(R.id.view_pager)
  private ViewPager viewPager;
  
  private TabPagerAdapter pagerAdapter;
  private JishouAccountFragment publishedFragment;
  private JishouAccountFragment soldFragment;
  private JishouAccountFragment boughtFragment;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setActTitle("我的寄售");
    // Posted requests read vrgoodsid from this value, so it must arrive in the "jishouType" extra.
    jishouType = (JishouType) getIntent().getSerializableExtra("jishouType");
    
    initPager();
  }
  
  private void initPager()
  {
    List<String> catalogs = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();
    catalogs.add("我的发布");
    catalogs.add("我卖出的");
    catalogs.add("我买到的");
    
    publishedFragment = new JishouAccountFragment();
    // The type values 0, 1 and 2 must match the branches in getList, and the fragments must be
    // added in the same order as the tab titles.
    publishedFragment.setType(0);
    soldFragment = new JishouAccountFragment();
    soldFragment.setType(1);
    boughtFragment = new JishouAccountFragment();
    boughtFragment.setType(2);
    
    fragments.add(publishedFragment);
    fragments.add(soldFragment);
    fragments.add(boughtFragment);
    
    pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), catalogs,
        fragments);
    viewPager.setAdapter(pagerAdapter);
    // A limit of 2 keeps all three tabs alive at once, so each fragment field stays valid when a
    // reply comes back for it.
    viewPager.setOffscreenPageLimit(2);
    categoryStrip.setViewPager(viewPager);
  }
  
  /**
   * Called by the tab fragments. The pagenum argument is not put into the request parameters.
   */
  public void getList(int type, int pagenum, boolean isShowPd)
  {
    Map<String, Object> params = new HashMap<>();
    params.put("vrgoodsid", jishouType.getVrgoodsid());
    
    if (type == 0)
    {
      params.put("m", "3060");
      doPost(ServerUrls.plugUrl, params, 3060, isShowPd);
    }
    else if (type == 1)
    {
      // Sold and bought items share server method 3070 and differ only by "type". Separate request
      // codes keep the two replies apart.
      params.put("m", "3070");
      params.put("type", 0);
      // 3070001 and 3070002 are local request codes, not server methods, so respSuccess knows
      // which fragment to send the reply to.
      doPost(ServerUrls.plugUrl, params, 3070001, isShowPd);
    }
    else if (type == 2)
    {
      params.put("m", "3070");
      params.put("type", 1);
      doPost(ServerUrls.plugUrl, params, 3070002, isShowPd);
    }
  }
  
  public void cancel(Jishou jishou)
  {
    MyAlertDialog dialog = new MyAlertDialog(this);
    dialog.setMessage("确定撤单？");
    dialog.setCancelButton("否", new View.OnClickListener()
    {
      
      @Override
      public void onClick(View v)
      {
        dialog.dismiss();
      }
    });
    dialog.setConfirmButton("是", new View.OnClickListener()
    {
      
      @Override
      public void onClick(View v)
      {
        dialog.dismiss();
        Map<String, Object> params = new HashMap<>();
        params.put("m", "3061");
        params.put("sellid", jishou.getSellid());
        // After a successful cancellation, respSuccess refreshes the published tab.
        doPost(ServerUrls.plugUrl, params, 3061);
      }
    });
  }
  
  @Override
  protected void respSuccess(int m, String result)
  {
    super.respSuccess(m, result);
    if (m == 3060)
    {
      publishedFragment.handleResult(m, result);
    }
    else if (m == 3070001)
    {
      soldFragment.handleResult(m, result);
    }
    else if (m == 3070002)
    {
      boughtFragment.handleResult(m, result);
    }
    else if (m == 3061)
    {
      showToast(1, "撤单成功");
      publishedFragment.refresh();
    }
  }
  
  @Override
  protected void respFail(int m, String errorMsg)
  {
    super.respFail(m, errorMsg);
    // On failure, only the matching tab's loading indicator is stopped.
    if (m == 3060)
    {
      publishedFragment.stopLoading();
    }
    else if (m == 3070001)
    {
      soldFragment.stopLoading();
    }
    else if (m == 3070002)
    {
      boughtFragment.stopLoading();
    }
  }
}
