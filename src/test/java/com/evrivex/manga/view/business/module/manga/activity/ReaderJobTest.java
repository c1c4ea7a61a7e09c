/*
 * Robolectric tests that drive the manga picture reader and the fiction text reader the way a user
 * reaches them: open a book's detail through MangaJobTest.detail, tap a chapter row or the play
 * button, then open the activity whose start intent was recorded. Each test needs StubServer
 * running, which setUp ensures, and closeReaders runs afterwards. The picture checks poll loaded
 * until the pager has an adapter, and the text checks read the page through shownText, which
 * captures the drawn lines. Reading history is checked straight from RecentRepository and
 * ReadBookChapterDao, and the last test ties the navigation bar checkbox to the reader's window
 * flags.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import static com.evrivex.manga.view.JobTests.closeReaders;
import static com.evrivex.manga.view.JobTests.nextStarted;
import static com.evrivex.manga.view.JobTests.openReader;
import static com.evrivex.manga.view.JobTests.rows;
import static com.evrivex.manga.view.JobTests.setConnected;
import static com.evrivex.manga.view.JobTests.tapRow;
import static com.evrivex.manga.view.JobTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.evrivex.manga.server.StubServer;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.common.database.MangaDatabaseHelper;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.manga.chapterhistory.ReadBookChapterDao;
import com.evrivex.manga.view.business.module.manga.to.ReadBookChapter;
import com.evrivex.manga.view.business.module.recent.repository.RecentRepository;
import com.evrivex.manga.view.business.module.setting.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The picture and text readers, and starting or continuing to read from a book's detail. */
@RunWith(RobolectricTestRunner.class)
public class ReaderJobTest {

