/*
 * Picks a settings fragment from an id extra and shows it in the settings container. initView maps
 * the id through createFragment, and only the reset-transaction id yields a fragment. Any other
 * value, including the default 0 when the extra is missing, finishes the activity. commitNow
 * attaches the fragment before initView returns.
 */
package com.meizu.flyme.wallet.card.activity;

import android.support.v4.app.Fragment;

import com.meizu.flyme.wallet.card.fragment.SettingsResetTransactionFragment;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.mini.keeper.R;

/**
 * Hosts one settings page, chosen by the int extra "fragment_id" (the page's id resource). An
 * unknown page closes at once.
 */
public class SettingsActivity extends BaseActivity {
    public static final String EXTRA_FRAGMENT_ID = "fragment_id";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_settings;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        Fragment fragment = createFragment(getIntent().getIntExtra(EXTRA_FRAGMENT_ID, 0));
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, fragment).commitNow();
    }

    private static Fragment createFragment(int fragmentId) {
        // Callers must pass the fragment's own id resource, R.id.settingsResetTransactionFragment,
        // as the extra.
        if (fragmentId == R.id.settingsResetTransactionFragment) {
            SettingsResetTransactionFragment fragment = new SettingsResetTransactionFragment();
            // The fragment is flagged visible before it is attached.
            fragment.setVisibleToUser(true);
            return fragment;
        }
        return null;
    }

    @Override
    protected void loadData(boolean isRefreshed) {
    }

    @Override
    protected void initEvent() {
    }
}
