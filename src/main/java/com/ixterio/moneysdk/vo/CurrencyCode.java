/*
 * Holds three strings and can be passed between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must keep the same order: code, name, icon.
 */
package com.ixterio.moneysdk.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A currency of the currency list: its code (CNY, USD...), its name and the name of its icon.
 */
public class CurrencyCode implements Parcelable {

    private String code;
    private String name;
    private String icon;

    public CurrencyCode() {
    }

    protected CurrencyCode(Parcel in) {
        code = in.readString();
        name = in.readString();
        icon = in.readString();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(icon);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    /**
     * Android rebuilds instances through a public static field named CREATOR, so the name must
     * stay.
     */
    public static final Creator<CurrencyCode> CREATOR = new Creator<CurrencyCode>() {
        @Override
        public CurrencyCode createFromParcel(Parcel in) {
            return new CurrencyCode(in);
        }

        @Override
        public CurrencyCode[] newArray(int size) {
            return new CurrencyCode[size];
        }
    };
}
