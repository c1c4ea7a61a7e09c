/*
 * Handles the buttons of both update dialogs for one UpdateManager. No closes the confirmation
 * dialog. Yes replaces it with a download dialog and starts ApkDownloader on a new thread. The
 * download dialog's cancel button stops the transfer.
 */
package com.evrivex.manga.view.activity.update;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.activity.DialogStyler;

final class UpdateClickListener implements View.OnClickListener {

    final UpdateManager updater;

    UpdateClickListener(UpdateManager updater) {
        this.updater = updater;
    }

    @Override
    public final void onClick(final View v) {
        switch (v.getId()) {
            case R.id.alertDialogNo:
                updater.alertDialog.dismiss();
                break;

            case R.id.alertDialogYes:
                updater.alertDialog.dismiss();

            View upLayout = LayoutInflater.from(updater.context).inflate(R.layout.upgraded_version_download_alert_dialog, null);

            // percentText and progressBar must be assigned before the thread starts, because the
            // downloader's message 1 writes to both of them.
            updater.percentText = (TextView) upLayout.findViewById(R.id.upgraded_version_download_percent);
            updater.progressBar = (ProgressBar) upLayout.findViewById(R.id.upgraded_version_download_progress);
            TextView downLoadCancle = (TextView) upLayout.findViewById(R.id.upgraded_version_cancle);
            // The same listener instance serves the cancel button, so the third case below
            // receives its clicks.
            downLoadCancle.setOnClickListener(updater.clickListener);

            updater.downloadDialog = new Dialog(updater.context, R.style.dialog);
            updater.downloadDialog.setContentView(upLayout);
            updater.downloadDialog.show();
            // Touches outside the dialog do not close it while the download runs.
            updater.downloadDialog.setCanceledOnTouchOutside(false);
            (new DialogStyler()).applyStyle(updater.downloadDialog);
            // put download application Runnable() into thread.
            updater.downloadThread = new Thread(updater.downloader);
            // The thread runs the manager's single ApkDownloader instance, which reads downloadUrl
            // and writes apkPath and progress back into the manager.
            updater.downloadThread.start();
                break;

            case R.id.upgraded_version_cancle:
                // dismiss Download, stop updater.downloadThread
                updater.downloadDialog.dismiss();
                // The download loop reads this flag after each chunk and exits.
                updater.cancelled = true;
                break;

            default:
                break;
        }
    }
}
