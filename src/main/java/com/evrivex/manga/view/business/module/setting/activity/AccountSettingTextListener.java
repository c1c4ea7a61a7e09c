/*
 * Takes the result of a change-account dialog and writes the new text into a view of the account
 * settings activity, chosen by action code.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import com.evrivex.manga.view.business.common.dialog.ChangeAccountAlertDialog;

final class AccountSettingTextListener implements ChangeAccountAlertDialog.AccountChangedListener {

    final AccountSettingActivity activity;

    AccountSettingTextListener(AccountSettingActivity accountSettingActivity) {
        activity = accountSettingActivity;
    }

    @Override
    public final void onAccountChanged(int actionType, String newText) {
        // Code 1001 updates the username view and 1003 updates the password status view. Any other
        // code leaves both views unchanged.
        switch (actionType) {
            case 1001:
                activity.usernameView.setText(newText);
                break;

            case 1003:
                activity.passwordStatusView.setText(newText);
                break;

            default:
                break;
        }
    }
}
