/*
 * Bill record that is passed as a Parcelable by packing every field into one Bundle under the KEY_
 * constants. The Parcel constructor reads the same keys back, so a field added to one side must be
 * added to the other. equals compares all ten fields but treats null and empty text alike for
 * description and photoPath. clone builds a field-by-field copy that shares the immutable String
 * values.
 */
package com.meizu.flyme.wallet.entry;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

public class BillEntry implements Parcelable,Cloneable{

    /**
     * writeToParcel and the Parcel constructor look fields up by these names, so each key must
     * stay distinct and be used identically on both sides.
     */
    private static final String KEY_BILL_ID = "bill_id";
    private static final String KEY_CATEGORY_ID = "category_id";
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_LABEL = "label";
    private static final String KEY_DATE = "date";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_DESC = "description";
    private static final String KEY_TYPE = "type";
    private static final String KEY_PHOTO ="photo_path";
    private static final String KEY_READ_ONLY = "category_read_only";

    //账单id
    public long billId;
    //类别id
    public long categoryId;
    //类别名字
    public String category;
    //消费名字
    public String label;
    //消费日期
    public String date;
    //消费金额
    public String amount;
    //描述
    public String description;
    //类型
    public int type;
    //附带的图片
    public String photoPath;

    /**
     * Travels under KEY_READ_ONLY and takes part in equals; a Bundle without that key reads back
     * as false.
     */
    public boolean categoryReadonly;

    public BillEntry(){

    }

    /**
     * A key missing from the Bundle comes back as a default: 0 for the ids and type, false for
     * categoryReadonly, and null for the strings.
     */
    public BillEntry(Parcel in) {
        // Because fields are fetched from the Bundle by key rather than by position, the read
        // order here need not match the write order in writeToParcel.
        Bundle bundle = in.readBundle();
        billId = bundle.getLong(KEY_BILL_ID);
        categoryId = bundle.getLong(KEY_CATEGORY_ID);
        category = bundle.getString(KEY_CATEGORY);
        label = bundle.getString(KEY_LABEL);
        date = bundle.getString(KEY_DATE);
        amount = bundle.getString(KEY_AMOUNT);
        description = bundle.getString(KEY_DESC);
        type = bundle.getInt(KEY_TYPE);
        photoPath = bundle.getString(KEY_PHOTO);
        categoryReadonly = bundle.getBoolean(KEY_READ_ONLY);
    }

    public static final Creator<BillEntry> CREATOR = new Creator<BillEntry>() {
        @Override
        public BillEntry createFromParcel(Parcel in) {
            return new BillEntry(in);
        }

        @Override
        public BillEntry[] newArray(int size) {
            return new BillEntry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_BILL_ID, billId);
        bundle.putLong(KEY_CATEGORY_ID, categoryId);
        bundle.putString(KEY_CATEGORY, category);
        bundle.putString(KEY_LABEL, label);
        bundle.putString(KEY_DATE, date);
        bundle.putString(KEY_AMOUNT, amount);
        bundle.putString(KEY_DESC, description);
        bundle.putInt(KEY_TYPE, type);
        bundle.putString(KEY_PHOTO,photoPath);
        bundle.putBoolean(KEY_READ_ONLY,categoryReadonly);
        dest.writeBundle(bundle);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BillEntry)) {
            return false;
        }
        BillEntry o = (BillEntry) obj;
        // The two long ids and the four plain strings must match exactly; for the strings
        // Objects.equals makes two nulls equal but null and "" unequal.
        if (this.billId != o.billId) return false;
        if(this.categoryId != o.categoryId) return false;
        if(!Objects.equals(this.category,o.category)) return false;
        if(!Objects.equals(this.label,o.label)) return false; 
        if(!Objects.equals(this.date,o.date )) return false;
        if(!Objects.equals(this.amount,o.amount )) return false;
        // null and empty text count as equal
        if (!Objects.equals(this.description,o.description)) {
            // Reached only after Objects.equals failed; the bills still match if both sides are
            // empty, so null against "" passes, but "a" against "" returns false.
            if(!TextUtils.isEmpty(this.description)||!TextUtils.isEmpty(o.description))return false;
        }
        // photoPath gets the same null-versus-empty leniency as description.
        if (!Objects.equals(this.photoPath,o.photoPath)){
            if(!TextUtils.isEmpty(this.photoPath)||!TextUtils.isEmpty(o.photoPath))return false;
        }
        if(this.type != o.type)return false;
        if(this.categoryReadonly != o.categoryReadonly)return false;
        return true;
    }

    @Override
    public BillEntry clone() {
        BillEntry tmp = new BillEntry();
        tmp.billId = this.billId;
        tmp.categoryId = this.categoryId;
        tmp.category = this.category;
        tmp.label = this.label;
        tmp.date = this.date;
        tmp.amount = this.amount;
        tmp.description = this.description;
        tmp.type = this.type;
        tmp.photoPath = this.photoPath;
        tmp.categoryReadonly = this.categoryReadonly;
        return tmp;
    }
}
