/*
 * Adapter for a settings ListView whose rows are BillSettingsListItem entries, each carrying its
 * own view type. getView dispatches on that type. Switch, arrow and text rows share one layout and
 * differ by the extra widget their holder makes visible. Sync rows return a SettingSyncStatusView
 * supplied in the item's extra. Switch changes are reported through OnCheckedChangeListener with
 * the item's id; the listener field is read when each event fires, so it may be set before or
 * after setData.
 */
package com.meizu.flyme.wallet.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.common.widget.Switch;
import com.meizu.flyme.wallet.adapter.BaseListAdapter;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.ListUtils;

import java.util.ArrayList;

public class BillSettingsListAdapter extends BaseListAdapter {

    /**
     * Row type values; they must stay within 0 to 3 to match getViewTypeCount, because ListView
     * recycles views per type.
     */
    public final static int VIEW_TYPE_SWITCH = 0;
    public final static int VIEW_TYPE_ARROW = 1;
    public final static int VIEW_TYPE_TEXTVIEW = 2;
    public final static int VIEW_TYPE_SYNC = 3;

    private ArrayList<BillSettingsListItem> mData;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public BillSettingsListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // When ListUtils.isSafety rejects the position, the base adapter's type is returned
        // instead of the item's.
        if (ListUtils.isSafety(mData, position)) {
            return mData.get(position).viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every VIEW_TYPE constant; a type of 4 or more would fall outside ListView's
        // recycling slots.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewByViewType(position, getItemViewType(position), convertView);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * Keeps the caller's list by reference, so later edits to it need another
     * notifyDataSetChanged.
     */
    public void setData(ArrayList<BillSettingsListItem> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public ArrayList<BillSettingsListItem> getData() {
        return mData;
    }

    /**
     * Returns null when ListUtils.isSafety rejects the position.
     */
    public BillSettingsListItem getData(int position) {
        if (ListUtils.isSafety(mData, position)) {
            return mData.get(position);
        }
        return null;
    }

    /**
     * Recycled views carry their holder in the tag. ListView only returns a view of the same type,
     * so the cast to the matching holder class holds.
     */
    private View getViewByViewType(final int position, final int viewType, View convertView) {
        final BillSettingsListItem item = mData.get(position);
        if (viewType == VIEW_TYPE_SWITCH) {
            SwitchViewHolder holder;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_bill_settings, null);
                holder = new SwitchViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SwitchViewHolder) convertView.getTag();
            }
            if (ListUtils.isSafety(mData, position)) {
                holder.title.setText(item.title);
                holder.summary.setText(item.summary);
                holder.mSwitch.setTag(item.id);
                // The old listener is cleared before setChecked so that rebinding a recycled
                // switch does not report this row's value to the previous row's callback. Without
                // a Boolean extra, the switch keeps the recycled view's state.
                if (item.extra != null && item.extra instanceof Boolean) {
                    holder.mSwitch.setOnCheckedChangeListener(null);
                    holder.mSwitch.setChecked((boolean) item.extra);
                }
                // A new listener is attached on every bind so events carry the current item's id.
                holder.mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (mOnCheckedChangeListener != null) {
                            mOnCheckedChangeListener.onCheckedChanged(item.id, (Switch) buttonView, isChecked);
                        }
                    }
                });
            }
        } else if (viewType == VIEW_TYPE_ARROW) {
            ArrowViewHolder holder;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_bill_settings, null);
                holder = new ArrowViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ArrowViewHolder) convertView.getTag();
            }
            if (ListUtils.isSafety(mData, position)) {
                holder.title.setText(item.title);
                holder.summary.setText(item.summary);
            }
        } else if (viewType == VIEW_TYPE_TEXTVIEW) {
            TextViewHolder holder;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_bill_settings, null);
                holder = new TextViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TextViewHolder) convertView.getTag();
            }
            if (ListUtils.isSafety(mData, position)) {
                holder.title.setText(item.title);
                holder.summary.setText(item.summary);
                // Only a String extra fills the side text; otherwise a recycled row keeps its
                // earlier text.
                if (item.extra != null && item.extra instanceof String) {
                    holder.textView.setText((String) item.extra);
                }
            }
        } else if (viewType == VIEW_TYPE_SYNC) {
            // Sync rows ignore convertView and return the view held in extra; any other extra
            // leaves convertView as given.
            if (item.extra instanceof SettingSyncStatusView) {
                convertView = (SettingSyncStatusView) item.extra;
            }
        }
        return convertView;
    }

    /**
     * Passes the item id along with the switch so one listener can serve every switch row.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(int id, Switch button, boolean isChecked);
    }

    /**
     * Looks up platform ids in item_bill_settings; each subclass then shows only its own extra
     * widget, so one layout serves three row types.
     */
    private static class BaseViewHolder {

        TextView title;
        TextView summary;

        BaseViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(android.R.id.title);
            summary = (TextView) convertView.findViewById(android.R.id.summary);
        }
    }

    private static class SwitchViewHolder extends BaseViewHolder {

        Switch mSwitch;

        SwitchViewHolder(View convertView) {
            super(convertView);
            mSwitch = (Switch) convertView.findViewById(android.R.id.toggle);
            mSwitch.setVisibility(View.VISIBLE);
        }
    }

    private static class ArrowViewHolder extends BaseViewHolder {

        ImageView arrow;

        ArrowViewHolder(View convertView) {
            super(convertView);
            arrow = (ImageView) convertView.findViewById(android.R.id.icon);
            arrow.setVisibility(View.VISIBLE);
        }
    }

    private static class TextViewHolder extends BaseViewHolder {

        TextView textView;

        TextViewHolder(View convertView) {
            super(convertView);
            textView = (TextView) convertView.findViewById(android.R.id.text1);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
