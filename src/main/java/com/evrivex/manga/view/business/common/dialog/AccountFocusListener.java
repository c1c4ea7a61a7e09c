/*
 * Handles focus changes on the account dialog's text fields, acting only for the new-username
 * field. Gaining focus shows the username prompt and re-arms the field through
 * ChangeAccountAlertDialog.userNewWatch. Losing focus runs verifiedUserNew, but only when the
 * watcher saw a change and the fragment is still attached.
 */
package com.evrivex.manga.view.business.common.dialog;

import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.listener.FieldPromptHelper;

final class AccountFocusListener implements View.OnFocusChangeListener {
    final ChangeAccountAlertDialog dialog;
    AccountFocusListener(ChangeAccountAlertDialog dialog) {
        this.dialog = dialog;

    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The dialog registers this one listener on all four account fields; any id but the
        // new-username field falls to default and does nothing.
        switch (view.getId()) {
            case R.id.et_alert_dialog_account_user_new:
                if (hasFocus) {
                    FieldPromptHelper.showPrompt(
                            dialog.getActivity(), dialog.userNewInput,
                            dialog.usernameError, dialog.promptView);
                    dialog.userNewWatch();
                } else {
                    if (dialog.userNewWatcher.isChanged() && !dialog.isDetached()) {
                        dialog.verifiedUserNew();
                    }
                }
                break;

            default:
                break;
        }
    }
}
