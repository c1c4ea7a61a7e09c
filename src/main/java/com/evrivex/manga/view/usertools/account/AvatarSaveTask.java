/*
 * Writes an avatar drawable to a new JPEG file under the app's private photos folder on a
 * background thread, then gives the saved path to a Callback on the main thread. doInBackground
 * forwards to savePhoto, which unwraps the bitmap and calls saveBitmap. saveBitmap writes the file
 * through ImageHelper, then replaces the path stored in default preferences under the logged-in
 * user's email and deletes the previously recorded .jpg file if it exists. Failures during that
 * swap are caught and do not change the returned path. An IOException makes the result the empty
 * string instead of a path.
 */
package com.evrivex.manga.view.usertools.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evrivex.manga.view.business.util.DebugLog;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.usertools.common.to.UserCredential;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public final class AvatarSaveTask extends AsyncTask<Drawable, Integer, String> {

    private Context context;
    private Callback callback;

    public AvatarSaveTask(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Drawable... params) {
        return savePhoto(params);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        DebugLog.logTrace();
        if (callback != null) {
            callback.onResult(result);
        }
    }

    private String savePhoto(Drawable... images) {
        // Only the first drawable is used, and it must be a BitmapDrawable for the cast to
        // succeed.
        Drawable img = images[0];
        Bitmap bitmap = ((BitmapDrawable) img).getBitmap();
        String saved = "";

        try {
            saved = saveBitmap(bitmap);
        } catch (IOException e) {
            DebugLog.logError(e.getMessage(), e);
        }

        return saved;
    }

    private String saveBitmap(Bitmap bitmap) throws IOException {
        String filePath = context.getFilesDir() + "/photos/";
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A random UUID name gives every save its own file, so the old avatar stays on disk until
        // the preference swap below deletes it.
        File dest = new File(dir, UUID.randomUUID() + ".jpg");
        String saved = ImageHelper.saveBitmap(bitmap, dest);

        try {
            UserCredential uc = UserManager.getUserCredentials(context);
            if (uc != null) {
                String email = uc.getEmail();
                if (!TextUtils.isEmpty(email)) {
                    // The preference key is the email itself, and the stored value is the previous
                    // avatar path. Only a value ending in .jpg is treated as a file to delete.
                    String old = (String) PrefsUtils.getDefault(context, email, "");
                    if (!TextUtils.isEmpty(old) && old.endsWith(".jpg")) {
                        File f = new File(old);
                        if (f.exists() && f.isFile()) {
                            f.delete();
                        }
                    }
                    if (saved != null) {
                        PrefsUtils.putDefault(context, email, saved);
                    }
                }
            }
        } catch (Exception ex) {
        }
        return saved;
    }

    public interface Callback {
        void onResult(String imagePath);
    }
}
