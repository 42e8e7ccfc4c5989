/*
 * Feeds a RecyclerView with the districts of one city, each shown as a single name in the city
 * item layout. setDistrictList runs initFirstLetterPinyin on each district, sorts them by
 * LocationDistrict's own Comparable ordering, and replaces the adapter's internal list; getItem
 * gives click handlers a bounds-checked lookup.
 */
package com.meizu.flyme.wallet.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.flyme.wallet.model.location.LocationDistrict;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.ListUtils;

import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 区镇选择页面数据适配
 */

public class LocationDistrictAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<LocationDistrict> mDistrictList;

    public LocationDistrictAdapter(Context context) {
        mContext = context;
        mDistrictList = new ArrayList<>();
    }

    public void setDistrictList(List<LocationDistrict> districtList) {
        // A null list leaves the current districts on screen, while an empty list clears them.
        if (districtList != null) {
            mDistrictList.clear();

            for (LocationDistrict location : districtList) {
                location.initFirstLetterPinyin();
            }
            // Sorts the caller's list in place, so the caller also sees the new order.
            Collections.sort(districtList);

            mDistrictList.addAll(districtList);
            notifyDataSetChanged();
        }
    }

    public LocationDistrict getItem(int position) {
        // Out-of-range positions yield null, so callers must check for null.
        if (ListUtils.isSafety(mDistrictList, position)) {
            return mDistrictList.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the city item layout, whose city_name view holds the district name.
        return new DistrictHolder(LayoutInflater.from(mContext).inflate(R.layout.location_item_city, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LocationDistrict location = mDistrictList.get(position);

        DistrictHolder districtHolder = (DistrictHolder) holder;
        districtHolder.districtName.setText(location.getName());
    }

    @Override
    public int getItemCount() {
        return mDistrictList != null ? mDistrictList.size() : 0;
    }

    private static class DistrictHolder extends RecyclerView.ViewHolder {
        TextView districtName;

        public DistrictHolder(View itemView) {
            super(itemView);

            districtName = itemView.findViewById(R.id.city_name);
        }
    }
}
