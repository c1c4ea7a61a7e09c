/*
 * Shared base for both tab fragments: shows a list with a paged header above it, loads data from
 * the server, and appends further pages when the user loads more. retrieveData sends up to two
 * requests: id "1" fetches the header items and is sent only for page 1, and id "2" fetches the
 * list page for the subclass type. notifyDataSetChanged counts responses in position, caches list
 * pages under "2", and once two responses have arrived and a page is cached, it reveals the list,
 * builds the header once and appends the items. pageNumber advances before each load-more and is
 * stepped back on failure or an empty page, so the next attempt asks for the same page again. When
 * nothing is cached, a network prompt with a retry button replaces the list.
 */
package com.evrivex.manga.view.business.module.original.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.common.layout.ViewPageRelativeLayout;
import com.evrivex.manga.view.business.common.pla.adapter.ListItemAdapter;
import com.evrivex.manga.view.business.common.pla.internal.PLA_AbsListView;
import com.evrivex.manga.view.business.common.pla.internal.PLA_AdapterView;
import com.evrivex.manga.view.business.common.pla.view.XListView;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.userinfo.UserInfo;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.business.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * OriginalFragment.java 
 * the base Fragment in original
 *
 */
public abstract class OriginalFragment extends BaseFragment implements XListView.OnListLoadListener{
	
	/**
	 * Header items built from the request "1" response; handed to pageLayout when the header is
	 * built.
	 */
	private List<UserInfo> pageItems;
	private ViewPageRelativeLayout pageLayout;
	private LayoutInflater layoutInflater;
	private LinearLayout networkPromptLayout;
	private Button refreshButton;
	/**
	 * Package-private so RetryClickListener can show it again.
	 */
	LinearLayout loadingView;
	
	/**
	 * listView and adapter are package-private so the helper runnable and listeners can reach
	 * them.
	 */
	XListView listView;
	ListItemAdapter adapter = null;
	
	/**
	 * One-based page of the list request; the header request is sent only while this is 1.
	 */
	private int pageNumber = 1;
	
