/*
 * Inflates the fragment_stub layout without attaching it to the container and has no other
 * behaviour.
 */
package com.meizu.flyme.wallet.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.wallet.mz.R;

public class StubFragment extends Fragment {

    public StubFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stub, container, false);
    }
}
