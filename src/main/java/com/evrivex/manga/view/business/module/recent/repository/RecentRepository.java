/*
 * Stores reading history keyed by type and book ID through RecentDao. save updates or inserts,
 * then trims the table. getByType lists newest first, findByTypeAndBookId returns the first match
 * or null, and the deletes work by id or by type.
 */
package com.evrivex.manga.view.business.module.recent.repository;

import android.content.Context;

import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.recent.dao.RecentDao;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;

import java.util.ArrayList;
import java.util.List;

public final class RecentRepository
{
  private RecentDao dao;

  public RecentRepository(Context paramContext)
  {
    this.dao = new RecentDao(paramContext);
  }

  public final int save(RecentTO recent)
  {
    // If a row with the same type and book ID exists, its id is copied so that update overwrites
    // it instead of adding a duplicate.
    List recents = this.dao.query("TYPE=? and BOOK_ID=? ", new String[] { recent.getType(), recent.getBookID() }, null);
    int i;
    if (recents.size() > 0)
    {
      recent.setId(((RecentTO)recents.get(0)).getId());
      i = this.dao.update(recent);
    }
    else
    {
      // insert returns a long, which is cast to int here.
      i = (int)this.dao.insert(recent);
    }
    // Trimming runs only after a write that returned a positive result.
    if (i > 0)
    {
      List recents2 = this.dao.query(null, null, null);
      // At most one row is removed per save: with a limit of 20 and 21 rows, the first row of an
      // unordered query is deleted.
      if (recents2.size() > ExtraKeys.maxRecentCount)
        this.dao.deleteById(((RecentTO)recents2.get(0)).getId().intValue());
    }
    return i;
  }

  public final List<RecentTO> getByType(String paramString)
  {
    ArrayList localArrayList = new ArrayList();

    // Ordered by WHEN_UPDATED descending, so the most recently updated entry comes first.
    return this.dao.query("TYPE=? ", new String[] { paramString }, "WHEN_UPDATED desc");
  }

  public final RecentTO findByTypeAndBookId(String paramString1, String paramString2)
  {
    RecentTO localRecentTO = null;
    List localList = this.dao.query("TYPE=? and BOOK_ID=? ", new String[] { paramString1, paramString2 }, null);
    // Returns null when no row matches.
    if ((localList != null) && (localList.size() > 0))
      localRecentTO = (RecentTO)localList.get(0);
    return localRecentTO;
  }

  public final void delete(Integer id)
  {
    this.dao.deleteById(id.intValue());
  }

  public final void deleteByType(String paramString)
  {
    this.dao.delete("TYPE=?", new String[] { paramString });
  }
}
