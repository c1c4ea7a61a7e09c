/*
 * Abstract base for the app's screens: it inflates one shared shell layout, puts the subclass's
 * content layout into its content frame, and adds a loading icon and a default-text view after
 * that content. The full onCreate path then finds the drawer menu and action bar views and hides
 * every action bar icon. It wires those views, plus the search box, to listener objects built with
 * this activity, and locks the drawer closed. onCreateForSplash builds only the shell, content
 * frame, drawer lock and database helper, so the action bar, menu and search fields stay unset on
 * that path. Subclasses then show icons through setupActionBarRightIcon, get parsed data through
 * notifyDataSetChanged, and fall back to onRequestFailed. Each onResume re-applies the night
 * overlay and language from stored settings.
 */
package com.evrivex.manga.view.business.base.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.activity.MainActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.common.database.MangaDatabaseHelper;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.service.NotificationService;
import com.evrivex.manga.view.business.util.BadgeUtil;
import com.evrivex.manga.view.business.util.DeviceUtils;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.business.util.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * BaseActivity for BaseActivity structure assets. Provides the base structure including:<br>
 * <ul>
 * <li>Action bar for different menu action</li>
 * <li>Navigation drawer for different category</li>
 * <li>Loading icon for loading display</li>
 * <li>Default text for displaying error handling</li>
 * <li>Content frame for different business screen</li>
 * <li>Request action to provide request and parse to JSON</li>
 * <li>Processing action to add logic for handling different parsed to JSON</li>
 * </ul>
 */
public abstract class BaseActivity extends FragmentActivity {

	// Action Bar Layout
	public RelativeLayout actionBarView;
	/**
	 * Returns the title view found in initActionBar; it is null before onCreate runs and stays
	 * null on the onCreateForSplash path.
	 */
	public TextView getActionTitleTX(){
		return actionTitleText;
	}
	private TextView actionTitleText;
	protected ImageView popUpMenuIcon;
	public  ImageView logoIcon;
	public ImageView backIcon;
	private ImageView searchIcon;
	private ImageView searchResultIcon;
	private ImageView emailIcon;
	public ImageView refreshIcon;
	public LinearLayout favoritesSortLayout;
	public ImageView favoritesSortIcon;
	public LinearLayout categoriesSortLayout;
	public ImageView categoriesSortIcon;
	public ImageView favoritesIcon;
	public ImageView favoritesUnIcon;
	public ImageView shareIcon;
	public ImageView downloadIcon;
	public ImageView downloadTrashIcon;
	public ImageView settingIcon;
	public ImageView downloadInfoIcon;
	public ImageView purchaseRankIcon;
	public TextView searchCriteriaText;
	public RelativeLayout messageNotificationActionLayout;
	public ImageView messageDot;

	/**
	 * Layout inflater, used to construct and insert content layout to content
	 * frame
	 */
	public LayoutInflater layoutInflater;

	// Navigation drawer and drawable menu
	public HackyDrawerLayout drawerLayout;
	/**
	 * One listener instance, built at construction with this activity, is shared by every view
	 * registered in registerListenrsBase, so it receives each click with only the clicked View to
	 * tell them apart.
	 */
	private View.OnClickListener clickListener = new NavMenuClickListener(this);
	private TextView homeMenuItem;
	private TextView mangaMenuItem;
	private TextView originalMenuItem;
	private TextView communityMenuItem;

	private LinearLayout favoritesMenuLayout;
	private TextView favoritesMenuText;
	private TextView favoritesNoticeText;
	private TextView downloadMenuItem;
	private TextView recentsMenuItem;

	private TextView mangaSettingMenuItem;
	private TextView aboutUsMenuItem;
	private TextView downloadQueueMenuItem;
	private TextView rateReviewMenuItem;
	private TextView purchaseMenuItem;
	private View purchaseDivider;
	private TextView shareMenuItem;
	/**
	 * Holds the mapped value written by setSearchResultIndex, not the raw index passed in.
	 */
	int searchResultIndex;

	// Social listener
	private CallbackManager callbackManager;

	/**
	 * Static, so all instances share it; each full onCreate overwrites it with the current display
	 * size in pixels, and the last activity created wins.
	 */
	public static int screenWidth;
	public static int screenHeight;

	/**
	 * Flag to indicate whether or not activity initialization is complete
	 */
	boolean initialized = false;

