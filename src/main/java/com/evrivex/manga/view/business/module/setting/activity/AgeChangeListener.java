/*
 * Shows the age picked in the account-age dialog on ProfileDetailActivity and records it there.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import com.evrivex.manga.view.business.common.dialog.ChangeAccountAgeAlertDialog;
import com.evrivex.manga.view.business.util.AgeUtil;

final class AgeChangeListener implements ChangeAccountAgeAlertDialog.AgeSelectedListener {
    final ProfileDetailActivity activity;

    AgeChangeListener(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAgeSelected(String age) {
        // The view gets AgeUtil.parseAge's result as text, while the age field keeps the raw
        // string that was picked.
        activity.setTextShow(activity.ageView, AgeUtil.parseAge(age) + "");
        activity.age = age;
    }
}
