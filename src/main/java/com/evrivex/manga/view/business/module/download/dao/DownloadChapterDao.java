/*
 * Stores and reads per-chapter download records in the DownloadChapter table. insertChapters
 * writes the selected chapters in one transaction with status "0" and zero progress. The download
 * code then reads those rows back by book, status and type, and records progress through the
 * synchronized update methods. Every row-returning query starts from selectSql, and fillFromCursor
 * and findById depend on its column order. Each method opens the database from the helper and
 * closes it before returning, so no connection stays open between calls.
 */
package com.evrivex.manga.view.business.module.download.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.model.DownloadQueueItem;
import com.evrivex.manga.view.business.util.DebugLog;
import com.evrivex.manga.view.dao.sqlite.SqliteDao;

import java.util.ArrayList;
import java.util.List;

public final class DownloadChapterDao extends SqliteDao<AddedToDownloadTO>{
	
	public DownloadChapterDao(SQLiteOpenHelper helper) {
		super(helper);
	}
	
	public void insertChapters(List<AddedToDownloadTO> chapters, JsonTO bookTO) {
		// Read once before the loop; every inserted row gets this same value as rootDir.
		String storedDir = BaseApplication.getInstance().getStoredValue();
		SQLiteDatabase db = helper.getWritableDatabase();
		SQLiteStatement stmt = db.compileStatement("insert into DownloadChapter(status,downloadUrl,BOOK_ID,downloadedNumber,bookName,resource,CHAPTER_ID,TITLE,chapterNumber,TYPE, rootDir) values(?,?,?,?,?,?,?,?,?,?,?)");
		// The statement is compiled once and re-bound for each row. If any insert throws,
		// setTransactionSuccessful is skipped, so endTransaction rolls back the whole batch
		// instead of leaving some chapters saved.
		db.beginTransaction();
		try {
		for(AddedToDownloadTO to : chapters){
			// Only chapters marked as checked get a row; the others are skipped.
			if(!to.isIschecked()){
				continue;
			}
			// The URL ends with the chapter's type and chapter ID; for example, type "manga" and
			// chapter "42" give a URL ending in "/chapter/manga/42".
			String downloadUrl = "http://api.reader.example/mangaapi/android/common/chapter/" + to.getType() + "/" + to.getChapterID();
			stmt.bindString(1, "0");
			stmt.bindString(2, downloadUrl);
			stmt.bindString(3, bookTO.getId().toString());
			stmt.bindLong(4, 0);//nothing downloaded yet
			stmt.bindString(5, bookTO.getTitle());
			// For manga books, matched in any letter case, the resource column holds the
			// application's site name; for any other type it holds the type string itself.
			if("manga".equalsIgnoreCase(bookTO.getType())){
				stmt.bindString(6, BaseApplication.getInstance().getSiteName());
			} else {
				stmt.bindString(6, bookTO.getType());
			}
			stmt.bindString(7, to.getChapterID());
			stmt.bindString(8, to.getTitle());
			stmt.bindString(9, to.getChapterNumber());
			stmt.bindString(10, bookTO.getType());
			stmt.bindString(11, storedDir);
			stmt.executeInsert();
		}
		db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			// The database is closed here as well, so callers must not keep using a handle taken
			// from the same helper across this call.
			db.close();
		}
	}
	
	public  List<AddedToDownloadTO> findByBookAndStatuses(String bookID, String status1,String status2,  String status3, String type){
		SQLiteDatabase db = null;
		Cursor cursor = null;

		// selectSql ends with "where ", so the condition is appended directly. There are exactly
		// three status slots; passing the same value twice matches fewer distinct statuses.
		String select = selectSql + " BOOK_ID = ? and status in (?,?,?) ";
		// When type is null, the type clause and its argument are both left out, so placeholders
		// and arguments stay in step. Otherwise, rows whose TYPE is NULL also match any type.
		if(type != null){
			select += " and (TYPE = ? or TYPE IS NULL) ";
		}
		String[] args = new String[]{bookID, status1, status2, status3};
		if(type != null){
			args = new String[]{bookID, status1, status2, status3, type};
		}
		
		List<AddedToDownloadTO> list = new ArrayList<AddedToDownloadTO>();
		try {
			db = helper.getReadableDatabase();
	        cursor = db.rawQuery(select, args);
	        fillFromCursor(list, cursor);
        }
        catch (Exception e) {
            DebugLog.logError(e.getMessage(), e);
        }
        finally {
        	if (cursor != null){
        		cursor.close();
        	}
        	if (db != null){
        		db.close();
        	}
        }
        return list;
	}
	