	/**
	 * Created on both creation paths, so it is set however the activity was started.
	 */
	public MangaDatabaseHelper requestHelper;
	/**
	 * Assigned only in onCreate; it stays null on the splash path.
	 */
	public String deviceId;

	/**
	 * Content frame
	 */
	private LinearLayout contentFrame;

	/**
	 * Added to the content frame right after the subclass content, so it follows that content in
	 * the frame's child order.
	 */
	public View loadingIcon;// loading icon

	/**
	 * Added last to the content frame; onRequestFailed makes it visible.
	 */
	public View defaultTextLayout;
	/**
	 * Default text
	 */
	public View defaultText;

	/**
	 * Stored Json data to avoid unnecessary reloading
	 */
	public Map<String, JsonTO> jsonCache = new HashMap<String, JsonTO>();

	/**
	 * Active page index
	 */
	public int pageIndex = 0;

	// ======================================================================================================================================================//
	// Override abstract method
	// ======================================================================================================================================================//
	/**
	 * Specifies the layout for Content Frame
	 *
	 * @return The Content Frame layout
	 */
	protected abstract int setContentLayout();
	
	/**
	 * CallbackManager 回调
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every result to the social CallbackManager after the framework handling.
		// callbackManager is created in both onCreate and onCreateForSplash, so it is set on
		// either path by the time a result arrives.
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 处理 come from SplashActivity 的动作
	 * @param savedInstanceState
	 */
	protected void onCreateForSplash(Bundle savedInstanceState){
		// Registers with the application before super.onCreate, in the same order as onCreate.
		BaseApplication.getInstance().registerActivity(this);
		super.onCreate(savedInstanceState);
		callbackManager = CallbackManager.Factory.create();
		this.getLayoutInflater();

		// Inflated with a null parent; setContentView on the next line supplies the layout
		// parameters for the root.
		baseLayout = LayoutInflater.from(this).inflate(R.layout.base_activity, null);
		setContentView(baseLayout);

		layoutInflater = LayoutInflater.from(this);
		contentFrame = (LinearLayout) findViewById(R.id.content_frame);
		actionBarView = (RelativeLayout) findViewById(R.id.actionBarView);
		
		// Looked up here as well as in initParamsBase, because onResume toggles it on either
		// creation path.
		nightModeView = findViewById(R.id.view_base_mode);

		// Unlike initParamsBase, this inflate has no try/catch, so a failure in the subclass
		// layout ends onCreateForSplash at this point.
		contentFrame.addView(layoutInflater.inflate(setContentLayout(), contentFrame, false));
		drawerLayout = (HackyDrawerLayout) findViewById(R.id.drawer_layout);
		loadingIcon = layoutInflater.inflate(R.layout.app_loading_icon, contentFrame, false);
		contentFrame.addView(loadingIcon);

		defaultTextLayout = layoutInflater.inflate(R.layout.default_text, contentFrame, false);
		contentFrame.addView(defaultTextLayout);
		// Found across the whole window after default_text was added on the line above; before
		// that add, this lookup would find no view.
		defaultText = (TextView) findViewById(R.id.default_text);

		// Set drawer lock mode to locked closed
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		// The drawer lock above and this helper are the only setup this path shares with onCreate
		// after the content frame; no listeners or action bar views are set here.
		requestHelper = new MangaDatabaseHelper(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		BaseApplication.getInstance().registerActivity(this);
		super.onCreate(savedInstanceState);
		// Language is applied before any layout is inflated and again in every onResume.
		LanguageHelper.applyLanguage(this);
		callbackManager = CallbackManager.Factory.create();
		this.getLayoutInflater();

		baseLayout = LayoutInflater.from(this).inflate(R.layout.base_activity, null);
		setContentView(baseLayout);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.action_bar_title);

		// Order matters: initParamsBase finds the drawer items, and initActionBar finds
		// searchInput and the action bar icons. setupSearchInput needs searchInput, and
		// registerListenrsBase needs both sets of views to be non-null.
		initParamsBase();
		initActionBar();
		setupSearchInput();
		registerListenrsBase();
		// Screen width
		DisplayMetrics displaymetrics = new DisplayMetrics();
		// Fills the static screen fields from the default display, in pixels, on every full
		// onCreate.
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;

		requestHelper = new MangaDatabaseHelper(this);
		deviceId = DeviceUtils.getDeviceId(this);

		// Set drawer lock mode to locked closed
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		/*** drawer listener ***/
		drawerLayout.setDrawerListener(drawerListener);
	}

