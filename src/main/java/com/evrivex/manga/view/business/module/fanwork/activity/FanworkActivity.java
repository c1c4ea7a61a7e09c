/*
 * Lists fanwork entries in a pull-to-refresh list that is filled page by page from a remote feed.
 * retrieveData requests the current page through RetrieveDataService, and the overridden callbacks
 * handle the result. notifyDataSetChanged appends the page's children to the shared items list and
 * reveals the list. onRequestFailed shows the network prompt instead. The listener classes in this
 * package read and change the package-private fields items, page, listView, networkPromptView and
 * parentItem directly: pulling from the end advances page and fetches again, the retry button
 * re-requests the current page, and tapping a row opens FanworkDetailActivity.
 */
package com.evrivex.manga.view.business.module.fanwork.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.fanwork.adapter.FanworkAdapter;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.dataanalyse.MessageAgent;

import java.util.ArrayList;
import java.util.List;

public class FanworkActivity extends BaseActivity {

	LinearLayout networkPromptView;
	private RelativeLayout mainPage;
	PullToRefreshListView listView;
	private FanworkAdapter adapter;
	/**
	 * Accumulates every page received. FanworkAdapter holds this same list object, so assigning a
	 * new list to the field instead of changing its contents would leave the adapter showing old
	 * rows.
	 */
	List<JsonTO> items;
	JsonTO parentItem;
	/**
	 * One-based page number appended to the request URL. RefreshListener increments it before each
	 * load-more request, and nothing here resets it.
	 */
	int page = 1;
	private Button refreshButton;
	private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new RefreshListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		prepareActionBar();
		initListView();
		retrieveData();
		setSearchResultIndex(3);
		MessageAgent.reportAction(this, "page", "fanwork", 1, "read");
	}

	void retrieveData() {
		// A request is made only when a network is available and LocalStore's failure flag is
		// clear. Otherwise the prompt with its retry button replaces both the list and the loading
		// icon.
		if (NetworkUtil.isNetworkAvailable(this) && !LocalStore.statusRequestFailed) {
			// On the first page the whole main page stays hidden until data arrives; later pages
			// keep the existing rows visible while loading.
			if (page == 1)
				mainPage.setVisibility(View.GONE);
			RetrieveDataService service = new RetrieveDataService(this);
			service.request("http://b.mangahost.example/mangaapi/android/fanwork/allFanwork/" + page);
		} else {
			networkPromptView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			loadingIcon.setVisibility(View.GONE);
		}

	}

	private void initParams() {
		layoutInflater = LayoutInflater.from(this);
		listView = (PullToRefreshListView) findViewById(R.id.fanworkLV);
		mainPage = (RelativeLayout) findViewById(R.id.fanworkMainPage);
		items = new ArrayList<JsonTO>();
		networkPromptView = (LinearLayout) findViewById(R.id.default_network_prompt_view);
		refreshButton = (Button) networkPromptView.findViewById(R.id.default_network_prompt_refresh_btn);
		refreshButton.setOnClickListener(new RefreshButtonListener(this));
	}

	private void prepareActionBar() {
		String title = getResources().getString(R.string.announcement);
		setupActionBarRightIcon(true, false, false);
		setActionTile(title);
	}

	private void initListView() {
		if (adapter == null) {
			// The adapter gets the same items list that notifyDataSetChanged appends to.
			adapter = new FanworkAdapter(this, items);
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(itemClickListener);
		// Only a pull from the bottom triggers refresh, which RefreshListener uses to load the
		// next page.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);
	}

	@Override
	public void notifyDataSetChanged(JsonTO json, int pageIndex) {
		// A null response, or one without children, adds nothing but still reveals the list and
		// ends any refresh spinner.
		if (json != null && json.getChild() != null) {
			items.addAll(json.getChild());
		}
		mainPage.setVisibility(View.VISIBLE);
		networkPromptView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		loadingIcon.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
		// onRefreshComplete is needed only when the fetch was started by a pull gesture.
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_fanwork;
	}

	@Override
	public void onRequestFailed(String url) {
		networkPromptView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		loadingIcon.setVisibility(View.GONE);
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key-down goes to the home screen and consumes the event; every other key falls
		// through to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			goHome();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
