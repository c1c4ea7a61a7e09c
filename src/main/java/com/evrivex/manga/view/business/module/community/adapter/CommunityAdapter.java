/*
 * Binds community topics to recycled user_home_community_item rows. The list in items is replaced,
 * refilled, extended or trimmed by the public methods, and each of them asks for a redraw.
 * notifyDataSetChanged moves that redraw to the main thread when it is called from elsewhere.
 * getView fills a row through a cached holder, then either strips it down to an advert row or
 * shows the counts and attaches fresh handlers, each built with this adapter and the row's
 * position. bindImages rebuilds the pictures on every bind.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.community.util.CustomImageView;
import com.evrivex.manga.view.business.module.community.util.EmojiManager;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.custom.RoundImageView;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.community.CommunityClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Topic list of the community feed: author, time, title, content, up to three pictures (or the
 * video thumbnail), like and reply counts and the group tag. Row taps are sent to the listener.
 */
public final class CommunityAdapter extends BaseAdapter {

	Context context;
	BaseActivity activity;
	EventHandler listener;
	/**
	 * Starts out as an empty list, so appendItems works before any setItems. setItems keeps the
	 * caller's own list, and later appends and removals change that list.
	 */
	List<CommunityJsonTO> items = new ArrayList<CommunityJsonTO>();

	// 1 = the list of one group, so the group tag is not shown on each row
	private int viewMode = 0;
	private String userEmail;
	private Map<String, String> groupMap;

	public CommunityAdapter(Context context) {
		this.context = context;
		// The context must be a BaseActivity, or this cast throws ClassCastException; the activity
		// is what posts redraws to the main thread.
		this.activity = (BaseActivity) context;
		// The group title map is fetched once, here, and used for the group tag of every row.
		groupMap = CommunityClient.getInstance().getGroupTitles(context);
	}

	public final void setListener(EventHandler listener) {
		this.listener = listener;
	}

