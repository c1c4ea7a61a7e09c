/*
 * Runs the library features under Robolectric against StubServer: DetailActivity is used to
 * favourite, read or download books, and FavoritesActivity, RecentActivity, DownloadActivity,
 * DownLoadedDetialActivity and the sync paths of SettingActivity, FavoritesManager and
 * FavoriteSyncer are then checked. Each screen is built with Robolectric.buildActivity, and the
 * test waits with waitFor until the expected text or count shows up. Screens that the app starts
 * itself are taken from the shadow application's started-activity queue by nextStarted, in launch
 * order, and then built from that intent. setUp resets LocalStore's static publish state, and
 * tearDown closes the readers opened through openReader, so neither carries over into the next
 * test.
 */
package com.evrivex.manga.view.business.module.favorites;

import static com.evrivex.manga.view.JobTests.closeReaders;
import static com.evrivex.manga.view.JobTests.list;
import static com.evrivex.manga.view.JobTests.logIn;
import static com.evrivex.manga.view.JobTests.openReader;
import static com.evrivex.manga.view.JobTests.setConnected;
import static com.evrivex.manga.view.JobTests.texts;
import static com.evrivex.manga.view.JobTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.evrivex.manga.server.StubServer;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.base.to.BaseTO;
import com.evrivex.manga.view.business.common.database.MangaDatabaseHelper;
import com.evrivex.manga.view.business.config.AppConstants;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.download.activity.AddToDownloadActivity;
import com.evrivex.manga.view.business.module.download.activity.DownLoadedDetialActivity;
import com.evrivex.manga.view.business.module.download.activity.DownloadActivity;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.favorites.activity.FavoritesActivity;
import com.evrivex.manga.view.business.module.favorites.repository.impl.FavoriteBookRepository;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.manga.activity.CartoonPictureActivity;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;
import com.evrivex.manga.view.business.module.manga.chapterhistory.ReadBookChapterDao;
import com.evrivex.manga.view.business.module.recent.activity.RecentActivity;
import com.evrivex.manga.view.business.module.setting.activity.SettingActivity;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.business.util.StorageUtils;
import com.evrivex.manga.view.business.util.StorageVolumes;
import com.evrivex.manga.view.usertools.account.FavoritesManager;
import com.evrivex.manga.view.usertools.account.HttpUtil;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.dao.UserDataCleaner;
import com.evrivex.manga.view.usertools.common.entity.DataQueueEntity;
import com.evrivex.manga.view.usertools.common.to.UserCredential;
import com.evrivex.manga.view.usertools.sync.FavoriteSyncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Favourites, reading history, downloads and their sync with the server stand-in, through the
 * app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobTest {

    /**
     * Base of the user-management endpoints; serverFavourites appends the favourites path to it
     * and posts the account's email and token there.
     */
    private static final String USERS = "http://u.comicreader.example/usermanagerapi/usermanager/";

    /**
     * The Robolectric application of the running test; the database helpers, the preferences and
     * nextStarted's shadow queue all hang off it.
     */
    private Application app;

    @Before
    public void setUp() {
        // Every test's screens load their data from StubServer, so it is made ready before any
        // activity is built.
        StubServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        // the publish state (which hides the manga tabs) is kept in statics, which outlive a test
        LocalStore.publishPassedCache = null;
        LocalStore.statusRequestFailed = false;
    }

    @After
    public void tearDown() {
        // closeReaders runs after every test, whether it passed or failed, because JUnit runs
        // @After methods in both cases.
        closeReaders();
    }

    @Test
    public void favouritesListSortSwitchAndDelete() throws Exception {
        // Two manga (book 3, Blue Hour Cafe, then book 2, Iron Garden) and one original (book 23)
        // are favourited; the manga tab should list only the first two and the original tab only
        // Pixel Hearts.
        detail(3, "manga").findViewById(R.id.detailBottomAddFavorites).performClick();
        Thread.sleep(1100); // the added times differ
        detail(2, "manga").findViewById(R.id.detailBottomAddFavorites).performClick();
        detail(23, "original").findViewById(R.id.detailBottomAddFavorites).performClick();

        FavoritesActivity fav = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        // The default order puts Blue Hour Cafe first; after the "added" sort, book 2, favourited
        // later, moves to the top.
        waitFor(() -> texts(content(fav)).contains("Blue Hour Cafe"));
        assertEquals(Arrays.asList("Blue Hour Cafe", "Iron Garden"), titles(fav));
        sortMenu(fav, R.id.favorites_sort_added);
        assertEquals(Arrays.asList("Iron Garden", "Blue Hour Cafe"), titles(fav));

        // Only a change in the grid's visibility is asserted, not which way the view switched.
        int grid = fav.findViewById(R.id.favoritesMangaGV).getVisibility();
        sortMenu(fav, R.id.favorites_sort_view);
        assertFalse(grid == fav.findViewById(R.id.favoritesMangaGV).getVisibility());

        AdapterView<?> shown = list(content(fav));
        // The long press on row 0 (Iron Garden under the "added" sort) opens the delete dialog, so
        // deleting should leave only Blue Hour Cafe.
        shown.getOnItemLongClickListener().onItemLongClick(shown, shown.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.downloadAlertDialogDelete).performClick();
        waitFor(() -> titles(fav).size() == 1);
        assertEquals(Arrays.asList("Blue Hour Cafe"), titles(fav));

        // The original tab loads favourites of type "original", which is where book 23 went.
        fav.findViewById(R.id.favoritesOriginal).performClick();
        waitFor(() -> texts(content(fav)).contains("Pixel Hearts"));
        assertTrue(texts(content(fav)).contains("Pixel Hearts"));
    }

    @Test
    public void historyListsNewestFirstDeletesAndClears() throws Exception {
        // Book 2 is read more than a second before book 3, so the newest-first history shows Blue
        // Hour Cafe above Iron Garden.
        read(2);
        Thread.sleep(1100);
        read(3);
        RecentActivity recent = Robolectric.buildActivity(RecentActivity.class).setup().get();
        waitFor(() -> texts(content(recent)).contains("Blue Hour Cafe"));
        assertEquals(Arrays.asList("Blue Hour Cafe", "Iron Garden"), titles(recent));

        // The first row's menu is used twice: its delete removes Blue Hour Cafe, and then
        // clear-all must empty the list.
        content(recent).findViewById(R.id.recentsMangaShowAlertDialogIM).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.downloadAlertDialogRecentDelete).performClick();
        waitFor(() -> titles(recent).size() == 1);
        assertEquals(Arrays.asList("Iron Garden"), titles(recent));

        content(recent).findViewById(R.id.recentsMangaShowAlertDialogIM).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.downloadAlertDialogClearAllHistory).performClick();
        waitFor(() -> titles(recent).isEmpty());
        assertEquals(0, titles(recent).size());
    }

    @Test
    public void downloadsFinishOpenOfflineAndDelete() throws Exception {
        // The download button starts AddToDownloadActivity, which is then built from the very
        // intent that nextStarted takes off the queue.
        detail(1, "manga").findViewById(R.id.detailBottomDownload).performClick();
        AddToDownloadActivity pick = Robolectric.buildActivity(AddToDownloadActivity.class,
                nextStarted(AddToDownloadActivity.class)).setup().get();
        waitFor(() -> texts(content(pick)).contains("Chapter 1"));
        // The title checkbox selects the chapters and the download icon queues them; the queue is
        // then polled until three rows of book "1" carry status "3".
        pick.findViewById(R.id.addToDownloadTitleCB).performClick();
        pick.findViewById(R.id.showDownloadIcon).performClick();
        DownloadChapterDao queue = new DownloadChapterDao(new MangaDatabaseHelper(app));
        waitFor(() -> queue.countByBookStatusType("1", "3", "manga") == 3);
        assertEquals(3, queue.countByBookStatusType("1", "3", "manga"));
        // The page files of chapters 101 to 103 are totalled under the default root, so the later
        // delete can be seen as a drop in this total.
        int pages = pagesOf("101") + pagesOf("102") + pagesOf("103");

        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        waitFor(() -> texts(content(downloads)).contains("Sea of Lanterns"));
        assertTrue(texts(content(downloads)).toString(), texts(content(downloads)).contains("Sea of Lanterns"));
        AdapterView<?> books = list(content(downloads));
        books.performItemClick(books.getChildAt(0), 0, 0);
        // Tapping the book row opens its chapter list, which must hold one row for each of the
        // three downloaded chapters.
        DownLoadedDetialActivity chapters = Robolectric.buildActivity(DownLoadedDetialActivity.class,
                nextStarted(DownLoadedDetialActivity.class)).setup().get();
        waitFor(() -> texts(content(chapters)).contains("Chapter 2"));
        AdapterView<?> list = chapters.findViewById(R.id.downloaded_chapters_list);
        assertEquals(3, list.getAdapter().getCount());

        // another storage is chosen for later downloads; these chapters stay where they were made
        PrefsUtils.putDefault(app, AppConstants.currentStorageKey, app.getCacheDir().getPath());
        // With the network off, the reader can only show the chapter from its downloaded pages;
        // the text " - 1/" showing up is taken as the first page being on screen.
        setConnected(false);
        list.performItemClick(list.getChildAt(0), 0, 0);
        CartoonPictureActivity reader = openReader(CartoonPictureActivity.class, nextStarted(CartoonPictureActivity.class)).get();
        waitFor(() -> texts(content(reader)).toString().contains(" - 1/"));
        assertTrue(texts(content(reader)).toString(), texts(content(reader)).toString().contains(" - 1/"));
        // Connectivity is turned back on so the remaining steps do not run offline.
        setConnected(true);

        // The trash button, then the first row's delete mark, then the trash button again: one
        // chapter's files go and the list drops from three rows to two.
        chapters.findViewById(R.id.showDownloadTrash).performClick();
        list.getChildAt(0).findViewById(R.id.downloadedContentIsDelete).performClick();
        chapters.findViewById(R.id.showDownloadTrash).performClick();
        // Only a fall in the total is required, because which chapter sits in the first row is not
        // pinned down here.
        waitFor(() -> pagesOf("101") + pagesOf("102") + pagesOf("103") < pages);
        assertTrue(pagesOf("101") + pagesOf("102") + pagesOf("103") < pages);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void syncBringsTheAccountsDataAndSendsTheDevices() throws Exception {
        // Book 6 is favourited while logged out; after the login, a sync should send it to the
        // server (as Paper Knights) and bring down the account's book 4 together with its read
        // chapter 402.
        detail(6, "manga").findViewById(R.id.detailBottomAddFavorites).performClick();
        String token = logIn("ben@mail.example", "ben12345");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The sync is called straight on the settings screen instead of through a tap.
        setting.syncFavourites(true);
        FavoriteBookRepository books = new FavoriteBookRepository(app);
        waitFor(() -> !books.queryByKey("manga", "4", BookTO.ShelfKind.favorites).isEmpty());
        assertEquals("The Quiet Detective", books.queryByKey("manga", "4", BookTO.ShelfKind.favorites).get(0).getTitle());
        ReadBookChapterDao records = new ReadBookChapterDao(new MangaDatabaseHelper(app));
        waitFor(() -> !records.findChaptersByBook("4", "manga").isEmpty());
        assertEquals("402", records.findChaptersByBook("4", "manga").get(0).getChapterID());
        waitFor(() -> serverFavourites("ben@mail.example", token).contains("Paper Knights"));
        assertTrue(serverFavourites("ben@mail.example", token).contains("Paper Knights"));

        // favourite while logged in: the queue hands it to the server
        detail(7, "manga").findViewById(R.id.detailBottomAddFavorites).performClick();
        waitFor(() -> serverFavourites("ben@mail.example", token).contains("Moon Rabbit Market"));
        assertTrue(serverFavourites("ben@mail.example", token).contains("Moon Rabbit Market"));
    }

    @Test
    public void aBookUnfavouritedBeforeTheServerHeardOfItStaysOffAnEmptyShelfAfterASync() throws Exception {
        // An "unfa" entry for book 4 is queued before the first sync, as if the book had been
        // unfavourited locally before the server knew of it.
        logIn("ben@mail.example", "ben12345");
        DataQueueEntity unfavourite = new DataQueueEntity();
        unfavourite.setQueueType("FA");
        unfavourite.setActionType("unfa");
        unfavourite.setDataId("4");
        unfavourite.setDataType("manga");
        unfavourite.setCreateDt("20261214120000");
        new UserDataCleaner(new MangaDatabaseHelper(app)).insert(unfavourite);
        Robolectric.buildActivity(SettingActivity.class).setup().get().syncFavourites(true);
        FavoriteBookRepository books = new FavoriteBookRepository(app);
        // waitFor does not fail when its condition never holds (other helpers use it with false as
        // a plain pause), so this waits out the sync and then asserts that the shelf stayed empty.
        waitFor(() -> !books.queryByKey("manga", "4", BookTO.ShelfKind.favorites).isEmpty());
        assertTrue(books.queryByKey("manga", "4", BookTO.ShelfKind.favorites).isEmpty());
    }

    @Test
    public void theServerKeepsTheNewerOfTwoFavouriteRows() throws Exception {
        // Book 8 is synced three times: the second row is older than the first and must not
        // replace its title, while the third is newer and does.
        String token = logIn("anna@mail.example", "anna1234");
        assertTrue(FavoritesManager.syncFavorites(app, Arrays.asList(book("8", "Winter Signal", "2024-05-02 10:00:00"))));
        FavoritesManager.syncFavorites(app, Arrays.asList(book("8", "Old Name", "2024-05-01 10:00:00")));
        assertTrue(serverFavourites("anna@mail.example", token).contains("Winter Signal"));
        FavoritesManager.syncFavorites(app, Arrays.asList(book("8", "New Name", "2024-05-03 10:00:00")));
        assertTrue(serverFavourites("anna@mail.example", token).contains("New Name"));
    }

    @Test
    public void aQueuedChangeStaysUntilTheServerRepliesOne() throws Exception {
        logIn("anna@mail.example", "anna1234");
        // The background syncer is stopped so that it cannot take the queued entry before the
        // direct calls below do.
        FavoriteSyncer.stopSync();
        MangaDatabaseHelper helper = new MangaDatabaseHelper(app);
        UserDataCleaner queue = new UserDataCleaner(helper);
        FavoriteSyncer.queueUnfavorite(app, helper, "5", "manga");
        // syncFavoriteEntry is private and static, so it is reached by reflection and invoked with
        // a null receiver.
        Method send = FavoriteSyncer.class.getDeclaredMethod("syncFavoriteEntry", UserDataCleaner.class,
                com.evrivex.manga.view.business.module.favorites.repository.BookRepository.class, UserCredential.class);
        send.setAccessible(true);
        // With a bad token the server refuses the entry, so the call returns false and the "FA"
        // entry stays queued; with the stored credentials it returns true and the entry is
        // removed.
        UserCredential wrong = new UserCredential();
        wrong.setEmail("anna@mail.example");
        wrong.setToken("not-a-token");
        assertEquals(false, send.invoke(null, queue, new FavoriteBookRepository(app), wrong));
        assertNotNull(queue.findByQueueType("FA"));
        assertEquals(true, send.invoke(null, queue, new FavoriteBookRepository(app), UserManager.getUserCredentials(app)));
        assertEquals(null, queue.findByQueueType("FA"));
    }

    @Test
    public void theDefaultDownloadRootIsOneTheWorkerAccepts() {
        // getDefaultPath takes the first entry of the same StorageVolumes list that isAccessible
        // checks against, so that check should accept it; the root itself is the failure message.
        String root = BaseApplication.getInstance().getDefaultPath();
        assertTrue(root, StorageUtils.isAccessible(root, new StorageVolumes(app).getStorageDirectories()));
    }

    /**
     * More than five texts on screen is taken as the sign that the book's detail has loaded.
     */
    private DetailActivity detail(long id, String type) throws Exception {
        Intent intent = new Intent(app, DetailActivity.class).putExtra(ExtraKeys.bookIdKey, id).putExtra(ExtraKeys.typeKey, type);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        waitFor(() -> texts(content(detail)).size() > 5);
        return detail;
    }

    /**
     * After the play button opens the reader, the reader is paused and stopped, and waitFor(false)
     * then waits its full time so the reading can be recorded before the next step.
     */
    private void read(long id) throws Exception {
        detail(id, "manga").findViewById(R.id.detailBottomPlay).performClick();
        openReader(CartoonPictureActivity.class, nextStarted(CartoonPictureActivity.class)).pause().stop();
        waitFor(() -> false);
    }

    /**
     * Returns the server's raw reply for the account's favourites; callers only search it for
     * titles.
     */
    private static String serverFavourites(String email, String token) {
        return HttpUtil.postJson(USERS + "favorites/getByEmailNew", "{\"email\":\"" + email + "\",\"token\":\"" + token + "\"}");
    }

    /**
     * Only the id, type, title and update time are set; the update time is what decides which of
     * two rows for the same book the server keeps.
     */
    private static BookTO book(String id, String title, String updated) {
        BookTO book = new BookTO();
        book.setBookID(id);
        book.setType("manga");
        book.setTitle(title);
        book.setWhen_updated(updated);
        return book;
    }

    /** Page files of a downloaded chapter under the default root. */
    private static int pagesOf(String chapterId) {
        // Counts every file whose parent folder is named after the chapter id, so pages under both
        // the plain and the encoded book-name folders are counted; a missing download folder makes
        // Files.walk throw, which gives 0.
        File base = new File(BaseApplication.getInstance().getDefaultPath(), "EvriVex/download");
        try {
            return (int) Files.walk(base.toPath()).filter(p -> p.getParent().getFileName().toString().equals(chapterId)
                    && p.toFile().isFile()).count();
        } catch (java.io.IOException e) {
            return 0;
        }
    }

    /**
     * Opens the sort popup, reaches the private sortPopup field by reflection to tap the item, and
     * then pauses with waitFor(false) while the list re-sorts.
     */
    private static void sortMenu(FavoritesActivity fav, int id) throws Exception {
        fav.findViewById(R.id.show_favorites_sort).performClick();
        Field popup = FavoritesActivity.class.getDeclaredField("sortPopup");
        popup.setAccessible(true);
        ((PopupWindow) popup.get(fav)).getContentView().findViewById(id).performClick();
        waitFor(() -> false);
    }

    /** The titles the shown list holds, in order; its first row must be drawn. */
    private static List<String> titles(Activity activity) {
        AdapterView<?> list = list(content(activity));
        List<String> titles = new ArrayList<String>();
        // The titles come from the adapter's items; the assert below checks that the first one is
        // also drawn on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((BaseTO) list.getAdapter().getItem(i)).getTitle());
        }
        assertTrue(titles.isEmpty() || texts(content(activity)).contains(titles.get(0)));
        return titles;
    }

    private static View content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Consumes the started intents in order and drops those for other screens until one targets
     * the given class; fails if the queue runs out first.
     */
    private Intent nextStarted(Class<? extends Activity> screen) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
            assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        } while (!screen.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }
}
