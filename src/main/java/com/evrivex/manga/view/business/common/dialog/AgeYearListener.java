/*
 * Stores the chosen year index and rebuilds the day list, since the year decides whether February
 * has 28 or 29 days.
 */
package com.evrivex.manga.view.business.common.dialog;

import com.evrivex.manga.view.custom.pickerview.LoopListener;

final class AgeYearListener implements LoopListener {
    final ChangeAccountAgeAlertDialog dialog;
    AgeYearListener(ChangeAccountAgeAlertDialog dialog) {
        this.dialog = dialog;

    }

    @Override
    public final void onItemSelected(int index) {
        dialog.yearIndex = index;
        dialog.initDayPickerView();
    }
}
