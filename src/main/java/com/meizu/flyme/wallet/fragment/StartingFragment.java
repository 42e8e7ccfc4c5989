/*
 * Shows the fragment_starting layout and nothing else; the empty public constructor lets the
 * framework re-create it, and onViewCreated adds no behaviour beyond super.
 */
package com.meizu.flyme.wallet.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.wallet.mz.R;

public class StartingFragment extends Fragment {

    public StartingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_starting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
