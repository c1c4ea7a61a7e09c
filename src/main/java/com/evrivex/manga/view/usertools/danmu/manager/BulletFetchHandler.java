/*
 * Receives the asynchronous reply that DanmuManager.fetchRemote requests for one page: the
 * override that gets a DanmuJsonTO writes it to the file cache under the page's type, book,
 * chapter and position, and both overrides then remove the page's key from the manager's
 * loadingKeys, so a later fetchRemote or resolveDanmu can request that page again.
 */
package com.evrivex.manga.view.usertools.danmu.manager;

import android.content.Context;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.evrivex.manga.view.usertools.common.to.DanmuJsonTO;

final class BulletFetchHandler extends HttpModelHandler<DanmuJsonTO>
{
    final DanmuManager owner;
    private final Context context;
    private final String bookType;
    private final String bookId;
    private final String bookChapterId;
    private final String picPosition;
    private final String cacheKey;

    BulletFetchHandler(DanmuManager owner, Context context, String bookType,
            String bookId, String chapterId, String picPosition, String cacheKey)
    {
        this.owner = owner;
        this.context = context;
        this.bookType = bookType;
        this.bookId = bookId;
        this.bookChapterId = chapterId;
        this.picPosition = picPosition;
        this.cacheKey = cacheKey;
    }

    @Override
    protected void a(DanmuJsonTO danmuJsonTO)
    {
        // The cache is written before the key is removed, so a resolveDanmu already polling the
        // cache for this page finds the file.
        owner.saveCache(this.bookType, this.bookId, this.bookChapterId,
                this.picPosition, danmuJsonTO);
        owner.loadingKeys.remove(cacheKey);
    }

    @Override
    protected void a(HttpException e)
    {
        // ignore
        owner.loadingKeys.remove(cacheKey);
    }
}
