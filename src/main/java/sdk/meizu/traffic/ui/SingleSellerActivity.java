/*
 * Shows one hybrid web page in a SellerMainFragment, with the same launch and resume user checks
 * as the tabbed SellerActivity. The static helpers pass the page URL and title JSON as "url" and
 * "display" Intent extras. onReload reloads the fragment found under the current page tag.
 */
package sdk.meizu.traffic.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.meizu.hybrid.data.PageData;
import com.meizu.hybrid.ui.HybridBaseFragment;
import com.meizu.hybrid.ui.SimpleHybridActivity;

import sdk.meizu.traffic.auth.CUserManager;

/**
 * single page Activity for seller webMain page
 */
public class SingleSellerActivity extends SimpleHybridActivity implements IPageReloadInterface {

    /**
     * Same key string as SellerActivity.PARAM_IS_INIT. fillArgsToIntent writes with that constant
     * and onCreate reads with this one, which works because the values are equal.
     */
    public static final String PARAM_IS_INIT = "param_is_init";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("TrafficSdk","sdk version:5.0.5");
        Intent intent = getIntent();
        if (intent.getBooleanExtra(PARAM_IS_INIT, false)) {
            CUserManager.getInstance(this).clearCache();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A changed account user clears cached user data and triggers finishEndAll, as in
        // SellerActivity.
        if (CUserManager.getInstance(this).userChange()) {
            CUserManager.getInstance(this).clearCache();
            finishEndAll();
        }
    }

    @Override
    protected HybridBaseFragment getFragment() {
        SellerMainFragment fragment = new SellerMainFragment();
        // The single fragment loads its page as soon as it is created.
        fragment.setNeedLoadPage(true);
        return fragment;
    }

    public static Intent getActivityIntent(Context context, PageData pageData, boolean isInit) {
        Intent intent = new Intent(context, SingleSellerActivity.class);
        fillArgsToIntent(intent, pageData, isInit);
        return intent;
    }

    public static void fillArgsToIntent(Intent intent, PageData pageData , boolean isInit) {
        intent.putExtra("url", pageData.mUrl);
        intent.putExtra("display", pageData.getTitleJsonStr());
        intent.putExtra(SellerActivity.PARAM_IS_INIT, isInit);
    }

    @Override
    public void onReload() {
        // Null when no fragment is registered under the current tag, in which case nothing is
        // reloaded.
        SellerMainFragment mainFragment = (SellerMainFragment)mFragmentManager.findFragmentByTag(mCurrentPageTag);
        if (mainFragment != null) {
            mainFragment.setNeedLoadPage(true);
            mainFragment.loadWebPage();
        }
    }
}
