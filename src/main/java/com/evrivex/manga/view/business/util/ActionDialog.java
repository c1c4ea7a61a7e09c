package com.evrivex.manga.view.business.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;

import java.io.File;

/**
 * A list of actions; a tap hands its code (1001, 1002, ...) to the handler. Type "0": pick a
 * picture from the album or take one; "1": unfollow; "2": report, block the post, block the
 * user (this dialog stays until the report or block dialog closes it).
 */
public class ActionDialog extends Dialog {

    /**
     * Request codes the picture screens answer: the camera's photo, and the crop (which also takes
     * the album's pick).
     */
    public static final int REQUEST_CAMERA = 3023;
    public static final int REQUEST_CROP = 4566;

    private final String type;
    private final EventHandler handler;

    public ActionDialog(Context context, String type, EventHandler handler) {
        super(context, R.style.dialog);
        this.type = type;
        this.handler = handler;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        if ("0".equals(type)) {
            addAction(layout, LanguageHelper.getStringByKey(context, "action_album"), 1001);
            addAction(layout, LanguageHelper.getStringByKey(context, "action_camera"), 1002);
        } else if ("1".equals(type)) {
            addAction(layout, LanguageHelper.getStringByKey(context, "action_unfollow"), 1001);
        } else {
            addAction(layout, context.getString(R.string.report_this), 1001);
            addAction(layout, context.getString(R.string.block_post_title), 1002);
            addAction(layout, context.getString(R.string.block_user_title), 1003);
        }
        addAction(layout, context.getString(R.string.dialogNegativeButton), 0);
        setContentView(layout);
        setCanceledOnTouchOutside(true);
    }

    private void addAction(LinearLayout layout, String text, final int code) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dpToPx(getContext(), 14);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (code == 0 || !"2".equals(type)) {
                    dismiss();
                }
                if (code != 0 && handler != null) {
                    handler.handleEvent(code);
                }
            }
        });
        layout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Opens the album; the picked picture comes back to the crop request.
     */
    public static void showFirstDialog(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Opens the camera; where the photo goes is kept under "path" in the "path" preferences.
     */
    public static void showSecondDialog(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        File photo = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        activity.getSharedPreferences("path", Context.MODE_PRIVATE).edit()
                .putString("path", photo.getAbsolutePath()).commit();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri(activity, photo));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * The content URI that a camera is handed to write the photo to, served by the manifest's
     * FileProvider.
     */
    public static Uri photoUri(Context context, File photo) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photo);
    }

    /**
     * Asks the user to log in first; "Login" opens the login screen (its result comes back under 1230).
     */
    public static AlertDialog showLoginDialog(final Activity activity) {
        return new AlertDialog.Builder(activity).setMessage(R.string.login_direction)
                .setPositiveButton(R.string.login, (dialog, which) ->
                        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1230))
                .setNegativeButton(R.string.dialogNegativeButton, null).show();
    }

    /**
     * Asks the user to confirm a delete; the caller sets what the "Delete" button does.
     */
    public static AlertDialog showDeleteDialog(Activity activity) {
        return new AlertDialog.Builder(activity).setMessage(R.string.delete_confirm)
                .setPositiveButton(R.string.delete, null)
                .setNegativeButton(R.string.dialogNegativeButton, null).show();
    }

    /**
     * Crops the picture to a square avatar, returned as the "data" bitmap.
     */
    public static Intent buildCropIntent(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        return intent;
    }
}
