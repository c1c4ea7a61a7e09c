/*
 * Clears the reply composer on the main thread after a submit succeeds. It empties
 * ImageCompressor's selection lists and rotation, clears the format directory, and resets the
 * photo grid to an empty list. It also refreshes the activity, empties the text box, zeroes both
 * photo counts and hides the picked-photo bar.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evrivex.manga.view.business.module.community.to.TopicState;
import com.evrivex.manga.view.business.module.community.util.FileUtils;
import com.evrivex.manga.view.business.module.community.util.ImageCompressor;

import java.util.ArrayList;
import java.util.List;

final class ResetInputRunnable implements Runnable {
    
    final CommentSubmitCallback parentCallback;
    private final InputMethodManager imm;
    private final View view;
    
    ResetInputRunnable (CommentSubmitCallback absCallback,
            InputMethodManager inputManager, View refView) {
        this.parentCallback = absCallback;
        this.imm = inputManager;
        this.view = refView;
    }

    @Override
    public final void run() {
        // These fields are static, so clearing them affects every user of ImageCompressor.
        ImageCompressor.selectedUris.clear();
        ImageCompressor.selectedPaths.clear();
        ImageCompressor.rotation = 0;
        FileUtils.clearFormatDir();
        parentCallback.activity.photoGridAdapter.reset();
        parentCallback.activity.onRefresh();
        List<TopicState> list = new ArrayList<TopicState>();
        parentCallback.activity.photoGridAdapter.setPhotoList(list);
        parentCallback.activity.photoGridAdapter.notifyDataSetChanged();
        parentCallback.activity.replyEditText.setText("");
        parentCallback.activity.selectedImageCount.setText("0");
        parentCallback.activity.choosePhotoLayout.setVisibility(View.GONE);
        parentCallback.activity.choosePhotoText.setText("0");
        // The keyboard is hidden and the entry view restored only when an InputMethodManager was
        // passed; without one, the input layout stays visible.
        if (imm!=null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            parentCallback.activity.replyEntryView.setVisibility(View.VISIBLE);
            parentCallback.activity.replyInputLayout.setVisibility(View.GONE);            
        }                
    }
}
