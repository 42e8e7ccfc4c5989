/*
 * Shows the districts of the chosen city and reports a tapped district, together with that city,
 * to the host activity. The city comes either from newInstance arguments or later through
 * onCitySelected, which the main fragment calls as a registered listener. Because the adapter only
 * exists after onCreateView, a city that arrives earlier is kept in mSelectedCity and loaded in
 * onActivityCreated. The host must implement OnDistrictSelectedListener, or attaching fails.
 */
package com.meizu.flyme.wallet.location;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.wallet.model.location.LocationCity;
import com.meizu.flyme.wallet.model.location.LocationDistrict;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.LogUtils;

import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MzItemDecoration;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

public class LocationDistrictFragment extends Fragment implements LocationMainFragment.OnCitySelectedListener {
    /**
     * Bundle key for the parcelable city; arguments are only set when newInstance gets a non-null
     * city.
     */
    private static final String EXTRA_CITY_DATA = "extra_city_json";

    private OnDistrictSelectedListener mListener;
    private LocationDistrictAdapter mDistrictAdapter;
    /**
     * City whose districts are listed; it is sent back with the district on a tap and stays null
     * until a city is given.
     */
    private LocationCity mSelectedCity;


    public LocationDistrictFragment() {
    }

    public static LocationDistrictFragment newInstance(LocationCity selectedCity) {
        LocationDistrictFragment fragment = new LocationDistrictFragment();
        if (selectedCity != null) {
            Bundle args = new Bundle();
            args.putParcelable(EXTRA_CITY_DATA, selectedCity);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are absent when newInstance was called with null, as the activity does, so
        // mSelectedCity then stays unset here.
        if (getArguments() != null) {
            mSelectedCity = getArguments().getParcelable(EXTRA_CITY_DATA);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_area, container, false);
        initView(view);

        return view;
    }

    private void initView(View view) {
        MzRecyclerView districtRecyclerView = view.findViewById(R.id.district_recyclerView);
        // 1: vertical orientation
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                1, false);
        districtRecyclerView.setLayoutManager(layoutManager);

        MzItemDecoration itemDecoration = new MzItemDecoration(getActivity());
        itemDecoration.setDividerPadding(new MzItemDecoration.DividerPadding() {
            @Override
            public int[] getDividerPadding(int dividerPos) {
                return new int[]{50, 0};
            }
        });
        districtRecyclerView.addItemDecoration(itemDecoration);

        mDistrictAdapter = new LocationDistrictAdapter(getActivity());
        districtRecyclerView.setAdapter(mDistrictAdapter);
        districtRecyclerView.setOnItemClickListener(new MzRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View child, int position, long id) {
                // A stale position gives a null district and the tap is ignored, as it also is
                // when mListener was cleared by onDetach.
                LocationDistrict district = mDistrictAdapter.getItem(position);

                if (district != null && mListener != null) {
                    mListener.onDistrictSelected(mSelectedCity, district);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loads a city that arrived before the adapter existed.
        if (mSelectedCity != null) {
            mDistrictAdapter.setDistrictList(mSelectedCity.getDistricts());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time instead of at the first district tap.
        if (context instanceof OnDistrictSelectedListener) {
            mListener = (OnDistrictSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnDistrictSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so taps after detaching never reach the old activity.
        mListener = null;
    }

    @Override
    public void onCitySelected(LocationCity city) {
        mSelectedCity = city;
        LogUtils.d("selected city changed: " + mSelectedCity.getProvince_name());
        // Before onCreateView the adapter is null; the city is kept and loaded later in
        // onActivityCreated.
        if (mDistrictAdapter != null) {
            mDistrictAdapter.setDistrictList(mSelectedCity.getDistricts());
        }
    }


    /**
     * Package-private, so only hosts in this package can receive district choices.
     */
    interface OnDistrictSelectedListener {
        void onDistrictSelected(LocationCity selectedCity, LocationDistrict selectedDistrict);
    }
}
