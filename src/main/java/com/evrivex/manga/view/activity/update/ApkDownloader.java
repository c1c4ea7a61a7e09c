/*
 * Downloads the update APK from the manager's downloadUrl into the application's default folder on
 * a background thread, sharing its state through UpdateManager fields. Each chunk updates progress
 * and sends message 1 so the handler redraws the bar. End of stream sends message 2 to start the
 * installer, a cancel ends the loop early, and I/O failures go through notifyFailure.
 */
package com.evrivex.manga.view.activity.update;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class ApkDownloader implements Runnable {

    final UpdateManager updater;

    ApkDownloader(UpdateManager updater) {
        this.updater = updater;
    }

    @Override
    public final void run() {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(updater.downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            int length = conn.getContentLength();
            is = conn.getInputStream();
            // creat folder, from application getDefaultPath get default path.
            File file = new File(BaseApplication.getInstance().getDefaultPath());
            if (!file.exists()) {
                file.mkdir();
            }

            // apkPath is set before any byte arrives because message 2 reads it to find the file
            // to install.
            updater.apkPath = file + "/EvriVex.apk";
            // creat file by default path.
            File apkFile = new File(updater.apkPath);
            fos = new FileOutputStream(apkFile);

            int count = 0;
            byte[] buffer = new byte[1024];

                // cancelled is checked only after a chunk is written, so a cancel stops within one
                // 1 KB read and leaves a partial file without sending message 2.
                do {
                    int numread = is.read(buffer);
                    count += numread;
                    // Progress is a whole percent: 1,024,000 of 2,048,000 bytes gives 0.5 * 100 =
                    // 50.
                    updater.progress = (int) (((float) count / length) * 100);
                    // update progress bar.
                    updater.handler.sendEmptyMessage(1);
                    // if download succeed.
                    if (numread <= 0) {
                        // down load succeed, close downloadDialog, install
                        // updater.apkPath.
                        updater.downloadDialog.dismiss();
                        // send handler
                        updater.handler.sendEmptyMessage(2);
                        // A non-positive read marks the end of the stream, so breaking here skips
                        // writing an empty chunk.
                        break;
                    }
                    // write buffer into file.
                    fos.write(buffer, 0, numread);
                } while (!updater.cancelled); // user doesn't cancel down load.
            } catch (MalformedURLException e) {
                notifyFailure();
            } catch (IOException e) {
                notifyFailure();
            } finally {
                // Each stream is closed in its own try, so a failure while closing the file still
                // lets the network stream close.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    // pass
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    // pass
                }
        }
    }

    /**
     * Posting a Runnable makes the dismiss and the failure toast run on the handler's looper
     * thread rather than on the download thread.
     */
    private void notifyFailure() {
        updater.handler.post(new Runnable() {
            @Override
            public void run() {
                updater.downloadDialog.dismiss();
                ToastUtils.showShortToastRes(BaseApplication.getInstance(), R.string.download_failed);
            }
        });
    }
}
