/*
 * Shows one category of goods as a two-column grid under a single title row, fetched page by page
 * from the server. onViewCreated builds an empty multi-section adapter and sends the first
 * request. handleResponse then either builds the header and grid sections on the first reply, or
 * updates the grid's item count on later ones. The goods list is shared by reference between the
 * fragment and the grid section, so adding to it and notifying is how new pages appear. The parent
 * fragment supplies the province and city ids, drives refresh and loadMore, and is told to end its
 * indicators when each request finishes.
 */
package com.taldetor.haidiaoyouque.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.TypeReference;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.basezkkj.util.LogUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.integralmerchant.IMGood;
import com.taldetor.haidiaoyouque.common.AppBaseHelper;
import com.taldetor.haidiaoyouque.common.ImageLoader2;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.act.MainActivity;
import com.taldetor.haidiaoyouque.ui.act.integralmerchant.IMGoodDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_imgood_list)
public class GoodsListFragment extends AppBaseHelper {
    @ViewInject(R.id.main_view)
    private RecyclerView recyclerView;

    /**
     * Category sent as catetype; it has to be set through setType before the view is created,
     * because the first request goes out from onViewCreated.
     */
    private int type;
    /**
     * page is the 1-based page last requested; totalPages is replaced from each parsed reply's
     * total and compared with page in loadMore, so until a reply arrives loadMore only ends the
     * host's indicator.
     */
    private int page = 1, totalPages = 1;
    private MainActivity mainActivity;
    /**
     * Parent fragment, used for the location ids sent with each request and to end its refresh and
     * load-more indicators.
     */
    private MallFragment host;

    private DelegateAdapter adapter;
    private List<DelegateAdapter.Adapter> sections;
    /**
     * The same list object the GoodsSection reads, so items added here appear in the grid once its
     * count is updated and it is notified.
     */
    private List<IMGood> goods;

