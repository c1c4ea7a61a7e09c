/*
 * Whenever a tab is checked, a fresh fragment from getInstanceByIndex replaces whatever is in
 * downloadContent, so no fragment carries over between tab switches.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.evrivex.manga.usedtion.R;

final class DownloadTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final DownloadActivity activity;

    DownloadTabCheckListener(DownloadActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment fragment = activity.getInstanceByIndex(checkedId);
        activity.fragmentManager.beginTransaction().replace(R.id.downloadContent, fragment)
                .commit();
    }
}
