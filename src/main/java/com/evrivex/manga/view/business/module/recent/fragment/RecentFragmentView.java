/*
 * Lists recently read books of one type, where each subclass supplies that type through
 * getBookType. onCreateView inflates the layout and creates the repository. Each onResume then
 * builds a new adapter, attaches the click and refresh listeners, and reloads from the repository.
 * The item list is shared by reference with the adapter and the click listener.
 */
package com.evrivex.manga.view.business.module.recent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.recent.adapter.RecentAdapter;
import com.evrivex.manga.view.business.module.recent.repository.RecentRepository;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;

import java.util.ArrayList;
import java.util.List;

public abstract class RecentFragmentView extends BaseFragment {

	/**
	 * Package-private so RecentItemClickListener can map a tapped position to its entry.
	 * retrieveData reassigns it on every reload.
	 */
	List<RecentTO> recentItems = new ArrayList<RecentTO>();
	private ListView listView;
	private TextView emptyView;
	private RecentAdapter adapter;
	private RecentRepository repository;
    private AdapterView.OnItemClickListener itemClickListener = new RecentItemClickListener(this);

    /**
     * create view when fragment created
     *
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState savedInstanceState
     * @return View
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.recent_manga_fragment, null);
		initParams(view);
		return view;
	}

    /**
     * init params
     * @param view view
     */
	private void initParams(View view) {
		listView = (ListView) view.findViewById(R.id.recentMangaLV);
		emptyView = (TextView) view.findViewById(R.id.emptyRecent);
		emptyView.setVisibility(View.GONE);
		repository = new RecentRepository(getActivity());
	}

    /**
     * init list view
     */
	private void initListView() {
		adapter = new RecentAdapter(recentItems, getActivity());
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);
        adapter.setFavoritesListener(new RecentRefreshListener(this));
	}

    /**
     * get recent data
     */
	final void retrieveData() {
		// The same reference goes to the adapter, so a tapped position in the list matches the row
		// shown on screen.
		recentItems = repository.getByType(getBookType());
		adapter.setItems(recentItems);
		if (recentItems == null || recentItems.size() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
			// The empty message depends on the type. A type that matches none of the three keeps
			// whatever text the view already had.
			if (getBookType().equals(ExtraKeys.mangaType)) {
				emptyView.setText(getString(R.string.noRecentedManga));
			} else if (getBookType().equals(ExtraKeys.originalType)) {
				emptyView.setText(getString(R.string.noRecentedOriginalManga));
			} else if (getBookType().equals(ExtraKeys.fictionType)) {
				emptyView.setText(getString(R.string.noRecentedFiction));
			}
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

    /**
     * resume this fragment
     */
	@Override
    public void onResume() {
		super.onResume();
		// The adapter must exist before retrieveData, because retrieveData calls setItems on it. A
		// fresh adapter is built on every resume.
		initListView();
		retrieveData();
	}

    /**
     * return recent type
     * @return recent type
     */
    protected abstract String getBookType();

}
