/*
 * Supplies the city-picker screen's data: it parses the all-cities and hot-cities lists from the
 * JSON string passed to the constructor, caches them, and pushes results to the presenter through
 * its notify methods. Locating runs in GetLocationInfoTask, which blocks off the UI thread for one
 * map fix, caches the coordinates and stamps the time in the "wallet_preference" store. The
 * coordinates then go to the server through a Volley request tagged with REQUEST_TAG, and the
 * server's LocationInfo, or null on error, is handed back to the presenter. setPresenter must be
 * called before any load, search or locate call, since every result path dereferences mPresenter.
 */
package com.meizu.flyme.wallet.location;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.meizu.flyme.wallet.model.location.LocationCity;
import com.meizu.flyme.wallet.model.location.LocationInfo;
import com.meizu.flyme.wallet.network.RequestManager;
import com.meizu.flyme.wallet.network.VolleyManager;
import com.meizu.flyme.wallet.network.auth.EncryptJsonAuthRequest;
import com.meizu.flyme.wallet.utils.AMapLocationUtil;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.SharedPrefer;
import com.meizu.hybrid.util.LocationSwitchHelper;
import com.meizu.hybrid.util.LocationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationMainDataProcessor implements LocationMainContract.Model {

    /**
     * Every server request is queued under this tag, so destroy can cancel all of them at once.
     */
    private static final String REQUEST_TAG = "request_tag_for_location";

    private String mDataSourceSet;

    private Context mContext;
    private LocationMainPresenter mPresenter;

    /**
     * Last successful GPS fix, written on the background thread by GetLocationInfoTask; it is
     * reused only while the saved timestamp is under five minutes old.
     */
    private LocationUtil.LocationInfo mCacheGPSLocation;
    private List<LocationCity> mCacheAllCities;
    private List<LocationCity> mCacheHotCities;
    /**
     * True from the task's onPreExecute until its onPostExecute, so repeated startLocating calls
     * start no second task.
     */
    private boolean isLocating;

    public LocationMainDataProcessor(Context context, String jsonDataSource) {
        mContext = context;
        mDataSourceSet = jsonDataSource;
    }

    @Override
    public void setPresenter(LocationMainContract.Presenter presenter) {
        mPresenter = (LocationMainPresenter) presenter;
    }

    @Override
    public void destroy() {
        mCacheGPSLocation = null;
        mDataSourceSet = null;
        mCacheAllCities = null;
        mCacheHotCities = null;
        VolleyManager.getInstance().removeRequestByTag(REQUEST_TAG);
    }

    @Override
    public void startLocating(boolean isParseLocationInfo) {
        if (isLocating) {
            return;
        }
        // With a recent fix the device is not asked again. For example, a fix stamped 120000 ms
        // ago passes the 300000 ms check and the cached coordinates go straight to the server,
        // whatever isParseLocationInfo says.
        if (mCacheGPSLocation != null) {
            /* cache this GPS location in 5 minutes */
            long lastTime = SharedPrefer.from(mContext)
                    .open("wallet_preference")
                    .read()
                    .getLong("location_city_cache", 0);
            if (System.currentTimeMillis() - lastTime < 300000L) {
                parseLocationInfoFromServer(mContext, mCacheGPSLocation);
                return;
            }
        }
        new GetLocationInfoTask(mContext, isParseLocationInfo).execute();
    }

    @Override
    public void startLoadCityList(boolean forceRefresh) {
        boolean useCache;
        List<LocationCity> cityList;
        // The list is parsed again when forced or when nothing is cached yet; otherwise the
        // cached, already sorted list is reused.
        useCache = !forceRefresh && mCacheAllCities != null;
        if (!useCache) {
            cityList = parseCityListFromDataSource(1);
            if (cityList != null) {
                for (LocationCity city : cityList) {
                    // First letters are set on every city before sorting, so Collections.sort,
                    // which uses LocationCity's own ordering, sees them filled in.
                    city.initFirstLetterPinyin();
                }
                Collections.sort(cityList);
            }
            mCacheAllCities = cityList;
        } else {
            cityList = mCacheAllCities;
        }
        if (cityList != null) {
            // An empty parse result (for example an empty JSON source) reports "no data" instead
            // of an empty list.
            if (cityList.size() > 0) {
                mPresenter.notifyDataSetChanged(cityList);
            } else {
                mPresenter.notifyNoData("no data");
            }
        } else {
            mPresenter.notifyNoData("failed to parse city data");
        }
        // Hot cities are always reloaded after the main list, with the same forceRefresh flag.
        startLoadHotCities(forceRefresh);
    }

    @Override
    public void searchCity(String keyword) {
        // Without a cache the list is parsed fresh but not stored, so it comes back unsorted.
        List<LocationCity> sourceList = mCacheAllCities != null ?
                mCacheAllCities :
                parseCityListFromDataSource(1);
        List<LocationCity> resultList = new ArrayList<>();
        if (sourceList != null && sourceList.size() > 0) {
            for (LocationCity city : sourceList) {
                // A case-sensitive substring match; an empty keyword matches every city.
                if (city.getName().contains(keyword)) {
                    resultList.add(city);
                }
            }
        }
        mPresenter.notifySearchResult(resultList);
    }

    @Override
    public LocationCity parseGPSCity(LocationInfo cityInfo) {
        LocationCity city = null;
        List<LocationCity> cityList;
        cityList = mCacheAllCities != null ?
                mCacheAllCities :
                parseCityListFromDataSource(1);
        if (cityList != null) {
            for (LocationCity c : cityList) {
                // TextUtils.equals tolerates null on either side. The first city whose code equals
                // the server's city_id wins, and null is returned when none matches.
                if (TextUtils.equals(c.getCode(), cityInfo.getCity_id())) {
                    city = c;
                    break;
                }
            }
        }
        return city;
    }

    private void startLoadHotCities(boolean forceRefresh) {
        boolean useCache;
        List<LocationCity> cityList;
        useCache = !forceRefresh && mCacheHotCities != null;
        if (!useCache) {
            cityList = parseCityListFromDataSource(2);
            mCacheHotCities = cityList;
        } else {
            cityList = mCacheHotCities;
        }
        mPresenter.notifyHotCitiesChanged(cityList);
    }

    /**
     * @param type 1 for all cities, 2 for hot cities
     */
    private List<LocationCity> parseCityListFromDataSource(int type) {
        // An empty or null JSON source, or an unknown type, yields an empty list rather than null.
        List<LocationCity> cityList = new ArrayList<>();
        if (!TextUtils.isEmpty(mDataSourceSet)) {
            JSONObject obj = null;
            obj = JSONObject.parseObject(mDataSourceSet);
            if (obj != null) {
                switch (type) {
                    case 1:
                        cityList.addAll(JSONObject.parseArray(obj.getString("cityList"),
                                LocationCity.class));
                        break;
                    case 2:
                        cityList.addAll(JSONObject.parseArray(obj.getString("hotCityList"),
                                LocationCity.class));
                        break;
                    default:
                        LogUtils.w("unknown type to parse");
                }
            }
        }
        return cityList;
    }

    private void parseLocationInfoFromServer(Context context, final LocationUtil.LocationInfo location) {
        EncryptJsonAuthRequest request = RequestManager.getInstance(context).
                getCurrentLocationInfo(new Response.Listener<LocationInfo>() {
                    @Override
                    public void onResponse(LocationInfo response) {
                        mPresenter.notifyLocationInfo(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.e("error occurred while parsing location from server");
                        // Failure is reported as a null LocationInfo, so the presenter tells
                        // success from failure by null-checking.
                        mPresenter.notifyLocationInfo(null);
                    }
                }, location);
        VolleyManager.getInstance().addToRequestQueue(request, REQUEST_TAG);
    }

    private class GetLocationInfoTask extends AsyncTask<Void, Void, LocationUtil.LocationInfo> {

        private Context context;
        private boolean need2Parse;

        GetLocationInfoTask(Context context, boolean need2Parse) {
            this.context = context;
            this.need2Parse = need2Parse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isLocating = true;
        }

        @Override
        protected LocationUtil.LocationInfo doInBackground(Void... params) {
            double latitude;
            double longitude;
            AMapLocationUtil locationUtil = new AMapLocationUtil(context);
            AMapLocation location = locationUtil.getLocationSync();
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                // Only a real fix is cached and time-stamped, so a failed attempt never feeds the
                // five-minute shortcut.
                mCacheGPSLocation = new LocationUtil.LocationInfo(latitude, longitude);

                SharedPrefer.from(context)
                        .open("wallet_preference")
                        .edit()
                        .putLong("location_city_cache", System.currentTimeMillis())
                        .apply();
            } else {
                LogUtils.e("failed to get location from AMapLocationUtil");
                // On failure the task still returns a LocationInfo, with 0.0 for both coordinates,
                // instead of null.
                latitude = longitude = 0.00;
            }
            // Called after every attempt, whether it succeeded or failed.
            LocationSwitchHelper.disableLocationService(context);
            return new LocationUtil.LocationInfo(latitude, longitude);
        }

        @Override
        protected void onPostExecute(LocationUtil.LocationInfo location) {
            super.onPostExecute(location);
            // The context is cast to Activity, so this task expects to be given an Activity; no
            // request is sent once that Activity is finishing.
            if (need2Parse && context != null && !((Activity) context).isFinishing()) {
                parseLocationInfoFromServer(context, location);
            }
            // Cleared after the optional request is queued, not after its response arrives.
            isLocating = false;
        }
    }

}
