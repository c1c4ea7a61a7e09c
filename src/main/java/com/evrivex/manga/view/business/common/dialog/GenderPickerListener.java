/*
 * Copies each index the gender picker wheel settles on into the dialog's genderIndex, so the
 * latest selection replaces any earlier one.
 */
package com.evrivex.manga.view.business.common.dialog;

import com.evrivex.manga.view.custom.pickerview.LoopListener;

final class GenderPickerListener implements LoopListener {
  final ChangeAccountGenderAlertDialog dialog;

  GenderPickerListener(ChangeAccountGenderAlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onItemSelected(int index) {
    dialog.genderIndex = index;
  }

}
