/*
 * An abstract host that swaps in a plugin fragment chosen by the tags "finance", "insurance" or
 * "loan". Subclasses supply fragment storage and the actual replacement through three abstract
 * methods. Each new fragment is recorded in that history before it replaces the current one. When
 * an init result arrives, it only acts while the placeholder stored under TAG_PROCESS_FRAGMENT is
 * visible. On success it shows the fragment for mRequestInitTag, and on failure it shows a
 * server-error empty view on the placeholder.
 */
package com.meizu.flyme.wallet.plugin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meizu.flyme.wallet.base.fragment.AbsBaseFragment;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.plugin.WalletPluginHelper;
import com.meizu.flyme.wallet.utils.LogUtils;

public abstract class WalletPluginInitHelperFragment extends AbsBaseFragment {
    /**
     * This is the history key for the placeholder fragment; handleInitResult casts the entry to
     * WalletPluginHoleFragment.
     */
    private static final String TAG_PROCESS_FRAGMENT = "tag_plugin_process_fragment";
    /**
     * This is the tag of the fragment to show once init succeeds; if it is null or empty, the swap
     * is skipped.
     */
    private String mRequestInitTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A tag other than the three known ones throws IllegalArgumentException from
     * instanceFragmentByTag, and a null tag throws NullPointerException in its switch.
     */
    public void replacePluginFragment(String tag) {
        LogUtils.d("request plugin fragment replace:" + tag);
        Fragment fragment = instanceFragmentByTag(tag);
        // If the helper returns null, neither the history nor the displayed fragment changes.
        if (fragment != null) {
            setFragmentHistory(tag, fragment);
            replaceFragment(fragment);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    private void handleInitResult(boolean success) {
        // This guard stops a result that arrives after detach from reaching getString, which
        // throws on a fragment that is not attached.
        if (isAdded()) {
            // If the placeholder is no longer on screen, the result is only logged and nothing is
            // replaced or shown.
            if (isProcessFragmentVisible()) {
                if (success) {
                    if (!TextUtils.isEmpty(mRequestInitTag)) {
                        Fragment fragment = instanceFragmentByTag(mRequestInitTag);
                        if (fragment != null) {
                            setFragmentHistory(mRequestInitTag, fragment);
                            replaceFragment(fragment);
                        }
                    }
                } else {
                    // A null icon and a null listener give an error view with no refresh icon and
                    // no click action.
                    WalletPluginHoleFragment holeFragment = (WalletPluginHoleFragment) getFragmentHistory(TAG_PROCESS_FRAGMENT);
                    if (holeFragment != null) {
                        holeFragment.showEmptyView(getString(R.string.access_server_error), null,null);
                    }
                }
            } else {
                LogUtils.e("init end while process fragment invisible");
            }
        }
    }

    private boolean isProcessFragmentVisible() {
        Fragment fragment = getFragmentHistory(TAG_PROCESS_FRAGMENT);
        // Returns false both when nothing is stored under the key and when the stored fragment is
        // hidden or detached.
        return fragment != null && fragment.isVisible();
    }

    protected Fragment instanceFragmentByTag(String tag) {
        // A switch on a null String throws NullPointerException, and an unmatched tag throws
        // rather than returning null.
        switch (tag) {
            case "finance":
                return WalletPluginHelper.getFinanceFragment();
            case "insurance":
                return WalletPluginHelper.getInsuranceFragment();
            case "loan":
                return WalletPluginHelper.getLoanFragment();
            default:
                throw new IllegalArgumentException("unknown fragment tag:" + tag);
        }
    }

    /**
     * Stores the fragment under its tag so that getFragmentHistory can return it later.
     */
    protected abstract void setFragmentHistory(String tag, Fragment fragment);

    protected abstract void replaceFragment(Fragment fragment);

    /**
     * Callers in this class treat a null result as "no such fragment".
     */
    protected abstract Fragment getFragmentHistory(String tag);

}
