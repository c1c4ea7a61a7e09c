/*
 * Finishes the picture preview screen on any tap on the photo, wherever it lands; the coordinate
 * is not used.
 */
package com.evrivex.manga.view.business.module.community.activity;

import uk.co.senab.photoview.PhotoViewAttacher;

final class TapDismissListener implements PhotoViewAttacher.OnViewTapListener {
    final PictrueSelectShowActivity activity;

    TapDismissListener(final PictrueSelectShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(final float x) {
        activity.finish();
    }
}
