/*
 * Models a city record that carries its parent province's name and code, its own name and code, a
 * list of LocationDistrict children and a sort key. The sort key is filled only by
 * initFirstLetterPinyin, which takes the first token that Chinese2Pinyin returns for the name.
 * compareTo orders cities by that key alone. The object travels as a Parcelable and nests its
 * districts through LocationDistrict's own CREATOR, so the write and read orders of both classes
 * must stay in step.
 */
package com.meizu.flyme.wallet.model.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meizu.flyme.wallet.utils.Chinese2Pinyin;

import java.util.ArrayList;
import java.util.List;

/**
 * 市
 */
public class LocationCity implements Parcelable , Comparable<LocationCity>{



    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates, and
     * every slot starts null.
     */
    public static final Parcelable.Creator<LocationCity> CREATOR = new Parcelable.Creator<LocationCity>() {
        public LocationCity createFromParcel(Parcel parcel) {
            return new LocationCity(parcel);
        }

        public LocationCity[] newArray(int size) {
            return new LocationCity[size];
        }
    };
    private String province_name;
    private String province_code;

    public LocationCity(){

    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping any two here shifts
     * every later value into the wrong field.
     */
    protected LocationCity(Parcel parcel) {
        this.province_name = parcel.readString();
        this.province_code = parcel.readString();
        this.name = parcel.readString();
        this.code = parcel.readString();
        this.districts = parcel.createTypedArrayList(LocationDistrict.CREATOR);
        this.first_pinyin = parcel.readString();
    }

    private String name;
    private String code;
    private List<LocationDistrict> districts;
    private String first_pinyin;


    /**
     * 初始化拼音
     */
    public void initFirstLetterPinyin(){
        // If the lookup yields null or no tokens, first_pinyin keeps whatever it held before, so a
        // fresh city stays null and sorts first.
        ArrayList<Chinese2Pinyin.Token> tokens = Chinese2Pinyin.getInstance().get(name);
        if (tokens != null && tokens.size() > 0) {
            first_pinyin = tokens.get(0).target;
        }
    }


    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getProvince_code() {
        return province_code;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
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

    public List<LocationDistrict> getDistricts() {
        return districts;
    }

    public void setDistricts(List<LocationDistrict> districts) {
        this.districts = districts;
    }

    public String getFirst_pinyin() {
        return first_pinyin;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.province_name);
        dest.writeString(this.province_code);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeTypedList(this.districts);
        dest.writeString(this.first_pinyin);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Empty or null keys sort before set ones and tie with each other; otherwise plain String
     * order applies, so keys "B" and "S" give a negative result. Call initFirstLetterPinyin before
     * sorting, or every city compares as 0.
     */
    @Override
    public int compareTo(LocationCity city) {
        if (TextUtils.isEmpty(first_pinyin)){
            return TextUtils.isEmpty(city.first_pinyin) ? 0 : -1;
        }
        if (TextUtils.isEmpty(city.first_pinyin)){
            return 1;
        }
        return this.first_pinyin.compareTo(city.first_pinyin);
    }

}
