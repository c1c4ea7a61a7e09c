/*
 * Shows favorited fiction from the local repository as either a list or a grid, sorted by the
 * saved favorites sort preference. The starting mode comes from the "isListView" argument that
 * newInstance stores. onCreateView only finds views and onActivityCreated builds the action
 * callback. onResume then builds the chosen view and loads the data, so the callback exists before
 * any adapter receives it. changeView switches modes at runtime and records the choice so the next
 * onResume rebuilds the same mode.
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
import com.evrivex.manga.view.business.module.favorites.adapter.MangaGridAdapter;
import com.evrivex.manga.view.business.module.favorites.adapter.MangaRelatedListAdapter;
import com.evrivex.manga.view.business.module.favorites.ui.ActionCallback;
import com.evrivex.manga.view.business.module.favorites.repository.BookRepository;
import com.evrivex.manga.view.business.module.favorites.repository.impl.FavoriteBookRepository;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.util.BadgeUtil;
import com.evrivex.manga.view.business.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏 小说
 *
 */
public class FavoritesFictionFrament extends FavoritesFragment {

	ListView listView;
	GridView gridView;

	private BookRepository favoriteDao;
	private MangaRelatedListAdapter listAdapter;
	private MangaGridAdapter gridAdapter;
	private TextView emptyView;

	List<BookTO> bookList = new ArrayList<BookTO>(); // 本地书籍列表
	
	/**
	 * True selects the list and false the grid. It defaults to false when no arguments are set.
	 */
	private boolean listMode;

	ActionCallback callback;

	int firstVisiblePosition, topOffset;

	/**
	 * Fragment arguments survive re-creation by the system, so the mode is stored there and read
	 * back in onCreate.
	 */
	public static FavoritesFictionFrament newInstance(boolean isListView) {
		FavoritesFictionFrament f = new FavoritesFictionFrament();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isListView", isListView);
		f.setArguments(bundle);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listMode = false;
		Bundle bundle = getArguments();
		if (bundle != null) {
			listMode= bundle.getBoolean("isListView", false);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.favorites_manga_fragment, null);
		// Saved into the inflater field inherited from the base fragment.
		this.inflater = inflater;
		this.initParams(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		callback = new FictionRefreshCallback(this);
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
		emptyView.setText(getResources().getString(R.string.noFavoritedFiction));
		emptyView.setVisibility(View.GONE);
		favoriteDao = new FavoriteBookRepository(getActivity());
	}

	/**
	 * 初始化列表视图
	 */
	private void initListView() {
		// A new adapter wrapping the current bookList is made on every call.
		listAdapter = new MangaRelatedListAdapter(bookList, getActivity());
		listAdapter.setActionListener(callback);
		gridView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(new FictionLongClickDialogListener(this));
		listView.setSelectionFromTop(firstVisiblePosition, topOffset);
	}

	/**
	 * Both start at 0, so the first grid build starts at the top.
	 */
	int gridPosition = 0, gridTop = 0;

	/**
	 * 初始化网格视图
	 */
	private void initGridView() {
		gridAdapter = new MangaGridAdapter(bookList, getActivity());
		MangaGridAdapter.noOp();
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setOnItemLongClickListener(new FictionLongClickShowListener(this));
		gridView.setAdapter(gridAdapter);
		gridView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		// Scroll restoring and the scroll listener are set only on versions above HONEYCOMB. Older
		// devices show the grid at its default position.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			gridView.smoothScrollToPositionFromTop(gridPosition, gridTop);
			gridView.setSelection(gridPosition);
			gridView.setOnScrollListener(new FictionScrollStateListener(this));
		}
	}

	/**
	 * 点击条目
	 */
	private AdapterView.OnItemClickListener itemClickListener = new FictionItemClickListener(this);

	/**
	 * 显示对话框
	 * 
	 * @param position
	 *            int 位置
	 */
	final void showDialog(int position) {
		// position must index the current bookList, or get throws. Here the chapters, title
		// divider, delete and download divider sections are made visible, and confirmations go to
		// FictionDialogConfirmListener.
		DownloadAlertDialog dialog = new DownloadAlertDialog(activity, bookList.get(position));
		dialog.setActionListener(new FictionDialogConfirmListener(this));
		dialog.chaptersView.setVisibility(View.VISIBLE);
		dialog.titleDivider.setVisibility(View.VISIBLE);
		dialog.deleteView.setVisibility(View.VISIBLE);
		dialog.downloadDivider.setVisibility(View.VISIBLE);
	}

	/**
	 * 数据检索
	 */
	@SuppressLint("DefaultLocale")
	final void retrieveData() {
		// initList replaces bookList, so the check below sees the fresh result. A null result also
		// shows the empty text.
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
		// R.string.favorites_sort_atoz serves as the default sort code.
		int sortType = (Integer) PrefsUtils.getDefault(context, PreferenceKeys.favoritesSortKey, R.string.favorites_sort_atoz);
		bookList = BadgeUtil.loadSortedBooks(favoriteDao, ExtraKeys.fictionType, sortType);
		// Every adapter built so far receives the new list. Neither init method clears the other
		// adapter, so after a mode switch both can be updated.
		if (listAdapter != null)
			listAdapter.setBooks(bookList);

		if (gridAdapter != null)
			gridAdapter.setBooks(bookList);
	}

	public void changeView(boolean isgridGlobalModeOn) {
		// Overwritten before anything reads it. The stored value is the inverse of the argument:
		// changeView(true) shows the grid and leaves listMode false, so onResume rebuilds the
		// grid.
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
		// Runs on every return to the foreground, so the active view's adapter is recreated and
		// the data is reloaded each time.
		if (listMode) {
			this.initListView();
		} else {
			this.initGridView();
		}
		this.retrieveData();
	}

	@Override
	public void refresh() {
		super.refresh();
		retrieveData();
	}
	
}