	private PLA_AdapterView.OnItemClickListener itemClickListener = new OriginalItemClickListener(this);
	/**
	 * True until initViewPageLayout runs, which limits the header build to one time.
	 */
	boolean viewPageLayoutPending = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initParams must run before initPLA, because initPLA adds pageLayout as the list header;
		// retrieveData comes last because it reads adapter and listView.
		View rootView = inflater.inflate(R.layout.fragment_original, null);
		initParams(rootView);
		initPLA(rootView);
		retrieveData();	
		return rootView;
	}
	
	final void retrieveData() {
		// With rows already shown, the list stays visible: loading ends after one second and the
		// page steps back, so a failed load-more to page 3 leaves pageNumber at 2. With no rows,
		// the prompt replaces the list.
		if (!NetworkUtil.isNetworkAvailable(activity) || LocalStore.statusRequestFailed) {
			if(adapter.getData().size() > 0 ) {
				listView.postDelayed(new ListRefreshRunnable(this), 1000L);
				if(pageNumber > 1) pageNumber = pageNumber - 1;
				ToastUtils.showLongToastRes(activity, R.string.default_network_connection_failed_txt);
			} else {
				networkPromptLayout.setVisibility(View.VISIBLE);
				networkPromptLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
			}
		} else {
			// For example, a load-more to page 2 sends only the list request "2".
			if(pageNumber == 1){
				new RetrieveDataService(this).request("http://api.comicshelf.example/mangaapi/android/common/bigeye/original/android/" + LanguageHelper.getLanguage(activity), "1");
			}
			// Any type other than "OriginalAll" uses the recommended list URL.
			if (getOriginalType().equals("OriginalAll")){
				new RetrieveDataService(this).request("http://api.comicshelf.example/mangaapi/android/original/allOriginal/" + pageNumber, "2");
			}else{
				new RetrieveDataService(this).request("http://api.comicshelf.example/mangaapi/android/original/recommendedOriginal/" + pageNumber, "2");
			}
		}
	}
	
	private void initParams(View con){
		pageLayout = new ViewPageRelativeLayout(activity, true);
		layoutInflater = LayoutInflater.from(activity);
		pageItems = new ArrayList<UserInfo>();
		
		loadingView = (LinearLayout) con.findViewById(R.id.appLoadingProgressBar);
		loadingView.setVisibility(View.VISIBLE);

		networkPromptLayout = (LinearLayout) con.findViewById(R.id.default_network_prompt_view);
		refreshButton = (Button) networkPromptLayout.findViewById(R.id.default_network_prompt_refresh_btn);
		refreshButton.setOnClickListener(new RetryClickListener(this));
	}
	
	/**
	 * Sets list layout params on pageLayout because it sits in the list as a header view, then
	 * clears the pending flag.
	 */
	private void initViewPageLayout(){
		View downloadPageView = layoutInflater.inflate(R.layout.view_page_content, pageLayout, false);
		final PLA_AbsListView.LayoutParams params = new PLA_AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pageLayout.setLayoutParams(params);
		pageLayout.addView(downloadPageView);
		pageLayout.initPager(downloadPageView, pageItems);
		pageLayout.setWindowManager(activity.getWindowManager());
		viewPageLayoutPending = false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		pageLayout.release();
	}
	
	// sets up the list view with the page header and its adapter
	private void initPLA(View con){
		listView = (XListView) con.findViewById(R.id.originalPlaList);
		listView.addHeaderView(pageLayout);
		listView.setPullLoadEnable(false);
		listView.initFooter();
		listView.setOnListLoadListener(this);
		listView.setOnItemClickListener(itemClickListener);
		adapter = new ListItemAdapter(activity);
		listView.setAdapter(adapter);
		listView.setPadding(0,0,0,0);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// Advanced before the request; failure or an empty page steps it back.
		pageNumber = pageNumber + 1;
		retrieveData();
	}
	
	@Override
	public void notifyDataSetChanged(JsonTO jsonObject, int requestId) {
		// Counts responses. On page 1 the list appears only at the second response; on later pages
		// the count is already at least 2, so each single list response is shown as it arrives.
		position++;
		if (requestId == 1) {
			pageItems = populateData(jsonObject);
        } else {
            // An empty page past the first steps the page back; for example, an empty page 4
            // leaves 3, and the next load-more asks for page 4 again.
            if((jsonObject.getChild() == null || jsonObject.getChild().size() <= 0) && pageNumber > 1) {
                pageNumber = pageNumber - 1;
            }
            // Only list responses are cached, under key "2", which is what the check below reads.
            this.dataCache.put(requestId+"", jsonObject);
        }

        final JsonTO currentJsonObject = this.dataCache.get("2");
        if (position >= 2 && this.adapter != null && currentJsonObject != null) {
             networkPromptLayout.setVisibility(View.GONE);
             listView.setVisibility(View.VISIBLE);
             listView.setPullLoadEnable(true);
             loadingView.setVisibility(View.GONE);
             // The header is built the first time content is shown, and pageItems is given to it
             // then.
             if(viewPageLayoutPending) {
            	 initViewPageLayout();
            	 pageLayout.setItems(pageItems);
             }
             if (currentJsonObject.getChild() != null && currentJsonObject.getChild().size() > 0) {
                 adapter.addItems(currentJsonObject.getChild());
             }
        }
       // Runs on every response, whether or not the list was updated.
       listView.stopLoading();
	}
	
	private List<UserInfo> populateData(JsonTO messageObject){
		// Builds one UserInfo for each child of the header response; a null response gives an
		// empty list.
		List<UserInfo> pageItems = new ArrayList<UserInfo>();
		if(messageObject != null ){
			for (JsonTO jsonTO : messageObject.getChild()) {
				UserInfo userInfo = new UserInfo();
				userInfo.setNickname(jsonTO.getImageUrl());
				userInfo.setAvatarUrl(jsonTO.getTitle());
				userInfo.setEmail(jsonTO.getViews());
				pageItems.add(userInfo);
			}
		}
		return pageItems;
	}

	@Override
	public void onRequestFailed(String failCode) {
		// A failure steps the page back in the same way as an empty page, so the page can be
		// requested again.
		if(pageNumber > 1){
			pageNumber = pageNumber - 1;
		}
		// With no cached list page, the prompt replaces the list; otherwise the rows stay and only
		// loading ends.
		if(dataCache == null || dataCache.size() == 0){
			networkPromptLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
		} else {
			listView.stopLoading();
		}
	}
	
	/**
	 * Get the type of original
	 */
	protected abstract String getOriginalType();
}
