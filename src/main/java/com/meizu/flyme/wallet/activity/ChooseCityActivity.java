/*
 * Lets the user pick a city from a JSON array passed in the launching intent, built with
 * getActivityIntent. Each parsed CityEntry gets its first-letter pinyin set, the list is sorted by
 * CityEntry's natural order and shown with a fast-scroll letter bar. Tapping a city returns it as
 * the RESULT_OK extra EXTRA_RESULT_CITY and closes the screen.
 */
package com.meizu.flyme.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meizu.flyme.wallet.adapter.ChooseCityAdapter;
import com.meizu.flyme.wallet.base.activity.WalletBaseActivity;
import com.meizu.flyme.wallet.entry.CityEntry;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.FastJsonUtils;
import com.meizu.flyme.wallet.utils.LogUtils;

import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MzItemDecoration;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerFastScrollLetter;
import flyme.support.v7.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class ChooseCityActivity extends WalletBaseActivity implements MzItemDecoration.DividerPadding,
        MzRecyclerView.OnItemClickListener {

    private ChooseCityAdapter mRecyclerAdapter;
    private RecyclerFastScrollLetter mFastScrollLetter;

    private static final String EXTRA_DATA_SET = "extra_data_source";
    public static final String EXTRA_RESULT_CITY = "extra_result_city";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        initView();
        initData();
    }

    protected void initView() {
        MzRecyclerView recyclerView = (MzRecyclerView) findViewById(R.id.recycler_view);
        mFastScrollLetter = (RecyclerFastScrollLetter) findViewById(R.id.fast_scroller);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        MzItemDecoration decoration = new MzItemDecoration(this);
        decoration.setDividerPadding(this);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setOnItemClickListener(this);

        mFastScrollLetter.setRecyclerView(recyclerView);
        mRecyclerAdapter = new ChooseCityAdapter(this);
        recyclerView.setAdapter(mRecyclerAdapter);
        // The letter bar stays hidden until initData has a parsed list to show.
        mFastScrollLetter.setVisibility(View.GONE);
    }

    protected void initData() {
        String cityListJson = readCitiesFromIntent();
        List<CityEntry> list = FastJsonUtils.parseJsonArray(cityListJson, CityEntry.class);
        // A null parse result leaves the list empty and the letter bar hidden.
        if (list != null) {
            for (CityEntry item : list) {
                // Set for every entry before sorting, so each one is prepared before
                // Collections.sort compares entries.
                item.initFirstLetterPinyin();
            }
            Collections.sort(list);
            mRecyclerAdapter.setCityList(list);
            mFastScrollLetter.setVisibility(View.VISIBLE);
        } else {
            mFastScrollLetter.setVisibility(View.GONE);
        }
    }

    private String readCitiesFromIntent() {
        if(getIntent().hasExtra(EXTRA_DATA_SET))
            return getIntent().getExtras().getString(EXTRA_DATA_SET);
        return null;
    }

    @Override
    public int[] getDividerPadding(int itemPosition) {
        // Every row gets the same divider padding, whatever its position.
        return new int[]{50, 0};
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        CityEntry item = mRecyclerAdapter.getItem(position);
        // A null item is ignored and the screen stays open.
        if (item != null) {
            LogUtils.d("chosen city: " + item.toString());
            Intent intent = new Intent();
            intent.putExtra(EXTRA_RESULT_CITY,item);
            setResult(RESULT_OK,intent);
            // The result is set before closing so the caller receives the chosen city.
            onBackPressed();
        }
    }

    /**
     * data is the JSON array of cities that initData parses.
     */
    public static Intent getActivityIntent(Context context,String data) {
        Intent intent = new Intent(context, ChooseCityActivity.class);
        intent.putExtra(EXTRA_DATA_SET, data);
        return intent;
    }

}
