/*
 * Shows favorited manga from the local repository as a list or a grid, ordered by the saved
 * favorites sort preference. The starting mode comes from the list-view preference. onCreateView
 * only finds views and onActivityCreated builds the action callback. onResume builds the chosen
 * view and then loads data, so the callback is ready before the list adapter receives it. Each
 * init method clears the other mode's adapter, so initList only pushes books to the adapter on
 * screen. changeView switches modes at runtime.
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
import com.evrivex.manga.view.business.module.favorites.adapter.FavoritesGridAdapter;
import com.evrivex.manga.view.business.module.favorites.adapter.MangaListAdapter;
import com.evrivex.manga.view.business.module.favorites.ui.ActionCallback;
import com.evrivex.manga.view.business.module.favorites.repository.BookRepository;
import com.evrivex.manga.view.business.module.favorites.repository.impl.FavoriteBookRepository;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.util.BadgeUtil;
import com.evrivex.manga.view.business.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

/** 收藏 漫画
 *
 */
public class FavoritesMangaFrament extends FavoritesFragment {

	ListView listView;
	GridView gridView;

	private BookRepository favoriteDao;
	private MangaListAdapter listAdapter;
	private FavoritesGridAdapter gridAdapter;
	private TextView emptyView;

	List<BookTO> bookList = new ArrayList<BookTO>(); // 本地书籍列表

	private boolean listMode;

	ActionCallback callback;

	int firstVisiblePosition, topOffset;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// PrefsUtils returns an Object that is cast to Boolean. The default is false, so an unset
		// preference starts in grid mode.
		listMode = (Boolean) PrefsUtils.getDefault(context, PreferenceKeys.listViewKey, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.favorites_manga_fragment, null);
		this.initParams(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created after onCreateView and before onResume, which hands it to the list adapter.
		callback = new MangaRefreshCallback(this);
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
		emptyView.setText(getResources().getString(R.string.noFavoritedManga));
		emptyView.setVisibility(View.GONE);
		favoriteDao = new FavoriteBookRepository(getActivity());
	}

	/**
	 * 初始化列表适配器
	 */
	private void initListView() {
		// Dropping the grid adapter means initList updates only the list adapter while the list is
		// shown.
		gridAdapter = null;
		listAdapter = new MangaListAdapter(bookList, getActivity());
		listAdapter.setActionListener(callback);
		gridView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(new MangaItemLongClickDialogListener(this)); // 设置长按点击事件
		// firstVisiblePosition and topOffset start at 0 and are package fields, so other classes
		// here can set them for restoring.
		listView.setSelectionFromTop(firstVisiblePosition, topOffset);
	}

	int gridPosition = 0, gridTop = 0;

	/**
	 * 初始化网格视图并加入适配器
	 */
	@SuppressLint("NewApi")
	private void initGridView() {
		// Dropping the list adapter means initList updates only the grid adapter while the grid is
		// shown.
		listAdapter = null;
		gridAdapter = new FavoritesGridAdapter(bookList, getActivity());
		FavoritesGridAdapter.placeholder();
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setOnItemLongClickListener(new MangaItemLongClickShowListener(this)); // 设置长按点击事件
		gridView.setAdapter(gridAdapter);
		gridView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		// Above HONEYCOMB, the grid scrolls back to gridPosition and gridTop, both starting at 0,
		// and gets a scroll listener. Older versions skip both.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			gridView.smoothScrollToPositionFromTop(gridPosition, gridTop);
			gridView.setSelection(gridPosition);
			gridView.setOnScrollListener(new MangaScrollStateListener(this)); // 当前view滾動位置變化監聽
		}
	}

	/**
	 * 条目点击监听
	 */
	private AdapterView.OnItemClickListener itemClickListener = new MangaItemClickListener(this);

	/**
	 * 显示对话框
	 * 
	 * @param position
	 *            int
	 */
	final void showDialog(int position) {
		// position must index the current bookList, or get throws. The dialog receives the book
		// and this fragment through MangaDialogConfirmListener.
		DownloadAlertDialog dialog = new DownloadAlertDialog(activity, bookList.get(position));
		dialog.setActionListener(new MangaDialogConfirmListener(this));
		dialog.chaptersView.setVisibility(View.VISIBLE);
		dialog.titleDivider.setVisibility(View.VISIBLE);
		// Unlike the fiction dialog, manga also shows the download view and chapters divider, so
		// all six sections are visible.
		dialog.downloadView.setVisibility(View.VISIBLE);
		dialog.chaptersDivider.setVisibility(View.VISIBLE);
		dialog.deleteView.setVisibility(View.VISIBLE);
		dialog.downloadDivider.setVisibility(View.VISIBLE);
	}

	/**
	 * 数据检索
	 */
	@SuppressLint("DefaultLocale")
	final void retrieveData() {
		// initList replaces bookList, so the empty check below sees the fresh result. A null
		// result also shows the empty text.
		initList();
		// 判断是否显示 “无收藏”的字样
		if (bookList != null && bookList.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	public void initList() {
		// The sort preference is read as an Integer. When it is unset, the resource id
		// R.string.favorites_sort_atoz is the default sort code handed to BadgeUtil.
		int sortType = (Integer) PrefsUtils.getDefault(context, PreferenceKeys.favoritesSortKey, R.string.favorites_sort_atoz);
		bookList = BadgeUtil.loadSortedBooks(favoriteDao, ExtraKeys.mangaType, sortType);
		if (listAdapter != null)
			listAdapter.setBooks(bookList);

		if (gridAdapter != null) {
			gridAdapter.setBooks(bookList);
		}
	}

	/**
	 * For example, changeView(true) builds the grid and sets listMode false, so a later onResume
	 * rebuilds the grid. The preference itself is not written here.
	 */
	public void changeView(boolean isgridGlobalModeOn) {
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
		// Runs on each return to the foreground, so the active view's adapter is rebuilt and books
		// are reloaded every time.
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
