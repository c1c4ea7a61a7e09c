// Stand-in for the bullet-comment (danmaku) player view (shrunk name master.flame.danmaku.a.k),
// written from the app's calls. A plain View over the page (layout id sv_danmaku) that keeps the
// items it is given and draws their text sliding from right to left, each from its time a for
// SHOW_TIME ms of the player's clock. The calls, as the app uses them:
//   b(), a()       set-up: b() empties the player (stopped, time 0, no items), a() shows it;
//   f(), k(), c()  before loading a page: f() stops the clock, k() drops the items, c() rewinds
//                  the time to 0;
//   a(d.a), a(parser)  the callback, then the parser: its items are read (on the calling thread)
//                  and the callback's a() runs on the main thread;
//   e()            starts playing from time 0;  d() the current time (ms);
//   g(), h()       pause and resume;  a(item) adds an item;
//   i(), j()       with the activity's onPause/onResume: i() freezes the player and remembers
//                  whether it was paused, j() unfreezes it back to that state.
package master.flame.danmaku.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.danmaku.model.c;

import java.util.ArrayList;
import java.util.List;

public class k extends View {

    /** How long an item takes to cross the view (ms). */
    private static final long SHOW_TIME = 4000;

    private final List<c> items = new ArrayList<c>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private d.a callback;

    private boolean started;
    private boolean paused;
    private boolean frozen;
    private boolean pausedBeforeFreeze;
    /** Player time at the last state change, and the uptime it was taken at. */
    private long base;
    private long since;

    public k(Context context) {
        super(context);
    }

    public k(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a() {
        setVisibility(VISIBLE);
    }

    public synchronized void b() {
        started = false;
        paused = false;
        frozen = false;
        base = 0;
        items.clear();
        callback = null;
        postInvalidate();
    }

    public synchronized void c() {
        mark();
        base = 0;
        postInvalidate();
    }

    public synchronized long d() {
        return running() ? base + (SystemClock.uptimeMillis() - since) : base;
    }

    public synchronized void e() {
        started = true;
        paused = false;
        base = 0;
        since = SystemClock.uptimeMillis();
        postInvalidate();
    }

    public synchronized void f() {
        mark();
        started = false;
        postInvalidate();
    }

    public synchronized void g() {
        mark();
        paused = true;
    }

    public synchronized void h() {
        mark();
        paused = false;
        postInvalidate();
    }

    public synchronized void i() {
        mark();
        pausedBeforeFreeze = paused;
        frozen = true;
    }

    public synchronized void j() {
        mark();
        frozen = false;
        paused = pausedBeforeFreeze;
        postInvalidate();
    }

    public synchronized void k() {
        items.clear();
        postInvalidate();
    }

    public synchronized void a(c item) {
        items.add(item);
        postInvalidate();
    }

    public synchronized void a(d.a callback) {
        this.callback = callback;
    }

    public void a(master.flame.danmaku.danmaku.a.a parser) {
        List<c> parsed = parser.parse(this).items();
        final d.a ready;
        synchronized (this) {
            items.addAll(parsed);
            ready = callback;
        }
        postInvalidate();
        if (ready != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ready.a();
                }
            });
        }
    }

    private boolean running() {
        return started && !paused && !frozen;
    }

    /** Fixes the time reached so far before the running state changes. */
    private void mark() {
        base = d();
        since = SystemClock.uptimeMillis();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<c> shown;
        long now;
        boolean playing;
        synchronized (this) {
            if (!started) {
                return;
            }
            shown = new ArrayList<c>(items);
            now = d();
            playing = running();
        }
        int width = getWidth();
        for (int n = 0; n < shown.size(); n++) {
            c item = shown.get(n);
            long age = now - item.a;
            if (item.b_3 == null || age < 0 || age > SHOW_TIME) {
                continue;
            }
            paint.setTextSize(item.j);
            float textWidth = paint.measureText(item.b_3);
            float laneHeight = item.j + 2 * item.m + 4;
            int lanes = Math.max(1, (int) (getHeight() / laneHeight));
            float x = width - (width + textWidth) * age / SHOW_TIME;
            float top = (n % lanes) * laneHeight;
            if (item.k != 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(item.k);
                paint.clearShadowLayer();
                canvas.drawRect(x - item.m, top, x + textWidth + item.m, top + item.j + 2 * item.m, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(item.e);
            if (item.h != 0) {
                paint.setShadowLayer(2f, 1f, 1f, item.h);
            } else {
                paint.clearShadowLayer();
            }
            canvas.drawText(item.b_3, x, top + item.m + item.j, paint);
        }
        if (playing && !shown.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
