/*
 * Portrait quote screen that pages horizontally through a list of stocks, one MarketStockFragment
 * per stock, and mirrors the selected stock in a shared title bar and bottom bar. The list comes
 * either from a deep-link Uri holding one stock or from a parcelable "data" extra. Page changes,
 * landscape results and live refreshes from the fragments all end in updateCurrentData, which
 * keeps mCurrentData, the title views and the watchlist add/remove buttons in step. The bottom
 * bar's add/remove, smart-robot, "more" popup and link actions all act on mCurrentData, and the
 * activity listens to OptionalManager between onCreate and onDestroy so the watchlist buttons
 * follow outside changes.
 */
package com.velrodor.market.stock;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.util.NetworkUtil2;
import com.velrodor.base.util.ScreenUtils2;
import com.velrodor.base.ui.UPBaseFragmentActivity;
import com.velrodor.base.ui.widget.DropDownPopupWindow;
import com.velrodor.common.SchemeRouter;
import com.velrodor.common.UrlConfig;
import com.velrodor.common.scheme.SchemeNavigator;
import com.velrodor.common.stats.UiStatistics;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.market.util.MarketNavigator;
import com.velrodor.market.view.adapter.MarketStockPagerAdapter;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.user.OptionalDataListener;
import com.velrodor.sdk.user.OptionalManager;
import com.velrodor.sdk.user.entity.UPOptional;
import com.velrodor.third.manager.ActivityStackManager;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票行情页(纵屏)
 */
public class MarketStockActivity extends UPBaseFragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, OptionalDataListener {
    /**
     * Request code for the landscape activity; onActivityResult reads the returned page index and
     * display arguments only for this code.
     */
    private static final int REQUEST_LAND = 1;

    /**
     * Stock whose page is selected; set by updateCurrentData(int) before any click can read it,
     * and replaced by fresher data from the visible fragment.
     */
    private UPMarketData mCurrentData;
    /**
     * Stocks shown in the pager, in page order; never empty after checkAndInit succeeds.
     */
    private ArrayList<UPMarketData> mDataList;
    private MarketStockPagerAdapter mAdapter;
    /**
     * Page to select at start and the page reported back by the landscape screen.
     */
    private int mDefaultItem;

    private ViewPager mViewPager;
    private TextView mNameView;
    private TextView mFinanceTagView;
    private TextView mStockTypeView;
    private TextView mStockStatusView;
    private TextView mStockTimeView;
    private TextView mNowPriceView;
    private TextView mChangeValueView;
    private TextView mChangeRatioView;
    private View mAddOptionView;
    private View mRemoveOptionView;
    private View mMoreView;
    private View mTitleBottomView1;
    private View mTitleBottomView2;

    /**
     * Pixel height of the handicap area; scrolling past it swaps the two title-bottom views.
     */
    private int mHandicapHeight;
    private int mNameTextSize;
    private int mNameSmallTextSize;

    private DropDownPopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStackManager.pushActivity(this);

        // With no usable stock list there is nothing to page through, so the screen closes before
        // any layout is inflated.
        if (!checkAndInit(getIntent())) {
            finish();
            return;
        }

        setContentView(R.layout.market_stock_activity);

        initView();

        // Registered after initView so onOptionalDataChange always finds the add/remove views and
        // a current stock.
        OptionalManager.addOptionalListener(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OptionalManager.removeOptionalListener(this, this);

        ActivityStackManager.removeActivity(this);

        System.gc();
        System.runFinalization();
        System.gc();
    }

    /**
     * Builds mDataList and mDefaultItem from the intent and returns true only when at least one
     * stock is available.
     */
    private boolean checkAndInit(Intent intent) {
        if (intent == null) {
            return false;
        }
        // 判断是否有Uri Scheme
        if (intent.getData() != null) {
            // Example: setcode "1" and code "600000" give a one-entry list holding only those two
            // fields, so the fragment's refresh fills in the rest.
            try {
                UPMarketData data = new UPMarketData();
                data.setCode = Integer.parseInt(intent.getData().getQueryParameter("setcode"));
                data.code = intent.getData().getQueryParameter("code");
                mDataList = new ArrayList<>(1);
                mDataList.add(data);
            } catch (NumberFormatException e) {
                mDataList = null;
            }
        } else {
            mDataList = intent.getParcelableArrayListExtra("data");
        }
        // Negative indexes are clamped to the first page; the same "default" key is used when the
        // landscape screen is opened.
        mDefaultItem = intent.getIntExtra("default", 0);
        if (mDefaultItem < 0) {
            mDefaultItem = 0;
        }
        return mDataList != null && mDataList.size() > 0;
    }

