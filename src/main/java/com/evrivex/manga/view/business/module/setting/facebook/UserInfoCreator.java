/*
 * Parcelable creator for UserInfo. It rebuilds an instance through UserInfo's Parcel constructor
 * and allocates typed UserInfo arrays of the requested size.
 */
package com.evrivex.manga.view.business.module.setting.facebook;

import android.os.Parcel;
import android.os.Parcelable;

final class UserInfoCreator implements Parcelable.Creator {
    UserInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new UserInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserInfo[size];
    }
}
