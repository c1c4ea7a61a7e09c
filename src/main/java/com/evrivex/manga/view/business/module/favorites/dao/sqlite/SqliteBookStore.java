/*
 * Writes favorites books to the TBL_BOOK table in bulk, on top of the generic SqliteDao
 * operations. Each batch method compiles one statement, rebinds it for every list entry inside a
 * single transaction, then commits and closes the database. Null strings from the cloud objects
 * are stored as empty strings, and each row is tagged with the favorites shelf kind so the
 * repository's MODULE_TYPE queries find them.
 */
package com.evrivex.manga.view.business.module.favorites.dao.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evrivex.manga.view.dao.Dao;
import com.evrivex.manga.view.dao.sqlite.SqliteDao;
import com.evrivex.manga.view.business.common.database.MangaDatabaseHelper;
import com.evrivex.manga.view.business.config.AppConstants;
import com.evrivex.manga.view.business.module.favorites.dao.BookDbStore;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.favorites.to.BookTO.ShelfKind;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

import java.util.List;

/**
 * 书籍的数据库存储<br>
 */
public final class SqliteBookStore extends SqliteDao<BookTO> implements Dao<BookTO>, BookDbStore {

  /**
   * constructor<br>
   */
  public SqliteBookStore(Context context) {
    // Every store gets its own MangaDatabaseHelper, which the batch methods reach through the
    // inherited helper field.
    super(new MangaDatabaseHelper(context));
  }

  @Override
  public final int getRowId(BookTO book) {
    // The row id returned by the inherited insert is a long; Long.intValue keeps only its low 32
    // bits.
    long value = this.insert(book);
    return Long.valueOf(value).intValue();
  }

  @Override
  public final void insertBooks(List<UserJsonTO> list) {
    // Ten placeholders, filled by index in the loop below; the cloud update time feeds both
    // UPDATETIME and WHEN_UPDATED, which SyncTask later compares against newer cloud times.
    String sql = "insert into TBL_BOOK(AUTHOR,TYPE,IMAGE_URL,UPDATETIME,TITLE,LATEST_UPDATED_CHAPTER,WHEN_CREATED,WHEN_UPDATED,MODULE_TYPE,BOOK_ID) values(?,?,?,?,?,?,?,?,?,?)";
    SQLiteDatabase db = helper.getWritableDatabase();
    SQLiteStatement statement = db.compileStatement(sql);
    // One transaction around the whole loop, so the inserts are committed together when
    // setTransactionSuccessful runs.
    db.beginTransaction();
    for (UserJsonTO json : list) {
      statement.bindString(1, json.getAuthor() == null ? "" : json.getAuthor());
      statement.bindString(2, json.getBookType() == null ? "" : json.getBookType());
      statement.bindString(3, json.getImageUrl() == null ? "" : json.getImageUrl());
      statement.bindString(4, json.getUpdateTime() == null ? "" : json.getUpdateTime());
      statement.bindString(5, json.getBookName() == null ? "" : json.getBookName());
      statement.bindString(6, json.getLastCharpter() == null ? "" : json.getLastCharpter());
      statement.bindString(7, json.getCreateTime() == null ? "" : json.getCreateTime());
      statement.bindString(8, json.getUpdateTime() == null ? "" : json.getUpdateTime());
      // MODULE_TYPE is always the favorites kind, matching the MODULE_TYPE=? filter used by
      // FavoriteBookRepository.mapBooksByKey.
      statement.bindString(9, ShelfKind.favorites);
      statement.bindString(10, json.getBookId() == null ? "" : json.getBookId());
      statement.executeInsert();
    }
    db.setTransactionSuccessful();
    db.endTransaction();
    // The database is closed after each batch, so every call opens it again through the helper.
    db.close();
  }
  
