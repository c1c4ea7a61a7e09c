/*
 * Lists favorited fanworks from the local repository, newest ID first, in a pull-to-refresh list
 * with a header and footer. Pulling or loading more starts an AsyncTask whose result is not read.
 * When the task finishes, it calls onUnload, which stops both indicators and stamps the update
 * time. A return from another screen with result code 101 reapplies the list setup and reloads the
 * data.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.common.listView.view.RefreshListView;
import com.evrivex.manga.view.business.config.AppConstants;
import com.evrivex.manga.view.business.module.favorites.adapter.FanworkAdapter;
import com.evrivex.manga.view.business.module.favorites.repository.BookRepository;
import com.evrivex.manga.view.business.module.favorites.repository.impl.FavoriteBookRepository;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FavoritesFanworkFrament extends FavoritesFragment implements RefreshListView.OnRefreshListener {

    RefreshListView refreshListView;
    private BookRepository favoriteDao;
    private FanworkAdapter adapter;
    private TextView emptyView;
	
	List<BookTO> bookList = new ArrayList<BookTO>(); 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.favorites_fanwork_fragment, null);
		initParams(rootView);
		this.initListView();
		this.retrieveData();
		return rootView;
	}
	
	private void initParams(View view){
		refreshListView = (RefreshListView) view.findViewById(R.id.favoritesFanworkLV);
		emptyView = (TextView) view.findViewById(R.id.emptyRecent);
		emptyView.setVisibility(View.GONE);
		favoriteDao = new FavoriteBookRepository(getActivity());
	}
	
	/**
	 * 初始化列表适配器
	 */
	private void initListView(){
		refreshListView.showHeader();
        refreshListView.showFooter();
        refreshListView.setOnRefreshListener(this);
        // hh is the 12-hour hour field, so 15:04:09 prints as 03:04:09.
        refreshListView.setLastUpdateTime(new SimpleDateFormat("yyyy/MM/dd hh:mm:ss").format(new Date()));
		// Built once per fragment instance. Later calls only reset the listeners, header time and
		// scroll position.
		if(adapter == null){
			adapter = new FanworkAdapter(getActivity(), bookList);
			adapter.setActionListener(new FanworkRefreshCallback(this));
	        refreshListView.setAdapter(adapter);
		}
        refreshListView.setOnItemClickListener(itemClickListener);
        // Both values start at 0 and are package fields, so other classes in this package can set
        // them before a reload.
        refreshListView.setSelectionFromTop(firstVisiblePosition, topOffset);
	}
	
	int firstVisiblePosition, topOffset;
	BookTO selectedBook;
	private AdapterView.OnItemClickListener itemClickListener = new FanworkItemClickListener(this);
    
    /**
     * Touches views, so it must run on the main thread. Both tasks call it from onPostExecute,
     * which AsyncTask runs there.
     */
    public void onUnload() {
    	refreshListView.stopRefresh();
        refreshListView.stopLoadMore();
        refreshListView.setLastUpdateTime(new SimpleDateFormat("yyyy/MM/dd hh:mm:ss").format(new Date()));
    }
    
    final void retrieveData() {
    	bookList = favoriteDao.queryBooks(
				"TYPE=?",
				new String[] {AppConstants.fanworkType },
				"ID desc");
    	adapter.setBooks(bookList);
		// Null and empty query results both show the empty text, which initParams starts as
		// hidden.
		if (bookList == null || bookList.size() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
		}
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Switches on resultCode, not requestCode, so any launched screen that finishes with 101
    	// triggers the reload.
    	switch (resultCode) {
		case 101:
			this.initListView();
			this.retrieveData();
			break;
		default:
			break;
		}
    	super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onRefresh() {
		new RefreshTask().execute();
	}

	@Override
	public void onLoadMore() {
		new LoadMoreTask().execute();
	}

	final class LoadMoreTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected final Object doInBackground(Object... params) {
			// The returned value is never read. The visible effect of this task is onUnload ending
			// the load-more indicator once the background step completes.
			boolean result = true;
			return result;
		}

		@Override
		protected final void onPostExecute(Object result) {
			FavoritesFanworkFrament.this.onUnload();
		}

	}

	final class RefreshTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected final Object doInBackground(Object... params) {
			// As with LoadMoreTask, this result is unused. Completion only ends the refresh
			// indicator.
			String result = "";
			return result;
		}

		@Override
		protected final void onPostExecute(Object result) {
			FavoritesFanworkFrament.this.onUnload();
		}
	}
    
}
