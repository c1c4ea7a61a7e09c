/*
 * Handles choices from the report dialog that action 1003 opens for the topic at a fixed position.
 * Without a stored credential it closes the dialog and starts login with request code 203.
 * Otherwise codes 1001, 1002 and 1003 open an AlertDialogHelper alert with mode 0, 1 and 2. Codes
 * 1002 and 1003 are refused for the user's own posts and pass the fragment's action listener so
 * the alert can send events back.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import android.content.Intent;

import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.business.util.AlertDialogHelper;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.common.to.UserCredential;

final class ReportActionHandler extends EventHandler {
    private final int position;
    final CommunityActionHandler handler;

    ReportActionHandler(CommunityActionHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public final void handleEvent(int actionType, Object... agruments) {
        UserCredential userCredential = UserManager
                .getUserCredentials(handler.fragment.context);
        // The credential check comes first, so an event from a logged-out user never touches the
        // adapter.
        if (userCredential == null) {
            handler.fragment.actionDialog.dismiss();
            Intent intent = new Intent(handler.fragment.context,
                    LoginActivity.class);
            handler.fragment.startActivityForResult(intent, 203);
            return;
        }
        CommunityJsonTO likeDetail = (CommunityJsonTO) handler.fragment.adapter.getItems().get(position);
        switch (actionType) {
            // Code 1001 has no own-post check and passes null instead of the action listener.
            case 1001:
                AlertDialogHelper.showAlertDialog(handler.fragment.context, "CU",
                        likeDetail.getTopicId(), likeDetail.getEmail(), 0,
                        position, handler.fragment.actionDialog, null);
                break;
            case 1002:
                // A post whose email equals the logged-in user's, compared case-sensitively, only
                // closes the dialog.
                if (likeDetail.getEmail().equals(userCredential.getEmail())) {
                    handler.fragment.actionDialog.dismiss();
                    return;
                } else {
                    AlertDialogHelper.showAlertDialog(handler.fragment.context,
                            "CU", likeDetail.getTopicId(), likeDetail.getEmail(), 1, position,
                            handler.fragment.actionDialog, handler.fragment.actionListener);
                    break;
                }
            // Any action code other than these three does nothing after the item lookup.
            case 1003:
                if (likeDetail.getEmail().equals(userCredential.getEmail())) {
                    handler.fragment.actionDialog.dismiss();
                    return;
                } else {
                    AlertDialogHelper.showAlertDialog(handler.fragment.context,
                            "CU", likeDetail.getTopicId(), likeDetail.getEmail(), 2, position,
                            handler.fragment.actionDialog, handler.fragment.actionListener);
                    break;
                }
        }
    }
}
