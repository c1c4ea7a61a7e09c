/*
 * Shows, in a pull-to-refresh list, the replies of the user whose email the host
 * UserHomeCommentActivity provides. onCreateView finds the views, builds a new ReplyAdapter and
 * calls retrieveData, which either shows the network prompt or builds the request URL for the
 * current page and hands it to CommentService. Fetch results, pull gestures, item taps and retry
 * taps go to separate listener objects that hold this fragment and share its package-visible page,
 * adapter, list and layout fields.
 */
package com.evrivex.manga.view.business.module.userhome.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.module.userhome.activity.UserHomeCommentActivity;
import com.evrivex.manga.view.business.module.userhome.adapter.ReplyAdapter;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.usertools.api.CommentCallback;
import com.evrivex.manga.view.usertools.api.CommentService;
import com.evrivex.manga.view.usertools.home.UserHomeLoader;

/**
 * UserHome Comment Reply Fragment
 */
public class UserHomeCommentReplyFragment extends BaseFragment  {
	
	PullToRefreshListView listView;
	
	LinearLayout promptLayout;
	
	private Button refreshButton;
	
	ReplyAdapter adapter;
	
	TextView emptyText;
	
	LinearLayout loadingLayout;
	
	/**
	 * Page number appended to each request URL, starting at 1.
	 */
	int page = 1;
	
	UserHomeCommentActivity host;
	
	private AdapterView.OnItemClickListener itemClickListener  = new UserHomeCommentReplyItemClickListener(this);
	
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new UserHomeCommentReplyRefreshListener(this);

	private CommentCallback replyCallback = new UserHomeCommentReplyDataCallback(this);
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating against the container with attachToRoot false gives the view its parent's
		// layout parameters while leaving the fragment manager to add it.
		View view = inflater.inflate(R.layout.user_home_fragments, container, false);
		this.inflater = inflater;
		initParams(view);
		initListView();
		retrieveData();
		return view;
	}
	
	/**
	 * Called when a Fragment is attached to an Activity. Keeps the host
	 * activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The hosting activity must be a UserHomeCommentActivity, or this cast throws
		// ClassCastException; retrieveData reads the email from it.
		host = (UserHomeCommentActivity) activity;
	}
	
	private void initParams(View view) {
		promptLayout = (LinearLayout) view.findViewById(R.id.fragment_detail_network_prompt_view);
		listView = (PullToRefreshListView) view.findViewById(R.id.ptr_fragment_detail);
		emptyText = (TextView) view.findViewById(R.id.fragment_detail_nodata_default);
		loadingLayout = (LinearLayout) view.findViewById(R.id.appLoadingProgressBar);
		// The loading view starts visible; retrieveData hides it itself only on the offline path.
		loadingLayout.setVisibility(View.VISIBLE);
		refreshButton = (Button) promptLayout.findViewById(R.id.default_network_prompt_refresh_btn);
		refreshButton.setOnClickListener(new UserHomeCommentReplyRetryListener(this));
		emptyText.setText(getString(R.string.user_home_self_no_replies));
		listView.setOnItemClickListener(itemClickListener);
	}
	
	private void initListView() {
		adapter = new ReplyAdapter(this.getActivity());
		((ListView)listView.getRefreshableView()).setDividerHeight(0);
		listView.setAdapter(adapter);
		// PULL_FROM_END allows pulling only at the bottom of the list; there is no pull-down from
		// the top.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);
	}
	
	/**
	 * Retrieve comment replies from server
	 */
	final void retrieveData() {
		// Here, activity is the field inherited from BaseFragment, not host. When offline, or
		// after a status request failure recorded in LocalStore, the prompt replaces the list, and
		// both the activity's loading icon and this fragment's loading view are hidden.
		if (!NetworkUtil.isNetworkAvailable(activity) || LocalStore.statusRequestFailed) {
			promptLayout.setVisibility(View.VISIBLE);
			activity.loadingIcon.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
		} else {
			UserHomeLoader.getInstance();
			// host.getEmail() and page are concatenated into the query as they are; for page 2,
			// the URL ends in "&page=2".
			String url = "http://cdn.example/usermanagerapi/usermanager/home/getCommentReply?email=" + host.getEmail()
					+ "&page=" + page;
			CommentService.getInstance().requestComments(url, activity, replyCallback);
		}
	}
}
