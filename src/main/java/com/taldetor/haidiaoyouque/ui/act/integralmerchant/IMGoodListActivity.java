/*
 * Shows the points-mall goods as one tab and one pager page per category fetched from the server.
 * onCreate creates the empty category list and then posts the category request. respSuccess
 * handles the reply with code 95: it puts an "all" entry with id "0" at the front, builds one
 * GoodsListFragment per category, and turns to the page whose category id equals curTypeId.
 */
package com.taldetor.haidiaoyouque.ui.act.integralmerchant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taldetor.basezkkj.adapter.TabPagerAdapter;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.basezkkj.view.CategoryTabStrip;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Cate;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.fragment.GoodsListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_im_goods)
public class IMGoodListActivity extends AppBaseActivity {
    @ViewInject(R.id.category_strip)
    private CategoryTabStrip categoryStrip;
    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;

    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments;

    /**
     * Categories in tab order, with the synthetic "all" entry at index 0; index i is also the page
     * index and the fragment index.
     */
    public List<Cate> types;
    /**
     * Id of the category to select after loading; the default "0" matches the "all" entry, so the
     * first tab is selected.
     */
    public String curTypeId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("积分商城");

        // Must run before the response arrives, because respSuccess adds to types without creating
        // the list.
        initTypes();
        getTypeList();
    }

    private void initTypes() {
        types = new ArrayList<>();
    }

    public void getTypeList() {
        Map<String, Object> map = new HashMap<>();
        map.put("m", "95");
        // Request code 95 repeats the "m" value; respSuccess uses it to recognise this reply.
        doPost(ServerUrls.loginUrl, map, 95);
    }

    @Override
    protected void respSuccess(int requestCode, String result) {
        super.respSuccess(requestCode, result);
        if (requestCode == 95) {
            RespData<List<Cate>> respData = JSON.parseObject(result,
                    new TypeReference<RespData<List<Cate>>>() {
                    });
            // If the reply or its list is null, nothing is built and the pager keeps no adapter.
            if (respData != null&&respData.getList()!=null) {
                // The list is appended to, so calling getTypeList a second time adds the
                // categories and another "all" entry to those already held.
                types.addAll(respData.getList());
                Cate cateAll=new Cate();
                cateAll.setCateid("0");
                cateAll.setCatename("全部");
                // Inserting at 0 moves every server category up by one; for example, a reply [A,
                // B] gives types [all, A, B].
                types.add(0,cateAll);

                List<String> catalogs = new ArrayList<>();
                fragments = new ArrayList<>();

                int selectedIndex=0;

                for (int i = 0; i < types.size(); i++) {
                    Cate t = types.get(i);
                    // Only matching entries are checked; if several share the id, the last one
                    // found sets selectedIndex.
                    if (t.getCateid().equals(curTypeId)){
                        t.setCheck(true);
                        selectedIndex=i;
                    }else {
                        t.setCheck(false);
                    }
                    catalogs.add(t.getCatename());
                    GoodsListFragment fragment = new GoodsListFragment();
                    // The fragment receives its tab position, not the category id, so position 0
                    // is always the "all" list.
                    fragment.setType(i);
                    fragments.add(fragment);
                }
                pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), catalogs, fragments);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setOffscreenPageLimit(0);
                categoryStrip.setViewPager(viewPager);
                // This runs after the adapter and strip are set, so the index refers to the built
                // pages.
                viewPager.setCurrentItem(selectedIndex);
            }
        }
    }
}
