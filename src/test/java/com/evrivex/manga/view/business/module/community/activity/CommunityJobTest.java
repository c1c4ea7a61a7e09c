/*
 * Exercises the community screens in Robolectric against StubServer: paged feeds, the group and
 * hot tabs, and a post's detail with replies, likers, pictures and video. It also covers likes,
 * replies to replies, blocks, the emoji delete cell, back with a pending picture, and writing a
 * post with a gallery picture. Feeds are opened through open, which starts CommunityActivity with
 * a group-by and group key and waits for the first posts; detail then taps a row and builds the
 * CommunityDetailActivity the tap started. topics reads a feed's posts from its adapter and skips
 * sponsored rows, and this file's own waitFor lets the main looper and background requests run.
 * Static state such as statusRequestFailed, the CommunityClient time stamps and
 * ImageCompressor.selectedPaths is reset in setUp or in the test that uses it.
 */
package com.evrivex.manga.view.business.module.community.activity;

import static com.evrivex.manga.view.JobTests.list;
import static com.evrivex.manga.view.JobTests.logIn;
import static com.evrivex.manga.view.JobTests.nextStarted;
import static com.evrivex.manga.view.JobTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.server.StubServer;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.StartDriver;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.module.community.adapter.CommunityAdapter;
import com.evrivex.manga.view.business.module.community.fragment.CommunityFragment;
import com.evrivex.manga.view.business.module.community.to.CommunityGroupItem;
import com.evrivex.manga.view.business.module.community.to.ImageItem;
import com.evrivex.manga.view.business.module.community.util.ImageCompressor;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.common.to.CommunityVideoJsonTo;
import com.evrivex.manga.view.usertools.community.CommunityCallback;
import com.evrivex.manga.view.usertools.community.CommunityClient;
import com.evrivex.manga.view.usertools.community.VideoCallback;
import com.evrivex.manga.view.usertools.follow.UserRelationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The community on the server stand-in: feeds, groups, a post's detail, likes, replies, blocks, writing. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobTest {

    /**
     * Set in setUp from Robolectric's runtime, so each test uses the current application.
     */
    private Application app;

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        // A static flag that outlives a single test; it is set back to false so an earlier failure
        // does not carry over.
        LocalStore.statusRequestFailed = false;
    }

    @Test
    public void feedsAreNewestOrMostLikedPagedAndByLanguageAndGroup() throws Exception {
        // a fresh app fetches the groups and their counts (the source choice asks for the counts)
        for (String stamp : new String[] {"lastGroupCountsTime", "lastGroupsTime"}) {
            // The two static time stamps on CommunityClient are private, so reflection reaches
            // them; 0 makes them as old as they can be.
            Field field = CommunityClient.class.getDeclaredField(stamp);
            field.setAccessible(true);
            field.set(null, 0L);
        }
        // Called once before the screen opens; its result is not used here.
        CommunityClient.getInstance().getGroupCounts(app, "en");
        CommunityActivity a = open("community", null);
        waitFor(() -> CommunityClient.getInstance().getGroupCounts(app, "en").size() > 5
                && CommunityClient.getInstance().loadGroups(app).size() > 0);
        List<CommunityJsonTO> all = topics(a.allFragment);
        assertEquals("Welcome, new readers!", all.get(0).getTitle());
        // The first page holds 20 posts; the pull below loads a second page of 2, giving the 22
        // checked next.
        assertEquals(20, all.size());
        pullUp(a.allFragment);
        waitFor(() -> topics(a.allFragment).size() == 22);
        assertEquals("My first fan comic", topics(a.allFragment).get(17).getTitle());
        // A pull past the last page leaves the count at 22, so nothing is added twice.
        pullUp(a.allFragment); // past the last page: nothing more
        assertEquals(22, topics(a.allFragment).size());

        a.findViewById(R.id.communityTopMenuGROUP).performClick();
        // Runs the work the tab switch posted before the title is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // the title double-tap scrolls the shown list to the top, also before HOT was ever opened
        a.getActionTitleTX().performClick();
        a.getActionTitleTX().performClick();
        // The groups list is read only once its counts are drawn; "7" is one such count among the
        // fragment's texts.
        waitFor(() -> texts(a.groupFragment.getView()).contains("7"));
        // Position 5 exists because the wait above required more than 5 counts.
        CommunityGroupItem fanArt = (CommunityGroupItem) a.groupFragment.getCommunity_group_LV().getAdapter().getItem(5);
        assertEquals("Fan Art 1", fanArt.getGroupName() + " " + fanArt.getCover());

        a.findViewById(R.id.communityTopMenuHOT).performClick();
        // hotFragment is null until the HOT tab is first opened, so it is checked before its
        // topics are read.
        waitFor(() -> a.hotFragment != null && !topics(a.hotFragment).isEmpty());
        assertEquals("Trailer for the film", topics(a.hotFragment).get(0).getTitle());

        // A group-by of "group" with key "fanart" opens that group's own feed, whose first post is
        // checked here.
        assertEquals("Sketch of the harbour cat", topics(open("group", "fanart").allFragment).get(0).getTitle());
        // The feed follows the stored language preference: once it is set to 1, a newly opened
        // community feed starts with a different post.
        PrefsUtils.putDefault(app, PreferenceKeys.languageKey, 1);
        assertEquals("Manga de detectives para empezar", topics(open("community", null).allFragment).get(0).getTitle());
    }

    @Test
    public void aPostOpensWithRepliesLikersPicturesAndItsVideo() throws Exception {
        CommunityActivity a = open("community", null);
        CommunityDetailActivity d = detail(a, 0);
        // replyAdapter is set only after the detail's data arrives, hence the null check before
        // its replies are read.
        waitFor(() -> d.replyAdapter != null && d.replyAdapter.getReplies().size() == 2);
        assertEquals("Welcome, Anna!", d.replyAdapter.getReplies().get(0).getContent());
        // The reply's mentioned user keeps the "@" in front of the name.
        assertEquals("@Anna", d.replyAdapter.getReplies().get(0).getAitUser());
        assertEquals("Anna", d.likeUsers.get(0).name);

        // Feed index 17 is the post with two pictures; the image list holds one child view per
        // picture.
        CommunityDetailActivity pictures = detail(a, 17);
        ViewGroup images = pictures.findViewById(R.id.ll_community_detail_main_imglist);
        assertEquals(2, images.getChildCount());
        images.getChildAt(0).performClick();
        nextStarted(PictrueSelectShowActivity.class);

        // Index 1 is a video post; tapping its picture starts the video screen.
        detail(a, 1).findViewById(R.id.framelayout_video_pictrue).performClick();
        Intent player = nextStarted(YoutubeVideoActivity.class);
        // Building the video screen from the intent that was started makes it start the web view
        // player, whose url ends with the video id.
        Robolectric.buildActivity(YoutubeVideoActivity.class, player).setup();
        assertTrue(nextStarted(YoutubeWebViewActivity.class).getStringExtra("url").endsWith("v=stubVideo01"));
    }

    @Test
    public void theEmojiDeleteCellTakesTheTagBeforeTheCursorOrOneCharacter() throws Exception {
        CommunityDetailActivity d = detail(open("community", null), 0);
        d.findViewById(R.id.btn_community_detail_reply_face).performClick();
        // The emoji panel opens after a delay, so 300 ms of looper time run before its pager is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // the first page of emoji cells; each page's last cell is delete
        GridView emojis = (GridView) list(d.emojiPager);
        d.replyEditText.setText("[smile]ok");
        // "[smile]" is 7 characters long, so the cursor at 7 sits right after the tag and delete
        // removes all of it, leaving "ok".
        d.replyEditText.setSelection(7);
        emojis.performItemClick(null, emojis.getCount() - 1, 0);
        assertEquals("ok", d.replyEditText.getText().toString());
        // Here the "]" has no "[" before it, so delete removes one character: "ok]" with the
        // cursor at 3 becomes "ok".
        d.replyEditText.setText("ok]");
        d.replyEditText.setSelection(3);
        emojis.performItemClick(null, emojis.getCount() - 1, 0);
        assertEquals("ok", d.replyEditText.getText().toString());
    }

    @Test
    public void backWithAPicturePickedAsksBeforeLeavingThePost() throws Exception {
        CommunityDetailActivity d = detail(open("community", null), 0);
        // selectedPaths is a static list, so the finally block clears the picked path whatever the
        // assertion does, keeping it out of later tests.
        ImageCompressor.selectedPaths.add("picked.jpg");
        try {
            d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // With a picture picked, the back press leaves the activity open instead of finishing
            // it.
            assertFalse(d.isFinishing());
        } finally {
            ImageCompressor.selectedPaths.clear();
        }
    }

    @Test
    public void aPictureWhoseFileNameHasNoDotIsTakenAsItIs() throws Exception {
        // The file name has no extension at all, which is the case under test; the content is a
        // real 8×8 PNG, so it decodes as a picture.
        File picture = new File(app.getCacheDir(), "IMG0001");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The compressed copy's path ends in ".JPEG" even though the input had no extension to
        // replace.
        assertTrue(ImageCompressor.compressImage(picture.getPath()).endsWith(".JPEG"));
    }

    @Test
    public void loggedInLikeReplyToAReplyBlockAndVideoDetails() throws Exception {
        logIn("ben@mail.example", "ben12345");
        CommunityActivity a = open("community", null);
        // Index 2 is topic "120", the one liked below.
        CommunityDetailActivity d = detail(a, 2);
        waitFor(() -> d.replyAdapter != null);
        d.findViewById(R.id.iv_community_detail_main_praise).performClick();
        // The like is recorded locally under the topic's id once the server answers.
        waitFor(() -> CommunityClient.getLikedTopicIds(app).contains("120"));
        CommunityJsonTO[] second = new CommunityJsonTO[1];
        // A second like of the same topic goes straight through the client; status "0" and a count
        // still at 1 show it is not counted again.
        CommunityClient.getInstance().postLike(app, "120", "en", callback(second));
        waitFor(() -> second[0] != null);
        assertEquals("0", second[0].getStatus());
        assertEquals(1, topic("120").getLikeCount());

        reply(d, "hello");
        waitFor(() -> d.replyAdapter.getReplies().size() == 1);
        assertEquals("hello", d.replyAdapter.getReplies().get(0).getContent());
        // Setting replyToPost to false and filling the target fields makes the next send a reply
        // to the "hello" reply rather than to the post.
        d.replyToPost = false;
        d.replyTargetId = "ben@mail.example";
        d.replyTargetName = d.replyAdapter.getReplies().get(0).getReplyId();
        reply(d, "and again");
        waitFor(() -> d.replyAdapter.getReplies().size() == 2);
        // The newest reply comes first and carries the mention of Ben, whose reply it answers.
        assertEquals("@Ben", d.replyAdapter.getReplies().get(0).getAitUser());

        String[] blocked = new String[2];
        UserRelationManager.getInstance().blockTopic(app, "120", r -> blocked[0] = r);
        UserRelationManager.getInstance().blockUser(app, "cara@mail.example", r -> blocked[1] = r);
        // Both block calls answer asynchronously through their callbacks; the wait needs both
        // results.
        waitFor(() -> blocked[1] != null && blocked[0] != null);
        // A freshly opened feed holds neither the blocked topic nor any post by the blocked user.
        for (CommunityJsonTO t : topics(open("community", null).allFragment)) {
            assertFalse(t.getTitle(), "cara@mail.example".equals(t.getEmail()) || "120".equals(t.getTopicId()));
        }

        CommunityVideoJsonTo[] video = new CommunityVideoJsonTo[1];
        // The other two callback branches do nothing, so a failure shows as the wait running out
        // with video[0] still null and the next line failing.
        CommunityClient.getInstance().fetchVideoInfo(a, "stubVideo02", new VideoCallback() {
            public void onSuccess(CommunityVideoJsonTo result) { video[0] = result; }
            public void onFailure() { }
            public void onNotLoggedIn() { }
        });
        waitFor(() -> video[0] != null);
        assertEquals("PT1M5S", video[0].getItems().get(0).getContentDetails().getDuration());
    }

    @Test
    public void aPostIsWrittenWithAGalleryPictureThenTheNextWaits() throws Exception {
        logIn("anna@mail.example", "anna1234");
        File picture = StartDriver.putPictures().get(0);
        Intent write = new Intent(app, CommunityWriteActivity.class).putExtra("language", "pt")
                .putExtra("communityGroupBy", "community");
        // The controller is kept so the writer can later be taken through pause, stop, restart and
        // resume.
        ActivityController<CommunityWriteActivity> c = Robolectric.buildActivity(CommunityWriteActivity.class, write).setup();
        CommunityWriteActivity w = c.get();
        // the panels start closed; Emoji opens the pager, Pictures then swaps it for the picture panel
        assertFalse(w.emojiPanel.isShown() || w.photoPanel.isShown());
        w.findViewById(R.id.btn_face).performClick();
        // Each panel change gets 300 ms of looper time before the panels are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        w.findViewById(R.id.btn_photochose).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(w.photoPanel.isShown() && !w.emojiPanel.isShown());

        // the album's grid: one picture picked, its tick over it; opened again it shows as picked
        PictrueDetailShowActivity p = pictures(picture, null);
        ViewGroup cell = (ViewGroup) ((ViewGroup) p.findViewById(R.id.gridview)).getChildAt(0);
        // The cell's first child is the picture, and tapping it picks that picture.
        cell.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tick's bottom at or above the picture's bottom means the tick is drawn over the
        // picture, not below it.
        assertTrue(cell.findViewById(R.id.isselected).getBottom() <= cell.getChildAt(0).getBottom());
        p.findViewById(R.id.bbs_pictruedetail_ok).performClick();
        ImageItem again = new ImageItem();
        // A new ImageItem for the same path is handed in and then read back, to check that the
        // album remembers the pick.
        pictures(picture, again);
        assertTrue(again.isSelected);

        // After this round trip through the background, the writer's photo adapter is expected to
        // hold the one path chosen in the album.
        c.pause().stop().restart().resume();
        waitFor(() -> w.photoAdapter.getPaths().size() == 1);
        // once the upload ends each cell is drawn from its state: the picture without a label, then "+"
        ViewGroup grid = w.findViewById(R.id.gv_photoshow);
        // Exactly two cells: the picture with an empty progress label, then the add cell "+";
        // contentEquals compares the CharSequence text directly.
        BooleanSupplier drawn = () -> grid.getChildCount() == 2 && "".contentEquals(label(grid, 0)) && "+".contentEquals(label(grid, 1));
        waitFor(drawn);
        // waitFor returns without failing when its time runs out, so the condition is asserted
        // once more.
        assertTrue(drawn.getAsBoolean());
        // Tapping the title field closes the picture panel.
        w.titleInput.performClick();
        assertFalse(w.photoPanel.isShown());
        w.titleInput.setText("My shelf");
        w.contentInput.setText("Where I read");
        w.findViewById(R.id.bbscommuntiyPostHttp).performClick();
        waitFor(w::isFinishing);
        // The post was written with language "pt"; with the preference set to 2, a fresh feed
        // starts with it.
        PrefsUtils.putDefault(app, PreferenceKeys.languageKey, 2);
        CommunityJsonTO head = topics(open("community", null).allFragment).get(0);
        assertEquals("My shelf", head.getTitle());
        // The picture was uploaded, so its URL now starts with the stub server's FILES_URL.
        assertTrue(head.getImageUrls().get(0).startsWith(StubServer.FILES_URL));

        // Sending again with the same intent right after the first post is refused; the reason is
        // read from the toast's own text view.
        CommunityWriteActivity next = Robolectric.buildActivity(CommunityWriteActivity.class, write).setup().get();
        next.contentInput.setText("Too soon");
        next.findViewById(R.id.bbscommuntiyPostHttp).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.textToast);
        assertEquals(app.getString(R.string.post_delay), toast.getText().toString());
    }

    private static CharSequence label(ViewGroup grid, int cell) {
        // The progress label of one cell in the writer's picture grid.
        return ((TextView) grid.getChildAt(cell).findViewById(R.id.tv_write_picture_item_progress)).getText();
    }

    private PictrueDetailShowActivity pictures(File picture, ImageItem item) {
        // A given item is reused so the caller can read its fields after the album has run;
        // otherwise a new one is made.
        item = item == null ? new ImageItem() : item;
        item.imagePath = picture.getPath();
        // An ArrayList holding the one item is passed as the "imagelist" extra.
        ArrayList<ImageItem> items = new ArrayList<ImageItem>(Collections.singletonList(item));
        return Robolectric.buildActivity(PictrueDetailShowActivity.class,
                new Intent(app, PictrueDetailShowActivity.class).putExtra("imagelist", items)).setup().get();
    }

    @Test
    public void writingIsRefusedWithoutALogin() throws Exception {
        CommunityJsonTO[] refused = new CommunityJsonTO[1];
        boolean[] failed = new boolean[1];
        CommunityClient.getInstance().postLike(app, "101", "en", new CommunityCallback() {
            public void onSuccess(CommunityJsonTO r) { refused[0] = r; }
            public void onFailure(Exception e) { failed[0] = true; }
        });
        // failed is checked without any wait, so the refusal happens within the postLike call
        // itself.
        assertTrue(failed[0]);
        // After the refused write, the client reports that it should refresh.
        assertTrue(CommunityClient.shouldRefresh(app));
    }

    private CommunityActivity open(String groupBy, String groupKey) throws Exception {
        // groupKey may be null, as it is for the main community feed.
        Intent intent = new Intent(app, CommunityActivity.class).putExtra("communityGroupBy", groupBy)
                .putExtra("groupKey", groupKey);
        CommunityActivity a = Robolectric.buildActivity(CommunityActivity.class, intent).setup().get();
        // Returns only once the all-posts feed shows posts, so callers can index into it.
        waitFor(() -> !topics(a.allFragment).isEmpty());
        return a;
    }

    private CommunityDetailActivity detail(CommunityActivity a, int index) throws Exception {
        ListView list = a.allFragment.getCommunity_LV().getRefreshableView();
        // Position 0 is a header row, so feed index n sits at list position n + 1.
        list.performItemClick(null, index + 1, 0);
        return Robolectric.buildActivity(CommunityDetailActivity.class, nextStarted(CommunityDetailActivity.class))
                .setup().get();
    }

    private static void reply(CommunityDetailActivity d, String text) {
        ((TextView) d.findViewById(R.id.et_community_detail_reply)).setText(text);
        d.findViewById(R.id.tv_community_detail_reply_btn).performClick();
    }

    private CommunityJsonTO topic(String id) throws Exception {
        CommunityJsonTO[] found = new CommunityJsonTO[1];
        // Asks for one topic's detail and waits until the callback fills the array.
        CommunityClient.getInstance().fetchCommunityDetail(app, id, callback(found));
        waitFor(() -> found[0] != null);
        return found[0];
    }

    private static CommunityCallback callback(CommunityJsonTO[] into) {
        return new CommunityCallback() {
            public void onSuccess(CommunityJsonTO r) { into[0] = r; }
            // A failure stores an empty CommunityJsonTO so waits on a non-null result end at once;
            // the assertions on its fields then fail.
            public void onFailure(Exception e) { into[0] = new CommunityJsonTO(); }
        };
    }

    /** The posts a feed shows, without the sponsored row. */
    private static List<CommunityJsonTO> topics(CommunityFragment f) {
        List<CommunityJsonTO> list = new ArrayList<CommunityJsonTO>();
        // A missing fragment or list gives an empty result instead of an exception.
        ListAdapter adapter = f == null || f.getCommunity_LV() == null ? null
                : f.getCommunity_LV().getRefreshableView().getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            // A list with header rows wraps its adapter, so the CommunityAdapter underneath is
            // taken.
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter != null) {
            for (Object o : ((CommunityAdapter) adapter).getItems()) {
                // Sponsored rows are recognised by a created date of "Sponsored".
                if (!"Sponsored".equals(((CommunityJsonTO) o).getCreatedDt())) {
                    list.add((CommunityJsonTO) o);
                }
            }
        }
        return list;
    }

    /** A finger dragged up from the list's end, as a phone would. */
    private static void pullUp(CommunityFragment f) throws Exception {
        View v = f.getCommunity_LV();
        ListView list = f.getCommunity_LV().getRefreshableView();
        // Scrolls to the last row and gives the list 1100 ms of looper time to settle.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        View last = list.getChildAt(list.getChildCount() - 1);
        // Then pins the last row flush with the list's bottom edge, so the list is at its very end
        // when the drag starts.
        list.setSelectionFromTop(list.getCount() - 1, list.getHeight() - last.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        // The drag starts at the centre and moves up by 40% of the height: for a height of 1000 it
        // goes from y 500 to y 100.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f, span = v.getHeight() * 0.4f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart, each one 4% of the height further up, followed by the lift at 110
        // ms at the final point.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - span * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y - span, 0));
        // A condition that never holds makes the wait run all its rounds, giving the next page
        // time to load.
        waitFor(() -> false);
    }

    /** Lets the main looper and the background requests run until the condition holds (at most 3 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round runs 20 ms of main-looper time, then sleeps 100 ms of real time so background
        // requests can answer; the loop stops as soon as the condition holds.
        for (int i = 0; i < 30 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(100);
        }
        // One last idle runs callbacks posted during the final sleep; the method returns without
        // failing even if the condition never held, so callers assert afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
