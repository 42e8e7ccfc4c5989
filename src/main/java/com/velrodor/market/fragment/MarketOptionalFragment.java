/*
 * Shows the user's watchlist as a list with live quotes that can be filtered by category and
 * sorted. Watchlist data arrives through onOptionalDataChange and is kept in mAllOptionalList.
 * showStockByType filters that list by the selected category into a new list, sorts the copy with
 * OptionalComparator, hands it to the adapter and broadcasts the sort status.
 * startRefreshOptionalHq subscribes to quotes for the entries, and updateOptionalHq copies
 * incoming quote fields onto the matching entries before redrawing. Title clicks, the category
 * popup and a local cancel-sort broadcast all change the shared order, value-type and category
 * fields, so those fields must be set before showStockByType runs again.
 */
package com.velrodor.market.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.util.NetworkUtil2;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshScrollView;
import com.velrodor.base.ui.recyclerview.UPDividerItemDecoration;
import com.velrodor.base.ui.widget.AlertDialogWrapper;
import com.velrodor.base.ui.widget.DropDownPopupWindow;
import com.velrodor.common.SchemeRouter;
import com.velrodor.investmentadviser.helpers.AndroidUtils;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.activity.MarketSearchActivity;
import com.velrodor.market.adapter.MarketOptionalAdapter;
import com.velrodor.market.util.MarketCategoryHelper;
import com.velrodor.market.util.MarketNavigator;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketMonitorAgent;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.sdk.user.OptionalDataListener;
import com.velrodor.sdk.user.OptionalManager;
import com.velrodor.sdk.user.UserManager2;
import com.velrodor.sdk.user.db.OptionalDao;
import com.velrodor.sdk.user.entity.LoginSession;
import com.velrodor.sdk.user.entity.UPOptional;
import com.velrodor.sdk.user.internal.UPUniquePositionJNI;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 行情自选页面
 *
 */
public class MarketOptionalFragment extends MarketBaseFragment implements Handler.Callback, View.OnClickListener, MarketOptionalAdapter.OnOptionalClickListener, OptionalDataListener {
    /**
     * Action of the local broadcast this fragment registers for in onCreate; receiving it resets
     * both sort orders through cancelOrder.
     */
    public static final String ACTION_OPTION_CANCEL_SORTED = "ACTION_OPTION_CANCEL_SORTED";
    /**
     * Action of the local broadcast sent by broadcastStatus, carrying one of the STATUS_ values
     * under STATUS_KEY.
     */
    public static final String ACTION_OPTION_IS_SORTED = "ACTION_OPTION_IS_SORTED";
    public static final String STATUS_KEY = "status_key";
    public static final int STATUS_NO_OPTIONAL = 0; // 没有自选
    /**
     * Sent when the list has entries and neither price nor value sorting is active.
     */
    public static final int STATUS_EDIT = 1; // 编辑态
    /**
     * Sent when the list has entries and either the price or the value column is sorted.
     */
    public static final int STATUS_RESTORE_ORDER = 2; // 默认排序

    public static final int TYPE_CHANGE = 0; // 涨跌
    public static final int TYPE_CHANGE_AMOUNT = 1; // 涨跌额
    public static final int TYPE_TOTAL_VALUE = 2; // 总市值

    // 自选行情监听的标记
    private static final int TAG_OPTIONAL = 0;

    /**
     * Shared by mPriceOrder and mValueOrder; the title click handlers cycle through 0, 1 and 2 in
     * this order.
     */
    private static final int ORDER_TYPE_NORMAL = 0; //顺序
    private static final int ORDER_TYPE_DESC = 1; // 降序
    private static final int ORDER_TYPE_ASC = 2; // 升序

    AlertDialogWrapper alertDialog;

    /**
     * Quote subscription for the watchlist, always under TAG_OPTIONAL; it is stopped by
     * stopRefreshData and whenever the list becomes empty.
     */
    private UPMarketMonitorAgent mMonitor;

    private UPPullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private UPPullToRefreshScrollView mPullToRefreshEmptyView;

