/*
 * Opens the action dialog for one community topic row when the row's menu image is tapped. The
 * dialog is built on the adapter's Activity with the row's book and a localized title string. Its
 * delete entry and divider are made visible. A CommunityDialogCallback is attached, so a completed
 * action asks the adapter's callback to refresh.
 */
package com.evrivex.manga.view.business.module.favorites.adapter;

import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;

final class CommunityDialogClickListener implements View.OnClickListener {
    /**
     * Package-private so CommunityDialogCallback can reach the adapter's actionListener through
     * it.
     */
    final CommunityTopicAdapter adapter;
    private final BookTO book;

    CommunityDialogClickListener(CommunityTopicAdapter adapter, BookTO book) {
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public void onClick(View view) {
        final DownloadAlertDialog dialog = new DownloadAlertDialog(adapter.activity, book,
                adapter.activity.getString(R.string.topic_capital));
        dialog.setActionListener(new CommunityDialogCallback(this));
        dialog.deleteView.setVisibility(View.VISIBLE);
        dialog.downloadDivider.setVisibility(View.VISIBLE);
    }
}
