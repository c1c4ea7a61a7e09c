package com.evrivex.manga.view.business.config;

/**
 * Shared constants: date formats, content types and store keys.
 */
public final class AppConstants {

    /**
     * the format of short date with MM dd yyyy.
     */
    public static String shortDateFormat = "MM dd yyyy";

    /**
     * the format of long date with MM dd yyyy HH:mm:ss.
     */
    public static String longDateFormat = "MM dd yyyy HH:mm:ss";

    /**
     * the format of date with yyyy-MM-dd hh:mm.
     */
    public static String minuteDateFormat = "yyyy-MM-dd hh:mm";

    /**
     * specify the content type.
     */
    public static String mangaType = "manga";

    /**
     * specify the content type.
     */
    public static String fictionType = "fiction";

    /**
     * specify the content type.
     */
    public static String originalType = "original";

    /**
     * specify the content type.
     */
    public static String fanworkType = "fanwork";

    /**
     * specify the content type.
     */
    public static String communityType = "community";

    /**
     * specify the content type.
     */
    public static String imageType = "image";

    /**
     * the store key of the last manga update time.
     */
    public static String lastUpdateTimeKey = "manga.last.update.time";

    /**
     * default type value.
     */
    public static int defaultType = 1;

    /**
     * the store key of the big eye forward url.
     */
    public static String bigEyeForwardUrlKey = "big.eye.forward.url";

    /**
     * the key of the special all contents.
     */
    public static String allContentsKey = "android.special.allContents";

    /**
     * the key of storage default name.
     */
    public static String defaultStorageNameKey = "DefaultStorageName";

    /**
     * the key of current storage.
     */
    public static String currentStorageKey = "CurrentStorageKey";

    /**
     * the key of storage.
     */
    public static String storageKey = "storage";

    /**
     * storage has already saved.
     */
    public static String storageSavedKey = "storageSaved";

    /**
     * the key of storage default value.
     */
    public static String defaultStorageKey = "DefaultStorageKey";

    /**
     * the key stores picture max.
     */
    public static String pictureMaxKey = "Pictruemax";

}
