/*
 * Month summary holding a year, a 1-based month and that month's spending and income totals,
 * passed as a Parcelable. The Parcel constructor reads income before spending, matching the order
 * in writeToParcel. toCalendar turns year and month into a Calendar set to the start of that
 * month.
 */
package com.meizu.flyme.wallet.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class MonthEntry implements Parcelable{
    @Override
    public int describeContents() {
        return 0;
    }

    public int year;
    public int month;
    //总支出
    public double totalSpending;
    //总收入
    public double totalIncome;

    public MonthEntry() {
    }

    protected MonthEntry(Parcel in) {
        this.year = in.readInt();
        this.month = in.readInt();
        this.totalIncome = in.readDouble();
        this.totalSpending =in.readDouble();
    }

    public static final Creator<MonthEntry> CREATOR = new Creator<MonthEntry>() {
        @Override
        public MonthEntry createFromParcel(Parcel in) {
            return new MonthEntry(in);
        }

        @Override
        public MonthEntry[] newArray(int size) {
            return new MonthEntry[size];
        }
    };




    public Calendar toCalendar(){
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR,year);
        // Calendar months count from 0, so month 3 becomes MONTH 2 (March); the earlier clear()
        // leaves the day at 1 and the time at midnight.
        calendar.set(Calendar.MONTH,month-1);
        return calendar;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.year);
        dest.writeInt(this.month);
        dest.writeDouble(this.totalIncome);
        dest.writeDouble(this.totalSpending);
    }
}
