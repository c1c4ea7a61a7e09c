/*
 * Tests user homes, follows, reply messages and the favourites-update notification against the
 * same local server. It mixes screen taps with direct calls to the app's clients
 * (UserRelationManager, CommunityClient, HttpUtil, NotificationManager2). Screens are built from
 * intents carrying an email, a name and a tab index, then polled with a local waitFor that
 * advances the main looper and sleeps until a condition holds. List contents are compared as flat
 * text lists produced by rendering every adapter row. The notification test swaps the JVM default
 * time zone and restores it in a finally block.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import static com.evrivex.manga.view.JobTests.list;
import static com.evrivex.manga.view.JobTests.logIn;
import static com.evrivex.manga.view.JobTests.nextStarted;
import static com.evrivex.manga.view.JobTests.tapRow;
import static com.evrivex.manga.view.JobTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.server.StubServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.config.AppConstants;
import com.evrivex.manga.view.business.module.comment.activity.CommentDetailActivity;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.community.activity.CommunityDetailActivity;
import com.evrivex.manga.view.business.module.favorites.repository.impl.FavoriteBookRepository;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.message.MessageNotificationActivity;
import com.evrivex.manga.view.business.module.message.NewReplyActivity;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.business.service.NotificationService;
import com.evrivex.manga.view.usertools.account.HttpUtil;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.community.CommunityCallback;
import com.evrivex.manga.view.usertools.community.CommunityClient;
import com.evrivex.manga.view.usertools.follow.UserRelationManager;
import com.evrivex.manga.view.usertools.notification.NotificationManager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/**
 * User homes, follows, messages and the favourites-update notification on the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHomeJobTest {

    /**
     * Accounts the server already knows, with the passwords anna1234 and ben12345 used below.
     */
    private static final String ANNA = "anna@mail.example", BEN = "ben@mail.example";

    private Application app;

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theOwnHomeShowsTheAccountsCommentsAndCounts() throws Exception {
        logIn(ANNA, "anna1234");
        // isSelf true opens the home in its own-account form.
        UserHomeActivity home = home(ANNA, true);
        List<String> texts = texts(home.mainScrollView);
        // The whole text list is the failure message, so a miss shows everything the screen held.
        assertTrue(texts.toString(), texts.contains("Anna"));
        assertTrue(texts.toString(), texts.contains("· A calm, clever mystery."));
        assertTrue(texts.toString(), texts.contains("· The lantern fleet chapter was beautiful."));
    }

    @Test
    public void followingAnotherUserShowsOnBothListsAndUnfollowReversesIt() throws Exception {
        logIn(ANNA, "anna1234");
        UserHomeActivity ben = home(BEN, false);
        TextView followers = ben.findViewById(R.id.tv_user_home_followes);
        // Read first rather than assumed, since the server keeps follows made by other tests in
        // the run.
        int before = Integer.parseInt(followers.getText().toString());
        ben.findViewById(R.id.btn_user_home_follow).performClick();
        // The label turns to Following only after the server confirms, and by then the count has
        // gone up by one.
        waitFor(() -> "Following".contentEquals(((TextView) ben.findViewById(R.id.btn_user_home_follow)).getText()));
        assertEquals(String.valueOf(before + 1), followers.getText().toString());
        // Tab 0 lists Ben's followers and tab 1 lists whom Anna follows, so both sides of the
        // follow are checked.
        assertTrue(followList(BEN, 0).contains("Anna"));
        assertTrue(followList(ANNA, 1).contains("Ben"));

        ben.findViewById(R.id.btn_user_home_follow).performClick();
        // The unfollow dialog's views have no ids: the content view's first child is its layout,
        // and that layout's first child is the unfollow choice.
        View unfollow = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) unfollow).getChildAt(0).performClick();
        waitFor(() -> "Follow".contentEquals(((TextView) ben.findViewById(R.id.btn_user_home_follow)).getText()));
        assertEquals(String.valueOf(before), followers.getText().toString());
        assertFalse(followList(BEN, 0).contains("Anna"));
    }

    @Test
    public void followingWithoutLoginAsksForLoginAndTheServerRefusesIt() throws Exception {
        // No logIn here, and Robolectric gives each test fresh app storage, so no user is stored
        // and the follow button opens login instead.
        UserHomeActivity ben = home(BEN, false);
        ben.findViewById(R.id.btn_user_home_follow).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        String[] result = new String[1];
        // The result is read right after the call, so the callback runs before followUser returns.
        // "0" is the refusal.
        UserRelationManager.getInstance().followUser(app, BEN, r -> result[0] = r);
        assertEquals("0", result[0]);
        // The same refusal from the endpoint itself with a bad token; trim drops whitespace around
        // the body.
        assertEquals("0", HttpUtil.postJson("http://u.appserver.example/usermanagerapi/usermanager/follow/addFollowing",
                "{\"email\":\"" + ANNA + "\",\"token\":\"nope\",\"followingEmail\":\"" + BEN + "\"}").trim());
    }

    @Test
    public void aReplyToAPostIsAnUnreadMessageThatOpensItsThread() throws Exception {
        logIn(BEN, "ben12345");
        // nanoTime keeps the reply unique, since replies from earlier runs of this test stay on
        // the server and could otherwise match.
        String text = "Agreed " + System.nanoTime();
        boolean[] sent = new boolean[1];
        CommunityClient.getInstance().postReply(app, "118", text, "en", new ArrayList<String>(), null, null,
                new CommunityCallback() {
                    public void onSuccess(CommunityJsonTO result) {
                        sent[0] = true;
                    }

                    public void onFailure(Exception e) {
                    }
                });
        waitFor(() -> sent[0]);
        // The reply is on a post Anna receives messages for, so after switching to her the unread
        // flag is set.
        logIn(ANNA, "anna1234");
        NotificationManager2.refreshUnreadState(app);
        assertTrue(NotificationManager2.hasUnreadNotification(app));

        Activity messages = Robolectric.buildActivity(MessageNotificationActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.ptr_message)).getRefreshableView();
        waitFor(() -> rows(list).contains(text));
        // Loading the message list marks the messages read, so a fresh check finds nothing unread.
        NotificationManager2.refreshUnreadState(app);
        assertFalse(NotificationManager2.hasUnreadNotification(app));

        // Position 1 is the first message, because position 0 of a pull-to-refresh list is its
        // header.
        list.performItemClick(null, 1, 0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        Activity thread = Robolectric.buildActivity(NewReplyActivity.class, opened).setup().get();
        ListView replies = thread.findViewById(R.id.pla_community_detail);
        waitFor(() -> rows(replies).contains(text) && rows(replies).contains("Ben"));
        assertTrue(rows(replies).toString(), rows(replies).contains(text));
    }

    @Test
    public void theReplyTabsListTheRepliesTheUserWroteAndOpenTheirCommentOrPost() throws Exception {
        logIn(ANNA, "anna1234");
        ListView mine = replyTab(UserHomeCommentActivity.class, ANNA, "He never looks at the map.");
        assertTrue(rows(mine).toString(), rows(mine).containsAll(List.of("He never looks at the map.", "@Ben No spoilers please!")));
        tapRow(mine, "He never looks at the map.");
        // The row opens the comment that was replied to; its text is that original comment, not
        // the reply.
        CommentJsonTO comment = (CommentJsonTO) nextStarted(CommentDetailActivity.class).getSerializableExtra("comment");
        assertEquals("Who else thinks the captain is hiding something?", comment.getCommentDetail());

        ListView bens = replyTab(UserHomeCommunityActivity.class, BEN, "Lovely colours on page two.");
        assertTrue(rows(bens).toString(), rows(bens).containsAll(List.of("Lovely colours on page two.", "@Anna Welcome, Anna!")));
        tapRow(bens, "Lovely colours on page two.");
        // Ben's reply belongs to topic 105, which is passed on to the post screen.
        assertEquals("105", ((CommunityJsonTO) nextStarted(CommunityDetailActivity.class).getSerializableExtra("community")).getTopicId());
    }

    @Test
    public void followUpdatersKeepAShortenedCountAndStepAPlainOne() throws Exception {
        UserHomeActivity ben = home(BEN, false);
        // Up to four digits stay plain, while 12345 becomes 12.3k with one decimal.
        assertEquals("9999", ben.convertCount(9999));
        assertEquals("12.3k", ben.convertCount(12345));
        ben.followersCountText.setText(ben.convertCount(9999));
        // With the result "1", the follow updater parses the plain text and adds one, so 9999
        // becomes 10000 and is not shortened again.
        new FollowStatusUpdater(new FollowResultCallback(ben), "1").run();
        assertEquals("10000", ben.followersCountText.getText().toString());
        ben.followersCountText.setText(ben.convertCount(12345));
        // A shortened count such as 12.3k cannot be stepped, so the unfollow updater leaves it as
        // it is and only resets the button label.
        new UnfollowStatusUpdater(new UnfollowResultCallback(new FollowActionHandler(ben)), "1").run();
        assertEquals("12.3k", ben.followersCountText.getText().toString());
        assertEquals("Follow", ben.followButton.getText().toString());
    }

    @Test
    public void theFavouritesUpdateNotificationNamesAFavouriteWithANewerChapter() throws Exception {
        BookTO book = new BookTO();
        book.setBookID("1");
        book.setType(AppConstants.mangaType);
        book.setTitle("Sea of Lanterns");
        book.setModuleType(BookTO.ShelfKind.favorites);
        // The stored latest chapter is 2, so a newer chapter on the server counts as an update for
        // this favourite.
        book.setLatestUpdatedChapter("2");
        new FavoriteBookRepository(app).saveBook(book);
        // the service checks once an hour between 9:00 and 22:00: a zone where it is now noon
        TimeZone zone = TimeZone.getDefault();
        // The offset moves local time to noon. For example, at 03:00 UTC the offset is +9, and at
        // 20:00 UTC it is -8; all results fall between -11 and +12 hours, which ZoneOffset
        // accepts.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        try {
            Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Up to 200 rounds of 100 ms, about 20 seconds, stopping as soon as a notification
            // exists.
            for (int i = 0; i < 200 && shadowOf(nm).size() == 0; i++) {
                // ends the worker's two-minute sleep
                for (Thread t : Thread.getAllStackTraces().keySet()) {
                    if (t.getName().equals("ServiceStartArguments")) {
                        t.interrupt();
                    }
                }
                Thread.sleep(100);
            }
            // The update notification is posted with id 1.
            assertNotNull(shadowOf(nm).getNotification(1));
        } finally {
            // Restored even on failure, so later tests see the original zone.
            TimeZone.setDefault(zone);
        }
    }

    private UserHomeActivity home(String email, boolean self) throws Exception {
        Intent intent = new Intent(app, UserHomeActivity.class).putExtra("email", email).putExtra("isSelf", self);
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
        // The followers count starts empty and fills once the profile reply arrives, so the screen
        // is ready once it has text.
        waitFor(() -> !"".contentEquals(((TextView) home.findViewById(R.id.tv_user_home_followes)).getText()));
        return home;
    }

    /** The list of the REPLY tab (index 2) of a user's Comments or Posts screen, once it shows the text. */
    private ListView replyTab(Class<? extends Activity> screen, String email, String text) throws Exception {
        Intent intent = new Intent(app, screen).putExtra("email", email).putExtra("name", "x").putExtra(ExtraKeys.indexKey, 2);
        View tabs = Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView();
        // The tab's list may not exist yet, so list(tabs) is checked for null before its rows are
        // read.
        waitFor(() -> list(tabs) != null && rows((ListView) list(tabs)).contains(text));
        return (ListView) list(tabs);
    }

    /** The names on a user's followers (tab 0) or following (tab 1) list. */
    private List<String> followList(String email, int tab) throws Exception {
        Intent intent = new Intent(app, FollowActivity.class).putExtra("email", email).putExtra("name", "x")
                .putExtra(ExtraKeys.indexKey, tab);
        Activity follow = Robolectric.buildActivity(FollowActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) follow.findViewById(R.id.community_all_LV)).getRefreshableView();
        // the list always holds the pull header, so the reply shows by the loading view going
        waitFor(() -> follow.findViewById(R.id.appLoadingProgressBar).getVisibility() == View.GONE);
        return rows(list);
    }

    /** The texts of every row of the list, header rows included. */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<String>();
        // An adapter that is not yet set gives an empty list. getView is called with no view to
        // reuse, so each row is rendered afresh.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }

    /** Lets the main looper and the background requests run until the condition holds (at most 10 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 100 rounds of 20 ms of looper time plus a 100 ms sleep for the background requests. On
        // timeout it returns without failing, leaving the assertion that follows to report the
        // state.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(100);
        }
    }
}
