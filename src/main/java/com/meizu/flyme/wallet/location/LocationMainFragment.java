/*
 * A fragment that shows a city picker: a search box, a fast-scroll letter bar, and a list whose
 * header holds the current location, a relocate button and a table of hot cities. It takes the
 * cities JSON from its arguments. In onActivityCreated it builds a LocationMainDataProcessor and a
 * LocationMainPresenter, which registers itself here through setPresenter, then starts it. The
 * presenter then drives the view through the show/hide/refresh methods. User actions (typing,
 * clearing the search, tapping a city or the relocate button) go back to the presenter or out to
 * the host activity. The host activity must implement both listener interfaces declared at the
 * bottom, or onAttach throws. onDestroyView destroys the presenter, and each onActivityCreated
 * builds a new one.
 */
package com.meizu.flyme.wallet.location;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.meizu.common.interpolator.PathInterpolatorCompat;
import com.meizu.flyme.wallet.model.location.LocationCity;
import com.meizu.flyme.wallet.model.location.LocationInfo;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.ScreenUtils;
import com.meizu.flyme.wallet.widget.LoadDataView;
import com.meizu.flyme.wallet.widget.SearchLayout;

import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MzItemDecoration;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.PinnedHeader.RecyclerPinnedHeaderDecoration;
import flyme.support.v7.widget.RecyclerFastScrollLetter;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LocationMainFragment extends Fragment implements LocationMainContract.View {

    private final static String EXTRA_CITIES_DATA = "extra_cities_data";
    private LoadDataView mLoadDataView;
    private SearchLayout mSearchLayout;
    private LocationMainAdapter mCityAdapter;
    private MzItemDecoration mItemDecoration;
    private RecyclerFastScrollLetter mFastScrollLetter;

    private LocationMainAdapter.HeaderHolder mHeaderViewHolder;
    private MzRecyclerView mCityRecyclerView;
    private Animation mLocatingAnimation;

    /**
     * Previous scroll state, kept so the scroll listener reacts only to changes between idle and
     * moving.
     */
    private int oldState;
    private LocationMainPresenter mPresenter;
    private String mCitiesJson;
    /**
     * Receives city picks from list rows, hot-city buttons and the resolved current city; filled
     * in onAttach and cleared in onDetach.
     */
    private List<OnCitySelectedListener> mListeners;
    private OnAutoLocationClickedListener mAutoLocationClickedListener;

    /**
     * The JSON is carried in the arguments bundle, which onCreate reads back into mCitiesJson.
     */
    public static LocationMainFragment newInstance(String citiesJson) {
        LocationMainFragment fragment = new LocationMainFragment();
        Bundle data = new Bundle();
        data.putString(EXTRA_CITIES_DATA, citiesJson);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void setPresenter(LocationMainContract.Presenter presenter) {
        mPresenter = (LocationMainPresenter) presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCitiesJson = getArguments().getString(EXTRA_CITIES_DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_location_main, container, false);
        initView(inflater, rootView);
        return rootView;
    }

    private void initView(LayoutInflater inflater, View rootView) {
        mLoadDataView = (LoadDataView) rootView.findViewById(R.id.location_loading);
        mLoadDataView.hideEmptyView();
        mLoadDataView.showProgress(getString(R.string.loading));

        mSearchLayout = (SearchLayout) rootView.findViewById(R.id.location_search);
        mSearchLayout.setEditHint(getString(R.string.location_search_hint));
        mSearchLayout.setSearchListener(new SearchLayout.OnSearchListener() {
            @Override
            public void onEditorSearchAction(String keyword) {
                mSearchLayout.hideSoftKeyboard();
                mPresenter.doSearchCityAction(keyword);
            }

            @Override
            public void afterTextChanged(String s) {
                mPresenter.doSearchCityAction(s);
            }

            @Override
            public void onClearText() {
                mPresenter.reloadCity();
            }
        });
        mSearchLayout.hideSoftKeyboard();

        mCityRecyclerView = (MzRecyclerView) rootView.findViewById(R.id.location_recyclerView);
        mFastScrollLetter = (RecyclerFastScrollLetter) rootView.findViewById(R.id.fast_scroller);
        mFastScrollLetter.setRecyclerView(mCityRecyclerView);

        oldState = mCityRecyclerView.getScrollState();
        mCityRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Leaving idle passes true, which slides the letter bar off to the right and fades
                // it out; returning to idle passes false, which brings it back.
                if (oldState == RecyclerView.SCROLL_STATE_IDLE && newState != RecyclerView.SCROLL_STATE_IDLE) {
                    animateFastScrollLetterVisibility(true);
                } else if (oldState != RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    animateFastScrollLetterVisibility(false);
                }
                oldState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mCityRecyclerView.setLayoutManager(layoutManager);
        mItemDecoration = new MzItemDecoration(getActivity());
        mItemDecoration.setDividerPadding(new MzItemDecoration.DividerPadding() {
            @Override
            public int[] getDividerPadding(int position) {
                // Both ends of each divider are inset by 50; hideHeaderView switches this to zero
                // while search results are shown.
                return new int[]{50, 50};
            }
        });
        mCityRecyclerView.addItemDecoration(mItemDecoration);
        mCityRecyclerView.setOnItemClickListener(new MzRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // Adapter positions exclude the header rows, so for example a click at list
                // position 1 with one header view picks adapter item 0.
                notifyCitySelected(mCityAdapter.getItem(position - mCityRecyclerView.getHeaderViewsCount()));
            }
        });
        mCityAdapter = new LocationMainAdapter(getActivity());
        mCityRecyclerView.setAdapter(mCityAdapter);

        View headerForRecyclerView = inflater.inflate(R.layout.location_header, mCityRecyclerView, false);
        mHeaderViewHolder = new LocationMainAdapter.HeaderHolder(headerForRecyclerView);
        // The header is added as a list row, so it scrolls with the cities.
        mCityRecyclerView.addHeaderView(mHeaderViewHolder, false);

        // The pinned section headers come from the adapter, so this decoration is built only after
        // the adapter exists.
        RecyclerPinnedHeaderDecoration pinnedHeaderDecoration = new RecyclerPinnedHeaderDecoration(mCityAdapter);
        mCityRecyclerView.addItemDecoration(pinnedHeaderDecoration);

        pinnedHeaderDecoration.invalidateHeaders();

        // Must come after the adapter is created, because it calls setPinnedHeaderVisible on it.
        // It starts the screen in list mode with the letter bar and pinned headers shown.
        disableSearchMode();

        mHeaderViewHolder.mRelocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.reloadLocation();
            }
        });

    }

    private void animateFastScrollLetterVisibility(boolean hide) {
        // In search mode the letter bar is GONE, and this early return keeps scrolling from
        // animating it.
        if (mFastScrollLetter.getVisibility() != View.VISIBLE){
            return;
        }
        // Both directions share one eased curve and a 500 ms duration. Hiding moves the bar right
        // by its own width as it fades to 0.
        PathInterpolatorCompat interpolator = new PathInterpolatorCompat(0.2F, 0.0F, 0.2F, 1.0F);
        if (hide) {
            mFastScrollLetter.animate().
                    translationX(mFastScrollLetter.getWidth()).
                    alpha(0F).
                    setInterpolator(interpolator).
                    setDuration(500).
                    start();
        } else {
            mFastScrollLetter.animate().
                    translationX(0F).
                    alpha(1F).
                    setDuration(500).
                    setInterpolator(interpolator).
                    start();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LocationMainDataProcessor dataProcessor =
                new LocationMainDataProcessor(getActivity(), mCitiesJson);
        // the presenter registers itself with this view
        new LocationMainPresenter(this, dataProcessor);

        mPresenter.start();
    }

    @Override
    public void showLoading() {
        mLoadDataView.setVisibility(View.VISIBLE);
        mLoadDataView.showProgress(getString(R.string.loading));
    }

    @Override
    public void hideLoading() {
        mLoadDataView.hideProgress();
        mLoadDataView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView(String text) {
        mLoadDataView.setVisibility(View.VISIBLE);
        mLoadDataView.showEmptyView(text, null, null);
    }

    @Override
    public void hideEmptyView() {
        mLoadDataView.hideEmptyView();
        mLoadDataView.setVisibility(View.GONE);
    }

    @Override
    public void showHeaderView() {
        mItemDecoration.setDividerPadding(new MzItemDecoration.DividerPadding() {
            @Override
            public int[] getDividerPadding(int position) {
                return new int[]{50, 50};
            }
        });
        // The search-result title and the header container are swapped: normal list mode shows
        // location and hot cities, and hideHeaderView shows only the title.
        mHeaderViewHolder.mSearchResultTitle.setVisibility(View.GONE);
        mHeaderViewHolder.mHeaderContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHeaderView() {
        mItemDecoration.setDividerPadding(new MzItemDecoration.DividerPadding() {
            @Override
            public int[] getDividerPadding(int position) {
                return new int[]{0, 0};
            }
        });
        mHeaderViewHolder.mSearchResultTitle.setVisibility(View.VISIBLE);
        mHeaderViewHolder.mHeaderContainer.setVisibility(View.GONE);
    }

    @Override
    public void showHotCityView() {
        mHeaderViewHolder.mHotCityTitle.setVisibility(View.VISIBLE);
        mHeaderViewHolder.mHotCityTable.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHotCityView() {
        mHeaderViewHolder.mHotCityTitle.setVisibility(View.GONE);
        mHeaderViewHolder.mHotCityTable.setVisibility(View.GONE);
    }

    @Override
    public void showNoSearchResult() {
        mLoadDataView.setVisibility(View.VISIBLE);
        mLoadDataView.showEmptyView(getString(R.string.location_search_no_result), null, null);
    }

    @Override
    public void enableSearchMode() {
        mFastScrollLetter.setVisibility(View.GONE);
        mCityAdapter.setPinnedHeaderVisible(false);
    }

    @Override
    public void disableSearchMode() {
        mFastScrollLetter.setVisibility(View.VISIBLE);
        mCityAdapter.setPinnedHeaderVisible(true);
    }

    @Override
    public void startLocatingView() {
        // Loaded once and reused; the linear interpolator keeps the relocate icon spinning at a
        // constant speed.
        if (mLocatingAnimation == null) {
            mLocatingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.location_refresh_rotate_anim);
            mLocatingAnimation.setInterpolator(new LinearInterpolator());
        }
        mHeaderViewHolder.mRelocationRotate.startAnimation(mLocatingAnimation);
        mHeaderViewHolder.mCurrentCityInfo.setText(getString(R.string.location_requesting));
    }

    @Override
    public void stopLocatingView() {
        mHeaderViewHolder.mRelocationRotate.clearAnimation();
        // Stopping the spin also puts up the failure text; a successful result replaces it through
        // refreshLocationViewSuccessful or refreshLocationViewCity.
        mHeaderViewHolder.mCurrentCityInfo.setText(getString(R.string.location_request_failed));
    }

    @Override
    public void refreshLocationViewSuccessful(final LocationInfo location) {
        mHeaderViewHolder.mCurrentCityInfo.setText(location.getCity_name());
        mHeaderViewHolder.mCurrentCityInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAutoLocationClickedListener != null) {
                    // A tap on the server-resolved location goes to the auto-location listener
                    // with the raw LocationInfo, not to the city-selected listeners.
                    mAutoLocationClickedListener.onAutoLocationClicked(location);
                }
            }
        });
    }

    @Override
    public void refreshLocationViewCity(final LocationCity city) {
        mHeaderViewHolder.mCurrentCityInfo.setText(city.getName());
        mHeaderViewHolder.mCurrentCityInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyCitySelected(city);
            }
        });
    }

    @Override
    public void refreshLocationViewFailed() {
        mHeaderViewHolder.mCurrentCityInfo.setText(getString(R.string.location_request_failed));
        // Removes any earlier click handler so a failed lookup leaves the label inert.
        mHeaderViewHolder.mCurrentCityInfo.setOnClickListener(null);
    }

    @Override
    public void refreshHotCities(List<LocationCity> cityList) {
        // The table is rebuilt from scratch on every call, so repeated refreshes do not stack
        // rows.
        mHeaderViewHolder.mHotCityTable.removeAllViews();
        mHeaderViewHolder.mHotCityTable.setStretchAllColumns(true);
        int listSize = cityList.size();
        // Four cities per row, rounded up: 10 cities give 10/4 + 1 = 3 rows, the last holding 2.
        int rows = (listSize % 4) == 0 ? (listSize / 4) : (listSize / 4 + 1);
        Resources res = getResources();
        int cityWidth = res.getDimensionPixelOffset(R.dimen.location_hot_city_width);
        int cityHeight = res.getDimensionPixelOffset(R.dimen.location_hot_city_height);
        int rowMarginTop = res.getDimensionPixelOffset(R.dimen.location_hot_city_row_margin_top);
        // The width left after two outer paddings and four buttons is split into three gaps. For
        // example, with a 1080 px screen, 48 px padding and 200 px buttons, (1080 - 96 - 800) / 3
        // = 61 px.
        int columnMarginLeft = (ScreenUtils.getInstance().pxWidth -
                res.getDimensionPixelOffset(R.dimen.base_list_item_outer_padding_horizontal) * 2 - cityWidth * 4) / 3;
        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = rowMarginTop;
        TextView cityInRow;
        TableRow tableRow;
        TableRow.LayoutParams cityParams;
        for (int r = 0; r < rows; r++) {
            tableRow = new TableRow(getActivity());
            for (int c = 0; c < 4; c++) {
                // Ends the final, partly filled row once the index passes the last city.
                if ((r * 4 + c) > listSize - 1) {
                    break;
                }
                cityInRow = (TextView) getActivity().getLayoutInflater().inflate(R.layout.location_item_hot_city, null);
                // The city is stored as the button's tag, so the shared click handler can recover
                // it without capturing the loop index.
                cityInRow.setTag(cityList.get(r * 4 + c));
                cityInRow.setText(cityList.get(r * 4 + c).getName());
                cityInRow.setTextColor(getResources().getColorStateList(R.color.location_button_text_selector));
                cityInRow.setBackgroundResource(R.drawable.location_button_selector);
                cityInRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v != null && v.getTag() != null && v.getTag() instanceof LocationCity) {
                            notifyCitySelected((LocationCity) v.getTag());
                        }
                    }
                });
                cityParams = new TableRow.LayoutParams(cityWidth, cityHeight);
                // The first button in each row gets no left margin, so the gaps fall only between
                // buttons.
                cityParams.leftMargin = c == 0 ? 0 : columnMarginLeft;
                tableRow.addView(cityInRow, cityParams);
            }
            mHeaderViewHolder.mHotCityTable.addView(tableRow, rowParams);
        }
    }

    @Override
    public void refreshCityList(List<LocationCity> cityList) {
        // The adapter is null until initView has run, so calls that arrive earlier are ignored.
        if (mCityAdapter != null) {
            mCityAdapter.setCityList(cityList);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is checked against both interfaces, and a RuntimeException naming the
        // missing one is thrown if it lacks either.
        if (context instanceof OnCitySelectedListener) {
            registerCitySelectedListener((OnCitySelectedListener) context);
        } else {
            throw new RuntimeException(context.toString() + " must implement OnCitySelectedListener");
        }

        if (context instanceof OnAutoLocationClickedListener) {
            mAutoLocationClickedListener = (OnAutoLocationClickedListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnAutoLocationClickedListener");
        }
    }

    @Override
    public void onDetach() {
        // Drops every listener reference, so picks made after detaching reach no one.
        super.onDetach();
        if (mListeners != null) {
            mListeners.clear();
            mListeners = null;
        }
        if (mAutoLocationClickedListener != null) {
            mAutoLocationClickedListener = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The soft keyboard is hidden when the fragment is hidden, so it does not stay over
        // whatever screen is shown next.
        if (hidden) {
            if (mSearchLayout != null) {
                mSearchLayout.hideSoftKeyboard();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSearchLayout != null) {
            mSearchLayout.hideSoftKeyboard();
        }
        // The presenter is destroyed with the view, and onActivityCreated builds a fresh one when
        // the view is recreated.
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
    }

    public void registerCitySelectedListener(OnCitySelectedListener listener) {
        // The list is created on first registration; the same listener added twice is called
        // twice.
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(listener);
    }

    private void notifyCitySelected(LocationCity selectedCity) {
        // With no listeners registered, for example after onDetach, the selection is dropped
        // silently.
        if (mListeners != null && mListeners.size() > 0) {
            for (OnCitySelectedListener l : mListeners) {
                l.onCitySelected(selectedCity);
            }
        }
    }

    public interface OnCitySelectedListener {
        void onCitySelected(LocationCity city);
    }

    public interface OnAutoLocationClickedListener {
        void onAutoLocationClicked(LocationInfo info);
    }

}
