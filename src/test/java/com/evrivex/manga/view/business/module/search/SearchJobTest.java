/*
 * Robolectric tests for search results, a single search from the search box, a category's sort
 * popup and paging, and the terms of service screen. search and category open their activities
 * with the extras they need and wait until the first content has arrived. pullUp fakes finger
 * drags on a pull-to-refresh list until it starts loading, and titles reads the JsonTO titles out
 * of a list adapter. Assertions go through view texts or Robolectric's record of started
 * activities, popups and toasts.
 */
package com.evrivex.manga.view.business.module.search;

import static com.evrivex.manga.view.JobTests.texts;
import static com.evrivex.manga.view.JobTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrivex.manga.server.StubServer;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.manga.activity.CategoriesDetailActivity;
import com.evrivex.manga.view.business.module.original.OriginalActivity;
import com.evrivex.manga.view.business.module.search.activity.SearchActivity;
import com.evrivex.manga.view.business.module.search.activity.SearchResultActivity;
import com.evrivex.manga.view.business.module.setting.activity.TermsOfServiceActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Search, the category list's sort and pages and the terms of service,
 * on the server stand-in (Manga Panda, the default source).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    /**
     * Set before each test; used to build intents and to read Robolectric's record of started
     * activities and popups.
     */
    private Application app;

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void noMatchOffersTheOtherSourcesAndTheLinkListsTheirs() throws Exception {
        // "Dragon" finds nothing on the default source, so the empty-result text must carry
        // exactly one clickable link.
        SearchResultActivity result = search("Dragon");
        TextView empty = result.findViewById(R.id.noSearchResultTX);
        ClickableSpan[] links = ((Spanned) empty.getText()).getSpans(0, empty.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // Calls the link's handler directly with its TextView, as a tap on the link would.
        links[0].onClick(empty);
        // After the link, results from the other sources appear, including "Dragon Post Office"
        // under a "Search on Manga Here" heading.
        waitFor(() -> texts(result.getWindow().getDecorView()).contains("Dragon Post Office"));
        assertTrue(texts(result.getWindow().getDecorView()).contains("Search on Manga Here"));
    }

    @Test
    public void aSearchFromTheOriginalsOpensOnTheOriginalsTab() throws Exception {
        // The originals screen is opened first; the search that follows must then open with the
        // originals tab selected.
        Robolectric.buildActivity(OriginalActivity.class).setup();
        SearchResultActivity result = search("Stardust");
        assertTrue(((RadioButton) result.findViewById(R.id.searchResultOriginal)).isChecked());
        assertTrue(texts(result.getWindow().getDecorView()).contains("Stardust Courier"));
    }

    @Test
    public void oneEnterStartsOneSearch() {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = screen.findViewById(R.id.searchInputET);
        // A full key press on an empty box sends down and up; the box must stay empty afterwards.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("", input.getText().toString());
        input.setText("Lanterns");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The record of started activities is a queue: exactly one entry may be in it after both
        // presses, so the empty press started nothing and the down and up of one Enter started
        // only one search.
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theSortPopupLabelsItsChoices() throws Exception {
        // The category list must finish its first page before the sort button is tapped.
        CategoriesDetailActivity list = category("Action");
        list.findViewById(R.id.show_categories_sort).performClick();
        // Reads every text in the most recent popup, which the sort button should have opened.
        List<String> choices = texts(shadowOf(app).getLatestPopupWindow().getContentView());
        assertTrue(choices.toString(), choices.contains("Most popular") && choices.contains("Newest") && choices.contains("Completed"));
    }

    @Test
    public void aCategoryLoadsItsSecondPageThenSaysEndOfList() throws Exception {
        CategoriesDetailActivity list = category("Action");
        PullToRefreshListView pull = list.findViewById(R.id.categoriesDetailContent);
        // The first pull past the end loads page two, which contains "Comet Boxer".
        pullUp(pull);
        waitFor(() -> titles(pull.getRefreshableView().getAdapter()).contains("Comet Boxer"));
        assertTrue(titles(pull.getRefreshableView().getAdapter()).contains("Comet Boxer"));
        pullUp(pull);
        // The second pull finds no further page, and the toast's own text view must say "End of
        // list".
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("End of list", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textToast)).getText().toString());
    }

    @Test
    public void theTermsOfServiceShowTheirText() {
        // Built in one step and checked at once, with no waiting, because the test expects the
        // text to be present as soon as setup finishes.
        TermsOfServiceActivity terms = Robolectric.buildActivity(TermsOfServiceActivity.class).setup().get();
        assertTrue(((TextView) terms.findViewById(R.id.tv_show)).getText().toString().contains("Your account"));
    }

    private SearchResultActivity search(String keyword) throws Exception {
        // The keyword travels to the result screen as the search-criteria extra.
        Intent intent = new Intent(app, SearchResultActivity.class).putExtra(ExtraKeys.inputCriteriaKey, keyword);
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // Results are shown by a fragment placed in this container; waiting for it means the
        // search has been answered.
        waitFor(() -> result.getSupportFragmentManager().findFragmentById(R.id.searchResultContent) != null);
        return result;
    }

    private CategoriesDetailActivity category(String name) throws Exception {
        // The category name is passed as both title and name, together with the default mode.
        Intent intent = new Intent(app, CategoriesDetailActivity.class).putExtra(ExtraKeys.titleKey, name)
                .putExtra(ExtraKeys.nameKey, name).putExtra(ExtraKeys.categoryKey, ExtraKeys.defaultMode);
        CategoriesDetailActivity list = Robolectric.buildActivity(CategoriesDetailActivity.class, intent).setup().get();
        // "Sea of Lanterns" is on the first page, so seeing it means the list has loaded.
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("Sea of Lanterns"));
        return list;
    }

    /** A finger's drags upwards until one pulls past the end of the list. */
    private static void pullUp(PullToRefreshListView pull) {
        float x = pull.getWidth() / 2f, y = pull.getHeight() * 0.9f;
        // Up to ten separate drags are tried, stopping as soon as the list reports that it is
        // refreshing.
        for (int drag = 0; drag < 10 && !pull.isRefreshing(); drag++) {
            long t = SystemClock.uptimeMillis();
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                // Each drag starts at 90% of the height and moves up 30 pixels per step, reaching
                // 300 pixels above the start, where the release also lands.
                pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
            }
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y - 300, 0));
            // Advancing the main looper by 500 ms lets the queued work for this drag run before
            // isRefreshing is checked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private static List<String> titles(ListAdapter adapter) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows that are not JsonTO items are skipped, so the list holds only book titles.
            if (adapter.getItem(i) instanceof JsonTO) {
                titles.add(((JsonTO) adapter.getItem(i)).getTitle());
            }
        }
        return titles;
    }
}
