/*
 * Cuts a laid-out TextView to its first two lines without splitting an emoji tag, then re-renders
 * it with emoji images and a trailing ellipsis.
 */
package com.evrivex.manga.view.business.module.message;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.evrivex.manga.view.business.module.community.util.EmojiManager;

final class EllipsizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final NewReplyActivity activity;
	private final TextView textView;

	EllipsizeLayoutListener(final NewReplyActivity activity, final TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		// Removed first so the check runs on the first layout pass only.
		textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		// 对可视区域TextView设置Ellipsized
		if (textView.getLineCount() > 2) {
			int index = textView.getLayout().getLineEnd(1);
			String content = "";
			// Ends one character before the end of line two, which can cut through a bracketed
			// tag.
			content += textView.getText().subSequence(0, index - 1);

			// 获取分割后的内容
			String temp = content.substring(Math.max(0, content.length() - 5));
			int lastIndex = temp.lastIndexOf("[");

			// 判断分割位置
			String text = content;
			// Example: content ending "ab[smi" gives temp "b[smi", lastIndex 1 and delta 4, so
			// text ends at "ab" and no half tag is parsed.
			if (!temp.endsWith("]") && lastIndex >= 0) {
				int delta = temp.length() - lastIndex;
				text = content.substring(0, content.length() - delta);
			}

			SpannableStringBuilder str = new SpannableStringBuilder();
			str.append(EmojiManager.getInstance().parseEmojiText(activity.getActivity(), text));
			// Adds three dots followed by a double quote.
			str.append("...\"");
			textView.setText(str);
		}
	}
}
