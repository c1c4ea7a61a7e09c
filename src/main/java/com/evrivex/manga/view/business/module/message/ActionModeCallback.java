/*
 * Action mode callback for NewReplyActivity. It lets an action mode start, but it puts nothing in
 * the menu, reports no menu updates and handles no item clicks.
 */
package com.evrivex.manga.view.business.module.message;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

final class ActionModeCallback implements ActionMode.Callback {
    final NewReplyActivity activity;

    ActionModeCallback(NewReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {

    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Returning true lets the action mode start; the menu stays empty because nothing is
        // inflated into it.
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode,
                                       MenuItem menuItem) {
        return false;
    }
}
