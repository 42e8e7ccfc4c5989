/*
 * Hosts MainFragment as the whole content of the screen.
 */
package com.meizu.flyme.wallet.plugin.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meizu.flyme.wallet.plugin.fragment.MainFragment;

/**
 * The plugin's default screen (WalletPluginHelper.startTestActivity): shows MainFragment.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreate the fragment manager restores the fragment itself; replacing again
        // would throw away the restored fragment and its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MainFragment())
                    .commit();
        }
    }
}
