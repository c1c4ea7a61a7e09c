/*
 * Applies the storage location picked from SettingActivity's popup list. The label is updated and
 * the choice is saved as the current storage. It is also added to the set of saved storages before
 * the popup closes.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.config.AppConstants;
import com.evrivex.manga.view.business.util.PrefsUtils;

import java.util.Set;

final class StorageItemClickListener implements AdapterView.OnItemClickListener {
    final SettingActivity activity;
    private final Set storageSet;

    StorageItemClickListener(SettingActivity activity, Set storageSet) {
        this.activity = activity;
        this.storageSet = storageSet;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String storage = (String) activity.storages.get(position);
        activity.setSettingStorageText(storage);
        PrefsUtils.putDefault(activity, AppConstants.currentStorageKey, storage);
        // Adding a storage that is already in the set leaves the set unchanged. The whole set is
        // written back to preferences on every pick.
        storageSet.add(storage);
        PrefsUtils.putStringSet(activity, AppConstants.storageSavedKey, storageSet);
        activity.storagePopup.dismiss();
    }
}
