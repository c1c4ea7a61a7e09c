/*
 * Shows a paged list of manga for the category named in the intent extras, with a popup for
 * choosing the hot, new or completed order. onCreate looks up the views, sets up the action bar
 * and the pull-to-refresh list, requests the first page in the hot order and builds the sort
 * popup. The notifyDataSetChanged and onRequestFailed overrides handle the results of those
 * requests. The page field is shared by the three request builders and both callbacks, and the
 * sort layout's tag records which of "HOT", "NEW" or "COM" is current.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.litesuits.a.b.a;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.base.to.ApplovinTO;
import com.evrivex.manga.view.business.util.AdManager;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.manga.activity.cartoonpicture.AdvertListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 类型Activity
 * 
 */
public class CategoriesDetailActivity extends BaseActivity {

	PullToRefreshListView listView;
	AdvertListAdapter mangaAdapter;
	PopupWindow sortPopup;
	private TextView hotText, newText, completedText;
	ImageView hotArrow, newArrow, completedArrow;
	private Bundle extras;
	private RelativeLayout loadingLayout;
	/**
	 * Page number placed in every request path, starting at 1. It goes back down by one in
	 * notifyDataSetChanged when a page comes back empty, and in onRequestFailed when it is above
	 * 1.
	 */
	int page = 1;

	/**
	 * These listener objects are built with a reference to this activity when the fields are
	 * initialised, before onCreate runs. They are attached to views later, in initListView,
	 * prepareActionBar and initCategoritesSortPopup.
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new CategoriesRefreshListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new CategoriesItemClickListener(this);
	private View.OnClickListener sortClickListener = new CategoriesSortClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initParams must run first because every later step reads listView, loadingLayout or
		// extras. prepareActionBar sets the "HOT" tag that initCategoritesSortPopup reads to pick
		// its visible arrow, so it must run before the popup is built.
		initParams();
		prepareActionBar();
		initListView();
		// The first page is always requested in the hot order, which matches the "HOT" tag set in
		// prepareActionBar.
		retrieveDataHot();
		initCategoritesSortPopup();

	}
	
	/**
	 * Builds the path from the application's manga path, the category title in the extras and the
	 * current page, then adds type=hot. For example, page 2 ends in "/2?type=hot". The title is
	 * read from extras without a null check.
	 */
	final void retrieveDataHot() {
		// Only a first-page request hides loadingLayout. notifyDataSetChanged makes it visible
		// again on every response.
		if (page == 1) {
			loadingLayout.setVisibility(View.GONE);
		}
		RetrieveDataService retrieveDataService = new RetrieveDataService(this);
		retrieveDataService.request("http://api.mangaapp.example/mangaapi/android/manga/searchByCategory" + BaseApplication.getInstance().getMangaPath() + "/" + extras.getString(ExtraKeys.titleKey) + "/" + page + "?type=hot");
	}

	/**
	 * Same path as retrieveDataHot, but the type parameter has an empty value.
	 */
	final void retrieveDataNew() {
		if (page == 1) {
			loadingLayout.setVisibility(View.GONE);
		}
		RetrieveDataService retrieveDataService = new RetrieveDataService(this);
		retrieveDataService.request("http://api.mangaapp.example/mangaapi/android/manga/searchByCategory" + BaseApplication.getInstance().getMangaPath() + "/" + extras.getString(ExtraKeys.titleKey) + "/" + page + "?type=");
		a.c("tag","urlhttp://api.mangaapp.example/mangaapi/android/manga/searchByCategory" + BaseApplication.getInstance().getMangaPath() + "/" + extras.getString(ExtraKeys.titleKey) + "/" + page + "?type=");
	}

	/**
	 * Keeps type=hot and adds status=completed to the query string.
	 */
	final void retrieveDataCompleted() {
		if (page == 1) {
			loadingLayout.setVisibility(View.GONE);
		}
		RetrieveDataService retrieveDataService = new RetrieveDataService(this);
		retrieveDataService.request("http://api.mangaapp.example/mangaapi/android/manga/searchByCategory" + BaseApplication.getInstance().getMangaPath() + "/" + extras.getString(ExtraKeys.titleKey) + "/" + page + "?type=hot&status=completed");
	}

	/**
	 * @category initialize
	 */
	private void initParams() {
		listView = (PullToRefreshListView) findViewById(R.id.categoriesDetailContent);
		loadingLayout = (RelativeLayout) findViewById(R.id.categoriesDetailMainPage);
		// Fills the inherited layoutInflater field. The popup builds its own inflater separately.
		layoutInflater = LayoutInflater.from(CategoriesDetailActivity.this);
		// extras is null when the intent carries none. prepareActionBar checks for this, but the
		// retrieve methods do not.
		extras = getIntent().getExtras();
	}

	/**
	 * @category prepare Action Bar
	 */
	@SuppressLint("DefaultLocale")
	private void prepareActionBar() {
		// With no extras, the title and the sort layout's visibility and listener are left
		// unchanged here.
		if (extras != null) {
			String name = extras.getString(ExtraKeys.nameKey);
			// The first letter is upper-cased, e.g. "action" becomes "Action". An empty name is
			// kept as it is, and a missing name throws on the null.
			name = name.isEmpty() ? name : new StringBuilder(String.valueOf(name.substring(0, 1).toUpperCase())).append(name.substring(1, name.length())).toString();
			setupActionBarRightIcon(true, false, false);
			setActionTile(name);
			// A category named "completed", in any letter case, hides the sort control and gets no
			// click listener.
			if (name.equalsIgnoreCase("completed")) {
				categoriesSortLayout.setVisibility(View.GONE);
			} else {
				categoriesSortLayout.setVisibility(View.VISIBLE);
				categoriesSortLayout.setOnClickListener(sortClickListener);
			}
		}
		// The tag is set even without extras, so initCategoritesSortPopup always finds "HOT" when
		// onCreate calls it.
		categoriesSortLayout.setTag("HOT");
	}

