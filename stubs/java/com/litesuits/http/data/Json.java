// Stand-in for lite-http's JSON helper (com.litesuits.http.data.Json), written from the app's call
// Json.a().a(text, SomeClass.class): maps JSON text into the given class with Gson.
package com.litesuits.http.data;

import com.google.gson.Gson;

public final class Json {

    private static final Json INSTANCE = new Json();

    private final Gson gson = new Gson();

    private Json() {
    }

    public static Json a() {
        return INSTANCE;
    }

    public <T> T a(String text, Class<T> type) {
        return gson.fromJson(text, type);
    }
}
