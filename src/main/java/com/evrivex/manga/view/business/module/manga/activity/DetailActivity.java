/*
 * Shows one manga's detail screen. It requests the book by the type and id in the intent extras,
 * or by a forwarded URL, then reveals three tabs and a bottom bar with play, favorite and download
 * controls. The loaded JsonTO is kept in manga, which the tab fragments, the share panel, the
 * favorite check and the recent-reading lookup all read. getInstanceByIndex turns a checked radio
 * id into a new fragment, and each tab view carries a Boolean tag that removeTagWithoutId keeps
 * true on one tab only. Everything stays hidden until a response arrives; a failure, or having no
 * network, shows the retry prompt instead.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.config.AppConstants;
import com.evrivex.manga.view.business.util.DeviceUtils;
import com.evrivex.manga.view.business.util.BadgeUtil;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.favorites.repository.BookRepository;
import com.evrivex.manga.view.business.module.favorites.repository.impl.FavoriteBookRepository;
import com.evrivex.manga.view.business.module.manga.fragment.DetailChaptersFragment;
import com.evrivex.manga.view.business.module.manga.fragment.DetailCommentFragment;
import com.evrivex.manga.view.business.module.manga.fragment.DetailSummaryFragment;
import com.evrivex.manga.view.business.module.recent.repository.RecentRepository;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.custom.share.BookCoverThread;
import com.evrivex.manga.view.custom.share.CustomSharePanel;
import com.evrivex.manga.view.custom.share.ShareContent;
import com.evrivex.manga.view.usertools.api.CommentService;

import java.io.File;
import java.util.List;

/**
 * @category 详情Activity
 * 
 */
@SuppressLint("NewApi")
public class DetailActivity extends BaseActivity {

	private static DetailActivity instance;
	LinearLayout playLayout;
	RadioGroup tabGroup;
	/**
	 * When true, initRadioGroup reopens selectedTab instead of the index given in the extras.
	 */
	boolean tabRestored = false;
	FrameLayout contentFrame;
	LinearLayout bottomBar;
	private ImageView downloadButton;
	private TextView playChapterText;
	private ImageView playImage;
	ImageView addFavoritesButton;
	ImageView unfavoriteButton;
	private RadioButton summaryButton;
	private RadioButton chaptersButton;
	private RadioButton commentButton;
	private View divider;
	FragmentManager fragmentManager;
	Bundle extras;
	JsonTO manga;
	BookRepository favoritesStore;
	RecentRepository recentStore;
	/**
	 * Position of the last match found by getChapterJsonTO. It is left unchanged when no chapter
	 * matches.
	 */
	int chapterIndex;
	LinearLayout loadingBar;
	private String source;
	Dialog shareDialog;
	/**
	 * Index 0, 1 or 2 of the tab whose fragment getInstanceByIndex built most recently.
	 */
	private int selectedTab;
	DetailSummaryFragment summaryFragment = null;
	/**
	 * Comment id handed to the next comments fragment, then reset to 0 so it is used only once.
	 */
	private long commentDetailId = 0l;
	/**
	 * Cover URL of the loaded manga. It stays null until notifyDataSetChanged succeeds.
	 */
	private String bookImageUrl = null;
	LinearLayout networkPromptView;
	private Button refreshButton;

	public static DetailActivity getInstance() {
		if (instance == null) {
			instance = new DetailActivity();
		}
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initParams must run first because prepareActionBar, registerListeners and retrieveData
		// use the views and extras it looks up. clickListener is a field initialiser, so it
		// already exists when registerListeners attaches it.
		initParams();
		prepareActionBar();
		registerListeners();
		retrieveData();

	}

