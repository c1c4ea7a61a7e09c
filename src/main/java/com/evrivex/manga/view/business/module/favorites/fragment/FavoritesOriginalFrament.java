/*
 * Shows locally stored original favorites as a list or a grid, ordered by the favorites sort
 * preference, with the start mode read from the list-view preference. onCreateView finds views,
 * onActivityCreated builds the callback, and onResume builds the current mode and loads data.
 * Building one mode clears the other adapter, so initList feeds only the visible one. changeView
 * switches modes and stores the inverse flag, so the next onResume keeps the chosen mode.
 * Long-press listeners and showDialog share bookList and the package-private fields here.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.module.favorites.adapter.FavoritesGridCompactAdapter;
import com.evrivex.manga.view.business.module.favorites.adapter.FavoritesListAdapter;
import com.evrivex.manga.view.business.module.favorites.ui.ActionCallback;
import com.evrivex.manga.view.business.module.favorites.repository.BookRepository;
import com.evrivex.manga.view.business.module.favorites.repository.impl.FavoriteBookRepository;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.util.BadgeUtil;
import com.evrivex.manga.view.business.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

/** 收藏 原创
 *
 */
public class FavoritesOriginalFrament extends FavoritesFragment {

	private ListView listView;
	GridView gridView;

	private BookRepository favoriteDao;
	private FavoritesListAdapter listAdapter;
	private FavoritesGridCompactAdapter gridAdapter;
	private TextView emptyView;

	private int firstVisiblePosition, topOffset;

	List<BookTO> bookList = new ArrayList<BookTO>(); // 本地书籍列表
	private boolean listMode;

	ActionCallback callback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stored value is cast to Boolean with a default of false, so an unset preference
		// starts in grid mode.
		listMode = (Boolean) PrefsUtils.getDefault(context, PreferenceKeys.listViewKey, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.favorites_manga_fragment, null);
		// Saved into the inflater field inherited from the base fragment.
		this.inflater = inflater;
		initParams(rootView);
		return rootView;
	}

	/**
	 * 初始化
	 * 
	 * @param view
	 *            View
	 */
	private void initParams(View view) {
		listView = (ListView) view.findViewById(R.id.favoritesMangaLV);
		gridView = (GridView) view.findViewById(R.id.favoritesMangaGV);
		emptyView = (TextView) view.findViewById(R.id.emptyRecent);
		emptyView.setText(getResources().getString(R.string.noFavoritedOriginalManga));
		emptyView.setVisibility(View.GONE);
		favoriteDao = new FavoriteBookRepository(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Built after onCreateView and before onResume, which passes it to the list adapter as its
		// delete listener.
		callback = new OriginalRefreshCallback(this);
	}

	/**
	 * 初始化列表适配器
	 */
	private void initListView() {
		// Clearing the grid adapter means a later initList updates only the list adapter.
		gridAdapter = null;
		listAdapter = new FavoritesListAdapter(bookList, getActivity());
		// The list adapter here takes the callback as a delete listener rather than an action
		// listener.
		listAdapter.setDeleteListener(callback);
		gridView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(new OriginalLongClickDialogListener(this)); // 设置长按点击事件
		listView.setSelectionFromTop(firstVisiblePosition, topOffset);
	}

	int gridPosition = 0, gridTop = 0;

	/**
	 * 初始化网格视图并加入适配器
	 */
	private void initGridView() {
		// Clearing the list adapter means a later initList updates only the grid adapter.
		listAdapter = null;
		gridAdapter = new FavoritesGridCompactAdapter(bookList, getActivity());
		FavoritesGridCompactAdapter.placeholder();
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemLongClickListener(new OriginalLongClickShowListener(this)); // 设置长按点击事件
		gridView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		// Above HONEYCOMB, the grid scrolls back to gridPosition and gridTop, both starting at 0,
		// and gets a scroll listener. Older versions keep the grid's default position.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			gridView.smoothScrollToPositionFromTop(gridPosition, gridTop);
			gridView.setSelection(gridPosition);
			gridView.setOnScrollListener(new OriginalScrollStateListener(this)); // 当前view滾動位置變化監聽
		}
	}

	/**
	 * 条目点击监听
	 */
	private AdapterView.OnItemClickListener itemClickListener = new OriginalItemClickListener(this);

	/**
	 * 显示对话框
	 * 
	 * @param position
	 *            int
	 */
	final void showDialog(int position) {
		// position must be a valid index into the current bookList, or get throws. Confirmations
		// go to OriginalDialogConfirmListener.
		DownloadAlertDialog dialog = new DownloadAlertDialog(activity, bookList.get(position));
		dialog.setActionListener(new OriginalDialogConfirmListener(this));
		// All six sections are made visible, including the download view and chapters divider.
		dialog.chaptersView.setVisibility(View.VISIBLE);
		dialog.titleDivider.setVisibility(View.VISIBLE);
		dialog.downloadView.setVisibility(View.VISIBLE);
		dialog.chaptersDivider.setVisibility(View.VISIBLE);
		dialog.deleteView.setVisibility(View.VISIBLE);
		dialog.downloadDivider.setVisibility(View.VISIBLE);
	}

	/**
	 * 检索收藏原创本地数据库
	 */
	@SuppressLint("DefaultLocale")
	final void retrieveData() {
		// initList replaces bookList first, so the empty check sees the new result. A null result
		// also shows the empty text.
		initList();
		// 判断是否显示 “无收藏” 的字样
		if (bookList != null && bookList.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	public void initList() {
		// The stored sort value is read as an Integer. When it is unset, the resource id
		// R.string.favorites_sort_atoz is used as the default sort code.
		int sortType = (Integer) PrefsUtils.getDefault(context, PreferenceKeys.favoritesSortKey, R.string.favorites_sort_atoz);
		bookList = BadgeUtil.loadSortedBooks(favoriteDao, ExtraKeys.originalType, sortType);
		if (listAdapter != null)
			listAdapter.setBooks(bookList);

		if (gridAdapter != null) {
			gridAdapter.setBooks(bookList);
		}
	}

	public void changeView(boolean isgridGlobalModeOn) {
		// This value is replaced before anything reads it. After the call, listMode is the inverse
		// of the argument: changeView(false) shows the list and leaves listMode true, so onResume
		// rebuilds the list.
		this.listMode = isgridGlobalModeOn;
		if (isgridGlobalModeOn) {
			this.initGridView();
		} else {
			this.initListView();
		}
		this.listMode = !isgridGlobalModeOn;
		this.retrieveData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the foreground, rebuilding the active view's adapter and
		// reloading books.
		if (listMode) {
			this.initListView();
		} else {
			this.initGridView();
		}
		this.retrieveData();
	}

	@Override
	public void refresh() {
		// Overrides the empty base hook, so callers holding a FavoritesFragment can reload this
		// list.
		super.refresh();
		retrieveData();
	}

}
