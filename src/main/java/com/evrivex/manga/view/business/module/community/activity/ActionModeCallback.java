/*
 * Raises parent.inputHideLocked while a text-selection action mode is open on the detail activity
 * and clears it when the mode ends. It adds no menu items and handles no item clicks.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

final class ActionModeCallback implements ActionMode.Callback {
    
    final CommunityDetailActivity parent;
    
    ActionModeCallback (CommunityDetailActivity activity) {
        this.parent = activity;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        parent.inputHideLocked = false;        
    }
    
    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }
    
    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        parent.inputHideLocked = true;
        // Returning true lets the action mode start; returning false would cancel it.
        return true;
    }
    
    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }
}
