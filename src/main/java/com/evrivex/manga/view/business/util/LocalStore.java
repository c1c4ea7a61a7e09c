/*
 * Serializes book-info objects to per-book files under the app's default path, and tracks whether
 * the server has passed the current app version. isPublishPassed answers from the static
 * publishPassedCache or from the SharedPreferences flag stored under the version name. When that
 * value is unset or a refresh is requested, it queues a PublishStatusTask on a one-thread
 * executor, which calls refreshPublishStatus. That method fetches the status, stores only a
 * positive answer, and on failure flips useMirrorHost so the next attempt uses the other host. The
 * static fields are written on the executor thread and read by callers on other threads.
 */
package com.evrivex.manga.view.business.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.common.to.JsonTO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LocalStore {

    /**
     * Shared with the background task: isPublishPassed sets it on every call, and
     * refreshPublishStatus opens it only if it is still null.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor prefsEditor;
    private static String publishPassPrefsName = "isPublishPass";
    /**
     * Null until the status is first checked in this process; isPublishPassed treats null as a
     * reason to load the stored flag and query.
     */
    public static Boolean publishPassedCache = null;
    public static boolean statusRequestFailed = false;
    public static boolean useMirrorHost      = false;

    /**
     * A single thread, so queued status checks run one at a time in submission order.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(1);

    public static void saveBookInfo(JsonTO jsonTO, String bookId) {
        // Files go to <default path>/EvriVex/download/bookinfo/<bookId>/<jsonId>.txt, the same
        // path loadBookInfo and deleteBookInfo build.
        String path = "EvriVex/download/bookinfo/" + bookId + "/";
        File dir = new File(BaseApplication.getInstance().getDefaultPath(), path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, jsonTO.getId() + ".txt");
        writeBookInfoFile(jsonTO, file);
    }

    /**
     * Any failure is swallowed silently, so the file may be left empty or partial. Closing oos
     * also closes fos, so the second close has no effect.
     */
    public static void writeBookInfoFile(JsonTO jsonTO, File file) {
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(jsonTO);
        } catch (Exception e) {
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Works like writeBookInfoFile for any object but prints failures; a non-Serializable object
     * throws an exception that is caught here.
     */
    public static void writeObject(Object object, File dest) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = new FileOutputStream(dest);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static Object loadBookInfo(String jsonId, String bookId) {
        // File collapses the doubled slash, so this names the same file saveBookInfo writes. The
        // result is null when the file is missing or unreadable.
        String path = BaseApplication.getInstance().getDefaultPath() + "//EvriVex/download/bookinfo/" + bookId
                + "/" + jsonId + ".txt";
        File file = new File(path);
        return readObject(file);
    }

    /**
     * Returns null for a missing file and for any I/O or class-lookup failure, so null does not
     * tell the caller which case happened.
     */
    public static Object readObject(File file) {
        Object object = null;
        if (!file.exists())
            return object;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(file.getAbsolutePath());
            ois = new ObjectInputStream(fis);
            object = ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return object;
    }

    public static void deleteBookInfo(String jsonId, String bookId) {
        String path = BaseApplication.getInstance().getDefaultPath() + "//EvriVex/download/bookinfo/" + bookId
                + "/" + jsonId + ".txt";
        FileUtil.deleteFile(path);
    }


    public static void refreshPublishStatus(Context context, String versionName) {
        try {
            if (prefs == null)
                prefs = context.getSharedPreferences(publishPassPrefsName, 0);
            boolean isPublishPassedCache = prefs.getBoolean(versionName, false);
            String statusUrl = "http://b.mangaportal.example/mangaapi/android/apppublish/getAppStatus/1?versionNo=" + versionName;
            if (useMirrorHost) {
                statusUrl = statusUrl.replace("http://b.mangaportal.example", "http://m.mangaportal.example");
            }
            // Only a stored false triggers a request; once true is stored for a version, that
            // version is never queried again.
            if (!isPublishPassedCache) {
                HttpURLConnection httpConn = null;
                InputStream is = null;
                try {
                    URL loginUrl = new URL(statusUrl);
                    httpConn = (HttpURLConnection) loginUrl.openConnection();
                    httpConn.setConnectTimeout(15000);
                    httpConn.setReadTimeout(15000);
                    httpConn.setRequestMethod("GET");
                    httpConn.connect();
                    // The early return still runs the finally block, which closes the stream and
                    // disconnects. For example, a failure while useMirrorHost is false sets it to
                    // true, so the next URL uses the mirror host; a second failure switches back.
                    if (httpConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        // switch host for the next attempt
                        statusRequestFailed = true;
                        useMirrorHost = !useMirrorHost;
                        return;
                    }
                    is = httpConn.getInputStream();
                    String jsonContent = readStreamAsString(is);
                    // This is a plain substring check on the body, so only that exact spacing and
                    // quoting counts as passed.
                    if (jsonContent.contains("\"status\":\"Y\"")) {
                        publishPassedCache = true;
                        prefsEditor = prefs.edit();
                        prefsEditor.putBoolean(versionName, publishPassedCache);
                        prefsEditor.commit();
                    } else {
                        // A negative answer is not stored, so the next refresh asks again.
                        publishPassedCache = false;
                    }
                    statusRequestFailed = false;
                } catch (Exception e) {
                    statusRequestFailed = true;
                    useMirrorHost = !useMirrorHost;
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (httpConn != null) {
                        httpConn.disconnect();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Offline, the stored flag is returned. Online, a query is queued only when the cache is null
     * or refresh is true, and the stored flag is false. The call then returns at once with the
     * current false value, and the task updates publishPassedCache later.
     */
    public static boolean isPublishPassed(Context context, boolean refresh) {
        try {
            String versionName = BaseApplication.getVersionName();
            prefs = context.getSharedPreferences(publishPassPrefsName, 0);
            if (!NetworkUtil.isNetworkAvailable(context)) {
                publishPassedCache = prefs.getBoolean(versionName, false);
                return publishPassedCache;
            }
            if (publishPassedCache == null || refresh) {
                publishPassedCache = prefs.getBoolean(versionName, false);
                if (publishPassedCache)
                    return true;
                executor.execute(new PublishStatusTask(context, versionName));
            }
        } catch (Exception e) {
        }
        return publishPassedCache;
    }

    /**
     * Decodes the whole stream as UTF-8; closing the stream is left to the caller's finally block.
     */
    private static String readStreamAsString(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[2048];
            int len = 0;
            while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, len);
            }
            return new String(baos.toByteArray(), "UTF-8");
        } finally {
            baos.close();
        }
    }

}
