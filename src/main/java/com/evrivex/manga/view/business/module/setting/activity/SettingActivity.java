/*
 * Builds the settings screen. It binds the account, language, manga source and storage rows and
 * four check boxes, fills them from saved preferences, and routes clicks and check changes to
 * SettingClickListener and SettingCheckListener. onCreate binds views first, then lists the
 * mounted storage volumes and checks the saved storage path against them. It also saves the volume
 * set that the storage popup's item listener receives. onResume refreshes the account row each
 * time the screen returns. A login result or a pending sync flag starts a favourites sync behind a
 * non-cancelable dialog.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.common.database.MangaDatabaseHelper;
import com.evrivex.manga.view.business.config.AppConstants;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.module.manga.chapterhistory.ReadBookChapterDao;
import com.evrivex.manga.view.business.module.setting.dialog.SyncFavouritesDialog;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.business.util.StorageUtils;
import com.evrivex.manga.view.business.util.StorageVolumes;
import com.evrivex.manga.view.custom.RoundImageView;
import com.evrivex.manga.view.usertools.account.FavoritesManager;
import com.evrivex.manga.view.usertools.account.ReadRecordSync;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.evrivex.manga.view.usertools.danmu.manager.DanmuManager;
import com.evrivex.manga.view.usertools.sync.FavoriteSyncer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SettingActivity extends BaseActivity{

    private TextView accountText;
    private TextView accountShowText;
    private RoundImageView accountAvatar;
    private TextView languageText;
    private TextView languageShowText;
    private TextView mangaSourceText;
    private TextView mangaSourceShowText;
    private TextView storageText;
    private TextView storageShowText;
    private View mangaSourceDivider;
    /**
     * Package-private, unlike most view fields here, so other classes in this package can reach
     * it.
     */
    View storageDivider;
    private CheckBox danmuCheck;
    private CheckBox notificationCheck;
    private CheckBox modeNightCheck;
    private CheckBox navigationBarCheck;
    /**
     * Package-private so classes in this package can show or dismiss it; it is created in
     * initStorageChangePopWindow.
     */
    PopupWindow storagePopup;
    /**
     * The saved storage root, or empty when none is stored. It is replaced by the application
     * default when it is no longer among the mounted volumes.
     */
    private String storagePath;
    private String[] languageOptions;
    /**
     * Popup labels built in onCreate, one for each entry of storages and in the same order, so row
     * i of the popup matches storages.get(i).
     */
    private String[] storageOptions;
    private StorageVolumes storageHelper;
    /**
     * Mounted storage directories reported by StorageVolumes. When this is null, no labels are
     * built and no volume set is saved.
     */
    List<String> storages;

    /**
     * Created during field initialisation, before onCreate, so that initParams can attach it to
     * all four check boxes.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new SettingCheckListener(this);
    private View.OnClickListener clickListener = new SettingClickListener(this);

    /**
     * Recomputed from the current user in onResume each time the screen shows.
     */
    boolean loggedIn;//是否已经登录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because every view field used below, such as languageShowText, is
        // assigned there.
        initParams();
        // 设置ActionBar
        prepareActionBar();
        storageHelper = new StorageVolumes(this);
        storages = storageHelper.getStorageDirectories();
        languageOptions = getResources().getStringArray(R.array.language_sort_options);
        // The saved index is used directly as a position in language_sort_options, so it must lie
        // within that array.
        int languageIndex = (int) PrefsUtils.getDefault(this, PreferenceKeys.languageKey, -1);
        languageShowText.setText(languageOptions[languageIndex]);
        mangaSourceShowText.setText(LanguageHelper.getLanguageName(BaseApplication.getInstance().getSiteName()));
        storagePath = (String) PrefsUtils.getDefault(this, AppConstants.currentStorageKey, "");
        // An empty saved path skips both the check and the label. A path missing from the current
        // volumes falls back to the default path, which is saved so later reads agree.
        if (!TextUtils.isEmpty(storagePath)){
            if (!StorageUtils.isAccessible(storagePath, storages)){
                storagePath = BaseApplication.getInstance().getDefaultPath();
                PrefsUtils.putDefault(this, AppConstants.currentStorageKey, storagePath);
            }
            setSettingStorageText(storagePath);
        }
        // One option per mounted volume, for example "<volume>/EvriVex" followed by its free-space
        // text; the same paths are saved as a set for the popup's click handler.
        if (storages != null){
            storageOptions = new String[storages.size()];
            Set<String> sds = new HashSet<>();
            for (int i = 0; i < storages.size(); i++) {
                String path = storages.get(i);
                sds.add(path);
                storageOptions[i] = path + "/EvriVex" + storageHelper.getFreeSpaceText(path);
            }
            PrefsUtils.putStringSet(this, AppConstants.storageSavedKey, sds);
        }
        // Runs last, because the popup's adapter reads storageOptions and its item listener reads
        // the volume set saved just above.
        initStorageChangePopWindow();
    }

    private void initParams() {
        accountText = (TextView) findViewById(R.id.settingAccount);
        accountShowText = (TextView) findViewById(R.id.settingAccountShow);
        accountAvatar = (RoundImageView) findViewById(R.id.settingAccountAvatar);
        languageText = (TextView) findViewById(R.id.settingLanguage);
        languageShowText = (TextView) findViewById(R.id.settingLanguageShow);
        mangaSourceText = (TextView) findViewById(R.id.settingMangaSource);
        mangaSourceShowText = (TextView) findViewById(R.id.settingMangaSourceShow);
        storageText =  (TextView) findViewById(R.id.settingStorage);
        storageShowText = (TextView) findViewById(R.id.settingStorageShow);
        mangaSourceDivider = findViewById(R.id.settingMangaSourceDivider);
        storageDivider = findViewById(R.id.settingStorageDivider);
        danmuCheck = (CheckBox) findViewById(R.id.settingDanmuCheck);
        notificationCheck = (CheckBox) findViewById(R.id.settingNotificationCheck);
        modeNightCheck = (CheckBox) findViewById(R.id.settingModeNightCheck);
        navigationBarCheck = (CheckBox) findViewById(R.id.settingNavigationBarCheck);
        // Each check box gets its stored state before its listener is attached, so restoring the
        // state does not fire the listener.
        modeNightCheck.setChecked((boolean) PrefsUtils.getDefault(this, PreferenceKeys.modeKey, Boolean.FALSE));
        modeNightCheck.setOnCheckedChangeListener(checkedChangeListener);
        navigationBarCheck.setChecked((boolean) PrefsUtils.getDefault(this, PreferenceKeys.showNavigationBarKey, Boolean.FALSE));
        navigationBarCheck.setOnCheckedChangeListener(checkedChangeListener);
        // When the manga option is off, the source label, value and divider are all hidden, but
        // their click listeners are still attached below.
        if (!getIsNeedOpenManga()) {
            mangaSourceText.setVisibility(View.GONE);
            mangaSourceShowText.setVisibility(View.GONE);
            mangaSourceDivider.setVisibility(View.GONE);
        }
        languageText.setOnClickListener(clickListener);
        languageShowText.setOnClickListener(clickListener);
        mangaSourceText.setOnClickListener(clickListener);
        mangaSourceShowText.setOnClickListener(clickListener);
        storageText.setOnClickListener(clickListener);
        storageShowText.setOnClickListener(clickListener);
        accountText.setOnClickListener(clickListener);
        accountShowText.setOnClickListener(clickListener);
        accountAvatar.setOnClickListener(clickListener);

        // The danmu state comes from DanmuManager rather than a preference. Notifications default
        // to on, while night mode and the navigation bar default to off.
        danmuCheck.setChecked(DanmuManager.getInstance().isDanmuEnabled(getActivity()));
        danmuCheck.setOnCheckedChangeListener(checkedChangeListener);
        notificationCheck.setChecked((boolean) PrefsUtils.getDefault(this, PreferenceKeys.notificationKey,  Boolean.TRUE));
        notificationCheck.setOnCheckedChangeListener(checkedChangeListener);

        // A sync flag of 1 together with a network connection starts a favourites sync behind a
        // non-cancelable dialog. Writing 2 afterwards stops this branch from running again on
        // later visits.
        if ((int)PrefsUtils.getDefault(getActivity(), PreferenceKeys.syncLoginKey, 0) == 1 && NetworkUtil.isNetworkConnected(this)) {
            FavoriteSyncer.startSync(this);
            SyncFavouritesDialog dialog = new SyncFavouritesDialog();
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "");
            PrefsUtils.putDefault(getActivity(), PreferenceKeys.syncLoginKey, 2);
        }
    }

    private void prepareActionBar() {
        String title = getResources().getString(R.string.settingTitle);
        setupActionBarRightIcon(false, false, true, false);
        setActionTile(title);
        setDrawerLockModeUnlocked();
        setDrawerItemSelected(R.id.popUpMangaTubeMangaSetting);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_setting;
    }

    @SuppressLint("InflateParams")
    private void initStorageChangePopWindow(){
        View contentView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.setting_storage_popupwindow, null);
        ListView listView = (ListView)contentView.findViewById(R.id.setting_storage_popup_list);
        storagePopup = new PopupWindow(contentView);
        storagePopup.setFocusable(true);
        // The volume set is read back from preferences rather than passed in. If nothing is saved,
        // an empty set is used.
        Set<String> sds = PrefsUtils.getStringSet(this, AppConstants.storageSavedKey, new HashSet<String>());
        // Adapter rows are the storageOptions labels in order, so the click position indexes the
        // same volume.
        listView.setAdapter(new ArrayAdapter<>(this,R.layout.setting_storage_popupwindow_list_item,R.id.setting_storage_popupwindow_list_item_txt, storageOptions));
        listView.setOnItemClickListener(new StorageItemClickListener(this, sds));
        // Measures the list with unspecified limits so it has its natural size before the popup is
        // sized to wrap its content.
        listView.measure(0, 0);
        storagePopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);// 设置popwindow宽度
        storagePopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);// 设置popwindow高度
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);// 设置透明背景
        storagePopup.setBackgroundDrawable(dw);
        storagePopup.setOutsideTouchable(true);// 点击屏幕其他地方自动隐藏popwindow
    }

    /**
     * Uses the same label format as the popup options. For example, path "/storage/sdcard0" shows
     * "/storage/sdcard0/EvriVex" followed by its free-space text. It is package-private so
     * listeners in this package can update the row.
     */
    final void setSettingStorageText(String storagePath) {
        storageShowText.setText(storagePath + "/EvriVex" + storageHelper.getFreeSpaceText(storagePath));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes home, and returning true consumes the key so the default back behaviour does
        // not run. Other keys go to the base class.
        if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            goHome();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results go on to the switches below.
        if (resultCode != RESULT_OK) return;

        switch (resultCode) {
            case 204:
                loggedIn = false;
                break;
        }

        switch (requestCode){
            // Request 203 starts the same favourites sync and dialog as initParams and sets the
            // sync flag to 2.
            case 203:
                data.getIntExtra("type", 0);
                FavoriteSyncer.startSync(this);
                SyncFavouritesDialog dialog = new SyncFavouritesDialog();
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), "");
                PrefsUtils.putDefault(getActivity(), PreferenceKeys.syncLoginKey, 2);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume so the account row reflects a login or logout made on another
        // screen. With a user, the row shows the name and avatar; otherwise it shows the
        // logged-out text and the default avatar.
        UserInfoEntity user = UserManager.getCurrentUser(this);
        loggedIn = user != null;
        if (loggedIn) {
            accountShowText.setText(getString(R.string.account_show_login, user.getUserName()));
            UserManager.displayAvatar(this, user.getImageUrl(), accountAvatar);
        } else {
            accountShowText.setText(R.string.account_show_unLogin);
            accountAvatar.setImageResource(R.drawable.avatar);
        }
    }

    /**
     * Starts a favourites fetch and a user data fetch, in that order, each with its own callback,
     * and passes retry to the favourites callback. With retry, it also uploads the chapters
     * returned by findFavoriteLatestChapters. An exception at any step skips the remaining steps
     * and is ignored.
     */
    public void syncFavourites(boolean retry) {
        try {
            FavoritesManager.fetchFavorites(getActivity(), new SyncFavouritesCallback(this, retry));
            ReadRecordSync.fetchUserData(this, new ChildListCallback(this));
            if (retry) {
                ReadRecordSync.uploadReadRecords(this, new ReadBookChapterDao(new MangaDatabaseHelper(getApplicationContext())).findFavoriteLatestChapters());
            }
        } catch (Exception ignored) {}
    }
}
