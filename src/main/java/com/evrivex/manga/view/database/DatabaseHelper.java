/*
 * Builds and migrates an SQLite schema through SQLiteOpenHelper, which calls onCreate for a new
 * database and onUpgrade when the stored version is lower than DATABASE_VERSION. onCreate builds
 * every table from the entity classes passed to the constructor. onUpgrade enters a switch at the
 * stored version and falls through each later case, so migrations apply in order. Most steps drop
 * an index, rename the table to a _temp copy, recreate it with ReflectUtil.createTables, copy the
 * listed columns back and drop the copy. These rename-and-copy sequences sit in try blocks that
 * swallow exceptions, so a failed step does not stop later ones.
 */
package com.evrivex.manga.view.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.manga.to.ReadBookChapter;
import com.evrivex.manga.view.core.database.util.ReflectUtil;
import com.evrivex.manga.view.usertools.common.entity.DataQueueEntity;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;

/**
 * 类说明： 数据库帮助类
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Databases stored with a lower version reach onUpgrade with that value as oldVersion; for
	 * example, a version-3 database runs cases 3, 4 and 5.
	 */
	private static final int DATABASE_VERSION = 6;

	/**
	 * Used only by onCreate; onUpgrade names its own entity classes for each step instead.
	 */
	private Class<?>[] tables;

	/**
	 * The name is the database file name, and the null argument selects the default cursor
	 * factory.
	 */
	public DatabaseHelper(Context context, String name, Class<?>[] tables) {
		super(context, name, null, DATABASE_VERSION);
		this.tables = tables;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A freshly created database is not passed through onUpgrade afterwards, so these classes
		// must already describe the current schema.
		ReflectUtil.createTables(db, tables);
	}


	/************************************更新注意事项******顶*****************************
	 * 1、 onUpgrade 的每个case不能有break、 case的执行顺序要对应DATABASE_VERSION的顺序。 基本思路是： 从低版本依次进行数据存储的操作
	 *
	 * 2、 每步case中大致做以下几个事情 2.1 删除旧的index 2.2 将之前的表重命名为xx_temp 2.3 创建最新的表
	 * 2.4 恢复存储数据
	 *
	 * 3、 恢复数据的sql主要注意两点 3.1 带出的column要和xx_temp表的column一致 3.2
	 * 新增加的内容会插入默认值，所以还需要额外调整逻辑
	 *
	 * 4、 执行完成后需要删除临时表
	 */

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		if (newVersion > oldVersion) { // 高版本时执行
			// No case breaks before case 5, so control falls through; for example, oldVersion 2
			// runs the case 2, 3, 4 and 5 steps. An oldVersion of 6 or more lands in default and
			// changes nothing.
			switch (oldVersion) {
			case 1:
				try {
					db.execSQL("DROP INDEX IF EXISTS DownloadChapter_index");
					db.execSQL("ALTER TABLE DownloadChapter RENAME TO DownloadChapter_temp");
					// The INSERT below targets DownloadChapter, so it relies on AddedToDownloadTO
					// producing a table with that name.
					ReflectUtil.createTables(db, new Class<?>[]{AddedToDownloadTO.class});
					// Only the listed columns are copied, and any column the new schema adds keeps
					// its default. If a listed column is missing from the temp table, execSQL
					// throws and the catch skips the rest of this step, including the temp-table
					// drop.
					db.execSQL(new StringBuilder()
							.append("INSERT INTO DownloadChapter (")
							.append("ID,WHEN_CREATED,WHEN_UPDATED,TITLE,BOOK_ID,TYPE,AUTHOR,KEYWORD,CATEGORY,SUMMARY,IMAGE_URL,CHAPTER_ID,UPDATETIME,downloadUrl,status,downloadedNumber,chapterNumber,bookName,totalNumber,resource")
							.append(") select ")
							.append("ID,WHEN_CREATED,WHEN_UPDATED,TITLE,BOOK_ID,TYPE,AUTHOR,KEYWORD,CATEGORY,SUMMARY,IMAGE_URL,CHAPTER_ID,UPDATETIME,downloadUrl,status,downloadedNumber,chapterNumber,bookName,totalNumber,resource")
							.append(" from DownloadChapter_temp").toString());
					db.execSQL("DROP TABLE IF EXISTS DownloadChapter_temp");
				} catch(Exception e) {
					// 单步升级失败时继续执行后续步骤
				}
			case 2:
				// This call sits outside the try, so an exception here leaves onUpgrade instead of
				// being swallowed.
				ReflectUtil.createTables(db, new Class<?>[]{DataQueueEntity.class, UserInfoEntity.class});
				try {
					db.execSQL("DROP INDEX IF EXISTS ReadBookChapter_index");
					db.execSQL("ALTER TABLE ReadBookChapter RENAME TO ReadBookChapter_temp");
					ReflectUtil.createTables(db, new Class<?>[]{ReadBookChapter.class});
					db.execSQL(new StringBuilder()
							.append("INSERT INTO ReadBookChapter (")
							.append("ID, BOOK_ID, CHAPTER_ID")
							.append(") select ")
							.append("ID, BOOK_ID, CHAPTER_ID")
							.append(" from ReadBookChapter_temp").toString());
					db.execSQL("DROP TABLE IF EXISTS ReadBookChapter_temp");
					// BOOK_TYPE was not among the copied columns, so copied rows hold the column
					// default; rows left null are tagged 'manga'.
					db.execSQL("UPDATE ReadBookChapter SET BOOK_TYPE = 'manga' where BOOK_TYPE is null");
				} catch(Exception e) {
					// 单步升级失败时继续执行后续步骤
				}
			// Rebuilds TBL_USER_INFO with eight copied columns. A user table created by case 2 in
			// the same run is rebuilt here as well.
			case 3:
				try {
					db.execSQL("DROP INDEX IF EXISTS TBL_USER_INFO_index");
					db.execSQL("ALTER TABLE TBL_USER_INFO RENAME TO TBL_USER_INFO_temp");
					ReflectUtil.createTables(db, new Class<?>[]{UserInfoEntity.class});
					db.execSQL(new StringBuilder()
							.append("INSERT INTO TBL_USER_INFO (")
							.append("ID, user_name, password, create_time, email, fb_account, fb_acess_token, image_url")
							.append(") select ")
							.append("ID, user_name, password, create_time, email, fb_account, fb_acess_token, image_url")
							.append(" from TBL_USER_INFO_temp").toString());
					db.execSQL("DROP TABLE IF EXISTS TBL_USER_INFO_temp");
				} catch(Exception e) {
					// 单步升级失败时继续执行后续步骤
				}
			// Same rebuild as case 3, but introduction is also copied, so the stored table must
			// already have that column.
			case 4:
				try {
					db.execSQL("DROP INDEX IF EXISTS TBL_USER_INFO_index");
					db.execSQL("ALTER TABLE TBL_USER_INFO RENAME TO TBL_USER_INFO_temp");
					ReflectUtil.createTables(db, new Class<?>[]{UserInfoEntity.class});
					db.execSQL(new StringBuilder()
							.append("INSERT INTO TBL_USER_INFO (")
							.append("ID, user_name, password, create_time, email, fb_account, fb_acess_token, image_url, introduction")
							.append(") select ")
							.append("ID, user_name, password, create_time, email, fb_account, fb_acess_token, image_url, introduction")
							.append(" from TBL_USER_INFO_temp").toString());
					db.execSQL("DROP TABLE IF EXISTS TBL_USER_INFO_temp");
				} catch(Exception e) {
					// 单步升级失败时继续执行后续步骤
				}
			// Version 5 rebuilds two tables in separate try blocks, so a failed DownloadChapter
			// step still lets the user-info rebuild run.
			case 5:
				try {
					db.execSQL("DROP INDEX IF EXISTS DownloadChapter_index");
					db.execSQL("ALTER TABLE DownloadChapter RENAME TO DownloadChapter_temp");
					ReflectUtil.createTables(db, new Class<?>[]{AddedToDownloadTO.class});
					db.execSQL(new StringBuilder()
							.append("INSERT INTO DownloadChapter (")
							.append("ID,WHEN_CREATED,WHEN_UPDATED,TITLE,BOOK_ID,TYPE,AUTHOR,KEYWORD,CATEGORY,SUMMARY,IMAGE_URL,CHAPTER_ID,UPDATETIME,downloadUrl,status,downloadedNumber,chapterNumber,bookName,totalNumber,resource,rootDir")
							.append(") select ")
							.append("ID,WHEN_CREATED,WHEN_UPDATED,TITLE,BOOK_ID,TYPE,AUTHOR,KEYWORD,CATEGORY,SUMMARY,IMAGE_URL,CHAPTER_ID,UPDATETIME,downloadUrl,status,downloadedNumber,chapterNumber,bookName,totalNumber,resource,rootDir")
							.append(" from DownloadChapter_temp").toString());
					db.execSQL("DROP TABLE IF EXISTS DownloadChapter_temp");
					// successNumber was not copied, so it is seeded from downloadedNumber, and
					// totalNumber is reset to '0' on every row.
					db.execSQL("UPDATE DownloadChapter SET totalNumber = '0', successNumber = downloadedNumber ");
				}catch(Exception e) {
					// 单步升级失败时继续执行后续步骤
				}

				try {
					db.execSQL("DROP INDEX IF EXISTS TBL_USER_INFO_index");
					db.execSQL("ALTER TABLE TBL_USER_INFO RENAME TO TBL_USER_INFO_temp");
					ReflectUtil.createTables(db, new Class<?>[]{UserInfoEntity.class});
					// Adds gender, age and location to the case-4 column list, so all three must
					// exist in the stored table.
					db.execSQL(new StringBuilder()
							.append("INSERT INTO TBL_USER_INFO (")
							.append("ID, user_name, password, create_time, email, fb_account, fb_acess_token, image_url, introduction, gender, age, location")
							.append(") select ")
							.append("ID, user_name, password, create_time, email, fb_account, fb_acess_token, image_url, introduction, gender, age, location")
							.append(" from TBL_USER_INFO_temp").toString());
					db.execSQL("DROP TABLE IF EXISTS TBL_USER_INFO_temp");
				} catch(Exception e) {
					// 单步升级失败时继续执行后续步骤
				}
				// Every case above reaches this point through fall-through; it is the only break
				// after any migration work.
				break;
			default:
				break;
			}
		}

	}


}
