/*
 * Tests book comments and bullet comments in Robolectric against StubServer: the detail screen's
 * comment tab, writing, liking, opening and replying to a comment, sharing, pinned comments, the
 * reader's bullet view and the token check on writing. Screens are opened with detail for a book
 * id and with reader, which goes through the detail's play button once and reuses the started
 * intent after that. Server state is read back over HTTP through fetch and HttpUtil with the base
 * path U, so tests check both what is shown and what was stored. This file's waitFor polls a Check
 * that may throw, and tearDown closes the readers opened through openReader.
 */
package com.evrivex.manga.view.business.module.manga;

import static com.evrivex.manga.view.JobTests.closeReaders;
import static com.evrivex.manga.view.JobTests.logIn;
import static com.evrivex.manga.view.JobTests.nextStarted;
import static com.evrivex.manga.view.JobTests.openReader;
import static com.evrivex.manga.view.JobTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrivex.manga.server.StubServer;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.comment.activity.CommentDetailActivity;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.manga.activity.CartoonPictureActivity;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;
import com.evrivex.manga.view.business.module.manga.adapter.CommentListAdapter;
import com.evrivex.manga.view.business.module.manga.fragment.MyDialogActivity;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.business.module.setting.activity.SettingActivity;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.usertools.account.HttpUtil;
import com.evrivex.manga.view.usertools.api.CommentCallback;
import com.evrivex.manga.view.usertools.api.CommentService;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;
import com.evrivex.manga.view.usertools.common.to.DanmuJsonTO;
import com.evrivex.manga.view.usertools.danmu.manager.DanmuManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Book comments and bullet comments on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest {

    /**
     * Base path that fetch and the direct requests add "comment/" or "bullet/" paths to.
     */
    private static final String U = "http://u.evrivex.me/usermanagerapi/usermanager/";
    private Application app;

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        // Static publish status shared with other test classes; it is set here so every test
        // starts from the same value.
        LocalStore.publishPassedCache = true;
        LocalStore.statusRequestFailed = false;
    }

    @After
    public void tearDown() {
        // Readers opened during a test are closed so they do not carry over into the next one.
        closeReaders();
    }

    @Test
    public void commentsListWriteLikeOpenAndReply() throws Exception {
        DetailActivity detail = detail(1);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("Waiting for chapter 5!"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("The lantern fleet chapter was beautiful."));
        detail.findViewById(R.id.rl_detail_sum_comment_godiscuss).performClick();
        // The discuss link switches the detail to its comment tab.
        assertTrue(((RadioButton) detail.findViewById(R.id.detailTopMenuComment)).isChecked());
        CommentListAdapter list = comments(detail);
        assertEquals("Welcome! Be kind to each other in the comments.", list.getComments().get(0).getCommentDetail());
        // logged out: like and write open the login screen
        row(list, 1).findViewById(R.id.detailCommentPraiseNoemaliv).performClick();
        nextStarted(LoginActivity.class);
        detail.findViewById(R.id.detailCommentEdit).performClick();
        nextStarted(LoginActivity.class);

        logIn("anna@mail.example", "anna1234");
        DetailActivity again = detail(1);
        again.findViewById(R.id.detailTopMenuComment).performClick();
        list = comments(again);
        again.findViewById(R.id.detailCommentEdit).performClick();
        MyDialogActivity write = Robolectric.buildActivity(MyDialogActivity.class, nextStarted(MyDialogActivity.class)).setup().get();
        ((TextView) write.findViewById(R.id.detailCommentDialogEditText)).setText("Lovely lanterns");
        write.findViewById(R.id.detailCommentPostHttp).performClick();
        waitFor(write::isFinishing);
        // Result code 2 is what the dialog returns after a successful post.
        assertEquals(2, shadowOf(write).getResultCode());
        CommentJsonTO page = fetch("getComment?bookName=Sea+of+Lanterns&language=en&page=1");
        // On page 1 the new comment is at index 1, after the pinned one at 0; without a page
        // parameter it comes first.
        assertEquals("Lovely lanterns", page.getChild().get(1).getCommentDetail());
        assertEquals("Lovely lanterns", fetch("getComment?bookName=Sea+of+Lanterns&language=en").getChild().get(0).getCommentDetail());

        // like a comment not liked yet: +1 at once and on the server
        int at = 3;
        int likes = list.getComments().get(at).getLikeCount();
        View row = row(list, at);
        row.findViewById(R.id.detailCommentPraiseNoemaliv).performClick();
        // The row's count goes up at once, before the server has answered.
        assertEquals(String.valueOf(likes + 1), ((TextView) row.findViewById(R.id.detailCommentPraiseNoemaltv)).getText().toString());
        final long id = list.getComments().get(at).getCommentDetailId();
        // id is final so the lambda can use it.
        waitFor(() -> fetch("getCommentDetail/" + id).getLikeCount() == likes + 1);
        assertEquals(likes + 1, fetch("getCommentDetail/" + id).getLikeCount());

        // open the pinned one: likers and replies, then reply
        Intent open = new Intent(app, CommentDetailActivity.class).putExtra("comment", list.getComments().get(0))
                .putExtra("commentBookName", "Sea of Lanterns");
        CommentDetailActivity comment = Robolectric.buildActivity(CommentDetailActivity.class, open).setup().get();
        waitFor(() -> replies(comment).contains("Thanks for the welcome."));
        assertTrue(replies(comment).contains("Thanks for the welcome."));
        // The praise strip holds one child per liker; the pinned comment has 2.
        assertEquals(2, ((ViewGroup) comment.findViewById(R.id.ll_comment_detail_main_praise)).getChildCount());
        // Tapping reply first opens the reply box; the text is set and sent after that.
        comment.findViewById(R.id.tv_comment_detail_reply).performClick();
        ((TextView) comment.findViewById(R.id.et_comment_detail_reply)).setText("Glad to be here");
        comment.findViewById(R.id.tv_comment_detail_reply_btn).performClick();
        waitFor(() -> replies(comment).contains("Glad to be here"));
        // The reply list is the failure message, so a miss shows what came back.
        assertTrue(replies(comment) + "", replies(comment).contains("Glad to be here"));
    }

    @Test
    public void aCommentOpenedFromARepliesListSharesItsTextBeforeItsDetailArrives() throws Exception {
        CommentJsonTO known = new CommentJsonTO();
        // The share is tapped right after setup, so its text can only come from the comment passed
        // in the intent.
        known.setCommentDetailId(999999L);
        known.setCommentDetail("Nice chapter");
        Intent open = new Intent(app, CommentDetailActivity.class).putExtra("comment", known).putExtra("isReplyEnter", true);
        CommentDetailActivity comment = Robolectric.buildActivity(CommentDetailActivity.class, open).setup().get();
        comment.findViewById(R.id.showShareIcon).performClick();
        // The share starts a chooser whose EXTRA_INTENT holds the send intent with the text.
        Intent send = shadowOf(comment).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Nice chapter"));
    }

    @Test
    public void aBookWithoutCommentsSaysSoOnItsTab() throws Exception {
        // Book 5 has no comments.
        DetailActivity detail = detail(5);
        ((RadioButton) detail.findViewById(R.id.detailTopMenuComment)).performClick();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains(app.getString(R.string.user_home_self_no_comment)));
        assertTrue(texts(detail.getWindow().getDecorView()).contains(app.getString(R.string.user_home_self_no_comment)));
    }

    @Test
    public void bulletCommentsShowHideAndSend() throws Exception {
        CartoonPictureActivity reader = reader();
        waitFor(() -> shown(reader).contains("Look at the lanterns"));
        assertTrue(shown(reader).contains("Here we go!"));
        // the menu's on/off item (child 2: centre, then send, on/off ...)
        ViewGroup menu = reader.findViewById(R.id.path_view);
        // Child 0 opens the round menu, which makes child 2 tappable.
        menu.getChildAt(0).performClick();
        menu.getChildAt(2).performClick();
        waitFor(() -> shown(reader).isEmpty());
        assertTrue(shown(reader).isEmpty());

        // logged in, send one on page 2; it is on the server and shows after reopening
        logIn("ben@mail.example", "ben12345");
        CartoonPictureActivity second = reader();
        second.findViewById(R.id.cartoonForwrdPage).performClick();
        // A fixed wait so the forward page and its bullets load.
        waitFor(() -> false);
        // For a URL ending in ".../pages/1/7/2.png", the split gives "1", "7", "2.png", so
        // page.length - 2 picks "7" and the key becomes "manga/1/7/1".
        String[] page = pageUrl(second, 1).split("/"); // .../pages/{book}/{chapter}/{n}.png
        String key = "manga/1/" + page[page.length - 2] + "/1";
        DanmuManager.getInstance().sendDanmu(second, pageUrl(second, 1), null, "Page two!", "-1");
        // Polls the server directly until the stored bullets for that key include the new text.
        waitFor(() -> HttpUtil.getText(U + "bullet/getBullet/" + key).contains("Page two!"));
        assertTrue(HttpUtil.getText(U + "bullet/getBullet/" + key).contains("Page two!"));
        // reopened, the reader's load of that page has it
        reader();
        DanmuJsonTO again = DanmuManager.getInstance().resolveDanmu("manga", "1", page[page.length - 2], "1");
        // The newest bullet is the last child.
        assertEquals("Page two!", again.getChild().get(again.getChild().size() - 1).getDetail());

        // the setting turns them off
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Tapping the setting's check turns bullets off for readers opened afterwards.
        setting.findViewById(R.id.settingDanmuCheck).performClick();
        CartoonPictureActivity off = reader();
        waitFor(() -> false);
        assertTrue(shown(off).isEmpty());
    }

    @Test
    public void writingNeedsTheAccountsToken() throws Exception {
        // no login: the service refuses before asking
        final boolean[] failed = new boolean[1];
        CommentService.getInstance().addComment(app, "Hello", "The Quiet Detective", "en", callback(failed));
        // Without a login the service refuses, and the callback's onError sets the flag.
        waitFor(() -> failed[0]);
        assertTrue(failed[0]);
        // a wrong token: the stand-in refuses and keeps nothing
        logIn("ben@mail.example", "ben12345");
        // Posts straight to the server with a token that is not the logged-in one.
        String reply = HttpUtil.postJson(U + "comment/addComment",
                "{\"token\":\"wrong\",\"email\":\"ben@mail.example\",\"bookName\":\"The Quiet Detective\",\"commentDetail\":\"Spam\"}");
        // Status "0" is the refusal; the comment page is then checked to hold no "Spam".
        assertTrue(reply, reply.contains("\"status\":\"0\""));
        assertFalse(HttpUtil.getText(U + "comment/getComment?bookName=The+Quiet+Detective&language=en&page=1").contains("Spam"));
    }

    @Test
    public void pinnedCommentsLeadTheFirstPageUnderTheirTitle() throws Exception {
        DetailActivity detail = detail(1);
        detail.findViewById(R.id.detailTopMenuComment).performClick();
        CommentListAdapter list = comments(detail);
        // The pinned comment comes first and has the type "top".
        assertEquals("top", list.getComments().get(0).getType());
        // The first ordinary comment carries list position 1.
        assertEquals(1, list.getComments().get(1).getCommentListPostion());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.lin_detailCommentBigTitle).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.lin_detailCommentBigTitleNewComments).getVisibility());
        // Only the pinned row shows the big title; the first ordinary row shows the new-comments
        // title instead.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.lin_detailCommentBigTitle).getVisibility());
    }

    private DetailActivity detail(long bookId) throws Exception {
        // The book id goes in as a long extra, together with the type "manga".
        Intent intent = new Intent(app, DetailActivity.class).putExtra(ExtraKeys.bookIdKey, bookId).putExtra(ExtraKeys.typeKey, "manga");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Returns once the comment summary view exists.
        waitFor(() -> detail.findViewById(R.id.rl_detail_sum_comment_godiscuss) != null);
        return detail;
    }

    /**
     * Holds the intent the play button started, so later calls open the reader on the same chapter
     * without going through the detail again.
     */
    private Intent readerIntent;

    /** The reader as the detail's play button opens it, then again on the same chapter. */
    private CartoonPictureActivity reader() throws Exception {
        // Set before every open, not just the first.
        PrefsUtils.putDefault(app, PreferenceKeys.firstReadKey, true);
        if (readerIntent == null) {
            DetailActivity detail = detail(1);
            // A fixed wait so the detail has loaded before play is tapped.
            waitFor(() -> false);
            detail.findViewById(R.id.detailBottomPlay).performClick();
            readerIntent = nextStarted(CartoonPictureActivity.class);
        }
        // The reader is built from the kept intent; tearDown closes it through closeReaders.
        CartoonPictureActivity reader = openReader(CartoonPictureActivity.class, readerIntent).get();
        waitFor(() -> false);
        return reader;
    }

    private static String pageUrl(CartoonPictureActivity reader, int page) throws Exception {
        // originalImageUrls is private, so reflection reads it; page is a zero-based index into
        // that list.
        java.lang.reflect.Field f = CartoonPictureActivity.class.getDeclaredField("originalImageUrls");
        f.setAccessible(true);
        return ((List<?>) f.get(reader)).get(page).toString();
    }

    /** The texts the reader's bullet view holds (its player keeps them as items). */
    private static List<String> shown(CartoonPictureActivity reader) throws Exception {
        // The items field is private, so reflection reads it and the texts of its entries are
        // copied out.
        java.lang.reflect.Field f = master.flame.danmaku.a.k.class.getDeclaredField("items");
        f.setAccessible(true);
        List<String> texts = new ArrayList<String>();
        // The list is copied while holding the view's monitor.
        synchronized (reader.findViewById(R.id.sv_danmaku)) {
            for (Object item : (List<?>) f.get(reader.findViewById(R.id.sv_danmaku))) {
                texts.add(((master.flame.danmaku.danmaku.model.c) item).b_3.toString());
            }
        }
        return texts;
    }

    private CommentListAdapter comments(Activity detail) throws Exception {
        // The comment list exists only once the comment tab has been built.
        waitFor(() -> detail.findViewById(R.id.mangaCommentLV) != null);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) detail.findViewById(R.id.mangaCommentLV)).getRefreshableView();
        // Waits for an adapter with more than two rows, counting header rows, before the comments
        // are read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // The list has header rows, so its adapter is a HeaderViewListAdapter wrapping the
        // CommentListAdapter.
        return (CommentListAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static List<String> replies(Activity comment) {
        List<String> texts = new ArrayList<String>();
        android.widget.Adapter replies = ((android.widget.AdapterView<?>) comment.findViewById(R.id.pla_comment_detail)).getAdapter();
        // A null adapter gives an empty list; rows that are not a CommentJsonTO are skipped.
        for (int i = 0; replies != null && i < replies.getCount(); i++) {
            if (replies.getItem(i) instanceof CommentJsonTO) {
                texts.add(((CommentJsonTO) replies.getItem(i)).getReplyDetail());
            }
        }
        return texts;
    }

    private static View row(CommentListAdapter list, int position) {
        // A FrameLayout parent gives the inflated row its layout params; the row is new, not one
        // on screen.
        return list.getView(position, null, new android.widget.FrameLayout(RuntimeEnvironment.getApplication()));
    }

    private CommentJsonTO fetch(String path) {
        // Gets the path under "comment/" and parses the JSON body.
        return HttpUtil.parseJson(HttpUtil.getText(U + "comment/" + path), CommentJsonTO.class);
    }

    private static CommentCallback callback(final boolean[] failed) {
        return new CommentCallback() {
            public void onError() { failed[0] = true; }
            public void onSuccess(CommentJsonTO to) { }
        };
    }

    private static void waitFor(Check condition) throws Exception {
        // Each round runs 100 ms of looper time, checks the condition, then sleeps 50 ms; 40
        // rounds cap the wait at 4 s of looper time.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.holds()) {
                // Returns as soon as the condition holds; after 40 rounds it returns without
                // failing, so tests assert again afterwards.
                return;
            }
            Thread.sleep(50);
        }
    }

    /**
     * Unlike BooleanSupplier, holds may throw, so checks such as shown, which throws Exception,
     * can be polled directly.
     */
    interface Check {
        boolean holds() throws Exception;
    }
}
