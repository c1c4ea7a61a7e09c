// Stand-in for the bullet-comment (danmaku) player's callback holder (shrunk name
// master.flame.danmaku.a.d), written from the app's use: the app implements d.a, whose a() the
// player (k) calls on the main thread once the items of a parser are loaded.
package master.flame.danmaku.a;

public final class d {

    private d() {
    }

    public interface a {
        void a();
    }
}
