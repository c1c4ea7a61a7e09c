/*
 * Long-pressing a community favorite opens a download dialog for that book, titled with the topic
 * string, and wires its action to CommunityDialogConfirmListener so that confirming refreshes
 * through the adapter.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;

final class CommunityItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FavoritesCommunityFrament fragment;

    CommunityItemLongClickListener(FavoritesCommunityFrament favoritescommunityframent) {
        super();
        fragment = favoritescommunityframent;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        // Position i indexes the adapter's own book list directly, with no header shift.
        BookTO bookto = (BookTO) fragment.adapter.getBooks().get(i);
        DownloadAlertDialog downloadalertdialog = new DownloadAlertDialog(fragment.activity, bookto, fragment.activity.getString(R.string.topic_capital));
        downloadalertdialog.setActionListener(new CommunityDialogConfirmListener(this));
        // 0 is View.VISIBLE, so the delete view and the download divider are shown for this
        // dialog.
        downloadalertdialog.deleteView.setVisibility(0);
        downloadalertdialog.downloadDivider.setVisibility(0);
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
