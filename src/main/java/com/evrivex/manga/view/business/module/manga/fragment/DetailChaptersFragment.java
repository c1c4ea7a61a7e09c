/*
 * Shows a book's chapter list, taken from the book in the fragment arguments, and colors each row
 * by whether that chapter has been downloaded or read. onCreate copies the chapters and loads the
 * downloaded-chapter records. onCreateView finds the views, and onActivityCreated builds the
 * adapter and attaches the sort and item click listeners, so the adapter exists only after that
 * step. The adapter reads read-history and download records through the fragment's DAOs, and it
 * reloads them on resume and on result code 101. When the descending flag is set, convertPosition
 * mirrors a row position across the list.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.manga.chapterhistory.ReadBookChapterDao;
import com.evrivex.manga.view.business.module.manga.to.ReadBookChapter;
import com.evrivex.manga.view.business.util.ChapterContentLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailChaptersFragment extends BaseFragment {

	private ImageView                  sortView;
	/**
	 * Book whose chapters are shown; its child list supplies the chapters, and its id and type key
	 * the DAO queries.
	 */
	JsonTO                             book;
	private LayoutInflater             inflater2;
	ListView                           listView;
	/**
	 * Separate ArrayList holding the book's chapters, so reversing it in convertChapterList leaves
	 * the book's own child list untouched.
	 */
	List<JsonTO>                       chapters;
	private List<AddedToDownloadTO>    downloadedChapters;
	private DownloadChapterDao         downloadDao;
	ChapterListAdapter                 adapter;
	/**
	 * When true, convertPosition mirrors positions; it starts false, which keeps the book's own
	 * chapter order.
	 */
	boolean                            descending   = false;

	String                             views;
	/**
	 * Saved scroll state; initListView restores it only when either value is nonzero.
	 */
	int                                topOffset;
	int                                firstVisiblePosition;
	private ReadBookChapterDao         readDao;

	private AdapterView.OnItemClickListener itemClickListener = new ChapterItemClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// getArguments() must be non-null here; the book is read under ExtraKeys.jsonToKey.
		book = (JsonTO) getArguments().get(ExtraKeys.jsonToKey);
		if (book != null) {
			views = book.getViews();
		}		

		chapters = new ArrayList<JsonTO>();
		// addAll copies the references, so later clearing or reversing this list does not change
		// the book's child list.
		chapters.addAll(this.populateChapterList());

		this.downloadDao = new DownloadChapterDao(presenter);
		this.readDao = new ReadBookChapterDao(presenter);
		// Downloaded records are looked up by the book id as a string, the status string "3" and
		// the book type; the adapter builds its download map from this list.
		this.downloadedChapters = this.downloadDao.findByBookStatusType(this.book.getId().toString(), "3", this.book.getType());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View retVal = inflater.inflate(R.layout.manga_detail_chapters_fragment, container, false);

		listView = (ListView) retVal.findViewById(R.id.detailChaptersContent);
		sortView = (ImageView) retVal.findViewById(R.id.detailChaptersSort);

		// Kept so the adapter can inflate row views later, after this callback has returned.
		this.inflater2 = inflater;

		return retVal;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);

		// Runs here rather than in onCreate because the list view found in onCreateView must exist
		// before the adapter is attached.
		this.initListView();
		sortView.setOnClickListener(new ChapterToggleClickListener(this));
	}
	
	private List<JsonTO> populateChapterList(){
		// Returns the book's own list when present, so callers must copy it before changing it, as
		// onCreate does.
		return this.book.getChild() == null ? new ArrayList<JsonTO>() : this.book.getChild();
	}

	/**
	 * Reverses chapters in place through a temporary copy: [c1, c2, c3] becomes [c3, c2, c1]. The
	 * adapter holds this same list object, so a data-change notice is enough to show the new
	 * order.
	 */
	final void convertChapterList() {
		List<JsonTO> original = new ArrayList<JsonTO>();
		original.addAll(chapters);
		chapters.clear();

		for(int i = original.size() - 1; i >= 0; i--) {
			chapters.add(original.get(i));
		}
	}

	final int convertPosition(int position){
		// Example: with 10 chapters and descending set, position 0 maps to 9 and position 9 maps
		// to 0; otherwise the position is returned unchanged.
		return this.descending ? chapters.size() - position - 1 : position; 
	}

	private void initListView(){
		adapter = new ChapterListAdapter(this.chapters);
		
		try {
			// Reaches the list's hidden fast-scroller object by reflection to replace its thumb
			// graphic; the field names differ by platform level.
			Field field = AbsListView.class.getDeclaredField("mFastScroller");
			if (!field.isAccessible()) {
				field.setAccessible(true);
			}
			Object mFastScroller = field.get(listView);

			// set normal bar
			if (Build.VERSION.SDK_INT < 19) {
				// Before API 19 the scroller holds the thumb as a drawable, so the drawable itself
				// is replaced.
				field = field.getType().getDeclaredField("mThumbDrawable");
				field.setAccessible(true);
				field.get(mFastScroller);
				field.set(mFastScroller, this.getResources().getDrawable(R.drawable.scrollbar_track_vertical));
			} else {
				// From API 19 the thumb is an ImageView, so its image resource is changed in
				// place.
				field = field.getType().getDeclaredField("mThumbImage");
				field.setAccessible(true);
				ImageView imageView = (ImageView) field.get(mFastScroller);
				imageView.setImageResource(R.drawable.scrollbar_track_vertical);
				field.set(mFastScroller, imageView);
			}
		} catch (SecurityException e) {
			// Each reflection failure is only printed, so the list still gets its adapter, keeping
			// the default scrollbar.
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		
		listView.setAdapter(this.adapter);
		listView.setOnItemClickListener(itemClickListener);	
		
		// Position 0 with offset 0 is the list's default scroll state, so the restore is skipped
		// in that case.
		if (this.firstVisiblePosition != 0 || this.topOffset != 0) {
			listView.setSelectionFromTop(this.firstVisiblePosition, this.topOffset);
		}
	}

	/**
	 * Builds a row's text colors: type 1 gives grey, type 2 orange and type 3 light grey, each
	 * turning white while pressed; any other type leaves every color at 0. ColorStateList uses the
	 * first matching state set, so a row that is not pressed takes the second color.
	 */
	private ColorStateList createSelector(int type) {		
		int colorPressed = 0;
		int colorFocused = 0;
		int colorSelected = 0;
		int colorNotSelected = 0;
		int[][] states = new int[][] {
				new int[] { android.R.attr.state_pressed }, // pressed
				new int[] { -android.R.attr.state_pressed }, // not pressed
				new int[] { android.R.attr.state_focused }, // focused
				new int[] { -android.R.attr.state_focused }, // not focused
		};

		switch (type) {
		case 1:// new and un-read
			try {
				colorPressed = this.getResources().getColor(R.color.white);
				colorFocused = this.getResources().getColor(R.color.grey);
				colorSelected = this.getResources().getColor(R.color.grey);
				colorNotSelected = this.getResources().getColor(R.color.grey);
			} catch (Exception e) {}
			break;
		case 2:// downloaded	
			try {
				colorPressed = this.getResources().getColor(R.color.white);
				colorFocused = this.getResources().getColor(R.color.orange);
				colorSelected = this.getResources().getColor(R.color.orange);
				colorNotSelected = this.getResources().getColor(R.color.orange);
			} catch (Exception e) {}
			break;

		case 3:// viewed			
			try {
				colorPressed = this.getResources().getColor(R.color.white);
				colorFocused = this.getResources().getColor(R.color.gray_light);
				colorSelected = this.getResources().getColor(R.color.gray_light);
				colorNotSelected = this.getResources().getColor(R.color.gray_light);
			} catch (Exception e) {}
			break;
		}

		int[] colors = new int[] { colorPressed, colorFocused, colorSelected, colorNotSelected };
		ColorStateList myList = new ColorStateList(states, colors);

		return myList;
	}
	
	private void prepareContentChapterMap(){
		Map<String, List<String>> contentChapterMap = new HashMap<String, List<String>>();
	
		List<String> contents = null;
		for (AddedToDownloadTO each : this.downloadedChapters) {
			String chapterID = each.getChapterID();
			contents = this.getContents(each);
			if (contents != null) {
				contentChapterMap.put(chapterID, contents);
			}
		}
		
		List<JsonTO> all = this.book.getChild();
		if(all != null){
			for (int i = 0; i < all.size(); i++) {
				JsonTO chapter = all.get(i);
				List<String> content = contentChapterMap.get(chapter.getId() + "");
				
				if(content != null){
					chapter.setMangaContent(content);
				}
			}
		}
	}
	
	

	/**
	 * Linear search of the downloaded records by chapter id compared as a string: an id of 42 is
	 * compared as "42". Returns the first match, or null when that chapter is not among the
	 * downloaded records.
	 */
	final AddedToDownloadTO getChooseChapter(Long checkId) {
		AddedToDownloadTO retVal = null;
		for (AddedToDownloadTO each : this.downloadedChapters) {
			if (each.getChapterID().equals(checkId + "")) {
				retVal = each;
				break;
			}
		}
		return retVal;
	}

	/**
	 * Loads one downloaded chapter's content through ChapterContentLoader, using the record's
	 * resource, the book title and the chapter id.
	 */
	final List<String> getContents(AddedToDownloadTO chapter) {
		// get content
		return ChapterContentLoader.getContents(context, chapter.getResource(), this.book.getTitle(), chapter.getChapterID());
	}

	final class ChapterViewHolder {
		TextView title;
	}

	/**
	 * Reads the enclosing fragment's DAOs, book and downloaded list, so it must be created after
	 * onCreate has set them.
	 */
	final class ChapterListAdapter extends BaseAdapter {

		private List<JsonTO> chapters;
		List<ReadBookChapter> readChapters;
		Map<String, AddedToDownloadTO> downloadedMap;
		/**
		 * Ids stored as strings so they can be compared with chapter.getId().toString() in
		 * getView.
		 */
		List<String> readChapterIds = new ArrayList<String>();
		List<String> downloadedIds = new ArrayList<String>();

		public ChapterListAdapter(List<JsonTO> list) {
			this.chapters = list;
			this.loadData();
		}

		/**
		 * Collects read chapter ids from the read-history DAO, skipping the loop when it returns
		 * null, then indexes the downloaded records by chapter id.
		 */
		private void loadData(){
			this.readChapters = readDao.findChaptersByBook(book.getId().toString(), book.getType());
			if(this.readChapters != null){
				for(ReadBookChapter each : this.readChapters){
					this.readChapterIds.add(each.getChapterID());
				}
			}
			
			this.downloadedMap = new HashMap<String, AddedToDownloadTO>();
			for(AddedToDownloadTO each : downloadedChapters){
				this.downloadedMap.put(each.getChapterID(), each);
				this.downloadedIds.add(each.getChapterID());
			}
		}
		
		/**
		 * Reloads read and download state before notifying, so row colors reflect chapters read
		 * since the last bind.
		 */
		public final void setChapters(List<JsonTO> chapters) {
			this.chapters = chapters;
			this.loadData();
			this.notifyDataSetChanged();
		}

		@Override
		public final int getCount() {
			return chapters.size();
		}

		@Override
		public final Object getItem(int position) {
			return chapters.get(position);
		}

		@Override
		public final long getItemId(int position) {
			// The row position doubles as the id, so ids change when the list is reversed.
			return position;
		}

		@Override
		@SuppressLint("InflateParams")
		public final View getView(int position, View view, ViewGroup parent) {
			ChapterViewHolder holder = null;
			
			JsonTO chapter = null;
			// Recycled rows reuse the holder stored in the view's tag, which avoids a findViewById
			// call on every bind.
			if (view == null) {
				view = inflater2.inflate(R.layout.detail_chapters_content_item, null);
				holder = new ChapterViewHolder();

				TextView titleTxt = (TextView) view.findViewById(R.id.detailChapterContentItem);
				holder.title = titleTxt;

				view.setTag(holder);
			} else {
				holder = (ChapterViewHolder) view.getTag();
			}

			TextView title = holder.title;
			if (this.chapters.size() > 0) {
				chapter = this.chapters.get(position);

				title.setText(new StringBuilder(String.valueOf(chapter.getTitle())).append(" ").append(chapter.getSummary()).append(" ").toString());
				// Every row starts with the type 1 color; the checks below override it with orange
				// for a downloaded chapter and with light grey for a read chapter that is not
				// downloaded.
				title.setTextColor(createSelector(1));

				if (downloadedChapters.size() > 0 && downloadedMap.containsKey(chapter.getId().toString())) {
					downloadedIds.add(downloadedMap.get(chapter.getId().toString()).getChapterID());
					title.setTextColor(createSelector(2));
				}
			}
			
			String chapterId = chapter.getId().toString();
			// The read color applies only to chapters not counted as downloaded, so the downloaded
			// color takes priority over the read color.
			if(readChapterIds.contains(chapterId) && !downloadedIds.contains(chapterId)){
				title.setTextColor(createSelector(3));
			}

			return view;
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 101 rebinds the list; every result is then passed on to the superclass.
		switch (resultCode) {		
		case 101:
			this.adapter.setChapters(this.chapters);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Rebinding on every resume picks up read history that changed while another screen was
		// open.
		this.adapter.setChapters(this.chapters);
	}
}
