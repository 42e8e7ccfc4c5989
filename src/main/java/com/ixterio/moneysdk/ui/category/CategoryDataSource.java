/*
 * Supplies categories as LiveData, optionally with an add button, and takes a selected id.
 */
package com.ixterio.moneysdk.ui.category;

import android.arch.lifecycle.MutableLiveData;

public interface CategoryDataSource {
    public MutableLiveData<CategoryList> getCategories(boolean hasAddButton);
    public void setSelectedId(long trackId);
}
