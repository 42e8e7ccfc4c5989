/*
 * Bill category record that can be copied, sorted by amount and passed as a Parcelable.
 * writeToParcel and the Parcel constructor read and write by position, so they must list the same
 * fields in the same order; both put visible before readOnly, unlike the field declarations.
 * getCategoryName shows a string resource for read-only categories and the user's label otherwise.
 */
package com.meizu.flyme.wallet.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.flyme.wallet.utils.SysUtils;

public class CategoryEntry implements Cloneable,Comparable<CategoryEntry>,Parcelable{
    //分类自身id
    public String id;
    //分类名称
    public String category;
    //用户设置的分类标签
    public String label;

    public int type;
    //图标地址
    public String icon;
    //是否不可编辑
    public boolean readOnly;
    //订单所有金额
    public double amount;
    public boolean visible;
    public int position;
    //label颜色
    public int color;

    /**
     * True only for the two category keys "daily_necessities" and "income"; the check looks at
     * category, never at label.
     */
    public boolean isDefaultCategory(){
        return "daily_necessities".equals(category)||"income".equals(category);
    }

    public String getCategoryName(){
        // For a read-only entry, category is resolved as a resource name through
        // SysUtils.getStringResByName; an editable entry shows label as the user typed it.
        return readOnly?SysUtils.getStringResByName(this.category):this.label;
    }


    @Override
    public CategoryEntry clone() {
        CategoryEntry entry = new CategoryEntry();
        entry.id = id;
        entry.category = category;
        entry.label = label;
        entry.type = type;
        entry.icon = icon;
        entry.readOnly = readOnly;
        entry.amount = amount;
        entry.visible = visible;
        entry.position = position;
        entry.color = color;
        return entry;
    }


    // descending by amount
    @Override
    public int compareTo(CategoryEntry another) {
        // Amounts 5.0 and 12.0 sort as 12.0 then 5.0; equal amounts return 0, so a stable sort
        // keeps their earlier order.
        if (another.amount>amount){
            return 1;
        }else if(another.amount<amount){
            return -1;
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.category);
        dest.writeString(this.label);
        dest.writeInt(this.type);
        dest.writeString(this.icon);
        // Each boolean is written as one byte, 1 for true; the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.readOnly ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.amount);
        dest.writeInt(this.position);
        dest.writeInt(this.color);
    }

    public CategoryEntry() {
    }

    /**
     * Reads mirror writeToParcel step for step; one field out of order would shift every value
     * read after it.
     */
    protected CategoryEntry(Parcel in) {
        this.id = in.readString();
        this.category = in.readString();
        this.label = in.readString();
        this.type = in.readInt();
        this.icon = in.readString();
        this.visible = in.readByte() != 0;
        this.readOnly = in.readByte() != 0;
        this.amount = in.readDouble();
        this.position = in.readInt();
        this.color =in.readInt();
    }

    public static final Creator<CategoryEntry> CREATOR = new Creator<CategoryEntry>() {
        @Override
        public CategoryEntry createFromParcel(Parcel source) {
            return new CategoryEntry(source);
        }

        @Override
        public CategoryEntry[] newArray(int size) {
            return new CategoryEntry[size];
        }
    };
}
