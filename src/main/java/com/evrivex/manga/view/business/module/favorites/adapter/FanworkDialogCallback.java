/*
 * Relays a completed action of a fan-work dialog to the FanworkAdapter's ActionCallback. It
 * reaches the adapter through the click listener that built the dialog, and does nothing when no
 * callback is set.
 */
package com.evrivex.manga.view.business.module.favorites.adapter;

import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;

final class FanworkDialogCallback implements DownloadAlertDialog.ActionListener {
    final FanworkDialogClickListener clickListener;

    FanworkDialogCallback(FanworkDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAction() {
        if(clickListener.adapter.actionListener != null){
            clickListener.adapter.actionListener.onRefresh();
        }
    }
}
