/*
 * Builds a three-tab ranking pager inside RankingActivity, with one RankListFragment for each rank
 * type 0, 1 and 2 and titles shown on a CategoryTabStrip. Titles and fragments go to
 * TabPagerAdapter in two parallel lists matched by index, so their order must agree.
 */
package com.taldetor.haidiaoyouque.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.taldetor.basezkkj.adapter.TabPagerAdapter;
import com.taldetor.basezkkj.view.CategoryTabStrip;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseHelper;
import com.taldetor.haidiaoyouque.ui.act.user.RankingActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_ranking_top)
public class RankPagerFragment extends AppBaseHelper {

    /**
     * The three tab fragments, assigned in initTabs and null until this fragment's view has been
     * created.
     */
    public RankListFragment redPacketFragment;
    public RankListFragment taskCoinFragment;
    public RankListFragment consumeExpFragment;

    private RankingActivity activity;

    @ViewInject(R.id.category_strip)
    private CategoryTabStrip categoryStrip;

    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;

    private TabPagerAdapter pagerAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = (RankingActivity) getActivity();

        initTabs();
    }

    private void initTabs() {
        List<String> catalogs = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();

        catalogs.add("红包收入");
        catalogs.add("任务币");
        catalogs.add("消费经验值");

        redPacketFragment = new RankListFragment();
        // Each rank type is set straight after construction, before the pager creates that
        // fragment's view, because the first request is sent from there.
        redPacketFragment.setRankType(0);

        taskCoinFragment = new RankListFragment();
        taskCoinFragment.setRankType(1);

        consumeExpFragment = new RankListFragment();
        consumeExpFragment.setRankType(2);

        fragments.add(redPacketFragment);
        fragments.add(taskCoinFragment);
        fragments.add(consumeExpFragment);

        // The child fragment manager is used because the tabs are nested inside this fragment
        // rather than the activity.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), catalogs, fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of two with three pages keeps every page's view alive, so swiping never discards
        // a loaded list.
        viewPager.setOffscreenPageLimit(2);

        categoryStrip.setViewPager(viewPager);
    }
}
