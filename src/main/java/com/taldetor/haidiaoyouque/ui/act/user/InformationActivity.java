/*
 * Builds one tab per news category once the server returns the category list. onCreate sends
 * request 2610, and respSuccess turns each returned category into a tab title and an
 * InformationFragment. Each fragment is given only its position. The pager has no adapter until a
 * successful reply arrives.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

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
import com.taldetor.haidiaoyouque.ui.fragment.InformationFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 资讯行情
 */
@ContentView(R.layout.activity_information)
public class InformationActivity extends AppBaseActivity {
    @ViewInject(R.id.category_strip)
    private CategoryTabStrip categoryStrip;
    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    /**
     * Public list of categories in tab order: entry i is the title of tab i and matches the index
     * given to fragment i.
     */
    public List<Cate> types;
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("资讯行情");
        types = new ArrayList<>();
        getTypeList();
    }

    public void getTypeList() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("m", "2610");
        doPost(ServerUrls.loginUrl, map, 2610);
    }

    @Override
    protected void respSuccess(int requestCode, String result) {
        super.respSuccess(requestCode, result);
        if (requestCode == 2610) {
            RespData<List<Cate>> respData = JSON.parseObject(result, new TypeReference<RespData<List<Cate>>>() {
            });
            // A null parse or a missing list leaves the pager without an adapter and shows no
            // tabs. Nothing here sends the request again.
            if (respData != null && respData.getList() != null) {
                // Categories are appended, so the tabs are built from everything in types, not
                // only from this reply.
                types.addAll(respData.getList());
                List<String> catalogs = new ArrayList<>();
                fragments = new ArrayList<>();
                for (int i = 0; i < types.size(); i++) {
                    Cate cate = types.get(i);
                    catalogs.add(cate.getCatename());
                    InformationFragment fragment = new InformationFragment();
                    fragment.setTypeIndex(i);
                    fragments.add(fragment);
                }
                pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), catalogs, fragments);
                viewPager.setAdapter(pagerAdapter);
                // ViewPager raises any limit below 1 to 1, so one page on each side of the current
                // one is kept.
                viewPager.setOffscreenPageLimit(0);
                categoryStrip.setViewPager(viewPager);
                viewPager.setCurrentItem(0);
            }
        }
    }
}
