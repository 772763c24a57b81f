/*
 * Shows a swipeable full-screen pager of images from one string extra that holds URLs separated by
 * ';', with one detail fragment per URL. A title above the pager shows the current page number out
 * of the total, and the back image closes the screen. The starting page comes from an index extra,
 * unless a saved position from an earlier instance takes its place.
 */
package com.taldetor.haidiaoyouque.ui.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.ui.fragment.ImageDetailFragment;
import com.taldetor.haidiaoyouque.ui.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImagePagerActivity extends AppBaseActivity {
    private HackyViewPager pager;
    /**
     * Page to open first: the index extra (0 by default), replaced by the saved position when
     * there is one.
     */
    private int currentIndex;
    private TextView titleView;
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        currentIndex = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        String images = null;
        if (getIntent().getExtras() != null) {
            images = getIntent().getExtras().getString(EXTRA_IMAGE_URLS);
        }
        List<String> urls = new ArrayList<>();
        if (!TextUtils.isEmpty(images)) {
            // Example: "a.jpg;b.jpg" gives two pages; String.split drops trailing empty pieces,
            // but "a;;b" keeps an empty middle entry as its own page.
            Collections.addAll(urls, images.split(";"));
        }
        pager = (HackyViewPager) findViewById(R.id.pager);
        UrlPagerAdapter mAdapter = new UrlPagerAdapter(getSupportFragmentManager(), urls);
        pager.setAdapter(mAdapter);
        ImageView backButton = (ImageView) findViewById(R.id.ib_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.title);
        // The title starts at page 1; the listener below is registered before setCurrentItem, so a
        // jump to a later start page relabels it.
        CharSequence text = getString(R.string.viewpager_indicator, 1, pager.getAdapter()
                .getCount());
        titleView.setText(text);
        // 更新下标
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                CharSequence text = getString(R.string.viewpager_indicator, position + 1,
                        pager.getAdapter().getCount());
                titleView.setText(text);
            }
        });

        // Set current item
        if (savedInstanceState != null) {
            // A saved position overrides the index extra, so the pager reopens on the same image
            // after it is recreated.
            currentIndex = savedInstanceState.getInt(STATE_POSITION);
        }

        // ViewPager clamps an out-of-range index into the valid page range.
        pager.setCurrentItem(currentIndex);
    }
    private static final String STATE_POSITION = "STATE_POSITION";
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the visible page under the key that onCreate reads back.
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
    }
    /**
     * A state adapter keeps only the fragments near the current page alive and saves the state of
     * the others, so a long image list does not keep every page in memory.
     */
    private class UrlPagerAdapter extends FragmentStatePagerAdapter {

        public List<String> urls;

        public UrlPagerAdapter(FragmentManager fm, List<String> fileList) {
            super(fm);
            this.urls = fileList;
        }

        @Override
        public int getCount() {
            // The list given at construction is always non-null here, so the null case just
            // reports zero pages.
            return urls == null ? 0 : urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = urls.get(position);
            return ImageDetailFragment.newInstance(url);
        }

    }

}
