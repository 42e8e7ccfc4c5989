/*
 * Simple fragment whose whole view opens MainActivity when tapped, inflated with the plugin
 * context's inflater when one exists.
 */
package com.meizu.flyme.wallet.plugin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.wallet.plugin.PluginCoreHelper;
import com.meizu.flyme.wallet.plugin.R;
import com.meizu.flyme.wallet.plugin.activity.MainActivity;

public class MainFragment extends Fragment implements View.OnClickListener {


    public MainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater pluginInflater = PluginCoreHelper.getPluginInflater(inflater);
        View rootView = pluginInflater.inflate(R.layout.fragment_main, container, false);
        rootView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The return value is not checked, so in a plugin environment, where startInnerActivity
        // returns false, a tap starts nothing.
        PluginCoreHelper.startInnerActivity(getActivity(), MainActivity.class);
    }
}
