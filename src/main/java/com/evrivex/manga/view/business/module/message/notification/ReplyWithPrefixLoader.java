/*
 * Background task for CUR rows that parses emoji in the reply string. If the holder still shows
 * the same position, it posts a PrefixedReplySetter carrying both the "@name " prefix builder from
 * getView and the parsed text. Unlike ReplyLoader, it gets the reply string rather than the item,
 * and it never changes the builder off the UI thread. Exceptions are swallowed.
 */
package com.evrivex.manga.view.business.module.message.notification;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.evrivex.manga.view.business.module.community.util.EmojiManager;

final class ReplyWithPrefixLoader implements Runnable {
    private final int position;
    private final NotificationAdapter.ViewHolder holder;
    private final SpannableStringBuilder builder;
    private final String replyContent;
    final NotificationAdapter adapter;

    ReplyWithPrefixLoader(NotificationAdapter adapter, String replyContent, int position, NotificationAdapter.ViewHolder holder, SpannableStringBuilder builder) {
        this.adapter = adapter;
        this.replyContent = replyContent;
        this.position = position;
        this.holder = holder;
        this.builder = builder;
    }

    @Override
    public void run() {
        try {
            SpannableString replyContentBuilder = EmojiManager.getInstance().parseEmojiText(adapter.activity, replyContent);
            if (position == holder.position) {
                adapter.activity.runOnUiThread(new PrefixedReplySetter(this, position, holder, builder, replyContentBuilder));
            }
        } catch (Exception ignored) {

        }
    }
}
