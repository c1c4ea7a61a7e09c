/*
 * Builds one reply's display text on a worker thread started by
 * CommunityReplyAdapter.preloadContent and stores it in the adapter's contentCache under the given
 * key. The text is the reply's aitUser in the mention color plus a space, when that is non-empty,
 * followed by the body with emoji parsed. This matches what getView builds outside replyMode 1.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.community.util.EmojiManager;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

/**
 * 處理回文內容之 parser
 */
final class ReplyContentTask implements Runnable {
  private final CommunityReplyAdapter adapter;
  private final int position;
  private final String key;
  
  ReplyContentTask(CommunityReplyAdapter adapter, int selectPosition, String key) {
    this.adapter = adapter;
    this.position = selectPosition;
    this.key = key;
  }
  
  @Override
  public void run() {
    // Any exception is swallowed and nothing is cached, for example when the position no longer
    // exists after the list was cleared; getView then builds the text itself.
    try {
      final CommunityJsonTO reply = adapter.replies.get(position);
      
      String body = reply.getContent();
      String at = reply.getAitUser();
      
      final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
      if (!TextUtils.isEmpty(at)) {
        final SpannableString atContent = new SpannableString(at);
        atContent.setSpan(
            new ForegroundColorSpan(adapter.context.getResources().getColor(R.color.color_at)), 
            0, at.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        stringBuilder.append(atContent);
        stringBuilder.append(" ");
      }
      
      final SpannableString emojiText = EmojiManager.getInstance().parseEmojiText(adapter.context, body);
      stringBuilder.append(emojiText);
      
      adapter.contentCache.put(key, stringBuilder);
    } catch (Exception e) {
    }
  }
};
