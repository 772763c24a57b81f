/*
 * Shows a search screen whose tabs each hold one list fragment, built from a category list the
 * server returns, with a keyword field and a price popup above them. onCreate reads an optional
 * preselected category id from the intent and sends two requests; respSuccess tells the replies
 * apart by request code, building the tabs and fragments from one and storing price options from
 * the other. Pressing Enter in the keyword field, tapping the search icon, or picking a price chip
 * each reload only the fragment on the visible tab. Until the category reply arrives there are no
 * fragments, so those actions do nothing.
 */
package com.taldetor.haidiaoyouque.ui.act;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taldetor.basezkkj.adapter.TabPagerAdapter;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.basezkkj.view.CategoryTabStrip;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Cate;
import com.taldetor.haidiaoyouque.bean.PriceSpec;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.fragment.CrowdListFragment;
import com.taldetor.haidiaoyouque.ui.widget.FluidLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_crowd_list)
public class CrowdListActivity extends AppBaseActivity {

    @ViewInject(R.id.category_strip)
    private CategoryTabStrip categoryStrip;
    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;
    @ViewInject(R.id.et_keyword)
    public EditText etKeyword;
    private TabPagerAdapter pagerAdapter;
    /**
     * Filled by the category reply, with an added entry at position 0; each entry's index equals
     * its tab index and its fragment's index.
     */
    public List<Cate> types;
    public List<PriceSpec> priceSpecs;
    /**
     * Category id from the intent extra "cateid"; when it is null or empty, the entry at index 0
     * is the one marked checked.
     */
    public String curTypeId;
    /**
     * Starts as "" so createPriceChips can call equals on it; it stays "" until a price chip is
     * tapped, and then no chip is drawn as selected.
     */
    public String priceid = "";
    private PopupWindow pricePopup;
    /**
     * Stays null until the category reply builds it.
     */
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        curTypeId = getIntent().getStringExtra("cateid");
        initViews();
        // Both requests go out at once through doPost and their replies can come back in either
        // order; respSuccess handles each by its code.
        getTypeList();
        getPriceList();
    }

    private void initViews() {
        types = new ArrayList<>();
        etKeyword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Only the key-down half of Enter refreshes, so one press reloads once; returning
                // true consumes that event, while the key-up still returns false.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    refreshCurrentFragment();
                    flag = true;
                }
                return flag;
            }
        });
    }

    @Event(R.id.btn_chose)
    private void onbtn_choseClick(View v) {
        // priceSpecs is null until the price reply arrives, and then it may hold an empty list.
        if (priceSpecs == null || priceSpecs.size() == 0) {
            showToast("暂时没有价格可选");
            return;
        }
        // A fresh popup view is built on every tap, so the chips always reflect the current
        // priceid.
        View layout = LayoutInflater.from(this).inflate(R.layout.view_pop_price_search, null);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FluidLayout fluidLayout = (FluidLayout) layout.findViewById(R.id.fluid_layout);
        createPriceChips(fluidLayout);
        pricePopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pricePopup.setFocusable(true);
        // A non-null background lets the popup close on outside touches and on the back key.
        pricePopup.setBackgroundDrawable(new BitmapDrawable());
        pricePopup.setOutsideTouchable(true);
        pricePopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The popup is made focusable just above, so outside touches reach the false
                // return and the default dismiss.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (!pricePopup.isFocusable()) {
                        return true;
                    }
                }
                return false;
            }
        });
        pricePopup.update();
        pricePopup.showAsDropDown(etKeyword, 0, 0);
    }

    private void refreshCurrentFragment() {
        // Does nothing until the category reply has built fragments. The tab index lines up with
        // the list index, which holds because both are filled in the same loop.
        if (fragments == null) {
            return;
        }
        CrowdListFragment fragment = (CrowdListFragment) fragments.get(viewPager.getCurrentItem());
        fragment.loadData(true, true);
    }

    @Event(R.id.iv_search)
    private void oniv_searchClick(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        refreshCurrentFragment();
    }

    /**
     * Rebuilds one chip per price option, with the chip whose id equals priceid drawn selected. It
     * reads priceSpecs without a null check, so callers must first make sure the list exists, as
     * onbtn_choseClick does.
     */
    public void createPriceChips(FluidLayout fluidLayout) {
        fluidLayout.removeAllViews();
        fluidLayout.setGravity(Gravity.CENTER);
        if (priceSpecs.size() != 0) {
            for (int i = 0; i < priceSpecs.size(); i++) {
                final PriceSpec priceSpec = priceSpecs.get(i);
                TextView t = new TextView(this);
                t.setText(priceSpec.getAbout());
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                t.setGravity(Gravity.CENTER);
                t.setBackgroundResource(R.drawable.text_history_bg);
                ColorStateList csl = getResources().getColorStateList(R.color.my_text_history);
                t.setTextColor(csl);
                t.setClickable(true);
                t.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen id is stored before the refresh, so the reload already sees
                        // the new price, and the popup closes afterwards.
                        priceid = priceSpec.getPriceid();
                        refreshCurrentFragment();
                        if (pricePopup != null && pricePopup.isShowing()) {
                            pricePopup.dismiss();
                        }
                    }
                });
                // The selected state drives the text color through the color state list set above.
                if (priceSpec.getPriceid().equals(priceid)) {
                    t.setSelected(true);
                } else {
                    t.setSelected(false);
                }

                FluidLayout.LayoutParams layoutParams = new FluidLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each chip gets a 14dp left margin, 6dp above and below and none on the right,
                // then 12dp of horizontal and 8dp of vertical padding inside.
                layoutParams.setMargins(AppUtils.dpToPx(this, 14), AppUtils.dpToPx(this, 6), 0, AppUtils.dpToPx(this, 6));
                int v = AppUtils.dpToPx(this, 8);
                int h = AppUtils.dpToPx(this, 12);

                t.setPadding(h, v, h, v);
                fluidLayout.addView(t, layoutParams);
            }
        }
    }

    public void getPriceList() {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // The "m" value matches the request code passed to doPost; both lookups use the same URL
        // and differ only by this value.
        paramsMap.put("m", "228");
        doPost(ServerUrls.loginUrl, paramsMap, 228);
    }

    public void getTypeList() {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("m", "95");
        doPost(ServerUrls.loginUrl, paramsMap, 95);
    }

    @Override
    protected void respSuccess(int m, String result) {
        super.respSuccess(m, result);
        if (m == 95) {
            RespData<List<Cate>> respData = JSON.parseObject(result, new TypeReference<RespData<List<Cate>>>() {
            });
            if (respData != null && respData.getList() != null) {
                types.addAll(respData.getList());
                // Prepend the "all" category
                Cate all = new Cate();
                all.setCateid("0");
                all.setCatename("全部");
                types.add(0, all);
                // The tab to open; it stays 0 when no category id matches.
                int index = 0;
                List<String> catalogs = new ArrayList<>();
                fragments = new ArrayList<>();
                for (int i = 0; i < types.size(); i++) {
                    Cate t = types.get(i);
                    t.setCheck(false);
                    // Example: with curTypeId "7" and types ["0" (added), "3", "7"], only the
                    // third entry is checked and index becomes 2, so the pager opens on that tab.
                    // When curTypeId is empty, entry 0 is checked on every pass instead.
                    if (!TextUtils.isEmpty(curTypeId)) {
                        if (t.getCateid().equals(curTypeId)) {
                            index = i;
                            t.setCheck(true);
                        }
                    } else {
                        types.get(0).setCheck(true);
                    }
                    catalogs.add(t.getCatename());
                    CrowdListFragment crowdListFragment = new CrowdListFragment();
                    // The fragment's position in types, which lets it find its category entry.
                    crowdListFragment.setTypeIndex(i);
                    fragments.add(crowdListFragment);
                }
                pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), catalogs, fragments);
                viewPager.setAdapter(pagerAdapter);
                // ViewPager raises a limit below 1 to 1, so the pages next to the current one are
                // still kept.
                viewPager.setOffscreenPageLimit(0);
                // The strip is attached after the adapter is set, so it can read the tab titles.
                categoryStrip.setViewPager(viewPager);
                // Called after the strip is attached so the strip follows the jump to the
                // preselected tab.
                viewPager.setCurrentItem(index);
            }

        } else if (m == 228) {
            RespData<List<PriceSpec>> respData = JSON.parseObject(result, new TypeReference<RespData<List<PriceSpec>>>() {
            });
            // Replaces any earlier list; the next popup opening reads this one.
            priceSpecs = respData.getList();
        }
    }
}