	final void retrieveData() {
		// With no network, or when LocalStore.statusRequestFailed is set, no request is made and
		// only the network prompt stays visible.
		if (!(NetworkUtil.isNetworkAvailable(DetailActivity.this)) || LocalStore.statusRequestFailed) {
			networkPromptView.setVisibility(View.VISIBLE);
			tabGroup.setVisibility(View.GONE);
			contentFrame.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			loadingIcon.setVisibility(View.GONE);
		} else {
			// With no extras, nothing is requested and the content views keep their current
			// visibility.
			if (extras != null) {
				// A non-empty forward URL in the extras is requested exactly as given. Otherwise
				// the path ends in type and book id, for example "/x/42" for type "x" and id 42. A
				// missing id reads as 0.
				String bhuri = extras.getString(AppConstants.bigEyeForwardUrlKey);
				tabGroup.setVisibility(View.GONE);
				contentFrame.setVisibility(View.GONE);
				bottomBar.setVisibility(View.GONE);
				if (TextUtils.isEmpty(bhuri)) {
					RetrieveDataService retrieveDataService = new RetrieveDataService(DetailActivity.this);
					retrieveDataService.request("http://api.mangaapp.example/mangaapi/android/common/book/" + extras.getString(ExtraKeys.typeKey) + "/" + extras.getLong(ExtraKeys.bookIdKey));
				} else {
					RetrieveDataService retrieveDataService = new RetrieveDataService(DetailActivity.this);
					retrieveDataService.request(bhuri);
				}
			}
		}
	}

	/**
	 * @category initialize
	 */
	private void initParams() {
		tabGroup = (RadioGroup) findViewById(R.id.detailMainTabGroup);
		summaryButton = (RadioButton) findViewById(R.id.detailTopMenuSummary);
		chaptersButton = (RadioButton) findViewById(R.id.detailTopMenuChapters);
		commentButton = (RadioButton) findViewById(R.id.detailTopMenuComment);
		fragmentManager = getSupportFragmentManager();
		playLayout = (LinearLayout) findViewById(R.id.detailBottomPlay);
		playChapterText = (TextView) findViewById(R.id.detailBottomPlay_chapter);
		playImage = (ImageView) findViewById(R.id.detailBottomPlay_img);
		addFavoritesButton = (ImageView) findViewById(R.id.detailBottomAddFavorites);
		unfavoriteButton = (ImageView) findViewById(R.id.detailBottomUnavorites);
		unfavoriteButton.setVisibility(View.GONE);
		divider = findViewById(R.id.favoritesAndDownloadDivider);
		downloadButton = (ImageView) findViewById(R.id.detailBottomDownload);
		contentFrame = (FrameLayout) findViewById(R.id.detailContent);
		loadingBar = (LinearLayout) findViewById(R.id.appLoadingProgressBar);
		bottomBar = (LinearLayout) findViewById(R.id.detailBottom);
		networkPromptView = (LinearLayout) findViewById(R.id.detail_default_network_prompt_view);
		// The retry button shares clickListener with the bottom bar and the action bar icons.
		refreshButton = (Button) networkPromptView.findViewById(R.id.default_network_prompt_refresh_btn);
		refreshButton.setOnClickListener(clickListener);
		extras = getIntent().getExtras();
		if (extras != null) {
			source = extras.getString(ExtraKeys.fromModuleKey);
		}
		favoritesStore = new FavoriteBookRepository(DetailActivity.this);
		recentStore = new RecentRepository(DetailActivity.this);
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/arial_narrow.ttf");
		summaryButton.setTypeface(typeface);
		chaptersButton.setTypeface(typeface);
		commentButton.setTypeface(typeface);
	}

	/**
	 * @category prepare Action Bar
	 */
	private void prepareActionBar() {
		// The share icon is shown but disabled until notifyDataSetChanged has a manga to share.
		setupActionBarRightIcon(true, false, false);
		shareIcon.setVisibility(View.VISIBLE);
		shareIcon.setClickable(false);
		shareIcon.setEnabled(false);
	}