	/**
	 * Both creation paths lock the drawer closed; this is the only method here that unlocks it.
	 */
	public void setDrawerLockModeUnlocked() {
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	}
	/**
	 * Views of the drawer's login header; they are package-private so classes in this package can
	 * switch between the logged-in and logged-out layouts.
	 */
	RelativeLayout loginLayout;
	LinearLayout noLoginLayout;
	private LinearLayout noLoginGoLayout;
	private LinearLayout noLoginSignLayout;
	private ImageView noLoginImage;
	ImageView yesLoginImage;
	private LinearLayout yesLoginSettingLayout;
	TextView userNameText;
	TextView userEmailText;
	private RelativeLayout messageNotificationLayout;
	ImageView messageNotificationDot;
	private View nightModeView ;

	/**
	 * initParams
	 */
	private void initParamsBase() {

		// Repeats the shell steps of onCreateForSplash, then goes on to find every drawer menu
		// view.
		layoutInflater = LayoutInflater.from(this);
		contentFrame = (LinearLayout) findViewById(R.id.content_frame);
		actionBarView = (RelativeLayout) findViewById(R.id.actionBarView);
		
		nightModeView = findViewById(R.id.view_base_mode);

		// If inflating the subclass layout throws, the error is swallowed and the frame holds only
		// the loading icon and default text.
		try{
			contentFrame.addView(layoutInflater.inflate(setContentLayout(), contentFrame, false));
		} catch (Exception e){

		}
		loadingIcon = layoutInflater.inflate(R.layout.app_loading_icon, contentFrame, false);
		contentFrame.addView(loadingIcon);

		defaultTextLayout = layoutInflater.inflate(R.layout.default_text, contentFrame, false);
		contentFrame.addView(defaultTextLayout);

		drawerLayout = (HackyDrawerLayout) findViewById(R.id.drawer_layout);

		homeMenuItem = (TextView) findViewById(R.id.popUpMenuGeneralHome);
		mangaMenuItem = (TextView) findViewById(R.id.popUpMenuGeneralManga);
		originalMenuItem = (TextView) findViewById(R.id.popUpMenuGeneralOriginal);
		communityMenuItem = (TextView) findViewById(R.id.popUpMenuGeneralCommunity);

		favoritesMenuLayout = (LinearLayout) findViewById(R.id.popUpMenuMyCollectionFavorites);
		favoritesMenuText = (TextView) findViewById(R.id.popUpMenuMyCollectionFavoritesTxt);
		favoritesNoticeText = (TextView) findViewById(R.id.popUpMenuMyCollectionFavoritesNotice);
		downloadMenuItem = (TextView) findViewById(R.id.popUpMenuMyCollectionDownload);
		recentsMenuItem = (TextView) findViewById(R.id.popUpMenuMyCollectionRecents);

		mangaSettingMenuItem = (TextView) findViewById(R.id.popUpMangaTubeMangaSetting);
		aboutUsMenuItem = (TextView) findViewById(R.id.popUpMangaTubeAboutUs);
		downloadQueueMenuItem = (TextView) findViewById(R.id.popUpMangaTubeDownloadQueue);
		rateReviewMenuItem = (TextView) findViewById(R.id.popUpMangaTubeRateReview);

		purchaseMenuItem = (TextView) findViewById(R.id.popUpMangaTubePurchase);
		purchaseDivider = findViewById(R.id.popUpMangaTubePurchaseLine);
		shareMenuItem = (TextView) findViewById(R.id.popUpMangaTubeShare);

		// These four icons are found window-wide here so the publish check below can hide
		// searchIcon; initActionBar later assigns them again from inside actionBarView.
		backIcon = (ImageView) findViewById(R.id.showBack);
		emailIcon = (ImageView) findViewById(R.id.showEmail);
		searchIcon = (ImageView) findViewById(R.id.showSearch);
		searchResultIcon = (ImageView) findViewById(R.id.showSearchResult);

		defaultText = (TextView) findViewById(R.id.default_text);

		noLoginLayout = (LinearLayout) findViewById(R.id.popUpMenuNoLoginLinear);
		noLoginGoLayout = (LinearLayout) findViewById(R.id.popUpMenuNoLoginGo);
		noLoginSignLayout = (LinearLayout) findViewById(R.id.popUpMenuNoLoginSign);

		loginLayout = (RelativeLayout) findViewById(R.id.popUpMenuYesLoginLinear);
		yesLoginSettingLayout = (LinearLayout) findViewById(R.id.popUpMenuYesLoginSetting);
		yesLoginImage = (ImageView) findViewById(R.id.popUpMenuYesLoginImg);

		userNameText = (TextView) findViewById(R.id.popUpMenuYesLoginUserName);
		userEmailText = (TextView) findViewById(R.id.popUpMenuYesLoginUserEmail);
		noLoginImage = (ImageView) findViewById(R.id.popUpMenuNoLoginImg);

		messageNotificationLayout = (RelativeLayout) findViewById(R.id.popUpMenuMessageNotification);
		messageNotificationDot = (ImageView) findViewById(R.id.popUpMenuMessageNotificationDot);
		// Called only after favoritesNoticeText is assigned a few lines above, since it writes to
		// that view.
		setpPopUpMenuMyCollectionFavoritesNotice();

		// when not published, hide the item
		if (!getIsNeedOpenManga()) {
			// Nothing in this class makes these drawer items visible again; only searchIcon is
			// checked again, in setupActionBarRightIcon.
			mangaMenuItem.setVisibility(View.GONE);
			searchIcon.setVisibility(View.GONE);
			communityMenuItem.setVisibility(View.GONE);
			messageNotificationLayout.setVisibility(View.GONE);
			messageNotificationDot.setVisibility(View.GONE);
		}

		// The asset font is loaded on every full create but applied only below API level 19; from
		// 19 up the menu keeps its layout typeface.
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
		if (Build.VERSION.SDK_INT < 19) {
			homeMenuItem.setTypeface(font);
			mangaMenuItem.setTypeface(font);
			originalMenuItem.setTypeface(font);
			communityMenuItem.setTypeface(font);
			favoritesMenuText.setTypeface(font);
			downloadMenuItem.setTypeface(font);
			recentsMenuItem.setTypeface(font);
			mangaSettingMenuItem.setTypeface(font);
			aboutUsMenuItem.setTypeface(font);
			downloadQueueMenuItem.setTypeface(font);
			rateReviewMenuItem.setTypeface(font);
			purchaseMenuItem.setTypeface(font);
			shareMenuItem.setTypeface(font);
		}

	}

