/*
 * Shows one row per book that still has waiting, downloading or timed-out chapters of the type
 * given by getBookType, and lets the user open or delete a book's queue. onCreateView finds the
 * views, creates the DAOs and builds bookList and itemList through booksInfoView, then installs
 * QueueAdapter, which reads both lists on every getView. Tapping a row opens
 * DownLoadQueueDetialActivity; tapping a row's icon stores the book in the selected fields and
 * shows a dialog whose buttons DialogClickListener handles. When the detail screen returns result
 * code 101, the lists and adapter are rebuilt.
 */
package com.evrivex.manga.view.business.module.downloadqueue.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.base.to.BaseTO;
import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;
import com.evrivex.manga.view.business.module.download.dao.DownloadBookDao;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;
import com.evrivex.manga.view.business.module.downloadqueue.activity.DownLoadQueueDetialActivity;
import com.evrivex.manga.view.business.module.downloadqueue.activity.tasks.DownloadQueueManager;
import com.evrivex.manga.view.business.module.downloadqueue.model.DownloadQueueItem;
import com.evrivex.manga.view.business.module.downloadqueue.store.DownloadQueueHelper;
import com.evrivex.manga.view.business.util.ChapterContentLoader;
import com.evrivex.manga.view.business.util.ImageHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * downloadqueue fragment
 */
public abstract class DownloadQueueFragmentView extends BaseFragment {
	private TextView emptyView ;
	private ListView listView ;
	QueueAdapter adapter;
	List<DownloadBookTo> bookList;
	
	/**
	 * The selected fields describe the book whose options dialog is open; ItemButtonClickListener
	 * sets them and DialogClickListener reads them, with a null id meaning no book chosen yet.
	 */
	String selectedBookId = null;
	String selectedTitle = null;
	String selectedType = null;
	int selectedIndex = -1;
	
	
	private DownloadBookDao downloadBookDao;
	private DownloadChapterDao downloadChapterDao;
	
