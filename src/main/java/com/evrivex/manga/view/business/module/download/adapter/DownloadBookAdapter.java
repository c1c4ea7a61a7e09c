/*
 * List adapter for downloaded books. Each row shows the cover, title, author and the count of the
 * book's chapters with status "3", an option icon and, when the DAO finds chapters to offer again,
 * a re-download icon. Click handling lives in the package's listener classes, which reach back
 * into this adapter's package-private fields: the selection fields written by the option icon, the
 * dialog field holding the current re-download dialog, and the shared dialogClickListener. The
 * books list is the one passed in, not a copy, and delete-all removes entries from it directly.
 */
package com.evrivex.manga.view.business.module.download.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.fragment.DownloadFragmentView;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;
import com.evrivex.manga.view.business.module.downloadqueue.store.DownloadQueueHelper;
import com.evrivex.manga.view.business.util.ChapterContentLoader;
import com.evrivex.manga.view.business.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public final class DownloadBookAdapter extends BaseAdapter {

    /**
     * The selection fields hold the book last chosen through its option icon until another is
     * chosen; -1 and null mean no row has been chosen yet.
     */
    int selectedPosition = -1;
    String selectedBookId = null;
    String selectedTitle = null;
    String selectedType = null;

    /**
     * Most recent re-download dialog, replaced on every re-download click and dismissed through
     * this field by the dialog listeners.
     */
    Dialog dialog;
    Activity activity;
    List<DownloadBookTo> books;
    DownloadChapterDao downloadManager;
    DownloadFragmentView fragmentView;
    private LayoutInflater inflater;

    /**
     * Handler onclick event for the dialogs
     */
    View.OnClickListener dialogClickListener = new ItemDialogClickListener(
            this);

    public DownloadBookAdapter(List<DownloadBookTo> books, Activity activity,
            DownloadChapterDao downloadManager,
            DownloadFragmentView fragmentView) {
        this.books = books;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.downloadManager = downloadManager;
        this.fragmentView = fragmentView;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int i) {
        return books.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id, so ids shift when a book is removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {

        // Two DAO queries run each time a row is bound, including during scrolling.
        DownloadBookTo mangaPuJiaDownBook = books.get(position);

        // Rows are recycled, so every widget, listener and the re-download icon's visibility are
        // set again on each call; otherwise a reused row would show the previous book.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.download_manga_lv_item,
                    null);
        }
        
        // Get all chapters that are downloaded (status = 3) for this book
        int count = downloadManager.countByBookStatusType(
                mangaPuJiaDownBook.getBookID(), "3",
                mangaPuJiaDownBook.getType());

        // Get the chapters of this book offered for re-download
        List<AddedToDownloadTO> failedDownloads = downloadManager
                .findByBookStatusTypeRatio(mangaPuJiaDownBook.getBookID(),
                        "3", mangaPuJiaDownBook.getType());

        // Custom list widgets
        ImageView imageView = (ImageView) convertView
                .findViewById(R.id.mangaPopListItemIV);
        TextView textView1 = (TextView) convertView
                .findViewById(R.id.mangaPopItemTop);
        TextView textView2 = (TextView) convertView
                .findViewById(R.id.mangaPopItemMiddle);
        TextView textView3 = (TextView) convertView
                .findViewById(R.id.mangaPopItemBottom);
        ImageView optionImage = (ImageView) convertView
                .findViewById(R.id.downloadMangaShowAlertDialogIM);
        ImageView redownloadImage = (ImageView) convertView
                .findViewById(R.id.mangaPopItemImageBottom);

        // Populate the list widgets
        ImageHelper.getInstance().displayImageWithLoading(
                mangaPuJiaDownBook.getImageUrl(), imageView,
                R.drawable.ic_img_loading_book);
        textView1.setText(mangaPuJiaDownBook.getTitle());
        textView2.setText(mangaPuJiaDownBook.getAuthor());
        // Shows the downloaded label followed by the count, so 12 chapters with status "3" give
        // the label then " 12".
        textView3.setText(activity.getString(R.string.downloaded) + " "
                + count);

        // Get important info for the onClick event
        String title = mangaPuJiaDownBook.getTitle();
        String bookId = mangaPuJiaDownBook.getBookID();
        String type = mangaPuJiaDownBook.getType();
        
        // When user clicks more options button
        optionImage.setOnClickListener(new BookActionClickListener(this,
                bookId, title, type, position, mangaPuJiaDownBook));

        // If there are items to re-download in the list
        if (failedDownloads.size() > 0) {
            
            // Show the image
            redownloadImage.setVisibility(View.VISIBLE);
            
            // When user clicks the re-download button
            redownloadImage.setOnClickListener(new RedownloadClickListener(this,failedDownloads,mangaPuJiaDownBook));
        }
        else {
            // Do not show the redownload image
            redownloadImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Removes the chapters with status "3" of the book from the database and from the phone
     * @param bookId
     * @param type
     */

    public void removeFailedDownloads(String bookId, String type) {
        // Loads every chapter record of the book and type; only those with status "3" lose their
        // chapter files and queue info and are collected for deletion.
        List<AddedToDownloadTO> downloadInfos = downloadManager
                .findByBookAndType(bookId, type);
        List<Integer> ids = new ArrayList<Integer>();
        // Sized to all of the book's records, not only the matches, and filled in place by
        // toArray: with 5 records and 2 matches it holds the 2 ids followed by 3 nulls.
        Integer[] idArray = new Integer[downloadInfos.size()];
        for (int i = 0; i < downloadInfos.size(); i++) {
            AddedToDownloadTO downloadInfo = downloadInfos.get(i);
            if ("3".equals(downloadInfo.getStatus())) {
                ids.add(downloadInfo.getId());

                ChapterContentLoader.deleteChapterFiles(downloadInfo);
                DownloadQueueHelper.deleteDownloadInfo(
                        downloadInfo.getResource(), downloadInfo.getBookName(),
                        downloadInfo.getChapterID(), downloadInfo.getRootDir());
            }
        }
        Integer[] toDeleteIds = ids.toArray(idArray);
        // Rows are removed in one call after the file cleanup, so an exception inside the loop
        // leaves every row in place.
        downloadManager.deleteByIds(toDeleteIds);
    }

    

    

}
