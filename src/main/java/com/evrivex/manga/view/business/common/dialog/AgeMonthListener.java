/*
 * Stores the chosen month index and rebuilds the day list, since the number of days depends on the
 * month.
 */
package com.evrivex.manga.view.business.common.dialog;

import com.evrivex.manga.view.custom.pickerview.LoopListener;

final class AgeMonthListener implements LoopListener {
    final ChangeAccountAgeAlertDialog dialog;
    AgeMonthListener(ChangeAccountAgeAlertDialog dialog) {
        this.dialog = dialog;

    }

    @Override
    public final void onItemSelected(int index) {
        dialog.monthIndex = index;
        dialog.initDayPickerView();
    }
}
