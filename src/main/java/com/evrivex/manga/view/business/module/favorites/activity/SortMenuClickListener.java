/*
 * Handles taps on the favorites sort bar and its popup, telling views apart by id. The bar toggles
 * the popup. The first popup row switches between list and grid layout. Each of the three sort
 * rows moves the visible arrow, saves its string resource id under favoritesSortKey and asks the
 * activity to re-sort. Every popup row dismisses the popup before acting.
 */
package com.evrivex.manga.view.business.module.favorites.activity;

import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.util.PrefsUtils;

// Referenced classes of package com.evrivex.manga.view.business.module.favorites.activity:
//            FavoritesActivity

final class SortMenuClickListener
    implements android.view.View.OnClickListener
{

    final FavoritesActivity activity;

    SortMenuClickListener(FavoritesActivity favoritesactivity)
    {
        activity = favoritesactivity;
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
        case R.id.show_favorites_sort:
            if(activity.sortPopup.isShowing())
            {
                activity.sortPopup.dismiss();
            } else
            {
                // Shown below the sort bar, shifted horizontally by screenWidth minus the popup's
                // stored width, with no vertical shift.
                activity.sortPopup.showAsDropDown(activity.favoritesSortLayout, FavoritesActivity.screenWidth - activity.sortPopup.getWidth(), 0);
            }
            break;

        case R.id.favorites_sort_view:
            activity.sortPopup.dismiss();
            boolean flag1;
            // flag1 is the negation of gridView, so the label shows the state the layout is
            // switching to; changeView then flips and saves gridView itself.
            if(!activity.gridView)
                flag1 = true;
            else
                flag1 = false;
            activity.showState(flag1);
            activity.changeView(activity.gridView);
            break;

        case R.id.favorites_sort_atoz:
            activity.sortPopup.dismiss();
            // Skips everything when isShown reports this arrow as shown. Otherwise it makes this
            // the only visible arrow and saves the choice, and sort() runs only after the save.
            if(!activity.sortAtozArrow.isShown())
            {
                activity.sortAtozArrow.setVisibility(0);
                activity.sortAddedArrow.setVisibility(4);
                activity.sortUpdateArrow.setVisibility(4);
                PrefsUtils.putDefault(activity, PreferenceKeys.favoritesSortKey, Integer.valueOf(R.string.favorites_sort_atoz));
                activity.sort();
            }
            break;

        case R.id.favorites_sort_added:
            activity.sortPopup.dismiss();
            // Same steps as the A-to-Z row, for arrow 2 and favorites_sort_added.
            if(!activity.sortAddedArrow.isShown())
            {
                activity.sortAtozArrow.setVisibility(4);
                activity.sortAddedArrow.setVisibility(0);
                activity.sortUpdateArrow.setVisibility(4);
                PrefsUtils.putDefault(activity, PreferenceKeys.favoritesSortKey, Integer.valueOf(R.string.favorites_sort_added));
                activity.sort();
            }
            break;

        case R.id.favorites_sort_update:
            activity.sortPopup.dismiss();
            // Same steps again, for arrow 3 and favorites_sort_update.
            if(!activity.sortUpdateArrow.isShown())
            {
                activity.sortAtozArrow.setVisibility(4);
                activity.sortAddedArrow.setVisibility(4);
                activity.sortUpdateArrow.setVisibility(0);
                PrefsUtils.putDefault(activity, PreferenceKeys.favoritesSortKey, Integer.valueOf(R.string.favorites_sort_update));
                activity.sort();
            }
            break;
        }
    }
}
