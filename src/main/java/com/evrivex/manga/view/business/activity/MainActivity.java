/*
 * Home screen activity that loads the home feed, keeps a cached copy, and builds a banner pager,
 * section rows and advert blocks from it. Data comes from a cached object file or from
 * RetrieveDataService requests, and every response returns through notifyDataSetChanged, which
 * branches on a sign code: 1 is the home feed, 0 is the latest app version, and 2 and 3 are advert
 * lists. initMainInfo sorts the feed's children into bigEyeItems and the inherited jsonCache, then
 * draws the pager and the content rows from them. The dataLoaded flag records whether any content
 * is on screen, so a failed request shows the network prompt only while the screen is still empty.
 */
package com.evrivex.manga.view.business.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.activity.update.UpdateManager;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.cache.keys.CacheKeys;
import com.evrivex.manga.view.business.common.layout.ViewPageRelativeLayout;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.userinfo.UserInfo;
import com.evrivex.manga.view.business.service.NotificationService;
import com.evrivex.manga.view.business.util.AdManager;
import com.evrivex.manga.view.business.util.DensityUtil;
import com.evrivex.manga.view.business.util.FileUtil;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.business.util.ImageRoundingHelper;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.dataanalyse.MessageAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/*
 * Description of MainActivity:
 * The major use of this is to present the MainView of Home page. 
 * We use a slip page scrollview to display cartoon information. 
 * We also add a scrollview to present the main view information
 */
public class MainActivity extends BaseActivity {
    private ViewPageRelativeLayout viewPageLayout;

    /**
     * Section titles in display order, taken from the home_title array as entries 0, 3 and 1, so
     * that array needs at least four entries; index 0 holds hotManga, 1 holds updateManga and 2
     * holds original.
     */
    private String[] sectionKeys;
    private String[] homeTitles;

    private LinearLayout contentLayout;
    private LayoutInflater inflater;
    private LinearLayout navigateTitleLayout;
    /**
     * Banner items for the pager, replaced whenever the feed has a bigeye child.
     */
    private List<UserInfo> bigEyeItems;

    private ImageView mangaUpdatesIcon;
    private ImageView mangaPopularIcon;
    private ImageView mangaGenresIcon;
    private ImageView originalIcon;
    private TextView updatesNoticeText;
    private String imageUrl;
    /**
     * Version string from the latest-version response (sign 0), compared with the installed
     * version name in CheckVersion; imageUrl and summary come from the same response and are
     * passed to UpdateManager.
     */
    private String position;
    private String summary;

    DownloadChapterDao downloadDao;
    private List<AddedToDownloadTO> addedDownloads;

    private UpdateManager versionChecker;
    Dialog updateDialog;
    LinearLayout networkPromptView;
    ScrollView mainScrollView;
    private Button networkRefreshButton;

    /**
     * Set in initContent from the updateManga section and read afterwards by setUpdatesNotice, so
     * the content must be built before the notice is drawn.
     */
    private int updateCount;
    private String updateTime;
    /**
     * Static, so the press-back-twice state is shared by every instance of this activity and is
     * reset only by the scheduled timer task.
     */
    static Boolean backPressedOnce = false;

    private View.OnClickListener mainClickListener = new MainClickListener(this);
    private View.OnClickListener showAllClickListener = new MainTagClickListener(this);

    /**
     * True once feed content has been drawn; it decides whether a fresh response is drawn and
     * whether a failure hides the content behind the network prompt.
     */
    boolean dataLoaded = false;
    long lastClickTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set Home Titles
        homeTitles = getResources().getStringArray(R.array.home_title);
        // Order matters: initParams finds the views that the later steps use, and the click
        // listeners have to be in place before retrieveData can show the network prompt and its
        // refresh button.
        sectionKeys = new String[]{homeTitles[0], homeTitles[3], homeTitles[1]};
        //init parameters
        initParams();
        prepareActionBar();
        initTitleEvent();
        retrieveData();
        setSearchResultIndex(0);

