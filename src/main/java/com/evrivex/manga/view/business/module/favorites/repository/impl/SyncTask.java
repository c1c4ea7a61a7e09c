/*
 * Runs on the thread started by FavoriteBookRepository.sync and merges one cloud favorites list
 * into the local store. Each cloud child is sorted into lists: books to insert (comics
 * separately), rows whose WHEN_UPDATED should take the newer cloud time, local books newer than
 * the cloud to upload, and cover addresses to refresh. The lists are then applied through the
 * owner's book store, the UI is told only when plain books were inserted, update checking is
 * triggered, and with notifyAfter the local-only books are handed to FavoritesManager.
 */
package com.evrivex.manga.view.business.module.favorites.repository.impl;

import com.evrivex.manga.view.business.config.AppConstants;
import com.evrivex.manga.view.business.common.database.MangaDatabaseHelper;
import com.evrivex.manga.view.business.module.favorites.update.FavoritesUpdateChecker;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.util.AgeUtil;
import com.evrivex.manga.view.usertools.account.FavoritesManager;
import com.evrivex.manga.view.usertools.common.dao.UserDataCleaner;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class SyncTask implements Runnable {

  private final UserJsonTO book;
  private final boolean notifyAfter;
  
  final FavoriteBookRepository owner;

  SyncTask(FavoriteBookRepository owner, UserJsonTO book, boolean notifyAfter) {
    this.owner = owner;
    this.book = book;
    this.notifyAfter = notifyAfter;
  }

  @Override
  public final void run() {
    // 云端收藏夹数据为空时不进行同步
    if (book == null || book.getChild() == null || book.getChild().isEmpty()) {
      // An empty cloud list still reaches deleteMissingBooks, which then treats every local
      // favorites book as missing from the cloud.
      if (notifyAfter) {
        owner.deleteMissingBooks(book);
      }
      return;
    }

    UserDataCleaner cleaner = new UserDataCleaner(new MangaDatabaseHelper(owner.context));

    // The snapshot is taken before any insert, so books added in this run are not in it.
    Map<String, BookTO> books = owner.mapBooksByKey();
    
    List<UserJsonTO> insert = new ArrayList<>();
    List<UserJsonTO> insertChapters = new ArrayList<>();
    List<UserJsonTO> updateWhenUpdated = new ArrayList<>();
    List<BookTO> upload = new ArrayList<>();
    List<UserJsonTO> updateImageUrls = new ArrayList<>();
    
    for (UserJsonTO json : book.getChild()) {
      String type = json.getBookType();
      if (AppConstants.fanworkType.equalsIgnoreCase(type)) {
        continue;
      }
      if (AppConstants.imageType.equalsIgnoreCase(type)) {
        continue;
      }
      boolean isComic = AppConstants.communityType.equalsIgnoreCase(type);
      
      String key = owner.bookKey(json);
      // With no local books, every cloud entry is a candidate for insertion unless the cleaner
      // holds a record for its id and type, in which case it is skipped.
      if (books == null || books.isEmpty()) {
        // 本地没有任何书籍，插入未被删除的书籍
        if (cleaner.findByDataIdAndType(json.getBookId(), json.getBookType()) != null) {
          continue;
        }
        if (isComic) {
          insertChapters.add(json);
        } else {
          insert.add(json);
        }
        continue;
      }
      // The same cleaner check applies to single books missing locally.
      if (!books.containsKey(key)) {
        // 本地没找到对应的书籍
        if (cleaner.findByDataIdAndType(json.getBookId(), json.getBookType()) == null) {
          if (isComic) {
            insertChapters.add(json);
          } else {
            insert.add(json);
          }
        }
        continue;
      }
      
      // Comics already stored are left untouched: no date comparison and no cover update.
      if (isComic) {
        continue;
      }
      BookTO localJson = books.get(key);
      // 如果WHEN_UPDATED不为空，则比较UpdateTime和WHEN_UPDATED
      // 否则更新WHEN_UPDATED字段为UpdateTime
      String when_updated = localJson.getWhen_updated();
      String updateTime = json.getUpdateTime();
      Date whenDate = AgeUtil.parseDate(when_updated);
      Date updateDate = AgeUtil.parseDate(updateTime);
      
      // Both times parsed to Date; a missing or unparsable value counts as null. Example: local
      // 10:00, cloud 11:00 puts the cloud entry in updateWhenUpdated; local 11:00, cloud 10:00
      // queues the local book for upload; equal times do nothing.
      if (whenDate == null && updateDate == null) {
        /* 两个时间都为空的话，忽略 */
      } else if (updateDate == null) {
        // Only the local time is known, so the local book is sent up.
        upload.add(localJson);
      } else if (whenDate == null) {
        updateWhenUpdated.add(json);
      } else if (updateDate.getTime() > whenDate.getTime()) {
        updateWhenUpdated.add(json);
      } else if (updateDate.getTime() < whenDate.getTime()) {
        upload.add(localJson);
      }
      
      // Any matched plain book with a non-empty cover address has its cover rewritten, whether or
      // not its times differed.
      if (json.getImageUrl() == null || "".equals(json.getImageUrl())) {
        // 如果封面图为空，则直接跳过
        continue;
      }
      updateImageUrls.add(json);
    }
    
    if (!insert.isEmpty()) {
      // 本地插入原来云端有而本地没有的数据
      owner.bookStore.insertBooks(insert);
    }
    
    if (!insertChapters.isEmpty()) {
      owner.bookStore.insertBooksWithChapters(insertChapters);
    }
    
    if (!updateWhenUpdated.isEmpty()) {
      // 更新WHEN_UPDATED字段
      owner.bookStore.updateWhenUpdated(updateWhenUpdated);
    }
    
    if (!upload.isEmpty()) {
      FavoritesManager.syncFavorites(owner.context, upload);
    }
    
    // 更新图片地址
    if (!updateImageUrls.isEmpty()) {
      owner.bookStore.updateImageUrls(updateImageUrls);
    }
    
    // Only plain inserts trigger the UI callback; a run that inserts just comics posts nothing.
    // NotifyTask reads the callback when it is built here.
    if (!insert.isEmpty() && owner.callback != null) {
      // 通知界面刷新内容
      owner.handler.post(new NotifyTask(owner));
    }

    // 通知收藏夹数据已变化
    FavoritesUpdateChecker.getInstance().checkUpdates(owner.context);
    
    // 处理本地有而云端没有的记录
    if (notifyAfter) {
      // Runs after all writes, so the local map it builds includes the books inserted above.
      owner.deleteMissingBooks(book);
    }
  }

}
