/*
 * Orders download-queue chapters by chapterNumber for DownLoadQueueDetialActivity's list. compare
 * casts both arguments to AddedToDownloadTO and delegates to a static helper, which tries a
 * numeric comparison first. The ordering depends only on the two chapters' numbers, not on the
 * stored activity.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity;

import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;

import java.util.Comparator;

final class ChapterNumberComparator implements Comparator {
	final DownLoadQueueDetialActivity activity;
	
	ChapterNumberComparator(DownLoadQueueDetialActivity downLoadQueueDetialActivity) {
		activity = downLoadQueueDetialActivity;
	}
	
	/**
	 * Both arguments must be AddedToDownloadTO; any other object throws ClassCastException.
	 */
	public final int compare(Object object1, Object object2) {
		return compareChapterNumbers((AddedToDownloadTO) object1, (AddedToDownloadTO) object2);
	}
	
	private static int compareChapterNumbers(AddedToDownloadTO downTo1, AddedToDownloadTO downTo2) {
		final String number1 = downTo1.getChapterNumber();
		final String number2 = downTo2.getChapterNumber();
		int result = 0;
		// Numeric comparison puts "2" before "10"; numeric values sort before non-numeric or missing ones.
		Double double1 = parseNumber(number1);
		Double double2 = parseNumber(number2);
		if (double1 != null && double2 != null) {
			// For "2" and "10" this compares 2.0 with 10.0 and returns -1, and "1.5" sorts between
			// "1" and "2".
			result = double1.compareTo(double2);
		} else if (double1 != null) {
			result = -1;
		} else if (double2 != null) {
			result = 1;
		} else if (number1 == null) {
			// The fallback compares the strings in reverse order, with missing values last.
			result = number2 == null ? 0 : 1;
		} else if (number2 == null) {
			result = -1;
		} else {
			// For number1 "b" and number2 "a" this returns "a".compareTo("b"), which is negative,
			// so "b" sorts ahead of "a".
			result = number2.compareTo(number1);
		}
		return result;
	}

	/**
	 * Returns null for null or unparseable text such as "extra", which sends the pair into the
	 * non-numeric branches.
	 */
	private static Double parseNumber(String number) {
		if (number == null) {
			return null;
		}
		try {
			return Double.valueOf(Double.parseDouble(number));
		} catch (final NumberFormatException e) {
			return null;
		}
	}
}