    private MarketOptionalAdapter mOptionalAdapter;

    private View mTitleBar;
    private View mFootView;
    private View mDivider;

    private TextView mTypeTitle;//标题
    private TextView mPriceTitle;
    private TextView mValueTitle;

    // popup window view
    private TextView[] mTypeViews;
    /**
     * Built lazily on the first showStockTypePopupWindow call and reused after that, so
     * initPopupView runs once.
     */
    private DropDownPopupWindow mPopupWindow;

    private int mValueType = TYPE_CHANGE; // 0 为涨跌， 1 为涨跌额， 2 为总市值

    private int mPriceOrder = ORDER_TYPE_NORMAL; // 价格排序：0 为默认顺序，1 为降序，2 为升序
    private int mValueOrder = ORDER_TYPE_NORMAL; // 涨跌/总市值排序：0 为默认顺序，1 为降序，2 为升序

    private int mStockType = 0; // 筛选的股票类型 0 表示全部 1 表示沪深股票 2 表示港股 3 表示美国 4 表示指数  5 表示期货 6 表示现货 7 表示基金
    /**
     * Only this full list keeps the quotes merged by updateOptionalHq; the adapter receives
     * filtered copies built from it.
     */
    private List<UPOptional> mAllOptionalList;// 所有的自选列表

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and monitor are created here rather than in initView, so they outlive view
        // recreation.
        mOptionalAdapter = new MarketOptionalAdapter(getContext());
        mOptionalAdapter.setOnOptionalClickListener(this);
        mMonitor = new UPMarketMonitorAgent(getContext());
        // Paired with unregisterLocalReceiver in onDestroy, so cancel-sort broadcasts reach the
        // fragment for its whole lifetime, even while it has no view.
        registerLocalReceiver(getContext(), ACTION_OPTION_CANCEL_SORTED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLocalReceiver(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Registered per view and removed in onDestroyView, so data callbacks only arrive while
        // the views that showStockByType touches exist.
        OptionalManager.addOptionalListener(getContext(), MarketOptionalFragment.this);
        return root;
    }

    @Override
    public void onDestroyView() {
        OptionalManager.removeOptionalListener(getContext(), this);
        super.onDestroyView();
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.market_optional_fragment_title);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.market_optional_fragment;
    }

    @Override
    public void initView(View root) {
        mTitleBar = root.findViewById(R.id.title_bar);
        View titleTypeLayout = root.findViewById(R.id.title_type_layout);

        mTypeTitle = (TextView) root.findViewById(R.id.title_type);
        mPriceTitle = (TextView) root.findViewById(R.id.title_price);
        mValueTitle = (TextView) root.findViewById(R.id.title_value);
        mDivider = root.findViewById(R.id.optional_divider);

        mPullToRefreshRecyclerView = (UPPullToRefreshRecyclerView) root.findViewById(R.id.pull_to_refresh_view);
        RecyclerView recycleView = mPullToRefreshRecyclerView.getRefreshableView();
        // The same adapter instance is attached to each newly created view, so data already set on
        // it is shown at once.
        recycleView.setAdapter(mOptionalAdapter);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleView.addItemDecoration(new UPDividerItemDecoration(getContext()));

        titleTypeLayout.setOnClickListener(this);
        mPriceTitle.setOnClickListener(this);
        mValueTitle.setOnClickListener(this);

        root.findViewById(R.id.optional_assistant).setOnClickListener(this);

        // The empty-state scroll view gets the same listener later in showEmptyView, so pulling on
        // either view reaches onPullDownToRefresh.
        setPullToRefreshListener(mPullToRefreshRecyclerView);
    }

    @Override
    public void startRefreshData() {
        // Rebuilds the subscription from the current mAllOptionalList, so it does nothing until
        // watchlist data has arrived.
        startRefreshOptionalHq();
    }

    @Override
    public void stopRefreshData() {
        mMonitor.stopMonitor(TAG_OPTIONAL);
    }

