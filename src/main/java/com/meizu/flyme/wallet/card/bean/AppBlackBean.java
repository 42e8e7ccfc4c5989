/*
 * Describes one blacklisted app by name and package and makes it Parcelable so it can be put into
 * Intents or Bundles. writeToParcel writes appName and then packageName, and the Parcel
 * constructor reads them back in that same order.
 */
package com.meizu.flyme.wallet.card.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppBlackBean implements Parcelable {
    public static final Creator<AppBlackBean> CREATOR = new Creator<AppBlackBean>() {
        @Override
        public AppBlackBean createFromParcel(Parcel source) {
            return new AppBlackBean(source);
        }

        @Override
        public AppBlackBean[] newArray(int size) {
            return new AppBlackBean[size];
        }
    };
    private String appName;
    private String packageName;

    /**
     * The only constructor reads from a Parcel. Parcel values are positional, so swapping these
     * two reads would put the package name into appName.
     */
    protected AppBlackBean(Parcel in) {
        this.appName = in.readString();
        this.packageName = in.readString();
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appName);
        dest.writeString(this.packageName);
    }
}
