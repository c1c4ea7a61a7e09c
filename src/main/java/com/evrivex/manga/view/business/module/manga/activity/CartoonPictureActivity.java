/*
 * Shows one manga chapter either as a page-by-page pager or as a vertical scrolling list, and
 * moves to another chapter when the reader pulls past either end. Chapter page lists arrive as
 * JsonTO objects, fetched online through RetrieveDataService or taken from downloaded files.
 * notifyDataSetChanged turns each one into imageUrls (display order) and originalImageUrls
 * (chapter order), maps them to local files, rebuilds the visible view and restores the page.
 * Brightness, orientation and reading-direction choices live in default preferences under
 * PreferenceKeys, and the current page is stored under mangaId plus readCurrentPageKey. A danmu
 * overlay driven by DanmuManager is loaded per page and is shown, hidden, paused or resumed as the
 * top and bottom bars disappear and reappear.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.HackyViewPager;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.store.DownloadQueueHelper;
import com.evrivex.manga.view.business.module.manga.activity.cartoonpicture.CartoonPictureAdapter;
import com.evrivex.manga.view.business.module.manga.activity.cartoonpicture.CartoonPagerAdapter;
import com.evrivex.manga.view.business.module.manga.chapterhistory.ReadBookChapterDao;
import com.evrivex.manga.view.business.module.manga.dialog.DanmuEditDialog;
import com.evrivex.manga.view.business.module.manga.pageimage.ImageLoader2;
import com.evrivex.manga.view.business.module.recent.repository.RecentRepository;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.business.util.AdManager;
import com.evrivex.manga.view.business.util.AgeUtil;
import com.evrivex.manga.view.business.util.ChapterContentLoader;
import com.evrivex.manga.view.business.util.DeviceUtils;
import com.evrivex.manga.view.business.util.FileUtil;
import com.evrivex.manga.view.business.util.GifLoader;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.custom.PathView;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.to.UserCredential;
import com.evrivex.manga.view.usertools.danmu.manager.DanmuManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the refresh listener for both pull containers and as the click listener for the danmu
 * path menu; every helper listener and task built here is constructed with this activity as its
 * argument.
 */
