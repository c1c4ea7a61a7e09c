/*
 * Routes clicks on SettingActivity's rows to the matching screen. Each setting's row and its
 * companion views, plus the avatar for the account row, share one case, so a tap on any of them
 * does the same thing. The storage row opens no screen; it toggles the storage popup in place.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.usedtion.R;

final class SettingClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingAccount:
            case R.id.settingAccountShow:
            case R.id.settingAccountAvatar:
                // Logged-in users open AccountSettingActivity with request code 204, and others
                // open LoginActivity with 203; the distinct codes let a result handler tell the
                // two returns apart.
                if (activity.loggedIn) {
                    Intent intent = new Intent(activity, AccountSettingActivity.class);
                    activity.startActivityForResult(intent, 204);
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 203);
                }
                break;
            case R.id.settingMangaSource:
            case R.id.settingMangaSourceShow:
                Intent intent2 = new Intent(activity, MangaSourceActivity.class);
                activity.startActivity(intent2);
                break;
            case R.id.settingLanguage:
            case R.id.settingLanguageShow:
                Intent intent3 = new Intent(activity, LanguageActivity.class);
                activity.startActivity(intent3);
                break;
            case R.id.settingStorage:
            case R.id.settingStorageShow:
                // A tap while the popup is open closes it. Otherwise the popup drops below
                // storageDivider, shifted 0 px sideways and 2 px down.
                if (activity.storagePopup.isShowing()) {
                    activity.storagePopup.dismiss();
                    break;
                } else {
                    activity.storagePopup.showAsDropDown(activity.storageDivider, 0, 2);
                    break;
                }
            default:
                break;
        }
    }
}
