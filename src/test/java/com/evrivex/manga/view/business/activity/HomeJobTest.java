/*
 * Drives the app's start and home screen under Robolectric against the stub server, checking that
 * a first start passes through the source choice and a later one goes straight to MainActivity,
 * and that home sections, taps, the offline prompt, the update dialog, drawer items and the
 * publish status behave. Robolectric only records the intents of started activities, so each test
 * reads the next intent with nextStarted and builds that activity itself. Loads run in the
 * background, so tests poll a flag such as dataLoaded with waitFor before reading views. The
 * helpers at the end scan shown dialogs and change the version name the package manager reports.
 */
package com.evrivex.manga.view.business.activity;

import static com.evrivex.manga.view.JobTests.nextStarted;
import static com.evrivex.manga.view.JobTests.setConnected;
import static com.evrivex.manga.view.JobTests.texts;
import static com.evrivex.manga.view.JobTests.waitFor;
import static com.evrivex.manga.view.JobTests.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evrivex.manga.server.StubServer;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.activity.SplashActivity;
import com.evrivex.manga.view.business.common.navigation.LinkRouter;
import com.evrivex.manga.view.business.config.AppConstants;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.fanwork.activity.FanworkActivity;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;
import com.evrivex.manga.view.business.module.manga.activity.MangaActivity;
import com.evrivex.manga.view.business.module.setting.activity.MangaSourceActivity;
import com.evrivex.manga.view.business.module.setting.activity.SettingActivity;
import com.evrivex.manga.view.business.module.special.activity.SpecialActivity;
import com.evrivex.manga.view.business.util.LocalStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The start and the home screen on the server stand-in: launcher, source choice, home sections,
 * offline prompt, update check, drawer and the publish status.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    /**
     * The Robolectric application, used to build intents, read strings and reach the package
     * manager shadow.
     */
    private Application app;

    @Before
    public void setUp() {
        // Runs before every test so the server is up before any activity sends a request.
        StubServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        // the publish state is kept in statics, which outlive a test
        LocalStore.publishPassedCache = null;
        // A failed status request or a mirror flag left by an earlier test is cleared as well, so
        // it cannot carry into this one.
        LocalStore.statusRequestFailed = false;
        LocalStore.useMirrorHost = false;
    }

    @Test
    public void theStartReachesHomeWithTheServersSections() throws Exception {
        // first run: the source choice
        Activity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // On a first run the splash finishes during create and hands off to the source choice,
        // passing a flag that marks the entry as coming from the splash.
        assertTrue(splash.isFinishing());
        Intent choice = nextStarted(MangaSourceActivity.class);
        assertTrue(choice.getBooleanExtra("isSplashEnter", false));
        // setup() runs the activity through create, start and resume, so its source list begins
        // loading.
        MangaSourceActivity source = Robolectric.buildActivity(MangaSourceActivity.class, choice).setup().get();
        final ListView list = source.findViewById(R.id.manga_source_listview);
        // The adapter is only usable once the source list has arrived, so the test polls until it
        // holds at least one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertTrue(list.getAdapter().getCount() > 0);
        source.findViewById(R.id.manga_source_btn).performClick();
        nextStarted(MainActivity.class);
        assertTrue(source.isFinishing());

        // a later start goes straight home
        Robolectric.buildActivity(SplashActivity.class).create();
        Intent home = nextStarted(MainActivity.class);
        assertTrue(home.getBooleanExtra("isSplashActivityIn", false));
        // setUp cleared the publish status to null, so waiting for it to become TRUE ensures
        // MainActivity is built with the status already known.
        waitFor(() -> Boolean.TRUE.equals(LocalStore.publishPassedCache));
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // The section checks below read views that are only filled once MainActivity has set
        // dataLoaded.
        waitFor(() -> main.dataLoaded);

        // texts gathers every string shown under the scroll view. Of the home_title array, entries
        // 0, 1 and 3 must appear and the rest are not asserted. The list passed as the message
        // shows what was found when an assertion fails.
        List<String> texts = texts(main.findViewById(R.id.mainContentScrollView));
        String[] titles = main.getResources().getStringArray(R.array.home_title);
        assertTrue(texts.toString(), texts.contains(titles[0]) && texts.contains(titles[3]) && texts.contains(titles[1]));
        assertTrue(texts.toString(), texts.contains("Sea of Lanterns"));
        assertTrue(texts.toString(), texts.contains("Stardust Courier"));
        assertTrue(texts.toString(), texts.contains("Read the Winter Festival"));

        // a tile opens its book, an advert its link
        View tile = (View) withText(main.findViewById(R.id.mainContentLayout), "Sea of Lanterns").getParent();
        tile.findViewById(R.id.singleImgItemIV).performClick();
        Intent detail = nextStarted(DetailActivity.class);
        // The default of 0 would mean the book id extra was never put, while 1 is the id the
        // server's data gives this title.
        assertEquals(1L, detail.getLongExtra(ExtraKeys.bookIdKey, 0));
        main.findViewById(R.id.advertiseLeftImg).performClick();
        Intent special = nextStarted(SpecialActivity.class);
        // Only the path's end is compared, so the host part of the link can differ.
        assertTrue(special.getStringExtra(AppConstants.allContentsKey).endsWith("/special/allContents/51"));
    }

    @Test
    public void offlineTheNetworkPromptShowsAndRetryLoads() throws Exception {
        // With no network, MainActivity shows the prompt instead of the content scroll view.
        setConnected(false);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, offline.networkPromptView.getVisibility());
        assertEquals(View.GONE, offline.mainScrollView.getVisibility());

        setConnected(true);
        // Retry starts a fresh MainActivity instead of reloading in place, so the new instance is
        // built from the captured intent.
        offline.findViewById(R.id.default_network_prompt_refresh_btn).performClick();
        Intent again = nextStarted(MainActivity.class);
        final MainActivity online = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        waitFor(() -> online.dataLoaded);
        assertEquals(View.GONE, online.networkPromptView.getVisibility());
        assertEquals(View.VISIBLE, online.mainScrollView.getVisibility());
        assertTrue(texts(online.mainScrollView).contains("Stardust Courier"));
    }

    @Test
    public void theUpdateCheckOffersAnUpdateOnlyForANewerVersion() throws Exception {
        // Both launches in this test carry the flag the splash sets, just as a start from the
        // splash would.
        Intent fromSplash = new Intent(app, MainActivity.class).putExtra("isSplashActivityIn", true);
        // the stand-in's latest version is the installed one
        final MainActivity same = Robolectric.buildActivity(MainActivity.class, fromSplash).setup().get();
        waitFor(() -> same.dataLoaded);
        // The condition never holds, so waitFor runs to its limit and gives the update check time
        // to answer before the dialog's absence is asserted.
        waitFor(() -> false);
        assertFalse(updateDialogShown());

        // With an installed version older than the server's latest, the dialog should appear and
        // show the release notes.
        setVersionName("0.9");
        Robolectric.buildActivity(MainActivity.class, fromSplash).setup();
        waitFor(this::updateDialogShown);
        assertTrue(updateDialogShown());
        String texts = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
        assertTrue(texts, texts.contains("Bug fixes and faster loading."));
    }

    @Test
    public void aDrawerItemOpensItsScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer menu is opened first, as a user would, before an item in it is picked.
        main.findViewById(R.id.popUpMenu).performClick();
        main.findViewById(R.id.popUpMangaTubeMangaSetting).performClick();
        Intent setting = nextStarted(SettingActivity.class);
        // resolveActivity shows the intent matches an activity declared in the manifest, not only
        // that some intent was started.
        assertNotNull(app.getPackageManager().resolveActivity(setting, 0));

        // rate: the market page of this app, through a chooser
        main.findViewById(R.id.popUpMangaTubeRateReview).performClick();
        // The intent is read straight from the shadow because the expected target is a chooser,
        // not a named activity class.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent market = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
    }

    @Test
    public void thePublishStatusHidesTheMangaEntriesForAnUnpublishedVersion() throws Exception {
        // The version name and the status refresh use the same version, so MainActivity builds its
        // drawer and search entry from a status that matches the installed version.
        setVersionName("0.9");
        LocalStore.refreshPublishStatus(app, "0.9");
        MainActivity unpublished = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, unpublished.findViewById(R.id.popUpMenuGeneralManga).getVisibility());
        assertEquals(View.GONE, unpublished.findViewById(R.id.popUpMenuGeneralCommunity).getVisibility());
        assertEquals(View.GONE, unpublished.findViewById(R.id.showSearch).getVisibility());

        setVersionName("1.0");
        LocalStore.refreshPublishStatus(app, "1.0");
        MainActivity published = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, published.findViewById(R.id.popUpMenuGeneralManga).getVisibility());
        assertEquals(View.VISIBLE, published.findViewById(R.id.popUpMenuGeneralCommunity).getVisibility());
        assertEquals(View.VISIBLE, published.findViewById(R.id.showSearch).getVisibility());
    }

    @Test
    public void theHomeShortcutsOpenTheirScreens() throws Exception {
        // the genres icon opens the manga screen on its genres tab
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.manga_genres_Tx).performClick();
        Intent genres = nextStarted(MangaActivity.class);
        MangaActivity manga = Robolectric.buildActivity(MangaActivity.class, genres).setup().get();
        assertTrue(((RadioButton) manga.findViewById(R.id.mangaTopMenugenres)).isChecked());

        // the fan-work section's link opens the fan works
        LinkRouter.openLink("http://b.api.example/mangaapi/android/fanwork/allFanwork/1", main);
        nextStarted(FanworkActivity.class);
    }

    /**
     * Only a dialog that is still showing and contains the software_update title counts, so a
     * dismissed or unrelated dialog from this test does not.
     */
    private boolean updateDialogShown() {
        String title = app.getString(R.string.software_update);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(title)) {
                return true;
            }
        }
        return false;
    }

    private void setVersionName(String versionName) {
        // Changes the package info Robolectric returns, so any later read of the app's version
        // name in this test gets the new value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }
}
