/*
 * Shows one comment with its likers and a paged list of replies, and lets the signed-in user like
 * it, share it, or reply to it or to one of its replies. onCreate builds the header from the
 * intent's comment and attaches it to the XListView. It then fires up to three CommentService
 * requests: the detail (only when entered through a reply), the liker list and the first reply
 * page. Their callbacks park results in pendingLikeComment and pendingReplyComment until
 * prepareDetailsData sets detailsLoaded and replays them. Likes and replies that need an account
 * go through goLogin and onActivityResult, and leaving returns likeCount and replyCount with the
 * list position as result code.
 */
package com.evrivex.manga.view.business.module.comment.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.listener.ReplyTextWatcher;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.business.util.LikeCountDisplay;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.business.common.pla.internal.PLA_AbsListView;
import com.evrivex.manga.view.business.common.pla.view.XListView;
import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.comment.adapter.ReplyAdapter;
import com.evrivex.manga.view.business.module.community.util.EmojiManager;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.business.module.setting.dialog.LoadingDialog;
import com.evrivex.manga.view.custom.RoundImageView;
import com.evrivex.manga.view.custom.share.CustomSharePanel;
import com.evrivex.manga.view.custom.share.ShareContent;
import com.evrivex.manga.view.dataanalyse.MessageAgent;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.api.CommentService;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;
import com.evrivex.manga.view.usertools.common.to.UserCredential;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailActivity extends BaseActivity implements
		View.OnClickListener, XListView.OnListLoadListener {

	/**
	 * Filled and unclickable once the current user has liked; otherwise the outline icon accepts
	 * taps.
	 */
	private ImageView praiseIcon;

	/**
	 * Holds at most seven liker avatars, rebuilt by showPhotos.
	 */
	private LinearLayout likeUsersLayout;

	/**
	 * Wraps the inflated detail view so it can be added to commentList as a header.
	 */
	private RelativeLayout headerLayout;

	XListView commentList;

	ReplyAdapter replyAdapter = null;

	/**
	 * One-based index of the reply page last requested; onRefresh resets it, onLoadMore advances
	 * it and ReplyLoadCallback steps it back when a later page fails or comes back empty.
	 */
	int page = 1;

	private long commentId;

	private String bookName;

	private String language;

	UserCredential currentUser;

	/**
	 * Likers in display order; index i matches the i-th avatar and the position held by its
	 * LikeUserClickListener.
	 */
	List<LikeUser> likeUsers;

	private String userName;

	private String userImageUrl;

	private String userEmail;

	/**
	 * Request codes handed to goLogin; onActivityResult matches them as the literals 2 and 0.
	 */
	private final int loginRequestReply = 2;

	private final int loginRequestLike = 0;

	private TextView replyCountView;

	private String shareTitle;

	private String commentText;

	private String shareImageUrl;

	TextView replyEntryView;

	RelativeLayout replyBar;

	EditText replyEdit;

	private TextView replySendButton;

	/**
	 * Kept in step with comment.setLikeCount and returned to the caller on exit.
	 */
	int likeCount = 0;

	private int replyCount = 0;

	/**
	 * Set by prepareDetailsData; until then the load callbacks store results in the pending fields
	 * instead of applying them.
	 */
	boolean detailsLoaded = false;

	CommentJsonTO pendingLikeComment;

	CommentJsonTO pendingReplyComment;

	private LayoutInflater inflater;

	TextView praiseCountView;

	/**
	 * True when a send targets the comment itself, false after tapping a reply, in which case the
	 * field's hint names the target.
	 */
	boolean replyToMain = true;
	/**
	 * Read from the intent extra "comment"; when it is null the share tap does nothing.
	 */
	CommentJsonTO comment;

	/**
	 * Set when a touch closed the keyboard, so CommentItemListener ignores the reply tap carried
	 * by that same touch.
	 */
	boolean skipNextTouch = false;
	
	/**
	 * While true, isShouldHideInput returns false, so taps outside the field leave the keyboard
	 * open.
	 */
	boolean inputHideLocked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initViewPageLayout creates headerLayout, inflater and the header views,
		// initPLA needs headerLayout for addHeaderView, and the reply request needs the list and
		// adapter ready.
		prepareActionBar();
		initViewPageLayout();
		initPLA();
		initParams();
		MessageAgent.reportAction(this, "page", "comment", 1, "read");
		getCommentReply(page, false);
		// likeCount is only set by now if prepareDetailsData ran synchronously in
		// initViewPageLayout; after a reply entry it is still 0. Counts above 9999 show as 9999.
		praiseCountView.setText(likeCount > 9999 ? "9999" : "" + likeCount);

		likeUsers = new ArrayList<>();
		currentUser = UserManager.getUserCredentials(this);
		boolean isNeedToExcute = true;
		if (currentUser != null) {
			UserInfoEntity userInfoEntity = UserManager
					.getCurrentUser(CommentDetailActivity.this);
			if (userInfoEntity != null) {
				userName = userInfoEntity.getUserName();
				userImageUrl = userInfoEntity.getImageUrl();
				userEmail = userInfoEntity.getEmail();
			}
			// A comment id in the locally stored liked ids means the user already liked it: show
			// the filled icon, block a second like and list the user first; likeSet later skips
			// the user's own name so the avatar is not repeated.
			if (CommentService.getInstance().getLikedCommentIds(
					CommentDetailActivity.this).contains(commentId)) {
				praiseIcon.setImageResource(R.drawable.praise);
				praiseIcon.setClickable(false);
				isNeedToExcute = false;
				LikeUser likeUser = new LikeUser();
				likeUser.imageUrl = userImageUrl;
				likeUser.name = userName;
				likeUser.email = userEmail;
				likeUsers.add(likeUser);
			} else {
				isNeedToExcute = true;
			}
		}
		if (isNeedToExcute) {
			praiseIcon.setImageResource(R.drawable.praisenormol);
			praiseIcon.setClickable(true);

		}

		// The liker list arrives through LikeLoadCallback, which defers it until the details are
		// loaded.
		CommentService.getInstance().requestComments(
				"https://ccdn.comicreader.example/usermanagerapi/usermanager/comment/getCommentLike/" + commentId,
				CommentDetailActivity.this,
				new LikeLoadCallback(CommentDetailActivity.this));
	}

	/**
	 * Liker entry whose equality uses only name and the owning activity, which lets
	 * likeUsers.remove drop an earlier entry with the same name.
	 */
	final class LikeUser {
		String name;

		String imageUrl;

		String email;

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterActivity().hashCode();
			result = prime * result + ((name == null) ? 0 : name.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			LikeUser other = (LikeUser) obj;
			if (!getOuterActivity().equals(other.getOuterActivity()))
				return false;
			if (name == null) {
				if (other.name != null)
					return false;
			} else if (!name.equals(other.name))
				return false;
			return true;
		}

		private CommentDetailActivity getOuterActivity() {
			return CommentDetailActivity.this;
		}
	}

	/**
	 * Appends each liker from loadTO's children except one whose name equals userName, since that
	 * user is already listed first, then redraws the avatars. A null loadTO or child list only
	 * redraws.
	 */
	final void likeSet(CommentJsonTO loadTO) {
		if (loadTO != null && loadTO.getChild() != null) {
			for (CommentJsonTO subcomment : loadTO.getChild()) {
				if (userName == null
						|| !userName.equals(subcomment.getUserName())) {
					LikeUser likeUser = new LikeUser();
					likeUser.imageUrl = subcomment.getUserImageUrl();
					likeUser.name = subcomment.getUserName();
					likeUser.email = subcomment.getEmail();
					likeUsers.add(likeUser);
				}

			}
		}
		showPhotos();
	}

	private void showPhotos() {
		// Rebuilt from scratch each time so avatar order and click positions stay aligned with
		// likeUsers.
		likeUsersLayout.removeAllViews();
		// i <= 6 caps the row at seven avatars; with 10 likers only indices 0 to 6 are shown.
		for (int i = 0; i < likeUsers.size() && i <= 6; i++) {
			View view = inflater.inflate(R.layout.round_image_view,
					likeUsersLayout, false);
			RoundImageView likeUserImgView = (RoundImageView) view
					.findViewById(R.id.riv_comment_detail_like_user_img);
			ImageHelper.getInstance().displayAvatar(
					likeUsers.get(i).imageUrl, likeUserImgView);
			likeUsersLayout.addView(view);
			view.setOnClickListener(new LikeUserClickListener(
					CommentDetailActivity.this, i));
		}
	}

	/**
	 * The page number goes into the URL, and isRefresh travels through ReplyLoadCallback to
	 * replaceComments.
	 */
	private void getCommentReply(int page, boolean isRefresh) {
		CommentService.getInstance().requestComments(
				"https://ucdn.comicreader.example/usermanagerapi/usermanager/comment/getCommentReply/" + commentId + "/" + page,
				CommentDetailActivity.this,
				new ReplyLoadCallback(CommentDetailActivity.this, isRefresh));
	}

	/**
	 * Applies one reply page: the server's replyCount, the footer state and the adapter contents.
	 * An empty page shows the no-more-data footer and leaves the adapter untouched. The count
	 * label is updated even when loadTO is null, using the last known replyCount.
	 */
	final void replySet(CommentJsonTO loadTO, boolean isRefresh) {
		if (loadTO != null) {
			if (loadTO.getChild() != null) {
				replyCount = loadTO.getReplyCount();
				if (loadTO.getChild().size() == 0) {
					commentList.showNoMoreData();
				}
				// a full page of 20 means more replies may follow
				if (loadTO.getChild().size() == 20) {
					commentList.setPullLoadEnable(true);
				} else {
					// Any other size, for example 13, is treated as the last page.
					commentList.setPullLoadEnable(false);
				}
				if (loadTO.getChild().size() > 0) {
					replyAdapter.replaceComments(loadTO.getChild(), isRefresh);
				}
			}
		}
		replyCountView.setText(getString(R.string.reply, replyCount));
	}

	/**
	 * Inflates the header, reads the intent extras and fills the header either now from the passed
	 * comment or, when entered through a reply, from a getCommentDetail request handled by
	 * DetailViewUpdater.
	 */
	private void initViewPageLayout() {
		headerLayout = new RelativeLayout(this);
		inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.activity_comment_detail_main,
				headerLayout, false);
		RoundImageView headImageView = (RoundImageView) view
				.findViewById(R.id.riv_comment_detail_main_user_profile_image);
		TextView nameTextView = (TextView) view
				.findViewById(R.id.tv_comment_detail_main_user_name);
		TextView timeTextView = (TextView) view
				.findViewById(R.id.tv_comment_detail_main_user_time);
		TextView bookeTextView = (TextView) view
				.findViewById(R.id.tv_comment_detail_main_book);
		TextView contentView = (TextView) view
				.findViewById(R.id.tv_comment_detail_main_content);
		
		praiseIcon = (ImageView) view
				.findViewById(R.id.iv_comment_detail_main_praise);
		praiseCountView = (TextView) view
				.findViewById(R.id.tv_comment_detail_main_praise);
		likeUsersLayout = (LinearLayout) view
				.findViewById(R.id.ll_comment_detail_main_praise);


		replyCountView = (TextView) view
				.findViewById(R.id.tv_comment_detail_main_reply);

		comment = (CommentJsonTO) getIntent().getSerializableExtra("comment");
		bookName = getIntent().getStringExtra("commentBookName");
		boolean isReplyEnter = getIntent().getBooleanExtra("isReplyEnter",
				false);
		if (comment != null) {
			commentId = comment.getCommentDetailId();
			// A reply entry fetches the detail from the server; otherwise prepareDetailsData runs
			// at once and sets detailsLoaded.
			if(isReplyEnter){
				CommentService.getInstance().requestComments(
						"https://ccdn.comicreader.example/usermanagerapi/usermanager/comment/getCommentDetail/" + commentId,
						CommentDetailActivity.this,
						new DetailViewUpdater(CommentDetailActivity.this, headImageView, nameTextView,
								timeTextView, bookeTextView, contentView));
			}else{
				prepareDetailsData(headImageView, nameTextView, timeTextView, bookeTextView,
						contentView, comment);
			}
			// Sharing stays disabled, as set in prepareActionBar, unless the intent carries a
			// comment.
			getActivity().shareIcon.setClickable(true);
			getActivity().shareIcon.setEnabled(true);
		}
		contentView.setOnLongClickListener(new CommentLongClickListener(
				CommentDetailActivity.this));
		
		praiseIcon.setOnClickListener(this);

		// The book link closes the screen like back only when the BookIsBack extra is absent or
		// true.
		if (getIntent().getBooleanExtra("BookIsBack", true)) {
			bookeTextView.setOnClickListener(this);
		}
		// The header gets PLA_AbsListView layout params because it is added to commentList as a
		// header view.
		headerLayout.setLayoutParams(new PLA_AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		headerLayout.addView(view);

	}

	/**
	 * Fills the header from loadTO and records share text, language and counts. It then replays
	 * any like list or reply page that arrived early. detailsLoaded is set first, so later
	 * callbacks apply their results directly.
	 */
	final void prepareDetailsData(RoundImageView headImageView, TextView nameTextView,
			TextView timeTextView, TextView bookeTextView,
			TextView contentView, CommentJsonTO loadTO) {
		detailsLoaded = true;
		ImageHelper.getInstance().displayAvatar(
				loadTO.getUserImageUrl(), headImageView);
		nameTextView.setText(loadTO.getUserName());
		timeTextView.setText(loadTO.getCreateCommentDateStr());
		if (bookeTextView != null) {
			bookeTextView.setText(bookName + " >");
		}
		contentView.setText(EmojiManager.getInstance().parseEmojiText(
				CommentDetailActivity.this, loadTO.getCommentDetail()));

		shareTitle = bookName;
		commentText = loadTO.getCommentDetail();
		language = loadTO.getLanguage();

		likeCount = loadTO.getLikeCount();
		replyCount = loadTO.getReplyCount();
		
		headImageView.setOnClickListener(new UserHomeClickListener(
				CommentDetailActivity.this, loadTO));
		nameTextView.setOnClickListener(new UserHomeClickListener(
				CommentDetailActivity.this, loadTO));
		
		// Replayed after likeCount and replyCount are set; replySet then overwrites replyCount
		// with the page's value.
		if(pendingLikeComment!=null){
			likeSet(pendingLikeComment);
		}
		if (pendingReplyComment != null) {
			replySet(pendingReplyComment, false);
		}

	}

	private void initPLA() {
		commentList = (XListView) this.findViewById(R.id.pla_comment_detail);
		commentList.initFooter();
		commentList.addHeaderView(headerLayout);
		// The footer starts hidden and pull loading off; replySet enables it once a full page
		// arrives.
		commentList.setPullLoadEnable(false);
		commentList.hideFooter();
		commentList.setOnListLoadListener(this);
		commentList.resetHeader();
		replyAdapter = new ReplyAdapter(CommentDetailActivity.this);
		replyAdapter.setListener(itemListener);
		commentList.setAdapter(replyAdapter);
		commentList.setPadding(0, 0, 0, 0);

	}

	private void initParams() {

		replyEntryView = (TextView) findViewById(R.id.tv_comment_detail_reply);
		replyBar = (RelativeLayout) findViewById(R.id.rl_comment_detail_reply);
		replyEdit = (EditText) findViewById(R.id.et_comment_detail_reply);
		replySendButton = (TextView) findViewById(R.id.tv_comment_detail_reply_btn);

		replyEntryView.setOnClickListener(this);
		replySendButton.setOnClickListener(this);

		final ReplyTextWatcher replyTextWatcher = new ReplyTextWatcher(this,
				replyEdit, ExtraKeys.replyLimit, replySendButton);
		// Sets the send button state for the initial text before the watcher, limited by
		// ExtraKeys.replyLimit, takes over.
		ReplyTextWatcher.updateButtonState(replyEdit.getText().toString(),
				replySendButton);
		replyEdit.addTextChangedListener(replyTextWatcher);
		replyEdit.setCustomSelectionActionModeCallback(new ActionModeCallback(
				CommentDetailActivity.this));
	}

	@Override
	public void onRefresh() {
		// Refresh restarts at page 1 and asks the adapter to replace rather than append.
		page = 1;
		getCommentReply(page, true);
	}

	@Override
	public void onLoadMore() {
		// Advanced before the request; ReplyLoadCallback undoes it on error or an empty page. For
		// example, an empty page 3 returns page to 2, so the next pull asks for 3 again.
		page = page + 1;
		getCommentReply(page, false);
	}

	private void prepareActionBar() {
		String commentDetail = getResources().getString(
				R.string.comment_detail);
		setupActionBarRightIcon(true, false, false);
		setActionTile(commentDetail);
		backIcon.setOnClickListener(this);
		shareIcon.setVisibility(View.VISIBLE);
		// Share starts disabled and is enabled in initViewPageLayout when the intent carries a
		// comment.
		shareIcon.setClickable(false);
		shareIcon.setEnabled(false);
		shareIcon.setOnClickListener(this);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_comment_detail;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		switch (v.getId()) {
		// Back and the book link return likeCount and replyCount to the caller, using the position
		// extra (default -1) as the result code.
		case R.id.showBack:
		case R.id.tv_comment_detail_main_book:
			int index = getIntent().getIntExtra("position", -1);
			Intent intent = new Intent();
			intent.putExtra("likeCount", likeCount);
			intent.putExtra("replyCount", replyCount);
			setResult(index, intent);
			finish();
			break;
		case R.id.showShareIcon:
			if (null != comment) {
				ShareContent content = new ShareContent();
				content.setPanelMode(ShareContent.SharePanelMode.Normal);
				content.setContentMode(ShareContent.ShareContentMode.link);
				// An empty title or image URL falls back to app-level share strings.
				if (TextUtils.isEmpty(shareTitle)) {
					shareTitle = getString(R.string.share_app_content_title);
				}
				content.setLinkUrl(shareTitle);
				if (commentText == null) {
					commentText = comment.getCommentDetail();
				}
				// Comments of 200 characters or more are cut to their first 190: 250 characters
				// become 190, while 199 stay whole.
				if (commentText != null && commentText.length() >= 200) {
					commentText = commentText.substring(0, 190);
				}
				content.setImagePath(getString(R.string.share_content_description_comment,
						commentText));
				content.setShareText(getString(R.string.share_app_content_url));
				shareImageUrl = getIntent().getStringExtra("commentBookImgUrl");
				if (TextUtils.isEmpty(shareImageUrl)) {
					shareImageUrl = getString(R.string.share_app_imageurl_icon);
				}
				content.setShareTitle(shareImageUrl);  
				CustomSharePanel sharePanel = new CustomSharePanel(this, this,
						content, R.string.share_comment, null);
				sharePanel.show();
			}
			break;
		case R.id.iv_comment_detail_main_praise:
			// Without credentials the like is deferred: goLogin(0) runs, and onActivityResult
			// performs the like after sign-in.
			if (currentUser == null) {
				goLogin(loginRequestLike);
			} else {
				// The like is shown before addLike is sent, and the icon is disabled so a second
				// tap cannot count twice.
				likeCount++;
				LikeCountDisplay.showLikeCount(praiseIcon, praiseCountView, likeCount, 9999);
				
				comment.setLikeCount(likeCount);
				praiseIcon.setClickable(false);

				final LikeUser likeUser = new LikeUser();
				likeUser.imageUrl = userImageUrl;
				likeUser.name = userName;
				likeUser.email = userEmail;
				likeUsers.add(0, likeUser);
				showPhotos();
				CommentService.getInstance().addLike(CommentDetailActivity.this, bookName,
						language, commentId);
			}
			break;
		case R.id.tv_comment_detail_reply:
			if (currentUser == null) {
				goLogin(loginRequestReply);
			} else {
				replyToMain = true;
				replyEntryView.setVisibility(View.GONE);
				replyBar.setVisibility(View.VISIBLE);
				replyEdit.requestFocus();
				imm.showSoftInput(replyEdit, 0);
				replyEdit.setHint(getString(R.string.comment_reply));
			}
			break;
		case R.id.tv_comment_detail_reply_btn:
			// The keyboard is closed and the entry view restored before the text is checked, so an
			// empty send also collapses the bar.
			if (imm != null) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				replyEntryView.setVisibility(View.VISIBLE);
				replyBar.setVisibility(View.GONE);
			}
			String comment = replyEdit.getText().toString();
			String replyObject = null;
			// A reply to a reply sends the hint, which CommentItemListener set to "@" plus the
			// user name, as the target; a main reply sends null.
			if (!replyToMain) {
				replyObject = "" + replyEdit.getHint();
			}
			// Whitespace-only text is rejected with a toast and the field is cleared; otherwise
			// the trimmed text is sent behind a non-cancelable loading dialog that
			// ReplySendCallback dismisses.
			if (!TextUtils.isEmpty(comment.trim())) {
				final LoadingDialog loadingDialog = LoadingDialog
						.newInstance(getString(R.string.loading_sending));
				loadingDialog.show(getSupportFragmentManager(), "");
				loadingDialog.setCancelable(false);
				CommentService.getInstance().addReply(CommentDetailActivity.this, bookName,
						language, comment.trim(), commentId,
						replyObject, new ReplySendCallback(CommentDetailActivity.this, loadingDialog));
			} else {
				replyEdit.setText("");
				ToastUtils.showLongToastRes(CommentDetailActivity.this,
						R.string.CommentNoEdit);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts only to the first key-down of a held back key; the result
		// matches the back icon path.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			int index = getIntent().getIntExtra("position", -1);
			Intent intent = new Intent();
			intent.putExtra("likeCount", likeCount);
			intent.putExtra("replyCount", replyCount);
			setResult(index, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);

	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * On each touch-down, a tap outside the focused reply field closes the keyboard and restores
	 * the entry view. Other actions go straight to the window and then to onTouchEvent.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			if (isShouldHideInput(view, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					replyEntryView.setVisibility(View.VISIBLE);
					replyBar.setVisibility(View.GONE);
					skipNextTouch = true;
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch's y lies outside its
	 * vertical span; horizontal position is ignored. leftTop[1] is the view's top in the window:
	 * with top 1500 and height 120, touches with y strictly between 1500 and 1620 keep the
	 * keyboard.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if(inputHideLocked){
			return false;
		}
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[1];
			int right = left + v.getHeight();
			if (event.getY() > left && event.getY() < right) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Starts LoginActivity for a result; requestCode selects the action onActivityResult resumes.
	 */
	final void goLogin(int requestCode) {
		final Intent intent = new Intent(CommentDetailActivity.this,
				LoginActivity.class);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Credentials are re-read after any returning activity; the user fields are cleared first
		// so values from a previous account do not linger when the profile is missing.
		currentUser = UserManager.getUserCredentials(CommentDetailActivity.this);
		
		if (currentUser != null) {
			UserInfoEntity userInfoEntity = UserManager
					.getCurrentUser(CommentDetailActivity.this);
			userName = null;
			userImageUrl = null;
			userEmail = null;
			if (userInfoEntity != null) {
				userName = userInfoEntity.getUserName();
				userImageUrl = userInfoEntity.getImageUrl();
				userEmail = userInfoEntity.getEmail();
			}
			switch (requestCode) {
			// Completes the like deferred by goLogin(0): an earlier entry with the same name is
			// removed before the user is added at the front, so the user appears once. A reply
			// login (2) only refreshes the user, and the user must tap again.
			case 0:
				LikeUser likeUser = new LikeUser();
				likeUser.imageUrl = userImageUrl;
				likeUser.name = userName;
				likeUser.email = userEmail;
				likeCount++;
				praiseCountView.setText(likeCount > 9999 ? "9999" : ""
						+ likeCount);
				comment.setLikeCount(likeCount);
				praiseIcon.setImageResource(R.drawable.praise);
				praiseIcon.setClickable(false);
				likeUsers.remove(likeUser);
				likeUsers.add(0, likeUser);
				showPhotos();
				CommentService.getInstance().addLike(CommentDetailActivity.this, bookName,
						language, commentId);
				break;
			case 2:
				break;
			default:
				break;
			}

		}
	}


	
	/**
	 * Initialized with the instance, before onCreate runs, so initPLA can hand it to the adapter.
	 */
	private EventHandler itemListener = new CommentItemListener(this);

}
