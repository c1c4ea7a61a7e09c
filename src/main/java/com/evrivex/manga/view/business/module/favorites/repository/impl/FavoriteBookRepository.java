/*
 * Keeps the locally stored favorites in step with the cloud list. sync stores the callback and
 * starts a SyncTask on a new thread; that task uses mapBooksByKey and bookKey to match cloud
 * entries to local rows, writes through the SqliteBookStore, and posts a NotifyTask to the
 * main-thread handler so DoneCallback.onDone runs on the UI thread. deleteMissingBooks hands local
 * books absent from the cloud list to FavoritesManager. The remaining methods pass queries,
 * deletes and saves straight to the book store.
 */
package com.evrivex.manga.view.business.module.favorites.repository.impl;

import android.content.Context;
import android.os.Handler;

import com.evrivex.manga.view.business.config.AppConstants;
import com.evrivex.manga.view.business.module.favorites.dao.BookDbStore;
import com.evrivex.manga.view.business.module.favorites.dao.sqlite.SqliteBookStore;
import com.evrivex.manga.view.business.module.favorites.repository.BookRepository;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.favorites.to.BookTO.ShelfKind;
import com.evrivex.manga.view.usertools.account.FavoritesManager;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏夹数据源<br>
 */
public final class FavoriteBookRepository implements BookRepository {

  BookDbStore bookStore;
  Context context;
  DoneCallback callback;
  Handler handler;
  
  public FavoriteBookRepository(Context context) {
    this.bookStore = new SqliteBookStore(context);
    this.context = context;
    // Bound to the main looper, so tasks posted from the sync thread run on the UI thread.
    this.handler = new Handler(this.context.getMainLooper());
  }
  
  @Override
  public final int getRowId(BookTO book) {
    return bookStore.getRowId(book);
  }

  @Override
  public final void deleteById(int rowid) {
    bookStore.deleteById(rowid);
  }

  @Override
  public final void deleteByKey(String moduleType, String type, String bookId) {
    StringBuilder selection = new StringBuilder();
    selection.append("MODULE_TYPE=? and TYPE=? and BOOK_ID=?");
    // The argument order must follow the placeholders: moduleType, then type, then bookId.
    bookStore.delete(selection.toString(), new String[]{moduleType, type, bookId});
  }

  @Override
  public final List<BookTO> queryBooks(String selection, String[] selectionArgs, String orderBy) {
    return bookStore.query(selection, selectionArgs, orderBy);
  }

  @Override
  public final List<BookTO> queryByKey(String type, String bookId, String moduleType) {
    StringBuilder selection = new StringBuilder();
    selection.append("TYPE=? and BOOK_ID=? and MODULE_TYPE=?");
    return bookStore.query(selection.toString(), new String[]{type, bookId, moduleType}, null);
  }

  @Override
  public final void saveBook(BookTO book) {
    bookStore.getRowId(book);
  }

  /**
   * 将原来数据库中的数据映射称map，方便进行数据比较<br>
   */
  final Map<String, BookTO> mapBooksByKey() {
    // Only favorites rows are read, so every key built below ends in the favorites kind, just as
    // bookKey does.
    String selection = "MODULE_TYPE=?";
    String[] selectionArgs = {ShelfKind.favorites};
    List<BookTO> list = bookStore.query(selection, selectionArgs, null);
    // Returns null rather than an empty map when nothing is stored; callers check for both.
    if (list == null || list.isEmpty()) {
      return null;
    }
    Map<String, BookTO> map = new HashMap<String, BookTO>();
    for (BookTO book : list) {
      String type = book.getType();
      // Fanwork and image rows are left out, so comic image rows written by
      // insertBooksWithChapters never enter the map.
      if (AppConstants.fanworkType.equalsIgnoreCase(type)) {
        continue;
      }
      if (AppConstants.imageType.equalsIgnoreCase(type)) {
        continue;
      }
      String key = "";
      if (book != null) {
        // Book id, type and module type joined with no separator, for example "42", "T" and the
        // favorites kind become "42T" followed by that kind; a later row with the same key
        // replaces an earlier one.
        key = new StringBuilder().append(book.getBookID()).append(book.getType()).append(book.getModuleType()).toString();
      }
      map.put(key, book);
    }
    return map;
  }
  
  /**
   * 生成云端书籍在映射表中的key<br>
   */
  static String bookKey(UserJsonTO json) {
    // Built in the same order as mapBooksByKey's keys so a cloud entry and its local row compare
    // equal; a null entry gives "".
    return json != null ? new StringBuilder()
    .append(json.getBookId())
    .append(json.getBookType())
    .append(ShelfKind.favorites)
    .toString() : "";
  }

  /**
   * 将从服务器上获取到的收藏夹数据插入到数据库中<br>
   * 
   * @param notifyAfter true-同步后处理本地有而云端没有的数据
   */
  public final void sync(UserJsonTO json, DoneCallback callback, boolean notifyAfter) {
    // The callback is stored on the instance, so a second sync on the same object replaces it
    // if it starts before the first sync's SyncTask posts its NotifyTask.
    this.callback = callback;
    // The whole sync, database writes included, runs off the calling thread.
    new Thread(new SyncTask(this, json, notifyAfter)).start();
  }
  
  /**
   * 将从服务器上获取到的收藏夹数据插入到数据库中，不设置回调<br>
   */
  public final void sync(UserJsonTO json, boolean notifyAfter) {
    this.sync(json, null, notifyAfter);
  }
  
  /**
   * 将本地有而云端没有的书籍交给FavoritesManager处理<br>
   */
  public final void deleteMissingBooks(UserJsonTO json) {
    List<BookTO> list = new ArrayList<BookTO>();
    // When nothing local is stored there is nothing to hand over, so the cloud list is not even
    // read.
    Map<String, BookTO> map = mapBooksByKey();
    if (map == null || map.isEmpty()) {
      return;
    }
    // 获取从云端提取的json数据中的书籍key
    List<String> keys = new ArrayList<String>();
    // A null or childless cloud object leaves keys empty, so every local favorites book is then
    // handed to FavoritesManager.
    if (json != null && json.getChild() != null && !json.getChild().isEmpty()) {
      for (UserJsonTO child : json.getChild()) {
        String key = bookKey(child);
        if (key != null && !"".equals(key)) {
          keys.add(key);
        }
      }
    }
    
    for (String key : map.keySet()) {
      // Linear contains on a list, so the cost grows with local books times cloud books.
      if (keys.contains(key)) {
        // 云端包含该key，跳过该数据
        continue;
      }
      list.add(map.get(key));
    }
    if (!list.isEmpty()) {
      // Called only when at least one local book was unmatched.
      FavoritesManager.syncFavorites(context, list);
    }
  }

  /**
   * 同步完成后的回调节口<br>
   */
  public interface DoneCallback {
    
    /**
     * 同步插入了新书籍时，调用该方法通知界面<br>
     */
    void onDone();
    
  }
  
}
