/*
 * Lists cities and feeds a fast-scroll letter index. setCityList copies the given list, rebuilds a
 * map from each first pinyin letter to the position of its first city, and then notifies the view.
 * The scroller passes a touch fraction: getOverlayText maps it to one of the 28 slots in mLetters
 * and falls back to the nearest earlier letter that has cities. getScrollPosition then looks up
 * that letter's position. The cities must be sorted by pinyin so that each letter's cities form
 * one run.
 */
package com.meizu.flyme.wallet.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.flyme.wallet.entry.CityEntry;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.ListUtils;
import com.meizu.flyme.wallet.utils.LogUtils;

import flyme.support.v7.widget.RecyclerFastScrollLetter;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityAdapter extends RecyclerView.Adapter implements RecyclerFastScrollLetter.IScrollIndexer {

    /**
     * Slot order for the index; the position of a character here is the slot the touch fraction
     * selects.
     */
    private final String mLetters = "$ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private final int mLetterCount = mLetters.length();

    private Context mContext;
    private List<CityEntry> mCityList;

    /**
     * First pinyin letter mapped to the list position of the first city starting with it.
     */
    private ArrayMap<String, Integer> mFirstLetterPosMap = new ArrayMap<>();

    public ChooseCityAdapter(Context context) {
        this(context,null);
    }

    public ChooseCityAdapter(Context context, List<CityEntry> cityEntryList) {
        this.mContext = context;
        setCityList(cityEntryList);
    }

    public void setCityList(List<CityEntry> cityList) {
        // A null list leaves the current data unchanged and does not notify; otherwise the cities
        // are copied into this adapter's own list.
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fast_scroll_city, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CityViewHolder cityHolder = (CityViewHolder) holder;
        final CityEntry entry = mCityList.get(position);
        cityHolder.cityName.setText(entry.getName());
    }

    public CityEntry getItem(int pos) {
        return mCityList != null ? mCityList.get(pos) : null;
    }

    @Override
    public int getItemCount() {
        return mCityList != null ? mCityList.size() : 0;
    }


    /**
     * 左侧字母索引显示内容
     */
    @Override
    public String getOverlayText(float percent) {
        String showText = getTargetOverLayText(percent);
        if (ListUtils.isEmpty(mCityList)) {
            return showText;
        }
        int letterPosition = -1;
        if (mFirstLetterPosMap.containsKey(showText)) {
            letterPosition = mFirstLetterPosMap.get(showText);
        }
        // The touched letter has no cities, so the loop walks back through earlier slots, e.g.
        // touching C with no C cities but some B cities shows B.
        if (letterPosition == -1) {
            int letterIndex = mLetters.indexOf(showText);
            LogUtils.d(showText + " 的位置：  " + letterIndex);
            showText = null;
            for (int i = letterIndex - 1; i >= 0; i--) {
                showText = String.valueOf(mLetters.charAt(i));
                if (mFirstLetterPosMap.containsKey(showText)) {
                    letterPosition = mFirstLetterPosMap.get(showText);
                    break;
                }
            }
            // No earlier letter has cities, so the first city's pinyin initial is shown, or "" if
            // it has none.
            if (letterPosition == -1) {
                String pinyin = mCityList.get(0).getFirst_pinyin();
                if (!TextUtils.isEmpty(pinyin)) {
                    return String.valueOf(pinyin.charAt(0));
                } else {
                    return "";
                }
            }
        }
        return showText;
    }

    /**
     * 左侧字母索引位置设置
     */
    @Override
    public int getScrollPosition(float percent) {
        String showText = getOverlayText(percent);
        // A fallback text that is not a key in the map scrolls to position 0.
        Integer position = mFirstLetterPosMap.get(showText);
        return position != null ? position : 0;
    }

    private void updateFirstLetterPosition() {
        mFirstLetterPosMap.clear();
        if (mCityList == null || mCityList.isEmpty()) {
            return;
        }
        String cityFirstPinyin = mCityList.get(0).getFirst_pinyin();
        String lastLetter;
        if (!TextUtils.isEmpty(cityFirstPinyin)) {
            lastLetter = String.valueOf(cityFirstPinyin.charAt(0));
        } else {
            lastLetter = "";
        }
        // Seeding the first city's letter at 0 keeps the loop from adding it again, because
        // lastLetter already matches.
        if (!TextUtils.isEmpty(lastLetter)) {
            mFirstLetterPosMap.put(lastLetter, 0);
        }
        for (int i = 0; i < mCityList.size(); i++) {
            final CityEntry entry = mCityList.get(i);
            cityFirstPinyin = entry.getFirst_pinyin();
            // Cities with empty pinyin are skipped and do not reset lastLetter, so a letter run
            // continues past them.
            if (TextUtils.isEmpty(cityFirstPinyin)) {
                continue;
            }
            final String currLetter = String.valueOf(cityFirstPinyin.charAt(0));
            // Only the start of each run is stored; if a letter appears again after another
            // letter, the later position overwrites it.
            if (!currLetter.equals(lastLetter)) {
                mFirstLetterPosMap.put(currLetter, i);
            }
            lastLetter = currLetter;
        }
    }

    private String getTargetOverLayText(float percent) {
        return String.valueOf(mLetters.charAt(getTouchLetterPosition(percent)));
    }

    private int getTouchLetterPosition(float percent) {
        // The fraction is scaled to 28 slots, clamped to 0..27 and truncated, e.g. 0.5 gives slot
        // 14 ('N') and 1.0 gives 27 ('#').
        float range = getRangeValue(0, mLetterCount - 1, percent * mLetterCount);
        return (int) range;
    }

    private float getRangeValue(float start, float end, float value) {
        return Math.min(Math.max(start, value), end);
    }

    private class CityViewHolder extends RecyclerView.ViewHolder {
        TextView cityName;

        CityViewHolder(View itemView) {
            super(itemView);
            cityName = (TextView) itemView.findViewById(R.id.city_name);
        }
    }
}
