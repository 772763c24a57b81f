/*
 * Builds the mall tab. Once a location region is found, or the location permission is refused,
 * setupViews wires four things: a two-page ViewPager of GoodsListFragment instances, two tab
 * labels that switch and recolor with the page, and a pull-to-refresh layout whose refresh and
 * load-more callbacks go to whichever page is on screen. Ads reach the fragment through
 * handleAdsResponse, which parses the reply into adsList and rebuilds the slider. A slide click
 * finds its ad by the index stored in the slide's bundle. The host must be MainActivity, since
 * onViewCreated casts getActivity() to it and later steps call back into it.
 */
package com.taldetor.haidiaoyouque.ui.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.amap.api.location.AMapLocation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.basezkkj.common.BaseFragment;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Ads;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.act.MainActivity;
import com.taldetor.haidiaoyouque.ui.act.WebActivity;
import com.taldetor.haidiaoyouque.ui.act.integralmerchant.IMGoodDetailActivity;
import com.taldetor.haidiaoyouque.ui.act.integralmerchant.IMUserOrderActivity;
import com.taldetor.haidiaoyouque.ui.widget.TextSliderView;
import com.taldetor.haidiaoyouque.utils.EnumPermission;
import com.taldetor.haidiaoyouque.utils.LocationHelper;
import com.taldetor.haidiaoyouque.utils.PermissionUtils;

import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_four)
public class MallFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, BaseSliderView.OnSliderClickListener {

	/**
	 * Set in onViewCreated by casting the host. Every later call into the activity goes through
	 * it: the coordinate upload, the ad request and the context for started screens.
	 */
	private MainActivity mainActivity;

	@ViewInject(R.id.refreshLayout)
	private BGARefreshLayout refreshLayout;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mainActivity = (MainActivity) getActivity();

