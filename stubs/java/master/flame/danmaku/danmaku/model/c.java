// Stand-in for the bullet-comment (danmaku) item (shrunk name master.flame.danmaku.danmaku.model.c),
// written from the fields the app sets: a = when it shows (player time, ms), b_3 = text,
// e = text colour, h = shadow colour, j = text size (px), k = border colour (0 for none),
// m = padding around the text (px); a(base) moves a parser-made item's time, which is relative
// to the moment the parser was read, onto the player's clock.
package master.flame.danmaku.danmaku.model;

public class c {

    public long a;
    public String b_3;
    public int e;
    public int h;
    public float j;
    public int k;
    public int m;

    public void a(long base) {
        a += base;
    }
}
