/*
 * Each click toggles the fragment's descending flag. It then rebuilds the chapter order through
 * convertChapterList and calls notifyDataSetChanged so the list redraws in the new order.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.view.View;

final class ChapterToggleClickListener implements View.OnClickListener
{

    final DetailChaptersFragment fragment;

    ChapterToggleClickListener(DetailChaptersFragment detailchaptersfragment)
    {
        fragment = detailchaptersfragment;
    }

    @Override
    public final void onClick(View view)
    {
        if (fragment.descending)
        {
        	fragment.descending = false;
        	fragment.convertChapterList();
        } else
        {
        	fragment.descending = true;
            fragment.convertChapterList();
        }
        // The adapter has to be notified after convertChapterList, or the list keeps showing the
        // old order.
        fragment.adapter.notifyDataSetChanged();
    }
}
