/*
 * Sets up the app's database by passing the file name manga.db and a fixed list of entity classes
 * to the DatabaseHelper base constructor, and adds nothing else.
 */
package com.evrivex.manga.view.business.common.database;

import android.content.Context;

import com.evrivex.manga.view.business.cache.to.CacheTO;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.manga.to.ReadBookChapter;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;
import com.evrivex.manga.view.database.DatabaseHelper;
import com.evrivex.manga.view.usertools.common.entity.DataQueueEntity;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;

public final class MangaDatabaseHelper extends DatabaseHelper {
    /**
     * Eight entity types from the favorites, recent, cache, download, reading and user-tools
     * modules; an entity class reaches the base helper only through this array.
     */
    private static final Class<?>[] ENTITY_CLASSES = {BookTO.class, RecentTO.class, CacheTO.class,
            DownloadBookTo.class, AddedToDownloadTO.class, ReadBookChapter.class, DataQueueEntity.class, UserInfoEntity.class};

    public MangaDatabaseHelper(Context context) {
        super(context, "manga.db", ENTITY_CLASSES);
    }
}
