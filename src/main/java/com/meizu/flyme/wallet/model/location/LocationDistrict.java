/*
 * Models a district with a name, a code and a sort key that initFirstLetterPinyin derives from the
 * first Chinese2Pinyin token of the name. It is Parcelable so LocationCity can write and read
 * district lists, and compareTo orders districts by the sort key alone, as LocationCity does.
 */
package com.meizu.flyme.wallet.model.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meizu.flyme.wallet.utils.Chinese2Pinyin;

import java.util.ArrayList;

/**
 * 区县对象
 */
public class LocationDistrict implements Parcelable, Comparable<LocationDistrict> {


    public static final Parcelable.Creator<LocationDistrict> CREATOR = new Parcelable.Creator<LocationDistrict>() {
        public LocationDistrict createFromParcel(Parcel parcel) {
            return new LocationDistrict(parcel);
        }

        public LocationDistrict[] newArray(int size) {
            return new LocationDistrict[size];
        }
    };

    public LocationDistrict() {

    }

    /**
     * The read order name, code, first_pinyin must match writeToParcel, since LocationCity reads
     * these records back inside its own parcel stream.
     */
    protected LocationDistrict(Parcel parcel) {
        this.name = parcel.readString();
        this.code = parcel.readString();
        this.first_pinyin = parcel.readString();
    }


    /**
     * 名称
     */
    private String name;
    /**
     * code
     */
    private String code;
    /**
     * 首字母
     */
    private String first_pinyin;


    /**
     * 初始化拼音
     */
    public void initFirstLetterPinyin(){
        // Without any token the old value stays; the key has no setter, so this method and the
        // parcel constructor are its only sources.
        ArrayList<Chinese2Pinyin.Token> tokens = Chinese2Pinyin.getInstance().get(name);
        if (tokens != null && tokens.size() > 0) {
            first_pinyin = tokens.get(0).target;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.first_pinyin);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Empty keys come first and tie; two set keys compare as Strings, so equal keys return 0 even
     * when the names or codes differ.
     */
    @Override
    public int compareTo(LocationDistrict other) {

        if (TextUtils.isEmpty(first_pinyin)){
            return TextUtils.isEmpty(other.first_pinyin) ? 0 : -1;
        }
        if (TextUtils.isEmpty(other.first_pinyin)){
            return 1;
        }
        return this.first_pinyin.compareTo(other.first_pinyin);

    }
}
