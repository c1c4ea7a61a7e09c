/*
 * Shows the downloaded chapters of one book, identified by the bookId, type and bookName extras,
 * and lets the user open, re-download or delete them. initChapters loads the chapter records, the
 * book record and the read history, then sorts the chapters. Each resume rebuilds
 * DownloadedChapterAdapter, whose check states are keyed by chapter record id. When online,
 * RetrieveDataService fetches the full book JSON; the result is kept in bookInfo and a background
 * UpdateBookInfoTask is started. convertDownLoadTOJson packs either that JSON or the local cached
 * copy into a Bundle for reading a chapter. Leaving with back returns result 101, the same code
 * onActivityResult uses to reload.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.activity.DialogStyler;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.download.dao.DownloadBookDao;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;
import com.evrivex.manga.view.business.module.downloadqueue.store.DownloadQueueHelper;
import com.evrivex.manga.view.business.module.manga.chapterhistory.ReadBookChapterDao;
import com.evrivex.manga.view.business.module.manga.to.ReadBookChapter;
import com.evrivex.manga.view.business.util.ChapterContentLoader;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.core.network.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownLoadedDetialActivity extends BaseActivity {
   
    private DownloadBookDao downloadBookDao;
    /**
     * Book record loaded by initChapters and passed to the re-download dialog.
     */
    DownloadBookTo downloadBook;
    String bookId;
    String type;
    /**
     * Downloaded chapter records, sorted by ChapterNumberComparator and reversed in place by
     * convertChapterList.
     */
    List<AddedToDownloadTO> chapters;
    /**
     * Book JSON from the network; it stays null offline or until notifyDataSetChanged runs, and
     * convertDownLoadTOJson then falls back to the local cached copy.
     */
    JsonTO bookInfo;
    /**
     * When true, every row shows a delete check box and re-download prompts are hidden; it starts
     * from the isDelete extra.
     */
    boolean deleteMode;
    DownloadedChapterAdapter chapterAdapter;
    ListView chapterListView;
    private LayoutInflater inflater;
    /** 倒序或者正序 */
    private ImageView sortView;
    boolean reversed = false;
    private ReadBookChapterDao readHistoryDao;
    /** 已阅读的章节 */
    protected List<String> readChapterIds = new ArrayList<String>();
    int selectedPosition;
    Dialog dialog;
    CheckBox deleteAllCheckBox;
    /**
     * Scroll position that initViews restores when it rebuilds the adapter, so a rebuild does not
     * jump back to the top.
     */
    int firstVisiblePosition;
    int firstVisibleOffset;
    private View.OnClickListener clickListener3 = new DownloadedDetailClickListener(this);
    private AbsListView.OnScrollListener scrollListener = new DownloadedDetailScrollListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new DownloadedItemClickListener(this);
    DownloadChapterDao downloadChapterDao;
    private TextView nameView;
    String bookName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareActionBar();
        // initParams has to come before registerListeners and initData, which use
        // deleteAllCheckBox, sortView, nameView and readHistoryDao.
        initParams();
        registerListeners();
        initData();
        // The book JSON is requested only when a connection exists; otherwise bookInfo stays null.
        if (NetworkUtil.isConnected(DownLoadedDetialActivity.this)) {
            String url = "http://b.mangareader.example/mangaapi/android/common/book/" + type + "/" + bookId;
            new RetrieveDataService(this).request(url);
        }
        // The trash icon and the select-all box reflect the starting delete mode.
        if (deleteMode) {
            downloadTrashIcon.setImageResource(R.drawable.action_bar_trash_open);
            deleteAllCheckBox.setVisibility(View.VISIBLE);
        } else {
            downloadTrashIcon.setImageResource(R.drawable.action_bar_trash);
            deleteAllCheckBox.setVisibility(View.INVISIBLE);
        }
    }

    private void prepareActionBar() {
        bookName = getIntent().getStringExtra("bookName");
        setActionTile(bookName == null ? "" : bookName);
        downloadInfoIcon.setVisibility(View.VISIBLE);
        downloadTrashIcon.setVisibility(View.VISIBLE);
        backIcon.setVisibility(View.VISIBLE);
    }

    private void registerListeners() {
        downloadInfoIcon.setOnClickListener(clickListener3);
        backIcon.setOnClickListener(clickListener3);
        downloadTrashIcon.setOnClickListener(clickListener3);
        deleteAllCheckBox.setOnClickListener(clickListener3);
        sortView.setOnClickListener(clickListener3);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_downloaded_detial;
    }

    private void initParams() {
        deleteAllCheckBox = (CheckBox) findViewById(R.id.deleteDownloadedTitleCB);
        nameView = (TextView) findViewById(R.id.downloadedName);
        chapterListView = (ListView) findViewById(R.id.downloaded_chapters_list);
        sortView = (ImageView) findViewById(R.id.downloadedTitleSort);
        inflater = LayoutInflater.from(this);
        readHistoryDao = new ReadBookChapterDao(requestHelper);
    }

    private void initData() {
        downloadChapterDao = new DownloadChapterDao(requestHelper);
        downloadBookDao = new DownloadBookDao(this.requestHelper);
        bookId = getIntent().getStringExtra("bookId");
        type = getIntent().getStringExtra("type");
        deleteMode = getIntent().getBooleanExtra("isDelete", false);
        initChapters();
        nameView.setText(getIntent().getStringExtra("bookName"));
    }

    /** 初始化章节 */
    private void initChapters() {
        // Loads the records whose status argument is "3" for this book and type.
        chapters = downloadChapterDao.findByBookStatusType(bookId, "3", type);
        downloadBook = downloadBookDao.findByBookAndType(bookId, type);
        List<ReadBookChapter> readChapters = readHistoryDao.findChaptersByBook(bookId,
                type);
        // readChapterIds is appended to and never cleared, so a reload from onActivityResult can
        // add duplicate ids; contains checks are unaffected.
        if (readChapters != null) {
            for (ReadBookChapter chapter : readChapters) {
                readChapterIds.add(chapter.getChapterID());
            }
        }
        Collections.sort(chapters, new ChapterNumberComparator(this));
    }

    private void initViews() {
        JsonTO json = bookInfo;
        chapterAdapter = new DownloadedChapterAdapter();
        chapterListView.setAdapter(chapterAdapter);
        chapterListView.setOnItemClickListener(itemClickListener);
        chapterListView.setOnScrollListener(scrollListener);
        // A new adapter is built each time, which resets all check states to unchecked. The saved
        // offset is then restored.
        chapterListView.setSelectionFromTop(firstVisiblePosition, firstVisibleOffset);
    }
    
    @SuppressLint("UseSparseArrays")
    public final class DownloadedChapterAdapter extends BaseAdapter {
        final DownLoadedDetialActivity activity = DownLoadedDetialActivity.this;
        
        /**
         * Keyed by chapter record id (getId), not by row, so states stay with their chapters when
         * the list is sorted or reversed.
         */
        private HashMap<Integer, Boolean> checkedStates;
        
        public DownloadedChapterAdapter() {
            checkedStates = new HashMap<Integer, Boolean>();
            for (int i = 0; i < chapters.size(); i++) {
                checkedStates.put(chapters.get(i).getId(), false);
            }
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
            return position;
        }

        @Override
        @SuppressLint("InflateParams")
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A single chapter has nothing to reorder, so the sort icon is hidden.
            if (chapters.size() == 1) {
                sortView.setVisibility(View.INVISIBLE);
            }
            DownloadedChapterHolder holder = null;
            if (convertView == null) {
                holder = new DownloadedChapterHolder();
                convertView = inflater.inflate(R.layout.downloaded_chapters_listview_item, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.downloaded_chapter_title);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.downloadedContentIsDelete);
                holder.promptView = (ImageView) convertView.findViewById(R.id.downloaded_detail_prompt);
                convertView.setTag(holder);
            } else {
                holder = (DownloadedChapterHolder) convertView.getTag();
            }
            // Recycled rows keep earlier settings, so the prompt is hidden and the text color
            // reset to black on every bind before this row's values are applied.
            holder.promptView.setVisibility(View.GONE);
            if (chapters.size() > 0) {
                AddedToDownloadTO addedTo = chapters.get(position);
                holder.titleView.setTextColor(getResources().getColor(R.color.black));
                String chapterID = addedTo.getChapterID();
                if (readChapterIds.contains(chapterID)) {
                    holder.titleView.setTextColor(getResources().getColor(R.color.gray_light));
                }
                int status = addedTo.getTotalNumber();
                int downloaded = addedTo.getDownloadedNumber();
                // The prompt appears when the total is above 5% and below 30% of the downloaded
                // count. For example, with downloaded = 100, a total of 10 shows it, while 3 or 50
                // do not. It never appears in delete mode.
                if (status > (downloaded * 0.05) && status < (downloaded * 0.30) && !deleteMode) {
                    holder.promptView.setVisibility(View.VISIBLE);
                    holder.promptView.setOnClickListener(new ReDownloadClickListener(this, addedTo));
                }
                holder.titleView.setText(addedTo.getTitle());
            }
            if (deleteMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.INVISIBLE);
            }
            // Each bind attaches a new listener with this row's position and reads the check state
            // by the chapter's record id.
            holder.checkBox.setOnClickListener(new ItemCheckListener(this, position));
            holder.checkBox.setChecked(checkedStates.get(chapters.get(position).getId()));
            return convertView;
        }
        
        public final HashMap<Integer, Boolean> getCheckedStates() {
            return checkedStates;
        }
        
        private final class DownloadedChapterHolder {
            TextView titleView = null;
            CheckBox checkBox = null;
            ImageView promptView = null;
        }
    
    }

    /**
     * Builds the custom alert layout as a Dialog stored in the dialog field, so other listeners
     * can reach it. The confirm button starts ChapterDownloadClickListener for this chapter and
     * book, and the other button goes to the shared clickListener3.
     */
    final void showReDownloadDialog(AddedToDownloadTO addedTo, DownloadBookTo downloadBookTo) {
        final LayoutInflater inflater = LayoutInflater.from(DownLoadedDetialActivity.this);
        View v = inflater.inflate(R.layout.alert_dialog, null);
        TextView titleView = (TextView) v.findViewById(R.id.alertDialogTitle);
        TextView contentView = (TextView) v.findViewById(R.id.alertDialogcontent);
        TextView buttonNo = (TextView) v.findViewById(R.id.alertDialogNo);
        TextView buttonYes = (TextView) v.findViewById(R.id.alertDialogYes);
        titleView.setText(getString(R.string.redownload_dialog_title));
        contentView.setText(getString(R.string.redownload_dialog_chapter_content));
        buttonNo.setText(getString(R.string.ok));
        buttonYes.setText(getString(R.string.redownload));
        buttonNo.setOnClickListener(clickListener3);
        buttonYes.setOnClickListener(new ChapterDownloadClickListener(this, addedTo, downloadBookTo));
        dialog = new Dialog(DownLoadedDetialActivity.this, R.style.dialog);
        dialog.setContentView(v);
        dialog.show();
        new DialogStyler();
        // Style is applied after show(); the dialog cannot be dismissed by touching outside it.
        DialogStyler.applyStyle(dialog);
        dialog.setCanceledOnTouchOutside(false);
    }

    final void convertChapterList() {
        // Reverses chapters in place through a copy; row positions change, but the id-keyed check
        // states do not.
        List<AddedToDownloadTO> temp = new ArrayList<AddedToDownloadTO>();
        temp.addAll(chapters);
        this.chapters.clear();
        for (int i = temp.size() - 1; i >= 0; i--) {
            this.chapters.add(temp.get(i));
        }
    }

    @Override
    public void notifyDataSetChanged(JsonTO bookJson, int status) {
        this.bookInfo = bookJson;
        // Stores the fetched book and starts UpdateBookInfoTask on a new thread, so its work runs
        // off the UI thread.
        new Thread(new UpdateBookInfoTask(this)).start();
    }

    /** 读取本地缓存的书籍数据 */
    private JsonTO readBookFromFile() {
        JsonTO bookInfo = (JsonTO) LocalStore.loadBookInfo(bookId, type);
        return bookInfo;
    }

    final void updateBookInfo(JsonTO bookInfo) {
        // The cached entry for this book and type is removed first, then the new JSON is saved in
        // its place.
        LocalStore.deleteBookInfo(bookId, type);
        LocalStore.saveBookInfo(bookInfo, type);
    }

    /**
     * Fills the bundle the reader needs for one downloaded chapter, with its page contents loaded
     * from disk. Offline, or before bookInfo arrives, it uses the local cached book. If there is
     * none, it builds a minimal JsonTO with no child chapters and sets fromDownload without a
     * position.
     */
    final void convertDownLoadTOJson(AddedToDownloadTO addedTo, Bundle bundle) {
        int position = 0;
        List<String> contents = getContents(addedTo);
        if (!NetworkUtil.isConnected(DownLoadedDetialActivity.this) || bookInfo == null) {
            JsonTO json = readBookFromFile();
            if (json == null) {
                json = new JsonTO();
                json.setMangaContent(contents);
                json.setSummary(addedTo.getTitle());
                json.setType(addedTo.getType());
                json.setChild(new ArrayList<JsonTO>());
                bundle.putSerializable(ExtraKeys.jsonToKey, json);
                bundle.putBoolean("fromDownload", true);
            } else {
                
                // Integer.parseInt throws NumberFormatException for a non-numeric chapter id. The
                // position is the index of the child with that id, for example id 42 among
                // children [40, 41, 42] gives 2. With no match it stays 0.
                int chapterID = Integer.parseInt(addedTo.getChapterID());
                json.setMangaContent(contents);
                List<JsonTO> childList = json.getChild();
                if (childList != null) {
                    for (int i = 0; i < childList.size(); i++) {
                        JsonTO child = childList.get(i);
                        if (chapterID == child.getId()) {
                            child.setMangaContent(contents);
                            position = i;
                            break;
                        }
                    }
                }
                bundle.putInt(ExtraKeys.positionKey, position);
                bundle.putSerializable(ExtraKeys.jsonToKey, json);
                bundle.putBoolean("fromDownloadWithNet", true);
            }
        } else {
            int chapterID = Integer.parseInt(addedTo.getChapterID());
            // The online branch marks the contents on the bookInfo field's own object, so the
            // change stays on bookInfo after the call.
            JsonTO json = bookInfo;
            json.setMangaContent(contents);
            List<JsonTO> childList = json.getChild();
            if (childList != null) {
                for (int i = 0; i < childList.size(); i++) {
                    JsonTO child = childList.get(i);
                    if (chapterID == child.getId()) {
                        child.setMangaContent(contents);
                        position = i;
                        break;
                    }
                }
            }
            bundle.putInt(ExtraKeys.positionKey, position);
            bundle.putSerializable(ExtraKeys.jsonToKey, json);
            bundle.putBoolean("fromDownloadWithNet", true);
        }
    }
    
    private List<String> getContents(AddedToDownloadTO addedTo) {
        return ChapterContentLoader.getContents(this, addedTo.getResource(), getIntent().getStringExtra("bookName"), addedTo.getChapterID());
    }
    
    public void deleteDownloadCharpter() {
        // The array is sized to all tracked chapters but filled from the front with checked ids
        // only. With 3 chapters and 2 checked, deleteByIds receives [id, id, null].
        Integer[] ichapters = new Integer[chapterAdapter.getCheckedStates().size()];
        int i = 0;
        for (Map.Entry<Integer, Boolean> entry : chapterAdapter.getCheckedStates().entrySet()) {
            if (entry.getValue()) {
                ichapters[i] = entry.getKey();
                i++;
                // For each checked id, the first stored record is looked up; its files are deleted
                // and its download-queue entry removed before the database rows go.
                List<AddedToDownloadTO> chapters = downloadChapterDao.findByColumn(entry.getKey());
                if (chapters != null && chapters.size() > 0) {
                    AddedToDownloadTO addedTo = chapters.get(0);
                    delPath(addedTo);
                    DownloadQueueHelper.deleteDownloadInfo(addedTo.getResource(), addedTo.getBookName(), addedTo.getChapterID(), addedTo.getRootDir());
                }
            }
        }
        downloadChapterDao.deleteByIds(ichapters);
    }
    
    /**
     * 图片路径删除
     */
    private void delPath(AddedToDownloadTO chapter) {
        ChapterContentLoader.deleteChapterFiles(chapter);
    }
    
    /** 点击返回键执行返回 */
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A first back press sets result 101 and finishes. The key event is still passed to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(101);
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The switch is on resultCode, not requestCode. Any launched activity that returns 101
        // causes the chapters to be reloaded from the database and the adapter rebuilt.
        switch (resultCode) {
            case 101:
                initChapters();
                initViews();
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
    
    @Override
    protected void onResume() {
        // The adapter is built here rather than in onCreate, so each return to this screen redraws
        // from the current chapters and scroll position.
        super.onResume();
        // 初始化视图
        initViews();
    }
}
