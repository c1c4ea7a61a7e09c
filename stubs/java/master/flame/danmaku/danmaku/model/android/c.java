// Stand-in for the bullet-comment (danmaku) item list (shrunk name
// master.flame.danmaku.danmaku.model.android.c), written from the app's calls: new c(), a(item)
// adds an item; returned from the parser hook as a model.i.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.i;

import java.util.ArrayList;
import java.util.List;

public class c implements i {

    private final List<master.flame.danmaku.danmaku.model.c> list =
            new ArrayList<master.flame.danmaku.danmaku.model.c>();

    public void a(master.flame.danmaku.danmaku.model.c item) {
        list.add(item);
    }

    @Override
    public List<master.flame.danmaku.danmaku.model.c> items() {
        return list;
    }
}
