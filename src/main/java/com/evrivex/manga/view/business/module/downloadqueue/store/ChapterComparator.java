package com.evrivex.manga.view.business.module.downloadqueue.store;

import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;

import java.util.Comparator;

/**
 * chapter comparator
 *
 */
final class ChapterComparator implements Comparator {
	
	  @Override
	  public final int compare(Object a, Object b) {
	    return compares((AddedToDownloadTO)a,(AddedToDownloadTO)b);
	  }

	  /**
	   * Compare chapters by book id followed by chapter number
	   * @param a chapter
	   * @param b chapter
	   * @return int
	   */
	 private static int compares(AddedToDownloadTO a, AddedToDownloadTO b) {
			// Book id and chapter number are joined, then compared as numbers. Example: book 12
			// chapter 3 gives 123, and book 1 chapter 25 gives 125, so 123 sorts first.
			String str1 = String.valueOf(a.getBookID()) + a.getChapterNumber();
			String str2 = String.valueOf(b.getBookID()) + b.getChapterNumber();
			int flag = 0;
			try {
				Double count1 = Double.valueOf(Double.parseDouble(str1));
				Double count2 = Double.valueOf(Double.parseDouble(str2));
				flag = count1.compareTo(count2);
			} catch (Exception e) {
				// If either key is not a number, plain string order is used instead, where "10"
				// sorts before "9".
				flag = str1.compareTo(str2);
			}
		   return flag;
		}
}
