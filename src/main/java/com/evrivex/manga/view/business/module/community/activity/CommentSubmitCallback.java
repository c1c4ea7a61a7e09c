/*
 * Receives the result of submitting a reply, and in every outcome the upload dialog is dismissed
 * first. A failure shows a toast. A success whose status is "1" posts a ResetInputRunnable to the
 * main looper, which clears the composer and refreshes the page. The keyboard manager and view are
 * held here only to pass on to that runnable.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.community.CommunityCallback;

final class CommentSubmitCallback implements CommunityCallback {
    
    final CommunityDetailActivity activity;
    private final InputMethodManager imm;
    private final View view;
    
    CommentSubmitCallback (CommunityDetailActivity absActivity,
            InputMethodManager inputManager, View refView) {
        this.activity = absActivity;
        this.imm = inputManager;
        this.view = refView;
    }

    @Override
    public final void onFailure(Exception exception) {
        // Any exception while dismissing or showing the toast is dropped silently.
        try {
            activity.uploadDialog.dismiss();
            ToastUtils.showLongToastRes(activity, R.string.default_txt);
        } catch(Exception ex){
        }
    }
    
    @Override
    public final void onSuccess(CommunityJsonTO topicBody) {
        try {
            activity.uploadDialog.dismiss();
            if (topicBody != null) {            
                // A null body or any status other than "1" leaves the composer untouched, with
                // only the dialog dismissed.
                if ("1".equals(topicBody.getStatus())) {
                    Handler handler = new Handler(activity.context.getMainLooper());
                    handler.post(new ResetInputRunnable(this, imm, view));
                }
            }
        } catch (Exception ex) {         
        }        
    }
}
