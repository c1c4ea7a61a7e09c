package com.evrivex.manga.view.business.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app stores them, and ages from birthdays ("yyyy-MM-dd", as the age picker saves them).
 */
public final class AgeUtil {

    /**
     * The pattern used when none is given: the form of the stored create and update times.
     */
    static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Chosen by parseDate for text with no '-' after its first character.
     */
    private static final String COMPACT_PATTERN = "yyyyMMddHHmmss";

    private static final String BIRTHDAY_PATTERN = "yyyy-MM-dd";

    /**
     * Formats the date with the pattern, or with the stored form when the pattern is empty.
     */
    public static String formatDate(Date date, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = DEFAULT_PATTERN;
        }
        // A new formatter each call, since SimpleDateFormat is not thread-safe. Locale.US keeps
        // the digits ASCII.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Reads a time written by formatDate (the stored form, or the compact "yyyyMMddHHmmss");
     * null when empty or unreadable.
     */
    public static Date parseDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // "2020-01-02 03:04:05" takes the stored form; "20200102030405" takes the compact one.
        String pattern = text.indexOf('-') > 0 ? DEFAULT_PATTERN : COMPACT_PATTERN;
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Strict, so "2020-02-30" fails instead of rolling into March.
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Whole years from the birthday to today, or -1 when the birthday is empty, unreadable or in
     * the future.
     */
    public static int parseAge(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return -1;
        }
        SimpleDateFormat format = new SimpleDateFormat(BIRTHDAY_PATTERN, Locale.US);
        format.setLenient(false);
        Date date;
        try {
            date = format.parse(birthday.trim());
        } catch (ParseException e) {
            return -1;
        }
        Calendar born = Calendar.getInstance();
        born.setTime(date);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Month * 100 + day orders the dates within a year (months count from 0). Born 2000-06-15
        // and today 2024-06-14: 514 < 515, so the age is 24 - 1 = 23. A 29 February birthday adds
        // a year on 1 March in other years.
        if (today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH)
                < born.get(Calendar.MONTH) * 100 + born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        // A birthday today gives 0; a later date gives -1.
        return age < 0 ? -1 : age;
    }
}
