/*
 * Shows a picker of tradable types, a header with the selected type's name, price and an optional
 * image slider, and two paged lists of listings for that type, and sends trade requests through
 * the hosting MainActivity. Requests go out through mainActivity, and their results come back into
 * handleResponse keyed by a request code, which then updates the type list, hands list data to one
 * of the two child pages, or confirms a trade. selectedType is the shared state that the header,
 * list loading and trade requests all read. It stays null until a type list with at least one
 * entry arrives. Pull-to-refresh and load-more on the refresh layout act only on the page the
 * pager currently shows.
 */
package com.taldetor.haidiaoyouque.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.bgaindicator.BGAFixedIndicator;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.basezkkj.common.BaseFragment;
import com.taldetor.basezkkj.common.MyAlertDialog;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Jishou;
import com.taldetor.haidiaoyouque.bean.JishouType;
import com.taldetor.haidiaoyouque.bean.user.TeaTree;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.act.ImagePagerActivity;
import com.taldetor.haidiaoyouque.ui.act.MainActivity;
import com.taldetor.haidiaoyouque.ui.act.jishou.JishouSendActivity;
import com.taldetor.haidiaoyouque.ui.jishou.adapter.JishouTypeAdapter;
import com.taldetor.haidiaoyouque.ui.widget.FullyLinearLayoutManager;
import com.taldetor.haidiaoyouque.ui.widget.TextSliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_third)
public class JishouFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, BaseSliderView.OnSliderClickListener {

    /**
     * Null until the first non-empty type list is handled; loadJishouList sends nothing while it
     * is null, and the type click listener and showSelectedType dereference it.
     */
    public JishouType selectedType;

    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(R.id.indicator)
    private BGAFixedIndicator indicator;
    @ViewInject(R.id.vp_viewpager_content)
    private ViewPager viewPager;
    @ViewInject(R.id.tv_vrgood_name)
    private TextView nameText;
    @ViewInject(R.id.tv_vrgood_tip)
    private TextView tipText;
    @ViewInject(R.id.slider_layout)
    private SliderLayout sliderLayout;
    @ViewInject(R.id.rv_list)
    RecyclerView typeRecycler;

    private MainActivity mainActivity;
    private Fragment[] fragments;
    private String[] titles;

    private JishouDetailFragment sellFragment;
    private JishouDetailFragment buyFragment;

    private List<JishouType> jishouTypes;
    private JishouTypeAdapter typeAdapter;

