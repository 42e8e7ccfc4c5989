/*
 * Shows one wallet business inside a child container, keyed by the business name passed to
 * newInstance. Fragments returned by the base class's instanceFragmentByTag receive the show-back
 * flag. This class remembers fragments per tag in a map and swaps them into the layout through the
 * child fragment manager.
 */
package com.meizu.flyme.wallet.plugin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.wallet.mz.R;

import java.util.HashMap;
import java.util.Map;

public class WalletPluginBusinessFragment extends WalletPluginInitHelperFragment {

    private static final String BUSINESS = "business";
    private static final String SHOW_BACK = "show_toolbar_back";

    /**
     * Kept in memory only, so the cache starts empty again whenever this fragment is recreated.
     */
    private Map<String, Fragment> mFragments = new HashMap<>();

    public static WalletPluginBusinessFragment newInstance(String business, boolean showBack) {
        WalletPluginBusinessFragment f = new WalletPluginBusinessFragment();
        Bundle data = new Bundle();
        data.putString(BUSINESS, business);
        data.putBoolean(SHOW_BACK, showBack);
        f.setArguments(data);
        return f;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_plugin_business, container, false);
    }

    @Override
    protected void initView(View view) {
        // The business string stored by newInstance is handed to the base class's
        // replacePluginFragment.
        replacePluginFragment(getArguments().getString(BUSINESS));
    }

    @Override
    protected Fragment instanceFragmentByTag(String tag) {
        Fragment fragment = super.instanceFragmentByTag(tag);
        if (fragment == null) {
            return null;
        }
        // setArguments replaces any bundle the base class set, leaving only the show-back flag.
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_BACK, getArguments().getBoolean(SHOW_BACK));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setFragmentHistory(String tag, Fragment fragment) {
        mFragments.put(tag, fragment);
    }

    @Override
    protected Fragment getFragmentHistory(String tag) {
        return mFragments.get(tag);
    }

    @Override
    protected void replaceFragment(Fragment fragment) {
        // State loss is allowed so a swap made after state saving does not throw.
        getChildFragmentManager().beginTransaction().replace(R.id.wallet_plugin_business_container,
                fragment).commitAllowingStateLoss();
    }

}
