/*
 * A paged popular-manga list that loads more when pulled from the end. The page counter starts at
 * 1. retrieveData requests page 1 with a cache key and later pages with "/page" appended, or shows
 * the retry prompt when offline. notifyDataSetChanged copies each page, appends an ad row when
 * AdManager returns one, and hands the items to the adapter with the page number; an empty page
 * rolls the counter back and toasts the end of the list. On the first success after more than one
 * recorded entry, the popular page offers a one-time share prompt. Failures also roll the page
 * back and show the retry prompt only while the list is empty.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.base.to.ApplovinTO;
import com.evrivex.manga.view.business.cache.keys.CacheKeys;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.module.manga.activity.cartoonpicture.PopListAdapter;
import com.evrivex.manga.view.business.util.AdManager;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.custom.share.CustomSharePanel;
import com.evrivex.manga.view.custom.share.ShareContent;
import com.evrivex.manga.view.dataanalyse.MessageAgent;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.util.LocalStore;

import java.util.ArrayList;
import java.util.List;

/*********************************************************************
 * @File name :   MangaPopularFragment.java
 * @Description : 热门页面Fragment
 **********************************************************************/
public class MangaPopularFragment extends BaseFragment{		
	PopListAdapter popularAdapter;
	///上拉到底部
	PullToRefreshListView pullToRefreshList;
	private RelativeLayout mainPage;
	/**
	 * Pairs with PULL_FROM_END mode set in onCreateView, so only pulling past the bottom fires
	 * this listener.
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new MangaPopularRefreshListener(this);
	// 当前分页index，默认从第一页开始
	int page = 1;
	////no traffic util
	LinearLayout networkPromptView;
	private Button refreshButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.manga_pop_fragment, container,
				false);
		this.inflater = inflater;
		pullToRefreshList = (PullToRefreshListView) view.findViewById(R.id.mangaPopLV);
		mainPage = (RelativeLayout)view.findViewById(R.id.mangaPopMainPage);
		
		// 网络重试
		networkPromptView = (LinearLayout) view.findViewById(R.id.default_network_prompt_view);
		refreshButton = (Button) networkPromptView.findViewById(R.id.default_network_prompt_refresh_btn);
		// The retry button calls back into this fragment, which holds the page counter and
		// retrieveData.
		refreshButton.setOnClickListener(new MangaPopularRetryClickListener(this));
		
		popularAdapter = new PopListAdapter(getActivity());

		pullToRefreshList.setAdapter(popularAdapter);
		// itemClickListener is a field declared further down; it is initialised before
		// onCreateView runs, because field initialisers run at construction.
		pullToRefreshList.setOnItemClickListener(itemClickListener);
		pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshList.setOnRefreshListener(refreshListener);
		retrieveData();
		MessageAgent.reportAction(context, "page", "popular", 1, "read");
		return view;
	}

	// 获取数据
	final void retrieveData() {
		// ////no traffic util
		if (NetworkUtil.isNetworkAvailable(activity)
				&& !LocalStore.statusRequestFailed) {
			// 先加载缓存数据
			if (page==1) {
				// The main page stays hidden during the first load; notifyDataSetChanged or a
				// failure with an empty adapter makes it visible again.
				mainPage.setVisibility(View.GONE);
				String url = BaseApplication.getInstance().getMangaPath();
				url = "http://api.manga.example/mangaapi/android/manga/hotManga" + url;
				// Page 1 is cached under MANGA_POP, with TRUE_VALUE passed alongside the key.
				new RetrieveDataService(this).request(url, "0",CacheKeys.MANGA_POP,CacheKeys.TRUE_VALUE);
			} else {
				String url = BaseApplication.getInstance().getMangaPath();
				// Later pages get the page number as a path suffix; page 3 requests hotManga plus
				// the manga path plus "/3". These requests carry no cache key.
				url = "http://api.manga.example/mangaapi/android/manga/hotManga" + url
						+ "/" + page;
				new RetrieveDataService(this).request(url, "0");
			}

		} else {
			// ////no traffic util
			networkPromptView.setVisibility(View.VISIBLE);
			// ////loading
			pullToRefreshList.setVisibility(View.GONE);
			// In the offline branch the list is hidden and the retry prompt shown, without
			// changing page.
			activity.loadingIcon.setVisibility(View.GONE);
		}

	}
	///提示用户是否分享APP
	Dialog alertDialog;
	/**
	 * 网络请求返回的数据
	 * 
	 * @see com.evrivex.manga.view.business.base.fragment.BaseFragment#notifyDataSetChanged(com
	 *      .evrivex.manga.view.business.common.to.JsonTO, int)
	 */
	@Override
	public void notifyDataSetChanged(JsonTO resultTo,int responseId) {
		// A null result goes through the failure path, which also rolls page back when it is above
		// 1.
		if(resultTo == null){
			this.onRequestFailed("");
			return;
		}
		List<JsonTO> cachelistTos = resultTo.getChild();
		if (cachelistTos!=null && !cachelistTos.isEmpty()) {
			// The server list is copied so that appending the ad row leaves the response's child
			// list untouched.
			List<JsonTO> listTos = new ArrayList<JsonTO>();
			listTos.addAll(cachelistTos);
			ApplovinTO at=AdManager.getApplovinListAd(context);
			if(at!=null){
				// The ad is stored in a JsonTO: ctaText goes in author, clickUrl in keyword,
				// impressionTrackingUrl in summary, and the type "applovin" marks the row.
				JsonTO extJsonTo = new JsonTO();
				extJsonTo.setImageUrl(at.imageUrl);
				extJsonTo.setTitle(at.title);
				extJsonTo.setAuthor(at.ctaText);
				extJsonTo.setType("applovin");
				extJsonTo.setKeyword(at.clickUrl);
				extJsonTo.setSummary(at.impressionTrackingUrl);
				listTos.add(extJsonTo);
			}
			// The current page is passed with the items so the adapter knows which page they
			// belong to.
			popularAdapter.setItems(listTos, page);
		} else {
			// 已经到达最后一页，page减一
			page--;
			// An empty page has already lowered page by one, so page 4 coming back empty leaves
			// page at 3, the last page that returned items.
			ToastUtils.showLongToast(activity, getResources().getString(R.string.end_of_list));
		}

		// ////no traffic util
		mainPage.setVisibility(View.VISIBLE);
		networkPromptView.setVisibility(View.GONE);
		// ////loading
		pullToRefreshList.setVisibility(View.VISIBLE);
		activity.loadingIcon.setVisibility(View.GONE);
		// onRefreshComplete is called only while a pull is in progress, which releases the pull
		// footer after a page load.
		if (pullToRefreshList.isRefreshing()) {
			pullToRefreshList.onRefreshComplete();
		}
		//阅读次数大于1且尚未提示过时，提示分享
		boolean isShowDialog = (Boolean)PrefsUtils.getDefault(activity, PreferenceKeys.popupShareShowKey,true);
		int read_count =(Integer)PrefsUtils.getDefault(activity,PreferenceKeys.enterCountKey, 0);
		if(read_count>1 && isShowDialog){
			try {
				// The flag is cleared only after the dialog shows without throwing; any Throwable
				// is swallowed and leaves the flag set, so the prompt is tried again on the next
				// success.
				showIsShareDialog();
				PrefsUtils.putDefault(activity,PreferenceKeys.popupShareShowKey, false);
			} catch (Throwable e) {}
		}
	}

