/*
 * Dispatches the reply screen's UI events by id: picture count, picture deletion, emoji input,
 * album grid, image viewer, disabling entries and the picture-source dialog. Arguments arrive
 * untyped in args and are cast per event, so each sender must pass the types and order read below.
 */
package com.evrivex.manga.view.business.module.message;

import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.community.activity.PictrueSelectShowActivity;
import com.evrivex.manga.view.business.module.community.adapter.EmojiAdapter;
import com.evrivex.manga.view.business.module.community.to.CommunityImageCell;
import com.evrivex.manga.view.business.module.community.to.TopicState;
import com.evrivex.manga.view.business.module.community.util.EmojiManager;
import com.evrivex.manga.view.business.util.ActionDialog;

import java.io.Serializable;
import java.util.List;

final class ReplyActionHandler extends EventHandler {
	final NewReplyActivity activity;

	ReplyActionHandler(final NewReplyActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleEvent(int eventID, Object... args) {
		switch (eventID) {
		// args[0] is the picked-picture count, shown in both counters, and the album grid is
		// swapped back for the reply bar.
		case 1001:
			// 显示选中图片数目的事件
			int imageNumber = (Integer) args[0];
			activity.choosePictureLayout.setVisibility(View.VISIBLE);
			activity.selectImgNumber.setVisibility(View.VISIBLE);
			activity.choosePictureText.setText(new StringBuilder(String.valueOf(imageNumber)).toString());
			activity.selectImgNumber.setText(new StringBuilder(String
					.valueOf(imageNumber)).toString());
			activity.replyTextView.setVisibility(View.VISIBLE);
			activity.photoGridView.setVisibility(View.GONE);
			break;
		// args[0] is the file path and args[1] the position in the adapter list; the list update
		// comes back through RemovePictureRunnable.
		case 1003:
			String imagePath = (String) args[0];
			int listID = (Integer) args[1];
			List<TopicState> imageBanner = activity.replyAdapter.getList();
			// 删除图片
			new Thread(new LoadPictureTask(this, imagePath, imageBanner, listID)).start();
			break;
		// args[0] holds one EmojiAdapter per emoji page and args[1] the cell index;
		// emojiPageIndex, set by ReplyPageChangeListener, picks the page.
		case 1004:
			// 选择表情
			List<EmojiAdapter> archery = (List<EmojiAdapter>) args[0];
			int item = (Integer) args[1];
			CommunityImageCell image = (CommunityImageCell) archery
					.get(activity.emojiPageIndex).getItem(item);
			if (image.getIndex() == R.drawable.face_del_icon) {
				// 删除判定
				int selected = activity.replyEdit2.getSelectionStart();
				String text = activity.replyEdit2.getText().toString();
				if (selected > 0) {
					String selectedString = text
							.substring(selected - 1, selected);
					// A "]" just before the cursor ends an emoji tag: the whole tag is deleted.
					if ("]".equals(selectedString)) {
						// Example: "hi[smile]" with the cursor at 9 finds "[" at 2 and deletes 2
						// to 9, leaving "hi"; with no "[" before it only the "]" goes.
						int start = text.lastIndexOf("[", selected - 1);
						int end = selected;
						activity.replyEdit2.getText().delete(start < 0 ? selected - 1 : start, end);
						return;
					}
					// Any other character before the cursor is deleted alone; at cursor 0 nothing
					// is deleted.
					activity.replyEdit2.getText().delete(selected - 1, selected);
				}
			}
			if (!TextUtils.isEmpty(image.getLabel())) {
				int selected = activity.replyEdit2.getSelectionStart();
				EmojiManager.getInstance();
				String name = image.getLabel();
				int index = image.getIndex();
				SpannableString spanName = EmojiManager.buildImageSpan(
						activity.getActivity(), index,
						name);
				String text = activity.replyEdit2.getText().toString();
				// EditText为空时直接append
				if (text.equals("")) {
					activity.replyEdit2.append(spanName);
				} else if (text.length() == selected) {
					activity.replyEdit2.append(spanName);
				} else {
					// Mid-text insertion rebuilds the box: each side is parsed back into emoji
					// spans, then the box is refilled as first part, new emoji, second part.
					String first = text.substring(0, selected);
					String second = text.substring(selected, text.length());
					// 将处理后的字符串转化成表情文本并在底部显示
					SpannableString ss = EmojiManager.getInstance().parseEmojiText(
							activity.getActivity(), first);
					SpannableString two = EmojiManager.getInstance().parseEmojiText(
							activity.getActivity(), second);
					// 将新表情文本插到EditText里并设置当前光标位置
					activity.replyEdit2.setText("");
					activity.replyEdit2.append(ss);
					activity.replyEdit2.append(spanName);
					// offset is the length right after the new emoji, so the cursor lands behind
					// it; cursor 2 in "abcd" with a span of length 3 gives offset 5.
					int offset = activity.replyEdit2.getText().toString().length();
					activity.replyEdit2.append(two);
					activity.replyEdit2.setSelection(offset);
				}
			}
			break;
		case 1005:
			// 显示相册图片
			activity.replyTextView.setVisibility(View.GONE);
			activity.photoGridView.setVisibility(View.VISIBLE);
			
			break;
		case 1006:
			// 查看大图
			int position = (Integer) args[0];
			List<String> images = (List<String>) args[1];
			Intent intent = new Intent(activity.getActivity(), PictrueSelectShowActivity.class);
			intent.putExtra("List", (Serializable)images);
			intent.putExtra("ID", position);
			activity.startActivity(intent);
			break;
		case 1007:
			// args[0] is the entry to disable; every adapter entry with the same name is disabled
			// and unselected, not just the first.
			TopicState topicTO = (TopicState) args[0];
			
			// 数据修改数组
			List<TopicState> list = activity.replyAdapter.getList();

			for (int j = 0; j < list.size(); j++) {
				if (list.get(j).getName().equals(topicTO.getName())) {
					list.get(j).setEnabled(false);
					list.get(j).setSelected(false);
				}
			}
			
			//更新此数据
			activity.replyAdapter.setStatus("0");
			activity.replyAdapter.notifyDataSetChanged();
			break;
		case 1008:
			// 弹出图片来源选择框，一秒内只弹一次
			if ((System.currentTimeMillis() - activity.lastUpdateTime) > 1000) {
				final ActionDialog asd = new ActionDialog(activity.getActivity(),
						"0", new PictureActionHandler(this));
				asd.show();
				activity.lastUpdateTime = System.currentTimeMillis();
			}
			
			break;
		}
	}
}
