/*
 * Exercises the shared helpers inside a Robolectric copy of the app: which language the app and
 * each book use, how dates are stored and ages counted, which message each account field gets, and
 * how adverts are stored, picked and cached. Preferences that one step writes are read by the next
 * step in the same test, so the order of steps matters. Two tests change the JVM-wide default
 * locale, and it is put back after every test.
 */
package com.evrivex.manga.view.business.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evrivex.manga.view.business.base.to.AdvertInfo;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The rules the shared helpers carry: language, dates and ages, account checks, adverts. */
@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is captured when JUnit builds the test instance, before any test body runs, so it holds
     * the phone default and not one that a test set.
     */
    private final Locale phoneLocale = Locale.getDefault();

    /**
     * Locale.setDefault changes the whole JVM, so without this a Spanish or Japanese default would
     * leak into later tests.
     */
    @After
    public void restoreLocale() { Locale.setDefault(phoneLocale); }

    /**
     * At first start no index is stored, and the -1 default shows that. getLanguage then takes the
     * phone's Spanish and saves index 1 for it. Index 2 switches the resource configuration to
     * Portuguese at once, and a later -1 leaves Portuguese as the language read back.
     */
    @Test
    public void languageIsThePhonesAtFirstStartThenThePickedOne() {
        Locale.setDefault(new Locale("es"));
        assertEquals("es", LanguageHelper.getLanguage(context));
        assertEquals(1, PrefsUtils.getDefault(context, PreferenceKeys.languageKey, -1));
        LanguageHelper.setLanguage(context, 2);
        assertEquals("pt", context.getResources().getConfiguration().locale.getLanguage());
        LanguageHelper.setLanguage(context, -1);
        assertEquals("pt", LanguageHelper.getLanguage(context));
    }

    /**
     * Japanese is not offered, so English replaces it. The source language preference applies only
     * to type "manga": the same id "10" with type "fiction" still gets English. An unknown source
     * code comes back as itself, and so does "999" from translate.
     */
    @Test
    public void unofferedPhoneLanguageFallsBackToEnglishAndMangaUsesItsSourceLanguage() {
        Locale.setDefault(Locale.JAPANESE);
        assertEquals("en", LanguageHelper.getLanguage(context));
        PrefsUtils.putPref(context, PreferenceKeys.mangaSourcePrefs, PreferenceKeys.mangaSourceCheckedLanguageCodeKey, "es");
        assertEquals("es", LanguageHelper.getLanguage(context, "10", "manga"));
        assertEquals("en", LanguageHelper.getLanguage(context, "10", "fiction"));
        LanguageHelper.saveSourceTitle("mangapanda", "Manga Panda");
        assertEquals("Manga Panda", LanguageHelper.getLanguageName("mangapanda"));
        assertEquals("unknownsource", LanguageHelper.getLanguageName("unknownsource"));
        assertEquals("999", LanguageHelper.translate(context, "999"));
    }

    /**
     * A leap day with seconds checks the round trip. An empty pattern stores "yyyy-MM-dd
     * HH:mm:ss", and parseDate reads both that form and "yyyyMMddHHmmss" back to the same instant.
     * Empty input or free text gives null.
     */
    @Test
    public void storedDatesReadBackAndAgesCountWholeYears() throws Exception {
        Date now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("2024-02-29 13:45:07");
        String stored = AgeUtil.formatDate(now, "");
        assertEquals("2024-02-29 13:45:07", stored);
        assertEquals(now, AgeUtil.parseDate(stored));
        assertEquals(now, AgeUtil.parseDate(AgeUtil.formatDate(now, "yyyyMMddHHmmss")));
        assertNull(AgeUtil.parseDate(""));
        assertNull(AgeUtil.parseDate("yesterday"));
        // Ages count whole years. Born exactly 20 years ago today gives 20. One day later the
        // birthday is still to come, so the age is 19. Forty more years makes a future date, which
        // gives -1, as text and null do.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -20);
        assertEquals(20, AgeUtil.parseAge(day.format(born.getTime())));
        born.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(19, AgeUtil.parseAge(day.format(born.getTime())));
        born.add(Calendar.YEAR, 40);
        assertEquals(-1, AgeUtil.parseAge(day.format(born.getTime())));
        assertEquals(-1, AgeUtil.parseAge("twenty"));
        assertEquals(-1, AgeUtil.parseAge(null));
    }

    /**
     * An empty string means the value passes. From these samples: an email without "@" fails. A
     * 7-character password passes, but 5 or 17 characters or a space fail. A 6-character name
     * passes, but 1 or 21 characters or an "@" fail.
     */
    @Test
    public void accountFieldsGetTheirMessageOnlyWhenTheyBreakTheRule() {
        assertEquals("", AccountValidator.checkEmail(context, "reader@mail.example"));
        String badEmail = AccountValidator.checkEmail(context, "reader.mail.example");
        assertEquals(LanguageHelper.getStringByKey(context, "account_email_invalid"), badEmail);
        assertEquals("", AccountValidator.validatePassword(context, "secret1"));
        String badPassword = LanguageHelper.getStringByKey(context, "account_password_invalid");
        assertEquals(badPassword, AccountValidator.validatePassword(context, "12345"));
        assertEquals(badPassword, AccountValidator.validatePassword(context, "seventeen-chars-x"));
        assertEquals(badPassword, AccountValidator.validatePassword(context, "has space"));
        assertEquals("", AccountValidator.validateUsername(context, "Reader"));
        String badName = LanguageHelper.getStringByKey(context, "account_username_invalid");
        assertEquals(badName, AccountValidator.validateUsername(context, "R"));
        assertEquals(badName, AccountValidator.validateUsername(context, "a-name-of-twenty-one!"));
        assertEquals(badName, AccountValidator.validateUsername(context, "me@mail"));
        assertNotEquals(badEmail, badName);
    }

    /**
     * The advert's views field holds its link and its position holds the share. Its one child
     * image keeps the width in position (320) and the height in views (50), and the assertions
     * read them back that way.
     */
    private static JsonTO advert(String type, String title, String persent) {
        JsonTO image = new JsonTO();
        image.setPosition("320");
        image.setViews("50");
        JsonTO advert = new JsonTO();
        advert.setType(type);
        advert.setTitle(title);
        advert.setViews("http://ads.example/" + title);
        advert.setPosition(persent);
        advert.setChild(new ArrayList<JsonTO>(Arrays.asList(image)));
        return advert;
    }

    private static JsonTO reply(JsonTO... adverts) {
        JsonTO reply = new JsonTO();
        reply.setChild(new ArrayList<JsonTO>(Arrays.asList(adverts)));
        return reply;
    }

    /**
     * resetAdvertCache drops any earlier pick, so the read slot is chosen from this reply. Share
     * "-200" maps to HOUSE_ADVERT, and share 0 leaves the list slot empty.
     */
    @Test
    public void advertsArePickedByTypeAndShareAndTheReaderKeepsItsPickPerChapter() {
        AdManager.handleAllAdvertResult(context, reply(advert("read", "house", "-200"), advert("list", "google", "0")));
        AdManager.initAdvertConfig(context);
        AdManager.resetAdvertCache();
        assertTrue(AdManager.isAdvertLoaded(context, "read"));
        assertTrue(AdManager.isAdEnabled(context));
        AdvertInfo read = AdManager.getReadAdvert(context);
        assertEquals("house", read.getTitle());
        assertEquals(AdManager.HOUSE_ADVERT, read.getPersent().intValue());
        assertEquals("http://ads.example/house", read.getAdvertUrl());
        assertEquals(320, read.getAdvertImageUrlList().get(0).getWidth());
        assertEquals(50, read.getAdvertImageUrlList().get(0).getHeigth());
        assertSame(read, AdManager.getReadAdvert(context));
        assertNull(AdManager.getListAdvert(context));

        // A new reply does not replace the cached read pick until updateAdvertState runs. After
        // that, both slots take the new adverts and isAdEnabled turns false.
        AdManager.handleAllAdvertResult(context, reply(advert("read", "inmobi", "100"), advert("list", "google", "100")));
        AdManager.initAdvertConfig(context);
        assertSame(read, AdManager.getReadAdvert(context));
        AdManager.updateAdvertState(context);
        assertEquals("inmobi", AdManager.getReadAdvert(context).getTitle());
        assertEquals("google", AdManager.getListAdvert(context).getTitle());
        assertFalse(AdManager.isAdEnabled(context));
        // A per-book advert is keyed by its type followed by its id, so "manga" with id 23 becomes
        // "manga23".
        JsonTO bookAdvert = advert("manga", "house", "0");
        bookAdvert.setId(23L);
        AdManager.handleAdvertResult(context, reply(bookAdvert));
        assertTrue(AdManager.isAdvertLoaded(context, "advert"));
        assertEquals("http://ads.example/house", AdManager.loadAdverts(context).get("manga23").getAdvertUrl());
    }
}
