package com.evrivex.manga.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.to.ResultTO;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;
import com.litesuits.http.exception.HttpException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the job tests share: waiting for background work, the next started screen, opening and closing readers, shown texts and rows, logging in. */
public final class JobTests {

    private JobTests() {
    }

    /** Lets the main looper and the background requests run until the condition holds (at most 5 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fifty rounds advance the looper's clock by 1 s, with 5 s of real sleep. A timeout
        // returns silently, so the caller must assert the outcome itself.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // idleFor only moves the fake clock; real background threads need wall time to finish.
            Thread.sleep(100);
        }
    }

    /** A finger's tap at the centre of the view's part in sight, sent through its window. */
    public static void touch(View v) {
        Rect seen = new Rect();
        // Fails when the view is hidden, has no size, or lies outside its window.
        assertTrue("not on screen", v.isShown() && v.getGlobalVisibleRect(seen) && !seen.isEmpty());
        long down = SystemClock.uptimeMillis();
        // Both events share one down time. The release comes 50 ms later, well under the
        // long-press timeout, so the view sees a click.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, seen.exactCenterX(), seen.exactCenterY(), 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, seen.exactCenterX(), seen.exactCenterY(), 0));
        // Lets work posted by the click run before the caller looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The screen the app started last, checked to be the given one. */
    public static Intent nextStarted(Class<? extends Activity> screen) {
        // Taking the intent removes it from Robolectric's record, so a second call does not return
        // it again.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        // Only the class is compared; extras and flags are not checked.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen the app asked for last, as Android would. */
    public static <T extends Activity> T open(Class<T> screen) {
        // The activity opened here is not added to the readers, so closeReaders() never closes it.
        return Robolectric.buildActivity(screen, nextStarted(screen)).setup().get();
    }

    /**
     * Static and shared by every test in the run, so closeReaders() must run at each test's end or
     * old readers stay alive.
     */
    private static final List<ActivityController<? extends Activity>> readers = new ArrayList<ActivityController<? extends Activity>>();

    /** Starts a reader on the intent, as Android would; closeReaders() closes it when the test ends. */
    public static <T extends Activity> ActivityController<T> openReader(Class<T> reader, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(reader, intent).setup();
        readers.add(controller);
        return controller;
    }

    /**
     * Closes the readers the test opened, as Back would. Their page tasks wait for pages on the one
     * background queue that every test shares, and stop only once their reader is destroyed.
     */
    public static void closeReaders() {
        for (ActivityController<? extends Activity> reader : readers) {
            reader.close();
        }
        readers.clear();
    }

    /** The texts of the shown views under the root, in order. */
    public static List<String> texts(View v) {
        List<String> texts = new ArrayList<String>();
        // A hidden view hides its whole subtree; GONE and INVISIBLE count alike.
        if (v.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        // Depth first: a group's own text comes before its children's.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return texts;
    }

    /** The first shown list under the view (itself, or inside a wrapper). */
    public static AdapterView<?> list(View v) {
        // Takes null and gives null, so a missing view needs no check by the caller.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof AdapterView) {
            return (AdapterView<?>) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AdapterView<?> found = list(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The rows of the list that hold a book, in row order. */
    public static List<JsonTO> rows(View v) {
        List<JsonTO> rows = new ArrayList<JsonTO>();
        AdapterView<?> list = list(v);
        // With no list or no adapter, the result is an empty list. Rows that hold no JsonTO, such
        // as headers, are skipped.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof JsonTO) {
                rows.add((JsonTO) list.getAdapter().getItem(i));
            }
        }
        return rows;
    }

    public static List<String> titles(List<JsonTO> rows) {
        List<String> titles = new ArrayList<String>();
        for (JsonTO row : rows) {
            titles.add(row.getTitle());
        }
        return titles;
    }

    /** Taps the list's row that holds the item with the title, or shows the title. */
    public static void tapRow(View v, String title) {
        // Expects a shown list with an adapter under v.
        AdapterView<?> list = list(v);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // A row without a JsonTO is matched by the texts of a freshly built row view.
            if (row instanceof JsonTO ? title.equals(((JsonTO) row).getTitle())
                    : texts(list.getAdapter().getView(i, null, list)).contains(title)) {
                // The click goes straight to the listener with a null view, without a touch and
                // without checking that the row is on screen.
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The first text view under the view that shows the text. */
    public static TextView withText(View v, String text) {
        // contentEquals matches the characters alone, so styled text matches its plain form.
        // Visibility is not checked here.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void setConnected(boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network gets the same state, so any one the app asks about reads as connected or
        // not.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
    }

    /** Logs in through the app's own call until the account's credentials are kept; gives their token. */
    public static String logIn(String email, String password) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The callback does nothing; success is judged only from the kept credentials, and a
        // failed login shows up as the assertions below failing.
        UserManager.login(app, email, password, new DataCallback() {
            public void onRequestFailed(HttpException e) { }
            public void notifyData(UserJsonTO data) { }
            public void notifyData(ResultTO data) { }
        });
        BooleanSupplier loggedIn = () -> UserManager.getUserCredentials(app) != null
                && email.equals(UserManager.getUserCredentials(app).getEmail());
        // the login is an AsyncTask, queued on the one serial executor behind any other task: on a
        // busy machine it may take longer than one waitFor
        for (int i = 0; i < 6 && !loggedIn.getAsBoolean(); i++) {
            // Up to six waits, about 30 s of wall time in all.
            waitFor(loggedIn);
        }
        assertNotNull(UserManager.getUserCredentials(app));
        assertEquals(email, UserManager.getUserCredentials(app).getEmail());
        return UserManager.getUserCredentials(app).getToken();
    }
}
