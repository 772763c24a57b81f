/*
 * Shows the gifts of one package and lets the user split each gift's required quantity across its
 * specs, then returns that choice to the calling screen. onCreate reads the package id and
 * quantity from the Intent and builds the list; initRecyclerView then requests the gifts through
 * getList. respSuccess turns each gift's ";"-separated extra into zero-count Spec entries and
 * appends the gifts to the list the adapter shows. The confirm handler reads the counts back,
 * checks them and returns "selectextra" and "packageid".
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.user.MatchGift;
import com.taldetor.haidiaoyouque.bean.user.Spec;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.adapter.list.MatchPackageDetailAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//参赛礼品列表
@ContentView(R.layout.activity_match_package_detail)
public class MatchPackageDetailActivity extends AppBaseActivity {
    @ViewInject(R.id.recycler_view) private RecyclerView recyclerView;
    private MatchPackageDetailAdapter adapter;
    /**
     * Same list object is passed to the adapter, so respSuccess appends to it instead of replacing
     * it, and notifyDataSetChanged makes the new rows visible.
     */
    private List<MatchGift> gifts;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("赠品详情");
        packageId = getIntent().getStringExtra("packageid");
        // Quantity every gift must reach; 1 when the caller sends no "number".
        number = getIntent().getIntExtra("number",1);
        // With no package id there is nothing to request, so the screen closes before the list or
        // adapter is created.
        if (TextUtils.isEmpty(packageId)){
            finish();
        }else {
            initRecyclerView();
        }
    }

    private String packageId;
    private int number = 1;

    private void initRecyclerView(){
        gifts = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        adapter = new MatchPackageDetailAdapter(this,gifts,number);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        getList(true);
    }


    @Event(R.id.btn_confirm)
    private void onbtn_confirmClick(View view){
        //检查规格是否正确
        String extra = "";
        for (MatchGift mg:gifts){
            if (mg.getSpecs()==null||mg.getSpecs().size()<=0){
                // A gift without specs is recorded at the full quantity, e.g. name "Cap", id 7,
                // number 2 gives "Cap(7): x 2;".
                extra += mg.getGiftname()+"("+mg.getGiftid()+"): x "+number+";";
            }else {
                int num = 0;
                for (Spec sp : mg.getSpecs()){
                    num += sp.getNumber();
                    // Specs left at 0 are counted but not written, so only chosen specs appear in
                    // the returned string.
                    if (sp.getNumber()>0){
                        extra += mg.getGiftname()+"("+mg.getGiftid()+"): "+sp.getName()+" x "+sp.getNumber()+";";
                    }
                }

                // Only a shortfall is rejected: with number 2, spec counts 1 and 0 give num 1, so
                // a toast shows and nothing is returned; counts summing to 3 pass.
                if (num<number){
                    showToast("含有规格的赠品数量必需为："+number);
                    return;
                }
            }

        }

        if (!TextUtils.isEmpty(extra)){
            // Drops the ';' after the last entry, e.g. "Cap(7): x 2;" becomes "Cap(7): x 2"; an
            // empty string is left as it is.
            extra = extra.substring(0,extra.length()-1);
        }

        //回传数据
        Intent data = new Intent();
        data.putExtra("selectextra",extra);
        data.putExtra("packageid",packageId);
        setResult(RESULT_OK,data);
        finish();
    }



    public void getList(boolean isShowPd){
        Map<String,Object> map = new HashMap<>();
        map.put("m","2722");
        map.put("packageid",packageId);
        // The request id 2722 is the value respSuccess checks to recognise this reply.
        doPost(ServerUrls.plugUrl,map,2722,isShowPd);
    }

    @Override
    public void respSuccess(int requestId, String result) {
        super.respSuccess(requestId, result);
        if (requestId==2722){
            RespData<List<MatchGift>> respData = JSON.parseObject(result, new TypeReference<RespData<List<MatchGift>>>() {
            });
            if (respData!=null&&respData.getList()!=null){
                for (MatchGift mg:respData.getList()){
                    if (!TextUtils.isEmpty(mg.getExtra())){
                        // An extra of "S;M;L" gives three Spec entries, each starting at 0 so the
                        // user sets the counts; gifts with an empty extra keep no specs and are
                        // treated as spec-less on confirm.
                        String[] specs = mg.getExtra().split(";");
                        List<Spec> specList = new ArrayList<>();
                        for (String specName:specs){
                            Spec spec = new Spec();
                            spec.setName(specName);
                            spec.setNumber(0);
                            specList.add(spec);
                        }
                        mg.setSpecs(specList);
                    }
                }
                gifts.addAll(respData.getList());
            }
            // Runs even when the reply has no list, so the view is refreshed either way.
            adapter.notifyDataSetChanged();
        }



    }
}
