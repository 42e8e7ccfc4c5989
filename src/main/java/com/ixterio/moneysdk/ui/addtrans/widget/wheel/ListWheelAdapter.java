package com.ixterio.moneysdk.ui.addtrans.widget.wheel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixterio.moneysdk.ui.addtrans.widget.ItemAdapter;

/**
 * A list adapter that a WheelView can show: items come from the list, rows from getView.
 */
public abstract class ListWheelAdapter<T> extends ItemAdapter<T> implements WheelAdapter {

    /** Told when a row's content changed after it was shown, e.g. an icon finished loading. */
    public interface DataChangedListener {
        void onDataChanged();
    }

    protected DataChangedListener dataChangedListener;

    public void setDataChangedListener(DataChangedListener listener) {
        this.dataChangedListener = listener;
    }

    public ListWheelAdapter(Context context, int resourceId) {
        super(context, resourceId);
    }

    public int getItemCount() {
        return getCount();
    }

    @Override
    public int getItemsCount() {
        return getItemCount();
    }

    @Override
    public View getItemView(int index, View oldView, ViewGroup parent) {
        return getView(index, oldView, parent);
    }

    @Override
    public abstract String getItemText(int index);

    /** A plain row: the layout's text view named "name" (or the row itself) shows getItemText. */
    @Override
    protected View createItemView(int position, View convertView, ViewGroup parent, int resource) {
        View row = convertView != null ? convertView : getInflater().inflate(resource, parent, false);
        View text = row.findViewById(com.ixterio.moneysdk.R.id.name);
        if (text == null) text = row;
        if (text instanceof android.widget.TextView) ((android.widget.TextView) text).setText(getItemText(position));
        return row;
    }
}
