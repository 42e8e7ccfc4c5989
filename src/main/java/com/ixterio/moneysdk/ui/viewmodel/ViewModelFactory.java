/*
 * Lets ViewModelProvider build ViewModels whose constructors need a MoneyDatabase by passing the
 * one shared database to each. create checks the requested class against the supported types in a
 * fixed order, builds the first match, and throws IllegalArgumentException when none match.
 */
package com.ixterio.moneysdk.ui.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.ixterio.moneysdk.database.MoneyDatabase;

public class ViewModelFactory implements ViewModelProvider.Factory {
    private MoneyDatabase database;

    public ViewModelFactory(MoneyDatabase database) {
        this.database = database;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom is true when the requested class is this type or one of its supertypes,
        // so asking for ViewModel itself returns a TransViewModel, the first check.
        if (modelClass.isAssignableFrom(TransViewModel.class)) {
            return (T) new TransViewModel(database);
        }
        if (modelClass.isAssignableFrom(AccountViewModel.class)) {
            return (T) new AccountViewModel(database);
        }
        if (modelClass.isAssignableFrom(CategoryViewModel.class)) {
            return (T) new CategoryViewModel(database);
        }
        if (modelClass.isAssignableFrom(MultiEditViewModel.class)) {
            return (T) new MultiEditViewModel(database);
        }
        if (modelClass.isAssignableFrom(TransMultiEditViewModel.class)) {
            return (T) new TransMultiEditViewModel(database);
        }
        if (modelClass.isAssignableFrom(SearchResultViewModel.class)) {
            return (T) new SearchResultViewModel(database);
        }
        if (modelClass.isAssignableFrom(MainViewModel.class)) {
            return (T) new MainViewModel(database);
        }
        if (modelClass.isAssignableFrom(TransFilterViewModel.class)) {
            return (T) new TransFilterViewModel(database);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
