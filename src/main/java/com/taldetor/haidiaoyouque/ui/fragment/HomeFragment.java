/*
 * Builds the app's home screen as one scrolling list of stacked sections: an ad banner, a news
 * headline ticker, rows of category images and a grid of recommended projects. The four
 * on...Loaded methods each take the raw JSON text of one response, store the parsed list, set a
 * loaded flag and call buildAdapters. buildAdapters only assembles the sub-adapters once all four
 * flags are 1, so responses may arrive in any order. Pull-to-refresh resets the flags and requests
 * the data again, and load-more advances page to fetch further recommended projects. The
 * loadingMore flag tells the crowd callbacks whether a response answers a refresh or a load-more.
 */
package com.taldetor.haidiaoyouque.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.andview.refreshview.XRefreshView;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.basezkkj.common.BaseFragment;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Ads;
import com.taldetor.haidiaoyouque.bean.Cate;
import com.taldetor.haidiaoyouque.bean.Crowd;
import com.taldetor.haidiaoyouque.bean.user.Information;
import com.taldetor.haidiaoyouque.common.ImageLoader2;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.db.MessageDao;
import com.taldetor.haidiaoyouque.ui.act.CrowdDetailActivity;
import com.taldetor.haidiaoyouque.ui.act.CrowdListActivity;
import com.taldetor.haidiaoyouque.ui.act.MainActivity;
import com.taldetor.haidiaoyouque.ui.act.SystemMsgActivity;
import com.taldetor.haidiaoyouque.ui.act.WebActivity;
import com.taldetor.haidiaoyouque.ui.act.user.InformationDetailActivity;
import com.taldetor.haidiaoyouque.ui.widget.CustomGifHeader;
import com.taldetor.haidiaoyouque.ui.widget.TextSliderView;
import com.taldetor.haidiaoyouque.ui.widget.TextSwitchView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Home fragment whose layout is inflated from the annotation and whose two views are injected
 * before onViewCreated runs, so refreshView and recyclerView are set by the time setupRecyclerView
 * uses them.
 */
@ContentView(R.layout.fragment_first)
public class HomeFragment extends BaseFragment {

    @ViewInject(R.id.xrefreshview)
    private XRefreshView refreshView;

    @ViewInject(R.id.main_view)
    private RecyclerView recyclerView;

    /**
     * Parent adapter set on the RecyclerView; it lays out the sub-adapters one after another in
     * list order.
     */
    private DelegateAdapter adapter;
    /**
     * Working list of sub-adapters, cleared and refilled on every rebuild before being handed to
     * the parent adapter.
     */
    private List<DelegateAdapter.Adapter> adapters;
    private MainActivity activity;
    private List<Information> newsList;
    private List<Ads> adsList;
    private List<Cate> cateList;
    /**
     * Recommended projects accumulated across pages; page 1 replaces the contents and later pages
     * append to them.
     */
    List<Crowd> crowds;
    /**
     * Created on the first rebuild that has projects, then reused on later rebuilds.
     */
    private RecommendAdapter recommendAdapter;
    /**
     * Loaded flags are 0 until a response (or, for crowds, a failure) arrives and 1 after;
     * buildAdapters waits for all four.
     */
    private int cateLoaded = 0;
    private int adsLoaded = 0;
    private int newsLoaded = 0;
    private int crowdsLoaded = 0;
    /**
     * 1-based page of recommended projects last requested.
     */
    private int page = 1;
    /**
     * 1 while a load-more request is in flight and 0 for a first load or a refresh.
     */
    private int loadingMore = 0;

