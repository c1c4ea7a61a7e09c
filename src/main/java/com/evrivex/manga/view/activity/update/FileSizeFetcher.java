/*
 * Reads the APK's content length from downloadUrl on a background thread and stores it in fileSize
 * as megabytes with two decimals. It then sends message 3 so the handler shows the update dialog.
 * If the connection fails it only prints the stack trace, so no dialog appears.
 */
package com.evrivex.manga.view.activity.update;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

final class FileSizeFetcher implements Runnable {

    final UpdateManager updater;

    FileSizeFetcher(UpdateManager updater) {
        this.updater = updater;
    }

    @Override
    public final void run() {
        try {
            URL url = new URL(updater.downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            int tempLength = conn.getContentLength();
            // calculate size of APK.
            DecimalFormat format = new DecimalFormat("#.00");
            if (tempLength == 0) {
                updater.fileSize = "0MB";
            } else {
                // 5,242,880 bytes gives 5.0, which formats as 5.00MB.
                updater.fileSize = format.format(tempLength / 1024.0 / 1024) + "MB";
            }
            // show dialog.
            updater.handler.sendEmptyMessage(3);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