    /**
     * Null until the first reply builds the sections; handleResponse uses this to choose between
     * building the sections and only updating them.
     */
    private GoodsSection goodsSection;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The activity must be a MainActivity and the parent a MallFragment; these casts throw
        // otherwise.
        mainActivity = (MainActivity) getActivity();
        host = (MallFragment) getParentFragment();
        initRecycler();
        // The adapter stays empty until this request answers; on error handleResponse is not
        // called, so nothing is shown.
        requestGoods();
    }

    private void initRecycler() {
        goods = new ArrayList<>();
        // Resetting to null makes the next reply build fresh sections for this view rather than
        // update a section from an earlier one.
        goodsSection = null;

        //实例化布局管理器
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mainActivity);
        recyclerView.setLayoutManager(layoutManager);

        // A pool owned by this RecyclerView that keeps up to 20 recycled views of view type 0.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 20);

        // The second argument false tells DelegateAdapter that item view types are not consistent
        // across its sections.
        adapter = new DelegateAdapter(layoutManager, false);

        //设置adapter
        recyclerView.setAdapter(adapter);

        // Filled by buildSections and handed to the adapter in one setAdapters call.
        sections = new LinkedList<>();
    }

    /**
     * An empty or null-parsed reply leaves goods and totalPages untouched but still reaches the
     * section step, so the first reply builds the sections in any case. On page 1 the old items
     * are cleared first, so a refresh replaces the list while later pages append; example: 10
     * items on page 1 and 10 on page 2 give a grid of 20 cells.
     */
    private void handleResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            RespData<List<IMGood>> resp = com.alibaba.fastjson.JSON.parseObject(response, new TypeReference<RespData<List<IMGood>>>() {});
            if (resp != null) {
                totalPages = resp.getTotal();
                if (page == 1) {
                    goods.clear();
                }
                if (resp.getList() != null) {
                    goods.addAll(resp.getList());
                }
            }
        }
        // First reply builds header and grid; later replies keep the header and only change the
        // grid's count and contents.
        if (goodsSection == null)
            buildSections();
        else {
            // itemCount is stored apart from the list, so it must be updated before notifying or
            // the grid keeps the old number of cells.
            goodsSection.setItemCount(goods.size());
            goodsSection.notifyDataSetChanged();
        }
    }

    /**
     * Clears both the local section list and the adapter, then adds the header before the grid so
     * the title sits above the goods.
     */
    private void buildSections() {
        sections.clear();
        adapter.clear();

        // A one-row linear section showing the fixed title.
        sections.add(new HeaderSection(mainActivity, new com.alibaba.android.vlayout.layout.LinearLayoutHelper(), 1, "精品推荐"));

        // Two columns with a 4dp gap; with auto-expand off, a last row holding one item keeps half
        // the width.
        com.alibaba.android.vlayout.layout.GridLayoutHelper helper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(2);
        helper.setGap(AppUtils.dpToPx(mainActivity, 4.0F));
        helper.setAutoExpand(false);
        // The initial count is the list size at build time; later changes go through setItemCount.
        goodsSection = new GoodsSection(mainActivity, helper, goods.size(), goods);
        sections.add(goodsSection);

        adapter.setAdapters(sections);

        // 延迟一秒后重新布局
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable relayout = new Runnable() {
            @Override
            public void run() {
                recyclerView.requestLayout();
            }
        };
        handler.postDelayed(relayout, 1000);
        // Registered each time the sections are built, which happens once per view because
        // goodsSection is null only after initRecycler.
        watchKeyboard();
    }

    /**
     * Last seen keyboard state, so the hide branch runs once per transition from shown to hidden.
     */
    boolean keyboardShown = false;

    /**
     * Infers the soft keyboard from heights: when the root view is more than 100 px taller than
     * the content view, the keyboard counts as shown. Example: root 1920, content 1100 gives 820,
     * shown; content back at 1900 gives 20, hidden, and the whole adapter is notified so the grid
     * redraws.
     */
    public void watchKeyboard() {
        final View activityRootView = mainActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();

                if (heightDiff > 100) {
                    if (!keyboardShown) {
                        // 键盘弹出
                    }
                    keyboardShown = true;
                } else if (keyboardShown) {
                    keyboardShown = false;
                    // 键盘被收起
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 头部标题 section
     */
    private class HeaderSection extends DelegateAdapter.Adapter {
        private Context context;
        private LayoutHelper layoutHelper;
        /**
         * Fixed at construction; buildSections passes 1, so the header has a single row.
         */
        private int itemCount = 0;
        private String title;

        public HeaderSection(Context context, LayoutHelper layoutHelper, int count, String title) {
            this.context = context;
            this.layoutHelper = layoutHelper;
            this.itemCount = count;
            this.title = title;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return layoutHelper;
        }

        /**
         * Inflated without attaching; the RecyclerView attaches the row itself.
         */
        public HeaderViewHolder createHeader(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_im_products_header, parent, false);

            return new HeaderViewHolder(view);
        }

        public void bindHeader(HeaderViewHolder holder, final int position) {
            // Replaces the inflated params on each bind with VirtualLayoutManager params of full
            // width and wrapped height.
            holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));

            holder.titleView.setText(title);
        }

        @Override
        protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
            bindHeaderWithOffset((HeaderViewHolder) holder, position, offsetTotal);

        }

        /**
         * Does nothing for the header; the title is set through onBindViewHolder.
         */
        protected void bindHeaderWithOffset(HeaderViewHolder holder, int position, int offsetTotal) {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHeader((HeaderViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHeader(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

    }

    /**
     * Looks up the title TextView once per inflated header row.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_type_name);
        }
    }


    /**
     * 商品列表 section
     */
    private class GoodsSection extends DelegateAdapter.Adapter {
        private Context context;
        private LayoutHelper layoutHelper;
        /**
         * Cell count kept apart from goods.size(); handleResponse sets it before each notify, and
         * it must not exceed the list size.
         */
        private int itemCount = 0;

        /**
         * The fragment's own list, assigned by reference, so appended pages show after
         * setItemCount and a notify.
         */
        private List<IMGood> goods;

        public GoodsSection(Context context, LayoutHelper layoutHelper, int count, List<IMGood> imGoods) {
            this.context = context;
            this.layoutHelper = layoutHelper;
            this.itemCount = count;
            this.goods = imGoods;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return layoutHelper;
        }

        public void setItemCount(int count) {
            itemCount = count;
        }

        public GoodViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_im_products, parent, false);

            return new GoodViewHolder(view);
        }

        public void bindHolder(GoodViewHolder holder, final int position) {
            holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));

            // position counts within this section from 0 and indexes goods directly.
            final IMGood item = goods.get(position);
            holder.nameView.setText(item.getGoodsname());

            holder.priceView.setText(item.getPrice());

            // goodsimage may hold several URLs separated by ';', and only the first is shown, with
            // 3dp rounded corners; example: "a.jpg;b.jpg" shows a.jpg. A null or empty value shows
            // the default picture.
            if (!TextUtils.isEmpty(item.getGoodsimage()))
                ImageLoader2.displayRoundImage(holder.imageView, "" + item.getGoodsimage().split(";")[0],
                        AppUtils.dpToPx(context, 3.0F));
            else
                holder.imageView.setImageResource(R.mipmap.default_img);

            // Set again on every bind, so a recycled cell opens the item it currently shows; the
            // id goes in under the key goodid.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转
                    Intent intent = new Intent(mainActivity, IMGoodDetailActivity.class);
                    intent.putExtra("goodid", item.getGoodsid());
                    startActivity(intent);
                }
            });
        }

        @Override
        protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
            bindHolderWithOffset((GoodViewHolder) holder, position, offsetTotal);

        }

        /**
         * Does nothing; cell content is set through onBindViewHolder.
         */
        protected void bindHolderWithOffset(GoodViewHolder holder, int position, int offsetTotal) {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((GoodViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }
    }

    /**
     * Looks up the image, name and price views once per inflated cell; the price goes into the
     * view with id tv_integral.
     */
    private static class GoodViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView, priceView;

        public GoodViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_pic);
            nameView = (TextView) itemView.findViewById(R.id.tv_good_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_integral);
        }
    }

    /**
     * Back to page 1, so handleResponse clears the list before adding the reply.
     */
    public void refresh() {
        page = 1;
        requestGoods();
    }

    /**
     * Once page has reached the last known page, this only ends the host's indicator; otherwise
     * page moves forward before the request. Example: page 3 with totalPages 3 sends nothing, page
     * 2 asks for page 3.
     */
    public void loadMore() {
        if (page >= totalPages) {
            host.endLoadingMore();
        } else {
            ++page;
            requestGoods();
        }
    }

    /**
     * Sends m fixed at 1750, the category, the page and the host's province and city as one JSON
     * string. onSuccess passes the raw text to handleResponse, onError shows a toast, and
     * onFinished ends both host indicators after each outcome.
     */
    private void requestGoods() {
        Map<String, Object> params = new HashMap<>();
        params.put("m", "1750");

        /**
         * catetype:商品分类
         * curpage：页码
         */
        params.put("catetype", type);
        params.put("curpage", page);

        /**
         * shengid:当前省
         * cityid:当前市
         */
        params.put("shengid", host.provinceId);
        params.put("cityid", host.cityId);

        String data = com.alibaba.fastjson.JSON.toJSONString(params);
        LogUtils.logInfo("发送到服务器", data);
        RequestParams requestParams = new RequestParams(ServerUrls.loginUrl);
        // The body is form-encoded; the JSON travels inside the single field data.
        requestParams.setAsJsonContent(false);
        requestParams.addBodyParameter("data", data);
        Callback.CommonCallback<String> commonCallback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.logInfo("服务器返回", result);
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // HTTP errors are shown as code=message and other errors as the exception text;
                // the goods list is not changed.
                String errormsg = "";
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    LogUtils.logInfo("服务器返回", responseCode + ":" + httpEx.getMessage());
                    errormsg = responseCode + "=" + httpEx.getMessage();
                } else { // 其他错误
                    LogUtils.logInfo("服务器返回", ex.toString());
                    errormsg = ex.toString();
                }
                mainActivity.showToast(errormsg);

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                // Both indicators are ended because this request serves refresh and load-more
                // alike.
                host.endRefreshing();
                host.endLoadingMore();
            }
        };

        x.http().post(requestParams, commonCallback);
    }

}