    private void initView() {
        mNameTextSize = getResources().getDimensionPixelSize(R.dimen.market_stock_name_text_size);
        mNameSmallTextSize = getResources().getDimensionPixelSize(R.dimen.market_stock_name_small_text_size);
        mHandicapHeight = getResources().getDimensionPixelSize(R.dimen.market_stock_handicap_height);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mNameView = (TextView) findViewById(R.id.stock_name);
        mTitleBottomView1 = findViewById(R.id.title_bottom_1);
        mFinanceTagView = (TextView) findViewById(R.id.stock_finance_tag);
        mStockTypeView = (TextView) findViewById(R.id.stock_type);
        mStockStatusView = (TextView) findViewById(R.id.stock_status);
        mStockTimeView = (TextView) findViewById(R.id.stock_time);
        mTitleBottomView2 = findViewById(R.id.title_bottom_2);
        mNowPriceView = (TextView) findViewById(R.id.stock_now_price);
        mChangeValueView = (TextView) findViewById(R.id.stock_change_value);
        mChangeRatioView = (TextView) findViewById(R.id.stock_change_ratio);
        mAddOptionView = findViewById(R.id.add_optional);
        mRemoveOptionView = findViewById(R.id.remove_optional);
        mMoreView = findViewById(R.id.bottom_more);

        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.smart_robot_btn).setOnClickListener(this);
        mAddOptionView.setOnClickListener(this);
        mRemoveOptionView.setOnClickListener(this);
        mMoreView.setOnClickListener(this);
        findViewById(R.id.bottom_ask).setOnClickListener(this);

        initViewPager();

        // Fills the title bar for the initial page directly, because setCurrentItem in
        // initViewPager runs before this activity is registered as a page listener.
        updateCurrentData(mDefaultItem);

