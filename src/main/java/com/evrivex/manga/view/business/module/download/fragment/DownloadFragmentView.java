/*
 * Shows the books whose chapters have finished downloading, for one book type that each subclass
 * supplies through getBookType. onCreateView finds the empty-state text and the list. It then
 * queries status "3" chapters through DownloadChapterDao, reduces them to one DownloadBookTo per
 * book with DownloadBookDao, and binds the result to a DownloadBookAdapter. The package-visible
 * books list is shared with DownloadItemClickListener, which reads the tapped row by position and
 * calls gotoDownloadedDetial. When a started activity returns result code 101, the whole load and
 * adapter setup runs again, so the list is rebuilt from the database.
 */
package com.evrivex.manga.view.business.module.download.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.module.download.activity.DownLoadedDetialActivity;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.dao.DownloadBookDao;
import com.evrivex.manga.view.business.module.download.adapter.DownloadBookAdapter;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;

import java.util.ArrayList;
import java.util.List;

public abstract class DownloadFragmentView extends BaseFragment {
	
	private TextView emptyView;
	private ListView listView;
	/**
	 * Package-visible so DownloadItemClickListener can index it by the clicked position. Each
	 * reload replaces it with a new list rather than clearing it, and onActivityResult builds a
	 * new adapter after every reload.
	 */
	List<DownloadBookTo> books;
	private DownloadBookAdapter adapter;
	private DownloadBookDao bookLoader;
	private DownloadChapterDao dataManager; 
	private List<AddedToDownloadTO> downloadedItems;
    /**
     * Created in a field initializer, so it already exists when initListView registers it; it
     * holds a reference to this fragment.
     */
    private AdapterView.OnItemClickListener itemClickListener = new DownloadItemClickListener(this); 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.download_manga_fragment,null);
		this.inflater = inflater;
		// Views must be looked up before loading, because downloadedBooksInfoView toggles
		// emptyView and listView.
		initParams(mainView);
		loadDownloadData();
		initListView();
		return mainView;
	}
	
	private void loadDownloadData(){
		books = new ArrayList<DownloadBookTo>();
		bookLoader = new DownloadBookDao(presenter);
		dataManager = new DownloadChapterDao(presenter);
		downloadedBooksInfoView();
	}
	
    public void downloadedBooksInfoView(){
		// Status "3" is download succeeded per AddedToDownloadTO's status note, so only finished
		// chapters of this fragment's type are fetched before being grouped into books.
		downloadedItems = dataManager.findByStatusType("3",getBookType());
		books = bookLoader.findFirstPerBook(downloadedItems,getBookType());
		// An empty result shows the noDownloaded text in place of the list; otherwise the list is
		// shown and the text is hidden.
		if(books.size() == 0){
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		else{
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	private void initParams(View mainView){
		emptyView = (TextView) mainView.findViewById(R.id.noDownloaded);
		listView = (ListView) mainView.findViewById(R.id.downloadMangaLV);
	}
	
	private void initListView(){
		adapter = new DownloadBookAdapter(books, getActivity(),dataManager,this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener); 
	}
	
	protected abstract String getBookType();
	
	/**
	 * Opens the downloaded detail screen for one book with request code 1, passing bookId,
	 * bookName, type and isDelete as extras. The click listener always passes isDelete as false.
	 */
	public void gotoDownloadedDetial(String correspondingBookID, String correspondingTitle, String correspondingType,boolean isDelete) {
		Intent downloadedDetail = new Intent(activity, DownLoadedDetialActivity.class);
		downloadedDetail.putExtra("bookId", correspondingBookID);
		downloadedDetail.putExtra("bookName", correspondingTitle);
		downloadedDetail.putExtra("type", correspondingType);
		downloadedDetail.putExtra("isDelete", isDelete);
		startActivityForResult(downloadedDetail, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only resultCode 101 is acted on, whatever the request code. It reloads the data and
		// builds a new adapter, because loadDownloadData replaces the books list.
		switch(resultCode){
			case 101:
				loadDownloadData();
				initListView();
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
