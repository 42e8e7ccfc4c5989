/*
 * Holds one city as name, code and a pinyin sort key. It is built from the H5 page's JSON, moves
 * between screens as a Parcelable, and goes back to the page through toJson. initFirstLetterPinyin
 * fills the sort key that compareTo uses, so the key must be filled before the list is sorted.
 */
package com.meizu.flyme.wallet.entry;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meizu.flyme.wallet.utils.Chinese2Pinyin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A city that an H5 page hands to the city picker (a JSON array of {"name","code"}) and gets back,
 * as JSON, once chosen. Cities sort by the pinyin of their name.
 */
public class CityEntry implements Parcelable, Comparable<CityEntry> {

    /**
     * Rebuilds entries through the parcel constructor.
     */
    public static final Parcelable.Creator<CityEntry> CREATOR = new Parcelable.Creator<CityEntry>() {
        public CityEntry createFromParcel(Parcel parcel) {
            return new CityEntry(parcel);
        }

        public CityEntry[] newArray(int size) {
            return new CityEntry[size];
        }
    };

    private String name;
    private String code;
    /**
     * The sort key; it is null until initFirstLetterPinyin finds a token.
     */
    private String first_pinyin;

    public CityEntry() {
    }

    /**
     * The read order must match writeToParcel: name, code, then first_pinyin.
     */
    protected CityEntry(Parcel parcel) {
        name = parcel.readString();
        code = parcel.readString();
        first_pinyin = parcel.readString();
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

    public String getFirst_pinyin() {
        return first_pinyin;
    }

    public void setFirst_pinyin(String first_pinyin) {
        this.first_pinyin = first_pinyin;
    }

    /**
     * Call after the name is set; keeps the previous value when the name gives no token.
     */
    public void initFirstLetterPinyin() {
        ArrayList<Chinese2Pinyin.Token> tokens = Chinese2Pinyin.getInstance().get(name);
        if (tokens != null && tokens.size() > 0) {
            // Only the target of the first token is kept as the key.
            first_pinyin = tokens.get(0).target;
        }
    }

    /**
     * Writes only name and code, the same shape the page sent; first_pinyin stays out.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(first_pinyin);
    }

    @Override
    public int compareTo(CityEntry city) {
        // Empty or null keys sort first, and two of them compare equal. For example, "" against
        // "beijing" gives -1.
        if (TextUtils.isEmpty(first_pinyin)) {
            return TextUtils.isEmpty(city.first_pinyin) ? 0 : -1;
        }
        if (TextUtils.isEmpty(city.first_pinyin)) {
            return 1;
        }
        // A plain String comparison: it is case-sensitive and goes by character code.
        return first_pinyin.compareTo(city.first_pinyin);
    }

    @Override
    public String toString() {
        return "CityEntry{name='" + name + "', code='" + code + "', first_pinyin='" + first_pinyin + "'}";
    }
}
