/*
 * Contract a wheel widget uses to get its item count, a view per index (with an old view it may
 * reuse), item text, and data-change observers.
 */
package com.ixterio.moneysdk.ui.addtrans.widget.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelAdapter {
    int getItemsCount();

    View getItemView(int index, View oldView, ViewGroup parent);

    String getItemText(int index);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
