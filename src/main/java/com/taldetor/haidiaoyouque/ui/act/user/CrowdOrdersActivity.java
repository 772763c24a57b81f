/*
 * Shows the user's orders as five tabs, one list fragment per order state, and carries out the
 * network calls for those tabs. setupTabs builds the tab titles and fragments in matching order
 * and binds them to the pager and tab strip. getOrderList posts the query for one tab under a
 * request code that identifies that tab. respSuccess and respFail use that code to send the reply
 * back to the same fragment, so the type, code and fragment pairings in all three methods must
 * stay in step.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.taldetor.basezkkj.adapter.TabPagerAdapter;
import com.taldetor.basezkkj.view.CategoryTabStrip;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.fragment.OrderListFragment2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_crowd_order_list)
public class CrowdOrdersActivity extends AppBaseActivity {
    public static final int REQUEST_DETAIL = 102;
    @ViewInject(R.id.category_strip)
    private CategoryTabStrip categoryStrip;
    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    /**
     * Each field holds the fragment for one tab, and the response handlers reach fragments only
     * through these fields, so all five are assigned in setupTabs during onCreate.
     */
    private OrderListFragment2 allOrdersFragment, unpaidFragment, unshippedFragment, unreceivedFragment,
            completedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("我的订单");
        setupTabs();
    }

    private void setupTabs() {
        // The two lists are index-aligned: tab i shows title i and fragment i, and each fragment's
        // order type equals its index, 0 to 4.
        List<String> catalogs = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        catalogs.add("全部");
        catalogs.add("待付款");
        catalogs.add("待发货");
        catalogs.add("待收货");
        catalogs.add("已完成");
        allOrdersFragment = new OrderListFragment2();
        allOrdersFragment.setOrderType(0);
        unpaidFragment = new OrderListFragment2();
        unpaidFragment.setOrderType(1);
        unshippedFragment = new OrderListFragment2();
        unshippedFragment.setOrderType(2);
        unreceivedFragment = new OrderListFragment2();
        unreceivedFragment.setOrderType(3);
        completedFragment = new OrderListFragment2();
        completedFragment.setOrderType(4);
        fragments.add(allOrdersFragment);
        fragments.add(unpaidFragment);
        fragments.add(unshippedFragment);
        fragments.add(unreceivedFragment);
        fragments.add(completedFragment);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), catalogs, fragments);
        viewPager.setAdapter(pagerAdapter);
        // With five pages, an off-screen limit of four keeps every page's fragment alive whichever
        // tab is showing, so a reply routed through the fields below always reaches a live
        // fragment.
        viewPager.setOffscreenPageLimit(4);
        categoryStrip.setViewPager(viewPager);
    }

    /**
     * @param type 0、全部 1、待付款 2、待发货 3、待收货 4、已完成
     */
    public void getOrderList(int type, int pagenum, boolean isShowPd) {
        Map<String, Object> map = new HashMap<>();
        map.put("m", "1750");
        // curpage is sent as a string, built by concatenating the page number with an empty
        // string.
        map.put("curpage", pagenum + "");
        // Type 0 is sent to the server as -1, and types 1 to 4 are sent unchanged. Each type has
        // its own request code, 175001 plus the type; for example, type 3 posts type 3 under
        // 175004. A type outside 0..4 posts nothing, so no callback follows.
        if (type == 0) {
            //全部
            map.put("type", -1);
            doPost(ServerUrls.plugUrl, map, 175001, isShowPd);
        } else if (type == 1) {
            //待付款
            map.put("type", 1);
            doPost(ServerUrls.plugUrl, map, 175002, isShowPd);
        } else if (type == 2) {
            //待发货
            map.put("type", 2);
            doPost(ServerUrls.plugUrl, map, 175003, isShowPd);
        } else if (type == 3) {
            //待收货
            map.put("type", 3);
            doPost(ServerUrls.plugUrl, map, 175004, isShowPd);
        } else if (type == 4) {
            //已完成
            map.put("type", 4);
            doPost(ServerUrls.plugUrl, map, 175005, isShowPd);
        }
    }

    @Override
    protected void respSuccess(int requestCode, String result) {
        super.respSuccess(requestCode, result);
        // Each request code maps back to the fragment whose type produced it, and that fragment
        // gets the raw result. Any other code is handled only by the superclass.
        if (requestCode == 175001) {
            allOrdersFragment.onOrderListLoaded(requestCode, result);
        } else if (requestCode == 175002) {
            unpaidFragment.onOrderListLoaded(requestCode, result);
        } else if (requestCode == 175003) {
            unshippedFragment.onOrderListLoaded(requestCode, result);
        } else if (requestCode == 175004) {
            unreceivedFragment.onOrderListLoaded(requestCode, result);
        } else if (requestCode == 175005) {
            completedFragment.onOrderListLoaded(requestCode, result);
        }
    }

    @Override
    protected void respFail(int requestCode, String errorMsg) {
        super.respFail(requestCode, errorMsg);
        // On failure the matching fragment is only told to stopLoading, and it is not given the
        // error text.
        if (requestCode == 175001) {
            allOrdersFragment.stopLoading();
        } else if (requestCode == 175002) {
            unpaidFragment.stopLoading();
        } else if (requestCode == 175003) {
            unshippedFragment.stopLoading();
        } else if (requestCode == 175004) {
            unreceivedFragment.stopLoading();
        } else if (requestCode == 175005) {
            completedFragment.stopLoading();
        }
    }
}
