/*
 * Shows a book's comments in a pull-to-refresh list and loads them page by page through
 * CommentService. onCreateView reads the arguments, sets up the adapter and listeners, and then
 * calls retrieveData. retrieveData fetches page 1 with one callback and later pages with another,
 * or shows a network prompt when offline. The listener and callback objects are built during field
 * initialisation; each receives this fragment and can reach its package-private fields, such as
 * page, reloadFlag and the views. onActivityResult merges like and reply counts returned from
 * another screen and reloads the list after a comment is posted.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;
import com.evrivex.manga.view.business.module.manga.adapter.CommentListAdapter;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.api.CommentCallback;
import com.evrivex.manga.view.usertools.api.CommentService;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;
import com.evrivex.manga.view.usertools.common.to.UserCredential;

public class DetailCommentFragment extends BaseFragment{

	LinearLayout             networkPromptView;
	LinearLayout             writeView;

	PullToRefreshListView    listView;
	
	LinearLayout             noDataView;
	private Button           refreshButton ;	

	CommentListAdapter       adapter;
	private TextView         editView;	
	LinearLayout             loadingView;
	LinearLayout             pullView;
	
	String                   bookName;
	String                   language;
	long                     commentDetailId;
	
	/**
	 * Next page to fetch; retrieveData treats 1 as a full reload through getCommentList.
	 */
	int page = 1;
	int commentCount;	
	/**
	 * Set from whether user credentials exist, not from connectivity; it gates the like sync in
	 * onActivityResult.
	 */
	boolean	hasNetwork = true;
	/**
	 * Set to 1 before the reload that follows a successful post.
	 */
	int reloadFlag = 0;
	
	DetailActivity	activity2;

	private View.OnClickListener writeClickListener = new DetailCommentPostClickListener(this);

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new DetailCommentRefreshListener(this);
	
    private EventHandler likeListener = new DetailCommentActionHandler(this);

	private CommentCallback commentListCallback = new DetailCommentLoadCallback(this);
	private CommentCallback commentPageCallback = new DetailCommentChildLoadCallback(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View retVal = inflater.inflate(R.layout.manga_detail_comment_fragment, container, false);

		// inflater is an inherited field; it is set before the list setup below.
		this.inflater = inflater;
		this.initParams(retVal);
		this.initListView();
		// Called last because its offline branch reads the adapter that initListView creates.
		this.retrieveData();
		
		return retVal;
	}
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		// The cast requires the host to be a DetailActivity; any other host throws
		// ClassCastException here.
		this.activity2 = (DetailActivity)activity;
	}

	private void initParams(View v){
		this.networkPromptView = (LinearLayout)v.findViewById(R.id.default_network_prompt_view);
		this.listView = (PullToRefreshListView)v.findViewById(R.id.mangaCommentLV);
		this.writeView = (LinearLayout)v.findViewById(R.id.detailCommentWrite);
		this.editView = (TextView)v.findViewById(R.id.detailCommentEdit);
		this.noDataView = (LinearLayout)v.findViewById(R.id.default_nodata_default);
		this.pullView = (LinearLayout)v.findViewById(R.id.detailCommentPull);
		
		this.loadingView = (LinearLayout)v.findViewById(R.id.appLoadingProgressBar);
		this.loadingView.setVisibility(android.view.View.VISIBLE);
		
		this.refreshButton = (Button) this.networkPromptView.findViewById(R.id.default_network_prompt_refresh_btn);
		this.refreshButton.setOnClickListener(new DetailCommentRetryClickListener(this));
		this.bookName =  (String)this.getArguments().get("bookName");
		this.language = this.getArguments().getString("language");
		// getLong returns 0 when the key is absent.
		this.commentDetailId = getArguments().getLong("commentDetailId");	
		
		if (UserManager.getUserCredentials(this.getActivity()) != null) {
			this.hasNetwork = true;
		} else {
			this.hasNetwork = false;
		}
	}

	private void initListView(){
		this.adapter = new CommentListAdapter(this.getActivity());
		this.adapter.setListener(this.likeListener);
		((ListView)listView.getRefreshableView()).setDividerHeight(0);
		listView.setAdapter(adapter);
		
		// BOTH lets the refresh listener receive both pull-down and pull-up gestures.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this.refreshListener);
		editView.setOnClickListener(this.writeClickListener);
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any exception, such as missing extras or an index outside the list, is swallowed, so a
		// failed merge leaves the list as it was.
		try {
			 UserCredential pu = UserManager.getUserCredentials(getActivity());
			switch(requestCode){
			case 1:
				if (resultCode != Activity.RESULT_OK) {
					// In this branch the result code is used as the comment's index in the
					// adapter's list, so it must be a valid position.
					CommentJsonTO commentInfo = adapter.getComments().get(resultCode);
								
					int likeCount = data.getExtras().getInt("likeCount");									
					int replyCount = data.getExtras().getInt("replyCount");				
					boolean needRefresh = false;
					// Counts are only raised, never lowered, and a higher like count also marks
					// the comment as liked with "1".
					if(likeCount > commentInfo.getLikeCount()){
						commentInfo.setLikeCount(likeCount);
						commentInfo.setCommentPraiseOk("1");
						needRefresh = true;
					}
					if(replyCount > commentInfo.getReplyCount()){
						commentInfo.setReplyCount(replyCount);
						needRefresh = true;
					}
					if (needRefresh) {
						this.adapter.notifyDataSetChanged();
					}
					// Likes are fetched only when credentials exist while hasNetwork is false;
					// setting hasNetwork to true first means a later result with credentials does
					// not fetch again.
					if (!hasNetwork && pu != null) {
						hasNetwork = true;					
						CommentService.getInstance().fetchLikes(getActivity(), new DetailCommentPraiseSyncCallback(this));
					} 
				}
				break;
			case 2:
				if (resultCode == 2) {
					ToastUtils.showLongToastRes(getActivity(),
							R.string.CommentPostOk);
					// After a successful post, page resets to 1 so loading starts again from the
					// first page.
					page = 1;
					reloadFlag = 1;
					getCommentList();
				}
				break;
			// Request 203 refreshes likes only when the user now has credentials; otherwise
			// hasNetwork is cleared.
			case 203:
				if (pu == null) {
					hasNetwork = false;
				} else {
					hasNetwork = true;
					CommentService.getInstance().fetchLikes(getActivity(), new DetailCommentPraiseRefreshCallback(this));
				}
				break;
			}
		} catch (Exception e) {
		}
	}

	final void retrieveData() {
		// Fetches only when the network is available and LocalStore.statusRequestFailed is false.
		if (NetworkUtil.isNetworkAvailable(this.activity) && LocalStore.statusRequestFailed == false) {
			if (this.page == 1) {
				this.getCommentList();
			} else {
				CommentService.getInstance().fetchCommentsByPage(this.activity,
						this.bookName, this.language, this.page, this.commentPageCallback);
			}
		} else {
			if (this.adapter.getComments().size() > 0) {
				// When offline with comments already shown, only the loading indicator is hidden,
				// after a one-second delay.
				this.listView.postDelayed(new DetailCommentHideLoadingRunnable(this), 1000);
			} else {
				// When offline with nothing to show, the network prompt replaces the write bar,
				// the pull view and both loading indicators.
				this.networkPromptView.setVisibility(android.view.View.VISIBLE);
				this.activity.loadingIcon.setVisibility(android.view.View.GONE);
				this.writeView.setVisibility(android.view.View.GONE);
				this.pullView.setVisibility(android.view.View.GONE);
				this.loadingView.setVisibility(android.view.View.GONE);
			}
		}
	}
	
	private void getCommentList(){
		// Requests page 1 with commentListCallback; retrieveData sends pages after the first to
		// commentPageCallback instead.
		CommentService.getInstance().fetchCommentsByPage(this.activity,
				this.bookName, this.language, 1, this.commentListCallback);

	}

}
