/*
 * Host contract through which the account list loads rows and deletes accounts.
 */
package com.ixterio.moneysdk.ui.account;

import android.arch.lifecycle.MutableLiveData;

public interface DataSource {
    MutableLiveData<AccountItemList> getItems(boolean isForceRefresh);
    void deleteAccount(long id);
}
