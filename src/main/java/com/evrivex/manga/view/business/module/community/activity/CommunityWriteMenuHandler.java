/*
 * Acts on the picture source menu opened from the write screen. Code 1001 opens the album list and
 * passes how many pictures the grid already holds. Code 1002 calls the activity's photo method.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.content.Intent;

import com.evrivex.manga.view.business.module.common.EventHandler;

final class CommunityWriteMenuHandler extends EventHandler {

    final CommunityWriteEventHandler handler;

    CommunityWriteMenuHandler(final CommunityWriteEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void handleEvent(final int eventType, final Object... args) {
        switch (eventType) {
            case 1001: {
                Intent intent = new Intent(handler.activity, PictrueListActivity.class);
                // "number" gives the album list the size of the grid's current item list.
                intent.putExtra("number", handler.activity.photoAdapter.getItems().size());
                handler.activity.startActivity(intent);
                break;
            }
            case 1002: {
                handler.activity.photo();
            }
        }
    }
}
