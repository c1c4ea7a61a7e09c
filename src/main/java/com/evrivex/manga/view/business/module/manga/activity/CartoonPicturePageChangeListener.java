/*
 * Keeps the reader in step with the pager. Any scroll-state change hides the bars, and drags or
 * settles notify the danmu overlay. On selection, the pager position is mapped to an image index,
 * saved as this manga's current page when it is in range, passed to the danmu display unless danmu
 * is pending, and used to rebuild the page label.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.support.v4.view.ViewPager;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.util.PrefsUtils;

/**
 * Change pages for comics.
 *
 */
final class CartoonPicturePageChangeListener
        implements ViewPager.OnPageChangeListener {

    /**
     * Owning reader whose fields this listener reads and updates.
     */
    private final CartoonPictureActivity activity;

    /**
     * Constructor.
     *
     * @param cartoonPictureActivity acitvity
     */
    CartoonPicturePageChangeListener(
            final CartoonPictureActivity cartoonPictureActivity) {
        this.activity = cartoonPictureActivity;
    }
    @Override
    public final void onPageScrollStateChanged(final int state) {
        // Runs on every state change, idle included.
        if (activity.barsVisible) {
            activity.hiddenTopAndBottomBar();
        }

        /** scrolling of danmu display while comic scroll*/
        if (state == ViewPager.SCROLL_STATE_DRAGGING || state == ViewPager.SCROLL_STATE_SETTLING) {
            activity.danmuPathView.onScrollStarted();
        }
    }

    @Override
    public final void onPageScrolled(final int i, final float v, final int i2) {
    }

    @Override
    public final void onPageSelected(final int listPosition) {

        int position = activity.convertPosition(listPosition);
        // Index is converted and offset; it is stored only when it falls within 0..size-1,
        // otherwise the saved page is left unchanged.
        position += activity.getFixNum();
        if (position < activity.imageUrls.size() && position >= 0) {
            PrefsUtils.putDefault(
                    activity,
                    activity.mangaId
                            + PreferenceKeys.readCurrentPageKey,
                    position
            );
        }

        //check whether the danmu is to be displayed
        if (!activity.danmuPending) {
            activity.showDanmu(position);
        }


        // Labels are 1-based; in right-to-left reading the list is reversed, so with 20 images
        // pager position 0 shows page 20 and position 19 shows page 1.
        int convertPage = listPosition+1;
        if (activity.rightToLeft) {
            convertPage = activity.imageUrls.size() - listPosition;
        }

        activity.pageInfoView.setText(activity
                .getString(R.string.chapterLower) + " "
                + activity.chapterLabel + " - " + activity.convertPageNum(convertPage) + "/"
                + activity.imageUrls.size());
    }


}
