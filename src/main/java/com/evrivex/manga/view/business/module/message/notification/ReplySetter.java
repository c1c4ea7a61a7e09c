/*
 * UI-thread step of ReplyLoader that sets the parsed reply on the row's reply view. It checks the
 * position again because the row may have been rebound after posting. Exceptions are swallowed.
 */
package com.evrivex.manga.view.business.module.message.notification;

import android.text.SpannableString;

final class ReplySetter implements Runnable {
    private final int position;
    private final NotificationAdapter.ViewHolder holder;
    private final SpannableString replyContentBuilder;
    final ReplyLoader loader;

    ReplySetter(ReplyLoader loader, int position, NotificationAdapter.ViewHolder holder, SpannableString replyContentBuilder) {
        this.loader = loader;
        this.position = position;
        this.holder = holder;
        this.replyContentBuilder = replyContentBuilder;
    }

    @Override
    public void run() {
        try {
            if (position == holder.position) {
                holder.replyContentView.setText(replyContentBuilder);
            }
        } catch (Exception ignored){

        }
    }
}