    private Jishou selectedJishou;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be MainActivity, since every request, toast and dialog goes through it.
        mainActivity = (MainActivity) getActivity();
        initViews();
    }

    private void initViews() {
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(HaidiaoyouqueApp.getInstance(), true));

        fragments = new Fragment[2];
        // Both pages are JishouDetailFragment instances; the index given below (1 for pager
        // position 0, 2 for position 1) matches the curIndex values loadJishouList accepts.
        fragments[0] = sellFragment = new JishouDetailFragment();
        fragments[1] = buyFragment = new JishouDetailFragment();

        sellFragment.setCurIndex(1);
        buyFragment.setCurIndex(2);

        titles = new String[]{"寄售", "采购"};

        viewPager.setAdapter(new JishouPagerAdapter(getChildFragmentManager()));
        // With only two pages, a limit of 2 keeps both page fragments alive, so refresh calls can
        // reach the page that is not shown.
        viewPager.setOffscreenPageLimit(2);
        indicator.initData(0, viewPager);

        jishouTypes = new ArrayList<>();
        typeRecycler.setHasFixedSize(true);
        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(getContext());
        typeRecycler.setLayoutManager(fullyLinearLayoutManager);
        typeAdapter = new JishouTypeAdapter(typeRecycler);
        typeRecycler.setAdapter(typeAdapter);
        typeAdapter.setOnRVItemClickListener(new cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // Clicking the type that is already selected does nothing; otherwise the selected
                // flag moves to the clicked item, the header is redrawn and both lists reload for
                // the new type.
                if (!selectedType.getVrgoodsid().equals(jishouTypes.get(position).getVrgoodsid())) {
                    for (JishouType type : jishouTypes) {
                        type.setSelected(false);
                    }
                    selectedType = jishouTypes.get(position);
                    selectedType.setSelected(true);
                    typeAdapter.notifyDataSetChanged();

                    showSelectedType();
                    sellFragment.refresh();
                    buyFragment.refresh();
                }
            }
        });

        // The first request for types is sent during setup with the progress indicator shown.
        loadJishouTypes(true);
    }

    private void showSelectedType() {
        nameText.setText(selectedType.getVrgoodsname());
        tipText.setText("参考价：" + selectedType.getPrice());
        // The slider appears only for goodstype 1 with a non-empty priceimage, which holds image
        // URLs separated by ';', so "a.jpg;b.jpg" gives two slides.
        if (selectedType.getGoodstype() == 1 && !TextUtils.isEmpty(selectedType.getPriceimage())) {
            sliderLayout.setVisibility(View.VISIBLE);
            String[] imgs = selectedType.getPriceimage().split(";");
            showSliderImages(imgs);
        } else {
            sliderLayout.setVisibility(View.GONE);
        }
    }

    private void showSliderImages(String[] imageUrls) {
        if (imageUrls == null || imageUrls.length == 0) {
            sliderLayout.setVisibility(View.GONE);
            return;
        } else {
            sliderLayout.setVisibility(View.VISIBLE);
        }
        // Slides from the previously selected type are dropped before the new ones are added.
        sliderLayout.removeAllSliders();
        int i = 0;
        for (String url : imageUrls) {
            url = "" + url;
            TextSliderView textSliderView = new TextSliderView(mainActivity);
            textSliderView.description("")
                    .image(url)
                    .setOnSliderClickListener(this);

            // The slide's index is kept in its bundle so onSliderClick can open the image pager at
            // it; the third slide stores 2.
            textSliderView.getBundle().putInt("position", i);
            textSliderView.empty(R.mipmap.default_img);
            textSliderView.error(R.mipmap.default_img);


            sliderLayout.addSlider(textSliderView);
            i++;
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);

        SliderLayout.PresetIndicators presetIndicator = SliderLayout.PresetIndicators.Center_Bottom;
        // The indicator is looked up in this fragment's own view, so this needs the view to exist.
        PagerIndicator pagerIndicator = (PagerIndicator) getView().findViewById(presetIndicator.getResourceId());
        pagerIndicator.setIndicatorStyleResource(R.mipmap.pager_indicator_sel, R.mipmap.pager_indicator_nor);
        pagerIndicator.setGravity(Gravity.CENTER);
        sliderLayout.setCustomIndicator(pagerIndicator);

        sliderLayout.setCustomAnimation(new com.daimajia.slider.library.Animations.DescriptionAnimation());

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        int position = slider.getBundle().getInt("position");
        Intent intent = new Intent(mainActivity, ImagePagerActivity.class);
        // The whole ';'-separated string is passed rather than a single URL, together with the
        // index of the tapped slide.
        intent.putExtra("image_urls", selectedType.getPriceimage());
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    @Event(R.id.ll_onekey_send)
    private void onll_onekey_sendClick(View view) {
        // Taps are ignored until a type is selected; the result of request 1001 is handled in
        // onActivityResult.
        if (selectedType != null) {
            Intent intent = new Intent(mainActivity, JishouSendActivity.class);
            intent.putExtra("jishoutype", selectedType);
            startActivityForResult(intent, 1001);
        }
    }

    /**
     * 发起交易，method=3010
     */
    public void onTradeClick(Jishou jishou) {
        // Kept in a field because the dialog callbacks and the later sell confirmation read it. A
        // listing with type 0 takes the buy path; any other type takes the sell path.
        selectedJishou = jishou;
        if (selectedJishou.getType() == 0) {
            final MyAlertDialog dialog = new MyAlertDialog(mainActivity);
            dialog.setTitle("提示");
            dialog.setMessage("确定购买？");
            dialog.setCancelButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setConfirmButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The user's balance and the listing price are both parsed as floats; for
                    // example, a balance of "50.5" against a price of "80" shows a toast and sends
                    // nothing.
                    if (Float.parseFloat(HaidiaoyouqueApp.getInstance().getUserInfo().getNowrmb())
                            < Float.parseFloat(selectedJishou.getRmb())) {
                        mainActivity.showToast("余额不足");
                        return;
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("m", "3010");
                    // The quantity is what is left on the listing: 10 listed with 4 already taken
                    // sends 6.
                    map.put("num", selectedJishou.getNum() - selectedJishou.getNumed());
                    map.put("price", "" + selectedJishou.getRmb());
                    // A buy is sent with type 1, while the sell confirmation sends type 0.
                    map.put("type", 1);
                    map.put("vrgoodsid", selectedType.getVrgoodsid());
                    map.put("goodstype", selectedType.getGoodstype());
                    // For goodstype 1 the quantity is overwritten with 1 and the listing's age is
                    // added, so the trade covers a single item of that age.
                    if (selectedType.getGoodstype() == 1) {
                        //购买一个树
                        map.put("num", 1);
                        map.put("age", selectedJishou.getAge());
                    }
                    mainActivity.doPost(ServerUrls.plugUrl, map, 3010);
                }
            });
        } else { //卖出
            //寻找符合年龄的树
            if (selectedType.getGoodstype() == 1) {
                // The tree list is requested first; when its response arrives under code 2001,
                // handleResponse opens the sell confirmation with that list.
                mainActivity.getTeaTreeList();
            } else {
                // Other goods need no tree, so the confirmation opens with a null list, which only
                // the goodstype 1 branch reads.
                showSellConfirm(null);
            }
        }
    }

    /**
     * Builds the sell dialog; on confirm it sends the same request as a buy but with type 0, and
     * for goodstype 1 it adds one tree chosen from teaTrees.
     */
    private void showSellConfirm(final List<TeaTree> teaTrees) {
        final MyAlertDialog dialog = new MyAlertDialog(mainActivity);
        dialog.setTitle("提示");
        dialog.setMessage("确定出售？");
        dialog.setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Map<String, Object> map = new HashMap<>();
                map.put("m", "3010");
                map.put("num", selectedJishou.getNum() - selectedJishou.getNumed());
                map.put("price", "" + selectedJishou.getRmb());
                map.put("type", 0);
                map.put("vrgoodsid", selectedType.getVrgoodsid());
                map.put("goodstype", selectedType.getGoodstype());
                if (selectedType.getGoodstype() == 1) {
                    //寻找一个树，这个树的age等于跟selectedJishou的一样,出售这个树
                    TeaTree treeToSell = null;
                    // A null or empty tree list shows a toast and sends no request.
                    if (teaTrees == null || teaTrees.size() == 0) {
                        mainActivity.showToast("没找到能出售的树出售");
                        return;
                    }
                    // The first tree whose age equals the listing's and whose isselling is 0 is
                    // chosen; with trees [age 3 selling, age 3 not selling] the second one is
                    // sold.
                    for (TeaTree t : teaTrees) {
                        if (t.getAge() == selectedJishou.getAge() && t.getIsselling() == 0) {
                            treeToSell = t;
                            break;
                        }
                    }
                    if (treeToSell == null) {
                        mainActivity.showToast("没找到符合年龄的树出售");
                        return;
                    }
                    map.put("num", 1);
                    map.put("treeid", treeToSell.getTreeid());
                    map.put("age", treeToSell.getAge());
                }
                mainActivity.doPost(ServerUrls.plugUrl, map, 3010);
            }
        });
    }

    private void loadJishouTypes(boolean isShowPd) {
        mainActivity.getJishouTypes(isShowPd);
    }

    /**
     * curIndex 1 asks for type "0" under response code 302001 and curIndex 2 asks for type "1"
     * under 302002; any other index, or no selected type, sends nothing.
     */
    public void loadJishouList(int pagenum, int curIndex, String keyword, boolean isShowPd) {
        if (selectedType != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("m", "3020");
            map.put("keyword", "" + keyword);
            map.put("curpage", "" + pagenum);
            map.put("vrgoodsid", selectedType.getVrgoodsid());

            if (curIndex == 1) {
                map.put("type", "0");
                mainActivity.doPost(ServerUrls.plugUrl, map, 302001, isShowPd);
            } else if (curIndex == 2) {
                map.put("type", "1");
                mainActivity.doPost(ServerUrls.plugUrl, map, 302002, isShowPd);
            }
        }
    }

    /**
     * Dispatches a response by the code it was requested with; codes not listed here are ignored.
     */
    public void handleResponse(int m, String result) {
        if (m == 3340) {
            RespData<List<JishouType>> respData = JSON.parseObject(result, new TypeReference<RespData<List<JishouType>>>() {
            });
            // A response that fails to parse or has no list leaves the types and selection as they
            // were.
            if (respData != null && respData.getList() != null) {
                jishouTypes.clear();
                jishouTypes.addAll(respData.getList());
                // After a reload, the old selection is matched by vrgoodsid among the new objects
                // so the header shows fresh data such as an updated price; without a match the old
                // object stays selected. The lists are not reloaded in this branch.
                if (selectedType != null) {  //刷新过
                    for (JishouType type : jishouTypes) {
                        if (selectedType.getVrgoodsid().equals(type.getVrgoodsid())) {
                            selectedType = type;
                            selectedType.setSelected(true);
                            break;
                        }
                    }
                    showSelectedType();
                } else if (jishouTypes.size() > 0) {
                    // On the first successful load with types, the first type becomes the
                    // selection and both lists load for it.
                    selectedType = jishouTypes.get(0);
                    selectedType.setSelected(true);
                    showSelectedType();
                    sellFragment.refresh();
                    buyFragment.refresh();
                }
                // The adapter gets the data only after the selection flag is set, so the selected
                // item is marked when drawn.
                typeAdapter.setData(jishouTypes);
            }
        } else if (m == 302001) {
            sellFragment.onDataLoaded(result);
        } else if (m == 302002) {
            buyFragment.onDataLoaded(result);
        } else if (m == 3010) {
            mainActivity.showToast(1, "操作成功");
            // After a trade the types reload and only the visible page refreshes.
            loadJishouTypes(true);
            if (viewPager.getCurrentItem() == 0) {
                sellFragment.refresh();
            } else if (viewPager.getCurrentItem() == 1) {
                buyFragment.refresh();
            }
        } else if (m == 2001) {
            RespData<List<TeaTree>> respData = JSON.parseObject(result, new TypeReference<RespData<List<TeaTree>>>() {
            });
            // The parsed tree list goes straight to the sell confirmation opened by onTradeClick.
            showSellConfirm(respData.getList());
        }
    }

    /**
     * Clears the loading state of the child page whose list request used this code; other codes
     * change nothing.
     */
    public void resetFragment(int m) {
        if (m == 302001) {
            sellFragment.finishLoading();
        } else if (m == 302002) {
            buyFragment.finishLoading();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view retries the type request if no type was ever selected, for example
        // when the first load returned no types.
        if (!hidden && selectedType == null) {
            loadJishouTypes(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled send changes nothing.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // After a send from request 1001 the types and both lists reload, since either list may
        // now include the new entry.
        if (requestCode == 1001) { //寄售成功
            loadJishouTypes(true);
            sellFragment.refresh();
            buyFragment.refresh();
        }
    }

    /**
     * Serves the two child pages and their titles from the arrays built in initViews.
     */
    class JishouPagerAdapter extends FragmentPagerAdapter {

        public JishouPagerAdapter(android.support.v4.app.FragmentManager fm) {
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

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull reloads the types without the progress indicator and refreshes only the page
        // being shown.
        loadJishouTypes(false);
        //当前显示的页面才需要刷新操作
        if (viewPager.getCurrentItem() == 0) {
            sellFragment.refresh();
        } else if (viewPager.getCurrentItem() == 1) {
            buyFragment.refresh();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (viewPager.getCurrentItem() == 0) {
            sellFragment.loadMore();
        } else if (viewPager.getCurrentItem() == 1) {
            buyFragment.loadMore();
        }
        return false;
    }

    /**
     * Public so code outside this fragment can close the refresh layout's indicators when a
     * request finishes.
     */
    public void endRefreshing() {
        refreshLayout.endRefreshing();
    }

    public void endLoadingMore() {
        refreshLayout.endLoadingMore();
    }
}