	@Override
	public void notifyDataSetChanged(JsonTO object, int page) {
		// A null result goes through the same failure path as a failed request.
		if(object == null){
			onRequestFailed("");
		}else{
			this.manga = object;
			String preferenceKey = "";
			String temp="";
			// When views is non-empty, the string stored under viewsKey plus that value is read,
			// defaulting to "", and copied under the plain viewsKey. For example, views "v" reads
			// viewsKey+"v". With no views value, "" is written.
			if(object.getViews()!=null && !"".equals(object.getViews())){
				preferenceKey = ""+ PreferenceKeys.viewsKey+object.getViews();
				temp = (String) PrefsUtils.getPref(this, PreferenceKeys.viewsPrefs , preferenceKey, "");
			}
			PrefsUtils.putPref(this, PreferenceKeys.viewsPrefs , PreferenceKeys.viewsKey, temp);
			
			setActionTile(object.getTitle());
			networkPromptView.setVisibility(View.GONE);
			// Books of noDownloadType lose the download button and the divider before it.
			if(object.getType() != null && object.getType().equals(ExtraKeys.noDownloadType)){
				downloadButton.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
			}
			// initRadioGroup opens the starting tab, and the fragments read manga, so manga has to
			// be assigned above before this call.
			initRadioGroup();
			loadingBar.setVisibility(View.GONE);
			tabGroup.setVisibility(View.VISIBLE);
			contentFrame.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			// Only a favorited book swaps its buttons. Otherwise unfavoriteButton stays hidden, as
			// initParams left it.
			boolean checkIsFavorited = checkIsFavorited();
			if (checkIsFavorited) {
				addFavoritesButton.setVisibility(View.GONE);
				unfavoriteButton.setVisibility(View.VISIBLE);
			}
			// The recent record is looked up by type and by the id as a string. If one exists, the
			// last number in its latest chapter labels the play button. If not, the label is
			// hidden and the first-read icon is shown.
			RecentTO recentTO = recentStore.findByTypeAndBookId(manga.getType(), manga.getId() + "");
			if (recentTO != null) {
				String chapter = DeviceUtils.extractLastNumber(recentTO.getLatestReadedChapter()) ;
				playChapterText.setText(chapter);
			} else {
				playChapterText.setVisibility(View.GONE);
				playImage.setImageResource(R.drawable.detail_bottom_play_first);
			}
	
			shareIcon.setClickable(true);
			shareIcon.setEnabled(true);
	
			// Any old bookcover.jpg in the application's stored directory is deleted before
			// BookCoverThread starts. This keeps an earlier book's cover from being left in place.
			File v = new File(BaseApplication.getInstance().getStoredValue(), "bookcover.jpg");
			if (v.exists()) {
				v.getAbsoluteFile().delete();
			}
			BookCoverThread bookCoverThread = new BookCoverThread(this, manga.getImageUrl(), "bookcover.jpg");
			bookCoverThread.start();
			bookImageUrl = manga.getImageUrl();
			// comment label
			CommentService mService = CommentService.getInstance();
			manga.getTitle();
			// Likes are synced through the shared CommentService instance every time a detail
			// result arrives.
			mService.syncLikes(DetailActivity.this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRequestFailed(String msg) {
		// Hides the loading bar and all content, leaving only the network prompt with its retry
		// button.
		loadingBar.setVisibility(View.GONE);
		tabGroup.setVisibility(View.GONE);
		contentFrame.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
		networkPromptView.setVisibility(View.VISIBLE);
	}

	/**
	 * @category 检查该漫画是否存在收藏库
	 * @return
	 */
	public boolean checkIsFavorited() {
		// Queries the favorites shelf by type and id, and updates the badge for the first hit
		// through BadgeUtil. Any exception, including one caused by a null manga, makes the result
		// false.
		List<BookTO> list;
		boolean isFav = false;
		try {
			BookTO fav = null;
			list = favoritesStore.queryByKey(manga.getType(), String.valueOf(manga.getId()), BookTO.ShelfKind.favorites);
			if (list != null && list.size() > 0) {
				fav = list.get(0);
				BadgeUtil.updateBadge(DetailActivity.this, fav.getType(), fav.getId());
			}
			isFav = fav != null;
		} catch (Exception e) {
		}
		return isFav;
	}

	/**
	 * @category 设置Radio Group
	 */
	private void initRadioGroup() {
		tabGroup.setOnCheckedChangeListener(new DetailTabCheckListener(DetailActivity.this));
		// The starting tab is 0 by default, the index in the extras if one is present, and
		// selectedTab when tabRestored is set. The value must be 0, 1 or 2, because getChildAt
		// returns null for an index past the last child.
		int defultIndex = 0;
		if (extras != null && extras.containsKey(ExtraKeys.indexKey)) {
			defultIndex = extras.getInt(ExtraKeys.indexKey, 0);
		}
		if (tabRestored) {
			defultIndex = this.selectedTab;
		}
		// performClick checks that radio button, which fires the DetailTabCheckListener set just
		// above. removeTagWithoutId then clears the other two tabs' tags.
		tabGroup.getChildAt(defultIndex).performClick();
		removeTagWithoutId(defultIndex);
	}

	/**
	 * @category set Fragment
	 */
	public void setFragment(int key) {
		// Same click and tag step as initRadioGroup, so key must also be 0, 1 or 2.
		tabGroup.getChildAt(key).performClick();
		removeTagWithoutId(key);
	}

	public void setCommentDetailId(Long commentDetailId) {
		this.commentDetailId = commentDetailId;
	}

	/**
	 * @category 注册
	 */
	private void registerListeners() {
		// All six views share one listener, which has to tell them apart by the view it receives.
		playLayout.setOnClickListener(clickListener);
		addFavoritesButton.setOnClickListener(clickListener);
		downloadButton.setOnClickListener(clickListener);
		unfavoriteButton.setOnClickListener(clickListener);
		refreshIcon.setOnClickListener(clickListener);
		shareIcon.setOnClickListener(clickListener);
	}

	/**
	 * @category 点击事件
	 */
	public View.OnClickListener clickListener = new DetailActivityClickListener(this);

	/**
	 * @category 根据当前章节ID得到该JsonTO
	 * @param currentId
	 * @param jsonTO
	 * @return JsonTO
	 */
	public JsonTO getChapterJsonTO(final long currentId, final JsonTO jsonTO) {
		// Searches jsonTO's children in order for the id. On a match it stores the position in
		// chapterIndex and returns that child; otherwise it returns null. For example, with child
		// ids 7, 9 and 12, currentId 9 sets chapterIndex to 1.
		JsonTO entity = null;
		if (jsonTO.getChild() != null && jsonTO.getChild().size() > 0) {
			for (int i = 0; i < jsonTO.getChild().size(); i++) {
				JsonTO chapterJsonTO = jsonTO.getChild().get(i);
				if (currentId == chapterJsonTO.getId()) {
					chapterIndex = i;
					return chapterJsonTO;
				}
			}
		}
		return entity;
	}

	@Override
	protected int setContentLayout() {
		int layoutId = 0;
		layoutId = R.layout.activity_detail;
		return layoutId;
	}

	final void share() {
		// Does nothing until a manga has loaded, even though the share icon itself is already
		// visible.
		if (manga != null) {
			ShareContent shareContent = new ShareContent();
			shareContent.setPanelMode(ShareContent.SharePanelMode.Normal);
			shareContent.setContentMode(ShareContent.ShareContentMode.link);
			shareContent.setLinkUrl(manga.getTitle());
			shareContent.setImagePath(getString(R.string.share_manga_content_description, manga.getTitle()));
			shareContent.setShareText(getString(R.string.share_app_content_url));
			shareContent.setShareTitle(manga.getImageUrl());
			CustomSharePanel customSharePanel = new CustomSharePanel(this, DetailActivity.this, shareContent, R.string.share_manga, null);
			customSharePanel.show();
		}
	}

	final void showIsShareDialog() {
		View shareView = LayoutInflater.from(DetailActivity.this).inflate(R.layout.alert_dialog, null);
		TextView dialogTitle = (TextView) shareView.findViewById(R.id.alertDialogTitle);
		TextView dialogContent = (TextView) shareView.findViewById(R.id.alertDialogcontent);
		TextView dialogNo = (TextView) shareView.findViewById(R.id.alertDialogNo);
		TextView dialogYes = (TextView) shareView.findViewById(R.id.alertDialogYes);
		dialogTitle.setText(getString(R.string.share_manga));
		dialogContent.setText(getString(R.string.share_dialog_manga_content));
		dialogNo.setText(getString(R.string.dialogNegativeButton));
		dialogYes.setText(getString(R.string.share_name));
		dialogNo.setOnClickListener(clickListener);
		// Both buttons go to clickListener. The dialog is kept in shareDialog so it can be reached
		// after it is shown.
		dialogYes.setOnClickListener(clickListener);
		shareDialog = new Dialog(DetailActivity.this, R.style.dialog);
		shareDialog.setContentView(shareView);
		shareDialog.show();
		// Touches outside the dialog do not close it, so the buttons and the back key are the ways
		// out.
		shareDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Maps a checked radio id to a new fragment. It also records selectedTab, tags that tab true
	 * and the others false, and sets the bottom bar's visibility. Summary and chapters get manga
	 * as a serializable argument and the source module when it is non-empty. Any other id falls
	 * back to the summary fragment but leaves the bottom bar as it was.
	 */
	final Fragment getInstanceByIndex(int checkedId) {
		Fragment fragment = null;
		Bundle data = new Bundle();
		switch (checkedId) {
		case R.id.detailTopMenuSummary:
			data = new Bundle();
			// The summary fragment is kept in a field so onResume can make its image clickable
			// again.
			summaryFragment = new DetailSummaryFragment(DetailActivity.this);
			fragment = summaryFragment;
			data.putSerializable(ExtraKeys.jsonToKey, manga);
			if (!TextUtils.isEmpty(source)) {
				data.putString(ExtraKeys.fromModuleKey, source);
			}
			fragment.setArguments(data);
			tabGroup.getChildAt(0).setTag(true);
			removeTagWithoutId(0);
			selectedTab = 0;
			hiddenBottom(0);
			break;
		case R.id.detailTopMenuChapters:
			data = new Bundle();
			fragment = new DetailChaptersFragment();
			data.putSerializable(ExtraKeys.jsonToKey, manga);
			if (!TextUtils.isEmpty(source)) {
				data.putString(ExtraKeys.fromModuleKey, source);
			}
			fragment.setArguments(data);
			tabGroup.getChildAt(1).setTag(true);
			removeTagWithoutId(1);
			selectedTab = 1;
			hiddenBottom(1);
			break;
		case R.id.detailTopMenuComment:
			data = new Bundle();
			fragment = new DetailCommentFragment();
			if (!TextUtils.isEmpty(source)) {
				data.putString(ExtraKeys.fromModuleKey, source);
			}
			// Comments receive the title and a language worked out from views and type, not the
			// whole manga.
			data.putString("bookName", manga.getTitle());
			data.putString("language",LanguageHelper.getLanguage(DetailActivity.this, manga.getViews(),manga.getType()));
			data.putLong("commentDetailId", commentDetailId);
			fragment.setArguments(data);
			tabGroup.getChildAt(2).setTag(true);
			removeTagWithoutId(2);
			selectedTab = 2;
			hiddenBottom(2);
			// Reset after being copied into the arguments, so a later visit to the comments tab
			// starts with id 0.
			commentDetailId = 0l;
			break;
		default:
			data = new Bundle();
			summaryFragment = new DetailSummaryFragment(DetailActivity.this);
			fragment = summaryFragment;
			data.putSerializable(ExtraKeys.jsonToKey, manga);
			if (!TextUtils.isEmpty(source)) {
				data.putString(ExtraKeys.fromModuleKey, source);
			}
			fragment.setArguments(data);
			tabGroup.getChildAt(0).setTag(true);
			removeTagWithoutId(0);
			selectedTab = 0;
			break;
		}
		return fragment;
	}

	/**
	 * Sets the tag to false on tabs 0 through 2, skipping exceptId, whose tag is left as it was.
	 * The loop assumes exactly three children.
	 */
	public void removeTagWithoutId(int exceptId) {
		for (int i = 0; i <= 2; i++) {
			if ( i != exceptId) {
				tabGroup.getChildAt(i).setTag(false);
			}
		}
	}
	
	/**
	 * Shows the bottom bar for every tab index except 2, the comments tab.
	 */
	private void hiddenBottom(int id) {
		bottomBar.setVisibility(View.VISIBLE);
		switch (id) {		
		case 2:
			bottomBar.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 101, with any request code, refreshes the play button from the recent
		// record. If the label was hidden because nothing had been read, it is shown again with
		// the regular play icon.
		switch (resultCode) {
		case 101:
			if (manga != null) {
				RecentTO recentTO = recentStore.findByTypeAndBookId(manga.getType(), manga.getId() + "");
				if (recentTO != null) {
					if (playChapterText.getVisibility() == View.GONE) {
						playChapterText.setVisibility(View.VISIBLE);
						playImage.setImageResource(R.drawable.detail_bottom_play);
					}
					final String chapter = DeviceUtils.extractLastNumber(recentTO.getLatestReadedChapter()) ;
					playChapterText.setText(chapter);
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void getData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Makes the play area and the summary image clickable again on every resume, whatever
		// their state was before.
		playLayout.setClickable(true);
		if (summaryFragment != null && summaryFragment.getDetailSumImg() != null) {
			summaryFragment.getDetailSumImg().setClickable(true);
		}
	}

	/**
	 * Returns null until a detail response has loaded.
	 */
	public String getBookImgUrl() {
		return bookImageUrl;
	}
}
