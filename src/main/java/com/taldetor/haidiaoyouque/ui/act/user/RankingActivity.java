/*
 * Hosts two ranking pages in a ViewPager, an overall one and a nearby one, switched by two buttons
 * whose selected state follows the current page. getRankList and getNearRankList each take a type
 * 0, 1 or 2 and post to ServerUrls.loginUrl under their own request code, from 210001 to 210006.
 * respSuccess and respFail route each code back to the matching sub-fragment (red packet, task
 * coin or consume exp) of the page that owns it. The network calls stay in this activity, while
 * the sub-fragments get the results and stop their own loading.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.fragment.NearRankPagerFragment;
import com.taldetor.haidiaoyouque.ui.fragment.RankPagerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ranking)
public class RankingActivity extends AppBaseActivity {
    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;

    @ViewInject(R.id.btn_all)
    private Button allButton;
    @ViewInject(R.id.btn_near)
    private Button nearButton;

    /**
     * Kept as fields so replies can reach their sub-fragments; initViews must create them before
     * any reply arrives.
     */
    private RankPagerFragment allFragment;
    private NearRankPagerFragment nearFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("排行榜");

        initViews();
    }

    private void initViews() {
        allFragment = new RankPagerFragment();
        nearFragment = new NearRankPagerFragment();

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(allFragment);
        fragments.add(nearFragment);

        // Passing null titles makes getPageTitle return the fallback for every page; the two
        // buttons act as the tabs instead.
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(),null, fragments));
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // Page 0 is shown first, so its button starts selected; later changes come from
        // onPageSelected.
        allButton.setSelected(true);
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });

        nearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Positions follow the order fragments were added: 0 is the overall page and 1 is the
            // nearby page.
            switch (position){
                case 0:
                    allButton.setSelected(true);
                    nearButton.setSelected(false);
                    break;
                case 1:
                    allButton.setSelected(false);
                    nearButton.setSelected(true);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * type picks both the request's type value and the request code: 0 gives 210001, 1 gives
     * 210002 and 2 gives 210003; any other type sends nothing. For example, getRankList(1, 3,
     * false) posts curpage "3" and type 1 under code 210002, whose reply goes to
     * allFragment.taskCoinFragment.
     */
    public void getRankList(int type, int pagenum,boolean isShowPd) {
        Map<String, Object> params = new HashMap<>();
        params.put("m", "210");
        params.put("curpage", pagenum + "");
        if (type == 0) {
            params.put("type", 0);
            doPost(ServerUrls.loginUrl, params, 210001,isShowPd);
        } else if (type == 1) {
            params.put("type", 1);
            doPost(ServerUrls.loginUrl, params, 210002,isShowPd);
        } else if (type == 2) {
            params.put("type", 2);
            doPost(ServerUrls.loginUrl, params, 210003,isShowPd);
        }

    }

    /**
     * This is the same as getRankList plus isnear 1, using codes 210004 to 210006 so replies go to
     * the nearby page's sub-lists instead of the overall ones.
     */
    public void getNearRankList(int type, int pagenum,boolean isShowPd) {
        Map<String, Object> params = new HashMap<>();
        params.put("m", "210");
        params.put("curpage", pagenum + "");
        params.put("isnear", 1);
        if (type == 0) {
            params.put("type", 0);
            doPost(ServerUrls.loginUrl, params, 210004,isShowPd);
        } else if (type == 1) {
            params.put("type", 1);
            doPost(ServerUrls.loginUrl, params, 210005,isShowPd);
        } else if (type == 2) {
            params.put("type", 2);
            doPost(ServerUrls.loginUrl, params, 210006,isShowPd);
        }

    }

    /**
     * Each code must match the code sent in getRankList or getNearRankList, or the reply reaches
     * the wrong list.
     */
    @Override
    protected void respSuccess(int m, String result) {
        super.respSuccess(m, result);
        // 210001 to 210003 belong to the overall page and 210004 to 210006 to the nearby page;
        // within each page the order is red packet, task coin, consume exp.
        if (m == 210001) {
            allFragment.redPacketFragment.onRankListLoaded(m,result);
        } else if (m == 210002) {
            allFragment.taskCoinFragment.onRankListLoaded(m,result);
        } else if (m == 210003) {
            allFragment.consumeExpFragment.onRankListLoaded(m,result);
        } else if (m == 210004) {
            nearFragment.redPacketFragment.onNearRankListLoaded(m,result);
        } else if (m == 210005) {
            nearFragment.taskCoinFragment.onNearRankListLoaded(m,result);
        } else if (m == 210006) {
            nearFragment.consumeExpFragment.onNearRankListLoaded(m,result);
        }
    }

    @Override
    protected void respFail(int m, String errorMsg) {
        super.respFail(m, errorMsg);
        // A failure calls stopLoading only on the sub-list whose code failed, using the same code
        // mapping as respSuccess.
        if (m == 210001) {
            allFragment.redPacketFragment.stopLoading();
        } else if (m == 210002) {
            allFragment.taskCoinFragment.stopLoading();
        } else if (m == 210003) {
            allFragment.consumeExpFragment.stopLoading();
        } else if (m == 210004) {
            nearFragment.redPacketFragment.stopLoading();
        } else if (m == 210005) {
            nearFragment.taskCoinFragment.stopLoading();
        } else if (m == 210006) {
            nearFragment.consumeExpFragment.stopLoading();
        }
    }

    /**
     * Serves a fixed fragment list by position and keeps the list passed in rather than building
     * its own.
     */
    private class FragmentTabAdapter extends FragmentPagerAdapter {
        private List<String> titles;
        private List<Fragment> fragments;

        public FragmentTabAdapter(FragmentManager fm,
                                  List<String> catalogs, List<Fragment> fragments) {
            super(fm);
            this.titles = catalogs;
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // With null titles every page reports 未知.
            return titles != null ? titles.get(position) : "未知";
        }

        @Override
        public int getCount() {
            // A null list gives zero pages, so getItem is never asked for a position.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