	public  List<AddedToDownloadTO> findByStatuses(String status1,String status2,  String status3){
		SQLiteDatabase db = null;
		Cursor cursor = null;

		// Same three-slot status match as above, but across all books and types.
		String select = selectSql + "  status in (?,?,?) ";
		String[] args = new String[]{status1, status2, status3};
		
		List<AddedToDownloadTO> list = new ArrayList<AddedToDownloadTO>();
		try {
			db = helper.getReadableDatabase();
	        cursor = db.rawQuery(select, args);
	        fillFromCursor(list, cursor);
        }
        catch (Exception e) {
            DebugLog.logError(e.getMessage(), e);
        }
        finally {
        	if(cursor != null) {
        		cursor.close();
        	}
        	if(db != null) {
        		db.close();
        	}
        }
        return list;
	}
	
	public  List<AddedToDownloadTO> findByBookAndType(String bookID, String type){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// Rows with a NULL TYPE are included for any requested type.
		String select = selectSql + "  BOOK_ID = ? and (TYPE = ? or TYPE IS NULL) ";
		String[] args = new String[]{bookID, type};
		
		List<AddedToDownloadTO> list = new ArrayList<AddedToDownloadTO>();
		try {
			db = helper.getReadableDatabase();
	        cursor = db.rawQuery(select, args);
	        fillFromCursor(list, cursor);
        }
        catch (Exception e) {
            DebugLog.logError(e.getMessage(), e);
        }
        finally {
	        if (cursor != null){
	        	cursor.close();
	        }
	        if(db != null) {
	        	db.close();
	        }
        }
        return list;
	}
	
	public  List<AddedToDownloadTO> findByBookStatusTypeRatio(String bookID, String status, String type){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// Keeps rows where totalNumber lies strictly between 5% and 30% of downloadedNumber, both
		// cast to integers. For example, with downloadedNumber 100, totalNumber must be above 5
		// and below 30, so 10 matches while 5 and 30 do not.
		String select = selectSql + " BOOK_ID = ? and status = ? and (TYPE = ? or TYPE IS NULL) and CAST(totalNumber as INTEGER) > CAST(downloadedNumber as INTEGER)*0.05 and CAST(totalNumber as INTEGER) < CAST(downloadedNumber as INTEGER)*0.3 ";
		String[] args = new String[]{bookID, status, type};
		
		List<AddedToDownloadTO> list = new ArrayList<AddedToDownloadTO>();
		try {
			db = helper.getReadableDatabase();
	        cursor = db.rawQuery(select, args);
			fillFromCursor(list, cursor);
		}catch(Exception e){
			DebugLog.logError(e.getMessage(), e);
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			if(db != null) {
				db.close();
			}
		}
		return list;
	}
	
	public  int countByBookStatusType(String bookID, String status, String type){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// count(*) yields a single row, so the loop reads its one value.
		String select = "select count(*) from DownloadChapter where " + " BOOK_ID = ? and status = ? and (TYPE = ? or TYPE IS NULL) ";
		String[] args = new String[]{bookID, status, type};
		int count = 0;
		try {
			db = helper.getReadableDatabase();
	        cursor = db.rawQuery(select, args);
	        while (cursor.moveToNext()) {
	        	count = cursor.getInt(0);
	       }
		}catch(Exception e){
			// On failure the method returns 0 without logging; the finally block still closes the
			// cursor and the database.
			return count;
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			if(db != null) {
				db.close();
			}
		}
		return count;
	}
	