    /**
     * Shows the unread-message badge, wires up the list and fires all four requests in one go.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (MainActivity) getActivity();
        // The badge view goes into a static field of MainActivity rather than a field of this
        // fragment.
        MainActivity.ivMessageNum = (ImageView) getView().findViewById(R.id.ivMessageNum);
        MessageDao dao = new MessageDao(activity);
        int num = dao.countUnread();
        // The DAO is closed as soon as the unread count has been read; nothing else here uses it.
        dao.close();
        if (MainActivity.ivMessageNum != null && num > 0) {
            MainActivity.ivMessageNum.setVisibility(View.VISIBLE);
        } else {
            MainActivity.ivMessageNum.setVisibility(View.GONE);
        }
        setupRecyclerView();
        // onViewCreated can run again on the same fragment instance when its view is recreated, so
        // every flag and the page are reset before the new requests are sent.
        newsLoaded = 0;
        adsLoaded = 0;
        cateLoaded = 0;
        crowdsLoaded = 0;
        page = 1;
        loadingMore = 0;
        // The four requests run side by side; whichever answers last opens the buildAdapters gate.
        activity.getInformations();
        activity.getAds();
        activity.getTypes();
        activity.getRecomend(page);
    }

    @Event(R.id.iv_message)
    private void oniv_messageClick(View v) {
        //消息
        startActivity(new Intent(activity, SystemMsgActivity.class));
    }

    @Event(R.id.tv_search)
    private void ontv_searchClick(View v) {
        //搜索
        startActivity(new Intent(activity, CrowdListActivity.class));
    }

    /**
     * Creates a fresh crowds list, gives the RecyclerView a VirtualLayoutManager, a shared view
     * pool and the parent adapter, then sets up pull-to-refresh and load-more.
     */
    private void setupRecyclerView() {
        crowds = new ArrayList<>();
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 20 recycled views of view type 0 in the pool.
        viewPool.setMaxRecycledViews(0, 20);
        adapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(adapter);
        adapters = new LinkedList<>();

        refreshView.setPinnedTime(200);//头部停留时间
        // Load-more is enabled but not automatic, so it starts only when the user pulls up at the
        // end of the list.
        refreshView.setPullLoadEnable(true);
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(false);
        refreshView.setCustomHeaderView(new CustomGifHeader(activity));
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 500 ms delay, refresh requests ads, categories and page 1 of projects
                // again. News is not requested and newsLoaded is left at 1, so the gate opens once
                // the other three answer and the old news list is reused.
                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {
                        cateLoaded = 0;
                        adsLoaded = 0;
                        crowdsLoaded = 0;
                        page = 1;
                        loadingMore = 0;
                        activity.getAds();
                        activity.getTypes();
                        activity.getRecomend(page);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // After a 1000 ms delay, requests the next page of projects, marking the request
                // as a load-more.
                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {
                        // page is advanced before the request. If the load fails, onCrowdsFailed
                        // rolls it back, so the next load-more asks for the same page.
                        page++;
                        loadingMore = 1;
                        activity.getRecomend(page);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Type "0" opens a web page: a link starting with "http" is passed as is, and any other link
     * gets ServerUrls.apiBaseUrl put in front, so "/page/a" becomes the base URL followed by
     * "/page/a". Type "1" opens the project detail screen. Any other type, or an empty link or
     * project id, does nothing.
     */
    private void openAd(Ads ad) {//广告点击处理
        if ("0".equals(ad.getType())) {
            if (!TextUtils.isEmpty(ad.getWeburl())) {
                Intent intent = new Intent(activity, WebActivity.class);
                if (ad.getWeburl().startsWith("http")) {
                    intent.putExtra("link", ad.getWeburl());
                } else {
                    intent.putExtra("link", ServerUrls.apiBaseUrl + ad.getWeburl());
                }
                intent.putExtra("title", "\u7f51\u9875\u6d4f\u89c8");
                startActivity(intent);
            }
        } else if ("1".equals(ad.getType())) {
            if (!TextUtils.isEmpty(ad.getProjectid())) {
                Intent intent = new Intent(activity, CrowdDetailActivity.class);
                intent.putExtra("projectid", ad.getProjectid());
                startActivity(intent);
            }
        }
    }

    /**
     * The flag is set before parsing, so an empty response still counts as loaded and does not
     * hold up the gate. With empty text newsList keeps its previous value; a parsed response with
     * no list sets it to null, and the news section is then left out.
     */
    public void onNewsLoaded(String result) {
        newsLoaded = 1;
        if (!TextUtils.isEmpty(result)) {
            RespData<List<Information>> data = JSON.parseObject(result, new TypeReference<RespData<List<Information>>>() {
            });
            if (data != null) {
                newsList = data.getList();
            }
        }
        buildAdapters();
    }

    /**
     * Same handling as news: the flag is always set, and a parsed response replaces adsList even
     * when its list is null.
     */
    public void onAdsLoaded(String result) {
        adsLoaded = 1;
        if (!TextUtils.isEmpty(result)) {
            RespData<List<Ads>> data = JSON.parseObject(result, new TypeReference<RespData<List<Ads>>>() {
            });
            if (data != null) {
                adsList = data.getList();
            }
        }
        buildAdapters();
    }

    /**
     * Unlike news and ads, a response without a list leaves the previous categories in place.
     */
    public void onCatesLoaded(String result) {
        cateLoaded = 1;
        if (!TextUtils.isEmpty(result)) {
            RespData<List<Cate>> data = JSON.parseObject(result, new TypeReference<RespData<List<Cate>>>() {
            });
            if (data != null) {
                if (data.getList() != null) {
                    cateList = data.getList();
                }
            }
        }
        buildAdapters();
    }

    /**
     * An empty result only sets the flag; the list, the refresh view and the adapters are left
     * untouched.
     */
    public void onCrowdsLoaded(String result) {
        crowdsLoaded = 1;
        if (!TextUtils.isEmpty(result)) {
            RespData<List<Crowd>> data = JSON.parseObject(result, new TypeReference<RespData<List<Crowd>>>() {
            });
            // Page 1 answers a first load or a refresh, so the old projects are dropped first.
            // Later pages append: two pages of 10 projects leave 20 in the list.
            if (page == 1) {
                crowds.clear();
            }
            if (data != null) {
                if (data.getList() != null) {
                    crowds.addAll(data.getList());
                }
            }
            // RecommendAdapter keeps its own count instead of reading crowds.size(), so the
            // count must be updated before notifying, on every page; otherwise the grid would
            // show or bind rows the list no longer has.
            if (recommendAdapter != null) {
                recommendAdapter.setCount(crowds.size());
                recommendAdapter.notifyDataSetChanged();
            }
            // A first load or refresh stops the header animation and rebuilds every section. A
            // load-more does not rebuild, because the recommend adapter already shares the updated
            // list and was notified above.
            if (loadingMore == 0) {
                refreshView.stopRefresh();
                // A null data offers no more loads. getTotal is compared against the current page,
                // so the total is read as a page count. With page 3 and total 3, no more loads are
                // offered.
                if (data == null || page >= data.getTotal()) {
                    refreshView.setLoadComplete(true);
                } else {
                    refreshView.setLoadComplete(false);
                }
                buildAdapters();
            } else {
                // On the last page the footer is switched to its finished state instead of just
                // stopping the load-more animation.
                if (data == null || page >= data.getTotal()) {
                    refreshView.setLoadComplete(true);
                } else {
                    refreshView.stopLoadMore();
                }
            }
        }
    }

    /**
     * A failure still sets the crowds flag so the other sections can appear. After a refresh the
     * sections are rebuilt from whatever is loaded; after a load-more the page is stepped back so
     * the same page is asked for next time.
     */
    public void onCrowdsFailed() {
        crowdsLoaded = 1;
        if (loadingMore == 0) {
            refreshView.stopRefresh();
            buildAdapters();
        } else {
            page--;
            refreshView.stopLoadMore();
        }
    }

    /**
     * Returns at once until all four flags are 1. It then rebuilds the sections in order: banner,
     * news ticker, category rows, and the header plus project grid. A section whose list is null
     * or empty is left out.
     */
    private void buildAdapters() {
        if (adsLoaded == 1 && cateLoaded == 1 && crowdsLoaded == 1 && newsLoaded == 1) {
            adapters.clear();
            // Both the working list and the parent adapter are cleared so no section from the
            // previous build remains.
            adapter.clear();

            if (adsList != null && adsList.size() > 0) {
                // Banner and news each take a single row; the whole list is shown inside that one
                // row.
                adapters.add(new BannerAdapter(activity, new com.alibaba.android.vlayout.layout.LinearLayoutHelper(), 1, adsList));
            }

            if (newsList != null && newsList.size() > 0) {
                adapters.add(new NewsAdapter(activity, new com.alibaba.android.vlayout.layout.LinearLayoutHelper(), 1, newsList));
            }

            // Categories are split into groups of five. Each group gives a two-column row weighted
            // 66/34 holding its first two items and a three-column row weighted 33/33/34 holding
            // the other three.
            if (cateList != null && cateList.size() > 0) {
                List<Cate>[] cates;
                int groupCount;
                // Number of groups is the category count divided by five, rounded up: 12
                // categories give 12 / 5 = 2 plus one for the remainder, so 3 groups; 10 give
                // exactly 2.
                if (cateList.size() % 5 == 0) {
                    groupCount = cateList.size() / 5;
                } else {
                    groupCount = (cateList.size() / 5) + 1;
                }
                cates = new List[groupCount];
                int groupIndex = -1;
                // Starts a new group on every fifth index, so 12 categories fill groups of 5, 5
                // and 2.
                for (int i = 0; i < cateList.size(); i++) {
                    if (i % 5 == 0) {
                        groupIndex++;
                        cates[groupIndex] = new ArrayList<>();
                    }
                    cates[groupIndex].add(cateList.get(i));
                }
                for (int i = 0; i < cates.length; i++) {
                    // Only the last group can hold fewer than five items. With one or two it
                    // becomes a single two-column row. With three or four it becomes a two-column
                    // row of two items followed by a three-column row of the remaining one or two.
                    if (i == cates.length - 1) {
                        if (cates[i].size() <= 2) {
                            com.alibaba.android.vlayout.layout.GridLayoutHelper helper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(2);
                            helper.setMargin(0, 0, 0, 0);
                            helper.setWeights(new float[]{66, 34});
                            helper.setAutoExpand(false);
                            // subList(0, size) spans the whole group; each subList here is a view
                            // backed by its group list.
                            adapters.add(new NavAdapter(activity, helper, cates[i].size(), cates[i].subList(0, cates[i].size())));
                        } else {
                            com.alibaba.android.vlayout.layout.GridLayoutHelper helper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(2);
                            helper.setMargin(0, 0, 0, 0);
                            helper.setWeights(new float[]{66, 34});
                            helper.setAutoExpand(false);
                            adapters.add(new NavAdapter(activity, helper, 2, cates[i].subList(0, 2)));

                            com.alibaba.android.vlayout.layout.GridLayoutHelper helper2 = new com.alibaba.android.vlayout.layout.GridLayoutHelper(3);
                            helper2.setMargin(0, 0, 0, 0);
                            helper2.setWeights(new float[]{33, 33, 34});
                            helper2.setAutoExpand(false);
                            adapters.add(new NavAdapter(activity, helper2, cates[i].size() - 2, cates[i].subList(2, cates[i].size())));
                        }
                    } else {
                        com.alibaba.android.vlayout.layout.GridLayoutHelper helper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(2);
                        helper.setMargin(0, 0, 0, 0);
                        helper.setWeights(new float[]{66, 34});
                        helper.setAutoExpand(false);
                        // A full group always holds five items, so indexes 0 to 2 and 2 to 5 cover
                        // it exactly.
                        adapters.add(new NavAdapter(activity, helper, 2, cates[i].subList(0, 2)));

                        com.alibaba.android.vlayout.layout.GridLayoutHelper helper2 = new com.alibaba.android.vlayout.layout.GridLayoutHelper(3);
                        helper2.setMargin(0, 0, 0, 0);
                        helper2.setWeights(new float[]{33, 33, 34});
                        helper2.setAutoExpand(false);
                        adapters.add(new NavAdapter(activity, helper2, 3, cates[i].subList(2, 5)));
                    }
                }
            }

            // The header row and project grid are added only when at least one project has been
            // loaded.
            if (crowds != null && crowds.size() > 0) {
                adapters.add(new HeaderAdapter(activity, new com.alibaba.android.vlayout.layout.LinearLayoutHelper(), 1));
                // The recommend adapter is created once and reused across rebuilds. It shares the
                // crowds list by reference, so later addAll and clear calls on crowds show up in
                // it; onCrowdsLoaded keeps its count in step with the list.
                if (recommendAdapter == null) {
                    com.alibaba.android.vlayout.layout.GridLayoutHelper helper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(2);
                    helper.setGap(AppUtils.dpToPx(activity, 4));
                    helper.setAutoExpand(false);
                    // The initial count is the list size at this moment; later changes come
                    // through setCount in onCrowdsLoaded.
                    recommendAdapter = new RecommendAdapter(activity, helper, crowds.size(), crowds);
                } else {
                    recommendAdapter.notifyDataSetChanged();
                }

                adapters.add(recommendAdapter);

            }
            // Hands the parent adapter the new list of sub-adapters and redraws everything.
            adapter.setAdapters(adapters);
            adapter.notifyDataSetChanged();
            // Posts one more layout request to the main thread, run one second after the rebuild.
            android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
            Runnable relayout = new Runnable() {
                @Override
                public void run() {
                    recyclerView.requestLayout();
                }
            };
            handler.postDelayed(relayout, 1000);

            // Registers a keyboard listener; this happens on every rebuild that passes the gate.
            setupKeyboardListener();
        }
    }

    /**
     * Shared by every registered keyboard listener; true while the content view is judged to be
     * shrunk by the keyboard.
     */
    boolean keyboardShown = false;

    /**
     * Each call registers a new global layout listener on the activity content view. It compares
     * the window root height with the content height: a difference above 100 px counts as the
     * keyboard shown. With a root of 1920 and content of 1850 the difference is 70, so if the
     * keyboard had been shown, the flag clears and the whole list is redrawn.
     */
    public void setupKeyboardListener() {
        // ContentView is the root view of the layout of this activity/fragment
        final View activityRootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                        if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
                            if (!keyboardShown) {
                            }
                            keyboardShown = true;
                        } else {
                            if (keyboardShown) {
                                keyboardShown = false;
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Sub-adapter for the banner row; buildAdapters gives it one item, and that row shows every ad
     * as a slide.
     */
    private class BannerAdapter extends DelegateAdapter.Adapter {

        private Context context;
        private LayoutHelper layoutHelper;
        private int count = 0;
        private List<Ads> ads;

        public BannerAdapter(Context context, LayoutHelper layoutHelper, int count, List<Ads> ads) {
            this.context = context;
            this.layoutHelper = layoutHelper;
            this.count = count;
            this.ads = ads;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return layoutHelper;
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createBannerHolder(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindBanner((BannerViewHolder) holder, position);
        }

        @Override
        protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
            bindBannerWithOffset((BannerViewHolder) holder, position, offsetTotal);
        }

        public BannerViewHolder createBannerHolder(ViewGroup parent, int viewType) {
            return new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_index_banner, parent, false));
        }

        /**
         * The slider is sized to the full display width and 32 percent of it in height: a 1080 px
         * wide display gives 345 px, since 345.6 is truncated.
         */
        public void bindBanner(BannerViewHolder holder, int position) {
            View view = holder.itemView;
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(new VirtualLayoutManager.LayoutParams(lp));
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = (int) (width * 0.32);//banner对应高度
            holder.slider.setLayoutParams(new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(width, height)));
            if (ads != null && ads.size() != 0) {
                // Old slides are removed first so a rebind does not add the ads a second time.
                holder.slider.removeAllSliders();
                holder.slider.setVisibility(View.VISIBLE);
                for (int i = 0; i < ads.size(); i++) {
                    String url = ads.get(i).getImgurl();
                    TextSliderView textSliderView = new TextSliderView(getActivity());
                    textSliderView
                            .image(url)
                            .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                @Override
                                public void onSliderClick(BaseSliderView slider) {
                                    // Each slide stores its own index in its bundle, and the click
                                    // handler reads it back to pick the ad to open.
                                    int position = slider.getBundle().getInt("position");
                                    openAd(ads.get(position));
                                }
                            });
                    textSliderView.getBundle().putInt("position", i);
                    textSliderView.empty(R.mipmap.default_img);
                    textSliderView.error(R.mipmap.default_img);
                    holder.slider.addSlider(textSliderView);
                }
                holder.slider.setPresetTransformer(SliderLayout.Transformer.Default);
                SliderLayout.PresetIndicators presetIndicator = SliderLayout.PresetIndicators.Center_Bottom;
                // Looks up the indicator view by the Center_Bottom preset's resource id inside the
                // banner item and restyles it.
                PagerIndicator pagerIndicator = (PagerIndicator) holder.itemView.findViewById(presetIndicator.getResourceId());
                pagerIndicator.setIndicatorStyleResource(R.mipmap.pager_indicator_sel, R.mipmap.pager_indicator_nor);
                pagerIndicator.setGravity(Gravity.CENTER);
                holder.slider.setCustomIndicator(pagerIndicator);
                holder.slider.setCustomAnimation(new DescriptionAnimation());
            } else {

                // With no ads the slider is hidden rather than left empty.
                holder.slider.setVisibility(View.GONE);
            }
        }

        /**
         * Left empty, so only the plain bind does any work.
         */
        protected void bindBannerWithOffset(BannerViewHolder holder, int position, int offsetTotal) {

        }
    }

