/*
 * Shows one book's chapters that are still waiting, downloading or paused, and lets the user
 * delete selected ones. onCreate runs view lookup, action bar setup, listener registration, data
 * loading and adapter creation in that order, because each step uses fields set by an earlier one.
 * The package-visible and public fields (chapters, adapter, downloadManager, type, editMode,
 * checkedCount, selectAllCheckBox) are the state DownloadQueueDetailClickListener reads and
 * changes. After each trash click, that listener calls initChapters and initViews again. Leaving
 * through back sets result 101 before finishing.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.activity.chapters.DownloadChaptersAdapter;
import com.evrivex.manga.view.business.util.ChapterContentLoader;

import java.util.Collections;
import java.util.List;

public class DownLoadQueueDetialActivity extends BaseActivity {
    private TextView bookNameView;
    private Button readNowButton;
    private ListView chapterList;
    /**
     * Public, together with checkedCount and editMode, so the click listener can change them.
     * checkedCount tracks how many chapters are marked for deletion.
     */
    public CheckBox selectAllCheckBox;
    public int checkedCount;
    String type;
    DownloadChapterDao downloadManager;
    DownloadChaptersAdapter adapter;
    private String bookId;
    List<AddedToDownloadTO> chapters;
    public boolean editMode = false;
    /**
     * One listener instance serves the back icon, the read-now button, the select-all box and the
     * trash icon, and tells them apart by view id.
     */
    private View.OnClickListener clickListener4 = new DownloadQueueDetailClickListener(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        prepareActionBar();
        registerListeners();
        initData();
        initViews();
        // editMode is still false at this point, so the closed trash icon is set; the open icon
        // appears only after the listener enters edit mode.
        if (editMode) {
            downloadTrashIcon
            .setImageResource(R.drawable.action_bar_trash_open);
        } else {
            downloadTrashIcon.setImageResource(R.drawable.action_bar_trash);
        }
    }

    private void prepareActionBar() {
        String title = this.getResources().getString(
                R.string.downloading);
        setActionTile(title);
        downloadTrashIcon.setVisibility(View.VISIBLE);
        backIcon.setVisibility(View.VISIBLE);
    }

    private void registerListeners() {
        backIcon.setOnClickListener(clickListener4);
        readNowButton.setOnClickListener(clickListener4);
        selectAllCheckBox.setOnClickListener(clickListener4);
        downloadTrashIcon.setOnClickListener(clickListener4);
    }

    private void initParams() {
        chapterList = (ListView) findViewById(R.id.download_chapters_list);
        bookNameView = (TextView) findViewById(R.id.downloadingName);
        selectAllCheckBox = (CheckBox) findViewById(R.id.deleteDownloadTitleCB);
        readNowButton = (Button) findViewById(R.id.readnowBT);
    }

    private void initData() {
        downloadManager = new DownloadChapterDao(requestHelper);
        bookId = getIntent().getStringExtra("bookId");
        type = getIntent().getStringExtra("type");
        initChapters();
        chaptersInfoView();
    }

    final void initChapters() {
        // Per AddedToDownloadTO's status note, "1", "2" and "0" are downloading, paused and
        // waiting, so finished chapters ("3") are left out.
        chapters = downloadManager
                .findByBookAndStatuses(
                        bookId,
                        "1",
                        "2",
                        "0",
                        type);
        // Sorted in place with numeric chapter numbers ascending and ahead of non-numeric ones.
        Collections.sort(chapters, new ChapterNumberComparator(this));
    }

    public void chaptersInfoView() {
        // When nothing is left in the queue, the read-now button takes the list's place.
        if (chapters.size() == 0) {
            readNowButton.setVisibility(View.VISIBLE);
            chapterList.setVisibility(View.GONE);
        } else {
            readNowButton.setVisibility(View.GONE);
            chapterList.setVisibility(View.VISIBLE);
        }
    }

    final void initViews() {

        bookNameView.setText(getIntent().getStringExtra("bookName"));
        // A new adapter is built on every call, replacing the previous one and whatever selection
        // state it held.
        adapter = new DownloadChaptersAdapter(
                this, chapters, downloadManager, this);
        adapter.setListView(chapterList);
        chapterList.setAdapter(adapter);

    }

    /**
     * Removes the chapter's files from storage through ChapterContentLoader; package-visible for
     * the click listener.
     */
    void delPath(AddedToDownloadTO chapter) {
        ChapterContentLoader.deleteChapterFiles(chapter);

    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_download_queue_detial;
    }

    /**
     * Returns a truncated integer percentage of currentSize over totalSize: 50 of 200 gives 25. A
     * total of 0 or -1 gives 0 instead of dividing.
     */
    public int getProgressValue(long totalSize, long currentSize) {
        int value = 0;
        if (totalSize != -1 && totalSize != 0) {
            value = (int) ((currentSize * 100) / totalSize);
        }
        return value;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Only the first back event acts, not repeats from a held key, and the event still goes on
        // to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            // 101 is the result code that DownloadFragmentView.onActivityResult reloads on.
            setResult(101);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
