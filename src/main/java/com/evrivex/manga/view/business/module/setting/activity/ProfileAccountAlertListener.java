/*
 * Takes text edited in the change-account dialog, turns it into a SpannableString through
 * EmojiManager and writes it into ProfileDetailActivity's bio or location view, chosen by the
 * account type code.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import android.text.SpannableString;

import com.evrivex.manga.view.business.common.dialog.ChangeAccountAlertDialog;
import com.evrivex.manga.view.business.module.community.util.EmojiManager;

final class ProfileAccountAlertListener implements ChangeAccountAlertDialog.AccountChangedListener {
    final ProfileDetailActivity activity;

    ProfileAccountAlertListener(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAccountChanged(int accountType, String text) {
        SpannableString spannableString = EmojiManager.getInstance().parseEmojiText(activity.getActivity(), text);
        // Type 1005 targets the bio view and 1006 the location view; for any other code the text
        // is parsed and then discarded.
        switch (accountType) {
            case 1005:
                activity.bioView.setText(spannableString);
                break;
            case 1006:
                activity.locationView.setText(spannableString);
                break;
            default:
                break;
        }
    }
}
