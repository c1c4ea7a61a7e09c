/*
 * Asks the related-list adapter's ActionCallback to refresh when a dialog action completes; there
 * is no null check here, so setActionListener must be called on the adapter first.
 */
package com.evrivex.manga.view.business.module.favorites.adapter;

import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;

final class MangaRelatedDialogCallback implements DownloadAlertDialog.ActionListener {
    final MangaRelatedDialogClickListener clickListener;

    MangaRelatedDialogCallback(MangaRelatedDialogClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void onAction() {
        clickListener.adapter.actionListener.onRefresh();
    }
}
