/*
 * Carries the user's profile fields, all strings that start empty, and passes them through a
 * Parcel as one string array.
 */
package com.velrodor.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** The user's profile as the user server keeps it. */
public final class UserInfo2 implements Parcelable {

    /**
     * Every field defaults to "", so a profile built with either public constructor has no null
     * fields.
     */
    public String userId = "";
    public String userName = "";
    public String name = "";
    public String sex = "";
    public String phone = "";
    public String mobile = "";
    public String email = "";
    public String birthday = "";
    public String stockAge = "";
    public String investType = "";
    public String province = "";
    public String city = "";
    public String remarks = "";
    public String createDate = "";
    public String headPic = "";

    public UserInfo2() {
    }

    public UserInfo2(String userName) {
        this.userName = userName;
    }

    /**
     * Reads the array written by writeToParcel. Each index must match the element written at that
     * position, so a new field has to go at the same place in both methods.
     */
    UserInfo2(Parcel in) {
        String[] v = in.createStringArray();
        userId = v[0];
        userName = v[1];
        name = v[2];
        sex = v[3];
        phone = v[4];
        mobile = v[5];
        email = v[6];
        birthday = v[7];
        stockAge = v[8];
        investType = v[9];
        province = v[10];
        city = v[11];
        remarks = v[12];
        createDate = v[13];
        headPic = v[14];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fifteen values in a fixed order, which the parcel constructor reads back by
        // index.
        dest.writeStringArray(new String[] {userId, userName, name, sex, phone, mobile, email, birthday, stockAge,
                investType, province, city, remarks, createDate, headPic});
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    public static final Parcelable.Creator<UserInfo2> CREATOR = new UserInfoParcelCreator();
}
