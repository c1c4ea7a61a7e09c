/*
 * Routes clicks from the detail screen's sort popup by view id. The menu button toggles the popup,
 * and each item dismisses it first. One item reloads the page behind a loading dialog that can't
 * be cancelled. The other three need a logged-in user: a guest is sent to LoginActivity with
 * request code 1, and otherwise AlertDialogHelper's dialog opens for this topic with action code
 * 0, 1 or 2. The user credential is read on every click, even for the toggle.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.business.util.AlertDialogHelper;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.to.UserCredential;

final class SortMenuClickListener implements View.OnClickListener {
    
    final CommunityDetailActivity parent;

    SortMenuClickListener (CommunityDetailActivity activity) {
        this.parent = activity;
    }

    @Override
    public final void onClick(View view) {
        // cred is null when no user is logged in; only the last three cases read it.
        UserCredential cred = UserManager.getUserCredentials(parent.getActivity());         
        switch(view.getId()) {            
        case R.id.show_categories_sort :
            if (parent.sortPopup.isShowing()) {
                parent.sortPopup.dismiss();
            } else {
                // The x offset is screen width minus popup width, shifting the popup right of the
                // anchor's left edge. Example: a 1080 px screen and a 400 px popup give an offset
                // of 680.
                parent.sortPopup.showAsDropDown(parent.categoriesSortLayout, 
                        (CommunityDetailActivity.screenWidth-parent.sortPopup.getWidth()), 0);                
            }
            break;
            
        case R.id.favorites_sort_view :
            parent.sortPopup.dismiss();
            // canToggleSort is set false before the refresh and nothing here sets it back to true,
            // so further taps do nothing until it is true again.
            if (parent.canToggleSort) {
                // When LocalStore.statusRequestFailed is set, the network toast is shown even if a
                // network is available.
                if(!NetworkUtil.isNetworkAvailable(parent.getActivity()) || LocalStore.statusRequestFailed) {                    
                    ToastUtils.showLongToastRes(parent.getActivity(), R.string.network_unavailabe);
                } else {
                    parent.canToggleSort = false;
                    parent.loadingDialog = new Dialog(parent, R.style.dialog);
                    View dialogView = parent.getLayoutInflater().inflate(R.layout.dialog_loading, null);
                    parent.loadingDialog.setContentView(dialogView);
                    parent.loadingDialog.show();
                    parent.loadingDialog.setCancelable(false);                
                    parent.listResetPending = 1;
                    parent.onRefresh();
                }            
            }
            break;
            
        case R.id.favorites_sort_atoz :
            parent.sortPopup.dismiss();
            if (cred==null) {
                Intent intent = new Intent(parent.getActivity(),LoginActivity.class);
                parent.startActivityForResult(intent,1);            
            }
            else {
                // Action code 0 passes no listener, while codes 1 and 2 also pass
                // parent.replyActionListener.
                AlertDialogHelper.showAlertDialog(parent.context, "CU", parent.community.getTopicId(), 
                        parent.community.getEmail(), 0, 0, null, null);
            }
            break; 
            
        case R.id.favorites_sort_added :
            parent.sortPopup.dismiss();
            if (cred==null) {
                Intent intent = new Intent(parent.getActivity(),LoginActivity.class);
                parent.startActivityForResult(intent,1);            
            }
            else {
                AlertDialogHelper.showAlertDialog(parent.context, "CU", parent.community.getTopicId(), 
                        parent.community.getEmail(), 1, 0, null, parent.replyActionListener);
            }
            break;
             
        case R.id.favorites_sort_update :
           parent.sortPopup.dismiss();
           if (cred==null) {
               Intent intent = new Intent(parent.getActivity(),LoginActivity.class);
               parent.startActivityForResult(intent,1);            
           } else {
               AlertDialogHelper.showAlertDialog(parent.context, "CU", parent.community.getTopicId(), 
                       parent.community.getEmail(), 2, 0, null, parent.replyActionListener);
           }
           break;
        }            
    }

}
