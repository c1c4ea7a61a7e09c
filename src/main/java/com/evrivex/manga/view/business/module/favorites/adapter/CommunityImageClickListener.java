/*
 * Forwards a tap on one of a topic row's thumbnails to the adapter's EventHandler as event code
 * 1001, with the row position captured at bind time; the handler is read at tap time, so it must
 * be set by then.
 */
package com.evrivex.manga.view.business.module.favorites.adapter;

import android.view.View;

final class CommunityImageClickListener implements View.OnClickListener {
    final CommunityTopicAdapter adapter;
    private final int position;

    CommunityImageClickListener(CommunityTopicAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;

    }

    @Override
    public void onClick(View view) {
        adapter.itemActionListener.handleEvent(1001, position);
    }
}
