/*
 * Declares the MVP contract for the main city-selection screen. View is what the presenter drives:
 * search mode, the city and hot-city lists, locating status, and the empty, header and loading
 * states. Model loads, searches and locates. Presenter sits between the two, taking user actions
 * through its reload and search methods and model results through its notify methods.
 */
package com.meizu.flyme.wallet.location;

import com.meizu.flyme.wallet.base.mvp.BaseModel;
import com.meizu.flyme.wallet.base.mvp.BasePresenter;
import com.meizu.flyme.wallet.base.mvp.BaseView;
import com.meizu.flyme.wallet.model.location.LocationCity;
import com.meizu.flyme.wallet.model.location.LocationInfo;

import java.util.List;

public interface LocationMainContract {
    interface View extends BaseView<Presenter> {
        // 热门城市列数
        int CITY_LOCATION_HOT_CITY_COLUMNS = 4;

        void enableSearchMode();

        void disableSearchMode();

        void refreshCityList(List<LocationCity> cityList);

        void refreshHotCities(List<LocationCity> hotCityList);

        void refreshLocationViewCity(LocationCity currentCity);

        void refreshLocationViewSuccessful(LocationInfo locationInfo);

        void refreshLocationViewFailed();

        void startLocatingView();

        void stopLocatingView();

        void hideEmptyView();

        void showEmptyView(String emptyViewMsg);

        void hideHeaderView();

        void showHeaderView();

        void hideHotCityView();

        void showHotCityView();

        void showNoSearchResult();

        void showLoading();

        void hideLoading();
    }

    interface Model extends BaseModel<Presenter> {
        String LOCATION_CACHE_SPF = "location_city_cache";
        /**
         * 5 × 60 × 1000 = 300000 milliseconds, i.e. five minutes.
         */
        long LOCATION_CACHE_TIME = 5*60*1000;
        /**
         * isForce asks for a load even when a cached list could be used.
         */
        void startLoadCityList(boolean isForce);
        void searchCity(String param);
        void startLocating(boolean isShowLoading);
        /**
         * Converts a located LocationInfo into the matching LocationCity, for use in
         * refreshLocationViewCity.
         */
        LocationCity parseGPSCity(LocationInfo locationInfo);
    }

    interface Presenter extends BasePresenter {
        void reloadLocation();

        void reloadCity();

        void doSearchCityAction(String param);

        void notifyLocationInfo(LocationInfo locationInfo);

        void notifyDataSetChanged(List<LocationCity> cityList);

        void notifyHotCitiesChanged(List<LocationCity> hotCityList);

        void notifySearchResult(List<LocationCity> resultDataSet);

        /**
         * The string argument is a message, as shown by showEmptyView.
         */
        void notifyNoData(String cityListInfo);
    }
}
