/*
 * Shows the gender chosen in the account-gender dialog in ProfileDetailActivity's gender view
 * through setTextShow; no activity field stores the choice.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import com.evrivex.manga.view.business.common.dialog.ChangeAccountGenderAlertDialog;

final class GenderChangeListener implements ChangeAccountGenderAlertDialog.GenderSelectedListener {
    final ProfileDetailActivity activity;

    GenderChangeListener(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGenderSelected(String gender) {
        activity.setTextShow(activity.genderView, gender);
    }
}
