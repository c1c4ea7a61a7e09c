/*
 * Keeps a record of read chapters in the ReadBookChapter table, using the helper inherited from
 * SqliteDao. recordReadChapter first queues the read with FavoriteSyncer. It then inserts a row
 * only when findChapter finds none with the same book, chapter and type, so reading a chapter
 * again adds no second row. The finder methods each open a readable database and close both cursor
 * and database in finally, and they return null or an empty list when a query throws.
 * saveMissingChapters merges a remote list by dropping entries whose key already exists locally
 * and inserting the rest in one transaction.
 */
package com.evrivex.manga.view.business.module.manga.chapterhistory;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.evrivex.manga.view.business.module.manga.to.ReadBookChapter;
import com.evrivex.manga.view.business.util.DebugLog;
import com.evrivex.manga.view.dao.sqlite.SqliteDao;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;
import com.evrivex.manga.view.usertools.sync.FavoriteSyncer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：浏览过的章节记录Dao
 */
public final class ReadBookChapterDao extends SqliteDao<ReadBookChapter> {

    /*
     * 构造函数
     * @param helper
     */
    public ReadBookChapterDao(SQLiteOpenHelper helper) {
        super(helper);
    }

    /**
     * 
     * 方法描述：记录用户浏览过的漫画章节
     * @param bookID 漫画ID
     * @param chapterID 章节ID
     * @see ReadBookChapterDao
     */
    public void recordReadChapter(Context context, String bookID, String chapterID, String bookType) {
        // The sync queue call comes before the duplicate check, so it runs on every call, even for
        // a chapter that is already recorded locally.
        FavoriteSyncer.queueReadHistory(context, helper, bookID, bookType, chapterID);

        // The match uses all three of book, chapter and type, so the same chapter ID under another
        // book type counts as new and gets its own row.
        ReadBookChapter readBookChapter = findChapter(bookID, chapterID, bookType);
        if (readBookChapter == null) {
            ReadBookChapter chapter = new ReadBookChapter();
            chapter.setBookID(bookID);
            chapter.setChapterID(chapterID);
            chapter.setBookType(bookType);
            insert(chapter);
        }
    }

    /**
     * 
     * 方法描述：查询章节是否已经存在
     * @param bookID
     * @param chapterID
     * @return
     * @see ReadBookChapterDao
     */
    private ReadBookChapter findChapter(String bookID, String chapterID, String bookType) {
        SQLiteDatabase sdb = null;
        Cursor cursor = null;
        // Stays null when no row matches or the query throws, and recordReadChapter treats that as
        // "not yet recorded" and inserts.
        ReadBookChapter readBookChapter = null;
        try {
            String[] param = { bookID, chapterID, bookType };
            sdb = helper.getReadableDatabase();
            cursor = sdb.rawQuery(
                    "select ID, BOOK_ID, CHAPTER_ID from ReadBookChapter where BOOK_ID=? and CHAPTER_ID=? and BOOK_TYPE=?",
                    param);
            // Only the first matching row is read, and BOOK_TYPE is not in the select list, so the
            // returned object carries ID, book and chapter only.
            if (cursor.moveToNext()) {
                readBookChapter = new ReadBookChapter();
                readBookChapter.setId(cursor.getInt(0));
                readBookChapter.setBookID(cursor.getString(1));
                readBookChapter.setChapterID(cursor.getString(2));
            }
        } catch (Exception e) {
            DebugLog.logError(e.getMessage(), e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != sdb) {
                sdb.close();
            }
        }
        return readBookChapter;
    }

    /**
     * 
     * 方法描述：收藏中的漫画最后浏览的章节
     * @return
     * @see ReadBookChapterDao
     */
    public List<ReadBookChapter> findFavoriteLatestChapters() {
        SQLiteDatabase sdb = null;
        Cursor cursor = null;
        StringBuffer sql = new StringBuffer();
        // The inner select keeps the row with the largest ID for each BOOK_ID, and the outer
        // filter keeps only books that have a TBL_BOOK row with MODULE_TYPE 'favorites'. For
        // example, rows (ID 1, book A), (ID 4, book A) and (ID 2, book B) leave IDs 4 and 2, and
        // book B then drops out if it is not a favorite. Grouping ignores BOOK_TYPE, so each book
        // yields one row across all its types.
        sql.append("select * from ReadBookChapter ").append(" where ID in ")
                .append("(select MAX(ID) rid from ReadBookChapter group by BOOK_ID) ")
                .append(" and BOOK_ID in (select BOOK_ID rid from TBL_BOOK where MODULE_TYPE = 'favorites') ");

        List<ReadBookChapter> rbcList = new ArrayList<ReadBookChapter>();
        try {
            sdb = helper.getReadableDatabase();
            cursor = sdb.rawQuery(sql.toString(), null);
            while (cursor.moveToNext()) {
                ReadBookChapter bookChapter = new ReadBookChapter();
                // Because the query is select *, columns are found by name rather than by
                // position.
                bookChapter.setId(cursor.getInt(cursor.getColumnIndex("ID")));
                bookChapter.setBookID(cursor.getString(cursor.getColumnIndex("BOOK_ID")));
                bookChapter.setChapterID(cursor.getString(cursor.getColumnIndex("CHAPTER_ID")));
                bookChapter.setBookType(cursor.getString(cursor.getColumnIndex("BOOK_TYPE")));
                rbcList.add(bookChapter);
            }
        } catch (Exception e) {
            DebugLog.logError(e.getMessage(), e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != sdb) {
                sdb.close();
            }
        }
        return rbcList;
    }

