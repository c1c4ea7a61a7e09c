// Stand-in for the log helper of the lite-http library (shrunk name com.litesuits.a.b.a), written
// from the app's one call: a.c(tag, message) writes an info line to the Android log.
package com.litesuits.a.b;

import android.util.Log;

public final class a {

    private a() {
    }

    public static void c(String tag, String message) {
        Log.i(tag, message);
    }
}