    private static class BannerViewHolder extends RecyclerView.ViewHolder {
        SliderLayout slider;

        public BannerViewHolder(View itemView) {
            super(itemView);
            slider = (SliderLayout) itemView.findViewById(R.id.slider_layout);
        }
    }

    /**
     * Sub-adapter for the news row; its single item holds a switcher that cycles through every
     * headline.
     */
    private class NewsAdapter extends DelegateAdapter.Adapter {

        private Context context;
        private LayoutHelper layoutHelper;
        private int count = 0;
        private List<Information> newses;

        public NewsAdapter(Context context, LayoutHelper layoutHelper, int count, List<Information> newses) {
            this.context = context;
            this.layoutHelper = layoutHelper;
            this.count = count;
            this.newses = newses;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return layoutHelper;
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createNewsHolder(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindNews((NewsViewHolder) holder, position);
        }

        @Override
        protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
            bindNewsWithOffset((NewsViewHolder) holder, position, offsetTotal);
        }

        public NewsViewHolder createNewsHolder(ViewGroup parent, int viewType) {
            return new NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_index_news, parent, false));
        }

        public void bindNews(final NewsViewHolder holder, final int position) {
            View view = holder.itemView;
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(new VirtualLayoutManager.LayoutParams(lp));
            if (newses != null && newses.size() > 0) {
                // Headlines are copied in list order, so an index in the switcher matches the same
                // index in newses.
                String[] resources = new String[newses.size()];
                for (int i = 0; i < newses.size(); i++) {
                    resources[i] = newses.get(i).getNewstitle();
                }
                holder.textSwitch.setResources(resources);
                holder.textSwitch.setTextStillTime(3000);
                // A tap opens the detail screen for whichever headline the switcher is showing,
                // using its current index.
                holder.textSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, InformationDetailActivity.class);
                        intent.putExtra("information", newses.get(holder.textSwitch.getIndex()));
                        HomeFragment.this.startActivity(intent);
                    }
                });
            }
        }

        protected void bindNewsWithOffset(NewsViewHolder holder, int position, int offsetTotal) {

        }
    }

    private static class NewsViewHolder extends RecyclerView.ViewHolder {
        TextSwitchView textSwitch;

        public NewsViewHolder(View itemView) {
            super(itemView);
            textSwitch = (TextSwitchView) itemView.findViewById(R.id.tv_new_content);
        }
    }

    /**
     * Holds the image of one category cell.
     */
    private static class NavViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;

        public NavViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }

    /**
     * Sub-adapter for one row of category images; count and navs come from buildAdapters and cover
     * two or three items, or one on a short last row.
     */
    private class NavAdapter extends DelegateAdapter.Adapter {

        private Context context;
        private LayoutHelper layoutHelper;
        private int count = 0;
        private List<Cate> navs;

        public NavAdapter(Context context, com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper, int count, List<Cate> navs) {
            this.context = context;
            this.layoutHelper = layoutHelper;
            this.count = count;
            this.navs = navs;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return layoutHelper;
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createNavHolder(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindNav((NavViewHolder) holder, position);
        }

        public NavViewHolder createNavHolder(ViewGroup parent, int viewType) {
            return new NavViewHolder(LayoutInflater.from(context).inflate(R.layout.item_index_nav_2, parent, false));
        }

        /**
         * position indexes this row's own sublist, not the full category list. A tap opens the
         * project list filtered by the category id.
         */
        public void bindNav(final NavViewHolder holder, int position) {
            View view = holder.itemView;
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(new VirtualLayoutManager.LayoutParams(lp));
            final Cate cate = navs.get(position);
            ImageLoader2.displayImageNoRadius(holder.icon, navs.get(position).getCateimage());
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(activity, CrowdListActivity.class);
                    i.putExtra("cateid", cate.getCateid());
                    HomeFragment.this.startActivity(i);
                }
            });
        }
    }

    /**
     * Sub-adapter for the static header above the project grid; it shows only its layout and binds
     * no data.
     */
    private class HeaderAdapter extends DelegateAdapter.Adapter {

        private Context context;
        private LayoutHelper layoutHelper;
        private int count = 0;

        public HeaderAdapter(Context context, LayoutHelper layoutHelper, int count) {
            this.context = context;
            this.layoutHelper = layoutHelper;
            this.count = count;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return layoutHelper;
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createHeaderHolder(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHeader((HeaderViewHolder) holder, position);
        }

        @Override
        protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
            bindHeaderWithOffset((HeaderViewHolder) holder, position, offsetTotal);
        }

        public HeaderViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
            return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_index_recomend_header, parent, false));
        }

        public void bindHeader(HeaderViewHolder holder, int position) {
            View view = holder.itemView;
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(new VirtualLayoutManager.LayoutParams(lp));
        }

        protected void bindHeaderWithOffset(HeaderViewHolder holder, int position, int offsetTotal) {

        }
    }

    /**
     * Holds the header view; there are no child views to look up.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Sub-adapter for the two-column project grid; items is the same list object as the fragment's
     * crowds.
     */
    private class RecommendAdapter extends DelegateAdapter.Adapter {

        private Context context;
        private LayoutHelper layoutHelper;
        private int count = 0;
        private List<Crowd> items;

        public RecommendAdapter(Context context, LayoutHelper layoutHelper, int count, List<Crowd> recomendItems) {
            this.context = context;
            this.layoutHelper = layoutHelper;
            this.count = count;
            this.items = recomendItems;
        }

        /**
         * This must be kept equal to the shared list's size, because getItemCount() reports this stored value
         * to the layout.
         */
        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return layoutHelper;
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createRecommendHolder(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindRecommendHolder((RecommendViewHolder) holder, position);
        }

        @Override
        protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
            bindRecommendHolderWithOffset((RecommendViewHolder) holder, position, offsetTotal);
        }

        public RecommendViewHolder createRecommendHolder(ViewGroup parent, int viewType) {
            return new RecommendViewHolder(LayoutInflater.from(context).inflate(R.layout.item_index_recomend_gird, parent, false));
        }

        /**
         * Only the first of the semicolon-separated image paths is shown: "a.jpg;b.jpg" shows
         * "a.jpg", with corners rounded by 3 dp. A project with no image gets the default picture.
         */
        public void bindRecommendHolder(RecommendViewHolder holder, int position) {
            View view = holder.itemView;
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(new VirtualLayoutManager.LayoutParams(lp));
            final Crowd item = items.get(position);
            holder.name.setText(item.getProjectname());
            holder.price.setText(item.getPackagepriceAbout());
            if (!TextUtils.isEmpty(item.getProjectimage())) {
                ImageLoader2.displayRoundImage(holder.pic, item.getProjectimage().split(";")[0], AppUtils.dpToPx(context, 3));
            } else {
                holder.pic.setImageResource(R.mipmap.default_img);
            }
            // A tap opens the detail screen for the project bound at this position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, CrowdDetailActivity.class);
                    intent.putExtra("projectid", item.getProjectid());
                    HomeFragment.this.startActivity(intent);
                }
            });
        }

        /**
         * Left empty, so only the plain bind does any work.
         */
        protected void bindRecommendHolderWithOffset(RecommendViewHolder holder, int position, int offsetTotal) {

        }
    }

    /**
     * Holds the picture, name and price views of one project cell.
     */
    private static class RecommendViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView name;
        TextView price;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            name = (TextView) itemView.findViewById(R.id.tv_good_name);
            price = (TextView) itemView.findViewById(R.id.tv_good_price);
        }
    }

}
