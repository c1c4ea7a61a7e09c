/*
 * Looks up book rows filtered by book ID and type through the inherited query helper, keeping only
 * the first matching row for each book.
 */
package com.evrivex.manga.view.business.module.download.dao;

import android.database.sqlite.SQLiteOpenHelper;

import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;
import com.evrivex.manga.view.dao.sqlite.SqliteDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class DownloadBookDao extends SqliteDao<DownloadBookTo>{

	public DownloadBookDao(SQLiteOpenHelper helper) {
		super(helper);
	}

	public List<DownloadBookTo> findFirstPerBook(List<AddedToDownloadTO> chapters, final String type){
		// A book that appears in several chapters is queried only once, because its ID goes into a
		// set. The result therefore holds at most one row per book, in set iteration order rather
		// than input order.
		Set<String> bookIds = new HashSet<String>();
		for(int i = 0; i < chapters.size(); i++){
			bookIds.add(chapters.get(i).getBookID());
		}
		List<DownloadBookTo> result = new ArrayList<DownloadBookTo>();
		Iterator<String> it = bookIds.iterator();
		while(it.hasNext()){
			String bookID = it.next();
			List<DownloadBookTo> chs = query(" BOOK_ID = ? and TYPE=?", new String[]{bookID, type}, null);
			// Books with no stored row of this type are skipped, not added as null.
			if(chs.size() > 0){
				result.add(chs.get(0));
			}
        }
		
		return result;
	}
	
	public DownloadBookTo findByBookAndType(String bookId, String type){
		List<DownloadBookTo> chapters = query(" BOOK_ID = ? and TYPE = ?", new String[]{bookId, type}, null);
		// Returns null when nothing matches; with several matches only the first row is used.
		return chapters.size() > 0 ? chapters.get(0) : null;
	}
}
