/*
 * Background task for CU rows that parses emoji in the item's reply content. If the holder still
 * shows the same position, it posts a ReplySetter to the UI thread. A mismatch means the row was
 * rebound during parsing, so the result is dropped. Exceptions are swallowed, leaving the reply
 * view empty.
 */
package com.evrivex.manga.view.business.module.message.notification;

import android.text.SpannableString;

import com.evrivex.manga.view.business.module.community.util.EmojiManager;
import com.evrivex.manga.view.usertools.common.to.NotificationJsonTO;

final class ReplyLoader implements Runnable {
    private final int position;
    private final NotificationAdapter.ViewHolder holder;
    private final NotificationJsonTO item;
    final NotificationAdapter adapter;

    ReplyLoader(NotificationAdapter adapter, NotificationJsonTO item, int position, NotificationAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            SpannableString replyContentBuilder = EmojiManager.getInstance().parseEmojiText(adapter.activity, item.getReplyContent());
            if (position == holder.position) {
                adapter.activity.runOnUiThread(new ReplySetter(this, position, holder, replyContentBuilder));
            }
        } catch (Exception ignored){

        }
    }
}
