/*
 * Shows messages posted to the picture detail screen on its handler's thread. Only what 0 is
 * handled, showing a long toast from community_choose_more; other codes are ignored.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.os.Handler;
import android.os.Message;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.util.ToastUtils;

final class PictrueDetailHandler extends Handler {
    final PictrueDetailShowActivity activity;

    PictrueDetailHandler(final PictrueDetailShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                ToastUtils.showLongToastRes(activity, R.string.community_choose_more);
                break;
        }
    }
}
