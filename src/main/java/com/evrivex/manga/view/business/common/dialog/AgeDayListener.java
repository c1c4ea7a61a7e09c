/*
 * Records the day wheel's selected index in the age dialog, which reads it when the user confirms.
 */
package com.evrivex.manga.view.business.common.dialog;

import com.evrivex.manga.view.custom.pickerview.LoopListener;

final class AgeDayListener implements LoopListener {
    final ChangeAccountAgeAlertDialog dialog;
    AgeDayListener(ChangeAccountAgeAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemSelected(int index) {
        dialog.dayIndex = index;
    }
}