        if (!NetworkUtil2.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.up_base_network_error_toast, Toast.LENGTH_SHORT).show();
        }

        // Recorded after the views are ready, with an empty page identifier.
        UiStatistics.recordUiEnter("");
    }

    /**
     * Creates one MarketStockFragment per stock, each receiving its UPMarketData under the "data"
     * argument key that the fragment reads in onCreate.
     */
    private void initViewPager() {
        mAdapter = new MarketStockPagerAdapter(getSupportFragmentManager(), mDataList);
        final int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            Bundle args = new Bundle();
            UPMarketData data = mDataList.get(i);
            args.putParcelable("data", data);
            MarketStockFragment fragment = new MarketStockFragment();
            fragment.setArguments(args);
            mAdapter.addFragment(fragment);
        }
        mViewPager.setAdapter(mAdapter);
        // Keeps one page on each side of the current one alive, so neighbouring stocks are ready
        // when swiped in.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(mDefaultItem);
        // Removing first ensures the listener is attached only once.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under the same "data" and "default" keys used for the intent extras.
        outState.putParcelableArrayList("data", mDataList);
        outState.putInt("default", mViewPager.getCurrentItem());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_LAND:
                // The landscape screen returns the page it ended on; this index is applied to the
                // portrait pager.
                mDefaultItem = data.getIntExtra("default", 0);
                // When the page did not change, setCurrentItem would not raise onPageSelected, so
                // the title is refreshed and the fragment reactivated here; otherwise
                // onPageSelected does the update.
                if (mDefaultItem == mViewPager.getCurrentItem()) {
                    updateCurrentData(mDefaultItem);
                    mAdapter.getItem(mDefaultItem).onActive();
                } else {
                    mViewPager.setCurrentItem(mDefaultItem);
                }
                // The chart display settings chosen in landscape are handed to the matching
                // portrait fragment so both orientations show the same view.
                Bundle displayIndex = data.getBundleExtra("display_index");
                mAdapter.getItem(mDefaultItem).setDisplayArguments(displayIndex);
                break;
        }
    }

    /**
     * 进入横屏界面。
     */
    public void enterLandMode() {
        // Sends the full stock list and the current page so the landscape screen opens on the same
        // stock; the result comes back through onActivityResult with REQUEST_LAND.
        Intent intent = new Intent(this, MarketStockLandActivity.class);
        intent.putParcelableArrayListExtra("data", mDataList);
        intent.putExtra("default", mViewPager.getCurrentItem());
        startActivityForResult(intent, REQUEST_LAND);
    }

    @Override
    public void onOptionalDataChange(List<UPOptional> list) {
        // Any watchlist change re-checks only the current stock, flipping the add/remove buttons.
        setOptionalViewVisibility(mCurrentData);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        } else if (v.getId() == R.id.search_btn) {
            MarketNavigator.openSearch(this);
        } else if (v.getId() == R.id.smart_robot_btn) {
            // For index categories the robot opens with a question built around the stock name;
            // for others it opens with an empty question.
            if (MarketFormatter.isIndexCategory(mCurrentData.setCode)) {
                SchemeNavigator.openSmartRobot(this, getResources().getString(R.string.market_smartrobot_question, mCurrentData.name));
            } else {
                SchemeNavigator.openSmartRobot(this, "");
            }
        } else if (v.getId() == R.id.add_optional) {
            // Watchlist edits only go through OptionalManager; the button swap happens when it
            // notifies onOptionalDataChange.
            OptionalManager.addNamedOptional(this, mCurrentData.setCode, mCurrentData.code, mCurrentData.name);
        } else if (v.getId() == R.id.remove_optional) {
            OptionalManager.removeOptional(this, mCurrentData.setCode, mCurrentData.code);
        } else if (v.getId() == R.id.bottom_l2) {
            SchemeNavigator.openL2(this);
            dismissPopupWindow();
        } else if (v.getId() == R.id.bottom_znzg) {
            // The market is passed as the numeric setCode and the stock as its code, both as query
            // parameters.
            SchemeRouter.openLink(this, Uri.parse("https://diagnosis.market.example/stock").buildUpon()
                    .appendQueryParameter("market", String.valueOf(mCurrentData.setCode))
                    .appendQueryParameter("code", mCurrentData.code).toString());
            dismissPopupWindow();
        } else if (v.getId() == R.id.bottom_znkx) {
            SchemeRouter.openLink(this, Uri.parse("https://predict.market.example/mobile/predict").buildUpon()
                    .appendQueryParameter("market", String.valueOf(mCurrentData.setCode))
                    .appendQueryParameter("code", mCurrentData.code).toString());
            dismissPopupWindow();
        } else if (v.getId() == R.id.bottom_gjyc) {
            // This target takes market and code as path segments rather than query parameters.
            SchemeRouter.openLink(this, Uri.parse("https://prognosis.market.example/detail").buildUpon()
                    .appendPath(String.valueOf(mCurrentData.setCode))
                    .appendPath(mCurrentData.code).toString());
            dismissPopupWindow();
        } else if (v.getId() == R.id.bottom_ask) {
            SchemeRouter.openLink(this, UrlConfig.tgIndexUrl);
        } else if (v.getId() == R.id.bottom_more) {
            showPopupWindow();
        } else if (v.getId() == R.id.shader_view) {
            dismissPopupWindow();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every page switch, by swipe or by setCurrentItem with a new index, updates the shared
        // title and watchlist buttons.
        updateCurrentData(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Called with the visible fragment's scroll offset; only toggles the views when their state
     * must change. Example: with a handicap height of 300 px, scrollY 301 shows the second view
     * and hides the first, and scrollY 300 shows the first again.
     */
    public void setTitleBottomViewVisibility(int scrollY) {
        if (scrollY > mHandicapHeight) {
            if (mTitleBottomView2.getVisibility() != View.VISIBLE) {
                mTitleBottomView2.setVisibility(View.VISIBLE);
                mTitleBottomView1.setVisibility(View.GONE);
            }
        } else {
            if (mTitleBottomView1.getVisibility() != View.VISIBLE) {
                mTitleBottomView1.setVisibility(View.VISIBLE);
                mTitleBottomView2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新当前数据。
     *
     * @param data 市场数据。
     */
    public void updateCurrentData(UPMarketData data) {
        // Called by a fragment when its refreshed data arrives; the title changes only if that
        // data is for the stock currently selected, so a refresh from an off-screen neighbour page
        // is ignored.
        if (data == null) {
            return;
        }
        if (mCurrentData.setCode == data.setCode && mCurrentData.code.equals(data.code)) {
            mCurrentData = data;
            updateTitleView(data);
        }
    }

    /**
     * Makes the stock at the given page current and refreshes the title and watchlist buttons from
     * it.
     */
    private void updateCurrentData(int position) {
        mCurrentData = getCurrentData(position);
        updateTitleView(mCurrentData);
        setOptionalViewVisibility(mCurrentData);
    }

    /**
     * Prefers the fragment's own data, which carries refreshed quotes, and falls back to the list
     * entry when the fragment has none yet.
     */
    private UPMarketData getCurrentData(int position) {
        MarketStockFragment fragment = (MarketStockFragment) mAdapter.getItem(position);
        UPMarketData data = fragment != null ? fragment.getData() : null;
        return data != null ? data : mDataList.get(position);
    }

    private void setOptionalViewVisibility(UPMarketData data) {
        // Guards calls that arrive before initView has found the views.
        if (mAddOptionView == null || mRemoveOptionView == null) {
            return;
        }
        boolean isOptional = OptionalManager.isOptional(this, data.setCode, data.code);
        if (isOptional) {
            mAddOptionView.setVisibility(View.GONE);
            mRemoveOptionView.setVisibility(View.VISIBLE);
        } else {
            mAddOptionView.setVisibility(View.VISIBLE);
            mRemoveOptionView.setVisibility(View.GONE);
        }
    }

    private void updateTitleView(UPMarketData data) {
        // Example: an empty name with code "600000" gives "--(600000)", 10 characters, so the
        // normal text size is used; anything over 15 characters switches to the smaller size.
        String name = (TextUtils.isEmpty(data.name) ? "--" : data.name) + "(" + data.code + ")";
        if (name.length() > 15) {
            mNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNameSmallTextSize);
        } else {
            mNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNameTextSize);
        }
        mNameView.setText(name);
        mNowPriceView.setText(MarketFormatter.formatPrice(data.nowPrice, data.precise));
        mChangeValueView.setText(MarketFormatter.formatPriceWithReference(data.changeValue, data.precise, data.nowPrice));
        mChangeRatioView.setText(MarketFormatter.formatPercentOrDash(data.changeRatio, data.changeValue, data.nowPrice));
        // The finance tag is shown when either the margin or the securities mark is set.
        if (data.hasMarginMark || data.hasSecuritiesMark) {
            mFinanceTagView.setVisibility(View.VISIBLE);
        } else {
            mFinanceTagView.setVisibility(View.GONE);
        }
        // Category and trade status labels are hidden when the formatter returns an empty name.
        String categoryName = MarketFormatter.getCategoryName(this, data.category);
        if (TextUtils.isEmpty(categoryName)) {
            mStockTypeView.setVisibility(View.GONE);
        } else {
            mStockTypeView.setVisibility(View.VISIBLE);
            mStockTypeView.setText(categoryName);
        }
        String tradeStatus = MarketFormatter.getTradeStatusName(this, data.tradeStatus);
        if (TextUtils.isEmpty(tradeStatus)) {
            mStockStatusView.setVisibility(View.GONE);
        } else {
            mStockStatusView.setVisibility(View.VISIBLE);
            mStockStatusView.setText(tradeStatus);
        }
        // Date and clock time are joined with one space.
        mStockTimeView.setText(MarketFormatter.formatShortDate(data.tradeDate).concat(" ").concat(MarketFormatter.formatClockTime(data.tradeTime)));
    }

    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 显示弹窗
     */
    private void showPopupWindow() {
        // The popup and its click wiring are created on the first call and reused afterwards.
        View contentView;
        if (mPopupWindow == null) {
            contentView = LayoutInflater.from(this).inflate(R.layout.market_stock_bottom_more_popup_view, null);

            contentView.findViewById(R.id.bottom_l2).setOnClickListener(this);
            contentView.findViewById(R.id.bottom_znzg).setOnClickListener(this);
            contentView.findViewById(R.id.bottom_znkx).setOnClickListener(this);
            contentView.findViewById(R.id.bottom_gjyc).setOnClickListener(this);
            contentView.findViewById(R.id.shader_view).setOnClickListener(this);

            // Spans the full width and the screen height, so the shader view covers the screen
            // behind the menu.
            mPopupWindow = new DropDownPopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils2.getScreenHeight(this),
                    true);
            // A background drawable is set alongside outside-touchable so taps outside the window
            // can dismiss it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setAnimationStyle(R.style.popup_window_anim_style);
        } else {
            contentView = mPopupWindow.getContentView();
        }
        mPopupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);
    }

}
