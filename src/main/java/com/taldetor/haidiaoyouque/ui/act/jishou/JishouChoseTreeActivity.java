package com.taldetor.haidiaoyouque.ui.act.jishou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.user.TeaTree;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.adapter.list.TeaTreeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Screen that lists the user's tea trees and hands the tapped one back to the caller as the
 * "teatree" extra with RESULT_OK.
 */
@ContentView(R.layout.activity_jishou_chose_tree)
public class JishouChoseTreeActivity extends AppBaseActivity
{
  @ViewInject(R.id.listview)
  private ListView listView;
  
  private TeaTreeAdapter adapter;
  private List<TeaTree> teaTrees;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setActTitle("选择树编号");
    
    initListView();
  }
  
  private void initListView()
  {
    // The adapter holds this same list instance, so later loads must clear and refill it rather
    // than assign a new list, or the view would stop updating.
    teaTrees = new ArrayList<>();
    adapter = new TeaTreeAdapter(this, teaTrees);
    listView.setAdapter(adapter);
    
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id)
      {
        // The tree is put in the extra as Serializable, and the caller reads it back with
        // getSerializableExtra under the same "teatree" key.
        Intent data = new Intent();
        data.putExtra("teatree", teaTrees.get(position));
        setResult(Activity.RESULT_OK, data);
        finish();
      }
    });
    
    loadTrees();
  }
  
  private void loadTrees()
  {
    Map<String, Object> params = new HashMap<>();
    params.put("m", "2001");
    // Request code 2001 is how respSuccess and respFail match the reply to this request.
    doPost(ServerUrls.plugUrl, params, 2001);
  }
  
  @Override
  protected void respSuccess(int m, String result)
  {
    super.respSuccess(m, result);
    
    if (m == 2001)
    {
      RespData<List<TeaTree>> respData = JSON.parseObject(result, new TypeReference<RespData<List<TeaTree>>>()
      {
      });
      // A reply with no list closes the screen without setting a result, so the caller sees
      // RESULT_CANCELED and keeps its previous tree.
      if (respData.getList() != null)
      {
        // Clearing first means a repeated load replaces the rows instead of appending duplicates.
        teaTrees.clear();
        teaTrees.addAll(respData.getList());
        adapter.notifyDataSetChanged();
      }
      else
      {
        finish();
      }
    }
  }
  
  @Override
  protected void respFail(int m, String errorMsg)
  {
    super.respFail(m, errorMsg);
    // A failed tree load closes the picker, so the user is never left on an empty list that cannot
    // be retried.
    if (m == 2001)
    {
      finish();
    }
  }
}
