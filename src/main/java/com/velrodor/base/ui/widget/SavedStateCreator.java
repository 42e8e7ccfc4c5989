package com.velrodor.base.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

/** Restores the selected tab of a {@link UPTabLayout}. */
final class SavedStateCreator implements Parcelable.Creator<UPTabLayout.TabSavedState> {

    @Override
    public UPTabLayout.TabSavedState createFromParcel(Parcel in) {
        return UPTabLayout.TabSavedState.from(in);
    }

    @Override
    public UPTabLayout.TabSavedState[] newArray(int size) {
        return new UPTabLayout.TabSavedState[size];
    }
}
