/*
 * Looks up and deletes rows of TBL_USER_INFO by email through the helper inherited from SqliteDao.
 * Each call opens a database, runs one statement, and closes what it opened in finally. Failures
 * are logged with a fixed message and no exception detail, so a failed lookup looks the same as a
 * missing user.
 */
package com.evrivex.manga.view.usertools.common.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evrivex.manga.view.dao.sqlite.SqliteDao;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;

public final class UserInfoDao extends SqliteDao<UserInfoEntity> {

	public UserInfoDao(SQLiteOpenHelper helper) {
		super(helper);
	}

	public final UserInfoEntity findByEmail(String email) {
		// The fourteen selected columns map by position, 0 to 13, onto the entity setters below,
		// so the select list and the getters must change together.
		String dataType_sql = "select ID, user_name, password, create_time, email, fb_account, fb_acess_token, image_url, introduction, gender, age, location, user_status, login_count from TBL_USER_INFO where email = ?";
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = helper.getReadableDatabase();
			c = db.rawQuery(dataType_sql, new String[] { email });
			// Only the first row is mapped, so if several rows share one email, the result is
			// whichever row SQLite returns first.
			while (c.moveToNext()) {
				UserInfoEntity entity = new UserInfoEntity();

				entity.setId(c.getInt(0));
				entity.setUserName(c.getString(1));
				entity.setPassword(c.getString(2));
				entity.setCreateTime(c.getString(3));
				entity.setEmail(c.getString(4));
				entity.setFbAccount(c.getString(5));
				entity.setFbAcessToken(c.getString(6));
				entity.setImageUrl(c.getString(7));
				entity.setIntroduction(c.getString(8));
				entity.setGender(c.getString(9));
				entity.setAge(c.getString(10));
				entity.setLocation(c.getString(11));
				entity.setUserStatus(c.getString(12));
				entity.setLoginCount(c.getString(13));

				return entity;
			}
		} catch (Exception e) {
			// A failure falls through to return null, the same result as no match.
			Log.e("", "[rawQuery] from DB Exception.");
		} finally {
			if (c != null)
				c.close();
			if (db != null)
				db.close();
		}
		return null;
	}

	/**
	 * Removes every row with this email; a failure is logged and not passed back to the caller.
	 */
	public final void deleteByEmail(String email) {
		String dataType_sql = "delete from TBL_USER_INFO where email = ? ";
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.execSQL(dataType_sql, new Object[] { email });
		} catch (Exception e) {
			Log.e("", "[rawQuery] from DB Exception.");
		} finally {
			if (db != null)
				db.close();
		}

	}
}
