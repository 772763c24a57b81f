/*
 * Lists the user's redemption orders in a pager that holds a single "all" tab backed by one
 * OrderListFragment. initPager creates that fragment in onCreate and keeps a reference to it.
 * getOrderList posts the order request with code 179901. respSuccess hands the raw reply to the
 * fragment, and respFail tells the fragment to finish loading.
 */
package com.taldetor.haidiaoyouque.ui.act.integralmerchant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.taldetor.basezkkj.adapter.TabPagerAdapter;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.fragment.OrderListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_im_userorder)
public class IMUserOrderActivity extends AppBaseActivity {
    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;

    private TabPagerAdapter pagerAdapter;
    /**
     * The only page; it is kept so that replies and failures with code 179901 can be forwarded to
     * it, and it must exist before any request returns.
     */
    private OrderListFragment orderListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("兑换记录");
        initPager();
    }

    private void initPager() {
        List<String> catalogs = new ArrayList<>();
        List<Fragment> fragments=new ArrayList<>();
        catalogs.add("全部");
        orderListFragment =new OrderListFragment();
        orderListFragment.setType(0);
        fragments.add(orderListFragment);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), catalogs, fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * pagenum is sent as the string "curpage" and isShowPd is passed to doPost.
     */
    public void getOrderList(int type,int pagenum, boolean isShowPd){
        Map<String, Object> map = new HashMap<>();
        map.put("m", "1799");
        map.put("curpage",""+pagenum);
        // Only type 0 posts a request; any other type returns without one, so no reply or failure
        // callback follows.
        if (type == 0) {
            // Tab type 0 is sent to the server as type -1.
            map.put("type", -1);
            doPost(ServerUrls.plugUrl, map, 179901, isShowPd);
        }

    }

    @Override
    protected void respSuccess(int requestCode, String result) {
        super.respSuccess(requestCode, result);
        if (requestCode==179901){
            orderListFragment.onOrdersLoaded(requestCode,result);
        }
    }

    @Override
    protected void respFail(int requestCode, String errorMsg) {
        super.respFail(requestCode, errorMsg);
        if (requestCode==179901){
            // The fragment is told to finish loading on failure too, so its loading state ends
            // either way.
            orderListFragment.finishLoading();
        }
    }
}
