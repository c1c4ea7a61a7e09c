/*
 * A timer task that clears MainActivity's static backPressedOnce flag when it fires.
 */
package com.evrivex.manga.view.business.activity;

import java.util.TimerTask;

final class ResetFlagTask extends TimerTask {
    final MainActivity activity;

    ResetFlagTask(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The flag is static, so clearing it affects every MainActivity instance.
        MainActivity.backPressedOnce = false;
    }
}