	// 网络请求失败
	
	@Override
	public void onRequestFailed(String responses) {
		// 显示重试界面
		if (page > 1) {
			// The increment for the failed page is undone; page 1 is never lowered below 1.
			page--;
		}
		// The retry prompt replaces the list only when nothing has loaded yet, so a failed later
		// page keeps the rows already shown.
		if (popularAdapter.getCount() == 0) {
			mainPage.setVisibility(View.VISIBLE);
			networkPromptView.setVisibility(View.VISIBLE);
			///loading
			pullToRefreshList.setVisibility(View.GONE);
			activity.loadingIcon.setVisibility(View.GONE);
		}
		
		if (pullToRefreshList.isRefreshing()) {
			pullToRefreshList.onRefreshComplete();
		}
	}
	
	/**
	 * Both dialog buttons share this single listener, so it must tell them apart by the view it
	 * receives.
	 */
	private View.OnClickListener dialogClickListener = new MangaPopularDialogClickListener(this);
	@SuppressLint("InflateParams")
	private void showIsShareDialog() {
		LayoutInflater factory = LayoutInflater.from(activity);                
        final View textEntryView = factory.inflate(R.layout.alert_dialog, null);
		TextView dTitle = (TextView) textEntryView.findViewById(R.id.alertDialogTitle);
		TextView dContent = (TextView) textEntryView.findViewById(R.id.alertDialogcontent);
		TextView dNo = (TextView) textEntryView.findViewById(R.id.alertDialogNo);
		TextView dYes =(TextView) textEntryView.findViewById(R.id.alertDialogYes);
		dTitle.setText(getString(R.string.share_app));
		dContent.setText(getString(R.string.share_dialog_content));
		dNo.setText(getString(R.string.dialogNegativeButton));
		dYes.setText(getString(R.string.share_name));
		dNo.setOnClickListener(dialogClickListener);
		dYes.setOnClickListener(dialogClickListener);
		// alertDialog is kept in a field so code outside this method, such as the dialog listener,
		// can reach the shown dialog.
		alertDialog = new Dialog(activity,R.style.dialog);
		alertDialog.setContentView(textEntryView);
		alertDialog.show();
		alertDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Builds a link-mode share panel from string resources and shows it; it is package-private so
	 * other classes in this package can trigger it.
	 */
	final void share(){
		ShareContent sc = new ShareContent();
		sc.setPanelMode(com.evrivex.manga.view.custom.share.ShareContent.SharePanelMode.Normal);
		sc.setContentMode(com.evrivex.manga.view.custom.share.ShareContent.ShareContentMode.link);
		sc.setLinkUrl(getString(R.string.share_app_content_title));
		sc.setImagePath(getString(R.string.share_app_content_description));
		sc.setShareText(getString(R.string.share_app_content_url));
		sc.setShareTitle(getString(R.string.share_app_imageurl_icon));
		CustomSharePanel sharePanel = new CustomSharePanel(activity,activity,sc,R.string.share_app,null);
		sharePanel.show();
	}

	private AdapterView.OnItemClickListener itemClickListener = new MangaPopularItemClickListener(this);
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter is reset on destroy, guarded because onDestroy can run without onCreateView
		// having created it.
		if(this.popularAdapter!=null)popularAdapter.reset();
	}
	
}
