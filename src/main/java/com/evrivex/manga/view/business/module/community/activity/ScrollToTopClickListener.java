package com.evrivex.manga.view.business.module.community.activity;

import android.view.View;

/**
 * Double-tap handler that returns whichever community list is showing to its first item.
 */
final class ScrollToTopClickListener implements View.OnClickListener {
    
    final CommunityActivity parent;
    
    ScrollToTopClickListener (CommunityActivity activity) {
        this.parent = activity;
    }
    
    @Override
    public final void onClick(View v) {
        // A second click within one second scrolls the visible list back to the top
        if (System.currentTimeMillis() - parent.lastBackTime < 1000){
            // Fragments are checked in this order (a tab never opened has none) and only the first
            // visible one is scrolled.
            if(parent.allFragment != null && !parent.allFragment.isHidden()) {
                parent.allFragment.getCommunity_LV().scrollToPosition(0);
            } else if (parent.hotFragment != null && !parent.hotFragment.isHidden()) {
                parent.hotFragment.getCommunity_LV().scrollToPosition(0);
            } else if(parent.groupFragment != null && !parent.groupFragment.isHidden()) {
                // The group list uses setSelection rather than scrollToPosition.
                parent.groupFragment.getCommunity_group_LV().setSelection(0);
            }
        }
        // Updated on every click, so each click opens a fresh one-second window.
        parent.lastBackTime=System.currentTimeMillis();        
    }

}
