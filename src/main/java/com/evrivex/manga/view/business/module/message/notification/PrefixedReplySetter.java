/*
 * UI-thread step of ReplyWithPrefixLoader. If the row still shows the same position, it appends
 * the parsed reply to the prefix builder made in getView and sets the result on the reply view.
 * Exceptions are swallowed, so the reply view keeps the empty text getView gave it.
 */
package com.evrivex.manga.view.business.module.message.notification;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;

final class PrefixedReplySetter implements Runnable {
    private final int position;
    private final NotificationAdapter.ViewHolder holder;
    private final SpannableStringBuilder builder;
    private final SpannableString content;
    final ReplyWithPrefixLoader loader;

    PrefixedReplySetter(ReplyWithPrefixLoader loader, int position, NotificationAdapter.ViewHolder holder, SpannableStringBuilder builder, SpannableString content) {
        this.loader = loader;
        this.position = position;
        this.holder = holder;
        this.builder = builder;
        this.content = content;
    }

    @Override
    public void run() {
        try {
            if (position == holder.position) {
                // The append changes the builder passed from getView. Each builder goes to at most
                // one setter, so the prefix appears only once.
                builder.append(content);
                holder.replyContentView.setText(builder);
            }
        } catch (Exception ignored){

        }
    }
}
