package com.evrivex.manga.view.business.module.download.activity;

import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;

import java.util.Comparator;

final class ChapterNumberComparator implements Comparator<Object> {

    final DownLoadedDetialActivity activity;

    ChapterNumberComparator(DownLoadedDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object object_a, Object object_b) {

        return doCompare((AddedToDownloadTO) object_a, (AddedToDownloadTO) object_b);
    }

    /**
     * Sorts in descending order, with the larger chapter number first: for example, 10 comes
     * before 9.5. Numeric numbers come before the others, which are compared as strings in
     * descending order, with missing numbers last.
     */
    private static int doCompare(AddedToDownloadTO object_a, AddedToDownloadTO object_b) {
        String str1 = object_a.getChapterNumber();
        String str2 = object_b.getChapterNumber();
        Double d1 = parseNumber(str1);
        Double d2 = parseNumber(str2);
        int i;
        if (d1 != null && d2 != null) {
            i = d2.compareTo(d1);
        } else if (d1 != null || d2 != null) {
            i = d1 != null ? -1 : 1;
        } else if (str1 == null || str2 == null) {
            i = str1 == null ? (str2 == null ? 0 : 1) : -1;
        } else {
            i = str2.compareTo(str1);
        }
        return i;
    }

    private static Double parseNumber(String number) {
        try {
            return number == null ? null : Double.valueOf(Double.parseDouble(number));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
