/*
 * Lists the key strings under which the app saves long-lived settings and flags, such as first-run
 * markers, reading options, language, update and cache timestamps, sync state and notification
 * settings. What identifies saved data is the stored string, not the field name, so changing a
 * value here orphans anything already written under the old one. Like ExtraKeys, the fields are
 * public static and not final, so reassigning one affects every later reader.
 */
package com.evrivex.manga.view.business.module.common;

/**
 * 
 * PreferenceKeys: preferences store the data needed for much time
 */
public final class PreferenceKeys {
	public static String firstInKey = "isFirstIn";
	/**
	 * The stored string is spelled "isLandsacpe". Correcting it would stop reading values already
	 * saved under that spelling.
	 */
	public static String landscapeKey = "isLandsacpe";
	public static String brightnessKey = "brightness";
	public static String readPageModeLeftRightKey = "isReadPageMode_LeftRight";
	public static String readCurrentPageKey = "read_current_page";
	public static String pullLtrKey = "isPullLTR";
	public static String checkedKey = "isChecked";
	public static String leftHandKey = "isLeftHand";
	public static String updateTotalKey = "UpdateTotal";
	public static String updateTimeKey = "UpdateTime";
	public static String updateFlagKey = "UpdateFlag";
	public static String languageKey = "language";
	public static String phoneLanguageKey = "phoneLanguage";
	public static String favoritesSortKey = "favoritesSortKey";
	public static String firstFavoritesKey = "isFirstFavorites";
	public static String versionNameKey = "versionName";
	public static String modeKey= "mode";
	public static String listViewKey= "isListView";
	public static String showNavigationBarKey = "isShowNavigationBar";
	public static String translucentStatusKey = "translucentStatus";
	public static String mangaSourceCheckedSourceKey = "manga.source.checked.source";
	public static String sourceKey = "source.key";
	/**
	 * Both of these keys extend the mangaSourceCheckedSourceKey string, so a search for keys that
	 * start with that prefix also matches them.
	 */
	public static String mangaSourceCheckedLanguageCodeKey = "manga.source.checked.source.language.code";
	public static String mangaSourceCheckedAddRefererKey = "manga.source.checked.source.isadd.referer";
	public static String enterCountKey = "enterCount";
	public static String popupShareShowKey = "isPopupShareShow";
	public static String searchOtherMangaKey = "isSearchOtherManga";
	public static String fixRecentInfoKey = "fixRecentInfo";
	public static String mainCacheSystemTimeKey = "mainCacheSystemTime";
	public static String spCacheSystemTimeKey = "spCacheSystemTime"; 
	public static String exceptionInfoKey = "exceptionInfo";
	public static String userProfileAvatarKey = "userProfileAvatar";
	public static String spInmobiInitErrorKey = "spInmobiInitError";
	public static String syncLoginKey = "syncLogin";
	public static String syncDialogKey = "syncDialog";
	public static String spApplovinActiveKey = "spApplovinActive";
	public static String spApplovinReadPersentKey = "spApplovinReadPersent";
	public static String spInmobiActiveKey = "spInmobiActive";
	public static String spCommunityPostTimeKey = "spCommunityPostTime";
	public static String spCommunityGroupCountKey = "spCommunityGroupCount";
	public static String spHasNewNotificationKey = "spHasNewNotification";
	public static String notificationKey = "isNotificationOn";
	/**
	 * Ends in ".prefs", unlike the key strings around it.
	 */
	public static String mangaSourcePrefs = "manga.source.prefs";
	/**
	 * Ends with a dot so that a suffix can be appended. For example, "source.image." + "mangafox"
	 * gives "source.image.mangafox".
	 */
	public static String sourceImageKeyPrefix = "source.image.";
	public static String hasReadKey = "hasRead";
	public static String firstReadKey = "isFirstRead";
	/**
	 * Like mangaSourcePrefs, this ends in ".prefs". viewsKey below uses the plain "views".
	 */
	public static String viewsPrefs = "views.prefs";
	public static String viewsKey = "views";

}
