/*
 * Carries one page's fields between components as a Parcelable. The parcel constructor reads the
 * fields in the order that writeToParcel writes them. getTitleJsonStr packs the title and page
 * name as JSON text.
 */
package com.meizu.hybrid.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a multi-page screen: its url, tab title, page name (for usage statistics) and
 * whether it is the tab shown first.
 */
public class PageData implements Parcelable {
    public String mUrl;
    public String mTitle;
    public String mPageName;
    public boolean mDefault;

    public PageData(String url, String title, boolean isDefault) {
        // This constructor leaves the page name null.
        this(url, title, null, isDefault);
    }

    public PageData(String url, String title, String pageName, boolean isDefault) {
        mUrl = url;
        mTitle = title;
        mPageName = pageName;
        mDefault = isDefault;
    }

    /**
     * The reads must keep the order and count of writeToParcel, or the fields are filled from the
     * wrong values.
     */
    protected PageData(Parcel in) {
        mUrl = in.readString();
        mTitle = in.readString();
        mPageName = in.readString();
        // The boolean travels as an int, 1 or 0.
        mDefault = in.readInt() != 0;
    }

    /** The page's display parameter: {"title": …, "page_name": …}. */
    public String getTitleJsonStr() {
        JSONObject object = new JSONObject();
        try {
            object.put("title", mTitle);
            // The key is left out when the page name is null, so such a page gives {"title": …}
            // only.
            if (mPageName != null) {
                object.put("page_name", mPageName);
            }
        } catch (JSONException e) {
            // If building the JSON fails, the result is an empty string rather than a thrown
            // exception.
            return "";
        }
        return object.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        dest.writeString(mTitle);
        dest.writeString(mPageName);
        dest.writeInt(mDefault ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PageData> CREATOR = new Creator<PageData>() {
        @Override
        public PageData createFromParcel(Parcel in) {
            return new PageData(in);
        }

        @Override
        public PageData[] newArray(int size) {
            return new PageData[size];
        }
    };
}
