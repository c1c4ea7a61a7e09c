/*
 * Handles the background refresh that request() starts when cached data is over an hour old. A
 * non-null result only replaces the cache file and its timestamp and notifies no activity or
 * fragment, so the new data appears on a later load. Failures are silently ignored.
 */
package com.evrivex.manga.view.business.common.task;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.evrivex.manga.view.business.cache.keys.CacheKeys;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.util.FileUtil;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.business.util.PrefsUtils;

import java.io.File;

final class CacheSaveHandler extends HttpModelHandler<JsonTO> {

    CacheSaveHandler(final RetrieveDataService task) {
        this.service = task;
    }

    @Override
    protected final void a(JsonTO jsonTO) {
        if (null == jsonTO) {
            return;
        }
        try {
            if (CacheKeys.TRUE_VALUE.equals(service.cacheType)) {
                try {
                    String articleCacheFileDir = service.getContext().getFilesDir() + "/cache/";
                    File articleCacheFileDirFile = new File(articleCacheFileDir);
                    if (!articleCacheFileDirFile.exists())
                        articleCacheFileDirFile.mkdirs();
                    File articleCacheFile = new File(articleCacheFileDirFile, service.cacheFileName);
                    // cacheFileName is read from the service when the response arrives rather than
                    // captured at request time, so a later request() that changes it redirects
                    // this write.
                    FileUtil.deleteFile(articleCacheFile.getAbsolutePath());
                    LocalStore.writeBookInfoFile(jsonTO, articleCacheFile);
                    PrefsUtils.putDefault(service.getContext(), PreferenceKeys.spCacheSystemTimeKey + "_"
                            + service.cacheFileName, System.currentTimeMillis());

                } catch (Exception e) {
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * An HTTP error leaves the old cache and timestamp in place, so the next cached load tries the
     * refresh again.
     */
    @Override
    protected final void a(HttpException e) {
    }
    final RetrieveDataService service;
}
