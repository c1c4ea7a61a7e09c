/*
 * Runs on the looper thread the handler was created on and turns the update workers' message codes
 * into UI work. Code 1 copies progress into the bar and the percent text. Code 2 opens the system
 * installer for the downloaded APK. Code 3 builds the confirmation dialog with the update
 * description and size. Its view calls need that thread to be the UI thread.
 */
package com.evrivex.manga.view.activity.update;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.activity.DialogStyler;

import java.io.File;

final class UpdateHandler extends Handler {

    final UpdateManager updater;

    UpdateHandler(UpdateManager updater) {
        this.updater = updater;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                // The downloader sets progress just before it sends message 1, so a value of 50
                // gives a half-filled bar and the text 50%.
                updater.progressBar.setProgress(updater.progress);
                // set percent text progress.
                updater.percentText.setText(String.valueOf(updater.progress) + "%");
                break;

            case 2:
                File file = new File(updater.apkPath);
                // If the file is absent, nothing is started.
                if (file.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The file URI and the package-archive MIME type let the system installer
                    // handle the APK.
                    intent.setDataAndType(Uri.parse("file:///" + file.toString()), "application/vnd.android.package-archive");
                    updater.context.startActivity(intent);
                }
                break;

            case 3:
				View auLayout = LayoutInflater.from(updater.context).inflate(R.layout.alert_dialog, null);

				TextView title = (TextView) auLayout.findViewById(R.id.alertDialogTitle);
				TextView cancle = (TextView) auLayout.findViewById(R.id.alertDialogNo);
				TextView content = (TextView) auLayout.findViewById(R.id.alertDialogcontent);
				TextView ok = (TextView) auLayout.findViewById(R.id.alertDialogYes);

				title.setText(updater.context.getString(R.string.software_update));
				cancle.setText(updater.context.getString(R.string.dialogNegativeButton));
                ok.setText(updater.context.getString(R.string.software_update_positive_button));
                // With fileSize 5.00MB, the text is the description followed by the total label
                // and :5.00MB in parentheses.
                content.setText(updater.contentText + " (" + updater.context.getString(R.string.total) + ":" + updater.fileSize + ")");

                // Both buttons share the manager's listener, which tells them apart by view id.
                cancle.setOnClickListener(updater.clickListener);
                ok.setOnClickListener(updater.clickListener);

                updater.alertDialog = new Dialog(updater.context, R.style.dialog);
                updater.alertDialog.setContentView(auLayout);
                updater.alertDialog.show();
                (new DialogStyler()).applyStyle(updater.alertDialog);
                updater.alertDialog.setCanceledOnTouchOutside(false);
                break;
            default:
                break;
        }
    }
}
