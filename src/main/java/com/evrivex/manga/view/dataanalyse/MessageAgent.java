/*
 * Entry point for usage reports. reportAction and reportInstall wrap their arguments in a task and
 * post it to one lazily started background HandlerThread, so reports run one at a time, in posting
 * order, off the caller's thread. It also supplies a per-install identifier: a random UUID written
 * once to a file in the app's files directory and cached in a static field after the first read.
 */
package com.evrivex.manga.view.dataanalyse;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public final class MessageAgent {

    private static String installationId = null;
    private static Handler handler;

    /**
     * Starts the worker thread on first use; later calls reuse its handler.
     */
    private static Handler getHandler() {
        if (null == handler) {
            HandlerThread workThread = new HandlerThread("MessageAgent");

            workThread.start();

            handler = new Handler(workThread.getLooper());
        }

        return handler;
    }

    public static void reportAction(Context context, String resourceType, String resourceName, Integer count, String action) {
        ActionReportTask task = new ActionReportTask(context, resourceType, resourceName, count, action);

        getHandler().post(task);
    }

    public static synchronized void reportInstall(Context context) {
        InstallReportTask task = new InstallReportTask(context);

        getHandler().post(task);
    }

    public synchronized static String getInstallationId(Context context) {
        // Creates an empty "temp" file in the files directory if it is absent; creation errors are
        // ignored.
        File temp = new File(context.getFilesDir(), "temp");

        try {
            if (!temp.exists()) {
                temp.createNewFile();
            }
        } catch (IOException e) {
            // do nothing
        }

        // The file is read at most once per process; later calls return the cached string.
        if (installationId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");

            try {
                // The UUID is written only when the file is missing, so the id stays the same
                // across restarts.
                if (!installation.exists()) {
                    FileOutputStream outputStream = new FileOutputStream(installation);

                    outputStream.write(UUID.randomUUID().toString().getBytes());
                    outputStream.close();
                }

                RandomAccessFile accessFile = new RandomAccessFile(installation, "r");
                // Reads the whole file, so the id is exactly its stored bytes decoded with the
                // platform default charset.
                byte[] bs = new byte[(int) accessFile.length()];

                accessFile.readFully(bs);
                accessFile.close();
                installationId = new String(bs);
            } catch (Exception e) {
                // Any I/O failure reaches the caller as an unchecked exception.
                throw new RuntimeException(e);
            }
        }

        return installationId;
    }

}
