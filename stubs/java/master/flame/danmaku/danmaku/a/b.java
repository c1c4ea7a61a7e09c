// Stand-in for the bullet-comment (danmaku) item factory (shrunk name
// master.flame.danmaku.danmaku.a.b), written from the app's calls: b() gives a new item, b(player)
// a new item timed at that player's current time (the parser passes its player, field g).
package master.flame.danmaku.danmaku.a;

import master.flame.danmaku.a.k;
import master.flame.danmaku.danmaku.model.c;

public final class b {

    private b() {
    }

    public static c b() {
        return new c();
    }

    public static c b(k player) {
        c item = new c();
        item.a = player.d();
        return item;
    }
}
