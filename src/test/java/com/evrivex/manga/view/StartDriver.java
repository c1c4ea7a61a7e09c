package com.evrivex.manga.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evrivex.manga.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app as a phone would, inside Robolectric (its host here). Not a test: it
 * starts the server stand-in, launches the manifest's launcher activity and carries out a script
 * of user actions (the file named by -Dscript), one a line:
 * start | tap ID | tap-text TEXT | long ID | item ID N | long-item ID N | type ID TEXT |
 * key ID enter | swipe ID down|up|left|right | back | wait | show | shot FILE.png | pick N | crop
 * ID is an R.id name, looked up in the top window (popup, dialog, then activity). Taps, long
 * presses and rows are touched as a finger would, through the window at the centre of what is in
 * sight, after scrolling it into view; what is hidden, of no size or outside the window is not
 * touched ("not on screen"). The windows are drawn as they settle. Started
 * activities, results and started services are carried out as Android would, on a small back stack.
 * As the phone's gallery, the media store holds a few pictures ({@link #putPictures()}); pick and
 * crop answer the app's last request to the gallery's picker or its crop screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDriver {

    /**
     * The back stack, with the last entry on top.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Services started during the run; nothing here stops or destroys them.
     */
    private final List<Service> services = new ArrayList<>();
    /** The app's last request for a result from another app: the asker, its request code, the intent. */
    private Object[] outside;

    @Test
    public void run() throws Exception {
        StubServer.ensureStarted();
        putPictures();
        // Without -Dscript, Paths.get receives null and the run stops at once.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // The split is limited to two parts so the rest stays whole, which keeps the spaces
            // inside "type" text.
            String[] a = line.split(" ", 2);
            String rest = a.length > 1 ? a[1] : "";
            try {
                act(a[0], rest);
            } catch (NotOnScreen e) {
                System.out.println("! " + line + ": " + e.getMessage());
            } catch (Exception | AssertionError e) {
                System.out.println("! " + line + ": " + e);
                // Only frames from the app's business package are printed, to point at the app's
                // code.
                for (StackTraceElement at : e.getStackTrace()) {
                    if (at.getClassName().startsWith("com.evrivex.manga.view.business")) {
                        System.out.println("!   at " + at);
                    }
                }
            }
            // A line that failed is still followed by its "> line [Activity]" report.
            Activity top = top();
            System.out.println("> " + line + "  [" + (top == null ? "no activity" : top.getClass().getSimpleName()) + "]");
        }
    }

    private void act(String verb, String rest) throws Exception {
        // Split on single spaces: two spaces in a row give an empty entry.
        String[] p = rest.split(" ");
        switch (verb) {
            case "start":
                // Only "start" clears the stack; each activity goes through pause, stop and
                // destroy without delivering a result.
                while (!stack.isEmpty()) {
                    stack.remove(stack.size() - 1).pause().stop().destroy();
                }
                Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(app().getPackageName());
                // Takes the first launcher activity the manifest lists, and fails if it lists
                // none.
                ResolveInfo info = app().getPackageManager().queryIntentActivities(launch, 0).get(0);
                launch.setClassName(app(), info.activityInfo.name);
                push(launch);
                break;
            case "tap":
                press(view(p[0]), false);
                break;
            case "long":
                press(view(p[0]), true);
                break;
            // tap-child ID I J …: follows child indexes down from the view, and each step but the
            // last must be a ViewGroup.
            case "tap-child":
                View child = view(p[0]);
                for (int i = 1; i < p.length; i++) {
                    child = ((ViewGroup) child).getChildAt(Integer.parseInt(p[i]));
                }
                press(child, false);
                break;
            case "item":
            case "long-item":
                // N is the adapter position, headers counted.
                item(verb.equals("long-item"), list(view(p[0])), Integer.parseInt(p[1]));
                break;
            case "tap-text":
                tapText(rest);
                break;
            case "type":
                ((EditText) view(p[0])).setText(rest.substring(p[0].length()).trim());
                break;
            case "key":
                View v = view(p[0]);
                // Focus is taken first so that this view, and not the one focused before, gets
                // Enter.
                v.requestFocus();
                v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                break;
            case "swipe":
                swipe(view(p[0]), p[1]);
                break;
            case "back":
                back();
                break;
            case "wait":
                // Thirty rounds give the looper 3 s of its own time and background threads about 1
                // s of wall time beyond what settle spends.
                for (int i = 0; i < 30; i++) {
                    settle(Duration.ofMillis(100));
                    Thread.sleep(30);
                }
                break;
            case "show":
                show();
                break;
            case "shot":
                shot(p[0]);
                break;
            case "pick":
                // N is a media store id, which putPictures() sets to 1, 2 and 3.
                answer(new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, p[0])));
                break;
            case "crop":
                // Reads the pending request before answer() clears it, so it needs one.
                answer(new Intent().putExtra("data", crop((Intent) outside[2])));
                break;
            default:
                throw new IllegalArgumentException("unknown action " + verb);
        }
        // Every action ends by settling, so the next line sees the app after its immediate
        // reactions.
        settle(Duration.ZERO);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs due main-looper work, then carries out what the app asked of Android meanwhile. */
    private void settle(Duration step) throws Exception {
        // At most 20 rounds, ending at the first round that changed nothing. Only the first round
        // advances the clock by step; later ones run only work already due.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            draw();
            boolean changed = false;
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(app()).getNextStartedActivityForResult()) != null) {
                Activity from = top();
                push(started.intent);
                // A request code of -1 is a plain start. When push added nothing because the
                // intent leaves the app, the request is kept in outside for pick or crop, and only
                // the latest such request is kept.
                if (started.requestCode >= 0 && from != null && top() != from) {
                    requesters.add(new Object[] {from, started.requestCode, top()});
                } else if (started.requestCode >= 0 && from != null) {
                    outside = new Object[] {from, started.requestCode, started.intent};
                }
                changed = true;
            }
            // Starts already carried out are cleared from Robolectric's record so they are not
            // handled again.
            shadowOf(app()).clearNextStartedActivities();
            Intent service;
            while ((service = shadowOf(app()).getNextStartedService()) != null) {
                startService(service);
                changed = true;
            }
            // Runs top down, so the top activity hands its result to the one below before any
            // lower activity goes.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    finish(i);
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
            step = Duration.ZERO;
        }
    }

    /** Each entry: the activity that asked for a result, its request code, the activity asked. */
    private final List<Object[]> requesters = new ArrayList<>();

    private void push(Intent intent) throws Exception {
        // An implicit intent is resolved against the manifest. One that resolves to nothing or to
        // another package is logged and dropped, which leaves the top unchanged.
        if (intent.getComponent() == null) {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app().getPackageName().equals(info.activityInfo.packageName)) {
                System.out.println("  (leaves the app: " + intent + ")");
                return;
            }
            intent.setClassName(app(), info.activityInfo.name);
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        int flags = intent.getFlags();
        // CLEAR_TASK finishes everything quietly, with no results and no resume. CLEAR_TOP
        // finishes the nearest activity of the same class and all above it; a new one then takes
        // its place.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                finish(stack.size() - 1, true);
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == cls) {
                    while (stack.size() > i) {
                        finish(stack.size() - 1, true);
                    }
                    break;
                }
            }
        }
        // The order is pause the activity below, create the new one, then stop the one below. An
        // activity below that is already finishing is not stopped, because settle finishes it.
        Activity below = top();
        if (below != null) {
            stack.get(stack.size() - 1).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, copy(intent));
        stack.add(controller);
        controller.setup();
        if (below != null && !below.isFinishing()) {
            stack.get(stack.size() - 2).stop();
        }
    }

    /** The started screen's own copy of the intent, its extras too, as Android hands it on (through a parcel). */
    private static Intent copy(Intent intent) {
        // Writing and reading back through a parcel gives the new screen extras that are separate
        // from the caller's. The class loader lets the app's own parcelables read back.
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(StartDriver.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    private void finish(int index) {
        finish(index, false);
    }

    private void finish(int index, boolean quiet) {
        ActivityController<? extends Activity> gone = stack.remove(index);
        Activity activity = gone.get();
        // The index is compared after removal: it equals the new size only when the removed entry
        // was last.
        boolean wasTop = index == stack.size();
        if (wasTop && !quiet && !stack.isEmpty()) {
            ActivityController<? extends Activity> under = stack.get(stack.size() - 1);
            // Iterates over a copy because entries are removed inside the loop.
            for (Object[] r : new ArrayList<>(requesters)) {
                if (r[2] == activity && r[0] == under.get()) {
                    ShadowActivity shadow = shadowOf(activity);
                    // The result arrives before the activity below resumes, as on Android.
                    shadowOf(under.get()).callOnActivityResult((Integer) r[1], shadow.getResultCode(), shadow.getResultIntent());
                    requesters.remove(r);
                }
            }
            // The finished activity pauses, the one below restarts and resumes, and only then does
            // the finished one stop and get destroyed.
            gone.pause();
            under.restart().resume();
            gone.stop().destroy();
        } else {
            gone.pause().stop().destroy();
        }
    }

    private void startService(Intent intent) throws Exception {
        Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        for (Service s : services) {
            if (s.getClass() == cls) {
                // A running service is not created again; it gets one more onStartCommand.
                s.onStartCommand(intent, 0, services.size());
                return;
            }
        }
        services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1).get());
    }

    /** The windows over the top activity, newest first, then the activity's own. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        // Only the latest popup is considered; an older one still showing is ignored.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null) {
            roots.add(popup.getContentView().getRootView());
        }
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Activity owner = dialogs.get(i).getOwnerActivity();
            // an activity's dialogs show with it, above it only while it is on top, as on Android
            if (dialogs.get(i).isShowing() && (owner == null || owner == top())) {
                roots.add(dialogs.get(i).getWindow().getDecorView());
            }
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    private View view(String idName) {
        // getIdentifier gives 0 for an unknown name.
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no R.id." + idName);
        }
        // A shown match in the topmost window that has one wins. Otherwise the first match from
        // the topmost window with any match is returned, so press then reports it as not on
        // screen.
        View hidden = null;
        for (View root : windows()) {
            List<View> found = new ArrayList<>();
            withId(root, id, found);
            for (View v : found) {
                if (v.isShown()) {
                    return v;
                }
            }
            if (hidden == null && !found.isEmpty()) {
                hidden = found.get(0);
            }
        }
        if (hidden != null) {
            return hidden;
        }
        throw new IllegalStateException("R.id." + idName + " is not in the top window");
    }

    /** Every view under v with that id, in the order of the tree (a shown one is taken first). */
    private static void withId(View v, int id, List<View> found) {
        if (v.getId() == id) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                withId(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    /** The list itself, or the first list inside a wrapper such as a pull-to-refresh layout. */
    private static AdapterView<?> list(View v) {
        // Unlike JobTests.list, visibility is not checked.
        if (v instanceof AdapterView) {
            return (AdapterView<?>) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> found = list(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger on row N: the list is scrolled, as a finger drags it, until the row is in sight. */
    private void item(boolean longPress, AdapterView<?> list, int position) throws Exception {
        // At most 50 drags, and only an AbsListView scrolls; other adapter views are taken as they
        // stand.
        for (int drag = 0; drag < 50 && list instanceof AbsListView; drag++) {
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            // With the row out of sight, the list moves half its height toward it. With the row in
            // sight, the list moves to show its bottom, capped at its top: for a list 600 px high
            // and a row from 560 to 680, min(max(80, 0), 560) = 80.
            int dy = row == null ? (position < list.getFirstVisiblePosition() ? -1 : 1) * list.getHeight() / 2
                    : row.getTop() < 0 ? row.getTop() : Math.min(Math.max(row.getBottom() - list.getHeight(), 0), row.getTop());
            // Stops once the row is fully in view or the list cannot move further that way.
            if (dy == 0 || !((AbsListView) list).canScrollList(dy)) {
                break;
            }
            ((AbsListView) list).scrollListBy(dy);
            settle(Duration.ofMillis(50));
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            throw new NotOnScreen("row " + position + " of " + list.getCount() + " is not in the list");
        }
        press(row, longPress);
    }

    private void press(View v, boolean longPress) throws Exception {
        press(v, null, longPress);
    }

    /**
     * A finger's tap or long press, sent through the window that holds v, at the point (in v's own
     * coordinates; null: the centre of its part in sight), after a scroll container or list that
     * holds it has brought it into view. A view not shown, of no size, outside the window or under
     * a dialog is not touched.
     */
    private void press(View v, float[] point, boolean longPress) throws Exception {
        intoView(v);
        Rect seen = new Rect();
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || !v.getGlobalVisibleRect(seen) || seen.isEmpty()) {
            throw new NotOnScreen("not on screen (" + v.getWidth() + "x" + v.getHeight() + ")");
        }
        // a dialog, or a popup that takes the focus, keeps the touches from the windows below it
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        // Windows run topmost first. Any window above v's own blocks the touch, except a popup
        // that does not take focus.
        for (View above : windows()) {
            if (above == v.getRootView()) {
                break;
            }
            boolean isPopup = popup != null && above == popup.getContentView().getRootView();
            if (!isPopup || popup.isFocusable()) {
                throw new NotOnScreen("not on screen (under a " + (isPopup ? "popup" : "dialog") + ")");
            }
        }
        float x = seen.exactCenterX(), y = seen.exactCenterY();
        if (point != null) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            x = at[0] + point[0];
            y = at[1] + point[1];
        }
        long down = SystemClock.uptimeMillis();
        touch(v, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A long press is held 500 ms past the timeout, so with a 500 ms timeout it lasts 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(longPress ? ViewConfiguration.getLongPressTimeout() + 500 : 50));
        touch(v, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // a list shows the press a moment before it clicks
        settle(Duration.ofMillis(300));
    }

    /** A scroll container or list that holds v scrolls it into view, as a finger would drag it. */
    private void intoView(View v) throws Exception {
        // true asks for an immediate scroll, not an animated one.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        settle(Duration.ofMillis(50));
    }

    /** What a finger cannot reach. */
    private static class NotOnScreen extends IllegalStateException {
        NotOnScreen(String message) {
            super(message);
        }
    }

    /**
     * A finger on the shown text in sight, once scrolled into view: on its link if it has one, else
     * at its centre (what lies there takes it). A text under an open drawer, or under a clickable
     * view drawn over it, is not in sight.
     */
    private void tapText(String text) throws Exception {
        // Windows are tried topmost first and matches in tree order; the first match in sight is
        // tapped.
        for (View root : windows()) {
            List<View> found = new ArrayList<>();
            findText(root, text, found);
            for (View v : found) {
                // a text below the fold is brought into view before it is judged, as press does
                intoView(v);
                if (inSight(v)) {
                    // findText adds only TextViews.
                    press(v, link((TextView) v), false);
                    return;
                }
            }
        }
        throw new IllegalStateException("no shown text \"" + text + "\" in sight");
    }

    private static boolean inSight(View v) {
        Rect seen = new Rect();
        if (!v.getGlobalVisibleRect(seen)) {
            return false;
        }
        int x = seen.centerX(), y = seen.centerY();
        // Walks up the ancestors. At each level, a later sibling that is clickable and covers the
        // centre hides the view, and so does an open drawer beside it.
        for (View child = v; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup parent = (ViewGroup) child.getParent();
            int at = parent.indexOfChild(child);
            for (int i = 0; i < parent.getChildCount(); i++) {
                View other = parent.getChildAt(i);
                if (other == child || !other.isShown()) {
                    continue;
                }
                if (parent instanceof DrawerLayout
                        && ((DrawerLayout.LayoutParams) other.getLayoutParams()).gravity != Gravity.NO_GRAVITY
                        && ((DrawerLayout) parent).isDrawerOpen(other)) {
                    return false;
                }
                Rect over = new Rect();
                // Only siblings after the view in child order count, as they are drawn over it.
                if (i > at && other.isClickable() && other.getGlobalVisibleRect(over)
                        && over.contains(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Where a finger on a text with a link lands: its first character; null where it has none. */
    private static float[] link(TextView t) {
        CharSequence text = t.getText();
        // Only the first link is used.
        ClickableSpan[] links = text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class) : new ClickableSpan[0];
        if (links.length == 0 || t.getLayout() == null) {
            return null;
        }
        int at = ((Spanned) text).getSpanStart(links[0]);
        Layout layout = t.getLayout();
        int line = layout.getLineForOffset(at);
        // The x is the middle of the link's first character, moved by the padding into view
        // coordinates: edges at 40 and 52 with padding 8 give 8 + 46 = 54.
        float x = t.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(at) + layout.getPrimaryHorizontal(at + 1)) / 2;
        float y = t.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        return new float[] {x, y};
    }

    private static void findText(View v, String text, List<View> found) {
        // A hidden subtree is skipped whole.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                findText(g.getChildAt(i), text, found);
            }
        }
    }

    /** A finger's drag: the events enter the window that holds v (the activity's own dispatch first). */
    private void swipe(View v, String direction) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // An unknown direction gives a press and release at one point.
        float dx = direction.equals("left") ? -1 : direction.equals("right") ? 1 : 0;
        float dy = direction.equals("up") ? -1 : direction.equals("down") ? 1 : 0;
        // The drag spans 40% of the view's longer side, so a view 360 × 640 is dragged 256 px in
        // 10 moves 10 ms apart, released at 110 ms.
        float span = Math.max(v.getWidth(), v.getHeight()) * 0.4f;
        long down = SystemClock.uptimeMillis();
        touch(v, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            touch(v, MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    x + dx * span * i / 10, y + dy * span * i / 10, 0));
        }
        touch(v, MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x + dx * span, y + dy * span, 0));
    }

    private void touch(View v, MotionEvent e) {
        Activity top = top();
        // Touches on the activity's window go through the activity first, so its own dispatch sees
        // them.
        if (top != null && v.getRootView() == top.getWindow().getDecorView()) {
            top.dispatchTouchEvent(e);
        } else {
            v.getRootView().dispatchTouchEvent(e);
        }
    }

    private void back() {
        // Back closes the latest popup first, then the newest shown dialog, and only then goes to
        // the activity.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return;
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                dialogs.get(i).onBackPressed();
                return;
            }
        }
        if (top() != null) {
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    private void show() {
        Activity top = top();
        System.out.println("activity: " + (top == null ? "none" : top.getClass().getName()));
        for (View root : windows()) {
            printTexts(root, false);
        }
        Toast toast = ShadowToast.getLatestToast();
        System.out.println("toast: " + (toast == null ? "none" : ShadowToast.getTextOfLatestToast()));
        if (toast != null && toast.getView() != null) {
            printTexts(toast.getView(), true);
        }
    }

    /** Prints the texts of the shown views under v (all of them for a toast, which is not attached). */
    private static void printTexts(View v, boolean unattached) {
        // A toast's view is not attached, so isShown() is false for it and only its own visibility
        // is checked.
        if (unattached ? v.getVisibility() != View.VISIBLE : !v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i), unattached);
            }
        }
    }

    /**
     * As Android's host: copies a few plain pictures (red, green, blue) into the shared Pictures
     * folder and lists them in the media store (images and their thumbnails), ids 1, 2, 3.
     */
    public static List<File> putPictures() throws Exception {
        // a phone's shared storage is mounted and its root is there
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        List<File> pictures = new ArrayList<>();
        for (String colour : new String[] {"red", "green", "blue"}) {
            File file = new File(dir, "photo_" + colour + ".png");
            // The path is relative to the working directory, so the run starts from the project
            // root. A rerun overwrites the copies.
            Files.copy(Paths.get("stubs/server/data/files/cover_" + colour + ".png"), file.toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            pictures.add(file);
        }
        // Static, so the provider instance that Robolectric creates sees the list.
        MediaProvider.pictures = pictures;
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        return pictures;
    }

    /** The media store's images (content://media/external/images/media[/ID]) and thumbnails. */
    public static class MediaProvider extends ContentProvider {
        static List<File> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Without a projection, the columns are _id and _data.
            String[] columns = projection != null ? projection
                    : new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            MatrixCursor cursor = new MatrixCursor(columns);
            String last = uri.getLastPathSegment();
            for (int i = 0; i < pictures.size(); i++) {
                // A numeric last segment selects picture N, which is index N − 1. Any other
                // segment lists all three. The selection and sort order are ignored.
                if (last.matches("\\d+") && Integer.parseInt(last) != i + 1) {
                    continue;
                }
                File f = pictures.get(i);
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    switch (columns[c]) {
                        case "_id": case "image_id": row[c] = i + 1; break;
                        case "_data": row[c] = f.getAbsolutePath(); break;
                        case "_display_name": case "title": row[c] = f.getName(); break;
                        case "_size": row[c] = f.length(); break;
                        case "bucket_id": row[c] = f.getParent().hashCode(); break;
                        case "bucket_display_name": row[c] = f.getParentFile().getName(); break;
                        case "mime_type": row[c] = "image/png"; break;
                        default: row[c] = null;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The file opens read-only whatever the mode. A last segment that is not a number
            // throws NumberFormatException.
            return android.os.ParcelFileDescriptor.open(pictures.get(Integer.parseInt(uri.getLastPathSegment()) - 1),
                    android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing and report nothing changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The gallery's crop: the picture of the request, scaled to its outputX × outputY. */
    private static Bitmap crop(Intent request) throws Exception {
        Uri uri = request.getData();
        // A file uri is read directly; any other uri is taken by its media store id.
        String path = "file".equals(uri.getScheme()) ? uri.getPath()
                : MediaProvider.pictures.get(Integer.parseInt(uri.getLastPathSegment()) - 1).getPath();
        Bitmap picture = BitmapFactory.decodeFile(path);
        // The size defaults to 150 × 150. The picture is scaled, not cut, so its aspect ratio can
        // change.
        return Bitmap.createScaledBitmap(picture, request.getIntExtra("outputX", 150), request.getIntExtra("outputY", 150), true);
    }

    /** Hands RESULT_OK and the data to the activity that last asked another app for a result. */
    private void answer(Intent data) {
        if (outside == null) {
            throw new IllegalStateException("the app asked no other app for a result");
        }
        Object[] asked = outside;
        // Cleared before delivery, so a second pick with no new request fails.
        outside = null;
        // Delivered straight to the activity, without pausing or resuming it.
        shadowOf((Activity) asked[0]).callOnActivityResult((Integer) asked[1], Activity.RESULT_OK, data);
    }

    private Bitmap canvas;

    /** Draws the windows as the phone's screen would, so what moves as it is drawn (a drawer) moves. */
    private void draw() {
        for (View root : windows()) {
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                // One bitmap is reused and replaced only when a window is wider or taller; its
                // pixels are never read.
                if (canvas == null || canvas.getWidth() < root.getWidth() || canvas.getHeight() < root.getHeight()) {
                    canvas = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                root.draw(new Canvas(canvas));
            }
        }
    }

    private void shot(String file) throws Exception {
        // Only the topmost window is saved, not composited with the windows under it. The 1 × 1
        // minimum is there because createBitmap rejects zero sizes.
        View root = windows().get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
