/*
 * SQLite DAO for RecentTO rows; its query, insert, update and delete operations come from
 * SqliteDao, and each instance opens a new MangaDatabaseHelper.
 */
package com.evrivex.manga.view.business.module.recent.dao;

import android.content.Context;

import com.evrivex.manga.view.business.common.database.MangaDatabaseHelper;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;
import com.evrivex.manga.view.dao.sqlite.SqliteDao;

public final class RecentDao extends SqliteDao<RecentTO>
{
  public RecentDao(Context paramContext)
  {
    super(new MangaDatabaseHelper(paramContext));
  }
}
