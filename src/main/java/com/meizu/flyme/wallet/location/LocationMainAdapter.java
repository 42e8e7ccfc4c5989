/*
 * Adapts a city list to a RecyclerView with pinned letter headers and a fast-scroll letter bar.
 * setCityList copies the cities and rebuilds mFirstLetterPosMap, which maps each first pinyin
 * letter to the position where its run of cities starts. The fast-scroll callbacks turn a touch
 * fraction into one of the 28 index letters, fall back to the nearest earlier letter present in
 * the map, and scroll to that letter's start. Header ids are the first pinyin character, and
 * setPinnedHeaderVisible(false) makes every id -1.
 */
package com.meizu.flyme.wallet.location;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.model.location.LocationCity;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.ListUtils;
import com.meizu.flyme.wallet.utils.LogUtils;

import flyme.support.v7.widget.PinnedHeader.RecyclerPinnedHeaderAdapter;
import flyme.support.v7.widget.RecyclerFastScrollLetter;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面数据适配
 */

public class LocationMainAdapter extends RecyclerView.Adapter implements RecyclerFastScrollLetter.IScrollIndexer,
        RecyclerPinnedHeaderAdapter {

    /**
     * Index letters in bar order; the fallback search walks this string backwards from the touched
     * letter.
     */
    private final String mLetters = "$ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    /**
     * Must equal mLetters.length(), which is 28, or touch positions map to the wrong letter.
     */
    private final int mLetterCount = 28;
    private Context mContext;
    private List<LocationCity> mCityList;

    // 以 Pinned Header View 的 text 为 key，该首字母所在list中的位置为 value
    private ArrayMap<String, Integer> mFirstLetterPosMap = new ArrayMap<>();
    /**
     * False by default, so no header ids are produced until setPinnedHeaderVisible(true).
     */
    private boolean isPinnedHeaderVisible;

    public LocationMainAdapter(Context context) {
        this(context, null);
    }

    public LocationMainAdapter(Context context, List<LocationCity> cityList) {
        mContext = context;
        mCityList = cityList;
    }

    /**
     * A null list is ignored; otherwise the cities are copied into the adapter's own list and the
     * letter map is rebuilt, which the two-argument constructor does not do.
     */
    public void setCityList(List<LocationCity> cityList) {
        if (cityList != null) {
            if (mCityList == null) {
                mCityList = new ArrayList<>();
            }
            mCityList.clear();
            mCityList.addAll(cityList);

            updateFirstLetterPosition();
            notifyDataSetChanged();
        }
    }

    public LocationCity getItem(int position) {
        if (ListUtils.isSafety(mCityList, position)) {
            return mCityList.get(position);
        }
        return null;
    }

    public void setPinnedHeaderVisible(boolean visible) {
        isPinnedHeaderVisible = visible;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityHolder(LayoutInflater.from(mContext).inflate(R.layout.location_item_city, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LocationCity city = getItem(position);
        if (city != null) {
            CityHolder cityHolder = (CityHolder) holder;
            cityHolder.cityName.setText(city.getName());
        }
    }

    /**
     * Example: a first pinyin starting with 'B' gives id 66, so neighbouring cities with the same
     * first character share one header; an empty pinyin gives -1.
     */
    @Override
    public long getHeaderId(int position) {
        if (!isPinnedHeaderVisible) {
            return -1;
        }
        LocationCity city = getItem(position);
        if (city != null && !TextUtils.isEmpty(city.getFirst_pinyin())) {
            return city.getFirst_pinyin().charAt(0);
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mc_pinned_group_header, parent, false);

        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView text1 = holder.itemView.findViewById(R.id.mc_header_text1);

        // The header text is the same character used for the header id.
        LocationCity city = getItem(position);
        if (city != null && !TextUtils.isEmpty(city.getFirst_pinyin())) {
            text1.setText(String.valueOf(city.getFirst_pinyin().charAt(0)));
        }
    }

    @Override
    public int getItemCount() {
        return mCityList != null? mCityList.size() : 0;
    }

    @Override
    public String getOverlayText(float percentY) {
        String centerText = getTargetOverLayText(percentY);
        // With no cities the raw touched letter is returned, and no map lookup is made.
        if (ListUtils.isEmpty(mCityList)) {
            return centerText;
        }

        int centerTextPosition = mFirstLetterPosMap.containsKey(centerText) ?
                mFirstLetterPosMap.get(centerText) : -1;
        // overlay 文本位置没找到，尝试在前面的字母里找
        if (centerTextPosition == -1) {

            // centerText always comes from mLetters, so this index is never -1.
            int centerIndex = mLetters.indexOf(centerText);
            LogUtils.d(centerText +" 的位置：  " + centerIndex);

            // 尝试去找到前一个位置的字母
            int previousLetterIndex = centerIndex -1;
            String tmpPreLetter = null;
            int previousPos = -1;
            while (previousLetterIndex >= 0) {
                tmpPreLetter = String.valueOf(mLetters.charAt(previousLetterIndex));
                if (mFirstLetterPosMap.containsKey(tmpPreLetter)) {
                    previousPos = mFirstLetterPosMap.get(tmpPreLetter);
                    break;
                }
                previousLetterIndex--;
            }
            // 前面的字母也没找到，直接取第一个不为空的首字母
            if (previousPos == -1) {
                LocationCity firstCity = mCityList.get(0);
                if (!TextUtils.isEmpty(firstCity.getFirst_pinyin())) {
                    tmpPreLetter = String.valueOf(firstCity.getFirst_pinyin().charAt(0));
                } else {
                    tmpPreLetter = "";
                }
            }
            return tmpPreLetter;
        } else {
            // overlay 文本位置是 mFirstLetterPosMap 中的关键字，直接返回
            return centerText;
        }
    }

    @Override
    public int getScrollPosition(float percentY) {
        // Scrolls to the start of the overlay letter's run, or to 0 when the letter is not in the
        // map, e.g. the "" fallback.
        Integer position = mFirstLetterPosMap.get(getOverlayText(percentY));
        return position != null ? position : 0;
    }

    private String getTargetOverLayText(float percentY) {
        char targetChar = mLetters.charAt(getTouchLetterPosition(percentY));
        return String.valueOf(targetChar);
    }

    private int getTouchLetterPosition(float percentY) {
        // Example: 0.5 × 28 = 14 gives "N"; 1.0 gives 28, clamped to 27 ("#"); negative values
        // clamp to 0 ("$").
        float posY = percentY * mLetterCount;
        return (int) getRangeValue(0, mLetterCount -1, posY);
    }

    private float getRangeValue(float min, float max, float value) {
        return Math.min(Math.max(min, value), max);
    }

    /**
     * Example: first letters A, A, B give the map A→0 and B→2.
     */
    private void updateFirstLetterPosition() {
        mFirstLetterPosMap.clear();
        if (mCityList != null && mCityList.size() > 0) {
            String lastLetter = mCityList.get(0).getFirst_pinyin();
            if (!TextUtils.isEmpty(lastLetter)) {
                lastLetter = String.valueOf(lastLetter.charAt(0));
            } else {
                lastLetter = "";
            }

            // Seeds position 0; at i = 0 the loop then sees the same letter and does not put it
            // again.
            if (!TextUtils.isEmpty(lastLetter)) {
                mFirstLetterPosMap.put(lastLetter, 0);
            }

            for (int i = 0; i < mCityList.size(); i++) {
                LocationCity city = mCityList.get(i);
                String firstLetter = city.getFirst_pinyin();

                // Cities with an empty pinyin are skipped and leave lastLetter unchanged, so they
                // never start a run.
                if (!TextUtils.isEmpty(firstLetter)) {
                    // 若当前Item的首字母跟上一个Item首字母不同，放入 mFirstLetterPosMap 中
                    firstLetter = String.valueOf(firstLetter.charAt(0));
                    if (!firstLetter.equals(lastLetter)) {
                        mFirstLetterPosMap.put(firstLetter, i);
                    }
                    lastLetter = firstLetter;
                }
            }
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView mSearchResultTitle;
        LinearLayout mHeaderContainer;
        ImageView mRelocationButton;
        ImageView mRelocationRotate;
        TextView mCurrentCityInfo;

        TableLayout mHotCityTable;
        TextView mHotCityTitle;

        public HeaderHolder(View itemView) {
            super(itemView);

            mSearchResultTitle = itemView.findViewById(R.id.location_header_search_result);
            mHeaderContainer = itemView.findViewById(R.id.location_header_container);
            mCurrentCityInfo = itemView.findViewById(R.id.current_city_info);
            mRelocationButton = itemView.findViewById(R.id.current_city_relocation);
            mRelocationRotate = itemView.findViewById(R.id.current_city_relocation_rotate);
            mHotCityTable = itemView.findViewById(R.id.hot_city_table);
            mHotCityTitle = itemView.findViewById(R.id.hot_city_title);
        }
    }

    private static class CityHolder extends RecyclerView.ViewHolder {
        TextView cityName;

        public CityHolder(View itemView) {
            super(itemView);

            cityName = itemView.findViewById(R.id.city_name);
        }
    }
}