	/**
	 * setDrawerItemSelectNormal
	 */
	private void setDrawerItemSelectNormal() {
		// Clears the selected state on all thirteen drawer items, including the favorites layout
		// rather than its text.
		homeMenuItem.setSelected(false);
		mangaMenuItem.setSelected(false);
		originalMenuItem.setSelected(false);
		communityMenuItem.setSelected(false);
		favoritesMenuLayout.setSelected(false);
		downloadMenuItem.setSelected(false);
		recentsMenuItem.setSelected(false);
		mangaSettingMenuItem.setSelected(false);
		aboutUsMenuItem.setSelected(false);
		downloadQueueMenuItem.setSelected(false);
		rateReviewMenuItem.setSelected(false);
		purchaseMenuItem.setSelected(false);
		shareMenuItem.setSelected(false);
	}

	/**
	 * setDrawerItemSelected
	 * 
	 */
	public void setDrawerItemSelected(int id) {
		// Each known id clears every item and then marks only the matching one. For example,
		// R.id.popUpMenuGeneralHome leaves home as the only selected item. An id with no case
		// leaves the current selection untouched.
		switch (id) {
		case R.id.popUpMenuGeneralHome:
			setDrawerItemSelectNormal();
			homeMenuItem.setSelected(true);
			break;
		case R.id.popUpMenuGeneralManga:
			setDrawerItemSelectNormal();
			mangaMenuItem.setSelected(true);
			break;
		case R.id.popUpMenuGeneralOriginal:
			setDrawerItemSelectNormal();
			originalMenuItem.setSelected(true);
			break;
		case R.id.popUpMenuGeneralCommunity:
			setDrawerItemSelectNormal();
			communityMenuItem.setSelected(true);
			break;
		case R.id.popUpMenuMyCollectionFavorites:
			setDrawerItemSelectNormal();
			favoritesMenuLayout.setSelected(true);
			break;
		case R.id.popUpMenuMyCollectionDownload:
			setDrawerItemSelectNormal();
			downloadMenuItem.setSelected(true);
			break;
		case R.id.popUpMenuMyCollectionRecents:
			setDrawerItemSelectNormal();
			recentsMenuItem.setSelected(true);
			break;
		case R.id.popUpMangaTubeMangaSetting:
			setDrawerItemSelectNormal();
			mangaSettingMenuItem.setSelected(true);
			break;
		case R.id.popUpMangaTubeDownloadQueue:
			setDrawerItemSelectNormal();
			downloadQueueMenuItem.setSelected(true);
			break;
		case R.id.popUpMangaTubeRateReview:
			setDrawerItemSelectNormal();
			rateReviewMenuItem.setSelected(true);
			break;
		case R.id.popUpMangaTubePurchase:
			setDrawerItemSelectNormal();
			purchaseMenuItem.setSelected(true);
			break;
		case R.id.popUpMangaTubeShare:
			setDrawerItemSelectNormal();
			shareMenuItem.setSelected(true);
			break;
		case R.id.popUpMangaTubeAboutUs:
			setDrawerItemSelectNormal();
			aboutUsMenuItem.setSelected(true);
			break;
		}
	}

