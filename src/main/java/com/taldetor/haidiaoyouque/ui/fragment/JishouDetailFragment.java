/*
 * Shows one paged list of Jishou items inside the parent JishouFragment, which makes the requests
 * and owns the refresh and load-more indicators. This fragment keeps only the paging state and
 * asks the host for each page together with its curIndex. Results are pushed in through
 * onDataLoaded and failures through finishLoading; both read loadType to pick which host indicator
 * to end. Tapping an item's buy button hands that item to host.onTradeClick.
 */
package com.taldetor.haidiaoyouque.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.JSON;
import com.taldetor.basezkkj.bean.RespData;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.Jishou;
import com.taldetor.haidiaoyouque.common.AppBaseHelper;
import com.taldetor.haidiaoyouque.ui.jishou.adapter.JishouAdapter;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_jishou_detail)
public class JishouDetailFragment extends AppBaseHelper {

	@ViewInject(R.id.recycler_view)
	private RecyclerView recyclerView;
	private JishouAdapter adapter;

	private int page = 1;
	/**
	 * Holds the page count from the last response. Starting at 1 means loadMore requests nothing
	 * until a response reports more pages; for example, page 1 with totalCount 1 just ends the
	 * footer.
	 */
	private int totalCount = 1;
	private int curIndex = 0;
	private int loadType = 0;

	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}

	private JishouFragment host;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must be a child of JishouFragment: the cast and all later host calls depend on it.
		host = (JishouFragment) getParentFragment();
		initViews();
	}

	private void initViews() {
		adapter = new JishouAdapter(recyclerView);
	    adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup viewGroup, View view, int position) {
                if (view.getId() == R.id.btn_buy) {
                    host.onTradeClick(adapter.getData().get(position));
                }
            }
        });
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
				LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(adapter);
		loadType = 0;
		loadPage(page, true);
	}

	private void loadPage(int pagenum, boolean showProgress) {
		// Every request passes an empty string as the third argument.
		host.loadJishouList(pagenum, curIndex, "", showProgress);
	}

	public void refresh() {
		page = 1;
		loadType = 0;
		loadPage(page, false);
	}

	public void loadMore() {
		// On the last page nothing is requested; the host's load-more footer is just closed.
		if (page >= totalCount) {
			host.endLoadingMore();
		} else {
			page++;
			loadType = 1;
			loadPage(page, false);
		}
	}

	public void onDataLoaded(String result) {
		RespData<List<Jishou>> respData = JSON.parseObject(result,
				new TypeReference<RespData<List<Jishou>>>() {
				});

		// The name and image of the host's selected type are given to the adapter on every
		// response, before the rows are set.
		adapter.setGoodName(host.selectedType.getVrgoodsname());
        adapter.setGoodImg(host.selectedType.getImage());

		// totalCount is overwritten by each response and decides what the next loadMore call does.
		totalCount = respData.getTotal();

		if (loadType == 0) {
			host.endRefreshing();
			// A refresh replaces the adapter data (setData), while a load-more appends to it (addMoreData).
			adapter.setData(respData.getList());
		} else {
			host.endLoadingMore();
			adapter.addMoreData(respData.getList());
		}
	}

	public void finishLoading() {
		if (loadType == 0) {
			host.endRefreshing();
		} else {
			// A failed load-more gives its page back, so the next one asks for it again.
			page--;
			host.endLoadingMore();
		}
	}
}
