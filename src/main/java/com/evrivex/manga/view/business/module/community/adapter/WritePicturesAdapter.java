package com.evrivex.manga.view.business.module.community.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.community.to.TopicState;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.usertools.community.CommunityClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The grid of pictures attached to a topic or a reply (at most 8), with a "+" cell to add more.
 * Compressed files come from UploadRunnable/UploadHandler; each picture not yet uploaded is sent
 * with CommunityClient.uploadImage, and the returned URL is kept in paths under its file name.
 * TopicState: name = compressed file path, selected = upload started, enabled = uploaded.
 */
public final class WritePicturesAdapter extends BaseAdapter {

	/**
	 * With this many pictures the grid has no "+" cell, so getCount stops adding one.
	 */
	private static final int MAX_PICTURES = 8;

	final Activity context;
	List<TopicState> pictures = new ArrayList<TopicState>();
	/**
	 * Maps a file name (the TopicState name) to its uploaded URL. An entry stays until removeAt or
	 * clear drops it.
	 */
	Map<String, String> paths = new HashMap<String, String>();
	EventHandler listener;
	final UploadHandler handler;
	// true while the compress worker may run
	volatile boolean active = false;
	// set to 1 by the worker when a picture could not be compressed
	int position = 0;

	// upload tempId
	private String folder;
	// label of a picture whose upload starts
	private String status = "0";
	/**
	 * Holds every holder inflated so far, so recycleAll also clears views the grid keeps but is
	 * not showing. It only grows, by one per inflated cell.
	 */
	private final List<PictureHolder> holders = new ArrayList<PictureHolder>();

	public WritePicturesAdapter(Activity activity) {
		this.context = activity;
		this.handler = new UploadHandler(this);
	}

	public void setListener(EventHandler listener) {
		this.listener = listener;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public List<TopicState> getPictures() {
		return pictures;
	}

	public List<TopicState> getItems() {
		return pictures;
	}

	public List<TopicState> getPhotoList() {
		return pictures;
	}

	public List<TopicState> getList() {
		return pictures;
	}

	public void setPictures(List<TopicState> pictures) {
		this.pictures = pictures;
	}

	public void setItems(List<TopicState> pictures) {
		setPictures(pictures);
	}

	public void setPhotoList(List<TopicState> pictures) {
		setPictures(pictures);
	}

	public void setList(List<TopicState> pictures) {
		setPictures(pictures);
	}

	public Map<String, String> getPaths() {
		return paths;
	}

	public void setCountText(String status) {
		this.status = status;
	}

	public void setMode(String status) {
		setCountText(status);
	}

	public void setStatus(String status) {
		setCountText(status);
	}

	/**
	 * Starts the worker that compresses ImageCompressor.selectedPaths into the format folder.
	 */
	public void startLoading() {
		active = true;
		// Each call starts another worker thread. active is set before the start, so the worker
		// sees it true from the beginning.
		new Thread(new UploadRunnable(this)).start();
	}

	public void deactivate() {
		active = false;
	}

	/**
	 * Releases the pictures shown in the cells.
	 */
	public void recycleAll() {
		for (PictureHolder holder : holders) {
			holder.picView.setImageDrawable(null);
		}
	}

	public void clear() {
		pictures.clear();
		paths.clear();
	}

	public void reset() {
		clear();
	}

	public void clearSelected() {
		clear();
	}

	/**
	 * The caller has already taken the picture out of the list; this drops the uploaded URL that
	 * belonged to it.
	 */
	public void removeAt(int index) {
		List<String> names = new ArrayList<String>();
		for (TopicState t : pictures) {
			names.add(t.getName());
		}
		// retainAll on the key set removes the matching entries from paths itself. The index plays
		// no part: which URLs go depends only on what is left in pictures.
		paths.keySet().retainAll(names);
	}

	public void removeItem(int index) {
		removeAt(index);
	}

	@Override
	public int getCount() {
		// one more cell for "+" while fewer than 8 pictures are attached
		return pictures.size() < MAX_PICTURES ? pictures.size() + 1 : pictures.size();
	}

	@Override
	public Object getItem(int position) {
		// Position pictures.size() is the "+" cell and has no item.
		return position < pictures.size() ? pictures.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when a picture before them is removed.
		return position;
	}

	static final class PictureHolder {
		ImageView picView;
		ImageView pictureView;
		TextView loadingView;
		ImageView deleteView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PictureHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.community_write_picture_item,
					parent, false);
			holder = new PictureHolder();
			holder.picView = (ImageView) convertView.findViewById(R.id.iv_write_picture_item_image);
			holder.pictureView = (ImageView) convertView.findViewById(R.id.iv_write_picture_item_cover);
			holder.loadingView = (TextView) convertView.findViewById(R.id.tv_write_picture_item_progress);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_write_picture_item_delete);
			convertView.setTag(holder);
			// Recorded only here, once per inflated view, so a reused view is never added twice.
			holders.add(holder);
		} else {
			holder = (PictureHolder) convertView.getTag();
		}

		if (position >= pictures.size()) {
			// the "+" cell; a picture still loading into this reused view must not land in it
			ImageLoader.getInstance().cancelDisplayTask(holder.picView);
			holder.picView.setImageDrawable(null);
			holder.pictureView.setBackgroundColor(context.getResources().getColor(R.color.community_img));
			holder.loadingView.setText("+");
			// If this were not cleared, the same picture bound here again would find its own tag.
			// It would then skip the reset below and keep showing "+".
			holder.loadingView.setTag(null);
			holder.deleteView.setVisibility(View.GONE);
			convertView.setOnClickListener(new RetryClickListener(this));
			return convertView;
		}

		TopicState t = pictures.get(position);
		holder.deleteView.setVisibility(View.VISIBLE);
		// Shown from the local compressed file on every bind, whether it is uploaded or not.
		ImageHelper.getInstance().displayImageWithListener("file://" + t.getName(), holder.picView,
				R.drawable.ic_img_loading_small, R.drawable.ic_no_image,
				new FallbackImageListener(this, holder));
		if (t.isEnabled()) {
			holder.pictureView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			holder.loadingView.setText("");
		} else if (holder.loadingView.getTag() != t) {
			// a reused view shows this picture's state: not uploaded yet (the view its upload
			// was started with shows the upload's progress)
			holder.pictureView.setBackgroundColor(context.getResources().getColor(R.color.community_img));
			holder.loadingView.setText(status + "%");
		}
		if (!t.isSelected()) {
			// Marked before the call, so a later bind of the same picture never starts a second
			// upload.
			t.setSelected(true);
			// Tags the view the upload writes into. The check above leaves that view's progress
			// text alone.
			holder.loadingView.setTag(t);
			// the upload writes its progress into this view, which the grid may since have
			// reused; UploadCallback draws every cell again from its state when the upload ends
			CommunityClient.getInstance().uploadImage(context, t.getName(), holder.loadingView, folder,
					holder.pictureView, position, new UploadCallback(this, holder, position, t));
		}
		// Both listeners keep the position of this bind. A rebind after the list changes gives new
		// ones.
		holder.deleteView.setOnClickListener(new ItemClickListener(this, position));
		convertView.setOnClickListener(new UploadClickListener(this, holder, position));
		return convertView;
	}
}
