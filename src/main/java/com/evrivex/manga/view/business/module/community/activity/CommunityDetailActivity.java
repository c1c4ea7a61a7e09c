/*
 * Shows one community post with its images, video link, group, likers and a paged reply list, and
 * lets the user like, favorite, share and reply with text, emoji and photos. onCreate sets up the
 * action bar, finds the views, builds the post header and the emoji and photo panels, then
 * requests the likers and the first reply page; the network callbacks feed likeSet and replySet.
 * The post either arrives complete in the launching intent or is fetched first, and in that case
 * prepareDetailsData runs later and replays any like or reply response cached before it. Pending
 * photo selection lives in static ImageCompressor lists, so the back and confirm-leave paths clear
 * them and the temporary format folder. Leaving returns likeCount, replyCount and the block flags,
 * with the list position passed in used as the result code.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.util.ActionDialog;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.common.pla.internal.PLA_AbsListView;
import com.evrivex.manga.view.business.common.pla.view.XListView;
import com.evrivex.manga.view.business.config.AppConstants;
import com.evrivex.manga.view.business.listener.ReplyTextWatcher;
import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.community.adapter.CommunityReplyAdapter;
import com.evrivex.manga.view.business.module.community.adapter.ViewPagerAdapter;
import com.evrivex.manga.view.business.module.community.adapter.WritePicturesAdapter;
import com.evrivex.manga.view.business.module.community.to.CommunityGroupItem;
import com.evrivex.manga.view.business.module.community.to.TopicState;
import com.evrivex.manga.view.business.module.community.util.CustomImageView;
import com.evrivex.manga.view.business.module.community.util.EmojiManager;
import com.evrivex.manga.view.business.module.community.util.FileUtils;
import com.evrivex.manga.view.business.module.community.util.ImageCompressor;
import com.evrivex.manga.view.business.module.community.util.ImageGridBuilder;
import com.evrivex.manga.view.business.module.favorites.repository.BookRepository;
import com.evrivex.manga.view.business.module.favorites.repository.impl.FavoriteBookRepository;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.business.util.DensityUtil;
import com.evrivex.manga.view.business.util.GifLoader;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.business.util.LikeCountDisplay;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.custom.RoundImageView;
import com.evrivex.manga.view.custom.share.CustomSharePanel;
import com.evrivex.manga.view.custom.share.ShareContent;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.common.to.UserCredential;
import com.evrivex.manga.view.usertools.community.CommunityClient;
import com.evrivex.manga.view.usertools.sync.FavoriteSyncer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 社区详情
 */
