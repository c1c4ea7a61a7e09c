/*
 * Swaps the game gift content area to a fresh fragment whenever the checked tab changes, asking
 * GameGiftActivity for the fragment matching the checked radio id and committing a replace.
 */
package com.evrivex.manga.view.business.module.gamegift.activity;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.evrivex.manga.usedtion.R;

final class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final GameGiftActivity activity;

    TabCheckListener(GameGiftActivity act) {
        activity = act;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment fragment = activity.getInstanceByIndex(checkedId);
        activity.fragmentManager.beginTransaction().replace(R.id.gameGiftContent, fragment).commit();
    }
}
