/*
 * Routes numbered events from the write screen's widgets to the activity's views. Code 1001 shows
 * the picked-image count and swaps the grid for the image strip, and 1005 swaps back. Code 1007
 * disables topics that match a name, 1003 removes one picture through a background thread, and
 * 1004 inserts or deletes emoji in the body or title field. Code 1008 opens the picture source
 * menu behind a one-second guard. All state lives on the activity; the handler only reads and
 * writes its fields.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.util.ActionDialog;
import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.community.adapter.EmojiAdapter;
import com.evrivex.manga.view.business.module.community.to.CommunityImageCell;
import com.evrivex.manga.view.business.module.community.to.TopicState;
import com.evrivex.manga.view.business.module.community.util.EmojiManager;

import java.util.List;

final class CommunityWriteEventHandler extends EventHandler {

    final CommunityWriteActivity activity;

    CommunityWriteEventHandler(final CommunityWriteActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handleEvent(final int eventType, final Object... args) {
        switch (eventType) {
            case 1001: {
                // args[0] must be an Integer; it is shown as text in both count labels.
                int number = (Integer) args[0];
                activity.choosePictureText.setText(number + "");
                activity.imageCountText.setText(number + "");
                activity.imageLayout.setVisibility(View.VISIBLE);
                activity.photoGrid.setVisibility(View.GONE);
                activity.photoAdapter.notifyDataSetChanged();
                break;
            }
            case 1005: {
                activity.imageLayout.setVisibility(View.GONE);
                activity.photoGrid.setVisibility(View.VISIBLE);
                activity.photoAdapter.notifyDataSetChanged();
                break;
            }
            case 1007: {
                // Every item whose name matches args[0] is disabled and deselected, not only the
                // first, so all duplicates by name are cleared; the count label then resets to
                // "0".
                TopicState topicState = (TopicState) args[0];
                List<TopicState> topics = activity.photoAdapter.getItems();
                for (int i = 0; i < topics.size(); i++) {
                    if (topics.get(i).getName().equals(topicState.getName())) {
                        topics.get(i).setEnabled(false);
                        topics.get(i).setSelected(false);
                    }
                }
                activity.photoAdapter.setCountText("0");
                activity.photoAdapter.notifyDataSetChanged();
                break;
            }
            case 1003: {
                // args[0] is the file path and args[1] the list index. The labels are set to one
                // less than the current size before the item is gone, because the removal runs
                // later on the main thread, after the file is deleted; e.g. with 4 items the
                // labels read 3 at once.
                int index = (Integer) args[1];
                String path = (String) args[0];
                List<TopicState> items = activity.photoAdapter.getItems();
                activity.choosePictureText.setText((items.size() - 1) + "");
                activity.imageCountText.setText((items.size() - 1) + "");
                // File deletion runs off the UI thread, and UploadTask posts the list change back
                // to the main looper.
                new Thread(new UploadTask(this, path, items, index)).start();
                break;
            }
            case 1004: {
                // selectedPosition 1 sends emoji to the body field; any other value sends them to
                // the title field. args[0] is the list of emoji page adapters and args[1] the cell
                // position on the current page.
                if (activity.selectedPosition == 1) {
                    List<EmojiAdapter> adapters = (List<EmojiAdapter>) args[0];
                    int position = (Integer) args[1];
                    // currentPage is the pager index minus one, as set by
                    // CommunityWritePageListener, so it indexes the adapters directly.
                    CommunityImageCell item = (CommunityImageCell) adapters.get(
                            activity.currentPage).getItem(position);
                    // The delete key removes one character, or a whole bracketed emoji code when
                    // the character before the cursor is "]".
                    if (item.getIndex() == R.drawable.face_del_icon) {
                        int selectionStart = activity.contentInput.getSelectionStart();// 获取光标所在位置
                        String content = activity.contentInput.getText().toString();
                        if (selectionStart > 0) {
                            // str is the single character just before the cursor.
                            String str = content.substring(selectionStart - 1, selectionStart);
                            if (("]").equals(str)) {
                                // Deletes back to the last "[" before the cursor.
                                int index = content.lastIndexOf("[", selectionStart - 1);
                                // With no "[" before the cursor, only the "]" itself is removed by
                                // the delete below. Example: body "hi[smile]" with the cursor at 9
                                // finds "[" at 2 and deletes 2..9, leaving "hi".
                                if (index >= 0) {
                                    activity.contentInput.getText().delete(index, selectionStart);
                                    // This break leaves the whole switch case, so the label insert
                                    // below is skipped after a full emoji code is deleted.
                                    break;
                                }
                            }
                            activity.contentInput.getText().delete(selectionStart - 1, selectionStart);
                        }
                    }
                    // A cell with a label is an emoji to insert at the cursor.
                    if (!TextUtils.isEmpty(item.getLabel())) {
                        int selectionStart = activity.contentInput.getSelectionStart();
                        SpannableString ss = EmojiManager.getInstance().buildImageSpan(activity,
                                item.getIndex(), item.getLabel());
                        String content = activity.contentInput.getText().toString();
                        if (content.equals("")) {
                            activity.contentInput.append(ss);
                        } else {
                            // When the cursor is at the end of the text, appending is enough and
                            // leaves the cursor after the emoji.
                            if (content.length() == selectionStart) {
                                activity.contentInput.append(ss);
                            } else {
                                // In the middle of the text, the content is split at the cursor
                                // and both halves are parsed again into spans, because setText("")
                                // drops the existing image spans; the field is then rebuilt as
                                // start, emoji, end.
                                String start = content.substring(0, selectionStart);
                                String end = content.substring(selectionStart, content.length());
                                SpannableString s1, s2;
                                EmojiManager manager = EmojiManager.getInstance();
                                s1 = manager.parseEmojiText(activity.activity, start);
                                s2 = manager.parseEmojiText(activity.activity, end);
                                activity.contentInput.setText("");
                                activity.contentInput.append(s1);
                                activity.contentInput.append(ss);
                                // The length after the emoji becomes the cursor spot, so the
                                // cursor sits right after the inserted code rather than at the
                                // end; e.g. start "ab" plus a 7-character code gives 9.
                                int length = activity.contentInput.getText().toString().length();
                                activity.contentInput.append(s2);
                                activity.contentInput.setSelection(length);
                            }
                        }
                    }
                } else {
                    // Same steps as the body branch, applied to the title field.
                    List<EmojiAdapter> adapters = (List<EmojiAdapter>) args[0];
                    int position = (Integer) args[1];
                    CommunityImageCell item = (CommunityImageCell) adapters.get(
                            activity.currentPage).getItem(position);
                    if (item.getIndex() == R.drawable.face_del_icon) {
                        int selectionStart = activity.titleInput.getSelectionStart();// 获取光标所在位置
                        String content = activity.titleInput.getText().toString();
                        if (selectionStart > 0) {
                            String str = content.substring(selectionStart - 1, selectionStart);
                            if (("]").equals(str)) {
                                int index = content.lastIndexOf("[", selectionStart - 1);
                                if (index >= 0) {
                                    activity.titleInput.getText().delete(index, selectionStart);
                                    // As in the body branch, this break skips the label insert.
                                    break;
                                }
                            }
                            activity.titleInput.getText().delete(selectionStart - 1, selectionStart);
                        }
                    }
                    if (!TextUtils.isEmpty(item.getLabel())) {
                        int selectionStart = activity.titleInput.getSelectionStart();
                        SpannableString ss = EmojiManager.getInstance().buildImageSpan(activity,
                                item.getIndex(), item.getLabel());
                        String content = activity.titleInput.getText().toString();
                        if (content.equals("")) {
                            activity.titleInput.append(ss);
                        } else {
                            if (content.length() == selectionStart) {
                                activity.titleInput.append(ss);
                            } else {
                                String start = content.substring(0, selectionStart);
                                String end = content.substring(selectionStart, content.length());
                                SpannableString s1, s2;
                                EmojiManager manager = EmojiManager.getInstance();
                                s1 = manager.parseEmojiText(activity.activity, start);
                                s2 = manager.parseEmojiText(activity.activity, end);
                                activity.titleInput.setText("");// 清空
                                activity.titleInput.append(s1);
                                activity.titleInput.append(ss);
                                int length = activity.titleInput.getText().toString().length();
                                activity.titleInput.append(s2);
                                activity.titleInput.setSelection(length);
                            }
                        }
                    }
                }
                break;
            }
            case 1008: {
                // Taps within one second of the last accepted one are ignored, so the menu can't
                // open twice; lastSubmitTime updates only when the dialog is shown.
                if (System.currentTimeMillis() - activity.lastSubmitTime > 1000L) {
                    ActionDialog actionDialog = new ActionDialog(activity, "0",
                            new CommunityWriteMenuHandler(this));
                    actionDialog.show();
                    activity.lastSubmitTime = System.currentTimeMillis();
                }
                break;
            }

        }
    }

}