public class CommunityDetailActivity extends BaseActivity implements
		View.OnClickListener, XListView.OnListLoadListener {
	/**
	 * Pull-to-refresh reply list; initPLA adds mainLayout (the post itself) as its header, so the
	 * post scrolls together with the replies.
	 */
	XListView replyListView;
	private View emojiPanel;// 表情布局
	private View photoPanel;// 照片布局
	EditText replyEditText;// 回复编辑框
	RelativeLayout replyInputLayout;// 写回复框背景
	TextView replyEntryView;// 回复按钮
	private TextView replySubmitButton;// 提交回复按钮
	private RelativeLayout mainLayout;// 头部主布局
	private LayoutInflater layoutInflater2;

	GridView photoGridView;// 图片网格
	WritePicturesAdapter photoGridAdapter;// 图片适配

	ViewPager emojiPager;// 表情包ViewPager
	ImageGridBuilder emojiHelper;// 表情包辅助类
	ArrayList<ImageView> emojiDotViews;// 底部小圆点
	int emojiPageIndex = 0;// 表情包当前页
	private LinearLayout emojiIndicatorLayout;// 表情包容器
	private ImageView praiseImage;// 喜欢
	TextView praiseCountText;// 点赞数值
	private LinearLayout praiseUsersLayout;// 点赞用户容器
	TextView selectedImageCount;// 选择照片个数
	TextView choosePhotoText;// 照片选择按钮
	LinearLayout choosePhotoLayout;// 照片选择容器
	RelativeLayout photoPreviewLayout;// 图片预览布局
	private ImageView favoriteAddIcon;
	private ImageView favoriteRemoveIcon;
	LinearLayout imageListLayout;// 图片列表容器
	private ImageView groupImage;// 直播组ICON
	private TextView groupNameText;// 直播组名称
	private LinearLayout groupLayout;// 直播组
	private View groupDivider;// 分组线
	private ImageView videoThumbnail;// Youtube短视频缩略图
	private TextView videoTimeText;// 短视频时间
	private FrameLayout videoLayout;// Youtube短视频布局
	private TextView replyCountText;// 回复数量
	RelativeLayout emptyStateLayout;
	private LinearLayout replyBarLayout;// 回复底部布局
	LinearLayout networkPromptLayout;// 默认空网络提示
	private Button networkRetryButton;// 重新加载
	private TextView sortRefreshItem;// 刷新
	private TextView sortReportItem;// 举报
	private TextView sortBlockPostItem;// 屏蔽该条社区
	private TextView sortBlockUserItem;// 屏蔽账号
	/**
	 * Created in initPLA and created again by replySet whenever listResetPending is 1; every new
	 * instance is given replyActionListener before it is attached.
	 */
	CommunityReplyAdapter replyAdapter = null;// 适配
	CommunityJsonTO community;// 社区详情model
	UserCredential currentUser;// 当前用户账号信息
	/**
	 * When present, prepareDetailsData replays these through likeSet and replySet once the header
	 * views have been filled.
	 */
	CommunityJsonTO cachedLikeResponse;// 缓存点赞返回信息
	CommunityJsonTO cachedReplyResponse;// 缓存跟帖返回信息
	/**
	 * Avatars come from this list, and showPhotos sets the like count from its size. Entries
	 * compare equal by name only (see LikeUser), which lets onActivityResult remove the current
	 * user before putting them at the front.
	 */
	List<LikeUser> likeUsers;// 点赞用户
	private Dialog alertDialog;// 提示框
	Dialog loadingDialog;// 加载框
	Context context;
	/**
	 * A 14-digit timestamp down to the second that names this screen's upload session. The same
	 * key goes to photoGridAdapter.setFolder and to cancelUpload, so both must see the same value.
	 */
	private String sessionKey;// 图片上传session
	private String userName;// 用户名
	private String userImageUrl;// 用户头像
	private String userEmail;// 用户邮箱
	private String language;// 语言
	String authorEmail;// 帖子作者邮箱
	private String communityGroupBy;// 社区分组方式
	private String topicId;// 社区帖子Id
	/**
	 * Set by photo() before the camera starts and read back in onActivityResult when the camera
	 * returns.
	 */
	private String capturedPhotoPath = "";// 拍照路径
	Dialog uploadDialog = null;// 上传提示框
	private String title = null;
	private String content = null;
	private String shareImageUrl = null;

	int likeCount;// 喜欢数量
	private int replyCount;// 回复数量
	/**
	 * 1-based page index: onRefresh resets it to 1 and onLoadMore increments it before making the
	 * request.
	 */
	int pageNumber = 1;// 页数
	/**
	 * Read as a flag. When it is 1, the next replySet discards the current adapter, builds a new
	 * one and sets the flag back to 0.
	 */
	int listResetPending = 0;// 是否重建回复列表
	/**
	 * Both block flags go back to the caller as isBlockPost and isBlockUser; blockUserFlag becomes
	 * 1 when the BLOCK_REQUEST_CODE result arrives.
	 */
	int blockPostFlag = 0;// 屏蔽该条社区标示
	int blockUserFlag = 0;// 屏蔽账号标示
	/**
	 * True sends the reply to the post itself; false sends replyTargetId and replyTargetName with
	 * it.
	 */
	boolean replyToPost = true;// 回复
	boolean inputHidden = false;// 隐藏输入框
	/**
	 * While true, isShouldHideInput always returns false, so no touch collapses the reply input.
	 */
	boolean inputHideLocked = false;
	boolean detailsLoaded = false;// 详情加载是否完成
	/**
	 * The sort toggle acts only while this is true, and each toggle clears it, so repeated taps
	 * are ignored until it is set true again.
	 */
	boolean canToggleSort = false;// 切换排列方式

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them.
	 */
	private static final int CAMERA_INTENT_CODE = 123;

	private static final int LIKE_REQUEST_CODE = 0;// 点赞登录的请求码

	private static final int BLOCK_REQUEST_CODE = 1;

	private static final int POST_REPLY_REQUEST_CODE = 2;
	long lastSyncTime = 0;

	/**
	 * 0 loads replies through fetchReplies with reply mode 0; any other value (the toggle uses 1)
	 * loads through fetchReplyUp with reply mode 2.
	 */
	private int sortMode = 0;
	private final int sortModeLatest = 2;
	private final int sortModeDefault = 0;
	private BookRepository favoritesStore;
	/**
	 * A single handler shared by every reply adapter, the emoji page builder and the photo grid
	 * adapter.
	 */
	EventHandler replyActionListener = new DetailEventHandler(this);
	String replyTargetId;
	String replyTargetName;
	PopupWindow sortPopup;// 排序

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		favoritesStore = new FavoriteBookRepository(this);

		// sessionKey has to be set before Init(), which passes it to photoGridAdapter.setFolder.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		sessionKey = simpleDateFormat
				.format(new Date(System.currentTimeMillis()));
		// The order matters: prepareActionBar assigns favoriteAddIcon and favoriteRemoveIcon,
		// which initViewPageLayout shows or hides. initParams finds the list, the network prompt
		// and the emoji views that initViewPageLayout and Init_Data use.
		prepareActionBar();
		initParams();
		initViewPageLayout();// 社区帖子详情布局
		Init_Data();// 表情包布局
		Init();// 回复图片布局
		// likeCount is filled here only when prepareDetailsData already ran with the post from the
		// intent; otherwise it is still 0. The display is capped, so 123456 shows as "99999".
		if (likeCount > 99999) {
			praiseCountText.setText("99999");
		} else {
			praiseCountText.setText(String.valueOf(likeCount));
		}

		likeUsers = new ArrayList<LikeUser>();
		currentUser = UserManager.getUserCredentials(CommunityDetailActivity.this);
		boolean isLikeHidden = true;
		if (currentUser != null) {
			UserInfoEntity mUserInfoEntity = UserManager.getCurrentUser(CommunityDetailActivity.this);
			if (mUserInfoEntity != null) {
				userName = mUserInfoEntity.getUserName();
				userImageUrl = mUserInfoEntity.getImageUrl();
				userEmail = mUserInfoEntity.getEmail();
			}
			CommunityClient.getInstance();
			// If this topic is in the locally stored liked IDs, the filled icon is shown, further
			// taps are blocked and the current user is put in likeUsers. likeSet later skips the
			// same name so the user is not listed twice.
			if (CommunityClient.getLikedTopicIds(this).contains(topicId)) {
				praiseImage.setImageResource(R.drawable.praise);
				praiseImage.setClickable(false);
				LikeUser likeUser = new LikeUser();
				likeUser.avatarUrl = userImageUrl;
				likeUser.name = userName;
				likeUser.email = userEmail;
				likeUsers.add(likeUser);
				isLikeHidden = false;
			}
		}
		if(isLikeHidden) {
			praiseImage.setImageResource(R.drawable.praisenormol);
			praiseImage.setClickable(true);
		}

		// Both requests start at once. The likers callback and the reply callback (first page,
		// flag true) may arrive in either order.
		CommunityClient.getInstance().fetchCommentLikes(this, topicId,
				new DetailLoadCallback(this));

		getCommunityReply(pageNumber, true);// 获取列表第一页数据
	}

	/**
	 * 设置点赞用户数据
	 * @param model
	 */
	final void likeSet(CommunityJsonTO model) {
		// Entries whose user name equals the current user's are skipped, because onCreate or a
		// local like may already have added that user. With a null model or a null child list, the
		// avatars are simply redrawn from what is already there.
		if (model != null && model.getChild() != null) {
			for (CommunityJsonTO item : model.getChild()) {
				if (userName != null && userName.equals(item.getUserName())) {
					continue;
				}
				LikeUser likeUser = new LikeUser();
				likeUser.avatarUrl = item.getUserPhotoUrl();
				likeUser.name = item.getUserName();
				likeUser.email = item.getEmail();
				likeUsers.add(likeUser);
			}
		}
		showPhotos();
	}

	/**
	 * 展示点赞用户头像信息
	 */
	private void showPhotos() {
		// The row is rebuilt from scratch each time. The count comes from the list size, not
		// likeCount, so it shows the number of likers known here.
		praiseUsersLayout.removeAllViews();
		int count = likeUsers.size();
		if (count > 99999) {
			praiseCountText.setText("99999");
		} else {
			praiseCountText.setText(String.valueOf(count));
		}
		// The condition i <= 6 draws at most seven avatars. With 10 likers, indices 0 to 6 are
		// drawn, and each one gets a listener that carries its index.
		for (int i = 0; i < likeUsers.size() && i <= 6; i++) {
			View root = layoutInflater2.inflate(R.layout.round_image_view,
					praiseUsersLayout, false);
			final RoundImageView view = (RoundImageView) root
					.findViewById(R.id.riv_comment_detail_like_user_img);
			ImageHelper.getInstance().displayAvatar(likeUsers.get(i).avatarUrl,
					view);
			praiseUsersLayout.addView(root);
			root.setOnClickListener(new OpenUserHomeListener(this, i));
		}
	}

	/** 获取回复列表数据 */
	private void getCommunityReply(int pageNo, boolean b) {
		// The flag goes unchanged to ReplyLoadListener; it is true on the first load and on
		// refresh, and false on load-more.
		CommunityClient.getInstance().fetchReplies(CommunityDetailActivity.this, topicId, pageNo,
				new ReplyLoadListener(this, b));
	}

	/** 按另一种排列方式获取回复列表数据 */
	private void getCommunityReplyUp(int pageNo, boolean isNoShowDialog) {
		CommunityClient.getInstance().fetchReplyUp(CommunityDetailActivity.this, topicId, pageNo,
				new ReplyLoadListenerCopy(this, isNoShowDialog));
	}

	/**
	 * 设置评论回复数据
	 * @param model
	 * @param b
	 */
	final void replySet(CommunityJsonTO model, boolean b) {
		// When the model or its child list is null, the list is left as it is, but the reply count
		// text and the first-page visibility are still updated below.
		if (model != null && model.getChild()!=null) {
			// replyCount is taken from the response, so a later page overwrites the value set by
			// prepareDetailsData.
			replyCount = model.getReplayCount();
			if (model.getChild().size() == 0) {
				replyListView.showNoMoreData();
			}
			// A full page of 20 means more replies may exist, so pull-to-load is enabled: a page
			// of 20 enables it, a page of 13 disables it.
			if (model.getChild().size() == 20) {
				replyListView.setPullLoadEnable(true);
			} else {
				replyListView.setPullLoadEnable(false);
			}
			if (model.getChild().size() > 0) {
				// When a reset is pending, the loading dialog is closed and a fresh adapter
				// replaces the old one before this page's rows are added.
				if (listResetPending == 1) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					replyListView.invalidate();
					XListView xListView = replyListView;
					replyAdapter = new CommunityReplyAdapter(CommunityDetailActivity.this);
					replyAdapter.setActionListener(replyActionListener);
					replyListView.setAdapter(replyAdapter);
					xListView.setPadding(0, 0, 0, 0);
					replyAdapter.updateReplies(model.getChild(), b,replyCount);
					listResetPending = 0;
				} else {
					replyAdapter.updateReplies(model.getChild(), b,replyCount);
				}
			} else {
				// Even when the page is empty, a pending reset still replaces the adapter, so rows
				// from the earlier order disappear.
				if (listResetPending == 1) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					XListView xListView = replyListView;
					replyAdapter = new CommunityReplyAdapter(CommunityDetailActivity.this);
					replyAdapter.setActionListener(replyActionListener);
					replyListView.setAdapter(replyAdapter);
					xListView.setPadding(0, 0, 0, 0);
					listResetPending = 0;
				}
			}
		}
		replyCountText.setText(getString(R.string.reply,replyCount));

		// On the first page the reply bar and the list are shown, and the loading and offline
		// views are hidden.
		if (pageNumber == 1) {
			setNetWorkVis(true, false, true, false);
		}
	}

	/**
	 * Builds the post header into mainLayout from the intent extras and either fills it at once or
	 * fetches the post first. It relies on initParams having found the list and the network
	 * prompt, and on prepareActionBar having set the favorite icons.
	 */
	final void initViewPageLayout() {
		mainLayout = new RelativeLayout(this);
		layoutInflater2 = LayoutInflater.from(this);
		View root = layoutInflater2.inflate(
				R.layout.activity_community_detail_main, mainLayout, false);
		// 头像
		final RoundImageView userProfileImage = (RoundImageView) root
				.findViewById(R.id.riv_community_detail_main_user_profile_image);
		// 用户名
		final TextView username = (TextView) root
				.findViewById(R.id.tv_community_detail_main_user_name);
		// 日期
		final TextView userTime = (TextView) root
				.findViewById(R.id.tv_community_detail_main_user_time);
		final TextView titleText = (TextView) root
				.findViewById(R.id.tv_community_detail_main_title);
		// 内容
		final TextView content = (TextView) root
				.findViewById(R.id.tv_community_detail_main_content);
		// 图片区域
		imageListLayout = (LinearLayout) root
				.findViewById(R.id.ll_community_detail_main_imglist);
		// 喜欢
		praiseImage = (ImageView) root
				.findViewById(R.id.iv_community_detail_main_praise);
		praiseCountText = (TextView) root
				.findViewById(R.id.tv_community_detail_main_praise);
		praiseUsersLayout = (LinearLayout) root
				.findViewById(R.id.ll_community_detail_main_praise);
		replyCountText = (TextView) root
				.findViewById(R.id.tv_community_detail_main_reply);
		videoLayout = (FrameLayout) root
				.findViewById(R.id.framelayout_video_pictrue);
		videoThumbnail = (ImageView) root
				.findViewById(R.id.communitydetail_video_pictrue);
		videoTimeText = (TextView) root
				.findViewById(R.id.communitydetail_video_time);
		final ImageView sort = (ImageView) root
				.findViewById(R.id.tv_community_detail_main_sort);
		groupImage = (ImageView) root.findViewById(R.id.iv_community_detail_groupImg);
		groupNameText = (TextView) root.findViewById(R.id.tv_community_detail_groupText);
		groupLayout = (LinearLayout) root.findViewById(R.id.lin_community_detail_group);
		groupDivider = root.findViewById(R.id.view_community_detail_group_top);
		groupLayout.setOnClickListener(this);

		community = (CommunityJsonTO) getIntent().getSerializableExtra(
				"community");
		communityGroupBy = getIntent().getStringExtra("communityGroupBy");
		boolean isReplyEnter = getIntent().getBooleanExtra("isReplyEnter",
				false);
		if (community != null) {
			topicId = community.getTopicId();
			// When the screen was opened from a reply, the full post is fetched if the network is
			// up and LocalStore.statusRequestFailed is false. The callback receives the header
			// views so it can fill them later; otherwise only the network prompt is shown.
			if (isReplyEnter) {
				if (NetworkUtil.isNetworkAvailable(getActivity())
						&& !LocalStore.statusRequestFailed) {
					CommunityClient.getInstance().fetchCommunityDetail(
							CommunityDetailActivity.this, topicId,
							new CommunityDetailCallback(this, userProfileImage,
									username, userTime, titleText, content));
				} else {
					setNetWorkVis(false, false, false, true);
				}
			} else {
				// The post from the intent is shown directly, so the list area becomes visible at
				// once.
				setNetWorkVis(true, false, true, false);
				prepareDetailsData(userProfileImage, username, userTime,
						imageListLayout, titleText, content, community);
			}
		}

		titleText.setOnLongClickListener(new TitleLongClickListener(this));

		content.setOnLongClickListener(new ContentLongClickListener(this));

		praiseImage.setOnClickListener(this);
		videoLayout.setOnClickListener(this);
		sort.setOnClickListener(this);
		mainLayout.setLayoutParams(new PLA_AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mainLayout.addView(root);
		// The prompt is GONE after initParams or after the line above, and VISIBLE only in the
		// offline branch. So offline, initPLA is skipped and the list gets no header or adapter in
		// this pass.
		if (networkPromptLayout.getVisibility() == View.GONE) {
			initPLA();
		}
		// The favorite state is read locally by community type and topic ID; any matching row
		// shows the remove icon instead of the add icon.
		List<BookTO> bookTOs = favoritesStore.queryByKey(
				AppConstants.communityType, community.getTopicId(),
				BookTO.ShelfKind.favorites);
		if (bookTOs.size() > 0) {
			favoriteAddIcon.setVisibility(View.GONE);
			favoriteRemoveIcon.setVisibility(View.VISIBLE);
		} else {
			favoriteAddIcon.setVisibility(View.VISIBLE);
			favoriteRemoveIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the header views from the model and stores the title, content, author email, language
	 * and counts that sharing, posting and the menu use later. It then replays cached responses,
	 * sets up the group row, enables the action bar buttons and builds the menu popup.
	 */
	final void prepareDetailsData(RoundImageView userProfileImage,
								  TextView username, TextView userTime, LinearLayout imageListView,
								  TextView titleText, TextView content, CommunityJsonTO model) {
		detailsLoaded = true;
		ImageHelper.getInstance().displayAvatar(model.getUserPhotoUrl(),
				userProfileImage);
		username.setText(model.getUserName());
		userTime.setText(model.getCreatedDt());
		String title = model.getTitle();
		this.title = title;
		// An empty or null title hides the title view; otherwise emoji codes in the title are
		// turned into image spans.
		if (TextUtils.isEmpty(title)) {
			titleText.setVisibility(View.GONE);
		} else {
			titleText.setVisibility(View.VISIBLE);
			EmojiManager em = EmojiManager.getInstance();
			SpannableString spannableString = em.parseEmojiText(this,
					title);
			titleText.setText(spannableString);
		}
		CommunityDetailActivity.this.content = model.getContent();
		content.setText(EmojiManager.getInstance().parseEmojiText(this,
				model.getContent()));
		if (model.getImageUrls() != null && model.getImageUrls().size() > 0) {
			imageListView.setVisibility(View.VISIBLE);
			// One image is picked at random for sharing: with 3 URLs, nextInt(3) picks index 0, 1
			// or 2.
			Random rer = new Random();
			shareImageUrl = model.getImageUrls().get(
					rer.nextInt(model.getImageUrls().size()));
			for (int i = 0; i < model.getImageUrls().size(); i++) {
				String imageUrl = model.getImageUrls().get(i);
				// Any URL containing ".gif" anywhere is shown in a WebView loaded through
				// GifLoader; onDestroy destroys these WebViews.
				if (imageUrl.contains(".gif")) {
					WebView gifWebView = new WebView(this);
					LinearLayout.LayoutParams gifLayoutParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					gifLayoutParams
							.setMargins(
									0,
									0,
									0,
									getResources()
											.getDimensionPixelSize(
													R.dimen.display_image_item_marginLeft));
					gifWebView.setLayoutParams(gifLayoutParams);
					// Each image view's ID is its index in the model's URL list, and its listener
					// also receives the model.
					gifWebView.setId(i);
					gifWebView
							.setOnTouchListener(new ImageTouchListener(this, model,
									gifWebView));
					imageListView.addView(gifWebView);
					GifLoader.loadImage(context, gifWebView, imageUrl);
				} else {
					CustomImageView imageView = new CustomImageView(this);
					imageView.setId(i);
					LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					ll.setMargins(
							0,
							0,
							0,
							getResources()
									.getDimensionPixelSize(
											R.dimen.display_image_item_marginLeft));
					imageView.setLayoutParams(ll);
					imageView.setOnClickListener(new ImageClickListener(this, model,
							imageView));
					imageListView.addView(imageView);
					// The target width is the screen width minus 20 dp. On a 1080 px screen at 3
					// px per dp this is 1080 - 60 = 1020 px, and it goes to
					// ImageSizeAdjustListener.
					int w = ImageHelper.getScreenWidth(context)
							- DensityUtil.dpToPx(context, 20.0F);
					ImageHelper
							.getInstance()
							.displayImageWithListener(
									imageUrl,
									imageView,
									R.drawable.ic_img_loading_bigeye,
									R.drawable.ic_img_loading_bigeye_failed,
									new ImageSizeAdjustListener(this, w));
				}

			}
		} else {
			imageListView.setVisibility(View.GONE);
		}

		// The video block appears only when both the video URL and its thumbnail URL are non-null.
		if (model.getYoutubeUrl() != null
				&& model.getYoutubeThumbnailUrl() != null) {// 存在短视频
			videoLayout.setVisibility(View.VISIBLE);
			videoTimeText.setText(model.getYoutubeTime() + "");
			ImageHelper.getInstance().displayImageWithPlaceholders(
					model.getYoutubeThumbnailUrl(), videoThumbnail,
					R.drawable.ic_img_loading_bigeye,
					R.drawable.ic_img_loading_bigeye_failed);
		}

		// authorEmail must be set before initFavoritesSortPopup runs below; language is sent with
		// every like and reply.
		this.authorEmail = model.getEmail();
		this.language = model.getLanguage();
		likeCount = model.getLikeCount();
		replyCount = model.getReplayCount();

		userProfileImage.setOnClickListener(new AuthorClickListener(this));

		username.setOnClickListener(new AuthorAvatarClickListener(this));
		// Responses that came in before the header was filled are applied now, against the counts
		// just read from the model.
		if (cachedLikeResponse != null) {
			likeSet(cachedLikeResponse);
		}
		if (cachedReplyResponse != null) {
			replySet(cachedReplyResponse, false);
		}
		// With nothing cached on the first page, the reply bar and list are still shown while the
		// requests are pending.
		if (cachedLikeResponse == null && cachedReplyResponse == null
				&& pageNumber == 1) {
			setNetWorkVis(true, false, true, false);
		}
		// The post's group is looked up in the client's group map. An empty getUpdateTime means
		// getCount is used as a background resource ID; otherwise getUpdateTime is loaded as an
		// image URL. An unknown group hides the row and its divider.
		Map<String, CommunityGroupItem> groupMap = CommunityClient
				.getInstance().getGroupMap(getActivity());
		CommunityGroupItem groupItem = null;
		if (model.getGroup() != null) {
			groupItem = groupMap.get(model.getGroup());
		}
		if (groupItem != null) {
			if (TextUtils.isEmpty(groupItem.getUpdateTime())) {
				groupImage.setBackgroundResource(groupItem.getCount());
			} else {
				ImageHelper.getInstance().displayImageAsIs(
						groupItem.getUpdateTime(), groupImage,
						R.drawable.ic_img_loading_categories,
						R.drawable.ic_img_loading_categories);
			}
			groupNameText.setText(groupItem.getGroupName());
		} else {
			groupLayout.setVisibility(View.GONE);
			groupDivider.setVisibility(View.GONE);
		}
		// These buttons were disabled in prepareActionBar, so share, favorite and the menu work
		// only after the post details are shown.
		getActivity().shareIcon.setEnabled(true);
		getActivity().categoriesSortLayout.setEnabled(true);
		getActivity().favoritesIcon.setEnabled(true);
		getActivity().favoritesUnIcon.setEnabled(true);
		// The popup is built here rather than in onCreate because which items it shows depends on
		// authorEmail.
		initFavoritesSortPopup();
	}

	/**
	 * The header is added before the adapter is set; reply mode 0 matches the default sort.
	 */
	private void initPLA() {
		replyListView.initFooter();
		replyListView.addHeaderView(mainLayout);
		replyListView.setPullLoadEnable(false);
		replyListView.hideFooter();
		replyListView.setOnListLoadListener(this);
		replyListView.resetHeader();
		XListView xListView = replyListView;
		replyAdapter = new CommunityReplyAdapter(
				CommunityDetailActivity.this);
		replyAdapter.setActionListener(replyActionListener);
		replyListView.setAdapter(replyAdapter);
		replyAdapter.setReplyMode(0);
		xListView.setPadding(0, 0, 0, 0);
	}

	/**
	 * 初始化布局
	 */
	private void initParams() {
		// viewpager实例化
		emojiPager = (ViewPager) findViewById(R.id.community_detail_vp_emoji);
		// 小圆点的布局实例化
		emojiIndicatorLayout = (LinearLayout) findViewById(R.id.community_detail_iv_emojibottom);
		// 表情布局
		emojiPanel = findViewById(R.id.community_detail_Re_emojichoose);
		// 图片布局
		photoPanel = findViewById(R.id.community_detail_Re_photochoose);
		// 正在加载界面
		photoPreviewLayout = (RelativeLayout) findViewById(R.id.mangaUpdatesImageRL);
		selectedImageCount = (TextView) findViewById(R.id.selectimgnumber);
		choosePhotoText = (TextView) findViewById(R.id.community_detail_reply_choosepictruetext);
		choosePhotoLayout = (LinearLayout) findViewById(R.id.community_detail_reply_bbs_writes_choosepictrue);
		replyListView = (XListView) findViewById(R.id.pla_community_detail);
		replyEntryView = (TextView) findViewById(R.id.tv_community_detail_reply);
		replyInputLayout = (RelativeLayout) findViewById(R.id.rl_community_detail_reply);
		replyEditText = (EditText) findViewById(R.id.et_community_detail_reply);
		replySubmitButton = (TextView) findViewById(R.id.tv_community_detail_reply_btn);
		replyBarLayout = (LinearLayout) findViewById(R.id.ll_community_detail_reply);
		emptyStateLayout = (RelativeLayout) findViewById(R.id.rel_create_mangaUpdatesImageRL);
		networkPromptLayout = (LinearLayout) findViewById(R.id.default_network_prompt_view);
		networkRetryButton = (Button) networkPromptLayout
				.findViewById(R.id.default_network_prompt_refresh_btn);
		networkRetryButton
				.setOnClickListener(new ReloadClickListener(this));
		// The first state shows only the loading layout, until content or the offline prompt
		// replaces it.
		setNetWorkVis(false, true, false, false);
		findViewById(R.id.btn_community_detail_reply_photochose)
				.setOnClickListener(this);
		findViewById(R.id.btn_community_detail_reply_face)
				.setOnClickListener(this);
		findViewById(R.id.et_community_detail_reply).setOnClickListener(this);
		replyEntryView.setOnClickListener(this);
		replySubmitButton.setOnClickListener(this);
		// The watcher applies ExtraKeys.replyLimit and turns the submit button on or off;
		// updateButtonState is called once so the button matches the initial text.
		ReplyTextWatcher watcher = new ReplyTextWatcher(this,
				replyEditText, ExtraKeys.replyLimit, replySubmitButton);
		ReplyTextWatcher.updateButtonState(replyEditText.getText().toString(),
				replySubmitButton);
		replyEditText.addTextChangedListener(watcher);
		replyEditText.setCustomSelectionActionModeCallback(new ActionModeCallback(this));
	}

	private void Init_Data() {
		// 添加小圆点

		emojiHelper = new ImageGridBuilder(context,
				emojiIndicatorLayout, replyActionListener);
		// buildViews returns the indicator dot views, and getViews returns the emoji pages that
		// the pager adapter displays.
		emojiDotViews = emojiHelper.buildViews();
		// 表情图片
		ArrayList<View> vp = emojiHelper.getViews();

		// 设置viewpager的适配
		emojiPager.setAdapter(new ViewPagerAdapter(vp));
		emojiPager.setCurrentItem(1);
		emojiPageIndex = 0;
		// 添加监听器
		emojiPager.setOnPageChangeListener(new PageChangeListener(this));

	}

	public void Init() {
		photoGridView = (GridView) findViewById(R.id.community_detail_gv_photoshow);

		// A transparent selector removes the press highlight from photo cells.
		photoGridView.setSelector(new ColorDrawable(0));
		// Selection state left by an earlier screen is static, so it is cleared here and the grid
		// starts empty for this session.
		ImageCompressor.selectedUris.clear();
		ImageCompressor.selectedPaths.clear();
		ImageCompressor.rotation = 0;
		FileUtils.clearFormatDir();
		photoGridAdapter = new WritePicturesAdapter(this);
		List<TopicState> topicState = new ArrayList<TopicState>();
		photoGridAdapter.setFolder(sessionKey);
		photoGridAdapter.setPictures(topicState);
		photoGridAdapter.setListener(replyActionListener);
		photoGridView.setAdapter(photoGridAdapter);
	}

	// 进入照相界面
	public void photo() {
		// action 是 MediaStore.ACTION_IMAGE_CAPTURE （捕获图片）
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The photo file is named after the current time in milliseconds and placed in the root of
		// external storage; its path is kept so onActivityResult can add it to the selection.
		File out = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath(), String.valueOf(System.currentTimeMillis())
				+ ".jpg");
		capturedPhotoPath = out.getPath();
		Uri uri = ActionDialog.photoUri(this, out);
		// 传递一个uri告诉相机在哪里存储照片
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// 开启一个有返回值的ACTIVITY
		startActivityForResult(intent, CAMERA_INTENT_CODE);
	}

	@Override
	public void onRefresh() {
		// Page 1 is requested in the current sort order, and the adapter's reply mode (0 or 2) is
		// switched to match.
		pageNumber = 1;
		if (sortMode == sortModeDefault) {
			getCommunityReply(pageNumber, true);
			replyAdapter.setReplyMode(0);
		} else {
			getCommunityReplyUp(pageNumber, true);
			replyAdapter.setReplyMode(2);
		}
	}

	@Override
	public void onLoadMore() {
		// The page number is incremented before the request, so the first load-more asks for page
		// 2.
		pageNumber++;
		if (sortMode == sortModeDefault) {
			getCommunityReply(pageNumber, false);
			replyAdapter.setReplyMode(0);
		} else {
			getCommunityReplyUp(pageNumber, false);
			replyAdapter.setReplyMode(2);
		}
	}

	private void prepareActionBar() {
		String name = getResources().getString(R.string.details);
		// Share, menu and favorite buttons stay disabled until prepareDetailsData runs. The
		// favorite icons are hidden until initViewPageLayout reads the stored state.
		setupActionBarRightIcon(true, false, false);
		setActionTile(name);
		shareIcon.setVisibility(View.VISIBLE);
		categoriesSortLayout.setVisibility(View.VISIBLE);
		categoriesSortLayout.setOnClickListener(sortMenuClickListener);

		shareIcon.setEnabled(false);
		categoriesSortLayout.setEnabled(false);
		favoritesIcon.setEnabled(false);
		favoritesUnIcon.setEnabled(false);
		favoriteAddIcon = favoritesIcon;
		favoriteRemoveIcon = favoritesUnIcon;
		favoriteAddIcon.setVisibility(View.GONE);
		favoriteRemoveIcon.setVisibility(View.GONE);
		backIcon.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		favoritesIcon.setOnClickListener(this);
		favoritesUnIcon.setOnClickListener(this);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_community_detail;
	}

	@Override
	public void onClick(View v) {
		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		switch (v.getId()) {
			case R.id.showBack:
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				boolean state = false;
				// A picture whose isEnabled is false, or a non-empty static selection, counts as
				// unfinished work, and the user is asked before leaving.
				List<TopicState> list = photoGridAdapter.getPictures();
				for (int i = 0; i < list.size(); i++) {
					if (!list.get(i).isEnabled()) {
						state = true;
						break;
					}
				}

				if (ImageCompressor.selectedPaths.size() > 0) {
					state = true;
				}
				if (state) {
					showLogOutDialog();
				} else {
					ImageCompressor.selectedUris.clear();
					ImageCompressor.selectedPaths.clear();
					ImageCompressor.rotation = 0;
					FileUtils.clearFormatDir();
					photoGridAdapter.recycleAll();
					// If the grid held any pictures, the session upload is cancelled first. Both
					// branches return the same result data.
					if (list.size() > 0) {
						CommunityClient.getInstance().cancelUpload(CommunityDetailActivity.this,
								sessionKey);
						// The list position from the intent is used as the result code; when it is
						// absent, the default -1 equals RESULT_OK.
						int position = getIntent().getIntExtra("position", -1);
						Intent data = new Intent();
						data.putExtra("likeCount", likeCount);
						data.putExtra("replyCount", replyCount);
						data.putExtra("isBlockPost", blockPostFlag);
						data.putExtra("isBlockUser", blockUserFlag);
						setResult(position, data);
						finish();
					} else {
						int position = getIntent().getIntExtra("position", -1);
						Intent data = new Intent();
						data.putExtra("likeCount", likeCount);
						data.putExtra("replyCount", replyCount);
						data.putExtra("isBlockPost", blockPostFlag);
						data.putExtra("isBlockUser", blockUserFlag);
						setResult(position, data);
						finish();
					}
				}
				break;
			case R.id.showFavoritesIcon:
				BookTO favorite = new BookTO();
				if (community != null) {
					favorite.setAuthor(community.getUserName());
					favorite.setBookID(community.getTopicId());
					favorite.setImageUrl(community.getUserPhotoUrl());
					favorite.setTitle(community.getTitle());
					favorite.setSummary(community.getContent());
					favorite.setWhen_created(community.getCreatedDt());
					// The favorite record reuses fields: keyword holds the like count, category
					// the reply count, and latestUpdatedChapter the group.
					favorite.setKeyword(community.getLikeCount() + "");
					favorite.setCategory(community.getReplayCount() + "");
					favorite.setModuleType(BookTO.ShelfKind.favorites);
					favorite.setType(AppConstants.communityType);
					favorite.setLatestUpdatedChapter(community.getGroup());

					long rowId = favoritesStore.getRowId(favorite);

					// A row ID above 0 counts as success. Only the first three image URLs are
					// saved as image-type rows under the same topic ID: with 5 images, indices 0
					// to 2 are saved and 3 and 4 are skipped.
					if (rowId > 0) {
						FavoriteSyncer.queueFavorite(this,requestHelper,
								favorite.getBookID(), favorite.getType());
						if (community.getImageUrls() != null) {
							for (int i = 0; i < community.getImageUrls()
									.size(); i++) {
								if (i < 3) {
									BookTO favoriteImage = new BookTO();
									favoriteImage.setBookID(community.getTopicId());
									favoriteImage.setImageUrl(community.getImageUrls().get(i).toString());
									favoriteImage.setType(AppConstants.imageType);
									favoriteImage.setModuleType(BookTO.ShelfKind.favorites);
									rowId = favoritesStore
											.getRowId(favoriteImage);
								} else {
									continue;
								}
							}
						}
						ToastUtils.showLongToastRes(this,
								R.string.prompt_favorited);
						favoriteAddIcon.setVisibility(View.GONE);
						favoriteRemoveIcon.setVisibility(View.VISIBLE);
					} else {
						ToastUtils.showLongToastRes(this,
								R.string.prompt_favorited_failed);
					}
				}

				break;
			case R.id.showFavoritesUnIcon:

				// Image rows are deleted before the community row; then the removal is queued for
				// sync.
				favoritesStore.deleteByKey(
						BookTO.ShelfKind.favorites, AppConstants.imageType,
						community.getTopicId());
				favoritesStore
						.deleteByKey(BookTO.ShelfKind.favorites,
								AppConstants.communityType,
								community.getTopicId());
				ToastUtils.showLongToastRes(this, R.string.prompt_unfavorited);
				favoriteAddIcon.setVisibility(View.VISIBLE);
				favoriteRemoveIcon.setVisibility(View.GONE);
				FavoriteSyncer.queueUnfavorite(this,requestHelper,
						community.getTopicId(), AppConstants.communityType);
				break;
			case R.id.showShareIcon:
				if (mainLayout != null) {
					ShareContent mShareContent = new ShareContent();
					mShareContent.title = "community";
					mShareContent.setPanelMode(ShareContent.SharePanelMode.Normal);
					mShareContent.setContentMode(ShareContent.ShareContentMode.link);
					if (TextUtils.isEmpty(title)) {
						title = getString(R.string.share_app_content_title);
					}
					mShareContent.setLinkUrl(title);
					// Content of 200 characters or more is cut to its first 190: a 250-character
					// post is shared as 190 characters.
					if (content.length() >= 200) {
						content = content.substring(0, 190);
					}
					mShareContent.setImagePath(getString(R.string.share_content_description_post, content));
					// 分享链接
					mShareContent.setShareText(getString(R.string.share_app_content_url));
					// 分享图片URL
					if (TextUtils.isEmpty(shareImageUrl)) {
						shareImageUrl = getString(R.string.share_app_imageurl_icon);
					}
					mShareContent.setShareTitle(shareImageUrl);
					new CustomSharePanel(
							CommunityDetailActivity.this,
							CommunityDetailActivity.this,
							mShareContent,
							R.string.share_community,
							null).show();

				}
				break;
			case R.id.tv_community_detail_reply:
				// Credentials are read again on every tap because logging in through goLogin can
				// change them.
				currentUser = UserManager.getUserCredentials(this);
				if (currentUser != null) {
					replyToPost = true;
					replyEntryView.setVisibility(View.GONE);
					replyInputLayout.setVisibility(View.VISIBLE);
					emojiPanel.setVisibility(View.GONE);
					photoPanel.setVisibility(View.GONE);
					replyEditText.requestFocus();
					imm.showSoftInput(replyEditText, 0);
                    replyEditText.setHint(getString(R.string.comment_reply));
				} else {
					goLogin(POST_REPLY_REQUEST_CODE);
				}
				break;
			case R.id.tv_community_detail_reply_btn:
				// 评论
				String reply = replyEditText.getText().toString().trim();
				String tempId = null;
				String tempName = null;
				// Target ID and name are sent only when replying to another reply; for the post
				// itself both stay null.
				if (!replyToPost) {
					tempId = replyTargetId;
					tempName = replyTargetName;
				}
				if (reply.equals("")) {
					ToastUtils.showLongToastRes(context,
							R.string.CommentNoEdit);
				} else {

					// 是否可以发送图片
					boolean sign = false;
					List<TopicState> topicStates = photoGridAdapter
							.getPictures();
					// Sending waits until no picture is still pending and the static selection is
					// empty; otherwise the user is told to try later.
					for (int i = 0; i < topicStates.size(); i++) {
						if (!topicStates.get(i).isEnabled()) {
							sign = true;
							break;
						}
					}
					if (ImageCompressor.selectedPaths.size() > 0) {
						sign = true;
					}
					if (sign) {
						ToastUtils.showLongToastRes(CommunityDetailActivity.this,
								R.string.community_write_back_later);
					} else {

						List<String> pt = new ArrayList<String>();
						Map<String, String> pathMap = photoGridAdapter
								.getPaths();
						List<TopicState> pictures = photoGridAdapter
								.getPictures();
						// The upload paths are gathered in grid order by looking up each picture's
						// name in the adapter's path map.
						for (int i = 0; i < pictures.size(); i++) {
							pt.add(pathMap.get(pictures.get(i).getName()));
						}

						// The dialog cannot be cancelled, so the user cannot act again until
						// CommentSubmitCallback responds.
						uploadDialog = new Dialog(CommunityDetailActivity.this,
								R.style.dialog);
						View viewloadingDialog = getLayoutInflater().inflate(
								R.layout.dialog_loading, null);
						TextView dialogTextView = (TextView) viewloadingDialog
								.findViewById(R.id.tv_dialog_loading);
						dialogTextView
								.setText(R.string.community_write_post_dialog);
						uploadDialog.setContentView(viewloadingDialog);
						uploadDialog.show();
						uploadDialog.setCancelable(false);
						CommunityClient.getInstance().postReply(
								CommunityDetailActivity.this,
								topicId,
								reply.trim(),
								language,
								pt,
								tempId,
								tempName,
								new CommentSubmitCallback(this, imm, v));
					}
				}
				break;
			case R.id.et_community_detail_reply:
				photoPanel.setVisibility(View.GONE);
				emojiPanel.setVisibility(View.GONE);
				imm.showSoftInput(replyEditText, 0);
				break;
			case R.id.framelayout_video_pictrue:
				Intent intent = new Intent();
				// The video ID is the text after the last "=": "…?v=abc123" gives "abc123". A URL
				// with no "=" gives lastIndexOf -1, so the whole URL is used.
				String searchTerm = community.getYoutubeUrl().substring(
						community.getYoutubeUrl().lastIndexOf("=") + 1);
				intent.setClass(getActivity(),
						YoutubeVideoActivity.class);
				intent.putExtra("idurl", searchTerm);
				intent.putExtra("url",community.getYoutubeUrl());
				startActivity(intent);
				break;

			case R.id.btn_community_detail_reply_photochose:// 照片
				// The keyboard is hidden first and the panel is toggled 250 ms later, so the panel
				// appears after the keyboard has closed.
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				new Handler().postDelayed(showPhotoPanelRunnable, 250L);
				break;
			case R.id.btn_community_detail_reply_face:// 表情
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				new Handler().postDelayed(showEmojiPanelRunnable, 250L);
				break;
			case R.id.lin_community_detail_group:// 直播组
				// When the caller already lists by group, finishing returns to it; otherwise a
				// group listing for this post's group is opened.
				if ("group".equals(communityGroupBy)) {
					finish();
				} else {
					Intent intentGroup = new Intent(getActivity(),
							CommunityActivity.class);
					intentGroup
							.putExtra(
									"communityGroupBy",
									"group");
					intentGroup.putExtra("groupKey", community.getGroup());
					startActivity(intentGroup);
				}
				break;
			case R.id.iv_community_detail_main_praise:// 帖子点赞
				// Optimistic like: the count, icon and avatars update before postLike, which is
				// sent with a null callback, and taps are blocked so the same user cannot like
				// twice.
				currentUser = UserManager.getUserCredentials(this);
				if (currentUser != null) {
					++likeCount;
					LikeCountDisplay.showLikeCount(praiseImage, praiseCountText, likeCount, 99999);
					community.setLikeCount(likeCount);
					praiseImage.setClickable(false);
					LikeUser likeUser = new LikeUser();
					likeUser.avatarUrl = userImageUrl;
					likeUser.name = userName;
					likeUser.email = userEmail;
					likeUsers.add(0, likeUser);
					showPhotos();
					CommunityClient.getInstance().postLike(
							CommunityDetailActivity.this, topicId, language, null);
				} else {
					goLogin(LIKE_REQUEST_CODE);
				}
				break;
			case R.id.tv_community_detail_main_sort:// 社区评论排列方式
				if (canToggleSort == true) {
					canToggleSort = false;
					if (sortMode == sortModeDefault) {
						// The toggle switches between 0 and 1, and onRefresh treats any value
						// other than 0 as the other order.
						sortMode = 1;
					} else {
						sortMode = sortModeDefault;
					}
					onRefresh();
				}
				break;
			case R.id.alertDialogNo:// 提示框取消
				if (alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
				break;
			case R.id.alertDialogYes:// 提示框确认离开
				if (alertDialog.isShowing()) {
					// Confirming discards everything: the adapter is deactivated, static selection
					// and temporary files are cleared, and all uploads plus this session's upload
					// are cancelled before the result is returned.
					photoGridAdapter.deactivate();
					// 还原数据
					ImageCompressor.selectedUris.clear();
					ImageCompressor.selectedPaths.clear();
					ImageCompressor.rotation = 0;
					FileUtils.clearFormatDir();
					photoGridAdapter.recycleAll();
					CommunityClient.getInstance().cancelAllUploads();
					CommunityClient.getInstance().cancelUpload(CommunityDetailActivity.this,
							sessionKey);
					alertDialog.dismiss();
					int position = getIntent().getIntExtra("position", -1);
					Intent data = new Intent();
					data.putExtra("likeCount", likeCount);
					data.putExtra("replyCount", replyCount);
					data.putExtra("isBlockPost", blockPostFlag);
					data.putExtra("isBlockUser", blockUserFlag);
					setResult(position, data);
					finish();
				}
				break;
		}
	}

	/**
	 * Both runnables are posted with a 250 ms delay from onClick, after the keyboard has been
	 * hidden.
	 */
	Runnable showEmojiPanelRunnable = new HideViewRunnable(this);

	Runnable showPhotoPanelRunnable = new HideSecondaryViewRunnable(this);

	/**
	 * Toggles the emoji panel and always closes the photo panel, so at most one of the two is
	 * visible.
	 */
	final void hideView() {
		if (photoPanel.getVisibility() == View.VISIBLE) {
			photoPanel.setVisibility(View.GONE);
		}
		if (emojiPanel.getVisibility() == View.VISIBLE) {
			emojiPanel.setVisibility(View.GONE);
		} else {
			emojiPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The mirror of hideView: toggles the photo panel and always closes the emoji panel.
	 */
	final void hideView2() {
		if (emojiPanel.getVisibility() == View.VISIBLE) {
			emojiPanel.setVisibility(View.GONE);
		}
		if (photoPanel.getVisibility() == View.VISIBLE) {
			photoPanel.setVisibility(View.GONE);
		} else {
			photoPanel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event counts, so holding the key does not repeat the check. The
		// event is consumed only when the confirm dialog opens; otherwise the activity finishes
		// and super still receives the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			boolean state = false;
			List<TopicState> list = photoGridAdapter.getPictures();
			for (int i = 0; i < list.size(); i++) {
				if (!list.get(i).isEnabled()) {
					state = true;
					break;
				}
			}

			if (ImageCompressor.selectedPaths.size() > 0) {
				state = true;
			}
			if (state) {
				showLogOutDialog();
				return true;
			} else {
				ImageCompressor.selectedUris.clear();
				ImageCompressor.selectedPaths.clear();
				ImageCompressor.rotation = 0;
				FileUtils.clearFormatDir();
				photoGridAdapter.recycleAll();
				if (list.size() > 0) {
					CommunityClient.getInstance().cancelUpload(CommunityDetailActivity.this,
							sessionKey);
					int position = getIntent().getIntExtra("position", -1);
					Intent data = new Intent();
					data.putExtra("likeCount", likeCount);
					data.putExtra("replyCount", replyCount);
					data.putExtra("isBlockPost", blockPostFlag);
					data.putExtra("isBlockUser", blockUserFlag);
					setResult(position, data);
					finish();
				} else {
					int position = getIntent().getIntExtra("position", -1);
					Intent data = new Intent();
					data.putExtra("likeCount", likeCount);
					data.putExtra("replyCount", replyCount);
					data.putExtra("isBlockPost", blockPostFlag);
					data.putExtra("isBlockUser", blockUserFlag);
					setResult(position, data);
					finish();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Existing reply text is re-parsed into emoji spans by clearing the field and appending
		// the parsed text.
		String string = replyEditText.getText().toString();
		if (!string.equals("")) {
			SpannableString spannableString = EmojiManager
					.getInstance().parseEmojiText(context, string);
			replyEditText.setText("");
			replyEditText.append(spannableString);
		}
		// 显示选择的照片
		if (ImageCompressor.selectedPaths.size() > 0) {
			choosePhotoLayout.setVisibility(View.VISIBLE);
			choosePhotoText.setVisibility(View.VISIBLE);
		} else {
			// With no static selection but files in the temporary format folder, their count goes
			// into both labels and the photo panel is opened.
			List<String> formatFiles = FileUtils.listFormatFiles();
			if (formatFiles != null && formatFiles.size() != 0) {
				choosePhotoLayout.setVisibility(View.VISIBLE);
				choosePhotoText.setText(formatFiles.size() + "");
				selectedImageCount.setText(formatFiles.size() + "");
				photoPanel.setVisibility(View.VISIBLE);
				photoGridAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 首先判断是否有之前要上传的图片
		if (ImageCompressor.selectedPaths.size() > 0) {
			photoPreviewLayout.setVisibility(View.VISIBLE);
			photoGridView.setVisibility(View.GONE);
			photoGridAdapter.setFolder(sessionKey);
			photoGridAdapter.startLoading();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Returns true when the focused EditText is touched at or above its top edge. With the field's
	 * top at y = 1500, a touch at y = 800 returns true and a touch at y = 1600 returns false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (inputHideLocked || v == null || !(v instanceof EditText)) {
			return false;
		}

		int[] leftTop = { 0, 0 };
		v.getLocationInWindow(leftTop);
		int top = leftTop[1];
		if (event.getY() > top) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The request code tells onActivityResult which action to complete after login.
	 */
	final void goLogin(int paramInt) {
		Intent localIntent = new Intent(this, LoginActivity.class);
		startActivityForResult(localIntent, paramInt);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == LIKE_REQUEST_CODE)
				|| (requestCode == POST_REPLY_REQUEST_CODE)) {
			currentUser = UserManager.getUserCredentials(this);
			if (currentUser == null)
				return;

			UserInfoEntity mUserInfoEntity = UserManager.getCurrentUser(CommunityDetailActivity.this);
			// The user fields are cleared first, so details from an earlier account cannot remain
			// if no user info is found.
			userName = null;
			userImageUrl = null;
			userEmail = null;
			if (mUserInfoEntity != null) {
				userName = mUserInfoEntity.getUserName();
				userImageUrl = mUserInfoEntity.getImageUrl();
				userEmail = mUserInfoEntity.getEmail();
			}
		}
		// POST_REPLY_REQUEST_CODE needs nothing beyond the user refresh above; the user taps reply
		// again.
		switch (requestCode) {
			case LIKE_REQUEST_CODE: {
				LikeUser likeUser = new LikeUser();
				likeUser.avatarUrl = userImageUrl;
				likeUser.name = userName;
				likeUser.email = userEmail;
				// The like is completed even though the tap happened before login; it runs only
				// when credentials now exist.
				++likeCount;
				if (likeCount > 99999) {
					praiseCountText.setText("99999");
				} else {
					praiseCountText.setText(String.valueOf(likeCount));
				}
				community.setLikeCount(likeCount);
				praiseImage.setImageResource(R.drawable.praise);
				praiseImage.setClickable(false);
				// Removal matches by name, so an earlier entry for this user is dropped before the
				// new one goes first: [A, self] becomes [self, A].
				likeUsers.remove(likeUser);
				likeUsers.add(0, likeUser);
				showPhotos();
				CommunityClient.getInstance().postLike(CommunityDetailActivity.this,
						topicId, language, null);
			}
			break;
			case BLOCK_REQUEST_CODE:
				UserCredential userCredential = UserManager.getUserCredentials(getActivity());
				// If the author turns out to be the now signed-in user, the report and block items
				// are hidden. blockUserFlag is set to 1 in every case.
				if (userCredential != null && (authorEmail != null)
						&& authorEmail.equals(userCredential.getEmail())) {
					sortBlockPostItem.setVisibility(View.GONE);
					sortBlockUserItem.setVisibility(View.GONE);
					sortReportItem.setVisibility(View.GONE);
				}
				blockUserFlag = 1;
				break;
			case CAMERA_INTENT_CODE:
				// The selection is capped at 8: with 7 photos the new one is added, with 8 it is
				// ignored, and a cancelled capture adds nothing.
				if (ImageCompressor.selectedPaths.size() < 8
						&& resultCode == RESULT_OK) {
					ImageCompressor.selectedPaths.add(capturedPhotoPath);
				}
				break;

		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// On a touch-down above the focused input, the keyboard is hidden and the reply bar
		// collapses back to its entry button before normal dispatch.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, event)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(
							v.getWindowToken(), 0);
					replyEntryView.setVisibility(View.VISIBLE);
					replyInputLayout.setVisibility(View.GONE);
					inputHidden = true;

				}
			}

			return super.dispatchTouchEvent(event);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(event)) {
			return true;
		}
		return onTouchEvent(event);
	}

	/**
	 * This activity is the click listener for both dialog buttons, which the alertDialogNo and
	 * alertDialogYes cases in onClick handle; outside touches do not close the dialog.
	 */
	private void showLogOutDialog() {
		View alertDialogView = getLayoutInflater().inflate(
				R.layout.alert_dialog, null);
		TextView alertDialogTitle = (TextView) alertDialogView
				.findViewById(R.id.alertDialogTitle);// 提示框标题
		TextView alertDialogContent = (TextView) alertDialogView
				.findViewById(R.id.alertDialogcontent);// 提示框内容
		TextView alertDialogNo = (TextView) alertDialogView
				.findViewById(R.id.alertDialogNo);// 提示框取消按钮
		TextView alertDialogYes = (TextView) alertDialogView
				.findViewById(R.id.alertDialogYes);// 提示框确认按钮

		alertDialogTitle.setText(getString(R.string.community_write_back_later));// 提示框标题
		alertDialogContent.setText(getString(R.string.community_write_back_laters));// 提示框内容
		alertDialogNo.setText(getString(R.string.no));// 提示框取消按钮
		alertDialogYes.setText(getString(R.string.dialogPositiveButton));// 提示框确认按钮

		// 点击监听
		alertDialogNo.setOnClickListener(this);
		alertDialogYes.setOnClickListener(this);
		alertDialog = new Dialog(CommunityDetailActivity.this, R.style.dialog);
		alertDialog.setContentView(alertDialogView);
		alertDialog.show();
		alertDialog.setCanceledOnTouchOutside(false);
	}

	/** 排序按钮点击事件 */
	private View.OnClickListener sortMenuClickListener = new SortMenuClickListener(this);

	@SuppressLint("InflateParams")
	private void initFavoritesSortPopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(
				R.layout.popupwindow_favorites_sort, null);
		sortPopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		sortPopup.setFocusable(true);

		sortRefreshItem = (TextView) popupView
				.findViewById(R.id.favorites_sort_view); // 刷新
		sortReportItem = (TextView) popupView
				.findViewById(R.id.favorites_sort_atoz);// 举报该条社区
		sortBlockPostItem = (TextView) popupView
				.findViewById(R.id.favorites_sort_added); // 屏蔽该条社区
		sortBlockUserItem = (TextView) popupView
				.findViewById(R.id.favorites_sort_update); // 屏蔽账号

		UserCredential userCredential = UserManager
				.getUserCredentials(getActivity());
		// Report and block items are hidden when the author is the signed-in user or one of two
		// fixed addresses.
		if ((userCredential != null && (authorEmail != null) && (authorEmail
				.equals(userCredential.getEmail())))
				|| (authorEmail != null
				&& ("admin@mail.example".equals(authorEmail) || ("support@mail.example"
				.equals(authorEmail))))) {
			sortBlockPostItem.setVisibility(View.GONE);
			sortBlockUserItem.setVisibility(View.GONE);
			sortReportItem.setVisibility(View.GONE);
		}
		sortRefreshItem.setGravity(Gravity.CENTER_HORIZONTAL);
		sortReportItem.setGravity(Gravity.CENTER_HORIZONTAL);
		sortBlockPostItem.setGravity(Gravity.CENTER_HORIZONTAL);
		sortBlockUserItem.setGravity(Gravity.CENTER_HORIZONTAL);
		sortRefreshItem.setText(R.string.Refresh);
		sortReportItem.setText(R.string.report_this);
		sortBlockPostItem.setText(R.string.block_post_title);
		sortBlockUserItem.setText(R.string.block_user_title);

		ImageView sortArrow1 = (ImageView) popupView
				.findViewById(R.id.favorites_sort_arrow_1);
		ImageView sortArrow2 = (ImageView) popupView
				.findViewById(R.id.favorites_sort_arrow_2);
		ImageView sortArrow3 = (ImageView) popupView
				.findViewById(R.id.favorites_sort_arrow_3);
		ImageView sortArrow4 = (ImageView) popupView
				.findViewById(R.id.favorites_sort_arrow_4);
		// Each arrow view is hidden, so the items appear as plain centered text.
		sortArrow1.setVisibility(View.GONE);
		sortArrow2.setVisibility(View.GONE);
		sortArrow3.setVisibility(View.GONE);
		sortArrow4.setVisibility(View.GONE);

		// 点击监听
		sortRefreshItem.setOnClickListener(sortMenuClickListener);
		sortReportItem.setOnClickListener(sortMenuClickListener);
		sortBlockPostItem.setOnClickListener(sortMenuClickListener);
		sortBlockUserItem.setOnClickListener(sortMenuClickListener);

		// A background drawable is set together with outside touch; older platform versions need
		// one before outside touches close a PopupWindow.
		sortPopup.setBackgroundDrawable(getResources().getDrawable(
				R.color.transparent));
		sortPopup.setOutsideTouchable(true);
	}

	/**
	 * Sets each of the four areas visible or gone. (true, false, true, false) shows the reply bar
	 * and list; (false, true, false, false) shows only the loading layout.
	 */
	public void setNetWorkVis(boolean replyBar, boolean emptyState,
							  boolean replyList, boolean networkPrompt) {
		if (replyBar) {
			replyBarLayout.setVisibility(View.VISIBLE);
		} else {
			replyBarLayout.setVisibility(View.GONE);
		}

		if (emptyState) {
			emptyStateLayout.setVisibility(View.VISIBLE);
		} else {
			emptyStateLayout.setVisibility(View.GONE);
		}

		if (replyList) {
			replyListView.setVisibility(View.VISIBLE);
		} else {
			replyListView.setVisibility(View.GONE);
		}

		if (networkPrompt) {
			networkPromptLayout.setVisibility(View.VISIBLE);
		} else {
			networkPromptLayout.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// The WebViews created for GIF images are destroyed here; any exception during
			// teardown is ignored.
			if (imageListLayout != null) {
				for (int i = 0; i < imageListLayout.getChildCount(); i++) {
					View view = imageListLayout.getChildAt(i);
					if (view instanceof WebView) {
						((WebView) view).destroy();
					}
				}
			}
		} catch (Exception e) {
			// 销毁时的异常忽略
		}

	}

	/**
	 * Liker entry for the avatar row. Equality uses the enclosing activity and the name only, so
	 * avatar URL and email do not affect list removal.
	 */
	final class LikeUser {

		String name;
		String avatarUrl;
		String email;

		@Override
		public final int hashCode() {
			final int prime = 31;
			int result = 1;
			// The hash combines the outer activity and the name, the same fields equals compares,
			// so equal entries hash alike.
			result = prime * result + CommunityDetailActivity.this.hashCode();
			return prime * result + (name == null ? 0 : name.hashCode());
		}

		@Override
		public final boolean equals(Object paramObject) {
			if (this == paramObject)
				return true;
			if (paramObject == null)
				return false;
			if (getClass() != paramObject.getClass()) {
				return false;
			} else {
				LikeUser likeUser = (LikeUser) paramObject;
				if (!outerActivity().equals(likeUser.outerActivity()))
					return false;
				// Two null names count as equal; a null name never equals a non-null one.
				if (name == null) {
					if (likeUser.name != null)
						return false;
				} else if (!name.equals(likeUser.name))
					return false;
			}
			return true;
		}

		private CommunityDetailActivity outerActivity() {
			return CommunityDetailActivity.this;
		}

	}
}
