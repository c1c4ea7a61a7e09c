/*
 * Orders date strings newest first by parsing both with the supplied format and comparing the
 * resulting dates in reverse.
 */
package com.evrivex.manga.view.business.module.gamegift.fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

final class DateFormatComparator implements Comparator {

    final GameGiftCodeFragment codeFragment;

    DateFormatComparator(GameGiftCodeFragment paramGameGiftCodeFragment,SimpleDateFormat paramSimpleDateFormat) {
        this.codeFragment = paramGameGiftCodeFragment;
        this.format = paramSimpleDateFormat;
    }

    private final SimpleDateFormat format;

     public int compare(Object paramObject1, Object paramObject2)
    {
        // Elements must be Strings; anything else throws ClassCastException.
        String str1 = (String)paramObject1;
        String str2 = (String)paramObject2;
        return compareDates(str1, str2);

    }

    private int compareDates(String str1, String str2)
    {
        int i = 0;
        Date localDate2;
        int j;
        try
        {
            Date localDate1 = this.format.parse(str1);
            localDate2 = this.format.parse(str2);
            // Comparing the second date to the first reverses the natural order. If str1 parses to
            // a later day than str2, the result is negative, so later days sort first.
            j = localDate2.compareTo(localDate1);
            return j;
        }
        catch (ParseException localParseException)
        {
        }
        // If either string fails to parse, the pair compares as equal (0).
        return i;
    }
}
