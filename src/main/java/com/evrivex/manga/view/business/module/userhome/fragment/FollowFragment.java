/*
 * Shows a paged, pull-to-refresh list of the users who follow, or are followed by, the user whose
 * email arrives in the fragment arguments; subclasses choose which by returning "follower" or
 * "following" from getFollowType. onCreateView finds the views, builds the FollowAdapter once and
 * then calls retrieveData, which either shows the network prompt or asks UserRelationManager for
 * the current page. Fetch results, pull gestures, retry taps and adapter events go to separate
 * listener objects that hold this fragment and share its package-visible fields, such as page,
 * adapter and the layouts. A login result, request 1230, makes the next fetch restart at page 1.
 */
package com.evrivex.manga.view.business.module.userhome.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.userhome.adapter.FollowAdapter;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.to.UserCredential;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;
import com.evrivex.manga.view.usertools.follow.UserRelationManager;

import java.util.ArrayList;

/**
 * Base class for follow list fragments
 */
public abstract class FollowFragment extends Fragment {
	
	PullToRefreshListView listView;
	
	LinearLayout promptLayout;
	
	private Button refreshButton;

	LinearLayout noDataLayout;
	
	LinearLayout loadingLayout;

	FollowAdapter adapter;
	
	/**
	 * Page number sent with each fetch, starting at 1; this class itself only ever resets it to 1
	 * after a login.
	 */
	int page = 1;
	
	/**
	 * Set to 1 after a successful login so the next fetch reloads the list from its first page.
	 */
	private int needsReload;

	/**
	 * Email of the user whose list is shown, read from the "email" argument. It is sent with every
	 * fetch and compared with the logged-in account to mark the list owner as "me".
	 */
	private String email;

    private TextView emptyText;

    private ImageView emptyImage;
	
	/**
	 * These three listeners are created with the fragment and hold it, so they can read and change
	 * its views, adapter and page when their events arrive.
	 */
	private EventHandler adapterListener = new FollowActionListener(this);
	
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new FollowRefreshListener(this);
	
	private DataCallback loadCallback = new FollowDataCallback(this);
	
	FollowFragmentHost host;
	
	public PullToRefreshListView getFollowListView(){
		return listView;
	}
	/**
	 * Called when a Fragment is attached to an Activity. Keeps the host
	 * activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The hosting activity must implement FollowFragmentHost; any other activity makes this
		// cast throw ClassCastException.
		host = (FollowFragmentHost) activity;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.community_fragment_all, null);
		// The arguments must be present and carry "email": initListView calls equals on this value
		// whenever a user is logged in.
		email = getArguments().getString("email");
		initParams(view);
		initListView();
		// Runs after initListView because retrieveData reads adapter.getUserList() on the offline
		// path.
		retrieveData();
		return view;
	}
	
	private void initParams(View view) {
		listView = (PullToRefreshListView) view.findViewById(R.id.community_all_LV);
		promptLayout = (LinearLayout) view.findViewById(R.id.default_network_prompt_view);
		refreshButton = (Button) promptLayout.findViewById(R.id.default_network_prompt_refresh_btn);
		noDataLayout = (LinearLayout) view.findViewById(R.id.default_nodata_default);
		loadingLayout = (LinearLayout) view.findViewById(R.id.appLoadingProgressBar);
		emptyText = (TextView) view.findViewById(R.id.tv_default_Promat);
		emptyImage = (ImageView) view.findViewById(R.id.iv_default_Promat);
		// The loading view starts visible; retrieveData hides it itself only when offline with an
		// empty list.
		loadingLayout.setVisibility(View.VISIBLE);
		refreshButton.setOnClickListener(new FollowRetryListener(this));
		// Only the exact "following" type gets the no-following text; "follower" and anything else
		// get the no-followers text.
		if(getFollowType().equals("following")){
			emptyText.setText(R.string.nofollowingyet);
		}else{
			emptyText.setText(R.string.nofollowyet);
		}
		emptyImage.setBackgroundResource(R.drawable.nothing);
	}
	
	private void initListView() {
		// The adapter is built only once, so a rebuilt view is given the list already loaded.
		if (adapter == null) {
			adapter = new FollowAdapter(getActivity());
			ArrayList<UserJsonTO> followList = new ArrayList<UserJsonTO>();
			adapter.setUserList(followList);
			adapter.setListener(adapterListener);
			UserCredential credentials = UserManager.getUserCredentials(getActivity());
			// The owner is marked "me" only when the shown email equals the logged-in account's
			// email; with no credentials, the owner stays unset.
			if (credentials != null && this.email .equals(credentials.getEmail())) {
				adapter.setListOwner("me");
			}
			if(getFollowType().equals("following")){
			    adapter.setListType("following");
		    }else{
			    // Any type other than "following" sets the adapter's list type to "followes".
			    adapter.setListType("followes");
			}
		}
		listView.setAdapter(adapter);
		
		((ListView)listView.getRefreshableView()).setDividerHeight(0);
		// BOTH lets the list be pulled from the top and from the bottom, and both gestures reach
		// refreshListener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(refreshListener);
	}
	
	/**
	 * On Activity Result
	 * 1230:activity_id login
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1230:
			UserCredential creedential = UserManager.getUserCredentials(getActivity());
			if (creedential != null) {
				// The flag is consumed inside retrieveData only when the network check passes, so
				// while offline it stays set and the page is reset on a later successful try.
				needsReload = 1;
				retrieveData();
			}
			break;
		}
	}
	
	/**
	 * Retrieve follow list from server
	 */
	final void retrieveData() {
		// Nothing is fetched when offline or after a status request failure recorded in
		// LocalStore. A list that already has items keeps showing them and gets a
		// FollowStopRefreshTask posted after 1000 ms, while an empty list is swapped for the
		// network prompt and its retry button.
		if (!NetworkUtil.isNetworkAvailable(getActivity()) || LocalStore.statusRequestFailed) {
			if (adapter.getUserList().size() > 0) {
				listView.postDelayed(new FollowStopRefreshTask(this), 1000);
			} else {

				promptLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
			}
		} else {
			promptLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			// After a login the list is reloaded once, by its own type, so the follow marks show
			// the logged-in user's view.
			if (1 == needsReload) {
				needsReload = 0;
				// Resetting to 1 here means the fetch below reloads from the first page for the
				// newly logged-in user.
				page = 1;
			}
			// Only the exact "follower" type fetches followers; every other type, including
			// "following", falls through to fetchFollowing.
			if(getFollowType().equals("follower")){
				UserRelationManager.getInstance().fetchFollowers(getActivity(), email, page, loadCallback);
				return;
			}
			UserRelationManager.getInstance().fetchFollowing(getActivity(), email, page, loadCallback);
		}
	}

	// Returns the follow list type
	protected abstract String getFollowType();
	
	/**
	 * The activity hosting this fragment must implement this interface, as the cast in onAttach
	 * requires.
	 */
	public interface FollowFragmentHost{
		public void sendType(String followType);
		
		public void sendOperation(int oprationType);
	}
}
