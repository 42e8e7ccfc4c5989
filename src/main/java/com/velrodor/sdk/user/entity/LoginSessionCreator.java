/*
 * Rebuilds LoginSession objects from a parcel and makes arrays of them, as the Parcelable
 * machinery needs.
 */
package com.velrodor.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class LoginSessionCreator implements Parcelable.Creator<LoginSession> {

    @Override
    public LoginSession createFromParcel(Parcel in) {
        return new LoginSession(in);
    }

    @Override
    public LoginSession[] newArray(int size) {
        return new LoginSession[size];
    }
}
