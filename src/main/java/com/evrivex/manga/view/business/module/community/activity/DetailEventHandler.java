/*
 * Turns numeric event codes into changes on CommunityDetailActivity. These include showing the
 * photo preview and count, deleting or deselecting a picked photo, and inserting or deleting emoji
 * in the reply box. Others open the image viewer or a user's home, show the photo-source dialog,
 * set block flags, or open the reply box for a chosen reply. Each case reads its arguments from
 * objects by position and casts them, so callers must pass the types that case expects. Photo
 * deletion is handed to BackgroundDeleteRunnable, which finishes back on the main thread.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.community.adapter.EmojiAdapter;
import com.evrivex.manga.view.business.module.community.to.CommunityImageCell;
import com.evrivex.manga.view.business.module.community.to.TopicState;
import com.evrivex.manga.view.business.module.community.util.EmojiManager;
import com.evrivex.manga.view.business.util.ActionDialog;
import com.evrivex.manga.view.business.module.userhome.activity.UserHomeActivity;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

import java.io.Serializable;
import java.util.List;

final class DetailEventHandler extends EventHandler {
    
    final CommunityDetailActivity parent;
    
    DetailEventHandler (CommunityDetailActivity activity) {
        this.parent = activity;
    }

    @Override
    public final void handleEvent(int eventType, Object... objects) {
        switch (eventType) {
        // 1001: objects[0] is the number of photos picked. It is written into both count labels,
        // and the grid is swapped for the preview layout.
        case 1001:
            int selectedCount = (Integer)objects[0];                            
            parent.choosePhotoLayout.setVisibility(View.VISIBLE);
            parent.selectedImageCount.setVisibility(View.VISIBLE);
            parent.choosePhotoText.setText(selectedCount+"");
            parent.selectedImageCount.setText(selectedCount+"");
            parent.photoPreviewLayout.setVisibility(View.VISIBLE);
            parent.photoGridView.setVisibility(View.GONE);
            break;
            
        case 1003:
            // 1003: objects[0] is the file path and objects[1] the list position. The file is
            // deleted on a new thread, and the list item is removed later on the main thread.
            String fileUri = (String) objects[0];
            int id = (Integer) objects[1];
            List<TopicState> list = parent.photoGridAdapter.getPhotoList();
            new Thread(new BackgroundDeleteRunnable(this, fileUri, list, id)).start();          
            break; 
        
        case 1004:
            // 1004: objects[0] is the list of emoji pages and objects[1] the tapped cell on the
            // current page, which is chosen with emojiPageIndex.
            List<EmojiAdapter> ada = (List<EmojiAdapter>) objects[0];
            int num = (Integer) objects[1];         
            CommunityImageCell comunityCell = (CommunityImageCell)ada.get(parent.emojiPageIndex).getItem(num);
            // The delete icon works like backspace on the character before the cursor. With the
            // cursor at the start of the text it removes nothing.
            if (comunityCell.getIndex() == R.drawable.face_del_icon) {
                int selection = parent.replyEditText.getSelectionStart();               
                String text = parent.replyEditText.getText().toString();                
                if (selection > 0) {
                    String text2 = text.substring(selection - 1, selection);             
                    // A "]" just before the cursor closes an emoji tag, so the whole tag is removed
                    if ("]".equals(text2)) {
                        // Deletes from the last "[" before the cursor up to the cursor, removing
                        // the tag as one unit.
                        int start = text.lastIndexOf("[", selection - 1);
                        // If no "[" comes before the cursor, only the "]" is removed. Example:
                        // "hi[smile]" with the cursor at 9 finds "[" at 2 and deletes up to 9,
                        // leaving "hi".
                        parent.replyEditText.getText().delete(start < 0 ? selection - 1 : start, selection);
                        // This break leaves the whole switch, so the label insertion below is
                        // skipped after a tag is deleted.
                        break;
                    }
                    parent.replyEditText.getText().delete(selection - 1, selection);
                }
            }           
            // A cell with a non-empty label inserts its emoji span at the cursor.
            if (!TextUtils.isEmpty(comunityCell.getLabel())) {           
                int index = parent.replyEditText.getSelectionStart();                
                SpannableString s = EmojiManager.getInstance().buildImageSpan(parent, 
                        comunityCell.getIndex(), comunityCell.getLabel());                
                String text3 = parent.replyEditText.getText().toString();
                // An empty box, or a cursor at the very end (the last branch), only needs the span
                // appended.
                if (text3.equals("")) {                    
                    parent.replyEditText.append(s);
                } else if (text3.length() != index) {                   
                    String before = text3.substring(0, index);                   
                    String after = text3.substring(index,text3.length());
                    SpannableString beforeSpan = EmojiManager.getInstance().parseEmojiText(parent.context, before);
                    SpannableString afterSpan = EmojiManager.getInstance().parseEmojiText(parent.context, after);
                    parent.replyEditText.setText("");
                    parent.replyEditText.append(beforeSpan);
                    parent.replyEditText.append(s);
                    int outBoundPosition = parent.replyEditText.getText().toString().length();
                    parent.replyEditText.append(afterSpan);
                    parent.replyEditText.setSelection(outBoundPosition);
                } else {              
                    parent.replyEditText.append(s);
                }
            }
            break;
        
        case 1005:                      
            // 1005: goes back from the preview to the photo grid.
            parent.photoPreviewLayout.setVisibility(View.GONE);
            parent.photoGridView.setVisibility(View.VISIBLE);
            break;
            
        case 1006:                  
            // 1006: objects[0] is the tapped photo's position and objects[1] the photo list. They
            // go to PictrueSelectShowActivity as "ID" and "List". The list must be Serializable,
            // or the cast throws ClassCastException.
            int childNumber = (Integer) objects[0];
            List<TopicState> photoList = (List<TopicState>) objects[1];
            Intent intents = new Intent(parent, PictrueSelectShowActivity.class);
            Bundle bundleb = new Bundle();
            bundleb.putSerializable("List", (Serializable) photoList);
            bundleb.putInt("ID", childNumber);
            intents.putExtras(bundleb);
            parent.startActivity(intents);                      
            break; 
            
        case 1007:                    
            // 1007: every photo whose name matches the given TopicState is marked unselected and
            // disabled. The grid is then switched to mode "0" and redrawn.
            TopicState tp = (TopicState)objects[0];            
            List<TopicState> photoList2 = parent.photoGridAdapter.getPhotoList();                       
            for (int i = 0; i < photoList2.size(); i++) {
                if (photoList2.get(i).getName().equals(tp.getName())) {                
                    photoList2.get(i).setSelected(false);
                    photoList2.get(i).setEnabled(false);
                }
            }            
            parent.photoGridAdapter.setMode("0");            
            parent.photoGridAdapter.notifyDataSetChanged();            
            break;          
            
        case 1008:
            // 1008: a tap within 1000 ms of the last dialog shown is ignored, because lastSyncTime
            // changes only when a dialog opens. Example: a dialog at 5000 ms, then a tap at 5800
            // is ignored and a tap at 6200 opens one.
            if (System.currentTimeMillis() - parent.lastSyncTime > 1000){
                ActionDialog replyDialog = new ActionDialog(parent, "0", new PictureListEventHandler(this));                                      
                replyDialog.show();                            
                parent.lastSyncTime = System.currentTimeMillis();            
            }
            break;
            
        case 1101:
            // 1101 and 1102 only set the post or user block flag to 1; nothing here sets them
            // back.
            parent.blockPostFlag = 1;
            break;
        
        case 1102:
            parent.blockUserFlag = 1;
            break;
            
        case 10001:
            // 10001: objects[0] is the tapped reply's position. If inputHidden is set, this tap
            // only clears it and the reply box is left alone.
            int replyPosition = (Integer) objects[0];
            if (parent.inputHidden){
                parent.inputHidden = false;
            } else {
                // Without a logged-in user, goLogin(2) is called instead and the reply box stays
                // closed.
                if (parent.currentUser == null) {
                    parent.goLogin(2);
                    break;
                }            
                CommunityJsonTO replyBody = parent.replyAdapter.getReplies().get(replyPosition);
                if (replyBody != null){  
                    // Switches the composer from replying to the post to replying to this reply.
                    // It hides the entry view, shows and focuses the input, and raises the
                    // keyboard. The reply author's name is shown as an "@" hint. replyTargetId
                    // takes the reply's email and replyTargetName its reply id.
                    parent.replyToPost=false;
                    InputMethodManager imm =  (InputMethodManager) parent.getSystemService(Context.INPUT_METHOD_SERVICE);                                     
                    parent.replyEntryView.setVisibility(View.GONE);
                    parent.replyInputLayout.setVisibility(View.VISIBLE);
                    parent.replyEditText.requestFocus();
                    imm.showSoftInput(parent.replyEditText, 0);
                    parent.replyEditText.setHint("@"+replyBody.getUserName());                              
                    parent.replyTargetId = replyBody.getEmail();               
                    parent.replyTargetName = replyBody.getReplyId();
                }
            }           
            break;
            
        case 10002:
            // 10002: when getIsNeedOpenManga returns true, opens the home of the reply author at
            // position objects[0], passing that reply's email.
            if (parent.getIsNeedOpenManga()){
                int authorCellPosition = (Integer) objects[0];
                CommunityJsonTO authorCell = parent.replyAdapter.getReplies().get(authorCellPosition);
                Intent authorIntent = new Intent(parent, UserHomeActivity.class);
                authorIntent.putExtra("email", authorCell.getEmail());                
                parent.startActivity(authorIntent);
            }            
            break;
        }
    }

}
