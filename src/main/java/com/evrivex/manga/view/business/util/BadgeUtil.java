package com.evrivex.manga.view.business.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.litesuits.http.data.Json;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.favorites.repository.BookRepository;
import com.evrivex.manga.view.business.module.favorites.repository.impl.FavoriteBookRepository;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The new-chapter badges of the favourites. For each favourite (by type and row id) it keeps the
 * chapter last seen (at first the one it was favourited at), the latest chapter the server
 * lists, and the number of chapters since the one seen.
 */
public final class BadgeUtil {

    /**
     * How many favourites have new chapters (the drawer shows it).
     */
    public static int badgeCount = 0;

    /**
     * Holds the per-favourite "seen.", "latest." and "count." keys, plus notifyHour and checkedAt.
     */
    private static final String PREFS = "favorites.badge";
    /**
     * The type is appended, so each type has its own file.
     */
    private static final String CHAPTER_PREFS = "favorites.badge.chapters.";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(String type, Integer id) {
        // Type "comic" with id 7 gives "comic_7"; a null id gives "comic_null".
        return type + "_" + id;
    }

    /**
     * The number of new chapters of a favourite.
     */
    public static Integer getBadgeCount(Context context, String type, Integer id) {
        // 0 for a favourite never counted.
        return prefs(context).getInt("count." + key(type, id), 0);
    }

    /**
     * The favourite is being looked at: its new chapters count as seen.
     */
    public static void updateBadge(Context context, String type, Integer id) {
        String key = key(type, id);
        SharedPreferences sp = prefs(context);
        // The count is cleared even when no latest chapter is stored. The seen chapter moves only
        // when it is; otherwise the next count starts from the book's stored chapter.
        SharedPreferences.Editor editor = sp.edit().putInt("count." + key, 0);
        if (sp.contains("latest." + key)) {
            editor.putString("seen." + key, sp.getString("latest." + key, ""));
        }
        // commit writes before returning, and recount then runs a database query on the caller's
        // thread.
        editor.commit();
        recount(context);
    }

    /**
     * Counts again the favourites that have new chapters.
     */
    public static void recount(Context context) {
        // Favourites of every type count, not only one type.
        List<BookTO> books = new FavoriteBookRepository(context).queryBooks("MODULE_TYPE=?",
                new String[]{BookTO.ShelfKind.favorites}, null);
        int count = 0;
        if (books != null) {
            for (BookTO book : books) {
                if (getBadgeCount(context, book.getType(), book.getId()) > 0) {
                    count++;
                }
            }
        }
        badgeCount = count;
    }

    /**
     * The favourites of a type, in the order the sort setting names (a string id).
     */
    public static List<BookTO> loadSortedBooks(BookRepository repository, String type, int sortType) {
        // The title order, ignoring case, for any other sort id.
        String orderBy = "TITLE COLLATE NOCASE";
        if (sortType == R.string.favorites_sort_added) {
            orderBy = "WHEN_CREATED desc";
        } else if (sortType == R.string.favorites_sort_update) {
            orderBy = "WHEN_UPDATED desc";
        }
        return repository.queryBooks("MODULE_TYPE=? and TYPE=?", new String[]{BookTO.ShelfKind.favorites, type}, orderBy);
    }

    /**
     * Asks the server for the chapters of every favourite of the types, and sets the badges. The
     * favourites with new chapters are added to updated, with their latest chapter. False when a
     * request failed.
     */
    public static boolean fetchUpdatedBooks(Context context, List<BookTO> updated, String[] types) {
        // One request per favourite, one after another, each allowed 30 s to connect and 30 s to
        // read. Android forbids this network access on the main thread.
        boolean ok = true;
        BookRepository repository = new FavoriteBookRepository(context);
        for (String type : types) {
            List<BookTO> books = repository.queryBooks("MODULE_TYPE=? and TYPE=?",
                    new String[]{BookTO.ShelfKind.favorites, type}, null);
            if (books == null) {
                continue;
            }
            for (BookTO book : books) {
                JsonTO detail = fetchBook(type, book.getBookID());
                // A failed book keeps its badge as it was; the other books are still checked.
                if (detail == null) {
                    ok = false;
                    continue;
                }
                // Books with unseen chapters from an earlier check are added again, since the
                // count runs from the seen chapter.
                if (countNewChapters(context, book, detail.getChild()) > 0) {
                    updated.add(book);
                }
            }
        }
        // Runs even when some requests failed, so the drawer matches the badges that were set.
        recount(context);
        return ok;
    }

    /**
     * Stores the latest chapter (the first listed) and the number of chapters listed before the
     * one seen; an unknown seen chapter becomes the latest, with no badge.
     */
    static int countNewChapters(Context context, BookTO book, List<JsonTO> chapters) {
        // An empty or missing list leaves the stored values as they were.
        if (chapters == null || chapters.isEmpty()) {
            return 0;
        }
        String key = key(book.getType(), book.getId());
        SharedPreferences sp = prefs(context);
        String latest = chapters.get(0).getPosition();
        String seen = sp.getString("seen." + key, book.getLatestUpdatedChapter());
        int count = 0;
        // The chapters are newest first. With ["12", "11", "10"] and seen "10", the count is 2 and
        // latest is "12". A null position is compared as "null".
        while (count < chapters.size() && !String.valueOf(chapters.get(count).getPosition()).equals(seen)) {
            count++;
        }
        // The seen chapter is not listed (e.g. "9"): it becomes "12" with no badge.
        if (count == chapters.size()) {
            count = 0;
            seen = latest;
        }
        sp.edit().putString("seen." + key, seen).putString("latest." + key, latest)
                .putInt("count." + key, count).commit();
        if (count > 0) {
            // Sets only the book object; nothing here writes it to the database.
            book.setLatestUpdatedChapter(latest);
        }
        return count;
    }

    private static JsonTO fetchBook(String type, String bookId) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL("http://api.mangaapp.example/mangaapi/android/common/book/"
                    + type + "/" + bookId).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // Anything but 200 gives null, as any exception does.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            // The lines are joined without line breaks.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            return Json.a().a(sb.toString(), JsonTO.class);
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The chapter each favourite of a type was last announced with, by book id.
     */
    public static Map<String, String> getChapterMap(Context context, String type) {
        Map<String, String> map = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : context.getSharedPreferences(CHAPTER_PREFS + type,
                Context.MODE_PRIVATE).getAll().entrySet()) {
            // Values of other kinds become their String.valueOf text.
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return map;
    }

    public static void saveChapterMap(Context context, String type, Map<String, String> map) {
        // Cleared first: the map replaces the whole file, and book ids not in it are dropped.
        SharedPreferences.Editor editor = context.getSharedPreferences(CHAPTER_PREFS + type,
                Context.MODE_PRIVATE).edit().clear();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    /**
     * The hour of the last update notice, or null.
     */
    public static Integer getLastNotifyHour(Context context) {
        SharedPreferences sp = prefs(context);
        // The contains check keeps a stored value apart from none at all.
        return sp.contains("notifyHour") ? sp.getInt("notifyHour", -1) : null;
    }

    public static void saveLastNotifyHour(Context context, int hour) {
        prefs(context).edit().putInt("notifyHour", hour).commit();
    }

    /**
     * Notes that the favourites were just checked.
     */
    public static void markChecked(Context context) {
        // Milliseconds since the epoch; getLastChecked gives 0 when never checked.
        prefs(context).edit().putLong("checkedAt", System.currentTimeMillis()).commit();
    }

    public static long getLastChecked(Context context) {
        return prefs(context).getLong("checkedAt", 0L);
    }
}