    /**
     * Used only to open the recent-reading repository and the chapter database behind the history
     * assertions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StubServer.ensureStarted();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, failing ones included, so readers left open by one
        // test are closed before the next.
        closeReaders();
    }

    @Test
    public void thePictureReaderShowsThePagesInOrderThenTheNextChapterAndSavesTheHistory() throws Exception {
        // Chapter 3 of book 1 is served from paths under /103/, so page index i must end in
        // "/103/" + (i + 1) + ".png": index 0 ends "/103/1.png" and index 1 ends "/103/2.png".
        CartoonPictureActivity reader = openChapter(3).get();
        waitFor(() -> loaded(reader));
        for (int i = 0; i < reader.imageUrls.size(); i++) {
            assertTrue(reader.imageUrls.get(i), reader.imageUrls.get(i).endsWith("/103/" + (i + 1) + ".png"));
        }
        // The label ends with the current page over the page count, so with 12 pages a freshly
        // opened chapter shows " - 1/12".
        assertTrue(reader.pageInfoView.getText().toString().endsWith(" - 1/" + reader.imageUrls.size()));

        // a pull past the last page opens the next chapter on its first page
        reader.pictureViewPager.setCurrentItem(reader.pictureViewPager.getAdapter().getCount() - 1, false);
        // The pager was first jumped to its last page without animation, so this drag can only
        // pull past the end, not turn a page.
        pull(reader.findViewById(R.id.cartoonContentvp));
        // Loading the next chapter is asynchronous; this polls until the first URL belongs to
        // chapter 104 before asserting on it.
        waitFor(() -> reader.imageUrls.get(0).contains("/104/"));
        assertTrue(reader.imageUrls.get(0).endsWith("/104/1.png"));
        assertTrue(reader.pageInfoView.getText().toString().contains(" - 1/"));

        // The recent entry for manga book "1" holds the latest chapter opened, so it must now read
        // 104 and not 103.
        assertEquals("104", new RecentRepository(app).findByTypeAndBookId("manga", "1").getChapterID());
        List<String> read = new ArrayList<String>();
        // Collects the id of every chapter recorded as read for book 1; both chapters opened in
        // this test must appear.
        for (ReadBookChapter chapter : new ReadBookChapterDao(new MangaDatabaseHelper(app)).findChaptersByBook("1", "manga")) {
            read.add(chapter.getChapterID());
        }
        assertTrue(read.toString(), read.contains("103") && read.contains("104"));
    }

    @Test
    public void playStartsAtTheFirstChapterThenContinuesAtTheSavedPage() throws Exception {
        // With no history yet, play on manga book 1 must start at its first chapter, id 101.
        DetailActivity detail = MangaJobTest.detail(ExtraKeys.mangaType, 1);
        detail.playLayout.performClick();
        // A missing chapter extra would read as the default 0 and fail the comparison.
        assertEquals(101L, nextStarted(CartoonPictureActivity.class).getLongExtra(ExtraKeys.chapterIdKey, 0));

        // The controller is kept rather than only the activity, so the reader can be taken through
        // pause, stop and destroy below.
        ActivityController<CartoonPictureActivity> controller = openChapter(2);
        CartoonPictureActivity reader = controller.get();
        waitFor(() -> loaded(reader));
        // Two pages forward from the first page leaves the reader on page 3, which the continued
        // reader must show later.
        reader.pictureViewPager.setCurrentItem(reader.pictureViewPager.getCurrentItem() + 2);
        // The check below expects page 3 to be kept once this reader has gone through pause, stop
        // and destroy.
        controller.pause().stop().destroy();

        DetailActivity again = MangaJobTest.detail(ExtraKeys.mangaType, 1);
        // A second play on the same book must now continue at chapter 102 instead of starting
        // again at 101.
        again.playLayout.performClick();
        CartoonPictureActivity continued = openReader(CartoonPictureActivity.class, nextStarted(CartoonPictureActivity.class)).get();
        waitFor(() -> loaded(continued));
        assertTrue(continued.imageUrls.get(0).endsWith("/102/1.png"));
        // The label must show page 3 of the chapter, two pages past where it opened, for example "
        // - 3/12" with 12 pages.
        assertTrue(continued.pageInfoView.getText().toString().endsWith(" - 3/" + continued.imageUrls.size()));
    }

    @Test
    public void theTextReaderShowsAFictionChapterThenTheNextChapter() throws Exception {
        // Fiction book 31 opens in the text reader rather than the picture reader.
        DetailActivity detail = MangaJobTest.detail(ExtraKeys.fictionType, 31);
        detail.playLayout.performClick();
        CartoonTextActivity reader = openReader(CartoonTextActivity.class, nextStarted(CartoonTextActivity.class)).get();
        // The text is fetched asynchronously, so the test waits until some line has been drawn.
        waitFor(() -> shownText(reader).length() > 0);
        assertTrue(shownText(reader), shownText(reader).startsWith("Chapter 1 of The Clockmaker's Apprentice"));

        // offline the next chapter fails: the page stays, and the next try is still chapter 2
        setConnected(false);
        // The finally restores connectivity even if showNextChapter throws, so the retry and later
        // tests run online.
        try {
            reader.showNextChapter();
        } finally {
            setConnected(true);
        }
        // The failed load must leave the current page's content view visible.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.cartoonContentReader).getVisibility());
        // This retry, now online, must move to chapter 2, so the failed attempt did not skip it.
        reader.showNextChapter();
        waitFor(() -> shownText(reader).startsWith("Chapter 2"));
        assertTrue(shownText(reader), shownText(reader).startsWith("Chapter 2 of The Clockmaker's Apprentice"));
        // After the retry, the recent entry for fiction book 31 records the chapter now shown.
        assertEquals("3102", new RecentRepository(app).findByTypeAndBookId("fiction", "31").getChapterID());
    }

    @Test
    public void theNavigationBarSettingTickedHidesTheReadersNavigationBarAndUntickedKeepsIt() throws Exception {
        // Runs the same steps twice, first with the box ticked and then unticked, so both
        // directions are checked.
        for (boolean ticked : new boolean[] {true, false}) {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            ((CheckBox) settings.findViewById(R.id.settingNavigationBarCheck)).setChecked(ticked);
            // A second, fresh settings screen must show the value, so the choice was stored rather
            // than kept only in the first screen's checkbox.
            SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
            assertEquals(ticked, ((CheckBox) again.findViewById(R.id.settingNavigationBarCheck)).isChecked());
            // The reader is opened after the choice is stored; the translucent-navigation window
            // flag and the hide-navigation UI flag must both follow it.
            CartoonPictureActivity reader = openChapter(1).get();
            assertEquals(ticked, (reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0);
            assertEquals(ticked, (reader.baseLayout.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        }
    }

    /** Reads the chapter of book 1 from its row in the chapter list. */
    private static ActivityController<CartoonPictureActivity> openChapter(int number) throws Exception {
        // Opens the detail of manga book 1 and switches it to its chapter list.
        DetailActivity detail = MangaJobTest.detail(ExtraKeys.mangaType, 1);
        detail.findViewById(R.id.detailTopMenuChapters).performClick();
        // The chapter rows arrive asynchronously; tapping before they exist would find no matching
        // row.
        waitFor(() -> !rows(detail.contentFrame).isEmpty());
        tapRow(detail.contentFrame, "Chapter " + number);
        // Returns the controller of the reader started by the tap, so callers can either just get
        // the activity or drive its lifecycle.
        return openReader(CartoonPictureActivity.class, nextStarted(CartoonPictureActivity.class));
    }

    private static boolean loaded(CartoonPictureActivity reader) {
        // Both must be non-null: the pager is checked first so getAdapter is never called on a
        // missing pager.
        return reader.pictureViewPager != null && reader.pictureViewPager.getAdapter() != null;
    }

    /** The text the reader lays out on its current page. */
    private static String shownText(CartoonTextActivity reader) {
        StringBuilder text = new StringBuilder();
        // The 4x4 bitmap only gives the canvas somewhere to draw; no pixels are read, because
        // drawText is overridden to collect each line followed by a space.
        reader.pageFlipper.drawPage(new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String line, float x, float y, Paint paint) {
                text.append(line).append(' ');
            }
        });
        // Trimming drops the final space, and a page with nothing drawn gives an empty string.
        return text.toString().trim();
    }

    /** A drag towards the start, as a finger pulls past the end of a horizontal pager. */
    private static void pull(View v) {
        // Every event shares this down time; the moves follow at 10 ms steps and the release comes
        // at 110 ms.
        long t = SystemClock.uptimeMillis();
        // The drag starts at 80% of the width and moves 6% left per step, so after ten steps it is
        // at 20%, where the release also lands; on a 1000-pixel view that is 800, 740, ..., 200.
        float x = v.getWidth() * 0.8f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * v.getWidth() * 0.06f, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - v.getWidth() * 0.6f, y, 0));
    }
}
