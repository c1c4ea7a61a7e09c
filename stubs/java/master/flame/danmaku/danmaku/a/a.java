// Stand-in for the bullet-comment (danmaku) parser base (shrunk name
// master.flame.danmaku.danmaku.a.a), written from the app's subclass: it overrides a() to build the
// items; while a() runs, g is the player the parser was handed to and b_3 that player's time when
// it began reading the parser (the base the items' times are counted from).
package master.flame.danmaku.danmaku.a;

import master.flame.danmaku.a.k;
import master.flame.danmaku.danmaku.model.i;

public abstract class a {

    protected k g;
    protected long b_3;

    protected abstract i a();

    /** Called by the player: reads the items for it. */
    public final i parse(k player) {
        g = player;
        b_3 = player.d();
        return a();
    }
}
