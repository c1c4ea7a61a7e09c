/*
 * One checked-change listener serves all of SettingActivity's toggles, switching on the button id.
 * Each case applies that setting's side effect and then persists the new state through PrefsUtils.
 * Night mode calls the activity's day or night display method, and the notification toggle starts
 * or stops NotificationService. The navigation-bar toggle is only stored, and the danmu toggle
 * stores a Y/N string.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import android.content.Intent;
import android.widget.CompoundButton;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.service.NotificationService;
import com.evrivex.manga.view.business.activity.MainActivity;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.usertools.danmu.manager.DanmuManager;

final class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    SettingCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        switch (compoundButton.getId()) {
            case R.id.settingModeNightCheck:
                if (isCheck) {
                    activity.showNightMode();
                } else {
                    activity.showDayMode();
                }
                // Saved as a Boolean under PreferenceKeys.modeKey, written after the display has
                // switched; true means night mode.
                PrefsUtils.putDefault(activity, PreferenceKeys.modeKey, Boolean.valueOf(isCheck));
                break;
            case R.id.settingNotificationCheck:
                // Stopping happens only if MainActivity reports the service as running. A checked
                // box starts the service every time. An unchecked box with no running service
                // changes only the preference.
                if (!isCheck && MainActivity.isServiceRunning(activity,
                        "com.evrivex.manga.view.business.service.NotificationService")) {
                    activity.stopService(new Intent(activity, NotificationService.class));
                } else if (isCheck) {
                    activity.startService(new Intent(activity, NotificationService.class));
                }
                PrefsUtils.putDefault(activity, PreferenceKeys.notificationKey, Boolean.valueOf(isCheck));
                break;
            case R.id.settingNavigationBarCheck:
                PrefsUtils.putDefault(activity, PreferenceKeys.showNavigationBarKey, Boolean.valueOf(isCheck));
                break;
            case R.id.settingDanmuCheck:
                if (isCheck) {
                    DanmuManager.getInstance();
                    // Unlike the other toggles, this one stores the string "Y" or "N" under
                    // "danmuOptions", with activity.getActivity() as the context.
                    PrefsUtils.putDefault(activity.getActivity(), "danmuOptions", "Y");
                } else {
                    DanmuManager.getInstance();
                    PrefsUtils.putDefault(activity.getActivity(), "danmuOptions", "N");
                }
                break;
            default:
                break;
        }
    }
}
