// Part of the server stand-in (stubs/server): stands in for the app's own server, which cannot be had here.
package com.evrivex.manga.server;

import com.evrivex.manga.server.Accounts.Account;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Favourites and read records of each account under /usermanagerapi/usermanager/ (favorites/...,
 * readrecord/...), seeded from stubs/server/data/sync.json and kept in memory. Every request
 * carries the account's e-mail and token; a sync merges the rows sent, the newer updateTime
 * winning. A change is answered with the text 1, a wrong token with 0.
 */
final class SyncHandler implements StubServer.Area {

    private static final String[] FAVORITE_KEYS = {"bookId", "bookType", "bookName", "author", "imageUrl",
            "lastCharpter", "createTime", "updateTime"};
    private static final String[] RECORD_KEYS = {"bookId", "bookType", "lastCharpter"};

    private final Accounts accounts;
    /** E-mail → "type/bookId" → row, for the favourites and for the read records. */
    private final Map<String, Map<String, Map<String, Object>>> favorites = new LinkedHashMap<>();
    private final Map<String, Map<String, Map<String, Object>>> records = new LinkedHashMap<>();

    SyncHandler(Accounts accounts, File dataDir) throws IOException {
        this.accounts = accounts;
        try (Reader in = Files.newBufferedReader(new File(dataDir, "sync.json").toPath(), StandardCharsets.UTF_8)) {
            Map<String, Map<String, List<Map<String, Object>>>> seed = Http.GSON.fromJson(in,
                    new TypeToken<Map<String, Map<String, List<Map<String, Object>>>>>() { }.getType());
            for (Map.Entry<String, Map<String, List<Map<String, Object>>>> e : seed.entrySet()) {
                for (Map<String, Object> row : e.getValue().get("favorites")) {
                    row.put("imageUrl", CatalogueHandler.imageUrl((String) row.get("imageUrl")));
                    rows(favorites, e.getKey()).put(key(row), row);
                }
                for (Map<String, Object> row : e.getValue().get("readRecords")) {
                    rows(records, e.getKey()).put(key(row), row);
                }
            }
        }
    }

    /** The account's server favourites, as getByEmailNew hands them out. */
    synchronized List<Map<String, Object>> favoritesOf(String email) {
        return new ArrayList<Map<String, Object>>(rows(favorites, email).values());
    }

    @Override
    public boolean serve(HttpExchange ex, String rawPath) throws IOException {
        if (!rawPath.startsWith(Accounts.PREFIX + "favorites/") && !rawPath.startsWith(Accounts.PREFIX + "readrecord/")) {
            return false;
        }
        String path = String.join("/", Http.segments(rawPath, Accounts.PREFIX));
        JsonObject req = AccountHandler.body(ex);
        Account account = accounts.byToken(AccountHandler.field(req, "token"), AccountHandler.field(req, "email"));
        String email = account == null ? null : account.email.toLowerCase();
        synchronized (this) {
            if (path.equals("favorites/getByEmailNew") || path.equals("readrecord/getByEmail")) {
                if (account == null) {
                    Http.json(ex, Http.obj("status", "0"));
                } else {
                    Map<String, Map<String, Object>> rows = rows(path.startsWith("fav") ? favorites : records, email);
                    Http.json(ex, Http.obj("status", "1", "child", new ArrayList<Object>(rows.values())));
                }
                return true;
            }
            boolean done = account != null;
            if (!done) {
                // a wrong or logged-out token changes nothing
            } else if (path.equals("favorites/sys")) {
                merge(rows(favorites, email), req.getAsJsonArray("child"), FAVORITE_KEYS);
            } else if (path.equals("favorites/favorite")) {
                Map<String, Object> row = row(req, FAVORITE_KEYS);
                rows(favorites, email).put(key(row), row);
            } else if (path.equals("favorites/unfavorite")) {
                rows(favorites, email).remove(key(row(req, FAVORITE_KEYS)));
            } else if (path.equals("readrecord/sys")) {
                merge(rows(records, email), req.getAsJsonArray("child"), RECORD_KEYS);
            } else if (path.equals("readrecord/save")) {
                Map<String, Object> row = row(req, RECORD_KEYS);
                rows(records, email).put(key(row), row);
            } else {
                return false;
            }
            Http.text(ex, done ? "1" : "0");
            return true;
        }
    }

    /** Adds the rows sent; a row already on the server is replaced only by a newer updateTime. */
    private static void merge(Map<String, Map<String, Object>> rows, JsonArray child, String[] keys) {
        if (child == null) {
            return;
        }
        for (JsonElement element : child) {
            Map<String, Object> row = row(element.getAsJsonObject(), keys);
            Map<String, Object> old = rows.get(key(row));
            if (old == null || !row.containsKey("updateTime")
                    || time(row.get("updateTime")).compareTo(time(old.get("updateTime"))) > 0) {
                rows.put(key(row), row);
            }
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" or "yyyyMMddHHmmss" as comparable digits; none is the oldest. */
    private static String time(Object value) {
        return value == null ? "" : value.toString().replaceAll("\\D", "");
    }

    private static Map<String, Object> row(JsonObject json, String[] keys) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        for (String key : keys) {
            String value = AccountHandler.field(json, key);
            if (value != null) {
                row.put(key, value);
            }
        }
        return row;
    }

    private static String key(Map<String, Object> row) {
        return row.get("bookType") + "/" + row.get("bookId");
    }

    private static Map<String, Map<String, Object>> rows(Map<String, Map<String, Map<String, Object>>> all, String email) {
        return all.computeIfAbsent(email == null ? "" : email.toLowerCase(), k -> new LinkedHashMap<String, Map<String, Object>>());
    }
}
