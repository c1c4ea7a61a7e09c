/*
 * Shows another user's favorited books of one type in a grid, with subclasses choosing the type
 * through getBookType. The books come from the host OtherFavoritesActivity rather than from a
 * request: initList picks its manga or original list and hands it to the adapter. onResume
 * rebuilds the adapter and grid, restores the saved scroll position and reloads, while refresh
 * only reloads. Item clicks, scrolls and favorites changes go to separate listener objects that
 * hold this fragment and share its package-visible books and scroll fields.
 */
package com.evrivex.manga.view.business.module.userhome.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.favorites.adapter.FavoritesGridAdapter;
import com.evrivex.manga.view.business.module.favorites.ui.ActionCallback;
import com.evrivex.manga.view.business.module.favorites.fragment.FavoritesFragment;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.userhome.activity.OtherFavoritesActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for favorites fragments
 */
public abstract class OtherFavoritesFragment extends FavoritesFragment {
	
	GridView gridView;

	private TextView emptyText;
	
	List<BookTO> books = new ArrayList<BookTO>();
	
	/**
	 * firstVisible and visibleOffset are the grid position and pixel offset restored in
	 * initGridView; both start at 0, the top of the grid.
	 */
	int firstVisible = 0;
	
	int visibleOffset = 0;
	
	private FavoritesGridAdapter adapter;
	
	private OtherFavoritesActivity host;
	
	private ActionCallback favoritesObserver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.favorites_manga_fragment, null);
		this.inflater = inflater;
		initParams(view);
		return view;
	}
	
	/**
	 * Called when a Fragment is attached to an Activity. Keeps the host
	 * activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The hosting activity must be an OtherFavoritesActivity, or this cast throws
		// ClassCastException; initList reads both book lists from it.
		host = (OtherFavoritesActivity) activity;
	}
	
	/**
	 * Called when the fragment's parent Activity is created. Initializes the
	 * favorites change listener.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Built here, after onAttach has run, so the listener is created once host is already set.
		favoritesObserver = new OtherFavoritesChangeListener(this);
	}
	
	private void initParams(View view) {
		// The shared layout holds both a list and a grid; the list is hidden because only the grid
		// is used here.
		view.findViewById(R.id.favoritesMangaLV).setVisibility(View.GONE);
		gridView = (GridView)view.findViewById(R.id.favoritesMangaGV);
		emptyText	= (TextView)view.findViewById(R.id.emptyRecent);
		// A book type matching neither constant keeps the layout's own empty text.
		if (ExtraKeys.mangaType.equalsIgnoreCase(getBookType())) {
			emptyText.setText(getResources().getString(R.string.noFavoritedManga));
		} else if (ExtraKeys.originalType.equalsIgnoreCase(getBookType())) {
			emptyText.setText(getResources().getString(R.string.noFavoritedOriginalManga));
		}
		// The empty text starts hidden; retrieveData shows it once the list proves empty.
		emptyText.setVisibility(View.GONE);
	}
	
	@SuppressLint("NewApi")
	private void initGridView() {
		// A new adapter is made on each resume around the current books; retrieveData then calls
		// initList, which passes the host's list to it through setBooks.
		adapter = new FavoritesGridAdapter(books, this.getActivity());
		FavoritesGridAdapter.placeholder();
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setAdapter(adapter);
		gridView.setVisibility(View.VISIBLE);
		// Only above API level 11 is the scroll position restored and the scroll listener
		// attached; on older versions the grid opens at the top.
		if (Build.VERSION.SDK_INT > 11) {
			gridView.smoothScrollToPositionFromTop(firstVisible, visibleOffset);
			gridView.setSelection(firstVisible);
			gridView.setOnScrollListener(new OtherFavoritesScrollListener(this));
		}
	}

	/**
	 * Field initializers run at construction, so this listener exists before onResume uses it,
	 * even though it is declared below initGridView.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new OtherFavoritesItemClickListener(this);
	
	/**
	 * Loads the favorites list from the host activity
	 */
	@SuppressLint("DefaultLocale")
	final void retrieveData() {
		initList();
		// A null list is treated like an empty one: both show the empty text.
		if (books != null && books.size() > 0) {
			emptyText.setVisibility(View.GONE);
		} else {
			emptyText.setVisibility(View.VISIBLE);
		}
	}
	
	public void initList() {
		// A type matching neither constant leaves books unchanged. Before the first onResume,
		// adapter is still null, so the list is only stored in books.
		if (ExtraKeys.mangaType.equalsIgnoreCase(getBookType())) {
			books = host.getFavoritesMangaList();
		} else if (ExtraKeys.originalType.equalsIgnoreCase(getBookType())){
			books = host.getFavoritesOriginalList();
		}
		if (adapter != null) {
		    adapter.setBooks(books);
		}
	}
	
	/**
	 * Called when the host Activity is created or restored and the fragment is
	 * made visible.
	 */
	@Override
	public void onResume() {
		super.onResume();

		initGridView();
		retrieveData();
	}
	
	/**
	 * Refresh page
	 */
	@Override
	public void refresh() {
		// Runs the base refresh first, then re-reads the host's list without rebuilding the grid
		// or adapter.
		super.refresh();

		retrieveData();
	}

	// Returns the book type
	protected abstract String getBookType();

}
