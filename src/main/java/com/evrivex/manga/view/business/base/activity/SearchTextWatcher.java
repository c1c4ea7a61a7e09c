/*
 * Shows or hides the clear icon at the right of the search field as its text changes.
 * afterTextChanged adds the icon once the field becomes non-empty and removes it once it becomes
 * empty again. The other two callbacks do nothing.
 */
package com.evrivex.manga.view.business.base.activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.evrivex.manga.usedtion.R;

final class SearchTextWatcher
    implements TextWatcher
{

    SearchTextWatcher(BaseActivity basicactivity)
    {
        activity = basicactivity;
        // Starts true because the field begins with no icon; true here means the icon is not
        // currently set.
        clearIconShown = true;
    }

    public final void afterTextChanged(Editable editable)
    {
        if(!TextUtils.isEmpty(editable))
        {
            // The flag limits drawable changes to the empty/non-empty transitions. Typing "a" into
            // an empty field sets the icon and the flag to false, typing "b" changes nothing, and
            // deleting back to empty removes the icon and sets the flag to true.
            if(clearIconShown)
            {
                Resources resources = activity.getResources();
                int i = R.drawable.txt_search_clear;
                Drawable drawable = resources.getDrawable(i);
                activity.searchInput.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                clearIconShown = false;
            }
        } else
        if(!clearIconShown)
        {
            // Clearing all compound drawables also removes any left, top or bottom drawable the
            // field may have had.
            activity.searchInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            clearIconShown = true;
        }
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    final BaseActivity activity;
    /**
     * Tracks the icon state so drawables are not reset on every keystroke; true means no icon is
     * set.
     */
    private boolean clearIconShown;
}
