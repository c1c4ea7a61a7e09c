/*
 * Sends one request to the given URL through LiteHttpClient with two extra headers. It returns the
 * client's success result as a boolean and turns any exception into false.
 */
package com.evrivex.manga.view.dataanalyse;

import android.content.Context;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.request.Request;

import java.util.Locale;

public final class RequestSender {

    public static boolean send(Context context, String url) {
        boolean send = false;

        try {
            LiteHttpClient client = LiteHttpClient.a(context);
            // This is the default locale's country code, for example "US", not a language.
            String language = Locale.getDefault().getCountry();
            Request request = new Request(url).a("Referer_Token", "emluZ2JveCBpcyB0aGUgYmVzdCBtYW5nYSByZWFkZXIgb2YgdGhlIHdvcmxk").a("Accept-Language-country", language);
            send = client.a(request).j();
        } catch (Exception e) {
            // do nothing
        }

        return send;
    }

}
