/*
 * Named string keys for cached home-screen and manga-screen data, with dotted lowercase values
 * that begin with "home." or "manga.", plus a string form of true.
 */
package com.evrivex.manga.view.business.cache.keys;

public final class CacheKeys {
    public static String HOME_BIG_EYE = "home.big.eye";
    public static String HOME_HOT_MANGA = "home.hot.manga";
    public static String HOME_FICTION = "home.fiction";
    public static String HOME_ORIGINAL = "home.original";
    public static String HOME_LAST_UPDATE = "home.last.update";
    public static String HOME_ADVERT = "home.advert";
    public static String HOME_ALL = "home.all";
    public static String MANGA_BIG_EYE = "manga.big.eye";
    public static String MANGA_UPDATE = "manga.update";
    public static String MANGA_POP = "manga.pop";
    public static String MANGA_CATEGORIES = "manga.categories";
    public static String MANGA_SOURCES_LANGUAGE = "manga.sources.language";
    /**
     * Held as the text "true", so compare it with equals rather than by reference or as a boolean.
     */
    public static String TRUE_VALUE = "true";
}
