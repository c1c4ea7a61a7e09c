/*
 * Background job that reports one user action to a collection endpoint as URL query parameters. It
 * waits a second, then builds the URL from the device id, resource type and name, count and
 * action, and sends it through RequestSender. A failed send is retried up to six more times, 30
 * seconds apart. Nothing is sent if the device is offline when the task starts.
 */
package com.evrivex.manga.view.dataanalyse;

import android.content.Context;

import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.util.DeviceUtils;
import com.evrivex.manga.view.core.network.NetworkUtil;

final class ActionReportTask implements Runnable {

    private final Context context;
    private final String resourceType;
    private final String resourceName;
    private final Integer count;
    private final String action;

    ActionReportTask(Context context, String resourceType, String resourceName, Integer count, String action) {
        this.context = context;
        this.resourceType = resourceType;
        this.resourceName = resourceName;
        this.count = count;
        this.action = action;
    }

    @Override
    public void run() {
        if (NetworkUtil.isConnected(context)) {
            try {
                // Short pause before the first attempt; an interruption just cuts it short.
                Thread.sleep(1000L);
            } catch (Exception e) {
                // do nothing
            }

            String resourceType = this.resourceType;

            // For this type, report the part of the current manga path after the first slash instead
            if (ExtraKeys.mangaType.equalsIgnoreCase(this.resourceType)) {
                String mangaPath = BaseApplication.getInstance().getMangaPath();

                if (mangaPath == null) {
                    // Without a current manga path, the given type is reported as is.
                    resourceType = this.resourceType;
                } else {
                    // Takes the text after the first slash, so "a/b/c" becomes "b/c". With no
                    // slash, indexOf returns -1 and the whole path is used.
                    resourceType = mangaPath.substring(mangaPath.indexOf("/") + 1);
                }
            }

            StringBuilder builder = new StringBuilder();

            // StringBuilder appends a null name or count as the text "null".
            builder.append("?deviceId=").append(DeviceUtils.getDeviceId(context)).append("&resourceType=").append(resourceType)
                    .append("&resourceName=").append(resourceName).append("&count=").append(count).append("&action=")
                    .append(this.action);

            String actionUrl = "http://col.collector.example/DataCollection/data/collection/asynactionDevice" + builder.toString();

            boolean success = RequestSender.send(context, actionUrl);
            int i = 0;

            // Makes at most seven attempts in total. The worst case is about 1 + 6 × 30 = 181
            // seconds on MessageAgent's single worker thread, and every later report waits behind
            // it.
            while (!success && i < 6) {
                try {
                    Thread.sleep(30000L);
                } catch (Exception e) {
                    // do nothing
                }

                success = RequestSender.send(context, actionUrl);

                i++;
            }
        }
    }

}
