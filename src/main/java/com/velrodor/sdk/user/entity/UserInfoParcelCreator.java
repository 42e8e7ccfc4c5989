/*
 * Rebuilds UserInfo2 objects for Android's Parcelable machinery. The raw-typed createFromParcel
 * and newArray hand off to typed helpers that call UserInfo2's Parcel constructor or allocate a
 * typed array.
 */
package com.velrodor.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * UserInfo2 的 Parcel 创建器
 *
 */
final class UserInfoParcelCreator implements Parcelable.Creator {

    public UserInfoParcelCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel obj) {
        return readFromParcel(obj);
    }

    public UserInfo2 readFromParcel(Parcel obj) {
        return new UserInfo2(obj);
    }

    @Override
    public final Object[] newArray(int size) {
        return createArray(size);
    }

    public UserInfo2[] createArray(int size) {
        return new UserInfo2[size];
    }
}
