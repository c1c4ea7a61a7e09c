/*
 * UI-thread step of ContentLoader that sets the parsed main content on the row's content view. It
 * checks the position again because the row may have been rebound between posting and running.
 * Exceptions are swallowed.
 */
package com.evrivex.manga.view.business.module.message.notification;

import android.text.SpannableString;

final class ContentSetter implements Runnable {
    private final int position;
    private final NotificationAdapter.ViewHolder holder;
    private final SpannableString originalContentBuilder;
    final ContentLoader loader;

    ContentSetter(ContentLoader loader, int position, NotificationAdapter.ViewHolder holder, SpannableString originalContentBuilder) {
        this.loader = loader;
        this.position = position;
        this.holder = holder;
        this.originalContentBuilder = originalContentBuilder;
    }

    @Override
    public void run() {
        try {
            if (position == holder.position) {
                holder.originalContentView.setText(originalContentBuilder);
            }
        } catch (Exception ignored) {

        }
    }
}
