/*
 * Background job that reports the installation. After a one-second pause it sends the device id,
 * installation id and app version name as query parameters, using the same seven-attempt retry as
 * action reports. It is skipped entirely if the device is offline when it starts.
 */
package com.evrivex.manga.view.dataanalyse;

import android.content.Context;

import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.util.DeviceUtils;
import com.evrivex.manga.view.core.network.NetworkUtil;

final class InstallReportTask implements Runnable {

    private final Context context;

    InstallReportTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (NetworkUtil.isConnected(context)) {
            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
                // do nothing
            }

            // This call creates the id file on first use and throws a RuntimeException if the file
            // cannot be written or read, which ends this run.
            String uuid = MessageAgent.getInstallationId(context);
            String deviceId = DeviceUtils.getDeviceId(context);
            // The version stays empty if the lookup throws, so the report still goes out with an
            // empty versionNo.
            String appVersionNo = "";

            try {
                appVersionNo = BaseApplication.getVersionName();
            } catch (Exception e) {
                // do nothing
            }

            StringBuilder builder = new StringBuilder();

            builder.append("?deviceId=").append(deviceId).append("&uuid=").append(uuid).append("&versionNo=").append(appVersionNo);

            String installUrl = "http://col.collector.example/DataCollection/data/collection/asyninstallDevice" + builder.toString();

            boolean success = RequestSender.send(context, installUrl);
            int i = 0;

            // Retries 30 seconds apart and holds the shared worker thread meanwhile.
            while (!success && i < 6) {
                try {
                    Thread.sleep(30000L);
                } catch (Exception e) {
                    // do nothing
                }

                success = RequestSender.send(context, installUrl);

                i++;
            }
        }
    }

}