        // Analytics failures are swallowed so that they cannot stop the home screen from opening.
        try {
            Tracker tracker = BaseApplication.getInstance().getTracker();
            tracker.setScreenName("Home");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }
        NotificationService.cancleNotification(this);
        // The notification preference defaults to true; the service is started only when it is
        // enabled and no running service has NotificationService's fully qualified class name.
        if ((Boolean) PrefsUtils.getDefault(this, PreferenceKeys.notificationKey, true) && !isServiceRunning(this, "com.evrivex.manga.view.business.service.NotificationService")) {
            startService(new Intent(this, NotificationService.class));
        }
        MessageAgent.reportAction(this,"page","home",1,"read");
    }

    /**
     * Get data from server
     */
    private void retrieveData() {
        // The cache is drawn first whenever it can be read, and a network request runs only when
        // the cache is missing, could not be drawn or is stale.
        dataLoaded = false;
        JsonTO jsonTO = initMainInfoJsonTO();
        // Offline, or after an earlier status request failed, only the cache is tried; if it is
        // missing or drawing it throws, the network prompt replaces the content.
        if (!NetworkUtil.isNetworkAvailable(this) || LocalStore.statusRequestFailed) {
            if (jsonTO != null) {
                try {
                    initMainInfo(jsonTO);
                } catch (Exception e) {
                    dataLoaded = false;
                }
            }
            if (!dataLoaded) {
                networkPromptView.setVisibility(View.VISIBLE);
                mainScrollView.setVisibility(View.GONE);
                loadingIcon.setVisibility(View.GONE);
            }
        } else {
            // The default of 0 makes the first launch for a cache key always count as stale.
            long mainInfoLastLoadTime = (Long) PrefsUtils.getDefault(this, PreferenceKeys.mainCacheSystemTimeKey + "_" + BaseApplication.getInstance().getCacheKey(), (long) 0);
            if (jsonTO != null) {
                try {
                    initMainInfo(jsonTO);
                } catch (Exception e) {
                    dataLoaded = false;
                }
            }
            // refresh when the cached data is older than 30 minutes or could not be shown
            if (System.currentTimeMillis() - mainInfoLastLoadTime > 30 * 60 * 1000 || jsonTO == null || !dataLoaded) {
                // 1.Request to get the main content list
                new RetrieveDataService(this).request("https://api.manga.example/mangaapi/android/home/allInOne" + BaseApplication.getInstance().getMangaPath() + "/android/" + LanguageHelper.getLanguage(this), "1", CacheKeys.HOME_ALL);
            }
        }
    }

    /**
     * Reads the cached home feed for the current cache key from the mainInfo folder. A missing
     * file, a read error or a failed cast all give null, which callers treat as having no cache.
     */
    private JsonTO initMainInfoJsonTO() {
        try {
            String catchJsonFileName = getFilesDir() + "/mainInfo/" + BaseApplication.getInstance().getCacheKey() + ".txt";
            File jsonFile = new File(catchJsonFileName);
            if (jsonFile.exists()) {
                Object obj = LocalStore.readObject(jsonFile);
                return (JsonTO) obj;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sets dataLoaded and shows the content before it parses anything, so callers catch exceptions
     * from the parsing and clear the flag themselves. Children with an unknown or null type are
     * skipped.
     */
    private void initMainInfo(JsonTO jsonTO) {
        dataLoaded = true;
        networkPromptView.setVisibility(View.GONE);
        mainScrollView.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.GONE);

        if (getIsNeedOpenManga()) {
            navigateTitleLayout.setVisibility(View.VISIBLE);
        }

        List<JsonTO> jsonTOList = jsonTO.getChild();
        if (jsonTOList != null && jsonTOList.size() > 0) {
            for (int i = 0; i < jsonTOList.size(); i++) {
                JsonTO json = jsonTOList.get(i);
                String jsonType = json.getType();
                if (jsonType != null && jsonType.equalsIgnoreCase("bigeye")) {
                    // populateData builds a new list, so a feed without a bigeye child keeps the
                    // earlier items, or the empty list from initParams.
                    bigEyeItems = populateData(json);
                } else if (jsonType != null && jsonType.equalsIgnoreCase("advert")) {
                    jsonCache.put("advert", json);
                } else if (jsonType != null && jsonType.equalsIgnoreCase("hotManga")) {
                    jsonCache.put(sectionKeys[0], json);
                } else if (jsonType != null && jsonType.equalsIgnoreCase("original")) {
                    jsonCache.put(sectionKeys[2], json);
                } else if (jsonType != null && jsonType.equalsIgnoreCase("updateManga")) {
                    jsonCache.put(sectionKeys[1], json);
                }
            }
        }

        // init page scrollview
        initViewPageLayout();
        // set relative page layout
        viewPageLayout.setItems(bigEyeItems);
        // init content information
        initContent();

        setUpdatesNotice();
    }

    private void prepareActionBar() {
        // right icon
        setupActionBarRightIcon(false, true, true);
        setActionTile(getString(R.string.home));
        setDrawerLockModeUnlocked();
        setDrawerItemSelected(R.id.popUpMenuGeneralHome);
    }

    /**
     * Adds a freshly inflated page view to the pager layout on every call and passes the
     * open-manga flag to the pager before it is initialised.
     */
    private void initViewPageLayout() {
        View v = inflater.inflate(R.layout.view_page_content, viewPageLayout, false);
        viewPageLayout.addView(v);
        viewPageLayout.setNeedOpenManga(getIsNeedOpenManga());
        viewPageLayout.initPager(v, bigEyeItems);
        ImageRoundingHelper.round(this, viewPageLayout, 0, 2.0);
    }

    /**
     * Looks up the views and sizes the four navigation icons. Each side is the screen width less
     * 80 dp, split four ways, turned into dp with rounding and capped at 120 dp. Example: 1080 px
     * at density 3 gives 1080 - 240 = 840, then 840 / 4 = 210 and 210 / 3 + 0.5 = 70.5, truncated
     * to 70 dp.
     */
    private void initParams() {
        mainScrollView = (ScrollView) findViewById(R.id.mainContentScrollView);
        networkPromptView = (LinearLayout) findViewById(R.id.default_network_prompt_view);
        viewPageLayout = (ViewPageRelativeLayout) findViewById(R.id.slipImgLayout);
        contentLayout = (LinearLayout) findViewById(R.id.mainContentLayout);
        navigateTitleLayout = (LinearLayout) findViewById(R.id.navigate_title);
        mangaUpdatesIcon = (ImageView) findViewById(R.id.manga_updates_Tx);
        mangaPopularIcon = (ImageView) findViewById(R.id.manga_popular_Tx);
        mangaGenresIcon = (ImageView) findViewById(R.id.manga_genres_Tx);
        originalIcon = (ImageView) findViewById(R.id.originalTx);
        updatesNoticeText = (TextView) findViewById(R.id.manga_updates_notice);
        View[] navigateImgs = new View[]{mangaUpdatesIcon, mangaPopularIcon, mangaGenresIcon, originalIcon};
        int navigateImgSize = BaseActivity.screenWidth - DensityUtil.dpToPx(this, 80.0F);
        navigateImgSize = (int) (navigateImgSize / 4 / getResources().getDisplayMetrics().density + 0.5f);
        if (navigateImgSize > 120) {
            navigateImgSize = 120;
        }
        for (int i = 0; i < navigateImgs.length; i++) {
            ViewGroup.LayoutParams layoutParams = navigateImgs[i].getLayoutParams();
            layoutParams.width = DensityUtil.dpToPx(this, navigateImgSize);
            layoutParams.height = DensityUtil.dpToPx(this, navigateImgSize);
            navigateImgs[i].setLayoutParams(layoutParams);
        }
        networkRefreshButton = (Button) networkPromptView.findViewById(R.id.default_network_prompt_refresh_btn);
        inflater = LayoutInflater.from(this);
        // Starts with an empty list so that the pager has items even when the feed has no bigeye
        // child.
        bigEyeItems = new ArrayList<UserInfo>();
        // The navigation row stays hidden until initMainInfo finds that getIsNeedOpenManga is
        // true.
        navigateTitleLayout.setVisibility(View.GONE);
    }

    /**
     * Keeps the updates badge in step with the stored count, time and read flag, all keyed by the
     * manga path. A new update time stores the new count and clears the read flag. The same time
     * shows the stored count until the flag is set. A count of 0 hides the badge.
     */
    private void setUpdatesNotice() {
        int noticeNum = (Integer) PrefsUtils.getDefault(this, BaseApplication.getInstance().getMangaPath() + PreferenceKeys.updateTotalKey, 0);
        String updateTimePref = (String) PrefsUtils.getDefault(this, BaseApplication.getInstance().getMangaPath() + PreferenceKeys.updateTimeKey, "");
        Boolean isRead = (Boolean) PrefsUtils.getDefault(this, BaseApplication.getInstance().getMangaPath() + PreferenceKeys.updateFlagKey, false);
        if (updateCount > 0) {
            if (!updateTimePref.equals(updateTime)) {
                PrefsUtils.putDefault(this, BaseApplication.getInstance().getMangaPath() + PreferenceKeys.updateTotalKey, updateCount);
                PrefsUtils.putDefault(this, BaseApplication.getInstance().getMangaPath() + PreferenceKeys.updateTimeKey, updateTime);
                PrefsUtils.putDefault(this, BaseApplication.getInstance().getMangaPath() + PreferenceKeys.updateFlagKey, false);
                updatesNoticeText.setVisibility(View.VISIBLE);
                // The badge never shows more than three digits: a count of 1500 is shown as 999.
                if (updateCount > 999) {
                    updatesNoticeText.setText("999");
                } else {
                    updatesNoticeText.setText(updateCount + "");
                }
            } else {
                if (!isRead) {
                    updatesNoticeText.setVisibility(View.VISIBLE);
                    if (noticeNum > 999) {
                        updatesNoticeText.setText("999");
                    } else {
                        updatesNoticeText.setText(noticeNum + "");
                    }
                } else {
                    // INVISIBLE keeps the badge's space in the layout, so the icons do not move
                    // when it hides.
                    updatesNoticeText.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            updatesNoticeText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the pager's resources after the base activity's own teardown.
        viewPageLayout.release();
    }

    private void initTitleEvent() {
        mangaUpdatesIcon.setOnClickListener(mainClickListener);
        mangaPopularIcon.setOnClickListener(mainClickListener);
        mangaGenresIcon.setOnClickListener(mainClickListener);
        originalIcon.setOnClickListener(mainClickListener);
        networkRefreshButton.setOnClickListener(mainClickListener);
    }

    /**
     * The tag carries the section index (0 to 2), so one shared listener can tell which section's
     * full list to open.
     */
    private void setUpShowAllTextViewListener(TextView tv, int position) {
        tv.setTag(position);
        tv.setOnClickListener(showAllClickListener);
    }

    // two parts: itemTitle & showDetail
    private void initContent() {
        List<JsonTO> advertList = getAdvertList();
        for (int i = 0; i < sectionKeys.length; i++) {
            String key = sectionKeys[i];
            View v = inflater.inflate(R.layout.main_content_item, contentLayout, false);
            TextView tv_title = (TextView) v.findViewById(R.id.itemTitleTX);
            TextView tv_show_all = (TextView) v.findViewById(R.id.showAll);
            setUpShowAllTextViewListener(tv_show_all, i);
            tv_title.setText(key);
            tv_title.setTag(i);
            tv_title.setOnClickListener(showAllClickListener);
            JsonTO json = jsonCache.get(key);
            if (json != null) {
                if (i == 1) {
                    updateTime = json.getUpdateTime();
                    // The updateManga section's views field must hold an integer; if it does not,
                    // parseInt throws and the callers' catch blocks show the failure.
                    updateCount = Integer.parseInt(json.getViews());
                }
                LinearLayout contentItemLayouts = (LinearLayout) v.findViewById(R.id.displayImageItem);
                List<JsonTO> childJsonTO = json.getChild();
                int itemCount = childJsonTO.size();
                // at most 15 items plus one "more" entry at the end
                if (itemCount > 15) {
                    itemCount = 16;
                } else {
                    itemCount++;
                }
                for (int j = 0; j < itemCount; j++) {
                    View contentItem = inflater.inflate(R.layout.display_image_item, contentItemLayouts, false);
                    LinearLayout singleItemLayout = (LinearLayout) contentItem.findViewById(R.id.singleImgItem);
                    ImageView contentItemImg = (ImageView) contentItem.findViewById(R.id.singleImgItemIV);
                    TextView contentItemTitle = (TextView) contentItem.findViewById(R.id.singleImgItemTV);
                    // Every tile after the first gets the left margin, so the spacing appears only
                    // between tiles.
                    if (j != 0) {
                        LinearLayout.LayoutParams singleItemLayoutParams = (LinearLayout.LayoutParams) singleItemLayout.getLayoutParams();
                        singleItemLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.display_image_item_marginLeft);
                        singleItemLayout.setLayoutParams(singleItemLayoutParams);
                    }
                    ImageRoundingHelper.round(this, contentItemImg);
                    ViewGroup.LayoutParams contentItemTitleLayoutParams = contentItemTitle.getLayoutParams();
                    contentItemTitleLayoutParams.width = BaseActivity.screenWidth / 4;
                    contentItemTitle.setLayoutParams(contentItemTitleLayoutParams);
                    // The last tile is always the more tile, tagged with the section index like
                    // the title; the other tiles are tagged with their child JsonTO for
                    // MainJsonClickListener.
                    if (j == itemCount - 1) {
                        contentItemImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_img_book_more));
                        contentItemImg.setTag(i);
                        contentItemImg.setOnClickListener(showAllClickListener);
                        contentItemTitle.setVisibility(View.INVISIBLE);
                        contentItemLayouts.addView(contentItem);
                    } else {
                        JsonTO childJson = childJsonTO.get(j);

                        ImageHelper.getInstance().displayImageWithPlaceholders(childJson.getImageUrl(), contentItemImg,
                                R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
                        contentItemImg.setTag(childJson);
                        contentItemTitle.setText(childJson.getTitle());
                        contentItemLayouts.addView(contentItem);
                        contentItemImg.setOnClickListener(new MainJsonClickListener(this));
                    }
                }
                // Without the open-manga flag only the original section (index 2) is shown; rows 0
                // and 1 are still built and only their updateTime and updateCount are used.
                if (getIsNeedOpenManga()) {
                    contentLayout.addView(v);
                } else {
                    if (i != 0 && i != 1) {
                        contentLayout.addView(v);
                    }
                }
                // getAdvertList never returns null, so an advert block follows row 1 and row 2
                // whenever their section has data; the fill methods check the list size before
                // reading entries.
                if (i == 1 && advertList != null) {
                    View view = inflater.inflate(R.layout.advertise_first, contentLayout, false);
                    fillAdvertiseFirstUIData(advertList, view);
                    contentLayout.addView(view);
                }
                if (i == 2 && advertList != null) {
                    View view = inflater.inflate(R.layout.advertise_second, contentLayout, false);
                    fillAdvertiseSecondUIData(advertList, view);
                    contentLayout.addView(view);
                }
            }
        }

        // Only on a launch marked by the splash extra: the app checks pending downloads and asks
        // for the latest app version, whose answer comes back as sign "0".
        if (getIntent() != null) {
            boolean isSplashActivityIn = getIntent().getBooleanExtra("isSplashActivityIn", false);
            if (isSplashActivityIn) {
                CheckUpdateDownloadManga();
                new RetrieveDataService(this).request("https://api.manga.example/mangaapi/android/apk/getLatestOneByPackage?pckName=" + BaseApplication.getInstance().getPackageName(), "0");
            }
        }
    }

    /**
     * Without the open-manga flag the two slots show bundled default images. Otherwise they show
     * advert entries 0 and 1, and a slot without an entry is left empty.
     */
    private void fillAdvertiseFirstUIData(List<JsonTO> advertList, View view) {
        ImageView advertiseLeftImg = (ImageView) view.findViewById(R.id.advertiseLeftImg);
        ImageView advertiseRightImg = (ImageView) view.findViewById(R.id.advertiseRightImg);
        TextView advertiseLeftTxt = (TextView) view.findViewById(R.id.advertiseLeftTxt);
        TextView advertiseRightTxt = (TextView) view.findViewById(R.id.advertiseRightTxt);
        int borderWidth = 30;
        double py = 3.6;
        ImageRoundingHelper.round(this, advertiseLeftImg, borderWidth, py);
        ImageRoundingHelper.round(this, advertiseRightImg, borderWidth, py);
        if (!getIsNeedOpenManga()) {
            advertiseLeftImg.setImageResource(R.drawable.default_ad_01);
            advertiseRightImg.setImageResource(R.drawable.default_ad_02);
        } else {
            if (advertList.size() > 0) {
                advertInfo(advertList, advertiseLeftImg, advertiseLeftTxt, 0);
            }
            if (advertList.size() >= 2) {
                advertInfo(advertList, advertiseRightImg, advertiseRightTxt, 1);
            }
        }
    }

    /**
     * Uses advert entries 2 to 5 in the order left top, right top, left bottom, right bottom, each
     * one only when the list is long enough; the defaults apply as in the first block.
     */
    private void fillAdvertiseSecondUIData(List<JsonTO> advertList, View view) {
        ImageView advertiseLeftTopImg = (ImageView) view.findViewById(R.id.advertiseSecondLeftTopImg);
        ImageView advertiseLeftBottomImg = (ImageView) view.findViewById(R.id.advertiseSecondLeftBottomImg);
        ImageView advertiseRightTopImg = (ImageView) view.findViewById(R.id.advertiseSecondRightTopImg);
        ImageView advertiseRightBottomImg = (ImageView) view.findViewById(R.id.advertiseSecondRightBottomImg);

        TextView advertiseLeftTopTxt = (TextView) view.findViewById(R.id.advertiseSecondLeftTopTxt);
        TextView advertiseRightTopTxt = (TextView) view.findViewById(R.id.advertiseSecondRightTopTxt);
        TextView advertiseLeftBottomTxt = (TextView) view.findViewById(R.id.advertiseSecondLeftBottomTxt);
        TextView advertiseRightBottomTxt = (TextView) view.findViewById(R.id.advertiseSecondRightBottomTxt);

        double py = 3.6;
        int r = 30;
        ImageRoundingHelper.round(this, advertiseLeftTopImg, r, py);
        ImageRoundingHelper.round(this, advertiseLeftBottomImg, r, py);
        ImageRoundingHelper.round(this, advertiseRightTopImg, r, py);
        ImageRoundingHelper.round(this, advertiseRightBottomImg, r, py);
        if (!getIsNeedOpenManga()) {
            advertiseLeftTopImg.setImageResource(R.drawable.default_ad_03);
            advertiseRightTopImg.setImageResource(R.drawable.default_ad_04);
            advertiseLeftBottomImg.setImageResource(R.drawable.default_ad_05);
            advertiseRightBottomImg.setImageResource(R.drawable.default_ad_06);
        } else {
            if (advertList.size() >= 3) {
                advertInfo(advertList, advertiseLeftTopImg, advertiseLeftTopTxt, 2);
            }
            if (advertList.size() >= 4) {
                advertInfo(advertList, advertiseRightTopImg, advertiseRightTopTxt, 3);
            }
            if (advertList.size() >= 5) {
                advertInfo(advertList, advertiseLeftBottomImg, advertiseLeftBottomTxt, 4);
            }
            if (advertList.size() >= 6) {
                advertInfo(advertList, advertiseRightBottomImg, advertiseRightBottomTxt, 5);
            }
        }
    }

    /**
     * The entry's views field holds the link target; the image and the text get different listener
     * classes for the same link.
     */
    private void advertInfo(List<JsonTO> advertList, ImageView imgView, TextView txtView, int index) {
        JsonTO bol = advertList.get(index);
        txtView.setText(bol.getTitle());
        ImageHelper.getInstance().displayImageWithPlaceholders(bol.getImageUrl(), imgView,
                R.drawable.ic_img_loading_small, R.drawable.ic_img_loading_small_failed);

        String advertUrl = advertList.get(index).getViews();
        imgView.setOnClickListener(new MainLinkClickListener(this, advertUrl));
        txtView.setOnClickListener(new MainUrlClickListener(this, advertUrl));
    }

    /**
     * Copies the advert entry's children into a new list and returns an empty list, never null,
     * when there is no advert entry or it has no children.
     */
    private List<JsonTO> getAdvertList() {
        List<JsonTO> advertList = new ArrayList<JsonTO>();
        if (jsonCache.get("advert") != null && jsonCache.get("advert").getChild() != null && jsonCache.get("advert").getChild().size() > 0) {
            for (int i = 0; i < jsonCache.get("advert").getChild().size(); i++) {
                advertList.add(jsonCache.get("advert").getChild().get(i));
            }
            return advertList;
        }
        return advertList;
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onRestart() {
        // Each return to this screen closes the navigation drawer.
        super.onRestart();
        // close drawer
        closeDrawer();
    }

    /**
     * A failure after content is drawn leaves that content on screen; only an empty screen
     * switches to the network prompt.
     */
    @Override
    public void onRequestFailed(String info) {
        if (!dataLoaded) {
            networkPromptView.setVisibility(View.VISIBLE);
            mainScrollView.setVisibility(View.GONE);
            loadingIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyDataSetChanged(JsonTO jsonTO, int sign) {
        if (sign == 1) {
            try {
                // A fresh feed is always saved, but it is drawn only if nothing is on screen yet;
                // when a cached feed was already drawn, the new data shows on the next load.
                saveSourceJson(jsonTO);
                if (!dataLoaded) {
                    initMainInfo(jsonTO);
                }
                // Adverts are requested only after a home feed has arrived.
                getAdvert();
            } catch (Throwable e) {
                networkPromptView.setVisibility(View.VISIBLE);
                mainScrollView.setVisibility(View.GONE);
                loadingIcon.setVisibility(View.GONE);
            }
        }
        try {
            if (sign == 0) {
                position = jsonTO.getPosition();
                imageUrl = jsonTO.getImageUrl();
                summary = jsonTO.getSummary();
                CheckVersion();
            } else if (sign == 2) {
                // sign 3 is handled by storing the results, then setting up the advert config,
                // then updating the advert state.
                AdManager.handleAdvertResult(this, jsonTO);
            } else if (sign == 3) {
                AdManager.handleAllAdvertResult(this, jsonTO);
                AdManager.storeAllAdvertResult(this, jsonTO);
                AdManager.initAdvertConfig(this);
                AdManager.updateAdvertState(this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The "advert" list is requested as sign "2" unless already loaded; the full list is requested
     * as sign "3" only when neither "list" nor "read" is loaded.
     */
    private void getAdvert() {
        try {
            if (!AdManager.isAdvertLoaded(this, "advert")) {
                new RetrieveDataService(this).request("https://api.manga.example/mangaapi/android/advert/all", "2");
            }
            if (!AdManager.isAdvertLoaded(this, "list") && !AdManager.isAdvertLoaded(this, "read")) {
                new RetrieveDataService(this).request("https://api.manga.example/mangaapi/android/advert/allAdvert/" + LanguageHelper.getLanguage(), "3");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stores the save time under the same key that retrieveData reads for staleness, then replaces
     * the cached file by deleting it and writing the new feed.
     */
    private void saveSourceJson(JsonTO jsonTO) {
        PrefsUtils.putDefault(this, PreferenceKeys.mainCacheSystemTimeKey + "_" + BaseApplication.getInstance().getCacheKey(), System.currentTimeMillis());
        File file = FileUtil.getFile(this, "mainInfo", BaseApplication.getInstance().getCacheKey());
        FileUtil.deleteFile(file.getAbsolutePath());
        LocalStore.writeBookInfoFile(jsonTO, file);
    }

    /**
     * Maps each bigeye child onto a UserInfo: image URL through setNickname, title through
     * setAvatarUrl and views through setEmail. A null child list throws here.
     */
    private List<UserInfo> populateData(JsonTO json) {
        List<UserInfo> bigEyeItems = new ArrayList<UserInfo>();
        List<JsonTO> childs = json.getChild();
        for (JsonTO child : childs) {
            UserInfo item = new UserInfo();
            item.setNickname(child.getImageUrl());
            item.setAvatarUrl(child.getTitle());
            item.setEmail(child.getViews());
            bigEyeItems.add(item);
        }
        return bigEyeItems;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key on ACTION_DOWN goes to the two-press exit; super is not called and false is
        // returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * The first press sets the shared flag and shows the exit prompt; a second press before the
     * 2000 ms timer task runs exits the whole app through BaseApplication.
     */
    private void exitBy2Click() {
        if (!backPressedOnce) {
            backPressedOnce = true;
            ToastUtils.showLongToastRes(this, R.string.prompt_exit);
            // reset the flag after two seconds
            Timer timer = new Timer();
            timer.schedule(new ResetFlagTask(this), 2000);
        } else {
            BaseApplication.getInstance().exitApp();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen's start and stop are reported to Google Analytics, in step with the activity
        // lifecycle.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * An update check starts only when the server version is non-empty and differs from the
     * installed version name; errors are printed and otherwise ignored.
     */
    private void CheckVersion() {
        try {
            if ((!"".equals(position)) && (position != null) && (!BaseApplication.getVersionName().equals(position))) {
                versionChecker = new UpdateManager(MainActivity.this, summary, imageUrl);
                versionChecker.startFetchingSize();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up download records with status "1", "2" or "0" and shows the dialog when at least one
     * exists.
     */
    private void CheckUpdateDownloadManga() {
        downloadDao = new DownloadChapterDao(requestHelper);
        addedDownloads = downloadDao.findByStatuses("1", "2", "0");
        if (addedDownloads.size() > 0) {
            showUpdateDownloadMangaDialog();
        }
    }

    @SuppressLint("InflateParams")
    private void showUpdateDownloadMangaDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.alert_dialog, null);
        TextView alertDialogTitle = (TextView) view.findViewById(R.id.alertDialogTitle);
        TextView alertDialogcontent = (TextView) view.findViewById(R.id.alertDialogcontent);
        TextView alertDialogNo = (TextView) view.findViewById(R.id.alertDialogNo);
        TextView alertDialogYes = (TextView) view.findViewById(R.id.alertDialogYes);
        alertDialogTitle.setText(getString(R.string.downloadDialogTitle));
        alertDialogcontent.setText(getString(R.string.downloadDialogContent));
        alertDialogNo.setText(getString(R.string.dialogNegativeButton));
        alertDialogYes.setText(getString(R.string.dialogPositiveButton));
        alertDialogNo.setOnClickListener(mainClickListener);
        alertDialogYes.setOnClickListener(mainClickListener);
        updateDialog = new Dialog(this, R.style.dialog);
        updateDialog.setContentView(view);
        updateDialog.show();
        updateDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Queries at most 30 running services and compares each one's class name with the given fully
     * qualified name. An empty list gives false.
     */
    public static boolean isServiceRunning(Context mContext, String className) {

        boolean isRunning = false;

        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);

        if (!(serviceList.size() > 0)) {
            return false;
        }

        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

}