	/**
	 * Chapter counts per book and status from countByBookAndStatus; getDownloadcount sums them for
	 * each row.
	 */
	private List<DownloadQueueItem> itemList;
	private View.OnClickListener dialogListener = new DialogClickListener(this);
	private AdapterView.OnItemClickListener listViewItemListener = new ItemClickListener(this);
	/**
	 * Subclasses give the book type that filters both the chapter counts and the book query.
	 */
	protected  abstract String getBookType();
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.download_queue_manga_fragment, null);
		initParams(v);
		loadDownloadData();
		initListView();
		return v;
	}

	private void loadDownloadData() {
		bookList = new ArrayList<DownloadBookTo>();
		downloadBookDao = new DownloadBookDao(presenter);
		downloadChapterDao = new DownloadChapterDao(presenter);
		 booksInfoView();
	}

	/**
	 * Rebuilds itemList and bookList from the database. Book ids are gathered in a HashSet, so a
	 * book with rows in several statuses, e.g. 2 waiting and 1 downloading, yields one row, and
	 * the set's iteration order decides row order. Ids with no matching book record of this type
	 * are dropped. It touches only the lists and the views' visibility, not the adapter.
	 */
	final void booksInfoView() {
		itemList = downloadChapterDao.countByBookAndStatus("1", "2", "0", getBookType());// downloading, timed-out and waiting chapters
		String bookType = getBookType();
		List<DownloadBookTo> books = new ArrayList<DownloadBookTo>();
		Set<Object> bookIds = new HashSet<Object>();
		for (int i = 0; i < itemList.size(); i++) {
			bookIds.add(itemList.get(i).getBookId());
		}
		Iterator<Object> iterator = bookIds.iterator();
		while (iterator.hasNext()) {// one book record per book id
			List<DownloadBookTo> found = downloadBookDao.query(" BOOK_ID = ? and TYPE=?",
					new String[] { (String) iterator.next(), bookType }, null);
			if (found.size() > 0) {
				books.add(found.get(0));
			}
		}
		bookList = books;
		if (bookList.size()==0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		
	}

	private void initParams(View v) {
		emptyView = (TextView) v.findViewById(R.id.noDownloading);
		listView = (ListView) v.findViewById(R.id.downloadQueueMangaLV);
	}

	/**
	 * Also called on result 101, where it replaces the adapter so the ListView picks up the
	 * rebuilt bookList.
	 */
	private void initListView() {
		adapter = new QueueAdapter();
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(listViewItemListener);
	}

	/**
	 * onActivityResult reacts only to result code 101; the request code 1 is not checked there.
	 */
	final void gotoDownloadQueueDetial(String bookId, String bookName, String type){
		Intent intent = new Intent(context, DownLoadQueueDetialActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("bookName", bookName);
		intent.putExtra("type", type);
		this.startActivityForResult(intent, 1);
		
	}
	
	/**
	 * Reveals the dialog's edit, summary and delete-all sections; only edit and delete-all get the
	 * shared DialogClickListener, which acts on the selected fields set just before this call.
	 */
	final void showDialog(BaseTO entity){
		DownloadAlertDialog dialog = new DownloadAlertDialog(getActivity(),entity);
		dialog.titleDivider.setVisibility(View.VISIBLE);
		dialog.editDownloadingView.setVisibility(View.VISIBLE);
		dialog.editDownloadingDivider.setVisibility(View.VISIBLE);
		dialog.summaryView.setVisibility(View.VISIBLE);
		dialog.summaryDivider.setVisibility(View.VISIBLE);
		dialog.deleteAllView.setVisibility(View.VISIBLE);
		dialog.editDownloadingView.setOnClickListener(dialogListener);
		dialog.deleteAllView.setOnClickListener(dialogListener);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		switch (resultCode) {
		case 101:// queue changed, reload
			loadDownloadData();
			initListView();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	final class QueueAdapter extends BaseAdapter {

		final DownloadQueueFragmentView fragment = DownloadQueueFragmentView.this;

		@Override
		public int getCount() {
			return bookList.size();
		}

		@Override
		public Object getItem(int position) {
			return bookList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
        public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			final DownloadBookTo bookTO = bookList.get(position);
			// Counts come from itemList, not the database, so they are only as fresh as the last
			// booksInfoView.
			int[] counts = getDownloadcount(bookTO.getBookID());
			int all = counts[0];
			int downloading = counts[1];
			// Only new rows inflate their views and cache them in a ViewHolder; recycled rows
			// reuse the holder stored in their tag.
			if (convertView == null) {
				
				convertView = inflater.inflate(R.layout.download_queue_lv_item,null);// download queue list item
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.downloadQueueMangaListItemIV);
				holder.textView_name = (TextView) convertView.findViewById(R.id.downloadQueueMangaItemTop);
				holder.textView_con = (TextView) convertView.findViewById(R.id.downloadQueueMangaItemBottom);
				holder.showDialog_iv = (ImageView) convertView.findViewById(R.id.downloadQueueMangaShowAlertDialogIM);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ImageHelper.getInstance().displayImageWithLoading(
					bookTO.getImageUrl(),holder.imageView,R.drawable.ic_img_loading_book);//set image
			holder.textView_name.setText(bookTO.getTitle());//set title
			
			// Example: rows for this book with status "1" count 2 and status "0" count 5 give all
			// 7 and downloading 2, so the text reads downloading followed by 7 in orange; with no
			// status "1" row it reads queuing 7 in black.
			if (downloading!= 0) {//downloading
				holder.textView_con.setText(getString(R.string.downloading)+ " "+ all);//set downloading downloadnumber
				holder.textView_con.setTextColor(getResources().getColor(R.color.orange));//set downloading color orange
			} else {//wait
				holder.textView_con.setText(getString(R.string.queuing)+ " "+ all);//set wait downloadnumber
				holder.textView_con.setTextColor(getResources().getColor(R.color.black));//set wait color black
			}

			// The tag carries the book to ItemButtonClickListener, which reads id, title and type
			// from it.
			holder.showDialog_iv.setTag(bookTO);
			holder.showDialog_iv.setOnClickListener(new ItemButtonClickListener(this,position,bookTO));
			return convertView;
		}

	}

	final class ViewHolder {
		ImageView imageView = null;
		ImageView showDialog_iv = null;
		TextView textView_name = null;
		TextView textView_con = null;
	}

	/**
	 * Cancels and removes each chapter of the book whose status is not "3", deleting its table
	 * row, chapter files and saved page list. Chapters in status "3" stay, and while any remain
	 * the book record is kept too. Any exception stops the remaining steps without reporting.
	 */
	@SuppressWarnings("unchecked")
	public void deleteDownloadBook(String bookid,String type) {
		try {
			DownloadBookTo bookTO = downloadBookDao.findByBookAndType(bookid,type);
			List<AddedToDownloadTO> chapterTOList = downloadChapterDao.findByBookAndType(bookid,type);// find by bookid chapterlist

			List<Integer> idList = new ArrayList<Integer>();
			Integer[] ids = new Integer[chapterTOList.size()];
			ArrayList<AddedToDownloadTO> success = new ArrayList<AddedToDownloadTO>();
			boolean unsuccess = false;
			
			for (int j = 0; j < chapterTOList.size(); j++) {// all chapters
				AddedToDownloadTO chapter = chapterTOList.get(j);
				// Each non "3" chapter is cancelled in DownloadQueueManager and collected for
				// deletion; a single "3" chapter is enough to keep the book record.
				if (!"3".equals(chapter.getStatus())) {// cancel unfinished chapters
					DownloadQueueManager.getInstance().cancel(chapter);
					idList.add(chapter.getId());
					success.add(chapter);
				}else {
					unsuccess = true;
				}
			}
			ids = idList.toArray(ids);
			downloadChapterDao.deleteByIds(ids);//delete
			for (AddedToDownloadTO chapterTO : success) {
				delPath(chapterTO);
				DownloadQueueHelper.deleteDownloadInfo(chapterTO.getResource(),chapterTO.getBookName(), chapterTO.getChapterID(),chapterTO.getRootDir());
			}
			// no finished chapter is left, so the book record goes too
			if (!unsuccess) {
				downloadBookDao.deleteById(bookTO.getId());
			}
		} catch (final Exception e) {
		}
	}

	/**
	 * delete path
	 * @param data
	 */
	private void delPath(AddedToDownloadTO data) {
		ChapterContentLoader.deleteChapterFiles(data);
	}

	/**
	 * Returns {total chapters of the book across all statuses in itemList, count of its status "1"
	 * row}; a book absent from itemList gives {0, 0}.
	 */
	private int[] getDownloadcount(String bookID) {
		int[] counts = new int[2];
		int count = 0;
		int downloading = 0;
		DownloadQueueItem item;
		for (int i = 0; i < itemList.size(); i++) {
			item = itemList.get(i);
			if (bookID.equals(item.getBookId())) {
				count = count + item.getCount();
				if ("1".equals(item.getStatus())) {
					downloading = item.getCount();
				}
			}
		}
		counts[0] = count;
		counts[1] = downloading;
		return counts;
	}
	
	
}
