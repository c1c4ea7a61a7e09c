/*
 * Relays a completed action of a community topic dialog to the topic adapter's ActionCallback. It
 * reaches the adapter through the click listener that built the dialog, and does nothing when no
 * callback is set.
 */
package com.evrivex.manga.view.business.module.favorites.adapter;

import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;

final class CommunityDialogCallback implements DownloadAlertDialog.ActionListener {
    final CommunityDialogClickListener clickListener;

    CommunityDialogCallback(CommunityDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAction() {
        if(clickListener.adapter.actionListener != null){
            clickListener.adapter.actionListener.onRefresh();
        }
    }
}