	public AddedToDownloadTO  findByBookChapterType(String bookID, String chapterId, String type){
		String select = selectSql + " BOOK_ID = ? and CHAPTER_ID = ? and (TYPE = ? or TYPE IS NULL) ";
		String[] args = new String[]{bookID, chapterId, type};
		List<AddedToDownloadTO> list = new ArrayList<AddedToDownloadTO>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
	        cursor = db.rawQuery(select, args);
	        fillFromCursor(list, cursor);
	        // Returns the first matching row. The finally block still closes the cursor and the
	        // database before the value reaches the caller.
	        if (list.size() > 0) {
	        	return list.get(0);
	        } else {
	        	return null;
	        }
        } catch (Exception e) {
            DebugLog.logError(e.getMessage(), e);
        } finally {
	        if (cursor != null) {
	        	cursor.close();
	        }
	        if (db != null) {
	        	db.close();
	        }
        }
        // Reached only when the query threw.
        return null;
	}
	
	public  List<AddedToDownloadTO> findByStatusType(String status, String type){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String select = selectSql + "  status = ? and (TYPE = ? or TYPE IS NULL) ";
		String[] args = new String[]{status, type};
		
		List<AddedToDownloadTO> list = new ArrayList<AddedToDownloadTO>();
		try {
			db = helper.getReadableDatabase();
	        cursor = db.rawQuery(select, args);
	        fillFromCursor(list, cursor);
        }
        catch (Exception e) {
            DebugLog.logError(e.getMessage(), e);
        }
        finally {
	        if (cursor != null) {
	        	cursor.close();
	        }
	        if (db != null) {
	        	db.close();
	        }
        }
        return list;
	}
	
	public  List<AddedToDownloadTO> findByBookStatusType(String bookID, String status, String type){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String select = selectSql + " BOOK_ID = ? and status = ? and (TYPE = ? or TYPE IS NULL) ";
		String[] args = new String[]{bookID, status, type};
		
		List<AddedToDownloadTO> list = new ArrayList<AddedToDownloadTO>();
		try {
			db = helper.getReadableDatabase();
	        cursor = db.rawQuery(select, args);
	        fillFromCursor(list, cursor);
        }
        catch (Exception e) {
            DebugLog.logError(e.getMessage(), e);
        }
        finally {
	        if (cursor != null){
	        	cursor.close();
	        }
	        if(db != null) {
	        	db.close();
	        }
        }
        return list;
	}
	
	public AddedToDownloadTO findById(Integer id) {
		String select = selectSql + " ID= ?  ";
		String[] args = new String[]{"" + id};
		SQLiteDatabase db = null;
		Cursor cursor = null;

		// A new, empty object is returned when no row has this ID or the query fails, so callers
		// receive an unfilled object rather than null.
		AddedToDownloadTO atd = new AddedToDownloadTO();
		try {
			db = helper.getReadableDatabase();
	        cursor = db.rawQuery(select, args);
	        // These indices mirror fillFromCursor and must change together with selectSql.
	        if(cursor.moveToNext()){
	        	atd.setStatus(cursor.getString(0));
	        	atd.setDownloadUrl(cursor.getString(1));
	        	atd.setBookID(cursor.getString(2));
	        	atd.setDownloadedNumber(cursor.getInt(3));
	        	atd.setBookName(cursor.getString(4));
	        	atd.setResource(cursor.getString(5));
	        	
	        	atd.setChapterID(cursor.getString(6));
	        	atd.setTitle(cursor.getString(7));
	        	atd.setId(cursor.getInt(8));
	        	atd.setChapterNumber(cursor.getString(9));
	        	atd.setRootDir(cursor.getString(10));
	        	atd.setTotalNumber(cursor.getInt(11));
	        	atd.setSuccessNumber(cursor.getInt(12));
	        	atd.setDownloadCount(cursor.getInt(13));
        	}
        } catch (Exception e) {
            DebugLog.logError(e.getMessage(), e);
        } finally {
        	if (cursor != null){
        		cursor.close();
        	}
        	if (db != null){
        		db.close();
        	}
        }
		return atd;
	}
	
	/**
	 * Indices 0 to 13 follow the column order in selectSql. Reordering or inserting columns there
	 * without updating this method, and findById, would put values into the wrong fields.
	 */
	private static void fillFromCursor(List<AddedToDownloadTO> list, Cursor cursor) {
		while(cursor.moveToNext()){
			AddedToDownloadTO atd = new AddedToDownloadTO();
        	atd.setStatus(cursor.getString(0));
        	atd.setDownloadUrl(cursor.getString(1));
        	atd.setBookID(cursor.getString(2));
        	atd.setDownloadedNumber(cursor.getInt(3));
        	atd.setBookName(cursor.getString(4));
        	atd.setResource(cursor.getString(5));
        	
        	atd.setChapterID(cursor.getString(6));
        	atd.setTitle(cursor.getString(7));
        	atd.setId(cursor.getInt(8));
        	atd.setChapterNumber(cursor.getString(9));
        	atd.setRootDir(cursor.getString(10));
        	atd.setTotalNumber(cursor.getInt(11));
        	atd.setSuccessNumber(cursor.getInt(12));
        	atd.setDownloadCount(cursor.getInt(13));
        	list.add(atd);
        }
	}

	/**
	 * synchronized on this DAO instance, so updates made through the same instance run one at a
	 * time. All values are bound as strings.
	 */
	public  synchronized void updateStatus(Integer id, String status) {
		execSql("update DownloadChapter set status=? where ID=? ", (Object[]) new String[]{status, "" + id});
	}
	
	/**
	 * For example, updateProgress(7, 10, 20, 9) sets downloadedNumber 10, totalNumber 20 and
	 * successNumber 9 on the row with ID 7.
	 */
	public  synchronized void updateProgress(Integer id, int downloadedNum, int totalNum, int successNum) {
		execSql("update DownloadChapter set downloadedNumber=?, totalNumber=?, successNumber=? where ID=? ", (Object[]) new String[]{downloadedNum + "", totalNum + "", successNum + "", "" + id});
	}
	
	public  synchronized void updateDownloadCount(Integer id, int downloadCount) {
		execSql("update DownloadChapter set downloadCount=? where ID=? ", (Object[]) new String[]{downloadCount + "", "" + id});
	}
	
	/**
	 * Returns 0 when no row has this ID or the query fails; the query binds the ID as a string.
	 */
	public  synchronized int getDownloadCount(Integer id) {
		int downloadCount = 0;
		String select = "select downloadCount from DownloadChapter where ID=? ";
		Integer[] idArgs = new Integer[]{id};
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {
			db = helper.getReadableDatabase();
	        cursor = db.rawQuery(select, new String[]{id.toString()});
	        while (cursor.moveToNext()) {
	        	downloadCount = cursor.getInt(0);
	        }
        } catch (Exception e) {
            return downloadCount;
        } finally {
        	if (cursor != null) {
        		cursor.close();
        	}
        	if (db != null) {
        		db.close();
        	}
        }
		return downloadCount;
	}
	
	/**
	 * Status and the three counters change in one UPDATE statement, so the row is written in a
	 * single step.
	 */
	public  synchronized void updateStatusAndProgress(Integer id, Integer num, String status, int totalNum, int successNum) {
		execSql("update DownloadChapter set downloadedNumber=?, status=?, totalNumber=?, successNumber=? where ID=? ", (Object[]) new String[]{"" + num, status, totalNum + "", successNum + "", "" + id});
	}
	
	
	public  synchronized void replaceStatus(String statusFrom, String statusTo) {
		execSql("update DownloadChapter set status=? where status=? or status=?", (Object[]) new String[]{"2", statusFrom, statusTo});
	}
	

	/**
	 * Produces one item per book and status pair, with its row count. For example, a book with two
	 * chapters in status "1" and one in status "0" yields two items, counts 2 and 1. As elsewhere,
	 * rows with a NULL TYPE count toward any type.
	 */
	public  List<DownloadQueueItem> countByBookAndStatus(String status1,String status2,  String status3, String type){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		String select = "select count(*), BOOK_ID,status " +
        		" from DownloadChapter where status in (?,?,?) and (TYPE = ? or TYPE IS NULL) group by BOOK_ID,status";
		String[] args = new String[]{status1, status2, status3, type};
		
		List<DownloadQueueItem> list = new ArrayList<DownloadQueueItem>();
		try {
			db = helper.getReadableDatabase();
	        cursor = db.rawQuery(select, args);
	        while (cursor.moveToNext()) {
	        	DownloadQueueItem item = new DownloadQueueItem();
	        	int count = cursor.getInt(0); 
	        	String bookId = cursor.getString(1);
	        	String status = cursor.getString(2);
	        	item.setCount(count);
	        	item.setStatus(status);
	        	item.setBookId(bookId);
	        	list.add(item);
	       }
        }
        catch (Exception e) {
            DebugLog.logError(e.getMessage(), e);
        }
        finally {
        	if (cursor != null){
        		cursor.close();
        	}
        	if (db != null){
        		db.close();
        	}
        }
        return list;
	}

	/**
	 * A public instance field ending in "where ", so every query built from it must append a
	 * condition. Its column order defines the indices read in fillFromCursor and findById.
	 */
	public String selectSql = "select status, downloadUrl, BOOK_ID, downloadedNumber, " +
			"bookName, resource, CHAPTER_ID, TITLE, ID, chapterNumber, rootDir, totalNumber, successNumber,downloadCount from DownloadChapter where ";
}
