package com.evrivex.manga.view.business.base.app;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.evrivex.manga.view.business.config.AppConstants;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.business.util.StorageVolumes;
import com.evrivex.manga.view.dataanalyse.MessageAgent;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.notification.NotificationManager2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: start-up work, the chosen manga source and the storage paths.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    /**
     * Every activity that registered itself, so exitApp can close them all.
     */
    private final List<Activity> activities = new ArrayList<Activity>();

    private Tracker tracker;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // ImageHelper and the other image screens use the shared loader, so it is set up first.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        MessageAgent.reportInstall(this);
        NotificationManager2.getInstance().startPolling(this);
        UserManager.refreshUserStatus(this);
    }

    /**
     * The version name from the manifest, or "" if it can't be read.
     */
    public static String getVersionName() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The keyword of the manga source the user picked, "mangapanda" until one is picked.
     */
    public String getSiteName() {
        return (String) PrefsUtils.getPref(this, PreferenceKeys.mangaSourcePrefs,
                PreferenceKeys.mangaSourceCheckedSourceKey, "mangapanda");
    }

    /**
     * The source as a URL segment (and preference prefix), e.g. "/mangapanda".
     */
    public String getMangaPath() {
        return "/" + getSiteName();
    }

    /**
     * Names the cached home page: it differs per source and per language.
     */
    public String getCacheKey() {
        return getSiteName() + "_" + LanguageHelper.getLanguage(this);
    }

    /**
     * The cache root (bullet comments, comments, community, page cache): the external cache when
     * the card is mounted, else the internal one.
     */
    public String getValidatedPath() {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = getExternalCacheDir();
        }
        if (dir == null) {
            dir = getCacheDir();
        }
        return dir.getPath();
    }

    /**
     * The first storage volume the settings offer (so the download worker accepts it), else the
     * root of the external storage.
     */
    public String getDefaultPath() {
        List<String> volumes = new StorageVolumes(this).getStorageDirectories();
        return volumes.isEmpty() ? Environment.getExternalStorageDirectory().getPath() : volumes.get(0);
    }

    /**
     * The storage the user chose in the settings for downloads, else the default path.
     */
    public String getStoredValue() {
        String path = (String) PrefsUtils.getDefault(this, AppConstants.currentStorageKey, "");
        if (TextUtils.isEmpty(path)) {
            return getDefaultPath();
        }
        return path;
    }

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
        }
        return tracker;
    }

    /**
     * Keeps the activity for exitApp; screens destroyed since the last call are let go.
     */
    public void registerActivity(Activity activity) {
        activities.removeIf(Activity::isDestroyed);
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Closes every registered activity.
     */
    public void exitApp() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
