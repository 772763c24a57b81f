/*
 * Shows the user's props from a list passed in whole as the serializable extra "props"; nothing is
 * fetched here. A missing or empty list closes the page at once. Otherwise initView puts a
 * PropAdapter into the RecyclerView, which sits inside an XRefreshView with pull refresh and pull
 * load turned off.
 */
package com.taldetor.haidiaoyouque.ui.act.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.user.Prop;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.ui.adapter.list.PropAdapter;
import com.taldetor.haidiaoyouque.ui.widget.CustomFooterView;
import com.taldetor.haidiaoyouque.ui.widget.CustomGifHeader;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_prop_list)
public class PropListActivity extends AppBaseActivity {

    @ViewInject(R.id.xrefreshview)
    private XRefreshView refreshView;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;

    private PropAdapter propAdapter;

    private int pageNum = 1;
    private int loadedCount = 0;

    ArrayList<Prop> props;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("我的道具");
        // The cast expects the sender to have put an ArrayList of Prop under "props".
        props = (ArrayList<Prop>) getIntent().getSerializableExtra("props");
        if(props==null || props.size() ==0){
            // finish() does not leave onCreate, so the else branch is what keeps initView from
            // running with no data.
            finish();
        }else{
            initView();
        }
    }

    private void initView() {

        recyclerView.setHasFixedSize(true);
        propAdapter = new PropAdapter(this,props);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(propAdapter);
        propAdapter.setCustomLoadMoreView(new CustomFooterView(this)); //添加初始的上拉View

        refreshView.setPinnedTime(200);
        // Both pull gestures are off because the whole list is already in memory.
        refreshView.setPullLoadEnable(false);
        refreshView.setPullRefreshEnable(false);
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setEmptyView(R.layout.layout_emptyview);
        refreshView.setCustomHeaderView(new CustomGifHeader(this));
    }

}