  @Override
  public final void insertBooksWithChapters(List<UserJsonTO> list) {
    // Comic books store the summary in column six instead of the latest chapter, and the creation
    // time in UPDATETIME, WHEN_CREATED and WHEN_UPDATED alike.
    String bookSql = "insert into TBL_BOOK(AUTHOR,TYPE,IMAGE_URL,UPDATETIME,TITLE,SUMMARY,WHEN_CREATED,WHEN_UPDATED,MODULE_TYPE,BOOK_ID) values(?,?,?,?,?,?,?,?,?,?)";
    // Each image row carries only type, image address, module type and the parent book id, so it
    // is found again through BOOK_ID.
    String chapterSql = "insert into TBL_BOOK(TYPE,IMAGE_URL,MODULE_TYPE,BOOK_ID) values(?,?,?,?)";
    SQLiteDatabase db = helper.getWritableDatabase();
    SQLiteStatement bookSte = db.compileStatement(bookSql);
    SQLiteStatement chapterSte = db.compileStatement(chapterSql);
    db.beginTransaction();
    for (UserJsonTO json : list) {
      String lastCharpter = json.getLastCharpter() == null? "" : json.getLastCharpter();
      String summary = "";
      String chapters = null;
      // The latest chapter text is split at its last '#': for "intro#a.jpg,b.jpg" the summary is
      // "intro" and chapters is "a.jpg,b.jpg"; with no '#', summary stays empty and no image rows
      // are written.
      int index = lastCharpter.lastIndexOf("#");
      if (index >= 0) {
        chapters = lastCharpter.substring(index + 1);
        summary = lastCharpter.substring(0, index);
      }
      String bookId = json.getBookId() == null ? "" : json.getBookId();
      bookSte.bindString(1, json.getAuthor() == null ? "" : json.getAuthor());
      // The book row's TYPE is the community type, whatever type the cloud entry had.
      bookSte.bindString(2, AppConstants.communityType);
      bookSte.bindString(3, json.getImageUrl() == null ? "" : json.getImageUrl());
      bookSte.bindString(4, json.getCreateTime() == null ? "" : json.getCreateTime());
      bookSte.bindString(5, json.getBookName() == null ? "" : json.getBookName());
      bookSte.bindString(6, summary);
      bookSte.bindString(7, json.getCreateTime() == null ? "" : json.getCreateTime());
      bookSte.bindString(8, json.getCreateTime() == null ? "" : json.getCreateTime());
      bookSte.bindString(9, ShelfKind.favorites);
      bookSte.bindString(10, bookId);
      bookSte.executeInsert();
      
      // A trailing '#' leaves chapters empty, which this check skips.
      if (chapters != null && !"".equals(chapters)) {
        // "a.jpg,b.jpg" yields two image rows, both tagged with the image type and the same
        // bookId.
        String[] array = chapters.split(",");
        for (String image : array) {
          chapterSte.bindString(1, AppConstants.imageType);
          chapterSte.bindString(2, image);
          chapterSte.bindString(3, ShelfKind.favorites);
          chapterSte.bindString(4, bookId);
          chapterSte.executeInsert();
        }
      }
    }
    
    db.setTransactionSuccessful();
    db.endTransaction();
    db.close();
  }

  @Override
  public final void updateWhenUpdated(List<UserJsonTO> list) {
    // Rows are matched by book id, cloud book type and the favorites kind; an entry with no
    // matching row changes nothing.
    String sql = "update TBL_BOOK set WHEN_UPDATED=? where BOOK_ID=? and TYPE=? and MODULE_TYPE=?";
    SQLiteDatabase db = helper.getWritableDatabase();
    SQLiteStatement statement = db.compileStatement(sql);
    db.beginTransaction();
    for (UserJsonTO json : list) {
      statement.bindString(1, json.getUpdateTime() == null ? "" : json.getUpdateTime());
      statement.bindString(2, json.getBookId() == null ? "" : json.getBookId());
      statement.bindString(3, json.getBookType() == null ? "" : json.getBookType());
      statement.bindString(4, ShelfKind.favorites);
      statement.execute();
    }
    db.setTransactionSuccessful();
    db.endTransaction();
    db.close();
  }

  @Override
  public final void updateImageUrls(List<UserJsonTO> list) {
    // Same matching as updateWhenUpdated, but only the cover address column is overwritten.
    String sql = "update TBL_BOOK set IMAGE_URL=? where BOOK_ID=? and TYPE=? and MODULE_TYPE=?";
    SQLiteDatabase db = helper.getWritableDatabase();
    SQLiteStatement statement = db.compileStatement(sql);
    db.beginTransaction();
    for (UserJsonTO json : list) {
      statement.bindString(1, json.getImageUrl() == null ? "" : json.getImageUrl());
      statement.bindString(2, json.getBookId() == null ? "" : json.getBookId());
      statement.bindString(3, json.getBookType() == null ? "" : json.getBookType());
      statement.bindString(4, ShelfKind.favorites);
      statement.execute();
    }
    db.setTransactionSuccessful();
    db.endTransaction();
    db.close();
  }

}
