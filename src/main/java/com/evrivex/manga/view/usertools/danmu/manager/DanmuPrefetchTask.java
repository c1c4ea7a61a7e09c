/*
 * Background job started by DanmuManager.prefetchDanmu for one page's DanmuTarget: it checks the
 * file cache and, only on a miss, asks the manager to start an asynchronous fetch, whose result
 * BulletFetchHandler later writes to the cache.
 */
package com.evrivex.manga.view.usertools.danmu.manager;

import android.content.Context;

final class DanmuPrefetchTask implements Runnable
{
    final DanmuManager            owner;
    private final DanmuManager.DanmuTarget target;

    private final Context     context;

    DanmuPrefetchTask(DanmuManager owner, DanmuManager.DanmuTarget  chapterInfo,Context context)
    {
        this.owner=owner;
        target = chapterInfo;
        this.context = context;
    }

    @Override
    public void run()
    {
        String bookType = target.bookType;
        String bookId = target.bookId;
        String chapterId = target.bookChapterId;
        // picPosition is the page index that the cache and key builders take as their last part.
        String chapterCount = target.picPosition;
        if (owner.loadCache(bookType, bookId, chapterId, chapterCount) == null)
        {
            owner.fetchRemote(this.context,  bookType, bookId,
                    chapterId, chapterCount);
        }
    }
}
