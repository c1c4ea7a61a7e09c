/*
 * Robolectric tests for settings, each acting through the settings screens and then checking the
 * effect elsewhere. A language change must restart the app from the splash screen and change what
 * the server returns to later requests. Picking another manga source must change the home screen's
 * content. Each toggle is flipped and read back from a fresh settings screen.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import static com.evrivex.manga.view.JobTests.list;
import static com.evrivex.manga.view.JobTests.nextStarted;
import static com.evrivex.manga.view.JobTests.open;
import static com.evrivex.manga.view.JobTests.rows;
import static com.evrivex.manga.view.JobTests.tapRow;
import static com.evrivex.manga.view.JobTests.texts;
import static com.evrivex.manga.view.JobTests.titles;
import static com.evrivex.manga.view.JobTests.touch;
import static com.evrivex.manga.view.JobTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.evrivex.manga.server.StubServer;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.activity.SplashActivity;
import com.evrivex.manga.view.business.activity.MainActivity;
import com.evrivex.manga.view.business.module.special.activity.SpecialListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Settings: the language, the manga source and the toggles. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Before
    public void setUp() {
        StubServer.ensureStarted();
    }

    @Test
    public void aLanguageChangeCarriesTheLanguageIntoRequests() throws Exception {
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // a finger on the Spanish row: its radio button passes the touch to the list
        touch(list(language.findViewById(R.id.languageListView)).getChildAt(1));
        // The restart intent must carry the clear-top flag so activities above the splash screen
        // are removed.
        Intent restart = nextStarted(SplashActivity.class);
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // the Spanish list of events leaves out the one shown in English only
        SpecialListActivity specials = Robolectric.buildActivity(SpecialListActivity.class).setup().get();
        // The event list loads asynchronously; rows are read only once some exist.
        waitFor(() -> !rows(specials.findViewById(R.id.specialLV)).isEmpty());
        List<String> events = titles(rows(specials.findViewById(R.id.specialLV)));
        assertTrue(events.toString(), events.contains("Winter Reading Festival") && !events.contains("Indie Spotlight"));
    }

    @Test
    public void aMangaSourceChangeLoadsThatSourcesHome() throws Exception {
        MangaSourceActivity source = Robolectric.buildActivity(MangaSourceActivity.class).setup().get();
        // Sources arrive asynchronously; the row tap needs this map filled before the matching row
        // can be found.
        waitFor(() -> source.sourcesByCategory != null);
        tapRow(source.findViewById(R.id.manga_source_listview), "Manga Here");
        // The home screen opened after the choice must show the Manga Here book and not the
        // default source's.
        MainActivity home = open(MainActivity.class);
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("Dragon Post Office"));
        List<String> shown = texts(home.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Dragon Post Office") && !shown.contains("Sea of Lanterns"));
    }

    @Test
    public void theTogglesPersist() throws Exception {
        int[] toggles = {R.id.settingModeNightCheck, R.id.settingNotificationCheck, R.id.settingNavigationBarCheck, R.id.settingDanmuCheck};
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The starting state of each box is recorded, so the test does not depend on defaults.
        boolean[] before = new boolean[toggles.length];
        for (int i = 0; i < toggles.length; i++) {
            before[i] = ((CheckBox) settings.findViewById(toggles[i])).isChecked();
            settings.findViewById(toggles[i]).performClick();
        }
        // A fresh screen reads the stored values, so each box must now be the opposite of its
        // starting state.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int i = 0; i < toggles.length; i++) {
            // The failure message is the checkbox's resource name, which identifies which toggle
            // did not persist.
            assertEquals(again.getResources().getResourceEntryName(toggles[i]), !before[i], ((CheckBox) again.findViewById(toggles[i])).isChecked());
        }
    }
}
