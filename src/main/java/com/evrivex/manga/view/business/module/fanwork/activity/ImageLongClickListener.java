/*
 * Runs on a long press over an image in the detail web view. It builds a confirm dialog from the
 * alert_dialog layout, wires both buttons to the activity's shared click listener, and records the
 * pressed image's URL in activity.imageUrl for ImageSaveTask. Long presses anywhere else do
 * nothing here.
 */
package com.evrivex.manga.view.business.module.fanwork.activity;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;

final class ImageLongClickListener implements View.OnLongClickListener {
    final FanworkDetailActivity activity;
    
    ImageLongClickListener (FanworkDetailActivity activity) {
        this.activity=activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // The cast holds because setData attaches this listener only to the web view.
        final WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
        // IMAGE_TYPE covers a plain image and SRC_IMAGE_ANCHOR_TYPE an image inside a link; for
        // both, getExtra gives the image URL.
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // Logs the URL at error level, prefixed with the "save to" string.
            Log.e("FanworkDetailActivity", new StringBuilder(activity.getString(R.string.save_to)).append(hitTestResult.getExtra().toString())
                    .toString());
            
            View view = activity.inflater.inflate(R.layout.alert_dialog, null);
            final TextView alertDialogTitle = (TextView) view.findViewById(R.id.alertDialogTitle);
            final TextView alertDialogcontent = (TextView) view.findViewById(R.id.alertDialogcontent);
            final TextView alertDialogNo = (TextView) view.findViewById(R.id.alertDialogNo);
            final TextView alertDialogYes = (TextView) view.findViewById(R.id.alertDialogYes);
            alertDialogTitle.setText(activity.getString(R.string.save_picture));
            alertDialogcontent.setText(activity.getResources().getString(R.string.dialog_saveimage_info));
            alertDialogNo.setText(activity.getString(R.string.no));
            alertDialogYes.setText(activity.getString(R.string.dialogPositiveButton));
            alertDialogNo.setOnClickListener(activity.clickListener5);
            alertDialogYes.setOnClickListener(activity.clickListener5);
            // Replaces any earlier dialog reference, so DetailClickListener always dismisses the
            // latest dialog.
            activity.dialog = new Dialog(activity, R.style.dialog);
            activity.dialog.setContentView(view);
            activity.dialog.show();
            activity.dialog.setCanceledOnTouchOutside(true);
            // Set before any dialog button can be tapped, so Yes downloads this URL.
            activity.imageUrl = hitTestResult.getExtra();
        }
        // Returning false leaves the event unconsumed, so the web view's own long-press handling
        // still runs.
        return false;
    }
}
