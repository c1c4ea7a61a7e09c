// Stand-in for lite-http's image parser (com.litesuits.http.parser.BitmapParser), written from the
// app's use new Request(url, new BitmapParser()): the reply body is decoded into a Bitmap, read
// later with Response.a().
package com.litesuits.http.parser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapParser {

    /** Decodes the reply body; null when it is not an image. */
    public Bitmap parse(byte[] body) {
        return BitmapFactory.decodeByteArray(body, 0, body.length);
    }
}
