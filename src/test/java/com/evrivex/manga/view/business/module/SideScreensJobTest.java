/*
 * Drives the side screens in Robolectric against StubServer: the about pages, the game gift detail
 * and the purchase status. The about test clicks list positions and checks that each started page
 * shows text read from the app's assets, using the helpers asset and assertLoadsAnAsset. The gift
 * test uses gift, which opens GameGiftDetailActivity for a gift id and waits until its detail is
 * visible, so later assertions read a filled screen. The purchase test waits for the status text
 * to be set before comparing it.
 */
package com.evrivex.manga.view.business.module;

import static com.evrivex.manga.view.JobTests.list;
import static com.evrivex.manga.view.JobTests.open;
import static com.evrivex.manga.view.JobTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrivex.manga.server.StubServer;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.module.aboutus.activity.AboutUsActivity;
import com.evrivex.manga.view.business.module.aboutus.activity.DisclaimerActivity;
import com.evrivex.manga.view.business.module.aboutus.activity.PostActivity;
import com.evrivex.manga.view.business.module.aboutus.activity.VesionDeclare;
import com.evrivex.manga.view.business.module.gamegift.activity.GameGiftDetailActivity;
import com.evrivex.manga.view.business.module.purchase.PurchaseActivity;
import com.evrivex.manga.view.business.util.LocalStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

/** About, game gifts and the purchase screen on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SideScreensJobTest {

    /**
     * The Robolectric application, used here for intents, strings and assets.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StubServer.ensureStarted();
    }

    @Test
    public void aboutItemsOpenTheVersionNotesThePostAndTheDisclaimerPages() throws Exception {
        // Clears the static cached publish status so the refresh below starts from nothing, not
        // from a value another test class left (CommentJobTest sets it to true).
        LocalStore.publishPassedCache = null;
        LocalStore.refreshPublishStatus(app, BaseApplication.getVersionName());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Positions 1, 2 and 3 of the about list lead to the version notes, the post and the
        // disclaimer; the view argument is null, so only the position and id are passed on.
        list(about.findViewById(R.id.about_list)).performItemClick(null, 1, 1);
        String notes = ((TextView) open(VesionDeclare.class).findViewById(R.id.tv_show)).getText().toString();
        // Both sides are trimmed so leading or trailing whitespace in the asset or the TextView
        // does not break the match.
        assertEquals(asset("html/aboutus_version_declare.txt").trim(), notes.trim());

        list(about.findViewById(R.id.about_list)).performItemClick(null, 2, 2);
        assertLoadsAnAsset(open(PostActivity.class));
        list(about.findViewById(R.id.about_list)).performItemClick(null, 3, 3);
        assertLoadsAnAsset(open(DisclaimerActivity.class));
    }

    @Test
    public void aGiftGivesACodeKeepsItOnReturnAndAnEndedGiftShowsExpired() throws Exception {
        GameGiftDetailActivity gift = gift("61");
        gift.findViewById(R.id.get_gamegift_code).performClick();
        TextView code = gift.findViewById(R.id.get_gamegift_code_info);
        waitFor(() -> code.getText().toString().startsWith("SKY-"));
        assertTrue(code.getText().toString(), code.getText().toString().startsWith("SKY-"));

        // A second activity for the same gift shows the code the first one got, so the code
        // outlives the first screen, and its button shows the already-got label.
        GameGiftDetailActivity again = gift("61");
        assertEquals(code.getText().toString(), ((TextView) again.findViewById(R.id.get_gamegift_code_info)).getText().toString());
        assertEquals(app.getString(R.string.gamegift_get_code_button_got), ((TextView) again.findViewById(R.id.get_gamegift_code)).getText().toString());

        GameGiftDetailActivity ended = gift("63");
        assertEquals(app.getString(R.string.expired), ((TextView) ended.findViewById(R.id.gamegift_detail_views)).getText().toString());
        // For an ended gift the whole get-code layout is gone, not just its button.
        assertEquals(View.GONE, ended.findViewById(R.id.get_gamegift_ll).getVisibility());
    }

    @Test
    public void thePurchaseScreenShowsNotPurchased() throws Exception {
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        TextView status = purchase.findViewById(R.id.tv_show);
        // The status is filled after setup, so an empty text means it has not arrived yet.
        waitFor(() -> status.getText().length() > 0);
        assertEquals("Not purchased", status.getText().toString());
    }

    private GameGiftDetailActivity gift(String id) throws InterruptedException {
        // The id goes in as a String under "GiftId"; the assertions show 61 as a running gift and
        // 63 as an ended one.
        Intent intent = new Intent(app, GameGiftDetailActivity.class).putExtra("GiftId", id);
        GameGiftDetailActivity gift = Robolectric.buildActivity(GameGiftDetailActivity.class, intent).setup().get();
        waitFor(() -> gift.findViewById(R.id.gamegift_detail).getVisibility() == View.VISIBLE);
        return gift;
    }

    private String asset(String name) throws Exception {
        // try-with-resources closes the stream even when reading fails; a missing asset makes open
        // throw, which fails the test.
        try (InputStream in = app.getAssets().open(name)) {
            // Reads the whole asset and decodes it as UTF-8.
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private void assertLoadsAnAsset(Activity page) throws Exception {
        // This reads the last URL given to the page's WebView, not the page's content.
        String url = shadowOf((WebView) page.findViewById(R.id.webviewContent)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/"));
        // Cutting off the prefix leaves the asset path, so reading it proves the page points at a
        // real, non-empty asset.
        assertTrue(asset(url.substring("file:///android_asset/".length())).length() > 0);
    }
}
