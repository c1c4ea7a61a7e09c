/*
 * Runnable that calls parent.hideView2 on the detail activity when run, so the call can be posted
 * to a handler.
 */
package com.evrivex.manga.view.business.module.community.activity;

final class HideSecondaryViewRunnable implements Runnable {
    
    final CommunityDetailActivity parent;
    
    HideSecondaryViewRunnable (CommunityDetailActivity activity) {
        this.parent = activity;
    }

    @Override
    public final void run() {
        parent.hideView2();
    }

}
