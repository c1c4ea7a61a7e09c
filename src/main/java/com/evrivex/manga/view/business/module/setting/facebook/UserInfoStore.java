/*
 * Reads a UserInfo stored as a Base64 string of a marshalled Parcel in the private "accessTokens"
 * shared preferences.
 */
package com.evrivex.manga.view.business.module.setting.facebook;

import android.os.Parcel;
import android.util.Base64;

import com.facebook.FacebookSdk;

final class UserInfoStore {
    private final String key;

    public UserInfoStore() {
        // Formats to "userInfo0".
        this.key = String.format("userInfo%d", new Object[]{Integer.valueOf(0)});
    }

    public final UserInfo loadUserInfo() {
        byte[] data = null;
        String jsonString = FacebookSdk.f().getSharedPreferences("accessTokens", 0).getString(this.key, null);
        if (jsonString != null) {
            data = Base64.decode(jsonString, 0);
        }
        // Returns null when nothing is stored under the key.
        if (data == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data, 0, data.length);
        // Rewinds to the start after unmarshall so readValue reads from the beginning of the data;
        // the parcel is recycled once the value has been read.
        parcel.setDataPosition(0);
        UserInfo userInfo = (UserInfo) parcel.readValue(UserInfo.class.getClassLoader());
        parcel.recycle();
        return userInfo;
    }
}
