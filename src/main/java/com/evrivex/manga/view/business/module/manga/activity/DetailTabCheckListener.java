package com.evrivex.manga.view.business.module.manga.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.evrivex.manga.usedtion.R;

/**
 * Switches the content fragment of the detail screen
 * when another tab is checked.
 *
 */
final class DetailTabCheckListener
        implements RadioGroup.OnCheckedChangeListener {

    /**
     * The reference of the outer activity
     */
    private final DetailActivity activity;

    /**
     * Constructor
     *
     * @param activity the owner activity
     */
    DetailTabCheckListener(final DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Handle operations related to the tab
     *
     * @param group     initial group
     * @param checkedId initial checked id
     */
    @Override
    public final void onCheckedChanged(final RadioGroup group,
                                       final int checkedId) {

        // Failures while replacing the content frame are ignored.
        try {
            // A finishing activity must not start a fragment transaction.
            if (activity.isFinishing()) {
                return;
            }
            // The checked radio id maps to a content fragment.
            final Fragment fragment = activity.getInstanceByIndex(checkedId);
            final FragmentTransaction transaction = activity.fragmentManager
                    .beginTransaction();
            transaction.replace(R.id.detailContent, fragment);
            // Allowing state loss lets a tab switch after the state is saved go through without
            // throwing.
            transaction.commitAllowingStateLoss();
        } catch (final Exception e) {
        }

    }
}
