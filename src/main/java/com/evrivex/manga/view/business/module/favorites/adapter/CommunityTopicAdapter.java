/*
 * Binds community topic entries into list rows. The constructor loads a group-title map once and
 * opens a FavoriteBookRepository. For each row, getView fills the author, title and summary,
 * resolves a group label through that map, and queries the repository for image entries with the
 * topic's book ID. It lays out up to three square thumbnails and badges those with GIF URLs.
 * Thumbnail taps go to the EventHandler set by setItemActionListener. The row's menu image opens a
 * dialog whose completed action reaches the ActionCallback set by setActionListener.
 */
package com.evrivex.manga.view.business.module.favorites.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.config.AppConstants;
import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.community.util.CustomImageView;
import com.evrivex.manga.view.business.module.community.util.EmojiManager;
import com.evrivex.manga.view.business.module.favorites.ui.ActionCallback;
import com.evrivex.manga.view.business.module.favorites.repository.BookRepository;
import com.evrivex.manga.view.business.module.favorites.repository.impl.FavoriteBookRepository;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.custom.RoundImageView;
import com.evrivex.manga.view.usertools.community.CommunityClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CommunityTopicAdapter extends BaseAdapter {

	/**
	 * Application context, used for inflation, emoji parsing, resource strings and new thumbnail
	 * views; dialogs are built on activity instead.
	 */
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<BookTO> books = new ArrayList<BookTO>();

	/**
	 * Package-private so the click listeners in this package can build dialogs on it.
	 */
	Activity activity = null;

	/**
	 * Read by CommunityImageClickListener when a thumbnail is tapped; it stays null until
	 * setItemActionListener is called.
	 */
	EventHandler itemActionListener;

	private BookRepository favoritesDao = null;
	/**
	 * Fetched once in the constructor and passed to resolveGroupTitle for every row that has a
	 * latest-chapter value.
	 */
	private Map<String, String> userToolsSettings = null;

	/**
	 * The list is stored by reference, not copied, so later changes to it appear after
	 * notifyDataSetChanged.
	 */
	public CommunityTopicAdapter(Activity activity, List<BookTO> books) {
		this.context = activity.getApplicationContext();
		this.books = books;
		this.inflater = LayoutInflater.from(context);
		this.activity = activity;
		this.favoritesDao = new FavoriteBookRepository(context);
		userToolsSettings = CommunityClient.getInstance().getGroupTitles(context);

	}
	/**
	 * Registers the handler notified when one of the topic images is clicked.
	 * @param listener
	 *         the handler
	 */

	public final void setItemActionListener(final EventHandler listener) {
		itemActionListener = listener;
	}

	/**
	 * Swaps in the new list by reference and refreshes the view; a null list makes getCount return
	 * zero.
	 */
	public final void setBooks(final List<BookTO> books) {
		this.books = books;
		super.notifyDataSetChanged();
	}

	public final void setActionListener(final ActionCallback listener) {
		this.actionListener = listener;
	}

	public final ActionCallback getActionListener() {
		return actionListener;
	}

	/**
	 * Package-private so CommunityDialogCallback can read it; while null, a completed dialog
	 * action triggers no refresh.
	 */
	ActionCallback actionListener = null;

	@Override
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemViewType( final int i ) {
		return i;
	}

	@Override
	public int getCount() {
		// A null list gives an empty view rather than an exception.
		return books == null ? 0 : books.size();
	}

	@Override
	public Object getItem(final int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	/**
	 * Holds the row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	static final class ViewHolder{
		public TextView nameView = null;
		public TextView timeView = null;

		public TextView titleView = null;
		public TextView contextView = null;

		public TextView commentView = null;

		public RoundImageView profileImage = null;
		LinearLayout imagesLayout = null;
		LinearLayout otherLayout = null;

		public View dividerView = null;

		ImageView showDialogImage = null;
		TextView groupByView = null;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

		ViewHolder holder;
		View iView = convertView;
		// This setup runs only for newly inflated rows. Time, other-layout and divider are hidden
		// and the menu image is shown here once. Reused rows keep these states, because the
		// binding code below never changes their visibility.
		if( iView  == null) {
			// Inflated against parent without attaching, so the root's XML layout parameters are
			// resolved for the list.
			iView = inflater.inflate(R.layout.user_home_community_item, parent, false);
			holder = new ViewHolder();

			holder.nameView = (TextView)iView.findViewById(R.id.tv_user_home_community_item_name);
			holder.timeView = (TextView)iView.findViewById(R.id.tv_user_home_community_item_time);

			holder.titleView = (TextView)iView.findViewById(R.id.tv_user_home_community_item_title);
			holder.contextView = (TextView)iView.findViewById(R.id.tv_user_home_community_item_context);
			holder.commentView = (TextView)iView.findViewById(R.id.tv_user_home_community_item_comment);

			holder.profileImage = (RoundImageView)iView.findViewById(R.id.riv_user_home_community_item_profile);
			holder.imagesLayout = (LinearLayout)iView.findViewById(R.id.ll_user_home_community_imgs);
			holder.showDialogImage = (ImageView)iView.findViewById(R.id.iv_user_home_community_show_dialogIM);
			holder.otherLayout = (LinearLayout)iView.findViewById(R.id.ll_user_home_community_item_other);
			holder.dividerView = (View)iView.findViewById(R.id.v_user_home_community_item_divider);
			holder.groupByView = (TextView)iView.findViewById(R.id.community_groupBy);

			holder.timeView.setVisibility(View.GONE);
			holder.otherLayout.setVisibility(View.GONE);
			holder.dividerView.setVisibility(View.GONE);

			holder.showDialogImage.setVisibility(View.VISIBLE);

			iView.setTag(holder);
		}else{

			holder = (ViewHolder)iView.getTag();
		}

		// With an empty list the row is returned unfilled.
		if (books.size() > 0) {
			final BookTO thread = books.get(position);
			ImageHelper.getInstance().displayAvatar(thread.getImageUrl(), holder.profileImage);
			holder.nameView.setText(thread.getAuthor());
			holder.timeView.setText(thread.getWhen_created());

			// A null or empty title hides the view. The other branch sets it visible again,
			// because a recycled row may have been hidden.
			if (TextUtils.isEmpty(thread.getTitle())) {
				holder.titleView.setVisibility(View.GONE);
			} else {
				holder.titleView.setVisibility(View.VISIBLE);
				SpannableString spannableString = EmojiManager.getInstance().parseEmojiText(context, thread.getTitle());
				holder.titleView.setText(spannableString);
			}
			SpannableString contextString = EmojiManager.getInstance().parseEmojiText(context, thread.getSummary());
			holder.contextView.setText(contextString);


			// With a latest-chapter value, the label comes from the cached title map; otherwise
			// the fixed discussion title string is used.
			if(thread.getLatestUpdatedChapter() != null) {
				CommunityClient.getInstance();
				holder.groupByView.setText(CommunityClient.resolveGroupTitle(userToolsSettings, thread.getLatestUpdatedChapter()));
			} else {
				holder.groupByView.setText(context.getResources().getString(R.string.group_manga_discussion_title));
			}

			// From here on, books is this local query result, not the adapter's list. It holds
			// entries stored with the image type and this topic's book ID, and it is queried again
			// on every bind.
			List<BookTO> books = favoritesDao.queryBooks("TYPE=? and BOOK_ID=?",
					new String[]{ AppConstants.imageType, thread.getBookID()}, null);

			if(books != null && books.size() > 0){
				// Removes the thumbnails of the row's previous binding before adding new ones,
				// since the row may be recycled.
				holder.imagesLayout.removeAllViews();
				holder.imagesLayout.setVisibility(View.VISIBLE);

				int length = books.size();
				// Only indexes 0 to 2 add a view, so at most three thumbnails appear; any later
				// results are looped over without effect.
				for(int i = 0; i < length; i++){
					if(i < 3){
						String url = books.get(i).getImageUrl();

						CustomImageView imageView = new CustomImageView(context);

						// Each thumbnail is square, a third of the screen width minus 20, with a
						// 10 pixel right margin; e.g. a screenWidth of 1080 gives 340 by 340.
						LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(BaseActivity.screenWidth/3 - 20, BaseActivity.screenWidth/3 - 20);
						mLayoutParams.setMargins(0, 0, 10, 0);
						imageView.setLayoutParams(mLayoutParams);


						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

						// Carries the row position, not the thumbnail index, so every thumbnail of
						// one row reports the same position.
						imageView.setOnClickListener(new CommunityImageClickListener(this, position));

						ImageHelper.getInstance().displayImageWithPlaceholders(url,
								imageView,
								R.drawable.ic_img_loading_book,
								R.drawable.ic_no_image);

						// A URL containing .gif anywhere gets the badge. The wrapping frame gets
						// the same size and margin as a plain thumbnail, so mixed items line up.
						if (url.contains(".gif")) {
							// wrap the image so a GIF badge can sit in its bottom right corner
							RelativeLayout gifLayout = new RelativeLayout(context);
							LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(BaseActivity.screenWidth/3 - 20, BaseActivity.screenWidth/3 - 20);
							mLayoutParams2.setMargins(0, 0, 10, 0);
							gifLayout.setLayoutParams(mLayoutParams2);

                            gifLayout.addView(imageView);
							CustomImageView ivGif = new CustomImageView(context);
							ivGif.setImageResource(R.drawable.community_gif);
							RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
							rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
							gifLayout.addView(ivGif, rLayoutParams);

							holder.imagesLayout.addView(gifLayout);
						} else {
							holder.imagesLayout.addView(imageView);
						}
					}
				}



			}else{
				holder.imagesLayout.setVisibility(View.GONE);
			}

			// A new listener on each bind ties the menu image to this row's current topic,
			// replacing the listener from a recycled row.
			holder.showDialogImage.setOnClickListener(new CommunityDialogClickListener(this, thread));

		}
		return iView;
	}

	/**
	 * Returns the adapter's own list, not a copy.
	 */
	public List<BookTO> getBooks() {

		return books;
	}
}