	/**
	 * Initialize items in action bar
	 */
	private void initActionBar() {

		// Every lookup here is scoped to actionBarView, so views with the same ids elsewhere in
		// the window are not picked up.
		actionTitleText = (TextView) actionBarView.findViewById(R.id.action_title);

		popUpMenuIcon = (ImageView) actionBarView.findViewById(R.id.popUpMenu);
		logoIcon = (ImageView) actionBarView.findViewById(R.id.showLogo);
		backIcon = (ImageView) actionBarView.findViewById(R.id.showBack);
		emailIcon = (ImageView) actionBarView.findViewById(R.id.showEmail);
		searchIcon = (ImageView) actionBarView.findViewById(R.id.showSearch);
		searchResultIcon = (ImageView) actionBarView.findViewById(R.id.showSearchResult);
		refreshIcon = (ImageView) actionBarView.findViewById(R.id.showRefreshIcon);
		favoritesIcon = (ImageView) actionBarView.findViewById(R.id.showFavoritesIcon);
		favoritesUnIcon = (ImageView) actionBarView.findViewById(R.id.showFavoritesUnIcon);
		shareIcon = (ImageView) actionBarView.findViewById(R.id.showShareIcon);
		// searchInput is assigned here, so setupSearchInput must run after this method.
		searchInput = (EditText) actionBarView.findViewById(R.id.searchInputET);
		downloadIcon = (ImageView) actionBarView.findViewById(R.id.showDownloadIcon);
		purchaseRankIcon = (ImageView) actionBarView.findViewById(R.id.showPurchaseRankIcon);
		searchCriteriaText = (TextView) actionBarView.findViewById(R.id.showSearchCriteria);
		
		favoritesSortLayout = (LinearLayout) actionBarView.findViewById(R.id.show_favorites_sort);
		favoritesSortIcon = (ImageView) actionBarView.findViewById(R.id.show_favorites_sort_iv);
		
		categoriesSortLayout = (LinearLayout) actionBarView.findViewById(R.id.show_categories_sort);
		categoriesSortIcon = (ImageView) actionBarView.findViewById(R.id.show_categories_sort_txt);

		messageNotificationActionLayout = (RelativeLayout) actionBarView.findViewById(R.id.showMessageNotification);
		messageDot = (ImageView) actionBarView.findViewById(R.id.showMessageNotificationDot);

		downloadTrashIcon = (ImageView) actionBarView.findViewById(R.id.showDownloadTrash);
		settingIcon = (ImageView) actionBarView.findViewById(R.id.showSetting);
		downloadInfoIcon = (ImageView) actionBarView.findViewById(R.id.showDownloadInfo);

		// Every icon starts hidden; each screen then turns on only what it needs through
		// setupActionBarRightIcon or the public icon fields.
		cleanActionBar();

	}

	/**
	 * The send IME action, editor listener, text watcher and touch listener are attached to
	 * searchInput. The watcher and touch listener are field initializers, so they already exist
	 * when onCreate reaches this method.
	 */
	private void setupSearchInput() {

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// 处理输入法
		searchInput
				.setImeOptions(EditorInfo.IME_ACTION_SEND);

		// handleSeaerch action
		searchInput.setOnEditorActionListener(new SearchEditorListener(BaseActivity.this) );
		// search text listener
		searchInput.addTextChangedListener(searchTextWatcher);
		// search input touch listener
		searchInput.setOnTouchListener(searchTouchListener);
	}

