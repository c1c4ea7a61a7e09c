/*
 * Lets the user pick chapters of one book to store for offline download. The book comes as a
 * JsonTO in the launch extras. When it is absent, RetrieveDataService fetches it from the book's
 * type and id and hands it back through notifyDataSetChanged. populateData removes chapters
 * already saved for that book and type. ChapterAdapter shows the remaining chapters with check
 * boxes whose states live in the static checkedStates map, and handleDownloadList keeps
 * selectedChapters matching those boxes. download then writes the book record, only if it is new,
 * and the selected chapters through the DAOs.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.download.dao.DownloadBookDao;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;
import com.evrivex.manga.view.business.util.LocalStore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加到离线下载的列表Activity
 */
public class AddToDownloadActivity extends BaseActivity {
    
    private ListView listView;
    ChapterAdapter chapterAdapter;
    JsonTO bookJson;
    /**
     * Chapters still offered for download, in display order; convertChapterList reverses this list
     * in place.
     */
    List<JsonTO> chapters;
    private LayoutInflater inflater;
    /**
     * Chapters the user has ticked, built by handleDownloadList and written out by
     * saveDownloadBookChapters.
     */
    List<AddedToDownloadTO> selectedChapters;
    private ImageView sortView;
    /** 是否倒序显示，默认正序 */
    boolean reversed = false;
    private TextView titleView;
    CheckBox selectAllCheckBox;
    private Bundle extras;
    int selectedPosition;
    int pendingPosition;
    private DownloadChapterDao chapterDao;
    private List<AddedToDownloadTO> addedChapters;
    /**
     * Static, so the map is shared by every instance and by ChapterAdapter.getCheckedStates. Keys
     * are convertPosition results, not raw row indices; initParams replaces the map on each
     * onCreate.
     */
    private static HashMap<Integer, Boolean> checkedStates;
    /**
     * One listener object serves the download icon, the select-all box and the sort icon; it
     * receives this activity so it can call the package-private members.
     */
    private View.OnClickListener clickListener2 = new AddToDownloadClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParams must run before registerListeners, because it looks up the select-all box and
        // sort icon those listeners are attached to.
        initParams();
        prepareActionBar();
        registerListeners();
    }
    
    /**
     * 执行离线下载相关操作
     */
    final void download() {
        // 保存下载的漫画信息
        saveDownloadBook();
        // 保存下载漫画章节信息
        saveDownloadBookChapters();
    }

    /**
     * 保存下载信息
     */
    private void saveDownloadBook() {
        DownloadBookTo book = new DownloadBookTo();
        DownloadBookDao bookDao = new DownloadBookDao(requestHelper);
        // The existence check matches on both id and type, so the same id under another type
        // counts as a different book.
        boolean hasSameType = bookDao.query(" BOOK_ID = ? and TYPE = ?",
                new String[] { bookJson.getId().toString(), bookJson.getType() }, null).size() > 0;
        if (!hasSameType) {
            book.setBookID(bookJson.getId().toString());
            book.setAuthor(bookJson.getAuthor());
            book.setImageUrl(bookJson.getImageUrl());
            book.setTitle(bookJson.getTitle());
            book.setType(bookJson.getType());
            book.setSummary(bookJson.getSummary());
            book.setCategory(bookJson.getCategory());
            bookDao.insert(book);
            //保存漫画基本信息
            saveDownloadBookInfo();
        }
    }
    
    private void saveDownloadBookInfo() {
        LocalStore.saveBookInfo(bookJson, bookJson.getType());
    }

    /** 保存下载章节列表 */
    private void saveDownloadBookChapters() {
        // Inserts whatever is in selectedChapters at the moment download is called; an empty
        // selection passes an empty list.
        new DownloadChapterDao(requestHelper).insertChapters(selectedChapters, bookJson);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_add_to_download;
    }
    
    private void retrieveData() {// 从URL链接中拿取全部最新章节集合
        // A JsonTO in the extras skips the network request. The request path is taken only when
        // extras exist but carry no book; the title row stays hidden until notifyDataSetChanged
        // reveals it.
        if (extras != null && bookJson == null) {
            titleView.setVisibility(View.GONE);
            selectAllCheckBox.setVisibility(View.GONE);
            String url = "http://b.mangareader.example/mangaapi/android/common/book/"
                    + extras.getString(ExtraKeys.typeKey) + "/"
                    + extras.getString(ExtraKeys.bookIdKey);
            RetrieveDataService task = new RetrieveDataService(
                    AddToDownloadActivity.this);
            task.request(url);
        } else {
            populateData();
            chapterAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so a fresh adapter is attached before retrieveData fills and
        // refreshes it.
        initListView();
        // 再次初始化数据
        retrieveData();
    }

    @SuppressLint("UseSparseArrays")
    private void initParams() {
        listView = (ListView) findViewById(R.id.addToDownloadContent);
        inflater = LayoutInflater.from(this);
        selectedChapters = new ArrayList<AddedToDownloadTO>();
        titleView = (TextView) findViewById(R.id.addToDownloadTitleTX);
        selectAllCheckBox = (CheckBox) findViewById(R.id.addToDownloadTitleCB);
        sortView = (ImageView) findViewById(R.id.addToDownloadTitleSort);
        chapters = new ArrayList<JsonTO>();
        extras = getIntent().getExtras();
        if (extras != null) {
            // May leave bookJson null when the extra is missing, which is what sends retrieveData
            // to the network branch.
            bookJson = (JsonTO) extras.get(ExtraKeys.jsonToKey);
        }
        checkedStates = new HashMap<Integer, Boolean>();
    }

    private void prepareActionBar() {
        String title = getResources().getString(R.string.addToDownload);
        setupActionBarRightIcon(true, false, false);
        setActionTile(title);
        downloadIcon.setVisibility(View.VISIBLE);
    }

    /**
     * 填充数据
     */
    public void populateData() {
        if (bookJson != null) {
            chapterDao = new DownloadChapterDao(requestHelper);
            // Chapter ids already stored for this book and type; these are filtered out of the
            // offered list below.
            addedChapters = chapterDao.findByBookAndType(bookJson.getId().toString(),
                    bookJson.getType());
            List<String> ids = new ArrayList<String>();
            if (addedChapters != null) {
                for (AddedToDownloadTO to : addedChapters) {
                    ids.add(to.getChapterID());
                }
            }
            JsonTO parent = new JsonTO();
            parent.setTitle(bookJson.getTitle());
            titleView.setText(bookJson.getTitle());
            chapters = new ArrayList<JsonTO>();
            // Copies the book's child list into a fresh list, so the removals below do not touch
            // bookJson's own children.
            chapters.addAll(bookJson.getChild());
            if (chapters != null && chapters.size() > 0) {
                // Iterates from the end so that remove(i) only shifts elements that have already
                // been checked.
                for (int i = chapters.size() - 1; i >= 0; i--) {
                    JsonTO to = chapters.get(i);
                    if (ids.contains(to.getId().toString())) {
                        // 已经存在本地库
                        chapters.remove(i);
                    }
                }
                // Clears the selection and marks every remaining index unchecked. This runs only
                // when at least one chapter survives the filter, so an empty result leaves earlier
                // states in place.
                chapterAdapter.resetSelection();
            }
        }
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        chapterAdapter = new ChapterAdapter();
        listView.setAdapter(chapterAdapter);
        Field f;
        try {
            // Reflection on the private fast-scroller field swaps the scroll thumb for
            // R.drawable.scrollbar_track_vertical. Below API 19 the thumb is a Drawable field;
            // from 19 on it is an ImageView whose resource is replaced.
            f = AbsListView.class.getDeclaredField("mFastScroller");
            if (!f.isAccessible()) {
                f.setAccessible(true);
            }
            Object obj = f.get(listView);
            if (Build.VERSION.SDK_INT < 19) {
                f = f.getType().getDeclaredField("mThumbDrawable");
                f.setAccessible(true);
                f.get(obj);
                f.set(obj, getResources().getDrawable(R.drawable.scrollbar_track_vertical));
            } else {
                f = f.getType().getDeclaredField("mThumbImage");
                f.setAccessible(true);
                ImageView image = (ImageView) f.get(obj);
                image.setImageResource(R.drawable.scrollbar_track_vertical);
                f.set(obj, image);
            }
        } catch (SecurityException e) {
            // Any reflection failure is only logged, and the list keeps its default thumb.
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
    
    private void registerListeners() {
        downloadIcon.setOnClickListener(clickListener2);
        selectAllCheckBox.setOnClickListener(clickListener2);
        sortView.setOnClickListener(clickListener2);
    }
    
    final class ChapterAdapter extends BaseAdapter {
        final AddToDownloadActivity activity = AddToDownloadActivity.this;

        public final void resetSelection() {
            // Empties selectedChapters and writes false for indices 0 to size-1, so every index
            // getView asks about has an entry.
            selectedChapters.clear();
            for (int i = 0; i < chapters.size(); i++) {
                checkedStates.put(i, false);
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
            ChapterViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.add_to_download_content_item, null);
                holder = new ChapterViewHolder();
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.addToDownloadContentTX);
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.addToDownloadContentCB);
                convertView.setTag(holder);
            } else {
                holder = (ChapterViewHolder) convertView.getTag();
            }
            // Each bind attaches a new check listener carrying both the raw row and its converted
            // key. The box state is read by that key, so it follows the chapter rather than the
            // row.
            if (chapters.size() > 0) {
                JsonTO json = (JsonTO) chapters.get(position);
                holder.titleView.setText(json.getTitle());
                int tempPosition = convertPosition(position);
                holder.checkBox.setOnClickListener(new AddToDownloadCheckListener(this, position, tempPosition));
                holder.checkBox.setChecked(checkedStates.get(tempPosition));
            }
            return convertView;
        }

        public static HashMap<Integer, Boolean> getCheckedStates() {
            return checkedStates;
        }
    }

    final class ChapterViewHolder {
        TextView titleView = null;
        CheckBox checkBox = null;
    }

    final void dataChanged() {
        // Redraws the list after an outside change such as a sort or select-all, without
        // re-filtering chapters.
        chapterAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged(JsonTO bookJson, int status) {
        // Called back by RetrieveDataService with the fetched book. It runs the same filtering as
        // the local path, then shows the title row and select-all box hidden in retrieveData.
        this.bookJson = bookJson;
        // 填充数据
        populateData();
        //从URL链接中取到数据，显示标题栏
        titleView.setVisibility(View.VISIBLE);
        selectAllCheckBox.setVisibility(View.VISIBLE);
        chapterAdapter.notifyDataSetChanged();
    }

    /** 当勾选状态发生变化时的处理 */
    final void handleDownloadList(int position, boolean isChecked) {
        // The position indexes chapters in its current order. Unchecking removes the first
        // selected entry with that chapter id and stops, skipping null entries.
        JsonTO json = this.chapters.get(position);
        if (!isChecked) {
            for (int i = 0; i < selectedChapters.size(); i++) {
                AddedToDownloadTO to = selectedChapters.get(i);
                if (to == null) {
                    continue;
                } else {
                    if (json.getId().toString().equals(to.getChapterID())) {
                        selectedChapters.remove(i);
                        break;
                    }
                }
            }
        } else {
            // Checking appends a new entry without looking for an existing one, so a second true
            // for the same row adds a second copy.
            AddedToDownloadTO addedTo = new AddedToDownloadTO();
            addedTo.setIschecked(isChecked);
            addedTo.setTitle(json.getTitle());
            addedTo.setChapterID(json.getId().toString());
            addedTo.setType(json.getType());
            addedTo.setChapterNumber(json.getPosition());
            selectedChapters.add(addedTo);
        }
    }

    final void convertChapterList() {
        // Reverses chapters in place through a copy; for example [a, b, c] becomes [c, b, a].
        List<JsonTO> temp = new ArrayList<JsonTO>();
        temp.addAll(chapters);
        this.chapters.clear();
        for (int i = temp.size() - 1; i >= 0; i--) {
            this.chapters.add(temp.get(i));
        }
    }

    /** 将当前的position转化为实际的position */
    private int convertPosition(int position) {
        // With reversed set and 10 chapters, row 0 maps to key 9 and row 9 to key 0; otherwise the
        // row is returned unchanged. As long as reversed changes together with
        // convertChapterList's reversal, a key stays with the same chapter in both orders.
        return reversed ? this.chapters.size() - position - 1 : position;
    }
}