	/**
	 * @category 初始化ListView
	 */
	private void initListView() {
		mangaAdapter = new AdvertListAdapter(this);
		listView.setAdapter(mangaAdapter);
		listView.setOnItemClickListener(itemClickListener);
		// Only pulling from the end of the list triggers refreshListener. Pulling from the top
		// does nothing.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);
	}

	/**
	 * @category initialize Categorites Sort PopupWindow
	 */
	@SuppressLint("InflateParams")
	private void initCategoritesSortPopup() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View sortWindow = layoutInflater.inflate(R.layout.popupwindow_categories_sort, null);
		sortPopup = new PopupWindow(sortWindow, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sortPopup.setFocusable(true);
		hotText = (TextView) sortWindow.findViewById(R.id.categories_sort_hot);
		newText = (TextView) sortWindow.findViewById(R.id.categories_sort_new);
		completedText = (TextView) sortWindow.findViewById(R.id.categories_sort_com);
		hotArrow = (ImageView) sortWindow.findViewById(R.id.categories_sort_arrow1);
		newArrow = (ImageView) sortWindow.findViewById(R.id.categories_sort_arrow2);
		completedArrow = (ImageView) sortWindow.findViewById(R.id.categories_sort_arrow3);
		// Shows the arrow next to the current order and hides the other two. In onCreate's order
		// the tag is "HOT" at this point, so the hot arrow starts out visible.
		if (categoriesSortLayout.getTag().equals("HOT")) {
			hotArrow.setVisibility(View.VISIBLE);
			newArrow.setVisibility(View.INVISIBLE);
			completedArrow.setVisibility(View.INVISIBLE);
		} else if (categoriesSortLayout.getTag().equals("NEW")) {
			newArrow.setVisibility(View.VISIBLE);
			hotArrow.setVisibility(View.INVISIBLE);
			completedArrow.setVisibility(View.INVISIBLE);
		} else if (categoriesSortLayout.getTag().equals("COM")) {
			completedArrow.setVisibility(View.VISIBLE);
			newArrow.setVisibility(View.INVISIBLE);
			hotArrow.setVisibility(View.INVISIBLE);
		}
		// All three order labels share sortClickListener with the sort layout itself.
		hotText.setOnClickListener(sortClickListener);
		newText.setOnClickListener(sortClickListener);
		completedText.setOnClickListener(sortClickListener);
		// A PopupWindow needs a background drawable for outside touches to dismiss it, so the
		// transparent background and setOutsideTouchable work together.
		sortPopup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		sortPopup.setOutsideTouchable(true);
	}

	/**
	 * @category 清空适配器
	 */
	final void clearAdpter() {
		// The guard covers calls made before initListView has created the adapter.
		if (mangaAdapter != null) {
			mangaAdapter.clearItems();
		}
	}

	@Override
	public void notifyDataSetChanged(JsonTO dataTO, int currentTabIndex) {
		// Runs on every response, with or without data: the list container is shown and the
		// inherited loading icon is hidden.
		loadingLayout.setVisibility(View.VISIBLE);
		loadingIcon.setVisibility(View.GONE);
		List<JsonTO> dataList = dataTO.getChild();
		// A null or empty child list is treated as the end of the list. page goes back by one, for
		// example from 3 to 2, and the end-of-list toast is shown.
		if (dataList != null && !dataList.isEmpty()) {
			List<JsonTO> list = new ArrayList<JsonTO>();
			// The rows are copied into a new list so the ad row can be added without touching
			// dataTO's own child list.
			list.addAll(dataList);
			// append an AppLovin ad entry to the end of the page
			ApplovinTO applovinTO = AdManager.getApplovinListAd(CategoriesDetailActivity.this);
			if(applovinTO != null){
    			JsonTO jsonTO = new JsonTO();
    			jsonTO.setImageUrl(applovinTO.imageUrl);
    			jsonTO.setTitle(applovinTO.title);
    			jsonTO.setAuthor(applovinTO.ctaText);
    			// The type "applovin" marks this row as an ad. Whatever reads it must take the
    			// click URL from keyword, the impression URL from summary and the call-to-action
    			// text from author.
    			jsonTO.setType("applovin");
    			jsonTO.setKeyword(applovinTO.clickUrl);
    			jsonTO.setSummary(applovinTO.impressionTrackingUrl);
    			list.add(jsonTO);
			}
			mangaAdapter.setItems(list, page);
		} else {
			page--;
			ToastUtils.showLongToast(this, getResources().getString(R.string.end_of_list));
		}

		// Stops the pull-to-refresh indicator when this response came from a pull. Plain
		// first-page loads skip this step.
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onRequestFailed(String msg) {
		// A page that failed to load is rolled back, but page never drops below 1. So a failed
		// first page leaves page at 1.
		if (page > 1) {
			page--;
		}
		// The default message is shown only when no rows have loaded at all. Later failures keep
		// the rows already loaded.
		if (mangaAdapter.getCount() == 0) {
			defaultTextLayout.setVisibility(View.VISIBLE);
			defaultText.setVisibility(View.VISIBLE);
		}
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_categories_detail;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter can still be null here if onCreate stopped before initListView.
		if (mangaAdapter != null) {
			mangaAdapter.reset();
		}
	}

}
