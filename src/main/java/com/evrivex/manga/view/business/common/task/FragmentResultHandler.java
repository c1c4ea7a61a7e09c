/*
 * Handles the response of a network request that RetrieveDataService started for a fragment. A
 * parsed JsonTO goes to the fragment for the given page. When caching is on, it is also written to
 * the cache file with a timestamp that request() reads to decide whether an hour has passed. An
 * HTTP failure is reported and shown as a timeout message.
 */
package com.evrivex.manga.view.business.common.task;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.cache.keys.CacheKeys;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.util.FileUtil;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.business.util.PrefsUtils;

import java.io.File;

final class FragmentResultHandler extends HttpModelHandler<JsonTO> {

    FragmentResultHandler(final RetrieveDataService task, final String page, final String url) {
        this.service = task;
        this.page = page;
        this.url = url;
    }

    /**
     * Nothing happens if no fragment is attached. Exceptions, such as a NumberFormatException from
     * a non-numeric page, are swallowed, and the cache write is then skipped.
     */
    @Override
    protected final void a(JsonTO jsonTO) {
        try {
            if (null != service.fragment) {
                if (null != jsonTO) {
                    service.fragment.notifyDataSetChanged(jsonTO, Integer.parseInt(page));

                    // cache processing.
                    if (CacheKeys.TRUE_VALUE.equals(service.cacheType)) {
                        try {
                            String articleCacheFileDir = service.getContext().getFilesDir() + "/cache/";
                            File articleCacheFileDirFile = new File(articleCacheFileDir);
                            if (!articleCacheFileDirFile.exists())
                                articleCacheFileDirFile.mkdirs();
                            File articleCacheFile = new File(articleCacheFileDirFile, service.cacheFileName);
                            FileUtil.deleteFile(articleCacheFile.getAbsolutePath());
                            LocalStore.writeBookInfoFile(jsonTO, articleCacheFile);
                            PrefsUtils.putDefault(service.getContext(), PreferenceKeys.spCacheSystemTimeKey + "_"
                                    + service.cacheFileName, System.currentTimeMillis());

                        } catch (Exception e) {
                        }
                    }
                } else {
                    // A null result is treated as a failure with an empty message.
                    service.fragment.onRequestFailed("");
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    protected final void a(HttpException e) {
        try {
            service.reportError(url, e);
            if (null != service.fragment) {
                // The message text is read through the fragment's activity field, and the failure
                // also hides the progress dialog and loading icon.
                service.fragment.onRequestFailed(service.fragment.activity
                        .getString(R.string.sockekt_timeout_exception));
                service.hideProgress();
            }
        } catch (Throwable e1) {
        }
    }

    final RetrieveDataService service;
    private final String page;
    private final String url;
}
