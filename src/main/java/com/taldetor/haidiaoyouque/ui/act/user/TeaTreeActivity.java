/*
 * Shows the user's tea trees one at a time as a card with left and right arrows, plus totals for
 * all trees. onCreate sets up an empty list and adapter, then sends two requests: code 2001 for
 * the trees and 3340 for the summary text. respSuccess branches on the code. A 2001 response
 * replaces the list, clamps currentIndex and redraws the card; a 3340 response builds the summary
 * line. Picking a tree (2010) and returning from the address screen each trigger both loads again.
 * bindCurrentTree redraws the card and reads currentIndex, which the arrow handlers also change.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.basezkkj.view.MyListView;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.JishouType;
import com.taldetor.haidiaoyouque.bean.user.TeaTree;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.common.ImageLoader2;
import com.taldetor.haidiaoyouque.common.ServerUrls;
import com.taldetor.haidiaoyouque.ui.act.jishou.JishouDeliverAddressActivity;
import com.taldetor.haidiaoyouque.ui.adapter.list.TeaTreeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tea_tree)
public class TeaTreeActivity extends AppBaseActivity {

    @ViewInject(R.id.tv_index)
    private TextView indexText;

    @ViewInject(R.id.tv_grow_up_value)
    private TextView growUpValueText;

    @ViewInject(R.id.tv_get_value)
    private TextView getValueText;

    @ViewInject(R.id.tv_number)
    private TextView numberText;

    @ViewInject(R.id.tv_tree_value)
    private TextView treeValueText;

    @ViewInject(R.id.tv_total_tea)
    private TextView totalTeaText;

    @ViewInject(R.id.tv_total_value)
    private TextView totalValueText;

    @ViewInject(R.id.iv_image_bg)
    private ImageView treeImage;

    @ViewInject(R.id.mylistview)
    private MyListView listView;

    /**
     * The same list object is handed to the adapter in initViews and is changed in place, never
     * reassigned.
     */
    private List<TeaTree> trees;
    private TeaTreeAdapter adapter;

    /**
     * Index into trees for the card on screen; the arrow handlers and a reload keep it within 0 to
     * size-1.
     */
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("庄园");
        initViews();
    }

    private void initViews() {
        // The list starts empty, so until the first response both arrow handlers do nothing: the
        // left check fails at index 0 and the right one compares against size - 1 = -1.
        trees = new ArrayList<>();
        adapter = new TeaTreeAdapter(this, trees);
        listView.setAdapter(adapter);

        // Each response updates only its own views, so neither request depends on the other
        // finishing first.
        loadTeaTrees();
        getJishouTypes();
    }

    @Event(R.id.btn_onekey_send)
    private void onbtn_onekey_sendClick(View v) {
        // Returns RESULT_OK to the caller and closes without sending any request.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 跳转到寄送地址页面
     */
    @Event(R.id.btn_confirm)
    private void onbtn_confirmClick(View v) {
        Intent intent = new Intent(this,JishouDeliverAddressActivity.class);
        // Request code 1009 is matched in onActivityResult, which reloads the trees and the
        // summary when this screen returns anything but RESULT_CANCELED.
        startActivityForResult(intent,1009);
    }

    /**
     * 向左边翻卡片按钮点击
     */
    @Event(R.id.iv_goto_left)
    private void oniv_goto_leftClick(View v) {
        // On the first card the click does nothing.
        if (currentIndex > 0) {
            currentIndex--;
            bindCurrentTree();
        }
    }

    /**
     * 向右边翻卡片按钮点击
     */
    @Event(R.id.iv_goto_right)
    private void oniv_goto_rightClick(View v) {
        // With 3 trees the index stops at 2.
        if (currentIndex < trees.size() - 1) {
            currentIndex++;
            bindCurrentTree();
        }
    }

    /**
     * 采摘点击
     */
    @Event(R.id.tv_get_value)
    private void ontv_get_valueClick(View v) {
        // A tree whose iscan is 0 is not submitted, which matches the gray background that
        // bindCurrentTree gives it.
        if (trees.get(currentIndex).getIscan() != 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("m", "2010");
            map.put("treeid", trees.get(currentIndex).getTreeid());
            // The 2010 response shows a toast and then reloads both the trees and the summary.
            doPost(ServerUrls.plugUrl, map, 2010);
        }
    }


    /**
     * An empty or null list closes the screen instead of drawing a card. Otherwise the tree at
     * currentIndex is drawn, and the total valuation is summed again over every tree.
     */
    private void bindCurrentTree() {
        if (trees == null || trees.size() == 0) {
            //空：为空就提个提示，然后关闭本页
            showToast("您目前没有茶叶树");
            finish();
        } else {
            TeaTree curTree = trees.get(currentIndex);
            // The position shown is 1-based: index 1 of 3 trees is shown as "2/3".
            indexText.setText((currentIndex + 1) + "/" + trees.size());
            growUpValueText.setText("等级:" + curTree.getLevelvalue() + "级");
            getValueText.setText(curTree.getOutput() + "g");
            numberText.setText("编号:" + curTree.getTreeno());
            treeValueText.setText("估值:" + curTree.getValuation());

            // The total is summed as a float over all trees, not only the visible one. For
            // example, valuations 10.5 and 4.5 give 15.0 before formatting.
            float totalValue = 0;
            for (TeaTree tree : trees){
                totalValue += tree.getValuation();
            }
            totalValueText.setText(AppUtils.formatMoneyTrimmed(totalValue));

            ImageLoader2.displayImageNoRadius(treeImage, curTree.getImage());

            // iscan 0 marks a tree that cannot be picked and gets the gray icon; any other value
            // gets the normal icon.
            if (curTree.getIscan() == 0) {
                getValueText.setBackgroundResource(R.mipmap.ic_tea_tree_weight_gray);
            } else {
                getValueText.setBackgroundResource(R.mipmap.ic_tea_tree_weight);
            }
        }
    }

    /**
     * 加载茶叶树
     */
    private void loadTeaTrees() {
        Map<String, Object> map = new HashMap<>();
        map.put("m", "2001");
        // The value 2001 is also the request code, so respSuccess and respFail branch on it.
        doPost(ServerUrls.plugUrl, map, 2001);
    }

    public void getJishouTypes() {
        Map<String, Object> map = new HashMap<>();
        map.put("m", "3340");
        doPost(ServerUrls.plugUrl, map, 3340, false);
    }

    @Override
    protected void respSuccess(int m, String result) {
        super.respSuccess(m, result);
        if (m == 2001) {
            RespData<List<TeaTree>> respData = JSON.parseObject(result, new TypeReference<RespData<List<TeaTree>>>() {
            });
            // A null list closes the screen. Otherwise the list is replaced and the index is
            // clamped back inside it. For example, index 4 with 3 new trees becomes min(4, 2) = 2,
            // and an empty list gives max(0, -1) = 0 just before bindCurrentTree closes the
            // screen.
            if (respData.getList() != null) {
                trees.clear();
                trees.addAll(respData.getList());
                currentIndex = Math.max(0, Math.min(currentIndex, trees.size() - 1));
                adapter.notifyDataSetChanged();
                bindCurrentTree();
            } else {
                finish();
            }
        } else if (m == 2010) {
            JSONObject jsonObject = JSON.parseObject(result);
            // The toast reads output and outputname straight from the raw JSON; after it, both
            // data sets are reloaded so the picked tree and the totals show their new state.
            showToast(1, "成功采摘" + jsonObject.getString("output") + "g" + jsonObject.getString("outputname"));
            loadTeaTrees();
            getJishouTypes();
        } else if (m == 3340) {
            RespData<List<JishouType>> respData = JSON.parseObject(result, new TypeReference<RespData<List<JishouType>>>() {
            });
            // A null response or list leaves the earlier summary text in place.
            if(respData != null && respData.getList() != null) {
                String content = "";
                for (JishouType jishouType : respData.getList()) {
                    // Only goodstype 2 entries are listed, each as "name：amountg" followed by two
                    // spaces.
                    if (jishouType.getGoodstype() == 2) {
                        content += jishouType.getVrgoodsname() +"：" + AppUtils.formatMoneyTrimmed(jishouType.getUsergoodsnum())+"g  ";
                    }
                }
                // If no entry has goodstype 2, an empty string is set, which clears any earlier
                // text.
                totalTeaText.setText(content);
            }
        }
    }

    @Override
    protected void respFail(int m, String errorMsg) {
        super.respFail(m, errorMsg);
        // Only a failed tree load closes the screen; failed picks and summary loads leave it open.
        if (m == 2001) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从跳转后的界面返回
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == 1009) {
                //重新加载一次
                loadTeaTrees();
                getJishouTypes();
            }
        }
    }
}
