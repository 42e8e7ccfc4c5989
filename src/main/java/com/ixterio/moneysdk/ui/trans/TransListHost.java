/*
 * Contract for the activity that supplies list data as LiveData and receives a selection value.
 */
package com.ixterio.moneysdk.ui.trans;

import android.arch.lifecycle.MutableLiveData;

public interface TransListHost {

	MutableLiveData<TransListData> getTransData(boolean refresh);

	void setSelectedDate(long date);
}
