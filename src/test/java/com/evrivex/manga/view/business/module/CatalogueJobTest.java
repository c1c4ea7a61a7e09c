/*
 * Opens the catalogue screens (fiction, originals, fan works and specials) in Robolectric against
 * StubServer and checks what their lists show and where a tap leads. Each test builds an activity
 * and waits with JobTests.waitFor until the list's rows arrive. It then reads the row titles and
 * checks their order with assertInOrder, which lets other titles sit between the expected ones.
 * Taps go through JobTests.tapRow, and the screen a tap starts is picked up with open or
 * nextStarted. setUp starts the server first because every screen asks it for data as soon as it
 * is set up.
 */
package com.evrivex.manga.view.business.module;

import static com.evrivex.manga.view.JobTests.nextStarted;
import static com.evrivex.manga.view.JobTests.open;
import static com.evrivex.manga.view.JobTests.rows;
import static com.evrivex.manga.view.JobTests.tapRow;
import static com.evrivex.manga.view.JobTests.titles;
import static com.evrivex.manga.view.JobTests.texts;
import static com.evrivex.manga.view.JobTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.evrivex.manga.server.StubServer;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.fanwork.activity.FanworkActivity;
import com.evrivex.manga.view.business.module.fanwork.activity.FanworkDetailActivity;
import com.evrivex.manga.view.business.module.fiction.activity.FictionActivity;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;
import com.evrivex.manga.view.business.module.original.OriginalActivity;
import com.evrivex.manga.view.business.module.special.activity.SpecialActivity;
import com.evrivex.manga.view.business.module.special.activity.SpecialListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Fiction, originals, fan works and specials on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueJobTest {

    @Before
    public void setUp() {
        // Runs before each test, since every screen here loads its content from this server the
        // moment it is set up.
        StubServer.ensureStarted();
    }

    @Test
    public void fictionListsItsBooksNewestFirst() throws Exception {
        FictionActivity fiction = Robolectric.buildActivity(FictionActivity.class).setup().get();
        // Rows come in from background requests, so reading titles before this wait would see an
        // empty list.
        waitFor(() -> !rows(fiction.findViewById(R.id.fictionContentLV)).isEmpty());
        List<String> titles = titles(rows(fiction.findViewById(R.id.fictionContentLV)));
        assertInOrder(titles, "The Clockmaker's Apprentice", "Night Train North", "Letters to the Lake");
        // The related-tags text is searched for anywhere in the window's view tree, not in one
        // given view.
        assertTrue(texts(fiction.getWindow().getDecorView()).contains("Related: clock,apprentice,time"));
    }

    @Test
    public void originalsListAllNewestFirstAndTheRecommendedByViews() throws Exception {
        OriginalActivity original = Robolectric.buildActivity(OriginalActivity.class).setup().get();
        waitFor(() -> !rows(original.findViewById(R.id.originalContent)).isEmpty());
        assertInOrder(titles(rows(original.findViewById(R.id.originalContent))),
                "Stardust Courier", "Pixel Hearts", "Little Lighthouse", "Forest Signals");

        original.findViewById(R.id.originalTopMenuRecommended).performClick();
        // The newest-first list holds "Pixel Hearts" and the recommended one does not, so its
        // absence shows the list was swapped; only after that does the next wait for rows mean the
        // recommended rows have arrived.
        waitFor(() -> titles(rows(original.findViewById(R.id.originalContent))).indexOf("Pixel Hearts") == -1);
        waitFor(() -> !rows(original.findViewById(R.id.originalContent)).isEmpty());
        List<String> recommended = titles(rows(original.findViewById(R.id.originalContent)));
        assertInOrder(recommended, "Stardust Courier", "Little Lighthouse");
        // Both titles are left out of the recommended list; the whole list is the failure message,
        // so a break shows what was there.
        assertFalse(recommended.toString(), recommended.contains("Pixel Hearts") || recommended.contains("Forest Signals"));
    }

    @Test
    public void aFanWorkOpensFromTheListWithItsTitleAndText() throws Exception {
        FanworkActivity fanworks = Robolectric.buildActivity(FanworkActivity.class).setup().get();
        waitFor(() -> !rows(fanworks.findViewById(R.id.fanworkLV)).isEmpty());
        assertInOrder(titles(rows(fanworks.findViewById(R.id.fanworkLV))),
                "Lantern Fleet fan poster", "Iron Garden in spring", "Cafe regulars sketch");

        tapRow(fanworks.findViewById(R.id.fanworkLV), "Iron Garden in spring");
        FanworkDetailActivity detail = open(FanworkDetailActivity.class);
        WebView page = detail.findViewById(R.id.fanworkDetailContent);
        // The detail fills its WebView through loadDataWithBaseURL once the work's data arrives,
        // so a non-null last load marks that point.
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Iron Garden in spring") && html.contains("The garden robot surrounded by spring flowers."));

        // the refresh icon loads it again, with its one picture listed once
        View content = detail.findViewById(R.id.fanworkDetailMainPage);
        detail.findViewById(R.id.showRefreshIcon).performClick();
        // The picture list is counted only after the main page is visible again, which is when the
        // refreshed load has ended.
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        assertEquals(1, ((ListView) detail.findViewById(R.id.fanworkDetailImgList)).getAdapter().getCount());
    }

    @Test
    public void aSpecialEventListsItsBooksAndOpensThem() throws Exception {
        SpecialListActivity specials = Robolectric.buildActivity(SpecialListActivity.class).setup().get();
        waitFor(() -> !rows(specials.findViewById(R.id.specialLV)).isEmpty());
        tapRow(specials.findViewById(R.id.specialLV), "Winter Reading Festival");
        SpecialActivity event = open(SpecialActivity.class);
        waitFor(() -> !rows(event.findViewById(R.id.specialContentLV)).isEmpty());
        assertInOrder(titles(rows(event.findViewById(R.id.specialContentLV))),
                "Winter Signal", "Iron Garden", "The Clockmaker's Apprentice");

        tapRow(event.findViewById(R.id.specialContentLV), "Iron Garden");
        // A missing book id extra would read as the default 0 and fail against 2.
        assertEquals(2L, nextStarted(DetailActivity.class).getLongExtra(ExtraKeys.bookIdKey, 0));

        // a tap on the slide header above the books opens none of them
        ListView books = event.findViewById(R.id.specialContentLV);
        // Position 0 is the slide header, not a book; 0 is also passed as the row id.
        books.performItemClick(books.getChildAt(0), 0, 0);
        assertNull(shadowOf(event).getNextStartedActivity());
    }

    /** The titles hold the expected ones in this order (others may come between). */
    private static void assertInOrder(List<String> titles, String... expected) {
        // Starts at -1 so the first expected title may sit at index 0; a title missing from the
        // list gives indexOf -1, which is not above -1, so it fails too. For titles [A, X, B],
        // expecting A then B passes (0 > -1, then 2 > 0), while expecting B then A fails (0 is not
        // above 2).
        int at = -1;
        for (String title : expected) {
            assertTrue(titles.toString(), titles.indexOf(title) > at);
            // indexOf gives the first occurrence, so a repeated title is compared at its first
            // place.
            at = titles.indexOf(title);
        }
    }
}
