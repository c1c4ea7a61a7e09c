/*
 * The queue methods each store a row in a database queue tagged "FA" or "RH" and then call
 * startSync. startSync starts a FavoriteSyncTask thread and a ReadHistorySyncTask thread when
 * their running flags are false. Those threads poll syncFavoriteEntry and syncReadHistoryEntry,
 * which send one entry of their queue type and delete it only after the server call succeeds. The
 * four static flags are shared by this class and both tasks.
 */
package com.evrivex.manga.view.usertools.sync;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrivex.manga.view.business.module.favorites.repository.BookRepository;
import com.evrivex.manga.view.business.module.favorites.repository.impl.FavoriteBookRepository;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.manga.to.ReadBookChapter;
import com.evrivex.manga.view.business.util.AgeUtil;
import com.evrivex.manga.view.usertools.account.FavoritesManager;
import com.evrivex.manga.view.usertools.account.ReadRecordSync;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.dao.UserDataCleaner;
import com.evrivex.manga.view.usertools.common.entity.DataQueueEntity;
import com.evrivex.manga.view.usertools.common.to.UserCredential;

import java.util.Date;
import java.util.List;

/**
 * Queues favorite and read history changes and sends them to the server from background threads.
 */
public final class FavoriteSyncer {

    /**
     * A sync task sets it true while it loops and false when it exits; startSync reads it to avoid
     * starting a second thread.
     */
    static boolean favoriteThreadRunning = false;
    static boolean historyThreadRunning = false;
    /**
     * Tasks check it at the top of each pass, and startSync resets it to false before starting a
     * new thread.
     */
    static boolean stopFavoriteSync = false;
    static boolean stopHistorySync = false;

    public static void queueFavorite(Context context, SQLiteOpenHelper helper, String dataId, String bookType) {
        // For the favorite queue, the action type field carries "fa" or "unfa".
        enqueueEntry(context, helper, dataId, bookType, "FA", "fa");
    }

    public static void queueUnfavorite(Context context, SQLiteOpenHelper helper, String dataId, String bookType) {
        enqueueEntry(context, helper, dataId, bookType, "FA", "unfa");
    }

    /**
     * Records history only for books currently on the favorites shelf; any other book is dropped.
     * The chapter id is stored in the action type field, and syncReadHistoryEntry reads it back
     * from there.
     */
    public static void queueReadHistory(Context context, SQLiteOpenHelper helper, String dataId, String bookType, String chapterId) {
        BookRepository favoriteDatabaseRepository = new FavoriteBookRepository(context);

        List<BookTO> favoriteBooks = favoriteDatabaseRepository.queryByKey(bookType, dataId, BookTO.ShelfKind.favorites);

        if (favoriteBooks != null && favoriteBooks.size() > 0) {
            enqueueEntry(context, helper, dataId, bookType, "RH", chapterId);
        }
    }

    private static void enqueueEntry(Context context, SQLiteOpenHelper helper, String dataId, String bookType, String entryType, String optType) {
        // Without stored credentials, nothing is queued and no sync starts.
        UserCredential credential = UserManager.getUserCredentials(context);

        if (credential != null) {
            UserDataCleaner cleaner = new UserDataCleaner(helper);

            DataQueueEntity entity = new DataQueueEntity();

            entity.setActionType(optType);
            // Creation time is stored as a fourteen-digit yyyyMMddHHmmss string.
            entity.setCreateDt(AgeUtil.formatDate(new Date(), "yyyyMMddHHmmss"));
            entity.setDataId(dataId);
            entity.setDataType(bookType);
            entity.setQueueType(entryType);

            // Deleting any earlier row with the same data id, type and queue keeps one pending
            // entry per book per queue, so the latest action wins. For example, a favorite
            // followed by an unfavorite before a sync leaves only the "unfa" row.
            cleaner.deleteByDataIdAndType(entity.getDataId(), entity.getDataType(), entity.getQueueType());

            cleaner.insert(entity);

            startSync(context);
        }
    }

    public static void startSync(Context context) {
        try {
            // Credentials are read here and stay fixed for the life of the started thread.
            if (!favoriteThreadRunning) {
                stopFavoriteSync = false;

                BookRepository favoriteDatabaseRepository = new FavoriteBookRepository(context);
                UserCredential credential = UserManager.getUserCredentials(context);

                new Thread(new FavoriteSyncTask(context, favoriteDatabaseRepository, credential)).start();
            }

            if (!historyThreadRunning) {
                stopHistorySync = false;

                UserCredential credential = UserManager.getUserCredentials(context);

                new Thread(new ReadHistorySyncTask(context, credential)).start();
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Threads see the flags on their next loop check, up to six seconds later, and then clear
     * their running flags.
     */
    public static void stopSync() {
        stopFavoriteSync = true;
        stopHistorySync = true;
    }

    /**
     * Both static synchronized methods share the class lock, so favorite and history sends never
     * overlap. Returns true only when an entry was sent and removed.
     */
    static synchronized boolean syncFavoriteEntry(UserDataCleaner cleaner, BookRepository favoriteRepository, UserCredential credential) {
        if (credential == null) {
            return false;
        } else {
            DataQueueEntity entity = cleaner.findByQueueType("FA");
            boolean bool = false;

            if (entity != null) {
                String bookType = entity.getDataType();
                String dataId = entity.getDataId();
                String optType = entity.getActionType();

                // An unfavorite sends only the book id and type.
                if ("unfa".equals(optType)) {
                    BookTO book = new BookTO();

                    book.setBookID(dataId);
                    book.setType(bookType);
                    bool = FavoritesManager.unfavorite(book, credential);
                } else if ("fa".equals(optType)) {
                    // A favorite sends the full book from the local favorites shelf. If the book
                    // is no longer there, the entry counts as done and is removed without a
                    // request.
                    List<BookTO> favoriteModels = favoriteRepository.queryByKey(bookType, dataId, BookTO.ShelfKind.favorites);

                    if ((favoriteModels != null) && (favoriteModels.size() > 0)) {
                        BookTO mangaModel = favoriteModels.get(0);

                        bool = FavoritesManager.favorite(mangaModel, credential);
                    } else {
                        bool = true;
                    }
                }

                // A failed send keeps the row, so the same entry is tried again on the next pass.
                // An action type other than "fa" or "unfa" leaves bool false, so that row also
                // stays.
                if (bool) {
                    cleaner.deleteById(entity.getId().intValue());
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Same pattern for "RH" entries, whose action type field holds the chapter id.
     */
    static synchronized boolean syncReadHistoryEntry(UserDataCleaner cleaner, UserCredential credential) {
        if (credential == null) {
            return false;
        } else {
            DataQueueEntity entity = cleaner.findByQueueType("RH");
            boolean bool = false;

            if (entity != null) {
                String bookType = entity.getDataType();
                String dataId = entity.getDataId();
                String chapterId = entity.getActionType();

                ReadBookChapter model = new ReadBookChapter();
                model.setBookID(dataId);
                model.setChapterID(chapterId);
                model.setBookType(bookType);

                bool = ReadRecordSync.saveReadRecord(model, credential);

                // The row is removed only after saveReadRecord succeeds.
                if (bool) {
                    cleaner.deleteById(entity.getId().intValue());
                    return true;
                }
            }

            return false;
        }
    }

}
