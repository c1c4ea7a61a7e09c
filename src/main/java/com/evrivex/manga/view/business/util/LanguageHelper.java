package com.evrivex.manga.view.business.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.litesuits.http.request.Request;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Locale;

/**
 * The app language (picked in the settings, by index into language_sort_options, or taken from
 * the phone at first start), the source titles, and the texts chosen by key.
 */
public final class LanguageHelper {

    /**
     * Language codes in the order of the language_sort_options array.
     */
    static final String[] LANGUAGE_CODES = {"en", "es", "pt"};

    private static final String SOURCE_TITLE_PREFIX = "source.title.";

    /**
     * The index of the app language: the saved choice, or at first start the phone's language
     * when it is offered (else English), which is then saved.
     */
    static int getLanguageIndex(Context context) {
        // -1 means nothing is saved yet. An index outside the array is treated the same way, so
        // the array lookups below never go out of range.
        int index = (Integer) PrefsUtils.getDefault(context, PreferenceKeys.languageKey, -1);
        if (index < 0 || index >= LANGUAGE_CODES.length) {
            index = 0;
            String phone = Locale.getDefault().getLanguage();
            // The codes are distinct, so at most one matches. With no match the index stays 0,
            // which is English.
            for (int i = 0; i < LANGUAGE_CODES.length; i++) {
                if (LANGUAGE_CODES[i].equals(phone)) {
                    index = i;
                }
            }
            // Saved at once, so later calls keep this choice even if the phone's language changes.
            PrefsUtils.putDefault(context, PreferenceKeys.languageKey, index);
        }
        return index;
    }

    /**
     * The app language code, e.g. "en".
     */
    public static String getLanguage(Context context) {
        return LANGUAGE_CODES[getLanguageIndex(context)];
    }

    public static String getLanguage() {
        return getLanguage(BaseApplication.getInstance());
    }

    /**
     * The language a book's comments are kept under: a manga is in its source's language, other
     * books in the app language.
     */
    public static String getLanguage(Context context, String views, String type) {
        // The type is compared ignoring case. Every other type uses the app language.
        if ("manga".equalsIgnoreCase(type)) {
            String sourceLanguage = (String) PrefsUtils.getPref(context, PreferenceKeys.mangaSourcePrefs,
                    PreferenceKeys.mangaSourceCheckedLanguageCodeKey, "");
            // An empty saved source language falls back to the app language too.
            if (!TextUtils.isEmpty(sourceLanguage)) {
                return sourceLanguage;
            }
        }
        return getLanguage(context);
    }

    /**
     * Sets the context's resources to the app language.
     */
    public static void applyLanguage(Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // The Locale carries only the language code, with no country.
        config.locale = new Locale(getLanguage(context));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Saves the language picked by its index (a negative index keeps the saved one) and applies it.
     */
    public static void setLanguage(Context context, int index) {
        // An index past the end is ignored the same way as a negative one. The saved language is
        // still applied.
        if (index >= 0 && index < LANGUAGE_CODES.length) {
            PrefsUtils.putDefault(context, PreferenceKeys.languageKey, index);
        }
        applyLanguage(context);
    }

    public static void saveSourceTitle(String sourceKey, String title) {
        PrefsUtils.putPref(BaseApplication.getInstance(), PreferenceKeys.mangaSourcePrefs,
                SOURCE_TITLE_PREFIX + sourceKey, title == null ? "" : title);
    }

    /**
     * The title of a manga source by its key, or the key when no title was saved.
     */
    public static String getLanguageName(String sourceKey) {
        String title = (String) PrefsUtils.getPref(BaseApplication.getInstance(), PreferenceKeys.mangaSourcePrefs,
                SOURCE_TITLE_PREFIX + sourceKey, "");
        return TextUtils.isEmpty(title) ? sourceKey : title;
    }

    /**
     * The source list the source screen last saved (files/source/source.txt), or null.
     */
    public static JsonTO loadSourceTree(Context context) {
        Object obj = LocalStore.readObject(new File(context.getFilesDir() + "/source/", "source.txt"));
        // Whatever is read, if it is not a JsonTO the result is null.
        return obj instanceof JsonTO ? (JsonTO) obj : null;
    }

    /**
     * The text for a code the account server answers with (string "message_CODE"), or the code
     * itself when there is none.
     */
    public static String translate(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        // getIdentifier returns 0 when no such string exists. The code itself is then shown.
        int id = context.getResources().getIdentifier("message_" + code, "string", context.getPackageName());
        return id == 0 ? code : context.getString(id);
    }

    /**
     * The text kept under a key: the asset html/{key}.txt when there is one (long texts such as the
     * terms of service), else the string resource of that name, else the name itself.
     */
    public static String getStringByKey(Context context, String key) {
        String text = readTextAsset(context, key);
        // An asset, when present, wins over a string resource of the same name.
        if (text.length() > 0) {
            return text;
        }
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }

    /**
     * The URL of an html page in the assets' html folder.
     */
    public static String readHtmlAsset(Context context, String name) {
        // Only builds the URL. It does not check that the page exists.
        return "file:///android_asset/html/" + name + ".html";
    }

    /**
     * The text of a .txt page in the assets' html folder, "" if it can't be read.
     */
    public static String readTextAsset(Context context, String name) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("html/" + name + ".txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with '\n' and no newline is added at the end, whatever line
                // endings the file uses.
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
            reader.close();
        } catch (Exception e) {
        }
        return sb.toString();
    }

    /**
     * Page image requests carry the reader's language.
     */
    public static void prepareRequest(Context context, Request request) {
        request.a("Accept-Language", getLanguage(context));
    }

    public static void addHeaders(Context context, HttpURLConnection connection) {
        // Plain connections get the same header as page image requests.
        connection.setRequestProperty("Accept-Language", getLanguage(context));
    }
}
