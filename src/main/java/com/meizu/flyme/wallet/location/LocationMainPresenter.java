/*
 * Mediates between a city-picking view and a city/location data model. The constructor registers
 * itself with both, and start() shows the loading state, begins locating and loads the city list.
 * The model reports back through the notify* methods, which decide what the view shows. Search
 * text is debounced through a main-looper handler whose queued message handleMessage turns into a
 * model search. The isLoading flag is shared by reloadCity, handleMessage and the two result
 * callbacks so a reload and a search are not started on top of each other. After destroy() both
 * collaborators are null, so no other method may be called afterwards.
 */
package com.meizu.flyme.wallet.location;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.meizu.flyme.wallet.base.WeakHandler;
import com.meizu.flyme.wallet.model.location.LocationCity;
import com.meizu.flyme.wallet.model.location.LocationInfo;

import java.util.List;

public class LocationMainPresenter implements LocationMainContract.Presenter, Handler.Callback {

    /**
     * Debounce interval in milliseconds, the unit sendMessageDelayed uses: a query that arrives
     * within 15 ms of the previous one cancels it, so only the last query of a quick burst is
     * searched.
     */
    private static final int SEARCH_DELAY = 15;
    private static final int SEARCH_ACTION = 256;

    private LocationMainContract.Model mLocationDataProcessor;
    private LocationMainContract.View mLocationMainView;

    private WeakHandler mSearchHandler;

    /**
     * Set by reloadCity and by a dispatched search, cleared by notifyDataSetChanged and
     * notifySearchResult; start() leaves it false.
     */
    private boolean isLoading;

    public LocationMainPresenter(LocationMainContract.View view, LocationMainContract.Model dataProcessor) {
        isLoading = false;
        // Bound to the main looper, so handleMessage and the view calls it makes run on the UI
        // thread whichever thread queued the search.
        mSearchHandler = new WeakHandler(Looper.getMainLooper(), this);

        mLocationMainView = view;
        mLocationDataProcessor = dataProcessor;

        mLocationMainView.setPresenter(this);
        mLocationDataProcessor.setPresenter(this);

    }

    @Override
    public void start() {
        mLocationMainView.showLoading();
        mLocationMainView.showEmptyView(null);
        mLocationMainView.startLocatingView();
        mLocationDataProcessor.startLocating(true);
        mLocationDataProcessor.startLoadCityList(true);
    }

    @Override
    public void destroy() {
        mLocationMainView = null;
        mLocationDataProcessor.destroy();
        mLocationDataProcessor = null;
        // Queued searches are dropped because both collaborators are now null and a later
        // handleMessage would dereference them.
        mSearchHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void notifyHotCitiesChanged(List<LocationCity> cities) {
        if(cities != null && cities.size() > 0) {
            mLocationMainView.showHotCityView();
            mLocationMainView.refreshHotCities(cities);
        } else {
            mLocationMainView.hideHotCityView();
        }
    }

    @Override
    public void notifyDataSetChanged(List<LocationCity> cities) {
        isLoading = false;

        mLocationMainView.hideLoading();
        mLocationMainView.hideEmptyView();
        //开启索引控件
        mLocationMainView.showHeaderView();
        //加载城市列表
        mLocationMainView.refreshCityList(cities);
    }

    @Override
    public void notifyNoData(String message) {
        mLocationMainView.hideHotCityView();

        //隐藏加载条
        mLocationMainView.hideLoading();
        //加载错误提醒
        mLocationMainView.showEmptyView(message);
    }

    @Override
    public void notifyLocationInfo(LocationInfo locationInfo) {
        mLocationMainView.stopLocatingView();

        //加载定位信息
        if(locationInfo != null) {
            // A valid location is shown as it is. Otherwise, if a city is available, the model
            // matches it to a LocationCity. Null info, no city or no match all end in the failed
            // view.
            if(locationInfo.isLocationValid()) {
                //定位成功
                mLocationMainView.refreshLocationViewSuccessful(locationInfo);
            } else {
                if(locationInfo.isCityAvailable()) {
                    //根据定位信息匹配城市
                    LocationCity cityGPS = mLocationDataProcessor.parseGPSCity(locationInfo);
                    if (cityGPS != null) {
                        mLocationMainView.refreshLocationViewCity(cityGPS);
                    } else {
                        mLocationMainView.refreshLocationViewFailed();
                    }
                } else {
                    mLocationMainView.refreshLocationViewFailed();
                }

            }
        } else {
            mLocationMainView.refreshLocationViewFailed();
        }
    }

    @Override
    public void doSearchCityAction(String searchString) {
        // Example: "b" then "be" typed within 15 ms. "b" is queued, then removed and replaced by
        // "be", so only "be" reaches searchCity. Null or empty text reloads the full list instead.
        if(!TextUtils.isEmpty(searchString)) {
            mSearchHandler.removeMessages(SEARCH_ACTION);
            Message message = new Message();
            message.what = SEARCH_ACTION;
            message.obj = searchString;
            mSearchHandler.sendMessageDelayed(message, SEARCH_DELAY);
        } else {
            reloadCity();
        }
    }

    @Override
    public void reloadCity() {
        if(isLoading) {
            return;
        }
        isLoading = true;
        // A query still queued from typing is discarded so it cannot switch the list back into
        // search mode after this reload.
        mSearchHandler.removeMessages(SEARCH_ACTION);
        mLocationMainView.showLoading();
        mLocationMainView.showEmptyView(null);
        //关闭搜索
        mLocationMainView.disableSearchMode();
        mLocationDataProcessor.startLoadCityList(false);
    }

    @Override
    public void notifySearchResult(List<LocationCity> cities) {
        isLoading = false;
        mLocationMainView.hideLoading();
        //关闭索引控件
        mLocationMainView.hideHeaderView();
        //开启搜索模式
        mLocationMainView.enableSearchMode();

        mLocationMainView.refreshCityList(cities);
        // An empty result still refreshes the list to empty before the no-result message is shown.
        if(cities.size() <= 0) {
            mLocationMainView.showNoSearchResult();
        }
    }

    @Override
    public void reloadLocation() {
        mLocationMainView.startLocatingView();
        mLocationDataProcessor.startLocating(true);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result = false;
        // A search that fires while a load is running is dropped, not requeued, and the method
        // then returns false.
        if(msg.what == SEARCH_ACTION && !isLoading) {
            isLoading = true;

            mLocationMainView.showLoading();

            final String pinyin = String.valueOf(msg.obj);
            mLocationDataProcessor.searchCity(pinyin);
            result = true;
        }
        return result;
    }
}