		//获取地理位置权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			HashMap<String, String> permissionMap = new HashMap<>();
			permissionMap.put(EnumPermission.LOCATION.getPermission(), EnumPermission.LOCATION.getLabel());
			if (PermissionUtils.requestPermissions(this, permissionMap, 1001)) {
				locate();
			}
		} else {
			locate();
		}
	}

	/**
	 * The region callback stores the province and city ids and only then builds the views. Until a
	 * region is found, the pager and refresh layout stay unwired. The raw coordinates are handed
	 * to the host separately.
	 */
	private void locate() {
		LocationHelper.locate(mainActivity, new LocationHelper.LocationCallback() {
			@Override
			public void onRegionLocated(String pId, String cId, String ctyId) {
				provinceId = pId;
				cityId = cId;
				setupViews();
			}

			@Override
			public void onAmapLocated(AMapLocation amapLocation) {
				mainActivity.uploadLatLon(amapLocation.getLatitude(), amapLocation.getLongitude());
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only 1001, the code passed in onViewCreated, is handled. A grant starts the lookup. A
		// refusal builds the views at once, leaving provinceId and cityId at their empty defaults.
		// An empty grantResults array does neither, so the views are not built in that case.
		if (requestCode == 1001) {
			if (grantResults.length > 0) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					locate();
				} else {
					setupViews();
				}
			}
		}

	}

	/**
	 * Must run before any refresh callback or tab click touches viewPager or the two list
	 * fragments, because they are created here. The first page's GoodsListFragment gets type 0 and
	 * the second gets type 1, in the same order as titles; the adapter indexes both arrays by
	 * position.
	 */
	private void setupViews() {
		refreshLayout.setDelegate(this);
		refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(HaidiaoyouqueApp.getInstance(), true));

		fragments = new Fragment[2];
		fragments[0] = offlineFragment = new GoodsListFragment();
		fragments[1] = realGoodFragment = new GoodsListFragment();
		offlineFragment.setType(0);
		realGoodFragment.setType(1);

		titles = new String[2];
		titles[0] = "线下体验";
		titles[1] = "实物兑换";

		// The child fragment manager is used because the pages are nested inside this fragment.
		viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
		// The selected tab gets white text on top_bar_index_bg and the other tab gets gray text on
		// white. With two pages only positions 0 and 1 occur.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					underlineTab.setTextColor(getResources().getColor(R.color.white));
					underlineTab.setBackgroundColor(getResources().getColor(R.color.top_bar_index_bg));
					realGoodTab.setTextColor(getResources().getColor(R.color.my_text_gray));
					realGoodTab.setBackgroundColor(getResources().getColor(R.color.white));
				} else if (position == 1) {
					realGoodTab.setTextColor(getResources().getColor(R.color.white));
					realGoodTab.setBackgroundColor(getResources().getColor(R.color.top_bar_index_bg));
					underlineTab.setTextColor(getResources().getColor(R.color.my_text_gray));
					underlineTab.setBackgroundColor(getResources().getColor(R.color.white));
				}
			}
		});
		viewPager.setCurrentItem(0);

		// Asks the host for ads. The slider itself is filled only through handleAdsResponse.
		mainActivity.getIMAds();
	}

	private String[] titles;

	private Fragment[] fragments;

	@ViewInject(R.id.vp_viewpager_content)
	private ViewPager viewPager;

	@ViewInject(R.id.tv_underline)
	private TextView underlineTab;

	@ViewInject(R.id.tv_real_good)
	private TextView realGoodTab;

	/**
	 * getCount reads titles while getItem reads fragments, so the two arrays built in setupViews
	 * must keep the same length (2).
	 */
	class TabPagerAdapter extends FragmentPagerAdapter {
		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

	}

	/**
	 * The current-item check skips a redundant switch. Passing false jumps without the scroll
	 * animation, and the page listener then recolors the tabs.
	 */
	@Event(R.id.tv_underline)
	private void ontv_underlineClick(View view) {
		if (viewPager.getCurrentItem() != 0) {
			viewPager.setCurrentItem(0, false);
		}
	}

	@Event(R.id.tv_real_good)
	private void ontv_real_goodClick(View view) {
		if (viewPager.getCurrentItem() != 1) {
			viewPager.setCurrentItem(1, false);
		}
	}

	private GoodsListFragment offlineFragment;
	private GoodsListFragment realGoodFragment;

	// 轮播图
	@ViewInject(R.id.slider_layout)
	private SliderLayout sliderLayout;
	/**
	 * Replaced by handleAdsResponse. The slide positions stored in showBanners index into this
	 * list, so it must not change without the slider being rebuilt.
	 */
	private List<Ads> adsList;

	// 地址
	public String provinceId = "";
	/**
	 * Like provinceId above, this is empty until onRegionLocated fills it, and it stays empty when
	 * permission is refused.
	 */
	public String cityId = "";

	@Event(R.id.tv_integralmerchant_orders)
	private void ontv_integralmerchant_ordersClick(View view) {
		Intent intent = new Intent(mainActivity, IMUserOrderActivity.class);
		startActivity(intent);
	}

	/**
	 * The slider is cleared first, so each call shows one slide per ad. An empty or null list hides
	 * the slider.
	 */
	public void showBanners() {
		if (adsList == null || adsList.size() == 0) {
			sliderLayout.setVisibility(View.GONE);
			return;
		}
		sliderLayout.setVisibility(View.VISIBLE);
		sliderLayout.removeAllSliders();
		for (int i = 0; i < adsList.size(); i++) {
			// Concatenating with an empty string always hands image() a String; a null imgurl
			// becomes the text null.
			String imgUrl = adsList.get(i).getImgurl() + "";
			TextSliderView textSliderView = new TextSliderView(mainActivity);
			textSliderView.description("").image(imgUrl).setOnSliderClickListener(this);
			// The stored index lets onSliderClick map a tapped slide back to its entry in adsList.
			textSliderView.getBundle().putInt("position", i);
			textSliderView.empty(R.mipmap.default_img);
			textSliderView.error(R.mipmap.default_img);
			sliderLayout.addSlider(textSliderView);
		}
		sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
		SliderLayout.PresetIndicators presetIndicator = SliderLayout.PresetIndicators.Center_Bottom;
		// The indicator is looked up in this fragment's own view by the preset's resource id, so
		// the view must already exist.
		PagerIndicator pagerIndicator = (PagerIndicator) getView().findViewById(presetIndicator.getResourceId());
		pagerIndicator.setIndicatorStyleResource(R.mipmap.pager_indicator_sel, R.mipmap.pager_indicator_nor);
		pagerIndicator.setGravity(Gravity.CENTER);
		sliderLayout.setCustomIndicator(pagerIndicator);
		sliderLayout.setCustomAnimation(new com.daimajia.slider.library.Animations.DescriptionAnimation());
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		int position = slider.getBundle().getInt("position");
		openAd(adsList.get(position));
	}

	private void openAd(Ads ad) {
		// Type "0" opens WebActivity with weburl. A value starting with http (which also covers
		// https) is used as is; anything else is appended to ServerUrls.apiBaseUrl, so mb/page.jsp
		// becomes apiBaseUrl + mb/page.jsp. Type "1" opens the goods detail screen with projectid
		// sent as goodid. Any other type, or an empty url or id, does nothing.
		if ("0".equals(ad.getType())) {
			if (!TextUtils.isEmpty(ad.getWeburl())) {
				Intent intent = new Intent(mainActivity, WebActivity.class);
				if (ad.getWeburl().startsWith("http")) {
					intent.putExtra("link", ad.getWeburl());
				} else {
					intent.putExtra("link", ServerUrls.apiBaseUrl + ad.getWeburl());
				}
				intent.putExtra("title", "广告页面");
				startActivity(intent);
			}
		} else if ("1".equals(ad.getType())) {
			if (!TextUtils.isEmpty(ad.getProjectid())) {
				Intent intent = new Intent(mainActivity, IMGoodDetailActivity.class);
				intent.putExtra("goodid", ad.getProjectid());
				startActivity(intent);
			}
		}
	}

	public void handleAdsResponse(int requestCode, String result) {
		switch (requestCode) {
		// Only request code 1751 is parsed. An empty reply or a null parse result leaves adsList
		// and the slider untouched. A parsed reply whose list is null or empty hides the slider
		// through showBanners.
		case 1751:
			if (!TextUtils.isEmpty(result)) {
				// The anonymous TypeReference subclass keeps the full generic type, so fastjson
				// builds Ads elements rather than plain maps.
				RespData<List<Ads>> respData = com.alibaba.fastjson.JSON.parseObject(result,
						new com.alibaba.fastjson.TypeReference<RespData<List<Ads>>>() {

				});
				if (respData != null) {
					adsList = respData.getList();
					showBanners();
				}
			}
			break;

		default:
			break;
		}
	}

	/*
	 * Callback from BGARefreshLayout ovveride begin
	 */

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Refresh and load-more reach only the page on screen. endRefreshing and endLoadingMore
		// below are the public hooks that stop the two indicators.
		if (viewPager.getCurrentItem() == 0) {
			offlineFragment.refresh();
		} else if (viewPager.getCurrentItem() == 1) {
			realGoodFragment.refresh();
		}
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		if (viewPager.getCurrentItem() == 0) {
			offlineFragment.loadMore();
		} else if (viewPager.getCurrentItem() == 1) {
			realGoodFragment.loadMore();
		}
		return false;
	}

	/**
	 * 结束下拉刷新
	 */
	public void endRefreshing() {
		refreshLayout.endRefreshing();
	}

	/**
	 * 结束加载更多
	 */
	public void endLoadingMore() {
		refreshLayout.endLoadingMore();
	}

	/*
	 * Callback from BGARefreshLayout ovveride end
	 */
}
