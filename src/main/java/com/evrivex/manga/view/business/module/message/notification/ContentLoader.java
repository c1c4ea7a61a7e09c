/*
 * Background task that parses emoji in a notification's main content. If the row holder still
 * shows the same position, it posts a ContentSetter to the UI thread with the result. Any
 * exception is swallowed, so the content view keeps the empty text getView gave it.
 */
package com.evrivex.manga.view.business.module.message.notification;

import android.text.SpannableString;

import com.evrivex.manga.view.business.module.community.util.EmojiManager;
import com.evrivex.manga.view.usertools.common.to.NotificationJsonTO;

final class ContentLoader implements Runnable {
    private final int position;
    private final NotificationAdapter.ViewHolder holder;
    private final NotificationJsonTO item;
    final NotificationAdapter adapter;

    ContentLoader(NotificationAdapter adapter, NotificationJsonTO item, int position, NotificationAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            SpannableString originalContentBuilder = EmojiManager.getInstance().parseEmojiText(adapter.activity, item.getMainContent());
            // A mismatch means the row was rebound to another item while parsing ran, so the
            // result is dropped.
            if (position == holder.position) {
                adapter.activity.runOnUiThread(new ContentSetter(this, position, holder, originalContentBuilder));
            }
        } catch (Exception ignored) {

        }
    }
}
