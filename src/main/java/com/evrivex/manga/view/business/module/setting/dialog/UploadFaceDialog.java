/*
 * Shows a loading dialog that ignores outside touches while the avatar is updated. Once the
 * activity exists, faceDrawable goes to AvatarSaveTask. Its callback uploads the saved file, and
 * the upload callback stores the new image URL and dismisses this dialog.
 */
package com.evrivex.manga.view.business.module.setting.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.usertools.account.AvatarSaveTask;

/**
 * 修改头像
 */
@SuppressLint("InflateParams")
public class UploadFaceDialog extends DialogFragment {
    private Drawable faceDrawable;

    /**
     * Must be called before the dialog reaches onActivityCreated, because that method hands the
     * current value to AvatarSaveTask.
     */
    public void setFaceDrawable(Drawable faceDrawable) {
        this.faceDrawable = faceDrawable;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_loading, null);
        ((TextView) view.findViewById(R.id.tv_dialog_loading)).setText("");
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateDialog, so the loading view is already in place when the save task
        // starts.
        new AvatarSaveTask(getActivity(), new UploadFaceCallback(this)).execute(faceDrawable);
    }
}