	/**
	 * Register listeners
	 */
	private void registerListenrsBase() {
		// click
		homeMenuItem.setOnClickListener(clickListener);
		// Every drawer item, login header view and listed action bar view shares the single
		// clickListener.
		mangaMenuItem.setOnClickListener(clickListener);
		originalMenuItem.setOnClickListener(clickListener);
		communityMenuItem.setOnClickListener(clickListener);
		favoritesMenuLayout.setOnClickListener(clickListener);
		downloadMenuItem.setOnClickListener(clickListener);
		recentsMenuItem.setOnClickListener(clickListener);
		mangaSettingMenuItem.setOnClickListener(clickListener);
		aboutUsMenuItem.setOnClickListener(clickListener);
		downloadQueueMenuItem.setOnClickListener(clickListener);
		rateReviewMenuItem.setOnClickListener(clickListener);
		purchaseMenuItem.setOnClickListener(clickListener);
		shareMenuItem.setOnClickListener(clickListener);
		backIcon.setOnClickListener(clickListener);
		emailIcon.setOnClickListener(clickListener);
		searchIcon.setOnClickListener(clickListener);
		searchResultIcon.setOnClickListener(clickListener);
		popUpMenuIcon.setOnClickListener(clickListener);
		actionTitleText.setOnClickListener(clickListener);
		yesLoginImage.setOnClickListener(clickListener);
		yesLoginSettingLayout.setOnClickListener(clickListener);
		noLoginGoLayout.setOnClickListener(clickListener);
		noLoginSignLayout.setOnClickListener(clickListener);
		noLoginImage.setOnClickListener(clickListener);
		messageNotificationLayout.setOnClickListener(clickListener);
		messageNotificationActionLayout.setOnClickListener(clickListener);
	}

	/**
	 * setActionTile
	 * 
	 * @param title
	 */
	public void setActionTile(String title) {
		// The title is parsed as HTML, so tags are rendered as styling and entities are decoded; a
		// literal '<' in plain text can be read as markup.
		actionTitleText.setText(Html.fromHtml(title));
	}

	/**
	 * setActionTile
	 * 
	 * @param titleResId
	 */
	public void setActionTile(int titleResId) {
		actionTitleText.setText(titleResId);
	}

	/**
	 * default true
	 * 
	 * @return
	 */
	public boolean displayActionBar() {
		return true;
	}

	/**
	 * Hide the action bar
	 */
	public void visibilityActionBar() {
		// Hides the whole bar with GONE, so the bar takes no space; nothing in this class shows it
		// again.
		actionBarView.setVisibility(View.GONE);
	}

	/**
	 * Clean all action bar icons, including icons below: Menu:<br>
	 * 1. popUpMenuIcon Item Index:<br>
	 * 1. showLogo<br>
	 * 2. showBack<br>
	 * 3. showEmail<br>
	 * 4. showSearch<br>
	 * 5. showRefreshIcon<br>
	 * 6. showFavoritesIcon<br>
	 * 7. showShareIcon<br>
	 * 8. searchInputET<br>
	 * 9. showDownloadIcon<br>
	 */
	public void cleanActionBar() {
		// Besides the icons in the javadoc, this also hides the sort layouts, download trash,
		// settings, download info, purchase rank, search criteria and message layout. The title
		// text and messageDot keep their visibility.
		popUpMenuIcon.setVisibility(View.GONE);
		logoIcon.setVisibility(View.GONE);
		backIcon.setVisibility(View.GONE);
		searchIcon.setVisibility(View.GONE);
		emailIcon.setVisibility(View.GONE);
		searchInput.setVisibility(View.GONE);
		searchResultIcon.setVisibility(View.GONE);
		refreshIcon.setVisibility(View.GONE);
		favoritesIcon.setVisibility(View.GONE);
		favoritesUnIcon.setVisibility(View.GONE);
		shareIcon.setVisibility(View.GONE);
		downloadIcon.setVisibility(View.GONE);
		purchaseRankIcon.setVisibility(View.GONE);
		searchCriteriaText.setVisibility(View.GONE);
		downloadTrashIcon.setVisibility(View.GONE);
		settingIcon.setVisibility(View.GONE);
		downloadInfoIcon.setVisibility(View.GONE);
		favoritesSortLayout.setVisibility(View.GONE);
		categoriesSortLayout.setVisibility(View.GONE);
		messageNotificationActionLayout.setVisibility(View.GONE);
	}

