/*
 * Shows the first order queue on the buy side and on the sell side for the current stock: price,
 * total volume, order count, average volume per order and the individual orders. startRefreshData
 * starts a monitor under id 0 whose callback delivers lists of queue entries to updateUI, and
 * stopRefreshData stops that same id. Each entry is routed to the buy or sell panel by its flag.
 * Logged-in users also see a renew action and a tip built from their session's deadline.
 */
package com.velrodor.market.stock.fragment;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.common.SchemeRouter;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.market.view.MarketStockOrderQueueView;
import com.velrodor.sdk.market.UPMarketMonitorAgent;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.sdk.market.data.UPMarketOrderQueueData;
import com.velrodor.sdk.user.UserManager2;
import com.velrodor.sdk.user.entity.LoginSession;
import com.velrodor.upstocksdk.R;

import java.util.List;

/**
 * 行情详情买卖委托队列页
 */
public class MarketStockOrderQueueFragment extends MarketBaseFragment implements View.OnClickListener {
    private TextView mBuyPriceView;
    private TextView mBuyVolumeView;
    private TextView mBuyNumView;
    private TextView mBuyVolumeOfNumView;
    private MarketStockOrderQueueView mBuyItemsView;
    private TextView mSellPriceView;
    private TextView mSellVolumeView;
    private TextView mSellNumView;
    private TextView mSellVolumeOfNumView;
    private MarketStockOrderQueueView mSellItemsView;

    /**
     * Created in initView, so startRefreshData does nothing if it runs before the view exists.
     */
    private UPMarketMonitorAgent mMonitor;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.market_stock_order_queue_fragement;
    }

    @Override
    public void initView(View view) {
        TextView limitTipsView = (TextView) view.findViewById(R.id.market_order_queue_limit_tips);

        mSellPriceView = (TextView) view.findViewById(R.id.market_order_queue_sell_price);
        mSellVolumeView = (TextView) view.findViewById(R.id.market_order_queue_sell_volume);
        mSellNumView = (TextView) view.findViewById(R.id.market_order_queue_sell_num);
        mSellVolumeOfNumView = (TextView) view.findViewById(R.id.market_order_queue_sell_volume_of_num);
        mSellItemsView = (MarketStockOrderQueueView) view.findViewById(R.id.market_oder_queue_sell_items_view);

        mBuyPriceView = (TextView) view.findViewById(R.id.market_order_queue_buy_price);
        mBuyVolumeView = (TextView) view.findViewById(R.id.market_order_queue_buy_volume);
        mBuyNumView = (TextView) view.findViewById(R.id.market_order_queue_buy_num);
        mBuyVolumeOfNumView = (TextView) view.findViewById(R.id.market_order_queue_buy_volume_of_num);
        mBuyItemsView = (MarketStockOrderQueueView) view.findViewById(R.id.market_oder_queue_buy_items_view);
        view.findViewById(R.id.market_order_queue_question_mark).setOnClickListener(this);
        View renewView = view.findViewById(R.id.market_order_queue_renew);
        renewView.setOnClickListener(this);

        mMonitor = new UPMarketMonitorAgent(getContext());
        LoginSession loginSession = UserManager2.getAccount(getContext());
        // The renew view and the deadline tip depend on there being a login session; without one
        // the tip keeps its layout text.
        if (loginSession != null) {
            renewView.setVisibility(View.VISIBLE);
            limitTipsView.setText(getString(R.string.market_order_queue_limit_tips, loginSession.getDeadline()));
        } else {
            renewView.setVisibility(View.GONE);
        }
    }

    @Override
    public void startRefreshData() {
        if (mMonitor != null && mData != null) {
            // Monitor id 0 here must match the id passed to stopMonitor in stopRefreshData.
            mMonitor.startMonitorOrderQueueData(0, new UPMarketParam(mData.setCode, mData.code), new OrderQueueResponseCallback(this));
        }
    }

    @Override
    public void stopRefreshData() {
        mMonitor.stopMonitor(0);
    }

    @Override
    public void onClick(View v) {
        // Both clickable views open a fixed address through SchemeRouter.
        if (v.getId() == R.id.market_order_queue_renew) {
            SchemeRouter.openLink(getContext(), "https://pay.example/unifiedpay/YOUR_PRODUCT_ID?t=0");
        } else if (v.getId() == R.id.market_order_queue_question_mark) {
            SchemeRouter.openLink(getContext(), "https://cdn.example/L2_server/v5/list_sd.html?nav=wtdl");
        }
    }

    final void updateUI(List<UPMarketOrderQueueData> orderQueueDataList) {
        // A null list or a detached fragment with no context leaves the views as they are.
        if (orderQueueDataList == null || getContext() == null) {
            return;
        }
        // Entries with the same flag overwrite each other, so the last one in the list wins for
        // that side.
        for (UPMarketOrderQueueData orderQueueData : orderQueueDataList) {
            int priceTextColor;
            // A price strictly above the previous close takes the buy-side color; a price equal to
            // or below it takes the sell-side color.
            if (orderQueueData.price > mData.yClosePrice) {
                priceTextColor = ContextCompat.getColor(getContext(), R.color.market_order_queue_buy_text_color);
            } else {
                priceTextColor = ContextCompat.getColor(getContext(), R.color.market_order_queue_sell_text_color);
            }
            // Average volume per order with one decimal, and 0 when there are no orders; for
            // example volume 1500 over 4 orders formats as 375.0.
            String volumeOfNum = NumberFormatUtil.formatDecimal(
                    (orderQueueData.num != 0 ? (float) orderQueueData.volume / orderQueueData.num : 0),
                    1);
            String priceText = MarketFormatter.formatPrice(orderQueueData.price, mData.precise);
            String volumeText = NumberFormatUtil.formatAmount((double) orderQueueData.volume);
            SpannableStringBuilder volumeSpan = new SpannableStringBuilder(
                    getString(R.string.market_order_queue_volume, volumeText));
            // Only the first volumeText.length() characters are colored, so the volume text must
            // begin with the formatted volume for the color to land on the number.
            volumeSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.market_order_queue_volume_text_color)),
                    0, volumeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Flag 1 fills the buy panel and flag 2 the sell panel; any other flag is skipped.
            if (orderQueueData.buySellFlag == 1) {
                mBuyPriceView.setTextColor(priceTextColor);
                mBuyPriceView.setText(priceText);
                mBuyVolumeView.setText(volumeSpan);
                mBuyNumView.setText(getString(R.string.market_order_queue_num, orderQueueData.num));
                mBuyVolumeOfNumView.setText(getString(R.string.market_order_queue_volume_of_num, volumeOfNum));
                mBuyItemsView.setOrderItems(orderQueueData.buySellFlag, orderQueueData.orderList);
            } else if (orderQueueData.buySellFlag == 2) {
                mSellPriceView.setTextColor(priceTextColor);
                mSellPriceView.setText(priceText);
                mSellVolumeView.setText(volumeSpan);
                mSellNumView.setText(getString(R.string.market_order_queue_num, orderQueueData.num));
                mSellVolumeOfNumView.setText(getString(R.string.market_order_queue_volume_of_num, volumeOfNum));
                mSellItemsView.setOrderItems(orderQueueData.buySellFlag, orderQueueData.orderList);
            }
        }
    }
}
