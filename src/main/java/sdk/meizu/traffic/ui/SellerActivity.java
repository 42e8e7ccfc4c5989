/*
 * Hosts several hybrid web pages as tabs, each a SellerMainFragment created by SellerPagerAdapter.
 * The page list arrives as a parcelable list under "pages_data", read in initParams and returned
 * by getPageList. The static helpers write that list, the init flag and a title JSON into an
 * Intent. Page usage is reported per tab: onStart and onStop report the current page, and tab
 * changes report stops and starts once onStart has run. On resume, a changed account user clears
 * cached user data and triggers finishEndAll.
 */
package sdk.meizu.traffic.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.hybrid.data.PageData;
import com.meizu.hybrid.ui.HybridBaseActivity;
import com.meizu.hybrid.ui.HybridBaseFragment;
import com.meizu.hybrid.ui.MultiPageActivity;
import com.meizu.hybrid.util.UrlUtil;

import flyme.support.v7.app.ActionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.meizu.traffic.R;
import sdk.meizu.traffic.auth.CUserManager;
import sdk.meizu.traffic.util.UsageStatsHelper;

/**
 * Multi page Activity for seller webMain page
 */
public class SellerActivity extends MultiPageActivity implements IPageReloadInterface {

    public static final String PARAM_IS_INIT = "param_is_init";

    private ArrayList<PageData> mPages;

    private boolean mbIsNeedUsageOnSelect;

    private String mCurPageName;

    protected SellerPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTabTextColor(getResources().getColorStateList(R.color.tab_text_color));
        setTabIndicator(getResources().getDrawable(R.drawable.traffic_tab_indicator));
        super.onCreate(savedInstanceState);
        Log.i("TrafficSdk","sdk version:5.0.5");
        Intent intent = getIntent();
        // A launch with the init flag set clears cached user data before any page loads.
        if (intent.getBooleanExtra(PARAM_IS_INIT, false)) {
            CUserManager.getInstance(this).clearCache();
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Tab selections made before onStart record mCurPageName but report nothing. onStart then
        // reports that initial page itself, so it is not counted twice.
        mbIsNeedUsageOnSelect = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning after switching accounts closes the pages instead
        // of showing another user's data.
        if (CUserManager.getInstance(this).userChange()) {
            CUserManager.getInstance(this).clearCache();
            finishEndAll();
        }
    }

    /**
     * Fragment navigation requests (finish, start, start for result) are accepted and ignored in
     * this activity.
     */
    @Override
    public void finishPage(Fragment source, String returnKey, String args) {
    }

    @Override
    public void startPageForResult(int requestCode, Fragment source, String url, String args, String title) {
    }

    @Override
    public void startPage(Fragment source, String url, String args, String title) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        super.onTabSelected(tab, ft);

        // Skips position -1 (no tab) and positions past the list, leaving mCurPageName at its
        // previous value.
        if (mPageList != null && tab.getPosition() != -1 && mPageList.size() > tab.getPosition()) {
            mCurPageName = mPageList.get(tab.getPosition()).mPageName;
            if (TextUtils.isEmpty(mCurPageName)) {
                // Pages without a name are reported under their URL stripped of its query by
                // UrlUtil.
                mCurPageName = UrlUtil.getUrlWithoutQuery(mPageList.get(tab.getPosition()).mUrl);
            }
        }

        if (mbIsNeedUsageOnSelect) {
            UsageStatsHelper.onPageStart(mCurPageName);
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        super.onTabUnselected(tab, ft);
        // Reports a stop under the name of the tab being left. This relies on the old tab's
        // unselect firing before the new tab's select updates mCurPageName.
        if (mbIsNeedUsageOnSelect) {
            UsageStatsHelper.onPageStop(mCurPageName);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mbIsNeedUsageOnSelect = true;
        UsageStatsHelper.onPageStart(mCurPageName);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UsageStatsHelper.onPageStop(mCurPageName);
    }

    /**
     * The adapter is kept in mAdapter for onBackPressed and onReload. Its load flag makes every
     * fragment it creates load its page.
     */
    @Override
    protected FragmentPagerAdapter getPagerAdapter() {
        mAdapter = new SellerPagerAdapter(getSupportFragmentManager(), mPageList);
        mAdapter.setNeedLoadPageFlag(true);
        return mAdapter;
    }

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        mPages = intent.getParcelableArrayListExtra("pages_data");
    }

    @Override
    protected List<PageData> getPageList() {
        return mPages;
    }

    /**
     * Builds a display JSON of the form {"title": <phone recharge title string>}. If the JSON put
     * throws, cDisplay stays "", and the intent is still filled.
     */
    public static Intent getActivityIntent(Context context, ArrayList<PageData> pages, boolean isInit) {
        Intent intent = new Intent(context, SellerActivity.class);
        String cDisplay = "";
        String title = context.getResources().getString(R.string.title_phone_recharge);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            cDisplay = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        fillArgsToIntent(intent, pages, isInit, cDisplay);
        return intent;
    }

    /**
     * This overload writes no "display" extra; the four-argument one adds it.
     */
    public static void fillArgsToIntent(Intent intent, ArrayList<PageData> pages, boolean isInit) {
        intent.putParcelableArrayListExtra("pages_data", pages);
        intent.putExtra(PARAM_IS_INIT, isInit);
    }

    public static void fillArgsToIntent(Intent intent, ArrayList<PageData> pages, boolean isInit, String cDisplay) {
        intent.putParcelableArrayListExtra("pages_data", pages);
        intent.putExtra(PARAM_IS_INIT, isInit);
        intent.putExtra("display", cDisplay);
    }

    @Override
    public void onBackPressed() {
        // Asks the fragment behind the current pager item to handle back, for example web
        // navigation. The activity finishes when the fragment declines or when no fragment exists
        // at that slot.
        Fragment fragment = mAdapter.findItem(mFragmentContainer.getCurrentItem());
        if (fragment != null && fragment instanceof HybridBaseFragment) {
            if (!((HybridBaseActivity.BackPressedListener) fragment).handleBackPressed()) {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Reloads every created tab and flags tabs created later to load as well.
     */
    @Override
    public void onReload() {
        mAdapter.loadAllWebPage();
    }
}