	/**
	 * Change visibility of the back, search and menu icons
	 */
	public void setupActionBarRightIcon(boolean showBack, boolean showSearch,
			boolean showMenu) {
		// Each shorter overload passes false for the flags it lacks, ending in the seven-flag
		// version. For example, (true, false, true) shows back and menu and hides search, email,
		// input, search result and refresh.
		setupActionBarRightIcon(showBack, showSearch, showMenu, false);
	}

	/**
	 * Change visibility of the back, search, menu and email icons
	 */
	public void setupActionBarRightIcon(boolean showBack, boolean showSearch,
			boolean showMenu, boolean showEmail) {
		setupActionBarRightIcon(showBack, showSearch, showMenu, showEmail,
				false, false);
	}

	/**
	 * Change visibility of the action bar icons and the search input
	 */
	public void setupActionBarRightIcon(boolean showBack, boolean showSearch,
			boolean showMenu, boolean showEmail, boolean showInput,
			boolean showSearchResult) {
		setupActionBarRightIcon(showBack, showSearch, showMenu, showEmail,
				showInput, showSearchResult, false);
	}

	/**
	 * Change visibility of the action bar icons and the search input
	 */
	public void setupActionBarRightIcon(boolean showBack, boolean showSearch,
			boolean showMenu, boolean showEamil, boolean showInput,
			boolean showSearchResult, boolean showRefresh) {

		// Each flag sets exactly one view to VISIBLE or GONE; icons this method does not cover,
		// such as favorites, share or download, keep their current state.
		if (showBack) {
			backIcon.setVisibility(View.VISIBLE);
		} else {
			backIcon.setVisibility(View.GONE);
		}

		// when not published, hide the item
		if (!getIsNeedOpenManga()) {
			// A failed publish check overrides showSearch, so the search icon stays hidden even
			// when true is passed.
			searchIcon.setVisibility(View.GONE);
		} else {
			if (showSearch) {
				searchIcon.setVisibility(View.VISIBLE);
			} else {
				searchIcon.setVisibility(View.GONE);
			}
		}

		if (showMenu) {
			popUpMenuIcon.setVisibility(View.VISIBLE);
		} else {
			popUpMenuIcon.setVisibility(View.GONE);
		}

		if (showEamil) {
			emailIcon.setVisibility(View.VISIBLE);
		} else {
			emailIcon.setVisibility(View.GONE);
		}

		if (showInput) {
			searchInput.setVisibility(View.VISIBLE);
		} else {
			searchInput.setVisibility(View.GONE);
		}

		if (showSearchResult) {
			searchResultIcon.setVisibility(View.VISIBLE);
		} else {
			searchResultIcon.setVisibility(View.GONE);
		}

		if (showRefresh) {
			refreshIcon.setVisibility(View.VISIBLE);
		} else {
			refreshIcon.setVisibility(View.GONE);
		}

	}

