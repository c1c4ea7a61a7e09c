/*
 * The latest-updates list, with a swipeable header pager above a staggered XListView. On page 1,
 * retrieveData sends two requests: a cached header request tagged "1" and a list request tagged
 * "2"; later pages send only the list request with the page number appended. notifyDataSetChanged
 * counts arrivals in position and keeps header items or caches list results in dataCache. Once at
 * least two responses have come in and a list result exists, it reveals the list, builds the
 * header once, appends the items plus an optional ad row, and stops the footer. onLoadMore
 * advances page and requests again, and onRequestFailed rolls the page back or shows the retry
 * prompt.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.base.to.ApplovinTO;
import com.evrivex.manga.view.business.cache.keys.CacheKeys;
import com.evrivex.manga.view.business.common.layout.ViewPageRelativeLayout;
import com.evrivex.manga.view.business.common.pla.adapter.ListItemAdapter;
import com.evrivex.manga.view.business.common.pla.internal.PLA_AbsListView;
import com.evrivex.manga.view.business.common.pla.internal.PLA_AdapterView;
import com.evrivex.manga.view.business.common.pla.view.XListView;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.module.userinfo.UserInfo;
import com.evrivex.manga.view.business.util.AdManager;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.dataanalyse.MessageAgent;

import java.util.ArrayList;
import java.util.List;

public class MangaUpdatesFragment extends BaseFragment implements XListView.OnListLoadListener{
	ListItemAdapter updatesAdapter = null;
	XListView listView;
	///No Traffic util
	LinearLayout networkPromptView;
	private Button refreshButton;
	
	/**
	 * This list is replaced by populateData when header data arrives, and it is passed to the
	 * pager when the header is first built.
	 */
	private List<UserInfo> headerItems;
    private ViewPageRelativeLayout headerLayout; 
    // 当前分页index，默认从第一页开始
 	private int page = 1;
	private PLA_AdapterView.OnItemClickListener itemClickListener = new MangaUpdatesItemClickListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.manga_updates_fragment, null);
		// The inflater is kept in inflater3 because the header content is inflated later, in
		// initViewPageLayout.
		inflater3 = inflater;
		FragmentActivity act = getActivity();
        headerLayout = new ViewPageRelativeLayout(act, true);
        headerItems = new ArrayList<UserInfo>();
        
		// 网络重试
		networkPromptView = (LinearLayout) view.findViewById(R.id.default_network_prompt_view);
		refreshButton = (Button) networkPromptView.findViewById(R.id.default_network_prompt_refresh_btn);
		refreshButton.setOnClickListener(new MangaUpdatesRetryClickListener(this));
		
		listView = (XListView) view.findViewById(R.id.plaList);
		// The header is added before setAdapter, with its content filled in only once data
		// arrives.
		listView.addHeaderView(headerLayout);
		// Loading more stays off until the first list data is displayed, which turns it on.
		listView.setPullLoadEnable(false);
		listView.initFooter();
		listView.setOnListLoadListener(this);
		listView.setOnItemClickListener(itemClickListener);
		updatesAdapter = new ListItemAdapter(activity);
		listView.setAdapter(updatesAdapter);
		listView.setPadding(0, 0, 0, 0);
		retrieveData();
		// A true flag is stored under a key built from the manga path plus updateFlagKey, so each
		// source path has its own flag.
		PrefsUtils.putDefault(activity,BaseApplication.getInstance().getMangaPath()+PreferenceKeys.updateFlagKey,true);
		MessageAgent.reportAction(context, "page", "updates", 1, "read");
		return view;
	}
	
	final void retrieveData() {
		// ////no traffic util
		if (NetworkUtil.isNetworkAvailable(activity)
				&& !LocalStore.statusRequestFailed) {
			
			// 先加载缓存数据
			if(page==1){
				// 获取大眼睛推荐数据
				String url = "http://api.manga.example/mangaapi/android/common/bigeye/manga/android/"
						+ LanguageHelper.getLanguage(activity);
				// The header request is cached under MANGA_BIG_EYE and keyed by the current app
				// language rather than the manga path.
				new RetrieveDataService(this).request(url, "1",CacheKeys.MANGA_BIG_EYE,CacheKeys.TRUE_VALUE);
				
				// 获取最新更新数据
				String url2 = BaseApplication.getInstance().getMangaPath();
				url2 = "http://api.manga.example/mangaapi/android/manga/lastUpdate" + url2;
				// The list request is tagged "2", the id under which notifyDataSetChanged caches
				// list results.
				new RetrieveDataService(this).request(url2, "2");

			}else{
				String url2 = BaseApplication.getInstance().getMangaPath();
				// Page 2 requests lastUpdate plus the manga path plus "/2", uncached.
				url2 = "http://api.manga.example/mangaapi/android/manga/lastUpdate" + url2 + "/" + page;
				new RetrieveDataService(this).request(url2, "2");
			}

		} else {
			// ////no traffic util
			networkPromptView.setVisibility(View.VISIBLE);
			// ////loading
			listView.setVisibility(View.GONE);
			// In the offline branch the list is hidden and the retry prompt shown, with the page
			// number left as it is.
			activity.loadingIcon.setVisibility(View.GONE);
		}

	}
	
	private LayoutInflater inflater3;
    private void initViewPageLayout() {
        // The view is inflated against headerLayout for its layout params, with attach set to
        // false, and added explicitly afterwards.
        View view = inflater3.inflate(R.layout.view_page_content, headerLayout, false);
        headerLayout.setLayoutParams(new PLA_AbsListView.LayoutParams(PLA_AbsListView.LayoutParams.FILL_PARENT,
                PLA_AbsListView.LayoutParams.WRAP_CONTENT));
        headerLayout.addView(view);
        headerLayout.initPager(view, headerItems);
        headerLayout.setWindowManager(activity.getWindowManager());
        // Clearing headerPending ensures notifyDataSetChanged builds the header only once.
        headerPending = false;
    }
	
    
    @Override
	public void onDestroy() {
		super.onDestroy();
        // The header layout is created in onCreateView, and here its release method is called on
        // destroy.
        headerLayout.release();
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
		// The page is advanced before the request; onRequestFailed undoes this when earlier list
		// data exists.
		page++;
		retrieveData();
	}
	
	boolean headerPending = true;
	@Override
	public void notifyDataSetChanged(JsonTO resultTo,int responseId) {
		// position counts every response. With the two page-1 requests, a header arriving first
		// leaves position at 1 and shows nothing, and the list arriving next brings it to 2 and
		// displays everything. Later pages find position already at 2 or more.
		position++;
		if (responseId==1) {
			headerItems = populateData(resultTo);
		}else{
			// Each list response overwrites the "2" entry, so dataCache.get("2") always holds the
			// newest page, while the adapter accumulates pages through addItems. A null result
			// stored here blocks the display branch.
			dataCache.put(responseId+"", resultTo);
		}
		
		if (position>=2 && updatesAdapter!=null && dataCache.get("2")!=null) {
			// ////no traffic util
			networkPromptView.setVisibility(View.GONE);
			// ////loading
			listView.setVisibility(View.VISIBLE);
			listView.setPullLoadEnable(true);
			activity.loadingIcon.setVisibility(View.GONE);

			// The header is built from whatever headerItems holds at the first display, then only
			// updated through setItems.
			if(headerPending){
				initViewPageLayout();
				headerLayout.setItems(headerItems);
			}
			
			List<JsonTO> cacheListTos = dataCache.get("2").getChild();
			// An empty or null page adds nothing, but stopLoading still runs, so the footer is
			// released.
			if(cacheListTos!=null && cacheListTos.size()>0){
				List<JsonTO> listTos = new ArrayList<JsonTO>();
				listTos.addAll(cacheListTos);
					ApplovinTO at=AdManager.getApplovinListAd(context);
					if(at!=null){
						JsonTO extJsonTo = new JsonTO();
						extJsonTo.setImageUrl(at.imageUrl);
						extJsonTo.setTitle(at.title);
						extJsonTo.setAuthor(at.ctaText);
						extJsonTo.setType("applovin");
						extJsonTo.setKeyword(at.clickUrl);
						extJsonTo.setSummary(at.impressionTrackingUrl);
						listTos.add(extJsonTo);
					}
				updatesAdapter.addItems(listTos);
			}
			
			// 加载完成
			listView.stopLoading();
			
		}
	}
	
	@Override
	public void onRequestFailed(String responses) {
		// 显示重试界面
		if(dataCache!=null && dataCache.size()>0){
			if(page>1){
				page--;
			}
			listView.stopLoading();
		}else{
			networkPromptView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			activity.loadingIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Maps header entries into UserInfo: imageUrl goes in nickname, title in avatarUrl and views
	 * in email. A null response yields an empty list, but a null child list inside it would throw
	 * in the loop.
	 */
	private List<UserInfo> populateData(JsonTO listTo) {
        List<UserInfo> items = new ArrayList<UserInfo>();
        if(listTo!=null){
	        List<JsonTO> cacheListTos = listTo.getChild();
	        for(JsonTO to : cacheListTos){
	        	UserInfo item = new UserInfo();
	    		item.setNickname(to.getImageUrl());
	    		item.setAvatarUrl(to.getTitle());	
	    		item.setEmail(to.getViews());
	            items.add(item);
	        }
	        
			ApplovinTO at=AdManager.getApplovinListAd(getActivity());
			if(at!=null){
				// The ad entry uses the same slots, with ctaText in avatarUrl, clickUrl in email
				// and the impression URL in remark, and it always comes last.
				UserInfo info = new UserInfo();
				info.setNickname(at.imageUrl);
				info.setAvatarUrl(at.ctaText);	
				info.setEmail(at.clickUrl);
				info.setRemark(at.impressionTrackingUrl);
	            items.add(info);
			}
        
        }
        return items;
    }
}
