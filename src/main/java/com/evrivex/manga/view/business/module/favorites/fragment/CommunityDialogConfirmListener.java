/*
 * Dialog action hook for community favorites that triggers a refresh through the adapter's action
 * listener, reached via the long-click listener that created this object.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;

final class CommunityDialogConfirmListener implements DownloadAlertDialog.ActionListener {
    final CommunityItemLongClickListener longClickListener;

    CommunityDialogConfirmListener(CommunityItemLongClickListener communityitemlongclicklistener) {
        super();
        longClickListener = communityitemlongclicklistener;
    }

    @Override
    public final void onAction() {
        // The adapter's listener may be unset, and then the action does nothing.
        if (longClickListener.fragment.adapter.getActionListener() != null) {
            longClickListener.fragment.adapter.getActionListener().onRefresh();
        }
    }
}
