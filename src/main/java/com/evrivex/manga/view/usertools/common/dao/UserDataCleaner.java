/*
 * Reads and deletes rows of the TBL_DATA_QUEUE table through the helper inherited from SqliteDao.
 * Each method gets a database from the helper, runs one SQL statement, and closes the cursor and
 * database in finally, so no connection stays open between calls. Lookups return the first
 * matching row as a DataQueueEntity, or null when nothing matches or an error was logged.
 * Deletions report nothing back to the caller.
 */
package com.evrivex.manga.view.usertools.common.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrivex.manga.view.business.util.DebugLog;
import com.evrivex.manga.view.dao.sqlite.SqliteDao;
import com.evrivex.manga.view.usertools.common.entity.DataQueueEntity;

public final class UserDataCleaner extends SqliteDao<DataQueueEntity> {

	public UserDataCleaner(SQLiteOpenHelper helper) {
		super(helper);
	}

	/**
	 * Returns the oldest row of the given queue type, because rows are ordered by CREATE_DT and
	 * the loop returns on its first pass.
	 */
	public final DataQueueEntity findByQueueType(String queueType) {
		String dataType_sql = "select ID, DATA_ID, CREATE_DT, DATA_TYPE, ACTION_TYPE from TBL_DATA_QUEUE where QUEUE_TYPE = ? order by CREATE_DT";
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = helper.getReadableDatabase();
			c = db.rawQuery(dataType_sql, new String[] { queueType });
			while (c.moveToNext()) {
				DataQueueEntity entity = new DataQueueEntity();
				entity.setId(c.getInt(0));
				entity.setDataId(c.getString(1));
				entity.setCreateDt(c.getString(2));
				entity.setDataType(c.getString(3));
				entity.setActionType(c.getString(4));
				return entity;
			}
		} catch (Exception e) {
			DebugLog.logError(e.getMessage(), e);
		} finally {
			if (c != null)
				c.close();
			if (db != null)
				db.close();
		}
		return null;
	}

	public final DataQueueEntity findByDataIdAndType(String dataId, String type) {
		// Because this query uses select *, the column indexes read below follow the table's
		// column order rather than a select list.
		String dataType_sql = "select * from TBL_DATA_QUEUE where QUEUE_TYPE = ? and ACTION_TYPE = ? and  DATA_ID = ? and DATA_TYPE = ?";
		SQLiteDatabase db = null;
		Cursor c = null;

		try {
			db = helper.getReadableDatabase();
			// QUEUE_TYPE is fixed to "FA" and ACTION_TYPE to "unfa", so only the data id and data
			// type come from the caller.
			c = db.rawQuery(dataType_sql, new String[] { "FA", "unfa", dataId,
					type });
			while (c.moveToNext()) {
				DataQueueEntity entity = new DataQueueEntity();
				entity.setId(c.getInt(0));
				entity.setDataId(c.getString(2));
				entity.setCreateDt(c.getString(3));
				entity.setDataType(c.getString(1));
				entity.setActionType(c.getString(5));
				return entity;
			}
		} catch (Exception e) {
			DebugLog.logError(e.getMessage(), e);
		} finally {
			if (c != null)
				c.close();
			if (db != null)
				db.close();
		}
		return null;
	}

	public final void deleteByDataIdAndType(String dataId, String type, String actionType) {
		String dataType_sql = "delete from TBL_DATA_QUEUE where DATA_ID = ? and DATA_TYPE = ? and QUEUE_TYPE = ? ";

		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();

			// The third bound value, passed in as actionType, is compared against QUEUE_TYPE, not
			// ACTION_TYPE.
			db.execSQL(dataType_sql, new Object[] { dataId, type, actionType });

		} catch (Exception e) {
			DebugLog.logError(e.getMessage(), e);
		} finally {
			if (db != null)
				db.close();
		}
	}

	@Override
	public final void deleteAll() {
		String dataType_sql = "delete from TBL_DATA_QUEUE";

		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();

			db.execSQL(dataType_sql);

		} catch (Exception e) {
			DebugLog.logError(e.getMessage(), e);
		} finally {
			if (db != null)
				db.close();
		}
	}

}
