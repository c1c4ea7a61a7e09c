package com.evrivex.manga.view.business.module.setting.facebook;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Facebook user stored under "userInfo0" in the "accessTokens" preferences, read back by
 * UserInfoStore. It carries no fields of its own.
 */
public final class UserInfo implements Parcelable {
    public static final Parcelable.Creator CREATOR = new UserInfoCreator();

    /**
     * Reads nothing, matching writeToParcel, which writes nothing. A field added to one has to go
     * into the other in the same order.
     */
    UserInfo(Parcel parcel) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
    }
}
