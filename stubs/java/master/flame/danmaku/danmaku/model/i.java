// Stand-in for the bullet-comment (danmaku) item collection type (shrunk name
// master.flame.danmaku.danmaku.model.i), written from the app's use: the parser hook returns one;
// its only maker is model.android.c.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface i {

    /** The items, read by the player when it loads a parser. */
    List<c> items();
}
