/*
 * Fragment base that reports page start and stop to StatsAssist under the concrete subclass's
 * simple name. The name is captured in onCreate so that the later lifecycle callbacks can reuse
 * it.
 */
package com.meizu.flyme.wallet.fragment;

import android.app.Fragment;
import android.os.Bundle;

import com.meizu.flyme.wallet.assist.StatsAssist;

public class BaseFragment extends Fragment {

    private String mSimpleName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSimpleName = this.getClass().getSimpleName();
    }

    @Override
    public void onStart() {
        super.onStart();
        StatsAssist.onPageStart(mSimpleName);
    }

    @Override
    public void onStop() {
        StatsAssist.onPageStop(mSimpleName);
        super.onStop();
    }
}
