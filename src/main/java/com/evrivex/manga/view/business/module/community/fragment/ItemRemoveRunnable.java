/*
 * Removes the row at a fixed position from the fragment's adapter; action 1101 runs it with
 * runOnUiThread.
 */
package com.evrivex.manga.view.business.module.community.fragment;

final class ItemRemoveRunnable implements Runnable {
    final CommunityActionHandler handler;
    private final int position;

    ItemRemoveRunnable(CommunityActionHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public final void run() {
        handler.fragment.adapter.removeItem(position);
    }
}
