/*
 * Runs the real helper and data-access classes against Robolectric's SQLite. It takes a
 * recent-book row through save, lookup, update and delete, and a user row through the DAO's own
 * select, update and delete. It also upgrades a hand-built version 5 file. The upgrade test writes
 * the old tables straight to the database path and closes the file before MangaDatabaseHelper
 * opens it, so the helper finds version 5 and upgrades it.
 */
package com.evrivex.manga.view.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evrivex.manga.view.business.common.database.MangaDatabaseHelper;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.recent.repository.RecentRepository;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;
import com.evrivex.manga.view.dao.sqlite.SqliteDao;
import com.evrivex.manga.view.usertools.common.dao.UserInfoDao;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/**
 * The tables MangaDatabaseHelper creates (onCreate) or rebuilds (onUpgrade) are the ones the DAOs
 * read and write. A plain Application keeps the app's start-up work out of these database tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseSchemaTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void recentBookIsSavedFoundUpdatedAndDeleted() {
        // The repository is built from the context alone and opens the database through its own
        // helper.
        RecentRepository repository = new RecentRepository(context);
        // Saving a new book returns a positive value. A second save of the same type and book
        // returns 1, for the one row it rewrites.
        assertTrue(repository.save(recent("42", "3")) > 0);

        RecentTO found = repository.findByTypeAndBookId("manga", "42");
        assertEquals("Title", found.getTitle());
        assertEquals("3", found.getLatestReadedChapter());
        Integer id = found.getId();

        // A second save of the same book updates its row in place.
        assertEquals(1, repository.save(recent("42", "4")));
        // Only one row exists for the book, and it keeps the id from the first save.
        List<RecentTO> recents = repository.getByType("manga");
        assertEquals(1, recents.size());
        assertEquals(id, recents.get(0).getId());
        assertEquals("4", recents.get(0).getLatestReadedChapter());

        repository.delete(id);
        assertNull(repository.findByTypeAndBookId("manga", "42"));
    }

    @Test
    public void userRowIsReadBackByTheDaoSqlAndUpdated() {
        // The DAO shares the given helper and its database file.
        UserInfoDao dao = new UserInfoDao(new MangaDatabaseHelper(context));
        UserInfoEntity user = new UserInfoEntity();
        user.setEmail("reader@mail.example");
        user.setUserName("reader");
        user.setUserStatus("v");
        user.setLoginCount("1");
        assertTrue(dao.insert(user) > 0);

        // findByEmail names every column of TBL_USER_INFO in its select.
        UserInfoEntity stored = dao.findByEmail("reader@mail.example");
        assertEquals("reader", stored.getUserName());
        assertEquals("v", stored.getUserStatus());
        assertEquals("1", stored.getLoginCount());

        stored.setLocation("Oslo");
        // update returns the count of rows changed, and that is 1 for this email.
        assertEquals(1, dao.update(stored));
        assertEquals("Oslo", dao.findByEmail("reader@mail.example").getLocation());

        dao.deleteByEmail("reader@mail.example");
        assertNull(dao.findByEmail("reader@mail.example"));
    }

    /**
     * The version 5 user table has no user_status or login_count columns, yet the upgrade must
     * keep the user's name and location.
     */
    @Test
    public void upgradeFromVersion5KeepsUsersAndDownloadedChapters() {
        // The helper is expected to open "manga.db". A fresh sandbox may have no databases
        // directory yet, so mkdirs creates it before the file can be opened.
        File file = context.getDatabasePath("manga.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE TBL_USER_INFO (ID INTEGER PRIMARY KEY AUTOINCREMENT, user_name TEXT,"
                + " password TEXT, create_time TEXT, email TEXT, fb_account TEXT, fb_acess_token TEXT,"
                + " image_url TEXT, introduction TEXT, gender TEXT, age TEXT, location TEXT)");
        old.execSQL("CREATE INDEX TBL_USER_INFO_index ON TBL_USER_INFO (email)");
        old.execSQL("INSERT INTO TBL_USER_INFO (user_name, email, location) VALUES (?, ?, ?)",
                new Object[] {"reader", "reader@mail.example", "Oslo"});
        old.execSQL("CREATE TABLE DownloadChapter (ID INTEGER PRIMARY KEY AUTOINCREMENT, WHEN_CREATED TEXT,"
                + " WHEN_UPDATED TEXT, TITLE TEXT, BOOK_ID TEXT, TYPE TEXT, AUTHOR TEXT, KEYWORD TEXT,"
                + " CATEGORY TEXT, SUMMARY TEXT, IMAGE_URL TEXT, CHAPTER_ID TEXT, UPDATETIME TEXT,"
                + " downloadUrl TEXT, status TEXT, downloadedNumber TEXT, chapterNumber TEXT, bookName TEXT,"
                + " totalNumber TEXT, resource TEXT, rootDir TEXT)");
        old.execSQL("INSERT INTO DownloadChapter (BOOK_ID, CHAPTER_ID, TYPE, status, downloadedNumber,"
                + " totalNumber) VALUES (?, ?, ?, ?, ?, ?)", new Object[] {"42", "7", "manga", "3", "12", "12"});
        // Setting the file's version to 5 makes the helper treat it as an old database and run
        // onUpgrade from 5. Closing it first lets the helper open the file itself.
        old.setVersion(5);
        old.close();

        MangaDatabaseHelper helper = new MangaDatabaseHelper(context);
        UserInfoEntity user = new UserInfoDao(helper).findByEmail("reader@mail.example");
        assertEquals("reader", user.getUserName());
        assertEquals("Oslo", user.getLocation());

        // The empty braces make an anonymous subclass, so AddedToDownloadTO stays in its class
        // signature. The query then selects rows by book and type.
        List<AddedToDownloadTO> chapters = new SqliteDao<AddedToDownloadTO>(helper) { }
                .query("BOOK_ID=? and TYPE=?", new String[] {"42", "manga"}, null);
        assertEquals(1, chapters.size());
        assertEquals("7", chapters.get(0).getChapterID());
        assertEquals("3", chapters.get(0).getStatus());
        // Version 6 seeds successNumber from downloadedNumber and resets totalNumber.
        assertEquals(12, chapters.get(0).getSuccessNumber());
        assertEquals(0, chapters.get(0).getTotalNumber());
    }

    /**
     * Every recent row built here has type "manga" and a fresh update time. Only the book id and
     * chapter vary between calls.
     */
    private static RecentTO recent(String bookId, String chapter) {
        RecentTO recent = new RecentTO();
        recent.setType("manga");
        recent.setBookID(bookId);
        recent.setTitle("Title");
        recent.setLatestReadedChapter(chapter);
        recent.setWhen_updated(String.valueOf(System.currentTimeMillis()));
        return recent;
    }
}