    @Override
    public void onLocalReceive(Context context, Intent intent) {
        if (ACTION_OPTION_CANCEL_SORTED.equals(intent.getAction())) {
            cancelOrder();
        }
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        // 用户手动下拉刷新，需要判断有无网络
        if (!NetworkUtil2.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), R.string.up_base_network_error_toast, Toast.LENGTH_SHORT).show();
            refreshView.onRefreshComplete();
            return;
        }
        OptionalManager.syncOptional(getContext(), false);
    }

    /**
     * 检测本地自选股是否需要合并
     */
    public void checkOptionalMarge() {
        // Registers an OptionalMergeCallback holding this fragment. onOptionalDataChange calls
        // this only while the fragment is visible to the user.
        OptionalManager.addOptionalListCallback(getContext(), new OptionalMergeCallback(this));
    }

    private void startRefreshOptionalHq() {
        // With nothing to watch, any earlier subscription is stopped so stale quotes do not keep
        // arriving.
        if (mAllOptionalList == null || mAllOptionalList.isEmpty()) {
            mMonitor.stopMonitor(TAG_OPTIONAL);
            return;
        }

        UPMarketParam param = new UPMarketParam();
        // Each non-null entry is added by its market set code and stock code. The request is only
        // started while mIsStarted is true, so a list change before the fragment starts builds the
        // parameter but subscribes nothing.
        param.setSimpleData(true);
        int count = mAllOptionalList.size();
        for (int i = 0; i < count; i++) {
            UPOptional optional = mAllOptionalList.get(i);
            if (optional != null) {
                param.add(optional.setCode, optional.code);
            }
        }
        if (mIsStarted) {
            mMonitor.startMonitorStockHq(TAG_OPTIONAL, param, new OptionalHqCallback(this));
        }
    }

    /**
     * 回调自选股数据的行情
     *
     * @param stocks 股票的行情
     */
    final void updateOptionalHq(List<UPMarketData> stocks) {
        // Entries are matched to quotes by set code and code. The name check runs before the
        // fields are overwritten, so an entry is collected in changes only when its stored name
        // differs from the quoted one.
        if (stocks == null || stocks.isEmpty() || mAllOptionalList == null || mAllOptionalList.isEmpty()) {
            return;
        }
        List<UPOptional> changes = new ArrayList<>();
        for (UPOptional optional : mAllOptionalList) {
            for (UPMarketData stock : stocks) {
                if (optional.setCode == stock.setCode && TextUtils.equals(optional.code, stock.code)) {
                    if (!TextUtils.equals(optional.name, stock.name)) {
                        changes.add(optional);
                    }
                    optional.setCode = stock.setCode;
                    optional.code = stock.code;
                    optional.name = stock.name;
                    optional.category = stock.category;
                    optional.precise = stock.precise;
                    optional.nowPrice = stock.nowPrice;
                    optional.changeValue = stock.changeValue;
                    optional.changeRatio = stock.changeRatio;
                    optional.totalMarketValue = stock.totalMarketValue;
                    optional.hasMarginMark = stock.hasMarginMark;
                    optional.hasSecuritiesMark = stock.hasSecuritiesMark;
                    optional.tradeStatus = stock.tradeStatus;
                    // Stops at the first matching quote, so each entry takes its values from one
                    // quote only.
                    break;
                }
            }
        }
        // 展示大分类的股票
        showStockByType(mStockType);
        if (!changes.isEmpty()) {
            // Only entries whose name changed are written back through OptionalDao; price updates
            // are not saved.
            OptionalDao.getInstance(getContext()).saveOptionals(changes);
        }
    }

    private void cancelOrder() {
        // Returning both orders to 0 brings back the position order in OptionalComparator and the
        // neutral sort icons.
        mPriceOrder = 0;
        mValueOrder = 0;
        updateOptionalTitleBar();
        showStockByType(mStockType);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_type_layout) {
            showStockTypePopupWindow();
        } else if (v.getId() == R.id.title_price) {
            onPriceTitleClick();
        } else if (v.getId() == R.id.title_value) {
            onValueTitleClick();
        } else if (v.getId() == R.id.search_icon || v.getId() == R.id.no_optional) {
            Intent intent = new Intent(getContext(), MarketSearchActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_all_stock || v.getId() == R.id.btn_hs_stock || v.getId() == R.id.btn_hk_stock
                || v.getId() == R.id.btn_us_stock
                || v.getId() == R.id.btn_metal_stock
                || v.getId() == R.id.btn_futures_stock
                || v.getId() == R.id.btn_spot_stock
                || v.getId() == R.id.btn_fund_stock) {

            // The tag is the button's index in mTypeViews set by initPopupView, and that index
            // matches the category numbers used by updateTypeTitle and mStockType.
            mStockType = (int) v.getTag();
            updateTypeTitle(mStockType);
            showStockByType(mStockType);
            setTypeViewsTextColor(mStockType);
            // The popup is showing when one of its buttons is clicked, so this call toggles it
            // closed. The shade view click below closes it the same way.
            showStockTypePopupWindow();
        } else if (v.getId() == R.id.shade_view) {
            showStockTypePopupWindow();
        } else if (v.getId() == R.id.optional_assistant) {
            // Without a login session both query values stay empty strings.
            String uid = "";
            String token = "";
            LoginSession session = UserManager2.getAccount(getContext());
            if (session != null) {
                // uid takes the session's getToken value and token takes the first element
                // returned by signByToken, and both are passed as query parameters on the page
                // opened through SchemeRouter.
                uid = session.getToken();
                token = session.signByToken()[0];
            }

            SchemeRouter.openLink(getContext(), Uri.parse("https://ia.advisor.example/several/stock/h5").buildUpon()
                    .appendQueryParameter("sUid", uid)
                    .appendQueryParameter("token", token)
                    .toString());
        }
    }

    @Override
    public void onOptionalDataChange(List<UPOptional> datas) {
        // The new list arrives without quote fields. Copying them from the matching old entries
        // (same set code and code) keeps prices and ratios on screen until the next quote update
        // fills them in.
        if (mAllOptionalList != null && !mAllOptionalList.isEmpty() && datas != null && !datas.isEmpty()) {
            for (int i = 0; i < datas.size(); i++) {
                UPOptional optional = datas.get(i);
                for (int j = 0; j < mAllOptionalList.size(); j++) {
                    UPOptional dbOptional = mAllOptionalList.get(j);
                    if (optional.setCode == dbOptional.setCode && TextUtils.equals(optional.code, dbOptional.code)) {
                        optional.setCode = dbOptional.setCode;
                        optional.code = dbOptional.code;
                        optional.name = dbOptional.name;
                        optional.category = dbOptional.category;
                        optional.precise = dbOptional.precise;
                        optional.nowPrice = dbOptional.nowPrice;
                        optional.changeValue = dbOptional.changeValue;
                        optional.changeRatio = dbOptional.changeRatio;
                        optional.totalMarketValue = dbOptional.totalMarketValue;
                        optional.hasMarginMark = dbOptional.hasMarginMark;
                        optional.hasSecuritiesMark = dbOptional.hasSecuritiesMark;
                        optional.tradeStatus = dbOptional.tradeStatus;
                        break;
                    }
                }
            }
        }
        // The incoming list replaces the old one, and the quote subscription is rebuilt from it so
        // added or removed stocks are covered.
        mAllOptionalList = datas;
        showStockByType(mStockType);
        startRefreshOptionalHq();
        hidePullToRefreshView();
        // The merge check only runs while the fragment is visible to the user.
        if (getUserVisibleHint()) {
            checkOptionalMarge();
        }
    }

    @Override
    public void hidePullToRefreshView() {
        // Both pull views are completed because either one may have started the refresh, depending
        // on whether the empty state was showing.
        if (mPullToRefreshRecyclerView != null) {
            mPullToRefreshRecyclerView.onRefreshComplete();
        }

        if (mPullToRefreshEmptyView != null) {
            mPullToRefreshEmptyView.onRefreshComplete();
        }
    }

    private void updateOptionalTitleBar() {
        // Any value type other than 1 or 2 falls back to the change-ratio label.
        if (mValueType == TYPE_CHANGE_AMOUNT) {
            mValueTitle.setText(R.string.market_optional_change_value);
        } else if (mValueType == TYPE_TOTAL_VALUE) {
            mValueTitle.setText(R.string.market_optional_total_market_value);
        } else {
            mValueTitle.setText(R.string.market_optional_change_ratio);
        }

        Drawable valueDrawable;
        // The value and price icons are both redrawn on each call, so a reset order on one column
        // also clears its icon.
        if (mValueOrder == 1) {
            // 降序
            valueDrawable = getResources().getDrawable(R.drawable.market_icon_sort_descend);
        } else if (mValueOrder == 2) {
            // 升序
            valueDrawable = getResources().getDrawable(R.drawable.market_icon_sort_ascend);
        } else {
            valueDrawable = getResources().getDrawable(R.drawable.market_icon_sort_none);
        }
        mValueTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, valueDrawable, null);

        Drawable priceDrawable;
        if (mPriceOrder == 1) {
            // 降序
            priceDrawable = getResources().getDrawable(R.drawable.market_icon_sort_descend);
        } else if (mPriceOrder == 2) {
            // 升序
            priceDrawable = getResources().getDrawable(R.drawable.market_icon_sort_ascend);
        } else {
            priceDrawable = getResources().getDrawable(R.drawable.market_icon_sort_none);
        }
        mPriceTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, priceDrawable, null);
    }

    private void refreshOptionalList(List<UPOptional> datas) {
        // A null list and an empty list both show the empty state. The adapter gets null in either
        // case.
        if (datas == null || datas.isEmpty()) {
            showEmptyView(true);
            mOptionalAdapter.setData(null, mValueType);
        } else {
            // showEmptyView runs first because it assigns mFootView, which computeBottom then
            // uses.
            showEmptyView(false);
            mOptionalAdapter.setData(datas, mValueType);
            computeBottom();
        }
    }

    // 判断listView的内容是否已经超出屏幕
    private void computeBottom() {
        // The content height is estimated as the first child's height plus a 0.5dp divider, times
        // the adapter's list count. The space counted is the RecyclerView height minus 69dp.
        // Example: a 60px row and 1px divider over 10 rows give 610px; against 1200 − 138 = 1062px
        // the rows fit, so the separate foot view is shown and the adapter's own footer is off.
        RecyclerView recycleView = mPullToRefreshRecyclerView.getRefreshableView();
        if (recycleView != null) {
            int recycleViewHeight = recycleView.getHeight();
            View child = recycleView.getChildAt(0);
            // Before any row is laid out there is no child, so the total becomes 0 and the list is
            // treated as fitting.
            int childHeight = child != null ? child.getHeight() : 0;
            int shadowHeight = AndroidUtils.dpToPx(getContext(), 0.5f);
            int totalHeight = (childHeight + shadowHeight) * mOptionalAdapter.getListCount();
            recycleViewHeight -= AndroidUtils.dpToPx(getContext(), 69.0f);

            // The adapter is notified in both branches because setHasFoot changes its footer.
            if (totalHeight <= recycleViewHeight) {
                // 内容高度 小于 ListView的高度，则底部显示边框
                mOptionalAdapter.setHasFoot(false);
                mOptionalAdapter.notifyDataSetChanged();
                mFootView.setVisibility(View.VISIBLE);
            } else {
                // 内容高度 大于 ListView的高度，则底部不显示边框
                mOptionalAdapter.setHasFoot(true);
                mOptionalAdapter.notifyDataSetChanged();
                mFootView.setVisibility(View.GONE);
            }
        }
    }

    private void updateTypeTitle(int type) {
        // For a type outside 0 to 7, resId stays 0 and the current title is left unchanged.
        int resId = 0;
        if (type == 0) {
            resId = R.string.market_optional_all_stock;
        } else if (type == 1) {
            resId = R.string.market_optional_hs_stock;
        } else if (type == 2) {
            resId = R.string.market_optional_hk_stock;
        } else if (type == 3) {
            resId = R.string.market_optional_us_stock;
        } else if (type == 4) {
            resId = R.string.market_optional_index_stock;
        } else if (type == 5) {
            resId = R.string.market_optional_futures_stock;
        } else if (type == 6) {
            resId = R.string.market_optional_spot_stock;
        } else if (type == 7) {
            resId = R.string.market_optional_fund_stock;
        }
        if (resId != 0) {
            mTypeTitle.setText(resId);
        }
    }

    private void showStockByType(int type) {
        // The filter returns a new list, so sorting it never reorders mAllOptionalList, and the
        // position order can always be restored from it.
        List<UPOptional> datas = getOptionalListByType(type);
        if (datas != null && !datas.isEmpty()) {
            // 排序
            Collections.sort(datas, new OptionalComparator());
        }
        refreshOptionalList(datas);
        // The status is broadcast on each redraw, so listeners follow list-empty and sort changes,
        // including those from quote updates.
        broadcastStatus();
    }

    private List<UPOptional> getOptionalListByType(int type) {
        if (mAllOptionalList == null || mAllOptionalList.isEmpty()) {
            // Returns null when there is no data and a possibly empty list when nothing matches;
            // refreshOptionalList treats both as empty.
            return null;
        }
        List<UPOptional> list = new ArrayList<>();
        for (int i = 0; i < mAllOptionalList.size(); i++) {
            UPOptional data = mAllOptionalList.get(i);
            // 属于当前筛选类型的股票则加入
            if (MarketCategoryHelper.matchesCategory(type, data.category)) {
                // Entries are added in mAllOptionalList order, and each one matching the category
                // goes in.
                list.add(data);
            }
        }
        return list;
    }

    private void showStockTypePopupWindow() {
        if (mPopupWindow == null) {
            View root = LayoutInflater.from(getContext()).inflate(R.layout.market_optional_pop_layout, (ViewGroup) mRootView, false);
            initPopupView(root);
            mPopupWindow = new DropDownPopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable, focusability and outside touch are set together so a touch
            // outside the popup can dismiss it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setAnimationStyle(R.style.popup_window_anim_style);
        }

        // Each call toggles the popup. When it opens, the selection is reapplied so it reflects
        // the current mStockType.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAsDropDown(mTitleBar);
            setTypeViewsTextColor(mStockType);
        }
    }

    private void initPopupView(View root) {
        TextView mBtnAllStock = (TextView) root.findViewById(R.id.btn_all_stock); // 全部
        TextView mBtnHsStock = (TextView) root.findViewById(R.id.btn_hs_stock); // 沪深
        TextView mBtnHkStock = (TextView) root.findViewById(R.id.btn_hk_stock); // 港股
        TextView mBtnUsStock = (TextView) root.findViewById(R.id.btn_us_stock); // 美股
        TextView mBtnMetalStock = (TextView) root.findViewById(R.id.btn_metal_stock); // 指数
        TextView mBtnFuturesStock = (TextView) root.findViewById(R.id.btn_futures_stock); // 期货
        TextView mBtnSpotStock = (TextView) root.findViewById(R.id.btn_spot_stock); // 现货
        TextView mBtnFundStock = (TextView) root.findViewById(R.id.btn_fund_stock); // 基金
        View mShadowView = root.findViewById(R.id.shade_view);

        // The array order defines the tag values 0 to 7. Reordering it changes which category each
        // button selects.
        mTypeViews = new TextView[]{mBtnAllStock, mBtnHsStock, mBtnHkStock, mBtnUsStock, mBtnMetalStock, mBtnFuturesStock, mBtnSpotStock, mBtnFundStock};
        for (int i = 0; i < mTypeViews.length; i++) {
            mTypeViews[i].setTag(i);
            mTypeViews[i].setOnClickListener(this);
        }

        mShadowView.setOnClickListener(this);
    }

    private void setTypeViewsTextColor(int type) {
        // Before the popup is first built there are no type views, so the call does nothing.
        if (mTypeViews == null || mTypeViews.length <= 0) {
            return;
        }
        for (int i = 0; i < mTypeViews.length; i++) {
            // Exactly one button is selected, the one whose index equals the type. An out-of-range
            // type selects none.
            mTypeViews[i].setSelected(i == type);
        }
    }

    /**
     * 显示空白页
     *
     * @param show true 显示， false 不显示
     */
    private void showEmptyView(boolean show) {
        // Fragment已经销毁，不进行操作
        if (mRootView == null) {
            return;
        }
        if (mPullToRefreshEmptyView == null) {
            // The ViewStub is inflated once. After that its id is no longer in the hierarchy, and
            // the cached mPullToRefreshEmptyView is used instead.
            ViewStub viewStub = (ViewStub) mRootView.findViewById(R.id.empty_view_stub);
            if (viewStub != null) {
                View emptyView = viewStub.inflate();
                mPullToRefreshEmptyView = (UPPullToRefreshScrollView) emptyView.findViewById(R.id.empty_refresh_view);
                ScrollView view = mPullToRefreshEmptyView.getRefreshableView();
                view.setFillViewport(true);// 设置填充全屏
                ImageView ivSearch = (ImageView) emptyView.findViewById(R.id.search_icon);
                ivSearch.setOnClickListener(this);
                View btnNoOptional = emptyView.findViewById(R.id.no_optional);
                btnNoOptional.setOnClickListener(this);
                // The empty view starts hidden; the branch below decides its visibility.
                mPullToRefreshEmptyView.setVisibility(View.GONE);
                setPullToRefreshListener(mPullToRefreshEmptyView);
            }
        }
        if (mFootView == null) {
            mFootView = mRootView.findViewById(R.id.bottom_layout);
        }
        // The empty state is shown only for the all-stocks category. For a category with no
        // matches, the title bar stays visible so the user can pick another category from the
        // popup.
        if (show && mStockType == 0) {
            mPullToRefreshEmptyView.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
            mPullToRefreshRecyclerView.setVisibility(View.GONE);
            mFootView.setVisibility(View.GONE);
        } else {
            mPullToRefreshEmptyView.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
            mPullToRefreshRecyclerView.setVisibility(View.VISIBLE);
            // The foot view is hidden in both branches; computeBottom may show it again after data
            // is set.
            mFootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(int position) {
        if (mOptionalAdapter == null) {
            return;
        }
        List<UPOptional> datas = mOptionalAdapter.getData();
        if (datas == null || datas.isEmpty()) {
            return;
        }
        int size = datas.size();
        // The position is clamped to the range 0 to size. The whole visible list is passed so the
        // opened screen receives every row along with the clicked index.
        int index = Math.max(Math.min(position, size), 0);
        ArrayList<UPMarketData> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // Each copy carries only set code, code, name and category, not the quote fields.
            UPMarketData data = new UPMarketData();
            data.setCode = datas.get(i).setCode;
            data.code = datas.get(i).code;
            data.name = datas.get(i).name;
            data.category = datas.get(i).category;
            list.add(data);
        }
        MarketNavigator.openStockList(getContext(), list, index);
    }

    /**
     * 更改列表显示值类型 0为涨跌， 1 为涨跌额， 2 为总市值
     */
    @Override
    public void onValueClick() {
        mValueType++;
        // Cycles the displayed value: with 2, 2 + 1 = 3 and 3 % 3 = 0, back to change ratio. The
        // list is redrawn so the adapter and any value sort use the new field.
        mValueType %= 3; // 0->1->2->0 改变
        updateOptionalTitleBar();
        showStockByType(mStockType);
    }

    /**
     * 更改排序类型 0 为默认顺序， 1 为降序，  2 为升序
     */
    private void onPriceTitleClick() {
        // Cycles 0 → 1 (descending) → 2 (ascending) → 0. The value order is cleared so only the
        // price key sorts.
        mPriceOrder++;
        mPriceOrder %= 3;
        mValueOrder = 0;
        broadcastStatus();
        updateOptionalTitleBar();
        showStockByType(mStockType);
    }

    /**
     * 更改排序类型 0 为默认顺序， 1 为降序，  2 为升序
     */
    private void onValueTitleClick() {
        // Works like the price title click, with the roles swapped: the value order cycles and the
        // price order is cleared.
        mValueOrder++;
        mValueOrder %= 3;
        mPriceOrder = 0;
        broadcastStatus();
        updateOptionalTitleBar();
        showStockByType(mStockType);
    }

    /**
     * 通知状态变化
     */
    private void broadcastStatus() {
        final boolean hasStock = mAllOptionalList != null && !mAllOptionalList.isEmpty();
        // Example: a non-empty list with mPriceOrder 1 sends STATUS_RESTORE_ORDER; with both
        // orders 0 it sends STATUS_EDIT; with no entries it sends STATUS_NO_OPTIONAL, whatever the
        // orders are.
        final int status = hasStock ? (mPriceOrder == 0 && mValueOrder == 0 ? STATUS_EDIT : STATUS_RESTORE_ORDER) : STATUS_NO_OPTIONAL;
        Intent intent = new Intent(ACTION_OPTION_IS_SORTED);
        intent.putExtra(STATUS_KEY, status);
        sendLocalBroadcast(getContext(), intent);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves every message unhandled here.
        return false;
    }

    /**
     * Compares using the fragment's current sort fields at the moment sort runs, so change
     * mPriceOrder, mValueOrder or mValueType before calling showStockByType. Price order is
     * checked before value order. The title click handlers reset the other order to 0, so only one
     * key is active at a time. With both orders at ORDER_TYPE_NORMAL, rows follow
     * UPUniquePositionJNI.comparePosition applied to each position.
     */
    private class OptionalComparator implements Comparator<UPOptional> {
        @Override
        public int compare(UPOptional lhs, UPOptional rhs) {
            // With both orders at ORDER_TYPE_NORMAL, no quote field is compared.
            if (mPriceOrder == ORDER_TYPE_NORMAL && mValueOrder == ORDER_TYPE_NORMAL) {
                return UPUniquePositionJNI.comparePosition(lhs.position, rhs.position);
            } else if (mPriceOrder == ORDER_TYPE_ASC) {
                return compareDoubles(lhs.nowPrice, rhs.nowPrice, true);
            } else if (mPriceOrder == ORDER_TYPE_DESC) {
                return compareDoubles(lhs.nowPrice, rhs.nowPrice, false);
            } else if (mValueOrder == ORDER_TYPE_ASC) {
                // The value sort uses whichever field is displayed: change amount, total market
                // value, or change ratio for any other type.
                return mValueType == TYPE_CHANGE_AMOUNT
                        ? compareDoubles(lhs.changeValue, rhs.changeValue, true)
                        : (mValueType == TYPE_TOTAL_VALUE
                        ? compareDoubles(lhs.totalMarketValue, rhs.totalMarketValue, true)
                        : compareDoubles(lhs.changeRatio, rhs.changeRatio, true));
            } else if (mValueOrder == ORDER_TYPE_DESC) {
                return mValueType == TYPE_CHANGE_AMOUNT
                        ? compareDoubles(lhs.changeValue, rhs.changeValue, false)
                        : (mValueType == TYPE_TOTAL_VALUE
                        ? compareDoubles(lhs.totalMarketValue, rhs.totalMarketValue, false)
                        : compareDoubles(lhs.changeRatio, rhs.changeRatio, false));
            }
            // Not reached through the title handlers, which keep each order between 0 and 2.
            return 0;
        }

        /**
         * Example: 10.5 and 9.8 with asc true return 1, so 9.8 sorts first; with asc false they
         * return −1, so 10.5 sorts first. NaN fails both tests and counts as equal.
         */
        private int compareDoubles(double lhs, double rhs, boolean asc) {
            if (lhs > rhs) {
                return asc ? 1 : -1;
            } else if (lhs < rhs) {
                return asc ? -1 : 1;
            } else {
                return 0;
            }
        }
    }
}