    /**
     * 
     * 方法描述：获取漫画已经阅读过的章节
     * @param bookID
     * @param bookType
     * @return
     * @see ReadBookChapterDao
     */
    public List<ReadBookChapter> findChaptersByBook(String bookID, String bookType) {
        SQLiteDatabase sdb = null;
        Cursor cursor = null;
        List<ReadBookChapter> rbcList = new ArrayList<ReadBookChapter>();
        try {
            String[] param = { bookID, bookType };
            sdb = helper.getReadableDatabase();
            cursor = sdb.rawQuery(
                    "select ID ,BOOK_ID, CHAPTER_ID from ReadBookChapter where BOOK_ID=? and BOOK_TYPE=? ", param);
            while (cursor.moveToNext()) {
                ReadBookChapter bookChapter = new ReadBookChapter();
                bookChapter.setId(cursor.getInt(0));
                bookChapter.setBookID(cursor.getString(1));
                bookChapter.setChapterID(cursor.getString(2));
                rbcList.add(bookChapter);
            }
        } catch (Exception e) {
            DebugLog.logError(e.getMessage(), e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != sdb) {
                sdb.close();
            }
        }
        return rbcList;
    }

    /**
     * Compiles one insert statement, rebinds it for each row and runs every insert inside a single
     * transaction. An empty list still opens and commits an empty transaction.
     */
    private void insertChapters(List<UserJsonTO> chapters) {
        SQLiteDatabase sdb = helper.getWritableDatabase();
        String sql = "insert into ReadBookChapter(BOOK_ID,CHAPTER_ID,BOOK_TYPE) values(?,?,?)";
        SQLiteStatement statement = sdb.compileStatement(sql);
        sdb.beginTransaction();

        for (UserJsonTO chapter : chapters) {
            // bindString does not accept null, so a null field is stored as an empty string.
            statement.bindString(1, chapter.getBookId() == null ? "" : chapter.getBookId());
            // The remote lastCharpter value is what fills the CHAPTER_ID column.
            statement.bindString(2, chapter.getLastCharpter() == null ? "" : chapter.getLastCharpter());
            statement.bindString(3, chapter.getBookType() == null ? "" : chapter.getBookType());
            statement.executeInsert();
        }

        // Marking the transaction successful before endTransaction commits all the bound rows
        // together.
        sdb.setTransactionSuccessful();
        sdb.endTransaction();
        sdb.close();
    }

    /**
     * 
     * 方法描述：保存历史章节
     * @see ReadBookChapterDao
     */
    public void saveMissingChapters(List<UserJsonTO> chapters) {
        // The rows returned by the inherited query form the set of keys that are already stored
        // locally.
        List<ReadBookChapter> list = this.query(null, null, null);
        List<UserJsonTO> chapterToInsert = new ArrayList<UserJsonTO>();

        if (null != list && !list.isEmpty()) {
            Map<String, ReadBookChapter> localMap = new HashMap<String, ReadBookChapter>();
            for (ReadBookChapter chapter : list) {
                // The key is a plain concatenation of book ID, chapter ID and type. For example,
                // "12", "3" and "a" give "123a". A later row with the same key replaces the
                // earlier one in the map, and only whether the key is present matters.
                localMap.put(chapter.getBookID() + chapter.getChapterID() + chapter.getBookType(), chapter);
            }

            for (UserJsonTO remoteChapter : chapters) {
                // Remote keys are built in the same order, with lastCharpter as the chapter, so a
                // remote entry that matches a local row is skipped. Remote entries are checked
                // only against local rows, not against each other.
                if (!localMap
                        .containsKey(remoteChapter.getBookId() + remoteChapter.getLastCharpter()
                                + remoteChapter.getBookType())) {
                    chapterToInsert.add(remoteChapter);
                }
            }
        } else {
            // When there are no local rows, the remote list is passed to insertChapters unchanged.
            chapterToInsert = chapters;
        }

        insertChapters(chapterToInsert);
    }
}