	public final void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	public final void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public final void setItems(List<CommunityJsonTO> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public final List<CommunityJsonTO> getItems() {
		return items;
	}

	public final List<CommunityJsonTO> getData() {
		return items;
	}

	/**
	 * Replaces the rows with a first page, keeping the same list object.
	 */
	public final void replaceItems(List<CommunityJsonTO> list) {
		// Clears and refills in place, so a reference taken earlier from getItems or getData sees
		// the new rows.
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	public final void appendItems(List<CommunityJsonTO> list) {
		items.addAll(list);
		notifyDataSetChanged();
	}

	public final void removeItem(int position) {
		// An out-of-range position is ignored, and no redraw follows.
		if (position >= 0 && position < items.size()) {
			items.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * Like results (LikeResponseCallback) arrive on a worker thread; the list is only told on the
	 * main thread.
	 */
	@Override
	public final void notifyDataSetChanged() {
		// Matching loopers means this is the main thread, so the redraw happens now; otherwise it
		// is posted and runs later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			super.notifyDataSetChanged();
		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// CommunityAdapter.super reaches BaseAdapter's method directly, skipping this
					// override's looper check.
					CommunityAdapter.super.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public final int getCount() {
		// A null list set through setItems counts as zero rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position is the id, so ids shift when rows are inserted or removed.
		return position;
	}

	/**
	 * Filled once per inflated row and kept in the row's tag, so later binds skip findViewById.
	 */
	static final class CommunityViewHolder {
		RoundImageView avatarView;
		TextView nameView;
		TextView timeView;
		TextView titleView;
		TextView contentView;
		LinearLayout imagesLayout;
		ImageView praiseIcon;
		TextView praiseCountView;
		TextView replyCountView;
		TextView groupView;
		ImageView tagIcon;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CommunityViewHolder holder;
		// A row is inflated only when there is no recycled view to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.user_home_community_item,
					parent, false);
			holder = new CommunityViewHolder();
			holder.avatarView = (RoundImageView) convertView.findViewById(R.id.riv_user_home_community_item_profile);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_user_home_community_item_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_user_home_community_item_time);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_user_home_community_item_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_user_home_community_item_context);
			holder.imagesLayout = (LinearLayout) convertView.findViewById(R.id.ll_user_home_community_imgs);
			holder.praiseIcon = (ImageView) convertView.findViewById(R.id.iv_user_home_community_item_praiseNormal);
			holder.praiseCountView = (TextView) convertView.findViewById(R.id.tv_user_home_community_item_praiseNormal);
			holder.replyCountView = (TextView) convertView.findViewById(R.id.tv_user_home_community_item_comment);
			holder.groupView = (TextView) convertView.findViewById(R.id.community_groupBy);
			holder.tagIcon = (ImageView) convertView.findViewById(R.id.iv_user_home_community_show_dialogIM);
			convertView.setTag(holder);
		} else {
			holder = (CommunityViewHolder) convertView.getTag();
		}

		CommunityJsonTO topic = items.get(position);
		// A topic whose created date equals "Sponsored" in any case is bound as an advert, and
		// that same text fills the time view below.
		boolean sponsored = "Sponsored".equalsIgnoreCase(topic.getCreatedDt());

		ImageHelper.getInstance().displayAvatar(topic.getUserPhotoUrl(), holder.avatarView);
		holder.nameView.setText(topic.getUserName());
		holder.timeView.setText(topic.getCreatedDt());
		if (TextUtils.isEmpty(topic.getTitle())) {
			holder.titleView.setVisibility(View.GONE);
		} else {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(EmojiManager.getInstance().parseEmojiText(context, topic.getTitle() + " "));
		}
		holder.contentView.setText(EmojiManager.getInstance().parseEmojiText(context, topic.getContent()));

		bindImages(holder, topic, position, sponsored);

		if (sponsored) {
			// an advert row: only the row tap (its link) does something
			holder.praiseIcon.setVisibility(View.GONE);
			holder.praiseCountView.setVisibility(View.GONE);
			holder.replyCountView.setVisibility(View.GONE);
			holder.groupView.setVisibility(View.GONE);
			holder.tagIcon.setVisibility(View.GONE);
			// New listeners are set on the avatar, name, title and content, so a recycled row
			// cannot keep the handlers of the topic it showed before.
			holder.avatarView.setOnClickListener(new EmptyClickListener(this));
			holder.nameView.setOnClickListener(new EmptyClickListener(this));
			holder.titleView.setOnLongClickListener(new EmptyLongPressListener(this));
			holder.contentView.setOnLongClickListener(new EmptyLongPressListener(this));
			// setOnClickListener(null) alone leaves a view clickable once an earlier listener has
			// made it so, hence the explicit setClickable(false).
			holder.titleView.setOnClickListener(null);
			holder.titleView.setClickable(false);
			holder.contentView.setOnClickListener(null);
			holder.contentView.setClickable(false);
			// Returns before the counts, the group tag and the topic handlers below are bound.
			return convertView;
		}

		// Set to visible on every bind because an advert bound earlier into this recycled view may
		// have hidden them.
		holder.praiseIcon.setVisibility(View.VISIBLE);
		holder.praiseCountView.setVisibility(View.VISIBLE);
		holder.replyCountView.setVisibility(View.VISIBLE);
		// no report/block menu on one's own topics
		holder.tagIcon.setVisibility(topic.getEmail() != null && topic.getEmail().equals(userEmail) ? View.GONE : View.VISIBLE);
		int likeCount = topic.getLikeCount();
		int replyCount = topic.getReplayCount();
		// Counts above 99999 are capped: 123456 likes show as "99999".
		holder.praiseCountView.setText(likeCount > 99999 ? "99999" : String.valueOf(likeCount));
		holder.replyCountView.setText(replyCount > 99999 ? "99999" : String.valueOf(replyCount));
		// A getParseok value of 1 picks the praise drawable; any other value picks praisenormol.
		holder.praiseIcon.setImageResource(topic.getParseok() == 1 ? R.drawable.praise : R.drawable.praisenormol);

		if (viewMode == 1) {
			holder.groupView.setVisibility(View.GONE);
		} else {
			holder.groupView.setVisibility(View.VISIBLE);
			holder.groupView.setText(CommunityClient.resolveGroupTitle(groupMap, topic.getGroup()));
			holder.groupView.setOnClickListener(new GroupClickListener(this, position));
		}

		// The handlers are made anew on each bind with the current position, so a recycled view
		// never acts on the row it held before; ParseClickListener also receives the holder.
		holder.avatarView.setOnClickListener(new ProfileClickListener(this, position));
		holder.nameView.setOnClickListener(new ProfileClickListener2(this, position));
		holder.titleView.setOnClickListener(new PageClickListener(this, position));
		holder.contentView.setOnClickListener(new PageClickListener2(this, position));
		holder.replyCountView.setOnClickListener(new PageClickListener4(this, position));
		holder.titleView.setOnLongClickListener(new LongPressListener(this, position));
		holder.contentView.setOnLongClickListener(new LongPressListener2(this, position));
		holder.praiseIcon.setOnClickListener(new ParseClickListener(this, position, holder));
		holder.tagIcon.setOnClickListener(new TagClickListener(this, position));
		return convertView;
	}

	/**
	 * Shows up to three of the topic's pictures, or its video thumbnail; a tap opens the topic.
	 */
	private void bindImages(CommunityViewHolder holder, CommunityJsonTO topic, int position,
			boolean sponsored) {
		// Old picture views are removed first, or a recycled row would keep the previous topic's
		// pictures.
		holder.imagesLayout.removeAllViews();
		List<String> urls = new ArrayList<String>();
		if (topic.getImageUrls() != null) {
			for (String url : topic.getImageUrls()) {
				// Keeps the first three URLs in order: of five URLs, the last two are skipped.
				if (urls.size() < 3) {
					urls.add(url);
				}
			}
		}
		// The video thumbnail is used only when the topic has no picture URLs at all.
		if (urls.isEmpty() && !TextUtils.isEmpty(topic.getYoutubeThumbnailUrl())) {
			urls.add(topic.getYoutubeThumbnailUrl());
		}
		if (urls.isEmpty()) {
			holder.imagesLayout.setVisibility(View.GONE);
			return;
		}
		holder.imagesLayout.setVisibility(View.VISIBLE);
		// Square side is a third of screenWidth less 20: with screenWidth 1080 it is 1080 / 3 - 20
		// = 340 px, and each picture also gets a 10 px right margin.
		int size = BaseActivity.screenWidth / 3 - 20;
		for (String url : urls) {
			CustomImageView imageView = new CustomImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(0, 0, 10, 0);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Advert pictures get no tap handler.
			if (!sponsored) {
				imageView.setOnClickListener(new PageClickListener3(this, position));
			}
			ImageHelper.getInstance().displayImageWithPlaceholders(url, imageView,
					R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
			holder.imagesLayout.addView(imageView);
		}
	}
}
