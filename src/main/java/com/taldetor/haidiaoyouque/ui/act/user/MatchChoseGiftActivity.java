/*
 * Lets the user pick one gift package for a match, identified by the required "gameid" extra, and
 * returns it to the caller. getList posts request 2720 and respSuccess appends the packages to the
 * list the adapter shows. A tap on a package opens MatchPackageDetailActivity with request code
 * 1121, and its result marks that package selected with the chosen spec and clears every other
 * package. The confirm button returns the selected package only once both a package and its spec
 * are set. The "number" extra, default 1, is only passed on to the spec screen.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.andview.refreshview.XRefreshView;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.user.MatchPackage;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.listener.ItemClickListener;
import com.taldetor.haidiaoyouque.ui.adapter.list.MatchChoseGiftAdapter;
import com.taldetor.haidiaoyouque.ui.widget.CustomFooterView;
import com.taldetor.haidiaoyouque.ui.widget.CustomGifHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择赛事活动礼包
 *
 */
@ContentView(R.layout.activity_chose_gift)
public class MatchChoseGiftActivity extends AppBaseActivity {

    @ViewInject(R.id.xrefreshview)
    private XRefreshView refreshView;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;

    /**
     * Required; an empty value closes the screen before any list is built.
     */
    private String gameId;

    private List<MatchPackage> packages;
    private MatchChoseGiftAdapter adapter;

    private int loadMode = 0;// 清空模式 0:清空 1:不清空

    /**
     * Read from the "number" extra with 1 as default and only forwarded to the spec screen.
     */
    private int giftNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("选择赠品");

        gameId = getIntent().getStringExtra("gameid");
        giftNumber = getIntent().getIntExtra("number",1);
        if(TextUtils.isEmpty(gameId)){
            finish();
        }else{
            setupList();
        }
    }

    private void setupList(){

        // Shared with the adapter, so it is only cleared or added to, never replaced.
        packages = new ArrayList<>();

        recyclerView.setHasFixedSize(true);
        adapter = new MatchChoseGiftAdapter(MatchChoseGiftActivity.this, packages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MatchChoseGiftActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setCustomLoadMoreView(new CustomFooterView(MatchChoseGiftActivity.this));

        refreshView.setPinnedTime(200);
        refreshView.setPullLoadEnable(false);
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setCustomHeaderView(new CustomGifHeader(MatchChoseGiftActivity.this));
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first, with loadMode 0, makes the reply replace the list rather
                        // than extend it.
                        packages.clear();
                        loadMode = 0;
                        getList(false);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // No page number is sent and the list is not cleared, so respSuccess adds
                        // the reply after the rows already shown.
                        loadMode = 1;
                        getList(false);
                    }
                }, 1000);
            }
        });
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The adapter's position indexes packages directly, since the adapter draws this
                // same list.
                MatchPackage matchPackage = packages.get(position);
                // 选择赛事礼包规格
                Intent intent = new Intent(MatchChoseGiftActivity.this, MatchPackageDetailActivity.class);
                intent.putExtra("packageid", matchPackage.getPackageid());
                intent.putExtra("number",giftNumber);
                // Request code 1121 is matched in onActivityResult to store the chosen spec.
                startActivityForResult(intent, 1121);
            }
        });
        getList(true);
    }

    @Event(R.id.btn_confirm)
    private void onbtn_confirmClick(View view) {

        // The first selected package wins; onActivityResult keeps at most one selected.
        MatchPackage matchPackage = null;
        for(MatchPackage mp : packages){
            if(mp.isSelected()){
                matchPackage = mp;
                break;
            }
        }

        if(matchPackage == null){
            showToast("请选择赠品");
            return;
        }

        // The spec is set only from the spec screen's result, so a package selected without one is
        // refused here.
        if(matchPackage.getSelectextra() == null){
            showToast("请选择赠品规格");
            return;
        }

        Intent data = new Intent();
        data.putExtra("gift", matchPackage);
        // The whole package, with its spec, goes back as the "gift" extra.
        setResult(RESULT_OK, data);
        finish();
    }

    public void getList(boolean isShowPd) {
        Map<String, Object> map = new HashMap<>();
        // The same value, 2720, is sent as "m" and used as the request id checked in respSuccess
        // and respFail.
        map.put("m", "2720");
        map.put("gameid",gameId);
        doPost(ServerUrls.plugUrl, map, 2720, isShowPd);
    }

    @Override
    public void respSuccess(int requestId, String result) {
        super.respSuccess(requestId, result);
        if (requestId == 2720) {
            RespData<List<MatchPackage>> respData = JSON.parseObject(result,
                    new TypeReference<RespData<List<MatchPackage>>>() {
                    });
            // A null body or list adds nothing, but the refresh still ends and the list is still
            // redrawn.
            if (respData != null && respData.getList() != null) {
                packages.addAll(respData.getList());
            }
            if (loadMode == 0) refreshView.stopRefresh();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void respFail(int requestId, String errorMsg) {
        super.respFail(requestId, errorMsg);
        if (requestId == 2720) {
            if(loadMode == 0){
                refreshView.stopRefresh();
            }
            // Redraws so that a list cleared by a failed refresh shows as empty.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning here also keeps data from being read when it may be null.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case 1121:// 选择赠品规格

                String packageid = data.getStringExtra("packageid");
                // The spec is stored as returned; if it is null, the package is still marked
                // selected but confirm refuses it.
                String selectextra = data.getStringExtra("selectextra");

                // only the returned package stays selected
                for(MatchPackage mp : packages){
                    if(mp.getPackageid().equals(packageid)){
                        mp.setSelectextra(selectextra);
                        mp.setSelected(true);
                    }else{
                        mp.setSelected(false);
                    }
                }
                // Redraws so the new selection and spec show in the list.
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
