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
     * before 9.5. If either number is not numeric, the whole pair is compared as strings, where
     * "9" comes before "10".
     */
    private static int doCompare(AddedToDownloadTO object_a, AddedToDownloadTO object_b) {
        String str1 = object_a.getChapterNumber();
        String str2 = object_b.getChapterNumber();
        int i;
        try {
            Double d1 = Double.parseDouble(str1);
            Double d2 = Double.parseDouble(str2);
            i = d2.compareTo(d1);
        } catch (Exception e) {
            i = str2.compareTo(str1);
        }
        return i;
    }
}
