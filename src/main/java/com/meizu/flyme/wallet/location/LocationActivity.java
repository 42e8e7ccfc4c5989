/*
 * Runs a two-step location picker in which a city-list fragment and a district-list fragment share
 * one container and only one of them is shown at a time. Choosing a city reaches the district
 * fragment through the listener registered on the main fragment, and reaches this activity through
 * onCitySelected, which swaps which fragment is visible. Choosing a district, or the auto-location
 * entry, builds a LocationInfo and returns it as a fastjson string with RESULT_OK, then finishes.
 * Back from the district list goes back to the city list before it leaves the activity.
 */
package com.meizu.flyme.wallet.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.wallet.base.activity.WalletBaseActivity;
import com.meizu.flyme.wallet.model.location.LocationCity;
import com.meizu.flyme.wallet.model.location.LocationDistrict;
import com.meizu.flyme.wallet.model.location.LocationInfo;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.LogUtils;

public class LocationActivity extends WalletBaseActivity implements
        LocationMainFragment.OnCitySelectedListener, LocationMainFragment.OnAutoLocationClickedListener, LocationDistrictFragment.OnDistrictSelectedListener {
    /**
     * Carries the appId string from getLaunchIntent, which initView passes unchanged to
     * LocationMainFragment.newInstance.
     */
    private static final String EXTRA_DATA_SET = "extra_data_set";
    /**
     * Result extra key; its value is LocationInfo serialised by fastjson, so the caller must parse
     * the JSON string back.
     */
    public static final String EXTRA_SELECTED_LOCATION = "extra_selected_location";

    /**
     * Tags are the only way the fragments are found again, both after recreation and on every
     * visibility switch.
     */
    private static final String AREA_CONTENT_FRAGMENT = "location_area_fragment";
    private static final String MAIN_CONTENT_FRAGMENT = "location_main_fragment";

    /**
     * Callers must start this intent for a result to receive EXTRA_SELECTED_LOCATION.
     */
    public static Intent getLaunchIntent(Context context, String appId) {
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra(EXTRA_DATA_SET, appId);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        initView();
    }

    private void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        LocationMainFragment restoredMain =
                (LocationMainFragment) fragmentManager.findFragmentByTag(MAIN_CONTENT_FRAGMENT);
        LocationDistrictFragment restoredDistrict =
                (LocationDistrictFragment) fragmentManager.findFragmentByTag(AREA_CONTENT_FRAGMENT);
        // After recreation the FragmentManager has already restored both tagged fragments, so
        // adding new ones would stack duplicates; only the city-to-district listener link is set
        // again on the restored instances.
        if (restoredMain != null && restoredDistrict != null) {
            restoredMain.registerCitySelectedListener(restoredDistrict);
            return;
        }

        LocationMainFragment mainFragment = LocationMainFragment.newInstance(getIntent().getStringExtra(EXTRA_DATA_SET));
        // The district fragment starts with no city and gets one later through onCitySelected from
        // the main fragment.
        LocationDistrictFragment districtFragment = LocationDistrictFragment.newInstance(null);
        // Registered before the commit so the link exists as soon as the main fragment can report
        // a city.
        mainFragment.registerCitySelectedListener(districtFragment);

        // Both fragments are added to the same container, with the district list hidden so the
        // city list appears first.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.location_content_container, mainFragment, MAIN_CONTENT_FRAGMENT)
                .add(R.id.location_content_container, districtFragment, AREA_CONTENT_FRAGMENT)
                .show(mainFragment)
                .hide(districtFragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment districtFragment = fragmentManager.findFragmentByTag(AREA_CONTENT_FRAGMENT);
        // The visibility of the district list decides between stepping back to the city list and
        // leaving the activity.
        if (districtFragment.isVisible()){
            // 当前区镇列表可见，切换到上一个页面
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.mz_activity_to_next_close_enter, R.anim.mz_activity_to_next_close_exit)
                    .show(fragmentManager.findFragmentByTag(MAIN_CONTENT_FRAGMENT))
                    .hide(fragmentManager.findFragmentByTag(AREA_CONTENT_FRAGMENT))
                    .commit();

            // Puts back the city-list title that onCitySelected replaced.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(R.string.fast_scroll_city_list_page_title);
            }
        } else {
            // Closes any soft keyboard tied to the window before the activity goes away.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

            super.onBackPressed();
        }

    }

    /**
     * Only swaps visibility with a forward animation; the district list gets its data through its
     * own registration on the main fragment.
     */
    @Override
    public void onCitySelected(LocationCity city) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.mz_activity_to_next_open_enter, R.anim.mz_activity_to_next_open_exit)
                .hide(fragmentManager.findFragmentByTag(MAIN_CONTENT_FRAGMENT))
                .show(fragmentManager.findFragmentByTag(AREA_CONTENT_FRAGMENT))
                .commit();

        // 切换到区镇列表
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.location_choose_district);
        }
    }

    @Override
    public void onDistrictSelected(LocationCity city, LocationDistrict district) {
        // Names are joined with no separator, e.g. province, city and district names run together
        // in one log line.
        LogUtils.d("selected location: " + city.getProvince_name() + city.getName() + district.getName());

        // Codes from the city and district become the ids; province code and name both come from
        // the city object.
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setProvince_id(city.getProvince_code());
        locationInfo.setProvince_name(city.getProvince_name());
        locationInfo.setCity_id(city.getCode());
        locationInfo.setCity_name(city.getName());
        locationInfo.setDistrict_id(district.getCode());
        locationInfo.setDistrict_name(district.getName());

        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECTED_LOCATION, JSONObject.toJSONString(locationInfo));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The auto-located LocationInfo is returned as it is, in the same JSON form as a manual
     * choice.
     */
    @Override
    public void onAutoLocationClicked(LocationInfo locationInfo) {
        LogUtils.d("selected location: " + locationInfo.getProvince_name() + locationInfo.getCity_name()
                + locationInfo.getDistrict_name());

        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECTED_LOCATION, JSONObject.toJSONString(locationInfo));
        setResult(RESULT_OK, intent);
        finish();
    }
}