	/**
	 * setSearchResultIndex
	 * 
	 * @param index
	 */
	public void setSearchResultIndex(int index) {
		// The first assignment is always replaced by the switch. The mapping is 0→0, 1→2, 2→2,
		// 3→4, and any other value, negative ones included, becomes 0.
		searchResultIndex = index;
		switch (index) {
		case 0:
			searchResultIndex = 0;
			break;
		case 1:
			searchResultIndex = 2;
			break;
		case 2:
			searchResultIndex = 2;
			break;
		case 3:
			searchResultIndex = 4;
			break;
		default:
			searchResultIndex = 0;
			break;
		}
		// Mode 0 is Context.MODE_PRIVATE; the preferences file and key names come from ExtraKeys.
		SharedPreferences settings = getSharedPreferences(ExtraKeys.searchResultIndexStorageKey, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(ExtraKeys.searchResultIndexKey, searchResultIndex);
		// commit writes to disk synchronously on the calling thread, and its boolean success
		// result is not checked.
		editor.commit();

	}

	/**
	 * closeDrawer
	 */
	public void closeDrawer() {
		// Closes only the drawer attached to the left edge.
		drawerLayout.closeDrawer(Gravity.LEFT);
	}

	/**
	 * setpPopUpMenuMyCollectionFavoritesNotice
	 */
	final void setpPopUpMenuMyCollectionFavoritesNotice() {

		// Reads the static badge count at call time. A count of 3 shows "3"; zero or a negative
		// count makes the notice INVISIBLE, which keeps its space, unlike GONE.
		if (BadgeUtil.badgeCount > 0) {
			favoritesNoticeText.setVisibility(View.VISIBLE);
			favoritesNoticeText.setText(BadgeUtil.badgeCount + "");
		} else {
			favoritesNoticeText.setVisibility(View.INVISIBLE);
		}

	}

	// ======================================================================================================================================================//
	// PROCESSING ACTION
	// ======================================================================================================================================================//
	/**
	 * @param jsonObject
	 *            : JsonTO converted from JSON object
	 * @param requestId
	 *            : id to identify the request
	 */
	public void notifyDataSetChanged(JsonTO jsonObject, int requestId) {
		// Empty hook; subclasses override it to handle a parsed response, with requestId telling
		// one request from another.
		;
	}

	/**
	 * @param errorMessage
	 *            : Error message
	 */
	public void onRequestFailed(String errorMessage) {
		// Shows the default text layout and its text view. Any exception, such as a
		// NullPointerException when called before the views are assigned, is swallowed.
		try {
			defaultTextLayout.setVisibility(View.VISIBLE);
			defaultText.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			;
		}
	}

	// ======================================================================================================================================================//
	// ADDITIONAL UTILITIES
	// ======================================================================================================================================================//
	private TextWatcher searchTextWatcher = new SearchTextWatcher(this);
	private View.OnTouchListener searchTouchListener = new SearchClearTouchListener(this);
	private DrawerLayout.DrawerListener drawerListener = new DrawerStateListener(this);
	/**
	 * Assigned in initActionBar, so it is null on the splash path.
	 */
	public EditText searchInput;
	/**
	 * Root of the inflated base_activity layout, set on both creation paths.
	 */
	public View baseLayout;

	public BaseActivity getActivity() {
		return this;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Notifications are cancelled only when the top running task belongs to this app's
		// package.
		if (isRunningForeground(this)) {
			NotificationService.cancleNotification(this);
		}
		// Read on every resume with false as the default, so a night mode change made on another
		// screen takes effect when this one returns.
		boolean bool =  (Boolean) PrefsUtils.getDefault(this, PreferenceKeys.modeKey, Boolean.valueOf(false));
		if(bool){
			showNightMode();
		} else {
			showDayMode();
		}

		// Re-applied on each resume as well as in onCreate.
		LanguageHelper.applyLanguage(this);
	}

	public void showDayMode(){
		// nightModeView is an overlay from the base layout; GONE removes it and VISIBLE covers the
		// screen with it.
		nightModeView.setVisibility(View.GONE);
	}

	public void showNightMode(){
		nightModeView.setVisibility(View.VISIBLE);
	}

	/**
	 * Compares the package of the top activity in the most recent task with this app's package.
	 * Any Throwable, such as an empty task list or a missing permission, yields false. From API
	 * 21, getRunningTasks returns only the caller's own tasks.
	 */
	private boolean isRunningForeground (Context context) {
		try{
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			String currentPackageName = am.getRunningTasks(1).get(0).topActivity.getPackageName();
			if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName())) {
				return true;
			}
		} catch (Throwable ignored){

		}

		return false;
	}

	@Override
	protected void onDestroy() {
		// Swaps in the empty layout before super.onDestroy, so the window drops the shell view
		// tree, then asks the VM to collect garbage.
		setContentView(R.layout.action_empty);
		System.gc();
		super.onDestroy();
	}

	public void goHome() {
		// Starts MainActivity and finishes this activity, so back navigation does not return here.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	public boolean getIsNeedOpenManga() {
		boolean isNeedOpenManga = false;
		// Passes false as the second argument; the result decides whether the manga, search,
		// community and message views are shown.
		isNeedOpenManga = LocalStore.isPublishPassed(this, false);
		return isNeedOpenManga;
	}

	public void refresh(Context context, Class activityClass){
		Intent intent = new Intent(context, activityClass);
		// Calls the same check with true and discards the result, then starts activityClass
		// without finishing this activity. The intent is built with the given context but launched
		// from this one.
		LocalStore.isPublishPassed(context, true);

		startActivity(intent);
	}
}
