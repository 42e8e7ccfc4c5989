/*
 * A wheel-based date and optional time picker built on a FrameLayout that holds five WheelView
 * columns for year, month, day, hour and minute. The chosen date lives in int fields, and each
 * wheel's change listener writes its field and reports all fields to an OnDateChangedListener.
 * Callers push a date in through setDate, which syncs the wheels through refreshWheels. When the
 * year or month changes, the day is clamped to the new month's length and the day wheel's adapter
 * is rebuilt from a fresh list of day and weekday items. A SavedState parcel carries the seven
 * date fields across instance-state saves.
 */
package com.ixterio.moneysdk.ui.addtrans.widget.wheel;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.ui.addtrans.model.DayItemVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class NewWheelDatePicker extends FrameLayout {
    private Context context;
    private WheelView dayWheel;
    private WheelView monthWheel;
    private WheelView yearWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    /**
     * Full calendar year; the year wheel index is this minus 1970.
     */
    private int year;
    /**
     * Zero-based month as java.util.Calendar expects it, used directly as the month wheel index.
     */
    private int month;
    /**
     * One-based day of month; the day wheel index is this minus 1.
     */
    private int day;
    private int hour;
    private int minute;
    /**
     * Second and millisecond have no wheel; they are only stored, passed to the listener and
     * saved.
     */
    private int second;
    private int millisecond;
    private OnDateChangedListener onDateChangedListener;
    /**
     * Day of month of the current date, read once when the views are built.
     */
    private int today;
    /**
     * Read in initViews and in DayAdapter.getView, so it decides both column layout and how day
     * rows are laid out.
     */
    private boolean showTime;
    /**
     * Text sizes in sp applied to day rows, set once in initViews.
     */
    private int dayTextSize;
    private int weekTextSize;
    private int blankTextSize;

    /**
     * Delegates with style 0; showTime stays false here, so hour and minute start hidden.
     */
    public NewWheelDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewWheelDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews(context);
    }

    /**
     * showTime must be assigned before initViews runs, because initViews reads it to choose which
     * wheels to show and their weights.
     */
    public NewWheelDatePicker(Context context, boolean showTime) {
        super(context);
        this.showTime = showTime;
        this.initViews(context);
    }

    /**
     * Rebuilds the day list first so the day wheel matches the current year and month, then moves
     * every other wheel to the index derived from its field; for example, year 2021 selects index
     * 51.
     */
    private void refreshWheels() {
        this.updateDayAdapter();
        this.yearWheel.setCurrentItem(this.year - 1970);
        this.monthWheel.setCurrentItem(this.month);
        this.hourWheel.setCurrentItem(this.hour);
        this.minuteWheel.setCurrentItem(this.minute);
    }

    /**
     * Inflates the layout into this view, applies weights, makes every wheel cyclic, sets fixed
     * adapters for month, year, hour and minute, and installs one change listener per wheel that
     * writes back into the date fields.
     */
    private void initViews(Context context) {
        this.context = context;
        this.dayTextSize = 18;
        this.weekTextSize = 13;
        this.blankTextSize = 18;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.add_trans_wheelview_new_date_picker, this, true);
        this.dayWheel = (WheelView)this.findViewById(R.id.day_wv);
        this.monthWheel = (WheelView)this.findViewById(R.id.month_wv);
        this.yearWheel = (WheelView)this.findViewById(R.id.year_wv);
        this.hourWheel = (WheelView)this.findViewById(R.id.hour_of_day_wv);
        this.minuteWheel = (WheelView)this.findViewById(R.id.minute_wv);
        // Widths are 0 with a layout weight, and -1 makes each column match the parent height.
        // Date only uses weights 9:7:12; with time, 13:10:10:7:7 leaves room for hour and minute.
        if(!this.showTime) {
            this.hourWheel.setVisibility(View.GONE);
            this.minuteWheel.setVisibility(View.GONE);
            this.yearWheel.setLayoutParams(new LinearLayout.LayoutParams(0,-1, 9));
            this.monthWheel.setLayoutParams(new LinearLayout.LayoutParams(0,-1, 7));
            this.dayWheel.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 12));
        } else {
            this.yearWheel.setLayoutParams(new LinearLayout.LayoutParams(0,-1, 13));
            this.monthWheel.setLayoutParams(new LinearLayout.LayoutParams(0,-1, 10));
            this.dayWheel.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 10));
            this.hourWheel.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 7));
            this.minuteWheel.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 7));
        }
        this.dayWheel.setCyclic(true);
        this.monthWheel.setCyclic(true);
        this.yearWheel.setCyclic(true);
        this.hourWheel.setCyclic(true);
        this.minuteWheel.setCyclic(true);
        this.yearWheel.setContentLeftAndRightPadding(2);
        this.monthWheel.setContentLeftAndRightPadding(2);
        this.dayWheel.setContentLeftAndRightPadding(2);
        this.hourWheel.setContentLeftAndRightPadding(2);
        this.minuteWheel.setContentLeftAndRightPadding(2);
        today =  Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Index 0 maps to day 1, so index 14 gives day 15. Day, hour and minute changes only
        // notify and never rebuild other wheels.
        this.dayWheel.addOnWheelChangedListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                day = newValue + 1;
                if (NewWheelDatePicker.this.onDateChangedListener != null) {
                    onDateChangedListener.onDateChanged(NewWheelDatePicker.this, year, month, day, hour, minute, second, millisecond);
                }
            }
        });
        WheelStringAdapter monthAdapter = new WheelStringAdapter(this.context, R.layout.add_trans_wheelview_simple_item_gravity_center);
        monthAdapter.setItems(Arrays.asList(WheelDateStrings.MONTHS));
        this.monthWheel.setViewAdapter(monthAdapter);
        // A month change can shorten the month, so the day is clamped before the listener sees it,
        // and refreshWheels then rebuilds the day list for the new month.
        this.monthWheel.addOnWheelChangedListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                month = newValue;
                clampDayOfMonth();
                if (NewWheelDatePicker.this.onDateChangedListener != null) {
                    onDateChangedListener.onDateChanged(NewWheelDatePicker.this, year, month, day,
                            hour, minute, second, millisecond);
                }
                refreshWheels();
            }
        });
        WheelStringAdapter yearAdapter = new WheelStringAdapter(this.context, R.layout.add_trans_wheelview_simple_item_gravity_center);
        yearAdapter.setItems(Arrays.asList(WheelDateStrings.YEARS));
        this.yearWheel.setViewAdapter(yearAdapter);
        this.yearWheel.addOnWheelChangedListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Index 0 is 1970; changing the year also re-clamps the day, which covers February
                // 29 in a year that is not a leap year.
                year = newValue + 1970;
                clampDayOfMonth();
                if (NewWheelDatePicker.this.onDateChangedListener != null) {
                    onDateChangedListener.onDateChanged(NewWheelDatePicker.this, year, month, day,
                            hour, minute, second, millisecond);
                }
                refreshWheels();
            }
        });
        WheelStringAdapter hourAdapter = new WheelStringAdapter(this.context, R.layout.add_trans_wheelview_simple_item_gravity_center);
        hourAdapter.setItems(Arrays.asList(WheelDateStrings.HOURS));
        this.hourWheel.setViewAdapter(hourAdapter);
        this.hourWheel.addOnWheelChangedListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The hour index equals the hour of day, with no offset.
                hour = newValue ;
                if (NewWheelDatePicker.this.onDateChangedListener != null) {
                    onDateChangedListener.onDateChanged(NewWheelDatePicker.this, year, month, day,
                            hour, minute, second, millisecond);
                }
            }
        });
        WheelStringAdapter minuteAdapter = new WheelStringAdapter(this.context, R.layout.add_trans_wheelview_simple_item_gravity_center);
        minuteAdapter.setItems(Arrays.asList(WheelDateStrings.MINUTES));
        this.minuteWheel.setViewAdapter(minuteAdapter);
        this.minuteWheel.addOnWheelChangedListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The minute index equals the minute, with no offset.
                minute = newValue;
                if (NewWheelDatePicker.this.onDateChangedListener != null) {
                    onDateChangedListener.onDateChanged(NewWheelDatePicker.this, year, month, day,
                            hour, minute, second, millisecond);
                }
            }
        });
    }

    /**
     * Builds a new DayAdapter on every call rather than updating items, then selects day - 1. The
     * month and year listeners clamp before calling refreshWheels, so day fits the list at that
     * point.
     */
    private void updateDayAdapter() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        DayAdapter calendarAdapter = new DayAdapter(this.context, R.layout.add_trans_wheelview_item_day, today - 1);
        calendarAdapter.setItems(this.getDayList());
        this.dayWheel.setViewAdapter(calendarAdapter);
        this.dayWheel.setCurrentItem(day - 1);
    }

    /**
     * Lowers day to the last day of the selected month when it is out of range; a day already in
     * range is left as is.
     */
    private void clampDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 before the year and month are set, so that a current date such as
        // the 31st cannot make the lenient Calendar roll into the next month and return the wrong
        // maximum.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        // Example: with day 31 and month 1 (February) of 2021, dayCount is 28 and day becomes 28;
        // in 2020 it would be 29.
        int dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if(this.day > dayCount) {
            this.day = dayCount;
        }

    }


    /**
     * 获取某月的天,周
     */
    private List<DayItemVo> getDayList() {
        // Returns one item per day of the selected month, from 1 to its actual maximum; each item
        // pairs the day number with its weekday label.
        List<DayItemVo> list = new ArrayList<DayItemVo>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, this.month, day);
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        DayItemVo dayItemVo;
        for (int i = 1;i<=count;i++){
            dayItemVo = new DayItemVo();
            dayItemVo.setDay(i);
            Calendar item = Calendar.getInstance();
            item.set(year, this.month, i);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an index
            // from 0 to 6 into WEEK_DAYS.
            int week = item.get(Calendar.DAY_OF_WEEK);
            dayItemVo.setWeek(WheelDateStrings.WEEK_DAYS[week-1]);
            list.add(dayItemVo);
        }
        return list;
    }

    /**
     * Stores all fields and the listener, then syncs the wheels. Only the wheel listeners and
     * refreshWheels move values between fields and wheels; this method does not clamp the day
     * itself.
     */
    public void setDate(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute,
                        int second, int millisecond, OnDateChangedListener onDateChangedListener) {
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
        this.hour = hourOfDay;
        this.minute = minute;
        this.second = second;
        this.millisecond = millisecond;
        this.onDateChangedListener = onDateChangedListener;
        this.refreshWheels();
    }

    /**
     * Toggles the hour and minute columns and reapplies the same weights used in initViews.
     * refreshWheels then rebuilds the day adapter, so rows pick up the new showTime layout.
     */
    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
        if(!this.showTime) {
            this.hourWheel.setVisibility(View.GONE);
            this.minuteWheel.setVisibility(View.GONE);
            this.yearWheel.setLayoutParams(new LinearLayout.LayoutParams(0,-1, 9));
            this.monthWheel.setLayoutParams(new LinearLayout.LayoutParams(0,-1, 7));
            this.dayWheel.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 12));
        } else {
            this.hourWheel.setVisibility(View.VISIBLE);
            this.minuteWheel.setVisibility(View.VISIBLE);
            this.yearWheel.setLayoutParams(new LinearLayout.LayoutParams(0,-1, 13));
            this.monthWheel.setLayoutParams(new LinearLayout.LayoutParams(0,-1, 10));
            this.dayWheel.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 10));
            this.hourWheel.setLayoutParams(new LinearLayout.LayoutParams(0,-1, 7));
            this.minuteWheel.setLayoutParams(new LinearLayout.LayoutParams(0,-1, 7));
        }
        this.refreshWheels();
    }

    public NewWheelDatePicker.OnDateChangedListener getOnDateChangedListener() {
        return onDateChangedListener;
    }

    /**
     * The cast expects the Parcelable produced by onSaveInstanceState below. Only the fields are
     * restored here; the wheels are not moved.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        NewWheelDatePicker.SavedState ss = (NewWheelDatePicker.SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.year = ss.getYear();
        this.month = ss.getMonth();
        this.day = ss.getDay();
        this.hour = ss.getHour();
        this.minute = ss.getMinute();
        this.second = ss.getSecond();
        this.millisecond = ss.getMillisecond();
    }

    /**
     * Wraps the superclass state together with all seven date fields.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new NewWheelDatePicker.SavedState(superState,this.year,
                this.month, this.day, this.hour, this.minute, this.second, this.millisecond);
    }

    public void setOnDateChangedListener(NewWheelDatePicker.OnDateChangedListener onDateChangedListener) {
        this.onDateChangedListener = onDateChangedListener;
    }

    /**
     * Receives every date field on each wheel change; monthOfYear is zero-based like the month
     * field.
     */
    public static interface OnDateChangedListener {
        void onDateChanged(NewWheelDatePicker datePicker, int year, int monthOfYear,
                           int dayOfMonth, int hourOfDay, int minute, int second, int millisecond);
    }

    /**
     * Shows a list of strings in a wheel, with one TextView with id name per row.
     */
    private class WheelStringAdapter extends ListWheelAdapter<String> {
        protected LayoutInflater inflater;
        protected int itemResId;

        public WheelStringAdapter(Context context, int itemResource) {
            super(context, itemResource);
            this.itemResId = itemResource;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getItemCount() {
            return getItems().size();
        }

        /**
         * Reuses convertView and its cached holder when one is supplied; otherwise it inflates the
         * row without a parent and stores the holder as the row's tag. The text is set on every
         * call, because a reused row still shows the previous string.
         */
        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            String item = getItem(index);
            TextViewHolder holder ;
            View rowView = convertView;
            if(convertView == null) {
                holder = new TextViewHolder();
                rowView = inflater.inflate(this.itemResId, null, false);
                holder.nameText = (TextView) rowView.findViewById(R.id.name);
                rowView.setTag(holder);
            } else {
                holder = (TextViewHolder) rowView.getTag();
            }
            holder.nameText.setText(item);
            return rowView;
        }

        @Override
        public String getItemText(int index) {
            return getItem(index);
        }

        /**
         * The position itself serves as the id, since plain strings carry no key.
         */
        @Override
        public long getItemId(int index) {
            return index;
        }

        class TextViewHolder{
            TextView nameText;
        }
    }

    /**
     * Renders day rows with a day number and weekday text, stacked vertically when time is shown
     * and side by side otherwise.
     */
    private class DayAdapter extends ListWheelAdapter<DayItemVo> {
        private LayoutInflater inflater;
        private int textResId;
        /**
         * Stored from the constructor argument today - 1; getView does not read it.
         */
        int todayIndex;

        public DayAdapter(Context context, int itemResource, int todayIndex) {
            super(context, itemResource);
            this.textResId = itemResource;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.todayIndex = todayIndex;
        }

        @Override
        public int getItemCount() {
            return getItems().size();
        }

        /**
         * Inflates and caches the holder only for new rows. All size, orientation and visibility
         * settings are applied on every call, because a recycled row may have been set up under
         * the other showTime mode.
         */
        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            DayItemVo dayItemVo = getItem(index);
            DayViewHolder holder ;
            View rowView = convertView;
            if(convertView == null) {
                holder = new DayViewHolder();
                rowView = inflater.inflate(this.textResId, null, false);
                holder.container = (LinearLayout) rowView.findViewById(R.id.wheelview_item_day_ll);
                holder.blankText = (TextView) rowView.findViewById(R.id.day_blank_tv);
                holder.dayText = (TextView) rowView.findViewById(R.id.day_tv);
                holder.weekText = (TextView) rowView.findViewById(R.id.week_tv);
                holder.dayText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                holder.weekText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                rowView.setTag(holder);
            } else {
                holder = (DayViewHolder) rowView.getTag();
            }
            // The 日 suffix is appended to the day number; getItemText builds the same text.
            String dayStr = dayItemVo.getDay() + "日";
            holder.dayText.setText(dayStr);
            holder.weekText.setText(dayItemVo.getWeek());

            holder.dayText.setTextColor(ContextCompat.getColor(context, R.color.money_sdk_add_trans8));
            // When time is shown, the narrower day column stacks the day (18sp) above the week
            // (13sp) with no left margin.
            if(showTime) {
                float size = NewWheelDatePicker.this.dayTextSize;
                holder.dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                holder.weekText.setTextSize(TypedValue.COMPLEX_UNIT_SP, NewWheelDatePicker.this.weekTextSize);
                holder.container.setOrientation(LinearLayout.VERTICAL);
                holder.container.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                LinearLayout.LayoutParams lpWeek = new LinearLayout.LayoutParams(-2, -2);
                lpWeek.leftMargin = 0;
                holder.weekText.setLayoutParams(lpWeek);
            } else {
                // The blank spacer appears only for one-digit days; day 5 shows it and day 12
                // hides it, which keeps the day text aligned in the horizontal layout.
                holder.blankText.setVisibility(dayItemVo.getDay() < 10 ? View.VISIBLE : View.GONE);
                float size = NewWheelDatePicker.this.blankTextSize;
                holder.dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                holder.weekText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                holder.container.setOrientation(LinearLayout.HORIZONTAL);
                holder.container.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
            }
            return rowView;
        }

        /**
         * Gives the day, the suffix and the weekday as one string, for example the day 3 followed
         * by its weekday label.
         */
        @Override
        public String getItemText(int index) {
            DayItemVo dayItemVo = getItem(index);
            return dayItemVo.getDay() + "日" + dayItemVo.getWeek();
        }

        /**
         * The id is the day number, which is always the position plus 1 for lists built by
         * getDayList.
         */
        @Override
        public long getItemId(int index) {
            return getItem(index).getDay();
        }

        class DayViewHolder{
            TextView blankText;
            TextView dayText;
            TextView weekText;
            LinearLayout container;

        }
    }

    /**
     * Parcels the seven date fields after the superclass state. Reading and writing must keep the
     * same field order.
     */
    private static class SavedState extends BaseSavedState {
        private final int year;
        private final int month;
        private final int day;
        private final int hour ;
        private final int minute;
        private final int second;
        private final int millisecond;
        /**
         * createFromParcel and newArray simply delegate to newFromParcel and newArrayOf.
         */
        public static final Creator<NewWheelDatePicker.SavedState> CREATOR = new Creator() {
            public NewWheelDatePicker.SavedState newFromParcel(Parcel parcel) {
                return new NewWheelDatePicker.SavedState(parcel);
            }

            public NewWheelDatePicker.SavedState[] newArrayOf(int size) {
                return new NewWheelDatePicker.SavedState[size];
            }

            public NewWheelDatePicker.SavedState createFromParcel(Parcel source) {
                return this.newFromParcel(source);
            }

            public NewWheelDatePicker.SavedState[] newArray(int size) {
                return this.newArrayOf(size);
            }
        };

        /**
         * Reads the fields in exactly the order writeToParcel writes them; changing one order
         * without the other would shift every value.
         */
        private SavedState(Parcel source) {
            super(source);
            this.year = source.readInt();
            this.month = source.readInt();
            this.day = source.readInt();
            this.hour = source.readInt();
            this.minute = source.readInt();
            this.second = source.readInt();
            this.millisecond = source.readInt();
        }

        private SavedState(Parcelable superState, int year, int month, int day,
                           int hour, int minute, int second, int millisecond) {
            super(superState);
            this.year = year;
            this.month = month;
            this.day = day;
            this.hour = hour;
            this.minute = minute;
            this.second = second;
            this.millisecond = millisecond;
        }

        public int getYear() {
            return this.year;
        }

        public int getMonth() {
            return this.month;
        }

        public int getDay() {
            return this.day;
        }

        public int getHour() {
            return this.hour;
        }

        public int getMinute() {
            return this.minute;
        }

        public int getSecond() {
            return this.second;
        }

        public int getMillisecond() {
            return this.millisecond;
        }

        /**
         * The superclass state is written first, because the Parcel constructor calls
         * super(source) before it reads the ints.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.year);
            dest.writeInt(this.month);
            dest.writeInt(this.day);
            dest.writeInt(this.hour);
            dest.writeInt(this.minute);
            dest.writeInt(this.second);
            dest.writeInt(this.millisecond);
        }
    }
}
