/*
 * Holds the shared names and numbers the app passes between screens: Intent extra keys, source and
 * content-type names, module names, and numeric defaults such as page sizes, delays and input
 * length limits. Every field is public static but not final, so any code can reassign one, and
 * every later reader then sees the new value.
 */
package com.evrivex.manga.view.business.module.common;

/**
 * 
 * ExtraKeys: some keys for put data to intent
 */
public final class ExtraKeys {
	public static String titleKey = "title";
	public static String cartoonPictureTitleKey = "cartoon.picture.title";
	public static String bookSourceKey = "book.source";
	public static String bookIdKey = "book.id";
	public static String latestUpdateChapterKey = "latest.update.chapter";
	public static String typeKey = "type";
	public static String jsonToKey = "json.to";
	public static String bookToKey = "book.to";
	public static String allFanworkJsonToKey = "all.fanwork.json.to";
	public static String allFanworkBookToKey = "all.fanwork.book.to";
	public static String categoryKey = "category";
	/**
	 * Integer default, unlike the string keys around it.
	 */
	public static int defaultMode = 1;
	public static String pageNumKey = "page.num";
	public static String idKey = "id";
	public static String positionKey = "position";
	public static String currentDownloadChapterKey = "currentDownloadChapter";
	public static String inputCriteriaKey = "input.criteria";
	public static String indexKey = "index";
	/**
	 * Source names. They are plain values, not extra keys, and are compared against data read back
	 * from extras.
	 */
	public static String mangaHereSource = "mangahere";
	public static String mangaReaderSource = "mangareader";
	public static String mangaFoxSource = "mangafox";
	public static String mangaPandaSource = "mangapanda";
	/**
	 * Content-type values. mangaType and originalType hold the same strings as mangaModuleName and
	 * originalModuleName, so a value matching one also matches the other.
	 */
	public static String mangaType = "manga";
	public static String fictionType = "fiction";
	public static String originalType = "original";
	public static String fanworkType = "fanwork";
	public static String specialType = "special";
	/**
	 * Same value as itemsPerPage (30), but the two are separate fields, so changing one does not
	 * change the other.
	 */
	public static int defaultPageSize = 30;
	public static String fromModuleKey ="from.module";
	/**
	 * searchResultIndexKey and searchResultIndexStorageKey name the same idea with different
	 * strings, one as an extra key and one as a storage key, so they are not interchangeable.
	 */
	public static String searchResultIndexKey = "SearchResultIndex";
	public static String searchResultIndexStorageKey = "search_result_index";
	public static String mangaModuleName = "manga";
	public static String originalModuleName = "original";
	public static String fictionModuleName = "fiction";
	public static String gotoDownloadedWhereKey = "goto_downloaded_where";
	/**
	 * Plain numbers; the code that reads them decides their units.
	 */
	public static int shortDelay = 300;
	public static int longDelay = 1000;
	public static int thumbnailSize = 70;
	public static int timeout = 2000;
	public static int itemHeight = 140;
	public static int itemsPerPage = 30;
	public static String nameKey = "name";
	public static String chapterIdKey = "chapter.id";
	public static String viewCountKey = "view.count";
	public static String noDownloadType = "nodownload";
	/**
	 * Length caps, kept alongside the other shared defaults.
	 */
	public static int titleLimit = 50;
	public static int contentLimit = 1000;
	public static int replyLimit = 300;
	public static int introductionLimit = 100;
	public static int locationLimit = 50;
	public static int maxRecentCount = 20;
	

}
