/*
 * Backs the download-queue ListView with one row per queued chapter, showing title, progress and a
 * pause, restart or failed button, or a checkbox in the activity's edit mode. Each getView
 * refreshes status from the DAO and the page count from DownloadQueueHelper, then binds a
 * PauseClickListener and a CheckChangeListener to the row. The constructor gives the
 * DownloadQueueManager singleton this adapter's DownloadHandler, which reads listView, so
 * setListView has to be called before queue messages arrive. Checked states live in a static map
 * keyed by chapter id and shared with CheckChangeListener.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity.chapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.activity.DownLoadQueueDetialActivity;
import com.evrivex.manga.view.business.module.downloadqueue.activity.tasks.DownloadQueueManager;
import com.evrivex.manga.view.business.module.downloadqueue.store.DownloadQueueHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 已添加的下载的章节的Adapter
 */
@SuppressLint("HandlerLeak")
public final class DownloadChaptersAdapter extends BaseAdapter {
	
	/* 保存activity上下文 */
	DownLoadQueueDetialActivity activity;
	private LayoutInflater inflater;
	/* 所有章节 */
	List<AddedToDownloadTO> chapters;
	/* 逐条操作数据库的Dao对象 */
	DownloadChapterDao downloadManager;
	/* 上下文 */
	Context context;
	/* 各章节的选中状态 */
	private static HashMap<Integer, Boolean> checkedStates;
	/* 下载handler */
	private Handler handler = new DownloadHandler(this);
	/* 下载服务类 */
	private DownloadQueueManager downloadService;
	/* listView对象 */
	ListView listView;

	/**
	 * 构造函数用于初始化信息
	 * 
	 * @param activity
	 *            展示的activity
	 * @param chapters
	 *            展示的章节列表
	 * @param manager
	 *            逐条对数据库进行操作的DAO对象
	 * @param ct
	 *            上下文
	 */
	@SuppressLint("UseSparseArrays")
	public DownloadChaptersAdapter(DownLoadQueueDetialActivity activity,
			List<AddedToDownloadTO> chapters, DownloadChapterDao manager,
			Context ct) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.chapters = chapters;
		this.downloadManager = manager;
		this.context = ct;
		// Replaced on every construction, so a new adapter discards earlier checked states; each
		// current chapter starts at false, which getView needs because it unboxes the stored
		// value.
		checkedStates = new HashMap<Integer, Boolean>();
		// 初始化选中状态
		for (int i = 0; i < chapters.size(); i++) {
			checkedStates.put(chapters.get(i).getId(), false);
		}
		// 获取下载管理对象，并设置默认handler
		downloadService = DownloadQueueManager.getInstance();
		// Hands the queue this adapter's DownloadHandler so its progress messages reach these
		// rows.
		downloadService.setHandler(handler);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		return this.chapters.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		return this.chapters.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
		// Ids are list positions, not chapter ids, so they shift when DownloadHandler removes an
		// item.
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	@SuppressLint("InflateParams")
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// 获取章节信息
		AddedToDownloadTO to = this.chapters.get(position);
		// Recycled rows reuse the ViewHolder kept as the view tag; only new rows inflate the
		// layout and look up children.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(
					R.layout.download_chapters_listview_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.chapter_title);
			holder.percent = (TextView) convertView
					.findViewById(R.id.chapter_percent);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.download_bar);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.downloadingContentIsDelete);
			holder.button = (ImageButton) convertView
					.findViewById(R.id.download_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText("#" + to.getTitle());
		// 数据库中获取进度，然后进行设置
		AddedToDownloadTO chapter = this.downloadManager.findById(to.getId());
		if (chapter != null) {
			to.setDownloadedNumber(chapter.getDownloadedNumber());
			to.setStatus(chapter.getStatus());
		}
		List<String> mangaContent = DownloadQueueHelper.loadMangaContent(
				to.getResource(), to.getBookName(), to.getChapterID(),
				to.getRootDir());
		// Progress is successful pages over pages in the saved content, as an integer percent: 7
		// of 20 gives 7*100/20 = 35 and the text "7/20". With no saved content it shows 0 and
		// "0/0", and the size check keeps total from being zero.
		if (mangaContent != null && mangaContent.size() > 0) {
			int total = mangaContent.size();
			int progress = to.getSuccessNumber();
			holder.progressBar.setProgress(progress * 100 / total);
			holder.percent.setText(new StringBuilder(String.valueOf(progress))
					.append("/").append(total).toString());
		} else {
			holder.progressBar.setProgress(0);
			holder.percent.setText("0/0");
		}

		// 根据章节状态设置按钮状态
		if ("1".equals(to.getStatus()) || "0".equals(to.getStatus())) {
			holder.button.setImageResource(R.drawable.pause);
			holder.button.setTag(R.drawable.pause);
		} else if ("2".equals(to.getStatus())) {
			if (to.getDownloadCount() > 0) {
				holder.button.setImageResource(R.drawable.fail_download);
				holder.button.setTag(R.drawable.fail_download);
			} else {
				holder.button.setImageResource(R.drawable.restart);
				holder.button.setTag(R.drawable.restart);
			}

		}
		// A fresh listener is bound on every call, so a recycled row acts on the chapter it
		// currently shows.
		holder.button.setOnClickListener(new PauseClickListener(this, holder,
				to));
		// 编辑模式下显示复选框，隐藏操作按钮
		if (activity.editMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.button.setVisibility(View.INVISIBLE);
		} else {
			holder.checkBox.setVisibility(View.INVISIBLE);
			holder.button.setVisibility(View.VISIBLE);
		}
		holder.checkBox.setOnClickListener(new CheckChangeListener(this,
				position));
		// Looked up by chapter id rather than position, so the state follows the chapter when rows
		// are reused or removed.
		holder.checkBox.setChecked(checkedStates.get(chapters.get(position)
				.getId()));
		return convertView;
	}

	public static HashMap<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}

	final class ViewHolder {
		TextView title;
		TextView percent;
		ImageButton button;
		ProgressBar progressBar;
		CheckBox checkBox = null;;
	}

	/**
	 * @param listView
	 *            the listView to set
	 */
	public final void setListView(ListView listView) {
		this.listView = listView;
	}

}
