/*
 * Activity that shows notifications in a pull-to-refresh list. onCreate wires the action bar
 * refresh icon, then initParams looks up the views, initListView attaches an initially empty
 * adapter and the listeners, and retrieveData asks NotificationManager2 for the current page with
 * dataCallback as the result handler. That order matters: initListView and retrieveData both use
 * views that initParams finds. The callback and listener objects each take this activity, so they
 * share its fields, such as adapter, page and promptLayout.
 */
package com.evrivex.manga.view.business.module.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.community.util.EmojiManager;
import com.evrivex.manga.view.business.module.message.notification.NotificationAdapter;
import com.evrivex.manga.view.usertools.common.to.NotificationJsonTO;
import com.evrivex.manga.view.usertools.notification.NotificationListener;
import com.evrivex.manga.view.usertools.notification.NotificationManager2;

import java.util.ArrayList;

public class MessageNotificationActivity extends BaseActivity {

	NotificationAdapter adapter;
	PullToRefreshListView listView;
	LinearLayout promptLayout;
	/**
	 * 重新加载按钮
	 */
	private Button retryButton;

	/**
	 * 内容为空时的布局
	 */
	RelativeLayout noDataLayout;
	/**
	 * 内无数据时的提示文本
	 */
	TextView noDataView;

	/**
	 * Starts at 1; retrieveData sends whatever value this holds at the moment of the call.
	 */
	int page = 1;
	@Override
	protected int setContentLayout() {
		int layoutRes = R.layout.activity_message;
		return layoutRes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setupActionBarRightIcon(true, false, false, false);
		setActionTile(getString(R.string.notifications));
		refreshIcon.setVisibility(View.VISIBLE);
		refreshIcon.setOnClickListener(new RetryClickListener(this));
		// 初始化参数
		initParams();
		// 初始化ListView
		initListView();
		
		// Runs last, because it hides promptLayout, which initParams must already have found.
		retrieveData();
	}

	/**
	 * 初始化用到的参数
	 */
	private void initParams() {
		// 布局加载器
		layoutInflater = LayoutInflater.from(getActivity());
		listView = (PullToRefreshListView) findViewById(R.id.ptr_message);
		promptLayout = (LinearLayout) findViewById(R.id.message_default_network_prompt_view);
		retryButton = (Button) promptLayout
				.findViewById(R.id.default_network_prompt_refresh_btn);
		noDataView = (TextView) findViewById(R.id.message_default_nodata_default);
		noDataLayout = (RelativeLayout) findViewById(R.id.rel_create_mangaUpdatesImageRL);
		// The empty-state layout is shown from the start; nothing in this class hides it again.
		noDataLayout.setVisibility(View.VISIBLE);
		retryButton.setOnClickListener(new ReloadClickListener(this));
	}

	private void initListView() {
		// Loads the shared emoji pages only when none are loaded yet, so recreating the activity
		// does not load them again.
		if(EmojiManager.getInstance().pages.size()==0){
			EmojiManager.getInstance().loadEmojiPages(this);	
		}
		// Builds the adapter only once, with an empty list, so the list is bound before any data
		// arrives.
		if(adapter==null){
			adapter = new NotificationAdapter(this);
			ArrayList<NotificationJsonTO> list = new ArrayList<NotificationJsonTO>();
			adapter.setItems(list);
			listView.setAdapter(adapter);	
		}

		((ListView) listView.getRefreshableView()).setDividerHeight(0);
		// BOTH lets the user pull from the top and from the bottom, and both pulls go to
		// refreshListener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(refreshListener);
		listView.a(new NotificationItemClickListener(this));
	}

	/**
	 * Created with the activity object, before onCreate, so it is ready by the time retrieveData
	 * passes it along.
	 */
	private NotificationListener dataCallback = new NotificationLoadCallback(this);

	final void retrieveData(){
    	// Hides any earlier network-error prompt before each new request.
    	promptLayout.setVisibility(View.GONE);
    	NotificationManager2.getInstance().loadNotifications(this, page, dataCallback);
    }

	/**
	 * Field initializers run before onCreate, so initListView never registers a null listener.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener =  new PullRefreshListener(this);
}
