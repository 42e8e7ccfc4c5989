package com.ixterio.moneysdk.ui.addtrans.fragment;

import android.os.Bundle;

/**
 * The income page: the expense page's rows with income categories; the account receives the money.
 */
public class IncomeFragment extends AddTransExpendFragment {

    public static IncomeFragment newInstance(Bundle args) {
        IncomeFragment f = new IncomeFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected int transType() {
        return 1;
    }
}
