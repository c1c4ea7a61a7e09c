/*
 * Shows the locally stored favorite community topics in a single list, newest ID first.
 * onCreateView finds the views, builds the adapter and listeners once, then queries the
 * repository. Taps and adapter events both go through package classes that save the scroll
 * position into firstVisiblePosition and topOffset and start the detail screen with request code
 * 1. When that screen returns, onActivityResult reapplies listeners and the saved scroll position,
 * then reloads the list from the repository.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.config.AppConstants;
import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.community.util.EmojiManager;
import com.evrivex.manga.view.business.module.favorites.adapter.CommunityTopicAdapter;
import com.evrivex.manga.view.business.module.favorites.repository.BookRepository;
import com.evrivex.manga.view.business.module.favorites.repository.impl.FavoriteBookRepository;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;

import java.util.ArrayList;
import java.util.List;

/** 收藏 社区
 *
 */
public class FavoritesCommunityFrament extends FavoritesFragment {

	ListView        listView;
	CommunityTopicAdapter adapter;
	private BookRepository favoriteDao;
	private TextView emptyView;

	/**
	 * Replaced by each query result. The listener classes read it through the fragment at tap
	 * time, so they index the list that was loaded last.
	 */
	List<BookTO> bookList = new ArrayList<BookTO>(); //本地书籍列表
	long lastClickTime = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView=inflater.inflate(R.layout.favorites_community_fragment, null);
		this.initParams(rootView);
		this.initListView();
		this.retrieveData();
		return rootView;
	}
	
	/**
	 * 初始化
	 * @param view View
	 */
	private void initParams(View view){
		listView = (ListView) view.findViewById(R.id.lv_favorites_community);
		emptyView = (TextView) view.findViewById(R.id.emptyRecent);
		emptyView.setVisibility(View.GONE);
		favoriteDao = new FavoriteBookRepository(getActivity());
	}
	
	/**
	 * 初始化列表适配器
	 */
	private void initListView(){
		
		if(EmojiManager.getInstance().pages.size() == 0){
    		EmojiManager.getInstance().loadEmojiPages(getActivity());
		}
		
		// The adapter is created once per fragment instance. A later initListView call after
		// returning from the detail screen keeps it and only reapplies listeners and scroll
		// position.
		if (adapter == null) {
			adapter = new CommunityTopicAdapter(getActivity(), bookList);
			adapter.setItemActionListener(callback);
			adapter.setActionListener(new CommunityRefreshCallback(this));
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(new CommunityItemLongClickListener(this));
		listView.setSelectionFromTop(firstVisiblePosition, topOffset);
	}
	
	/**
	 * Written by CommunityItemClickListener and CommunityEventCallback just before leaving for the
	 * detail screen. Both start at 0.
	 */
	int firstVisiblePosition, topOffset;

	/**
	 * Field initializers run while the fragment is constructed, before onCreateView. So
	 * itemClickListener and callback are already set when initListView first uses them.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new CommunityItemClickListener(this);

	private EventHandler callback = new CommunityEventCallback(this);

	/**
	 * 数据检索
	 */
	final void retrieveData() {
		bookList = favoriteDao.queryBooks(
				"TYPE=?",
				new String[] { AppConstants.communityType },
				"ID desc");
		adapter.setBooks(bookList);
		// Null and empty results both show the "no favorites" text, which initParams starts as
		// hidden.
		if (bookList == null || bookList.size() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data) {
		switch(requestCode){
			// Request code 1 is the one both detail launchers use. The result code is not checked,
			// so any return from that screen reloads.
			case 1:
				initListView();
				retrieveData();
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
