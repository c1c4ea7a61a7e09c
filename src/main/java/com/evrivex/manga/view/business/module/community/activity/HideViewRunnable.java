/*
 * Runnable that calls parent.hideView on the detail activity when run, so the call can be posted
 * to a handler.
 */
package com.evrivex.manga.view.business.module.community.activity;

final class HideViewRunnable implements Runnable {
    
    final CommunityDetailActivity parent;
    
    HideViewRunnable (CommunityDetailActivity activity) {
        this.parent = activity;
    }

    @Override
    public final void run() {
        parent.hideView();
    }

}
