package com.evrivex.manga.view.business.module.downloadqueue.activity;

import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;

import java.util.Comparator;

/**
 * Orders chapters by chapter number, with a fallback for non-numeric values.
 */
final class ChapterNumberComparator implements Comparator {
	final DownLoadQueueDetialActivity activity;
	
	ChapterNumberComparator(DownLoadQueueDetialActivity downLoadQueueDetialActivity) {
		activity = downLoadQueueDetialActivity;
	}
	
	public final int compare(Object object1, Object object2) {
		return compareChapterNumbers((AddedToDownloadTO) object1, (AddedToDownloadTO) object2);
	}
	
	private static int compareChapterNumbers(AddedToDownloadTO downTo1, AddedToDownloadTO downTo2) {
		final String number1 = downTo1.getChapterNumber();
		final String number2 = downTo2.getChapterNumber();
		int result = 0;
		// Numeric comparison puts "2" before "10"; parseDouble throws on null or non-numeric text.
		try {
			Double double1 = Double.valueOf(Double.parseDouble(number1));
			Double double2 = Double.valueOf(Double.parseDouble(number2));
			result = double1.compareTo(double2);
		} catch (final Exception e) {
			// The fallback compares the strings in reverse order, so those values sort descending.
			result = number2.compareTo(number1);
		}
		return result;
	}
}
