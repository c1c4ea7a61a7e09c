package com.evrivex.manga.view.business.module.manga.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.evrivex.manga.usedtion.R;

/**
 * The listener used in MangaActivity.
 * Switches the content fragment when another tab is checked.
 *
 */
final class MangaTabCheckListener
        implements RadioGroup.OnCheckedChangeListener {

    /**
     * The reference of the parent activity
     */
    private final MangaActivity activity;

    /**
     * Constructor
     *
     * @param context the owner activity
     */
    MangaTabCheckListener(final MangaActivity context) {
        activity = context;
    }

    /**
     * Handle actions while checked an radio button
     *
     * @param group     checked radio group
     * @param checkedId checked id
     */
    @Override
    public final void onCheckedChanged(final RadioGroup group,
                                       final int checkedId) {

        // Each checked radio id maps to the fragment shown in mangaContent.
        final Fragment fragment = activity.getInstanceByIndex(checkedId);
        final FragmentTransaction transaction = activity.fragmentManager
                .beginTransaction();

        transaction.replace(R.id.mangaContent, fragment);

        // A plain commit throws if it runs after the activity state has been saved; unlike the
        // detail tabs, nothing catches that here.
        transaction.commit();
    }
}