@SuppressLint("NewApi")
public class CartoonPictureActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<HackyViewPager>,
        PullToRefreshBase.OnRefreshListener2<ListView>, PathView.OnItemClickListener {

    /**
     * True while the top and bottom bars are shown; showTopAndBottomBar and hiddenTopAndBottomBar2
     * set it, and hideAllMenu and getFlag read it.
     */
    boolean barsVisible = true;
    RelativeLayout topBar;
    LinearLayout bottomBar;
    private String chapterTitle;
    /**
     * Number taken from the chapter title by convertChapterPosition for the page indicator; it
     * stays null until notifyDataSetChanged sets it, and initViewPagerView shows null as an empty
     * string.
     */
    String chapterLabel;
    /**
     * Chapter first opened, from the intent or from the recent-reading record; chapter navigation
     * changes currentChapterId and chapterIndex but leaves this field as it is, so getcurPage and
     * startViewPicThread keep using this value.
     */
    private Long chapterId;
    private String cacheDir;
    private String chapterType;
    /**
     * Chapter now on screen; showNextChapter and showPreviousChapter update it before loading, and
     * notifyDataSetChanged passes it to DanmuManager.loadChapters.
     */
    private long currentChapterId;
    TextView pageInfoView;
    public ListView pictureListView;
    public HackyViewPager pictureViewPager;
    /**
     * Page sources in display order, reversed from originalImageUrls while rightToLeft is set; the
     * adapters, the file naming and ImageLoader2 all receive this list.
     */
    List<String> imageUrls;
    /**
     * Page sources in chapter order, refilled on each notifyDataSetChanged; imageUrls is rebuilt
     * from it, and danmu lookups by page index use it.
     */
    private List<String> originalImageUrls;
    private LinearLayout loadingBar;
    View currentContentView;
    private ImageView backButton;
    private TextView titleText;
    private ImageView prePageButton;
    private ImageView forwardPageButton;
    private ImageView landscapeButton;
    PullToRefreshListView pullListView;
    private RecentRepository recentDao;
    private ReadBookChapterDao readRecordReporter;
    private DownloadChapterDao downloadDao;
    // Requested previous chapter data
    public boolean prevChapterRequested = false;
    // Requested next chapter data
    public boolean nextChapterRequested = false;
    // Start from the first page of the chapter
    public boolean jumpToStart = false;
    ImageView readModeButton;
    private ImageView lightButton;
    ImageView handModeButton;
    ImageView shareButton;
    String mangaId;
    /**
     * Index of the current chapter in mangaInfo.getChild(), -1 until the intent extras set it. The
     * next chapter sits at the lower index and the previous one at the higher index, so
     * showNextChapter decrements it and showPreviousChapter increments it.
     */
    private int chapterIndex = -1;
    /**
     * Page index from getcurPage, converted to display order in pager mode; notifyDataSetChanged
     * restores this position when no chapter jump is pending.
     */
    protected int currentPage;// The image position
    private JsonTO mangaInfo;// Cartoon details
    private String viewCount;
    private Bundle intentExtras;
    private CartoonPictureAdapter pictureAdapter;
    private CartoonPagerAdapter pageAdapter;
    public boolean pendingFlag = false;
    private boolean paused;// If paused
    public boolean landscape = false;// Direction
    PopupWindow lightPopup;// Screen adjustment pop-up window
    private SeekBar lightSeekBar;// Screen brightness adjust seekbar
    private int popupBrightness;// Brightness values of seekbar
    private int systemBrightness = 0;// initial system brightness
    private int savedBrightness = 0;// hold last brightness set

    PathView danmuPathView;
    private master.flame.danmaku.a.k danmakuView;
    /**
     * The four path-menu buttons in the order edit, close, repeat, pause; the onItemClick cases 0
     * to 3 and the setItemBackground indexes depend on that order.
     */
    private View[] danmuMenuButtons;
    /**
     * Set by autoHideBottomAndBottomBar; while it is true, showing or hiding the bars does not
     * pause or resume danmu.
     */
    boolean autoHideActive = false;
    /**
     * Also blocks the danmu pause and resume in the bar toggles; hiddenTopAndBottomBar clears it,
     * so it covers one hide only.
     */
    boolean skipAutoHide = false;

    // if true view pager, otherwise list view
    boolean portraitMode = true;
    /**
     * Emptied by resetFlingItems after each programmatic list scroll.
     */
    List<Integer> flingItems = new ArrayList<Integer>();
    /**
     * Set once initListView has built the list adapter.
     */
    boolean listViewReady = false;
    /**
     * initViewPagerView sets this, and the first pager selection in setCartoonContentSelection
     * consumes it by calling showDanmu.
     */
    boolean danmuPending = false; // pending to activate danmu after view
    // initialization

    private String downloadDir;
    /**
     * Maps entries of imageUrls to the source they came from: in the download branch the key is
     * the local file and the value is the JSON URL, elsewhere key and value are the same string.
     * It is shared with the adapters and ImageLoader2, and clearChapterWhenExist empties it.
     */
    private Map<String, String> localPathMap = new HashMap<String, String>();
    /**
     * Shared with the adapters and ImageLoader2; clearChapterWhenExist empties it whenever the
     * chapter changes.
     */
    private List<String> loadedImagePaths = new ArrayList<String>();
    /**
     * True when the chapter about to be shown should be read from the download store while the
     * reader runs in online mode; notifyDataSetChanged reads it to choose the download branch and
     * then resets it to false.
     */
    private boolean downloadedWithNet = false;

    float touchDownX, touchDownY, touchX, touchY;
    /**
     * When false and landscape reading is on, notifyDataSetChanged forces the list view whatever
     * the page-mode preference says.
     */
    boolean portraitReadable = true;
    /**
     * Toggled by menu item 1, which opens or closes DanmuManager and swaps that item's icon.
     */
    private boolean danmuEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Danmu views are wired first. initParams then reads the extras and may replace the
        // chapter with the one from the recent-reading record, and retrieveData below requests
        // whichever chapter was chosen.
        initDanmu();
        initParams();
        prepareActionBar();
        registerListeners();

        // The reader starts with the bars hidden; the delayed tasks of autoHideBottomAndBottomBar
        // run after one and five seconds.
        autoHideBottomAndBottomBar();

        downloadedWithNet = getIntent().getBooleanExtra("fromDownloadWithNet",
                false);
        // Downloaded chapters, flagged by either intent extra, carry their pages in mangaInfo and
        // are rendered further down, so only online reading issues a request here.
        if (!getIntent().getBooleanExtra("fromDownload", false) && !downloadedWithNet) {
            retrieveData();
        }

        // Original values saved.
        try {
            // If the setting is missing, the exception leaves systemBrightness at 0, and that 0
            // then becomes the fallback brightness.
            systemBrightness = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        initReadMode();

        // A saved brightness takes priority over the system value. The window gets it before the
        // popup is built, and iniLightPopupWindow reads the same preference.
        savedBrightness = (Integer) PrefsUtils.getDefault(this,
                PreferenceKeys.brightnessKey, systemBrightness);
        setScreenBrightness(savedBrightness);
        iniLightPopupWindow();
        // Cancels leftover image loads and wipes the shared maps and caches before any content is
        // bound.
        clearChapterWhenExist();
        if (getIntent().getBooleanExtra("fromDownload", false) || downloadedWithNet) {
            // For downloaded chapters the intent's JsonTO is itself the page data, so it goes
            // straight into notifyDataSetChanged with settingId 0.
            notifyDataSetChanged(mangaInfo, 0);

            String tmpViewCount = "";
            // Copies the per-book view count, stored under viewsKey plus the id from getViews,
            // into the plain viewsKey entry. An empty string is written when there is no id, and
            // an exception before the write leaves the preference unchanged.
            try {
                String bookId = mangaInfo.getViews();
                if (bookId != null && !"".equals(bookId)) {
                    tmpViewCount = (String) PrefsUtils.getPref(this,
                            PreferenceKeys.viewsPrefs, PreferenceKeys.viewsKey + bookId,
                            "");
                }
                PrefsUtils.putPref(this, PreferenceKeys.viewsPrefs, PreferenceKeys.viewsKey,
                        tmpViewCount);
            } catch (Exception e) {

            }

            // Reports the chapter as read, because this path does not go through getChapterDetail,
            // which reports it on the online path.
            readRecordReporter.recordReadChapter(CartoonPictureActivity.this, "" + mangaInfo.getId(),
                    "" + chapterId, chapterType);
        }
        // Deletes a share image left in the stored-value folder before reading starts.
        File tmpFile = new File(BaseApplication.getInstance().getStoredValue(),
                getString(R.string.share_picture_save_name));
        if (tmpFile.exists()) {
            tmpFile.getAbsoluteFile().delete();
        }
        // Resets the ad cache on each chapter open; showNextChapter and showPreviousChapter do the
        // same on their paths.
        AdManager.resetAdvertCache();
    }

    /**
     * Builds the path menu from a center button and four item buttons, whose order fixes the
     * indexes that onItemClick switches on. It then hands the view found at sv_danmaku, the menu
     * and this activity to DanmuManager. If building the menu throws, DanmuManager.init still runs
     * with whatever was found.
     */
    private void initDanmu() {
        danmakuView = (master.flame.danmaku.a.k) findViewById(R.id.sv_danmaku);
        try {
            danmuPathView = (PathView) findViewById(R.id.path_view);
            ImageButton iv = new ImageButton(CartoonPictureActivity.this);
            iv.setBackgroundResource(R.drawable.danmu_counts);
            danmuPathView.setCenterView(iv);

            int[] danmuImages = new int[]{R.drawable.danmu_edit, R.drawable.danmu_close,
                    R.drawable.danmu_repeat, R.drawable.danmu_pause};
            danmuMenuButtons = new View[danmuImages.length];
            ImageButton button;
            for (int i = 0; i < danmuImages.length; i++) {
                button = new ImageButton(CartoonPictureActivity.this);
                button.setBackgroundResource(danmuImages[i]);
                danmuMenuButtons[i] = button;
            }
            danmuPathView.setItemViews(danmuMenuButtons);
            danmuPathView.setOnItemClickListener(this);

            danmuPathView.setMode(0);
        } catch (Exception e) {
        }
        DanmuManager.getInstance().init(danmakuView, danmuPathView, this);
    }

    /**
     * Scales a 0 to 255 value to the window's 0 to 1 brightness, so 128 becomes about 0.50. Only
     * this window's attribute changes, not the system setting.
     */
    final void setScreenBrightness(int brightnessValue) {
        WindowManager.LayoutParams layoutP = getWindow().getAttributes();
        float brightness;
        brightness = ((float) brightnessValue) / 255f;
        layoutP.screenBrightness = brightness;
        getWindow().setAttributes(layoutP);
    }

    /**
     * Requests the chapter JSON for the given type and id, then records that chapter as read.
     * mangaInfo must be non-null, because its id is part of the record.
     */
    private void getChapterDetail(String type, Long id) {
        RetrieveDataService service = new RetrieveDataService(this);
        String url = "http://b.mangareader.example/mangaapi/android/common/chapter/" + type + "/" + id;
        service.request(url);
        readRecordReporter.recordReadChapter(CartoonPictureActivity.this, "" + mangaInfo.getId(),
                "" + id, type);

    }

    /**
     * Hides both content views while the chapter loads, then requests the chapter chosen in
     * initParams.
     */
    private void retrieveData() {
        setCartoonContentGone();
        getChapterDetail(chapterType, chapterId);
    }

    /**
     * Looks up every view, reads the chapter identity from the intent extras and creates the
     * stores. When the extras carry no view count, the book's own views value from mangaInfo is
     * used.
     */
    private void initParams() {
        pullListView = (PullToRefreshListView) findViewById(R.id.cartoonContentlv);
        pullViewPager = (PullToRefreshViewPager) findViewById(R.id.cartoonContentvp);
        topBar = (RelativeLayout) findViewById(R.id.cartoonTopBar);

        bottomBar = (LinearLayout) findViewById(R.id.cartoonBottomBar);
        titleText = (TextView) findViewById(R.id.cartoon_title);

        prePageButton = (ImageView) findViewById(R.id.cartoonPrePage);
        forwardPageButton = (ImageView) findViewById(R.id.cartoonForwrdPage);

        landscapeButton = (ImageView) findViewById(R.id.showLandscape);

        readModeButton = (ImageView) findViewById(R.id.readPageMode);
        lightButton = (ImageView) findViewById(R.id.readLight);
        backButton = (ImageView) findViewById(R.id.read_back);
        pageInfoView = (TextView) findViewById(R.id.currentPageInfo);
        loadingBar = (LinearLayout) findViewById(R.id.appLoadingProgressBar);
        handModeButton = (ImageView) findViewById(R.id.readHandModel);
        shareButton = (ImageView) findViewById(R.id.readShare);
        imageUrls = new ArrayList<String>();
        originalImageUrls = new ArrayList<String>();

        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            mangaInfo = (JsonTO) intentExtras
                    .get(ExtraKeys.jsonToKey);
            chapterIndex = intentExtras.getInt(ExtraKeys.positionKey);
            chapterTitle = intentExtras.getString(ExtraKeys.cartoonPictureTitleKey);
            mangaId = intentExtras.getString(ExtraKeys.titleKey);
            chapterId = intentExtras.getLong(ExtraKeys.chapterIdKey);
            currentChapterId = chapterId;
            chapterType = intentExtras.getString(ExtraKeys.typeKey);
            viewCount = intentExtras.getString(ExtraKeys.viewCountKey);
            if (TextUtils.isEmpty(viewCount)) {
                viewCount = mangaInfo.getViews();
            }
        }
        recentDao = new RecentRepository(this);
        readRecordReporter = new ReadBookChapterDao(requestHelper);
        downloadDao = new DownloadChapterDao(requestHelper);

        // A firstReadKey value of true means keep the intent's chapter and clear the flag;
        // otherwise the book's recent-reading record selects the chapter. onDestroy sets the flag
        // back to true. Any failure, such as a non-numeric stored chapter id, keeps the intent's
        // values.
        try {
            boolean flag = (boolean) PrefsUtils.getDefault(this,
                    PreferenceKeys.firstReadKey, true);
            if (flag) {
                PrefsUtils.putDefault(this, PreferenceKeys.firstReadKey, false);
            } else {
                RecentTO recentActivity = recentDao.findByTypeAndBookId(mangaInfo.getType(),
                        "" + mangaInfo.getId());
                if (recentActivity != null) {
                    long lastChapterId = Long.parseLong(recentActivity.getChapterID());
                    prepareRecentChapterInfo(lastChapterId, mangaInfo);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Scans the chapter list for the id and adopts the first match's index, title, id and type;
     * with no match or no children nothing changes. For example, id 42 found at child 3 sets
     * chapterIndex to 3 and both chapter id fields to 42.
     */
    public void prepareRecentChapterInfo(long lastChapterId, JsonTO mangaJsonTO) {
        if (mangaJsonTO.getChild() != null && mangaJsonTO.getChild().size() > 0) {
            JsonTO chapterTO;
            for (int i = 0; i < mangaJsonTO.getChild().size(); i++) {
                chapterTO = mangaJsonTO.getChild().get(i);
                if (lastChapterId == chapterTO.getId()) {
                    chapterIndex = i;
                    chapterTitle = chapterTO.getTitle();
                    chapterId = chapterTO.getId();
                    currentChapterId = chapterId;
                    chapterType = chapterTO.getType();
                    return;
                }
            }
        }
    }

    /**
     * Hides the base action bar and shows mangaId, parsed as HTML, in this screen's own title
     * view.
     */
    private void prepareActionBar() {
        actionBarView.setVisibility(View.GONE);
        String title = null;

        title = mangaId.toString();

        titleText.setText((Html.fromHtml(title)));
        setSystemUiVis();
    }

    public void resetFlingItems() {
        flingItems.clear();
    }

    /**
     * Initialize the view with listview controls
     */
    private void initListView() {
        // Old adapters release their images before a new list adapter is created over the same
        // shared lists and maps.
        recycleAdapter();
        System.gc();
        currentPage = getcurPage();
        listViewReady = true;
        pullListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2<ListView>) this);
        pictureListView = pullListView.getRefreshableView();
        // Initialize listview in the form of an adapter to bind
        pictureAdapter = new CartoonPictureAdapter(this, this, imageUrls, localPathMap, loadedImagePaths, cacheDir, downloadDir, imageFileNames);
        pictureListView.setAdapter(pictureAdapter);
        pictureListView.setScrollingCacheEnabled(false);
        pictureListView.setAnimationCacheEnabled(false);

        // The top and bottom loading layouts get separate labels: pulling at the top asks for the
        // previous chapter and pulling at the bottom asks for the next one, matching
        // onPullDownToRefresh and onPullUpToRefresh.
        ILoadingLayout startLabels = pullListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(getResources().getString(R.string.cartoon_picture_pullto_previous));
        startLabels.setReleaseLabel(getResources().getString(R.string.cartoon_picture_pullto_previous));

        ILoadingLayout endLabels = pullListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getResources().getString(R.string.cartoon_picture_pullto_next));
        endLabels.setReleaseLabel(getResources().getString(R.string.cartoon_picture_pullto_next));

        pictureListView.setOnScrollListener(new CartoonPictureScrollListener(this));

        pictureListView.setOnTouchListener(new CartoonPictureTouchListener(this));
    }

    /**
     * Scrolls the list smoothly by y pixels over ExtraKeys.shortDelay milliseconds and then clears
     * the fling record; it does nothing while the danmu menu is expanded.
     */
    public void scrollBy(int y) {
        if (danmuPathView == null || !danmuPathView.expanded) {
            pictureListView.smoothScrollBy(y, ExtraKeys.shortDelay);
            resetFlingItems();
        }
    }

    /**
     * Loads and shows danmu for the page at position in chapter order, after resetting the pause
     * item's icon. A position outside originalImageUrls, such as -1 or the list size, instead
     * suppresses, hides and re-inits DanmuManager. Exceptions thrown here are discarded.
     */
    final void showDanmu(int position) {
        try {
            danmuPathView.setItemBackground(3, R.drawable.danmu_pause);
            if (position >= originalImageUrls.size() || position < 0) {
                // hidden danmu
                DanmuManager.getInstance().suppressed = true;
                DanmuManager.getInstance().hideView();
                DanmuManager.getInstance().init();
                return;
            }
            DanmuManager.getInstance().loadDanmu(CartoonPictureActivity.this,
                    originalImageUrls.get(position));
            DanmuManager.getInstance().showView();
        } catch (Exception e) {
        }
    }

    /**
     * Applies the saved reading choices: orientation from landscapeKey, then the view mode from
     * readPageModeLeftRightKey, where true means the pager. Only pager mode reads the left-hand
     * preference into rightToLeft; list mode keeps it false.
     */
    private void initReadMode() {
        rightToLeft = false;
        //set reading orientation

        boolean landscapeRead = (boolean) PrefsUtils.getDefault(
                this, PreferenceKeys.landscapeKey, false);
        if (landscapeRead) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        boolean isVerticalRead = (boolean) PrefsUtils.getDefault(
                CartoonPictureActivity.this, PreferenceKeys.readPageModeLeftRightKey,
                true);
        if (isVerticalRead) {
            readModeButton.setImageResource(R.drawable.read_model_portrait);
            portraitMode = true;
            rightToLeft = getReadMode();
            if (rightToLeft) {
                handModeButton.setImageResource(R.drawable.read_righthand);
            }
        } else {
            readModeButton.setImageResource(R.drawable.read_model_landscape);
            portraitMode = false;
        }
    }

    /**
     * Whether pager pages run right to left; while it is true, imageUrls holds the chapter
     * reversed and positions go through convertPosition.
     */
    boolean rightToLeft = true;
    /**
     * Returns the left-hand preference, default false; right2Left stores true in it and left2Right
     * stores false.
     */
    final boolean getReadMode() {
        return (Boolean) PrefsUtils.getDefault(this,
                PreferenceKeys.leftHandKey, false);
    }

    /**
     * Persists left-to-right reading and puts imageUrls back in chapter order; no view is rebuilt
     * here.
     */
    final void left2Right() {
        rightToLeft = false;
        PrefsUtils.putDefault(this, PreferenceKeys.leftHandKey, false);
        convertImgListOrg();
    }

    /**
     * Fills imageUrls with originalImageUrls from back to front, so a, b, c becomes c, b, a.
     */
    final void convertImgListLeft() {
        imageUrls.clear();
        int size = originalImageUrls.size();
        for (int i = size - 1; i >= 0; i--) {
            imageUrls.add(originalImageUrls.get(i));
        }
    }

    /**
     * Restores imageUrls to chapter order from originalImageUrls.
     */
    final void convertImgListOrg() {
        imageUrls.clear();
        imageUrls.addAll(originalImageUrls);
    }

    /**
     * Maps between chapter order and display order, and applying it twice gives back the same
     * index. With 10 pages and rightToLeft set, 2 becomes 7 and 7 becomes 2; otherwise the index
     * passes through unchanged. imageUrls must already hold the chapter.
     */
    final int convertPosition(int originalPos) {
        return rightToLeft ? imageUrls.size() - originalPos - 1 : originalPos;
    }

    /**
     * Persists right-to-left reading and rebuilds imageUrls reversed from the source list.
     */
    final void right2Left() {
        rightToLeft = true;
        PrefsUtils.putDefault(this, PreferenceKeys.leftHandKey, true);
        convertImgListLeft();
    }

    /**
     * Pull container around the pager; onRefresh handles pulls at its edges by changing chapters.
     */
    private PullToRefreshViewPager pullViewPager;

    /**
     * Initialize the view pager
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViewPagerView() {
        recycleAdapter();
        System.gc();
        // Marks danmu to be shown after the first page selection, because
        // setCartoonContentSelection calls showDanmu only while this is set.
        danmuPending = true;
        int metrixNum = 20;
        // Converts a 20 dp page gap to pixels: density 2.0 gives 40.5, which the cast truncates to
        // 40.
        int pageSpacing = (int) (getResources().getDisplayMetrics().density * metrixNum + 0.5f);
        pullViewPager.setOnRefreshListener((PullToRefreshBase.OnRefreshListener<HackyViewPager>) this);
        pictureViewPager = pullViewPager.getRefreshableView();
        pictureViewPager.setPageMargin(pageSpacing);
        // Keeps one page alive on each side of the current one, which limits how many page images
        // stay in memory.
        pictureViewPager.setOffscreenPageLimit(1);
        pageAdapter = new CartoonPagerAdapter(this, this,
                imageUrls, localPathMap, loadedImagePaths, cacheDir, downloadDir, rightToLeft, imageFileNames);
        pictureViewPager.setAdapter(pageAdapter);

        // In right-to-left mode the pager's start edge lies past the chapter's end, so the labels
        // swap: the start edge leads to the next chapter and the end edge to the previous one, as
        // in onRefresh.
        if (rightToLeft) {
            ILoadingLayout startLabels = pullViewPager.getLoadingLayoutProxy(true, false);
            startLabels.setPullLabel(getResources().getString(R.string.cartoon_picture_pullto_next));
            startLabels.setReleaseLabel(getResources().getString(R.string.cartoon_picture_pullto_next));

            ILoadingLayout endLabels = pullViewPager.getLoadingLayoutProxy(false, true);
            endLabels.setPullLabel(getResources().getString(R.string.cartoon_picture_pullto_previous));
            endLabels.setReleaseLabel(getResources().getString(R.string.cartoon_picture_pullto_previous));
        } else {
            ILoadingLayout startLabels = pullViewPager.getLoadingLayoutProxy(true, false);
            startLabels.setPullLabel(getResources().getString(R.string.cartoon_picture_pullto_previous));
            startLabels.setReleaseLabel(getResources().getString(R.string.cartoon_picture_pullto_previous));

            ILoadingLayout endLabels = pullViewPager.getLoadingLayoutProxy(false, true);
            endLabels.setPullLabel(getResources().getString(R.string.cartoon_picture_pullto_next));
            endLabels.setReleaseLabel(getResources().getString(R.string.cartoon_picture_pullto_next));
        }
        // The chapter-order page is saved before it is converted for display. With 10 pages, saved
        // page 2 and rightToLeft set, currentPage becomes 7 and tempPage is 10 minus 7, which is
        // 3; convertPageNum then adds the ad offset to that.
        currentPage = getcurPage();
        PrefsUtils.putDefault(CartoonPictureActivity.this, mangaId + PreferenceKeys.readCurrentPageKey, currentPage);
        currentPage = convertPosition(currentPage);
        int temp = currentPage + 1;
        int tempPage = rightToLeft ? imageUrls.size() - currentPage : temp;
        pageInfoView.setText(getString(R.string.chapterLower) + " " + (chapterLabel == null ? "" : chapterLabel) + " - " + convertPageNum(tempPage) + "/" + imageUrls.size());
        pictureViewPager.setOnPageChangeListener(pageChangeListener);

        pictureViewPager.setOnTouchListener(new CartoonPictureFlipTouchListener(this));
    }

    /**
     * Animates the pager to the item unless the danmu menu is expanded.
     */
    public void setCurrentItem(int index) {
        if (danmuPathView == null || !danmuPathView.expanded) {
            pictureViewPager.setCurrentItem(index, true);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new CartoonPicturePageChangeListener(this);

    /**
     * Builds the focusable brightness popup. The bar spans 0 to 245 and starts at the stored
     * brightness minus 10, so a stored 128 shows as 118. The value just read is written back at
     * once, which stores the system brightness on first use. An OutOfMemoryError while loading the
     * background only triggers a collection, and the popup stays without that background.
     */
    @SuppressLint("InflateParams")
    private void iniLightPopupWindow() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popView = layoutInflater.inflate(
                R.layout.popupwindow_light, null);
        lightPopup = new PopupWindow(popView);
        lightPopup.setFocusable(true);

        lightSeekBar = (SeekBar) popView.findViewById(R.id.light_seekbar);
        lightSeekBar.setMax(245);
        popupBrightness = (Integer) PrefsUtils.getDefault(this,
                PreferenceKeys.brightnessKey, systemBrightness);
        //set the brightness change listener
        lightSeekBar.setOnSeekBarChangeListener(new CartoonPictureBrightnessListener(this));
        lightSeekBar.setProgress(popupBrightness - 10);
        PrefsUtils.putDefault(CartoonPictureActivity.this, PreferenceKeys.brightnessKey, popupBrightness);
        lightPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        lightPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        try {
            lightPopup.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.read_popupwindow_bg));
        } catch (java.lang.OutOfMemoryError ex) {
            System.gc();
        }
        lightPopup.setOutsideTouchable(true);
    }

    /**
     * Every toolbar control gets the same CartoonPictureClickListener instance.
     */
    private void registerListeners() {
        prePageButton.setOnClickListener(toolbarClickListener);
        landscapeButton.setOnClickListener(toolbarClickListener);
        forwardPageButton.setOnClickListener(toolbarClickListener);
        backButton.setOnClickListener(toolbarClickListener);
        titleText.setOnClickListener(toolbarClickListener);
        readModeButton.setOnClickListener(toolbarClickListener);
        lightButton.setOnClickListener(toolbarClickListener);

        handModeButton.setOnClickListener(toolbarClickListener);
        shareButton.setOnClickListener(toolbarClickListener);
    }

    /**
     * Rebuilds the content view for the new orientation and restores the stored page, after
     * reapplying the language from languageKey (default -1). Landscape keeps the current
     * portraitMode; portrait reads the page-mode preference again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentIndex = (Integer) PrefsUtils.getDefault(this,
                mangaId + PreferenceKeys.readCurrentPageKey, 0);
        LanguageHelper.setLanguage(this,
                (Integer) PrefsUtils.getDefault(this, PreferenceKeys.languageKey, -1));
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
            setCartoonContent(portraitMode);
            setCartoonContentSelection(currentIndex);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            landscape = false;
            setCartoonContent((Boolean) PrefsUtils.getDefault(
                    CartoonPictureActivity.this, PreferenceKeys.readPageModeLeftRightKey, true));
            setCartoonContentSelection(currentIndex);
        }

    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_cartoon_picture;
    }

    private View.OnClickListener toolbarClickListener = new CartoonPictureClickListener(this);

    public void hideAllMenu() {
        if (barsVisible) {
            hiddenTopAndBottomBar();
        }
    }

    /**
     * Shows the bars with their appear animations and, if danmu is enabled, hides danmu while the
     * bars are up. When neither autoHideActive nor skipAutoHide is set, danmu is also paused;
     * hiddenTopAndBottomBar undoes both.
     */
    public void showTopAndBottomBar() {
        DanmuManager.getInstance().hidden = false;
        setSystemUiVis();
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        barsVisible = true;
        topBar.setAnimation(AnimationUtils.loadAnimation(this,
                R.anim.header_appear));
        bottomBar.setAnimation(AnimationUtils.loadAnimation(this,
                R.anim.footer_appear));
        handModeButton.setClickable(true);
        shareButton.setClickable(true);
        DanmuManager.getInstance();
        if (DanmuManager.isDanmuEnabled(CartoonPictureActivity.this)) {
            DanmuManager.getInstance().hideView();
        }
        if (!autoHideActive && !skipAutoHide) {
            DanmuManager.getInstance().pauseDanmu(CartoonPictureActivity.this);
        }
    }

    /**
     * Hide the top and bottom bars
     */
    public void hiddenTopAndBottomBar2() {
        // Only marks DanmuManager as hidden; unlike hiddenTopAndBottomBar, this neither shows nor
        // resumes danmu, which is why the auto-hide start calls it directly.
        DanmuManager.getInstance().hidden = true;
        topBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        barsVisible = false;
        topBar.setAnimation(AnimationUtils.loadAnimation(this,
                R.anim.header_disappear));
        bottomBar.setAnimation(AnimationUtils.loadAnimation(this,
                R.anim.footer_disappear));
        setSystemUiVis();
    }

    /**
     * Hides the bars, shows danmu if it is enabled, and resumes it unless autoHideActive or
     * skipAutoHide is set; skipAutoHide is then cleared.
     */
    public void hiddenTopAndBottomBar() {
        hiddenTopAndBottomBar2();
        DanmuManager.getInstance();
        if (DanmuManager.isDanmuEnabled(CartoonPictureActivity.this)) {
            DanmuManager.getInstance().showView();
        }
        if (!autoHideActive && !skipAutoHide) {
            DanmuManager.getInstance().resumeDanmu(CartoonPictureActivity.this);
        }
        skipAutoHide = false;
    }

    /**
     * On API 19 and later, and only when showNavigationBarKey is on, makes the navigation bar
     * translucent and sets low-profile, hidden-navigation, fullscreen and immersive sticky flags
     * on the base layout; otherwise nothing changes.
     */
    private void setSystemUiVis() {
        boolean status = (boolean) PrefsUtils.getDefault(this,
                PreferenceKeys.showNavigationBarKey, false);
        if (Build.VERSION.SDK_INT >= 19 && status) {
            setTranslucentStatus(status);
            //action nav bar UI visual effect
            baseLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_NAVIGATION in the window's flags with a bit mask and then
     * reapplies the attributes.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void autoHideBottomAndBottomBar() {
        autoHideActive = true;
        hiddenTopAndBottomBar2();

        new Handler().postDelayed(new CartoonPictureShowBarsTask(this), 1000);
        new Handler().postDelayed(new CartoonPictureHideMenuTask(this), 5000);
    }

    /**
     * Moves to the next chapter, the one at the lower index. It does nothing while the danmu menu
     * is expanded, and it finishes when opened from a downloaded chapter. At index 0 it shows a
     * toast and clears the request flags. Otherwise it resets the saved page and danmu, clears the
     * caches, tries a downloaded copy and then the network; with no network the activity finishes.
     */
    public void showNextChapter() {
        if (danmuPathView != null && danmuPathView.expanded) {
            return;
        }
        if (getIntent().getBooleanExtra("fromDownload", false)) {
            finish();
            return;
        }
        if (chapterIndex <= 0) {
            ToastUtils.showShortToastRes(this,
                    R.string.prompt_no_more_chapter);
            nextChapterRequested = false;
            jumpToStart = false;
        } else {
            DanmuManager.getInstance().reset(this);
            // The next chapter opens at page 0, so the stored page is reset before loading.
            PrefsUtils.putDefault(CartoonPictureActivity.this, mangaId + PreferenceKeys.readCurrentPageKey, 0);
            clearChapterWhenExist();
            chapterIndex--;
            setCartoonContentGone();
            JsonTO chapterTO = mangaInfo.getChild().get(
                    chapterIndex);
            currentChapterId = chapterTO.getId();
            // check if the chapter is downloaded

            AddedToDownloadTO downTO = downloadDao.findByBookChapterType(mangaInfo
                    .getId().toString(), chapterTO.getId().toString(), mangaInfo.getType());

            // A chapter is read locally only when its download record's status string equals "3"
            // and the loader returns pages; anything else falls through to the network path.
            if (downTO != null && "3".equals(downTO.getStatus())) {
                List<String> tmpContent = getContents(chapterTO.getId(), downTO.getResource());
                if (tmpContent != null && tmpContent.size() > 0) {
                    JsonTO tmpTO = new JsonTO();
                    tmpTO.setId(chapterTO.getId());
                    tmpTO.setMangaContent(tmpContent);
                    // Setting downloadedWithNet makes notifyDataSetChanged resolve this chapter's
                    // local paths through the download store.
                    loadingBar.setVisibility(View.VISIBLE);
                    downloadedWithNet = true;
                    notifyDataSetChanged(tmpTO, 0);
                    // record the next chapter
                    readRecordReporter.recordReadChapter(CartoonPictureActivity.this,
                            "" + mangaInfo.getId(), "" + chapterTO.getId(), mangaInfo.getType());
                    AdManager.resetAdvertCache();
                    return;
                }
            }

            if (!NetworkUtil.isConnected(this)) {
                ToastUtils.showShortToast(this, getString(R.string.network_unavailabe));
                nextChapterRequested = false;
                jumpToStart = false;
                finish();
            } else {
                loadingBar.setVisibility(View.VISIBLE);
                getChapterDetail(chapterTO.getType(), chapterTO.getId());
                AdManager.resetAdvertCache();
            }
        }
    }

    /**
     * Moves toward the higher index, as a mirror of showNextChapter. The last index shows a toast,
     * and a negative index returns without changes. The stored page is left alone here; with
     * prevChapterRequested set, notifyDataSetChanged stores the last page instead.
     */
    public void showPreviousChapter() {
        if (danmuPathView != null && danmuPathView.expanded) {
            return;
        }
        if (getIntent().getBooleanExtra("fromDownload", false)) {
            finish();
            return;
        }
        if (chapterIndex == mangaInfo.getChild().size() - 1) {
            ToastUtils.showShortToastRes(this, R.string.prompt_no_prev_chapter);
            prevChapterRequested = false;
            jumpToStart = false;
        } else {
            if (chapterIndex < 0) {
                return;
            }
            DanmuManager.getInstance().reset(this);
            clearChapterWhenExist();
            chapterIndex++;
            // Bounds check after the increment, because the toast check above catches only the
            // exact last index.
            if (chapterIndex < mangaInfo.getChild().size()) {
                setCartoonContentGone();
                JsonTO chapterTO = mangaInfo.getChild().get(
                        chapterIndex);
                currentChapterId = chapterTO.getId();
                // check if the chapter is downloaded
                AddedToDownloadTO downTO = downloadDao.findByBookChapterType(mangaInfo
                        .getId().toString(), chapterTO.getId().toString(), mangaInfo.getType());

                if (downTO != null && "3".equals(downTO.getStatus())) {
                    List<String> tmpContent = getContents(chapterTO.getId(), downTO.getResource());
                    if (tmpContent != null && tmpContent.size() > 0) {
                        JsonTO tmpTO = new JsonTO();
                        tmpTO.setId(chapterTO.getId());
                        tmpTO.setMangaContent(tmpContent);
                        loadingBar.setVisibility(View.VISIBLE);
                        downloadedWithNet = true;
                        notifyDataSetChanged(tmpTO, 0);
                        // record the previous chapter
                        readRecordReporter.recordReadChapter(CartoonPictureActivity.this,
                                "" + mangaInfo.getId(), "" + chapterTO.getId(), mangaInfo.getType());
                        AdManager.resetAdvertCache();
                        return;
                    }
                }
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtils.showShortToast(this, getString(R.string.network_unavailabe));
                    prevChapterRequested = false;
                    jumpToStart = false;
                    finish();
                } else {
                    loadingBar.setVisibility(View.VISIBLE);
                    getChapterDetail(
                            mangaInfo.getChild()
                                    .get(chapterIndex)
                                    .getType(),
                            mangaInfo.getChild()
                                    .get(chapterIndex)
                                    .getId());
                    AdManager.resetAdvertCache();
                }
            }
        }
    }

    /**
     * Loads the stored page paths of a chapter of this manga from the given resource folder;
     * callers treat null or an empty list as not available.
     */
    private List<String> getContents(Long chapterId, String resource) {
        return ChapterContentLoader.getContents(this, resource, mangaId, chapterId.toString());
    }

    /**
     * Builds root/EvriVex/download/resource/book/chapter and creates it if missing. If
     * creation fails, it retries with a sanitized book name. It returns whether the directory
     * exists. downloadDir keeps the last path tried either way.
     */
    private boolean mkdir(AddedToDownloadTO addedToDownloadTO) {
        String rootDir = addedToDownloadTO.getRootDir();
        String realPath = ChapterContentLoader.getRootPath(rootDir);
        downloadDir = realPath + "/EvriVex/download/"
                + addedToDownloadTO.getResource()
                + "/" + addedToDownloadTO.getBookName()
                + "/" + addedToDownloadTO.getChapterID();
        boolean mkSuccess = true;
        File file = new File(downloadDir);
        if (!file.exists()) {
            mkSuccess = file.mkdirs();
        }
        if (!mkSuccess) {
            // fall back to a sanitized book name
            downloadDir = realPath + "/EvriVex/download/"
                    + addedToDownloadTO.getResource()
                    + "/" + FileUtil.encodeName(addedToDownloadTO.getBookName())
                    + "/" + addedToDownloadTO.getChapterID();
            file = new File(downloadDir);
            mkSuccess = file.exists() || file.mkdirs();
        }
        return mkSuccess;
    }

    /**
     * Delegates to DeviceUtils.extractLastNumber; the result becomes chapterLabel in the page
     * indicator.
     */
    private String convertChapterPosition(String chapterPos) {
        return DeviceUtils.extractLastNumber(chapterPos);
    }

    /**
     * Maps each page source to a zero-padded save name; prepareImageName replaces the whole map
     * rather than clearing it.
     */
    private Map<String, String> imageFileNames = new HashMap<String, String>();

    /**
     * Names pages by their index in imageUrls: index 5, with a last path segment that
     * GifLoader.convertName leaves as page.png, becomes 0005.png. The extension is the second
     * dot-separated piece of that segment, or jpg when there is no dot.
     */
    private void prepareImageName(List<String> imageList) {
        imageFileNames = new HashMap<String, String>();
        DecimalFormat df = new DecimalFormat("#0000");
        for (int i = 0; i < imageUrls.size(); i++) {
            String url = imageUrls.get(i);
            int indexPos = url.lastIndexOf("/");
            String tmpUrl = url.substring(indexPos + 1, url.length());
            tmpUrl = GifLoader.convertName(tmpUrl);
            String[] tmpVals = tmpUrl.split("\\.");
            String posName = df.format(i);
            String ext = "jpg";
            if (tmpVals.length > 1) {
                ext = tmpVals[1];
            }
            posName = posName + "." + ext;
            imageFileNames.put(url, posName);
        }
    }

    /**
     * Turns a chapter's JsonTO into the displayed chapter. A null result ends through
     * onRequestFailed, and a null page list ends with a not-found toast. The pages then go through
     * one of three branches (download store during online reading, downloaded intent, online).
     * They are copied into originalImageUrls and DanmuManager, reversed if needed, bound to a
     * newly built view, positioned, and saved as the recent chapter.
     */
    @Override
    public void notifyDataSetChanged(JsonTO json, final int settingId) {

        if (json == null) {
            onRequestFailed("");
            return;
        }

        // State from the previous chapter is reset first, so nothing carries over into the new
        // lists.
        originalImageUrls.clear();
        downloadDir = null;
        String currentBookId = "" + json.getId();
        loadingBar.setVisibility(View.GONE);
        imageUrls = json.getMangaContent();
        if (imageUrls == null) {
            ToastUtils.showLongToastRes(this, R.string.prompt_file_not_found);
            finish();
            return;
        }

        // The title comes from the chapter list at chapterIndex, so that index must be valid
        // whenever children exist.
        if (mangaInfo != null && mangaInfo.getChild() != null && mangaInfo.getChild().size() > 0) {
            chapterTitle = mangaInfo.getChild().get(chapterIndex).getTitle();
        }

        // Download branch: the store's local paths replace the JSON list, and each local path is
        // mapped to the JSON entry at the same index, stopping at the shorter list. With 12 local
        // files and 10 URLs, only the first 10 files get a mapping. When there are no local paths,
        // every JSON entry maps to itself.
        if (downloadedWithNet) {
            JsonTO chapterTO = mangaInfo.getChild().get(chapterIndex);
            chapterLabel = convertChapterPosition(chapterTO.getTitle());
            currentBookId = "" + chapterTO.getId();
            AddedToDownloadTO addedToDownloadTO = downloadDao.findByBookChapterType(mangaInfo.getId().toString(),
                    currentBookId, mangaInfo.getType());

            List<String> correctImagePath = null;
            if (addedToDownloadTO != null) {
                correctImagePath = DownloadQueueHelper.loadMangaContent(addedToDownloadTO.getResource(),
                        addedToDownloadTO.getBookName(), addedToDownloadTO.getChapterID(), addedToDownloadTO.getRootDir());
                //make and set download dir
                mkdir(addedToDownloadTO);
            }

            if (correctImagePath != null && correctImagePath.size() > 0) {
                int arSize = correctImagePath.size();
                int curSize = imageUrls.size();
                for (int i = 0; i < arSize; i++) {
                    String arStr = correctImagePath.get(i);
                    if (i >= curSize) {
                        break;
                    }
                    String imgStr = imageUrls.get(i);
                    localPathMap.put(arStr, imgStr);
                }
                imageUrls.clear();
                imageUrls.addAll(correctImagePath);
            } else {
                for (String imgUrl : imageUrls) {
                    localPathMap.put(imgUrl, imgUrl);
                }
            }
            // prepare the names to show
            prepareImageName(imageUrls);
            downloadedWithNet = false;
        } else if (getIntent().getBooleanExtra("fromDownload", false)) {
            chapterLabel = convertChapterPosition(intentExtras.getString(ExtraKeys.cartoonPictureTitleKey));
            for (int i = 0; i < mangaInfo.getMangaContent().size(); i++) {
                String imgUrl = mangaInfo.getMangaContent().get(i);
                localPathMap.put(imgUrl, imgUrl);
            }
            // prepare the names to show
            prepareImageName(imageUrls);
            currentBookId = null;
        } else {

            // Online branch: a stored copy under the manga path is used only when its page count
            // equals the JSON's. Otherwise the JSON URLs are named and handed to ImageLoader2
            // through startViewPicThread. When mangaInfo or the chapter entry is missing, the
            // method returns before any view is built.
            if (mangaInfo != null && mangaInfo.getChild() != null && mangaInfo.getChild().get(chapterIndex) != null) {
                chapterLabel = convertChapterPosition(mangaInfo.getChild()
                        .get(chapterIndex).getTitle());
                List<String> contents = getContents(
                        mangaInfo.getChild().get(chapterIndex).getId(),
                        BaseApplication.getInstance().getMangaPath());
                if (contents != null && contents.size() != 0 && imageUrls.size() == contents.size()) {
                    imageUrls.clear();
                    int i;
                    for (i = 0; i < contents.size(); i++) {
                        String arStr = contents.get(i);
                        localPathMap.put(arStr, arStr);
                    }
                    imageUrls.addAll(contents);
                    // prepare the names to show
                    prepareImageName(imageUrls);
                } else {
                    // prepare the names to show
                    prepareImageName(imageUrls);
                    startViewPicThread();
                }
            } else {
                return;
            }
        }
        // originalImageUrls is filled in chapter order before any reversal, and danmu is loaded
        // against that order.
        originalImageUrls.addAll(imageUrls);
        DanmuManager.getInstance().loadChapters(originalImageUrls,
                chapterType, "" + mangaInfo.getId(),
                currentChapterId + "", viewCount);

        // Right-to-left pager reading needs imageUrls reversed before setCartoonContent builds the
        // adapter.
        if (rightToLeft) {
            convertImgListLeft();
        }
        // The page-mode preference picks the pager (true) or the list, except in landscape reading
        // with portraitReadable false, which forces the list.
        boolean isLandscapeRead = (boolean) PrefsUtils.getDefault(this,
                PreferenceKeys.landscapeKey, false);
        if (isLandscapeRead) {
            if (!portraitReadable) {
                readModeButton.setImageResource(R.drawable.read_model_landscape);
                setCartoonContent(false);
            } else {
                boolean isVerticalRead = (boolean) PrefsUtils.getDefault(
                        CartoonPictureActivity.this, PreferenceKeys.readPageModeLeftRightKey,
                        true);
                setCartoonContent(isVerticalRead);
            }
        } else {
            boolean isVerticalRead = (boolean) PrefsUtils.getDefault(
                    CartoonPictureActivity.this, PreferenceKeys.readPageModeLeftRightKey, true);
            setCartoonContent(isVerticalRead);
        }
        // Start position: jumpToStart and a next-chapter request open page 0, and a
        // previous-chapter request opens the last page and stores it. Otherwise currentPage goes
        // through convertPosition. Each flag is cleared once it has been used.
        if (jumpToStart) {
            if (imageUrls != null && imageUrls.size() > 0) {
                pageInfoView.setText(getString(R.string.chapterLower) + " " +
                        chapterLabel + " - " + 1 + "/" + imageUrls.size());
                setCartoonContentSelection(0);
            }
            jumpToStart = false;
        } else if (prevChapterRequested) {
            if (imageUrls != null && imageUrls.size() > 0) {
                pageInfoView.setText(getString(R.string.chapterLower) + " " + chapterLabel + " - " + imageUrls.size() + "/" + imageUrls.size());
                setCartoonContentSelection(imageUrls.size() - 1);
                PrefsUtils.putDefault(CartoonPictureActivity.this,
                        mangaId + PreferenceKeys.readCurrentPageKey, imageUrls.size() - 1);
            }
            prevChapterRequested = false;
        } else if (nextChapterRequested) {
            if (imageUrls != null && imageUrls.size() > 0) {
                pageInfoView.setText(getString(R.string.chapterLower) + " " + chapterLabel + " - " + 1 + "/" + imageUrls.size());
                setCartoonContentSelection(0);
            }
            nextChapterRequested = false;
        } else {
            setCartoonContentSelection(convertPosition(currentPage));
        }
        // save the current chapter as recently read
        if (currentBookId != null) {
            // The recent record holds the book, the chapter title and id, and the current date
            // formatted by AgeUtil; initParams and getcurPage read it back.
            RecentTO recentActiviy = new RecentTO();
            recentActiviy.setAuthor(mangaInfo.getAuthor());
            recentActiviy.setTitle(mangaInfo.getTitle());
            recentActiviy.setType(mangaInfo.getType());
            recentActiviy.setImageUrl(mangaInfo.getImageUrl());
            recentActiviy.setBookID(String.valueOf((mangaInfo.getId())));
            recentActiviy.setLatestReadedChapter(chapterTitle);
            recentActiviy.setChapterID(currentBookId);
            recentActiviy.setWhen_updated(AgeUtil.formatDate(new Date(), ""));
            recentDao.save(recentActiviy);
        }
    }

    /**
     * Resets all three navigation flags; the refresh handlers call this before setting the one
     * flag they need.
     */
    public void clearFlag() {
        jumpToStart = false;
        prevChapterRequested = false;
        nextChapterRequested = false;
    }

    /**
     * Any failure, including a null chapter result, hides the loader and closes the reader.
     */
    @Override
    public void onRequestFailed(String reason) {
        loadingBar.setVisibility(View.GONE);
        finish();
    }

    /**
     * Offset added to pager positions, taken from the pager adapter's getAdOffset; it is 0 when no
     * pager adapter has been built.
     */
    final int getFixNum() {
        return pageAdapter != null ? pageAdapter.getAdOffset() : 0;
    }

    /**
     * Adds that offset to a 1-based page number, capped at the page count: with offset 1 and 10
     * pages, page 4 gives 5 and page 10 stays 10.
     */
    final int convertPageNum(int origPage) {
        int num = getFixNum() + origPage;
        return num > imageUrls.size() ? imageUrls.size() : num;
    }

    /**
     * True builds the pager and false builds the list. Only the chosen view stays visible, and the
     * hand-mode button appears only with the pager. Each call builds a new adapter.
     */
    final void setCartoonContent(Boolean custom) {
        if (custom) {
            pullListView.setVisibility(View.GONE);
            pullViewPager.setVisibility(View.VISIBLE);
            initViewPagerView();
            currentContentView = pullViewPager;
            handModeButton.setVisibility(View.VISIBLE);
        } else {
            pullListView.setVisibility(View.VISIBLE);
            pullViewPager.setVisibility(View.GONE);
            initListView();
            currentContentView = pullListView;
            handModeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both content views while a chapter is loading.
     */
    private void setCartoonContentGone() {
        pullListView.setVisibility(View.GONE);
        pullViewPager.setVisibility(View.GONE);
    }

    /**
     * Moves to a chapter-order page in whichever view is visible; when neither is visible, nothing
     * happens. The list stores the page, selects selection + 1 and posts ScrollToPageTask. The
     * pager converts to display order, adds the ad offset, jumps without animation and, once per
     * pager build, shows that page's danmu.
     */
    final void setCartoonContentSelection(int selection) {
        if (pullListView.getVisibility() == View.VISIBLE) {
            PrefsUtils.putDefault(CartoonPictureActivity.this, mangaId + PreferenceKeys.readCurrentPageKey, selection);
            pictureListView.setSelection(selection + 1);
            pictureListView.post(new ScrollToPageTask(this, selection));

        } else if (pullViewPager.getVisibility() == View.VISIBLE) {
            pictureViewPager.setCurrentItem(convertPosition(selection) + getFixNum(), false);
            if (danmuPending) {
                danmuPending = false;
                showDanmu(selection);
            }
        }
    }

    /**
     * Restores the saved page only when the book's recent record points at chapterId and no jump
     * to the start is pending; otherwise it returns 0.
     */
    private int getcurPage() {
        RecentTO recentActiviy = recentDao.findByTypeAndBookId(mangaInfo.getType(),
                "" + mangaInfo.getId());
        boolean jmpStart = jumpToStart;
        if (recentActiviy != null && !jmpStart) {
            String previousChapterId = recentActiviy.getChapterID();
            if (previousChapterId.equals(String.valueOf(chapterId))) {
                return (Integer) PrefsUtils.getDefault(this,
                        mangaId + PreferenceKeys.readCurrentPageKey, 0);
            }
        }
        return 0;
    }

    /**
     * Cleans up in order: cancels loads and caches, detaches the list views and releases the
     * adapters, sets firstReadKey back to true so the next launch keeps the intent's chapter, then
     * releases danmu.
     */
    @Override
    protected void onDestroy() {
        clearChapterWhenExist();
        releaseRefrence();
        System.gc();
        PrefsUtils.putDefault(this, PreferenceKeys.firstReadKey, true);
        DanmuManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * Replaces the list's refresh listener with CartoonPictureRefreshListener and drops the list's views
     * before the adapters recycle their images.
     */
    private void releaseRefrence() {
        if (pullListView != null) {
            pullListView.setOnRefreshListener(new CartoonPictureRefreshListener(this));
        }
        if (pictureListView != null) {
            pictureListView.removeAllViewsInLayout();
        }
        recycleAdapter();
    }

    // clear memory if refresh existing
    private void recycleAdapter() {
        // Releases whichever adapters have been built; it runs before every view rebuild and again
        // from releaseRefrence.
        if (pictureAdapter != null) {
            pictureAdapter.recycle2();
        }
        if (pageAdapter != null) {
            pageAdapter.release();
        }
    }

    /**
     * Cancels image loads for the current pages, clears the path maps, deletes the page cache and
     * the bullet cache under the validated path, and re-inits DanmuManager. The inner try lets the
     * danmu re-init run even when deleting the bullet cache throws; anything else that throws ends
     * the cleanup early.
     */
    private void clearChapterWhenExist() {
        try {
            if (imageUrls != null) {
                ImageLoader2.getInstance().cancelLoading(imageUrls);
            }
            if (localPathMap != null) {
                localPathMap.clear();
            }
            if (loadedImagePaths != null) {
                loadedImagePaths.clear();
            }
            File fileCache = new File(BaseApplication.getInstance()
                    .getValidatedPath(), "MangaReader/cache");
            FileUtil.deleteFile(fileCache.getPath());
            DanmuManager danmuManager = DanmuManager.getInstance();
            try {
                File danmuCache = new File(BaseApplication.getInstance()
                        .getValidatedPath(), "bullet");
                FileUtil.deleteFile(danmuCache.getPath());
            } catch (Exception e) {

            }
            danmuManager.init();
        } catch (Exception e) {

        }
    }

    /**
     * Sets cacheDir to MangaReader/cache, then the site name from BaseApplication, the chapter
     * title and chapterId, and asks ImageLoader2 to load imageUrls into it, passing the shared
     * maps and imageFileNames.
     */
    private void startViewPicThread() {
        String cacheName = BaseApplication.getInstance().getSiteName();
        cacheDir = "MangaReader/cache/" + cacheName + "/" + chapterTitle + "/"
                + chapterId;
        ImageLoader2.getInstance().loadImages(imageUrls, localPathMap, CartoonPictureActivity.this, cacheDir,
                loadedImagePaths, imageFileNames);
    }

    public boolean getPaused() {
        return paused;
    }

    public boolean getFlag() {
        return barsVisible;
    }

    /**
     * Handles pulls at the pager's edges: the start edge means the previous chapter in
     * left-to-right reading and the next chapter in right-to-left reading, and the end edge means
     * the reverse. Each branch also needs the matching d() or e() check on the container. The flag
     * is set before the call, so notifyDataSetChanged opens the right page, and the refresh
     * completes immediately.
     */
    @Override
    public void onRefresh(PullToRefreshBase<HackyViewPager> refreshView) {
        PullToRefreshBase.Mode _mode = pullViewPager.g();
        if (pullViewPager.d() && _mode.equals(PullToRefreshBase.Mode.PULL_FROM_START)) {
            clearFlag();
            if (rightToLeft) {
                nextChapterRequested = true;
                showNextChapter();
            } else {
                prevChapterRequested = true;
                showPreviousChapter();
            }
            pullViewPager.onRefreshComplete();
        } else if (pullViewPager.e() && _mode.equals(PullToRefreshBase.Mode.PULL_FROM_END)) {
            clearFlag();
            if (rightToLeft) {
                prevChapterRequested = true;
                showPreviousChapter();
            } else {
                nextChapterRequested = true;
                showNextChapter();
            }
            pullViewPager.onRefreshComplete();
        }
    }

    /**
     * A pull at the top goes to the previous chapter, which opens on its last page;
     * CartoonPictureRefreshRunnable runs on the list after 1000 ms.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        clearFlag();
        prevChapterRequested = true;
        showPreviousChapter();
        pictureListView.postDelayed(new CartoonPictureRefreshRunnable(this), 1000);
    }

    /**
     * A pull at the bottom goes to the next chapter, which opens on page 0;
     * CartoonPictureReloadRunnable runs on the list after 1000 ms.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        clearFlag();
        nextChapterRequested = true;
        showNextChapter();
        pictureListView.postDelayed(new CartoonPictureReloadRunnable(this), 1000);
    }

    /**
     * Back without a key repeat sets result 101 and finishes; the event still goes on to the
     * superclass afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            setResult(101);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the four danmu menu items by index, in the order built in initDanmu.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            // Edit: the stored page is used as an index into originalImageUrls, so a comment
            // attaches to the chapter-order page, and an out-of-range page does nothing. Users
            // with stored credentials get DanmuEditDialog with danmu paused; everyone else is sent
            // to LoginActivity.
            case 0:
                danmuPathView.selectItem(0);
                UserCredential u = UserManager.getUserCredentials(CartoonPictureActivity.this);
                int ig = (Integer) PrefsUtils.getDefault(CartoonPictureActivity.this
                        , mangaId + PreferenceKeys.readCurrentPageKey, 0);
                if (originalImageUrls == null || ig < 0 || ig >= originalImageUrls.size()) {
                    return;
                }
                String urlUse = originalImageUrls.get(ig);
                if (u != null) {
                    DanmuEditDialog dialog = DanmuEditDialog.newInstance(urlUse);
                    dialog.show(getSupportFragmentManager(), "");
                    DanmuManager.getInstance().pauseDanmu(getActivity());
                } else {
                    Intent intent = new Intent(CartoonPictureActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // Toggles danmu on or off and swaps the item's icon between danmu_open and
            // danmu_close.
            case 1:
                if (danmuEnabled) {
                    danmuEnabled = false;
                    danmuPathView.setItemBackground(1, R.drawable.danmu_open);
                    DanmuManager.getInstance().close();
                } else {
                    danmuEnabled = true;
                    danmuPathView.setItemBackground(1, R.drawable.danmu_close);
                    DanmuManager.getInstance().open();

                }
                break;
            // Refreshes danmu and marks item 2 as selected.
            case 2:
                DanmuManager.getInstance().refreshDanmu(getActivity());
                danmuPathView.selectItem(2);
                break;
            // Pause toggle: a paused overlay resumes and returns early; otherwise the overlay
            // pauses.
            case 3:
                if (DanmuManager.getInstance().isPaused()) {
                    DanmuManager.getInstance().resumeDanmu(getActivity());
                    return;
                }
                DanmuManager.getInstance().pauseDanmu(getActivity());
                break;
            default:
                break;

        }
    }

}
