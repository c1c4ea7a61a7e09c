/*
 * Checks the manga screens against StubServer under Robolectric: the tabs of MangaActivity, a
 * category's CategoriesDetailActivity list and sorts, and a book's DetailActivity with its
 * favourite buttons and chapter list. Rows are read through the JobTests helpers, and orders are
 * checked by assertDescending with a key: views for the popular and hot lists, and the digits of
 * the update time for the newest lists. One test ages the stored fetch times and the cache files
 * of two tabs to show that each tab decides on a refresh by its own timestamp. Screens the app
 * starts are checked through the intents taken by nextStarted.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import static com.evrivex.manga.view.JobTests.nextStarted;
import static com.evrivex.manga.view.JobTests.rows;
import static com.evrivex.manga.view.JobTests.tapRow;
import static com.evrivex.manga.view.JobTests.texts;
import static com.evrivex.manga.view.JobTests.titles;
import static com.evrivex.manga.view.JobTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.server.StubServer;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.JobTests;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.cache.keys.CacheKeys;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.function.ToLongFunction;

/** The manga tabs, a category's list, a book's detail, favourites and chapters on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MangaJobTest {

    @Before
    public void setUp() {
        // Every screen here loads its lists from StubServer, so it is made ready first.
        StubServer.ensureStarted();
    }

    @Test
    public void theTabsShowUpdatesNewestFirstPopularByViewsAndGenres() throws Exception {
        // The updates tab is shown first, and its rows must come newest first by updated().
        MangaActivity manga = Robolectric.buildActivity(MangaActivity.class).setup().get();
        waitFor(() -> !rows(manga.findViewById(R.id.plaList)).isEmpty());
        assertDescending(rows(manga.findViewById(R.id.plaList)), MangaJobTest::updated);

        manga.findViewById(R.id.mangaTopMenuPopular).performClick();
        waitFor(() -> !rows(manga.findViewById(R.id.mangaPopLV)).isEmpty());
        assertDescending(rows(manga.findViewById(R.id.mangaPopLV)), book -> Long.parseLong(book.getViews()));

        manga.findViewById(R.id.mangaTopMenugenres).performClick();
        waitFor(() -> !rows(manga.findViewById(R.id.mangaCategoriesGV)).isEmpty());
        tapRow(manga.findViewById(R.id.mangaCategoriesGV), "Action");
        // Tapping the Action genre must start CategoriesDetailActivity with "Action" as its title
        // extra.
        assertEquals("Action", nextStarted(CategoriesDetailActivity.class).getStringExtra(ExtraKeys.titleKey));
    }

    @Test
    public void aTabsListCachedDaysAgoIsRefreshedThoughAnotherTabWasFetchedJustNow() throws Exception {
        MangaActivity manga = Robolectric.buildActivity(MangaActivity.class).setup().get();
        waitFor(() -> !rows(manga.findViewById(R.id.plaList)).isEmpty());
        manga.findViewById(R.id.mangaTopMenuPopular).performClick();
        waitFor(() -> !rows(manga.findViewById(R.id.mangaPopLV)).isEmpty());

        // Both lists were fetched two days ago; then the updates tab is shown and refreshed.
        long twoDaysAgo = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        // Each preference key with the spCacheSystemTimeKey prefix holds a fetch time, and all of
        // them are moved back two days.
        for (String key : manga.getSharedPreferences("evrivex_share_date", 0).getAll().keySet()) {
            if (key.startsWith(PreferenceKeys.spCacheSystemTimeKey)) {
                PrefsUtils.putDefault(manga, key, twoDaysAgo);
            }
        }
        File updates = cacheFile(manga, CacheKeys.MANGA_BIG_EYE);
        File popular = cacheFile(manga, CacheKeys.MANGA_POP);
        // setLastModified returns false when it cannot set the time, so this assert makes sure
        // both files were really aged.
        assertTrue(updates.setLastModified(twoDaysAgo) && popular.setLastModified(twoDaysAgo));
        manga.findViewById(R.id.mangaTopMenuUpdates).performClick();
        // A modification time more than a second past the aged one shows the file was written
        // again.
        waitFor(() -> updates.lastModified() > twoDaysAgo + 1000);

        manga.findViewById(R.id.mangaTopMenuPopular).performClick();
        waitFor(() -> popular.lastModified() > twoDaysAgo + 1000);
        assertTrue(popular.lastModified() > twoDaysAgo + 1000);
    }

    @Test
    public void aCategorysListSortsByHotNewAndCompleted() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoriesDetailActivity.class)
                .putExtra(ExtraKeys.titleKey, "Action").putExtra(ExtraKeys.nameKey, "Action");
        CategoriesDetailActivity category = Robolectric.buildActivity(CategoriesDetailActivity.class, intent).setup().get();
        // The list is read after every sort; the hot sort must come by views, the new sort by
        // update time, and the completed filter may only hold Action books with status Completed.
        View list = category.findViewById(R.id.categoriesDetailContent);
        waitFor(() -> !rows(list).isEmpty());
        assertDescending(rows(list), book -> Long.parseLong(book.getViews()));

        // sortPopup is reached directly, since the test shares the activity's package.
        category.sortPopup.getContentView().findViewById(R.id.categories_sort_new).performClick();
        waitFor(() -> !rows(list).isEmpty());
        assertDescending(rows(list), MangaJobTest::updated);

        category.sortPopup.getContentView().findViewById(R.id.categories_sort_com).performClick();
        waitFor(() -> !rows(list).isEmpty());
        for (JsonTO book : rows(list)) {
            assertTrue(book.getCategory().contains("Action"));
            assertEquals("Completed", book.getStatus());
        }
    }

    @Test
    public void aBookShowsItsDetailAndIsFavouritedAndUnfavourited() throws Exception {
        // Book 2's detail must show its title, author and description.
        DetailActivity detail = detail(ExtraKeys.mangaType, 2);
        String shown = texts(detail.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("Iron Garden") && shown.contains("Ren Sato")
                && shown.contains("A gardener robot protects the last green valley after the war."));

        // A fresh detail screen for the same book must show the unfavourite button, so the
        // favourite has to be stored and not only held by the first screen.
        detail.addFavoritesButton.performClick();
        assertTrue(detail.checkIsFavorited());
        DetailActivity again = detail(ExtraKeys.mangaType, 2);
        assertEquals(View.VISIBLE, again.unfavoriteButton.getVisibility());
        again.unfavoriteButton.performClick();
        assertFalse(again.checkIsFavorited());
        assertEquals(View.VISIBLE, again.addFavoritesButton.getVisibility());
    }

    @Test
    public void theChapterListSortsAndARowOpensItsChapter() throws Exception {
        DetailActivity detail = detail(ExtraKeys.mangaType, 1);
        detail.findViewById(R.id.detailTopMenuChapters).performClick();
        waitFor(() -> !rows(detail.contentFrame).isEmpty());
        View list = detail.findViewById(R.id.detailChaptersContent);
        List<String> newestFirst = titles(rows(list));
        // The default chapter order is newest first, with Chapter 4 at the top.
        assertEquals("Chapter 4", newestFirst.get(0));

        // The sort button flips the list, so it must equal the newest-first titles reversed.
        detail.findViewById(R.id.detailChaptersSort).performClick();
        List<JsonTO> oldestFirst = rows(list);
        Collections.reverse(newestFirst);
        assertEquals(newestFirst, titles(oldestFirst));

        // Position 1 is the second-oldest chapter; the reader intent must carry its id and the
        // JsonTO whose child at positionKey has that same id.
        JobTests.list(list).performItemClick(null, 1, 1);
        Intent reader = nextStarted(CartoonPictureActivity.class);
        long chapter = reader.getLongExtra(ExtraKeys.chapterIdKey, 0);
        assertEquals(oldestFirst.get(1).getId().longValue(), chapter);
        JsonTO book = (JsonTO) reader.getSerializableExtra(ExtraKeys.jsonToKey);
        assertEquals(chapter, book.getChild().get(reader.getIntExtra(ExtraKeys.positionKey, -1)).getId().longValue());
    }

    /**
     * The cache name joins the list key and the site name, e.g. the popular key plus "_mangapanda"
     * when no source was picked.
     */
    private static File cacheFile(MangaActivity manga, String list) {
        return new File(manga.getFilesDir(), "cache/" + list + "_" + BaseApplication.getInstance().getSiteName());
    }

    static DetailActivity detail(String type, long bookId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(ExtraKeys.typeKey, type).putExtra(ExtraKeys.bookIdKey, bookId);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // The detail counts as loaded once its manga field is set.
        waitFor(() -> detail.manga != null);
        return detail;
    }

    private static long updated(JsonTO book) {
        // Every non-digit is stripped, so e.g. "10:05:00" becomes 100500; this keeps the order
        // only while the fields have a fixed width.
        return Long.parseLong(book.getUpdateTime().replaceAll("\\D", ""));
    }

    private static void assertDescending(List<JsonTO> books, ToLongFunction<JsonTO> key) {
        // An empty list fails; adjacent rows may tie, and a failure prints all the titles.
        assertFalse(books.isEmpty());
        for (int i = 1; i < books.size(); i++) {
            assertTrue(titles(books).toString(), key.applyAsLong(books.get(i - 1)) >= key.applyAsLong(books.get(i)));
        }
    }
}
