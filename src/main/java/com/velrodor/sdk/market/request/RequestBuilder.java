/*
 * Builds the protocol request objects for quote and index calls from a UPMarketParam filter and
 * wraps each one in a MarketRequest. Every builder follows the same path: create the request
 * struct, fill its header or client info through RequestHeaders, copy fields from the filter
 * (narrowing some to short), create a call on a servant agent, and return MarketRequest(id, call,
 * struct, filter, callback). No two builders share an id. Quote calls get their agent from
 * getClient, which picks a forced HTTP servant when the filter asks for one; index calls always
 * use getIndexClient. The only shared state is the TIME_FORMAT template, which userLogin clones
 * before use.
 */
package com.velrodor.sdk.market.request;

import android.content.Context;
import android.text.TextUtils;

import com.tormetra.protocol.HQSys.HBlock2StockReq;
import com.tormetra.protocol.HQSys.HBrokerQueueReq;
import com.tormetra.protocol.HQSys.HHisMinBatchReq;
import com.tormetra.protocol.HQSys.HHisMinuteReq;
import com.tormetra.protocol.HQSys.HKLineDataReq;
import com.tormetra.protocol.HQSys.HMFlowRankReq;
import com.tormetra.protocol.HQSys.HOrderQueueReq;
import com.tormetra.protocol.HQSys.HPriceOrderReq;
import com.tormetra.protocol.HQSys.HRTMinDataReq;
import com.tormetra.protocol.HQSys.HRegStatusReq;
import com.tormetra.protocol.HQSys.HSZFYComReq;
import com.tormetra.protocol.HQSys.HStock2BlockReq;
import com.tormetra.protocol.HQSys.HStockAHListReq;
import com.tormetra.protocol.HQSys.HStockBaseInfoReq;
import com.tormetra.protocol.HQSys.HStockDDZReq;
import com.tormetra.protocol.HQSys.HStockHqReq;
import com.tormetra.protocol.HQSys.HStockUnique;
import com.tormetra.protocol.HQSys.HTickDataReq;
import com.tormetra.protocol.HQSys.HTransDataReq;
import com.tormetra.protocol.HQSys.HType2StockSimpleReq;
import com.tormetra.protocol.HQSys.HUserLoginReq;
import com.tormetra.protocol.HQSys.SGetIndexByDateReq;
import com.tormetra.protocol.HQSys.SGetIndexByIntervalReq;
import com.tormetra.protocol.HQSys.HqIndexAgent;
import com.tormetra.protocol.HQSys.HqProxyAgent;
import com.velrodor.sdk.market.UPMarketCallback;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.sdk.market.request.codec.RequestHeaders;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds one MarketRequest per protocol call. Each method passes its own fixed id as the first
 * argument, and the filter is kept with the request.
 */
public final class RequestBuilder {
    /**
     * Public entry for the login call. It takes the user id and token as raw bytes and copies them
     * into the request without changing them. It builds its header with createHeader, not from a
     * set code, because there is no filter.
     */
    public static MarketRequest userLogin(Context context, byte[] vUserId, byte[] vToken, UPMarketCallback callback) {
        HUserLoginReq field = new HUserLoginReq();
        field.stHeader = RequestHeaders.createHeader(context);
        // The encrypt type is set to 1 on every login, whatever the business.
        field.shtEncryptType = 1;
        field.vUserId = vUserId;
        field.vToken = vToken;
        // Only the hks business sends auth type 2; all others keep the field's default.
        if ("hks".equals(MarketConfig.getBusinessName(context))) {
            field.eAuthType = 2;
        }
        // Client time is the device's local time in the default time zone, in yyyy-MM-dd HH:mm:ss
        // form.
        field.sCltTime = ((SimpleDateFormat) TIME_FORMAT.clone()).format(new Date());
        // Login always uses the basic servant, never a forced HTTP servant, and carries no filter.
        return new MarketRequest(1, getBasicClient(context).newCall(field), field, null, callback);
    }

    /**
     * Builds the status registration call. The temporary token is the only input besides the
     * context, so there is no filter to choose a servant from.
     */
    static MarketRequest regStatus(Context context, int tempToken, UPMarketCallback callback) {
        HRegStatusReq field = new HRegStatusReq();
        // The header is built from the temporary token rather than from a set code.
        field.stHeader = RequestHeaders.createHeaderForMarket(context, tempToken);
        // The filter slot is null here, so a forced HTTP setting can never apply to this call.
        return new MarketRequest(2, getBasicClient(context).newCall(field), field, null, callback);
    }

    /**
     * The filter must not be null: its size and entries are read straight away, so a null filter
     * throws NullPointerException.
     */
    static MarketRequest stockBaseInfo(Context context, UPMarketParam filter, UPMarketCallback callback) {
        HStockBaseInfoReq field = new HStockBaseInfoReq();
        field.stHeader = RequestHeaders.createHeader(context);
        // One HStockUnique per filter entry, so an empty filter sends an empty list. Set codes are
        // narrowed to short.
        field.vStock = new HStockUnique[filter.size()];
        // The loop fills every slot with a new HStockUnique, so no element of vStock is left null.
        int count = filter.size();
        for (int i = 0; i < count; i++) {
            field.vStock[i] = new HStockUnique();
            field.vStock[i].shtSetcode = (short)filter.getSetCode(i);
            field.vStock[i].sCode = filter.getCode(i);
        }
        // Unlike login and status, this passes the filter to getClient, so a forced HTTP servant
        // on the filter takes effect.
        return new MarketRequest(3, getClient(context, filter).newCall(field), field, filter, callback);
    }

    static MarketRequest type2StockSimple(Context context, UPMarketParam filter, UPMarketCallback callback) {
        HType2StockSimpleReq field = new HType2StockSimpleReq();
        // The header type and the business type both come from the first entry's set code only.
        field.stHeader = RequestHeaders.createHeaderForMarket(context, RequestHeaders.resolveTypeCode(filter.getType(), filter.getSetCode(0)));
        // Both this and the header read index 0 of the filter, so any later entries have no effect
        // on the business type.
        field.eBussType = RequestHeaders.resolveBusinessType(filter.getType(), filter.getSetCode(0));
        // Sort fields are sent only for a positive column, and the count only when it is positive;
        // otherwise the request keeps its defaults.
        if (filter.getSortColumn() > 0) {
            // The sort order is mapped only inside this branch, so an order set with a column of
            // zero or less is dropped.
            field.eColumn = RequestHeaders.resolveSortColumn(filter.getSortColumn());
            field.eSort = RequestHeaders.resolveSortOrder(filter.getSortOrder());
        }
        if (filter.getWantNum() > 0) {
            field.iWantNum = filter.getWantNum();
        }
        // The data level comes from the filter's type and data level. The header above uses the
        // same resolver with the set code instead.
        field.eHqData = RequestHeaders.resolveTypeCode(filter.getType(), filter.getDataLevel());
        return new MarketRequest(4, getClient(context, filter).newCall(field), field, filter, callback);
    }

    static MarketRequest block2Stock(Context context, UPMarketParam filter, UPMarketCallback callback) {
        HBlock2StockReq field = new HBlock2StockReq();
        // The header is built from the first set code, and the same set code is not repeated
        // anywhere in the body.
        field.stHeader = RequestHeaders.createHeaderForMarket(context, filter.getSetCode(0));
        if (filter.getSortColumn() > 0) {
            field.eColumn = RequestHeaders.resolveSortColumn(filter.getSortColumn());
            field.eSort = RequestHeaders.resolveSortOrder(filter.getSortOrder());
        }
        if (filter.getWantNum() > 0) {
            field.iWantNum = filter.getWantNum();
        }
        field.eHqData = RequestHeaders.resolveTypeCode(filter.getType(), filter.getDataLevel());
        // Only the first code is sent, as a one-element block list.
        field.vBlockCode = new String[1];
        field.vBlockCode[0] = filter.getCode(0);
        return new MarketRequest(5, getClient(context, filter).newCall(field), field, filter, callback);
    }

    static MarketRequest stock2Block(Context context, UPMarketParam filter, UPMarketCallback callback) {
        HStock2BlockReq field = new HStock2BlockReq();
        field.stHeader = RequestHeaders.createHeaderForMarket(context, filter.getSetCode(0));
        // Only the first code is sent. Further filter entries are ignored.
        field.sStockCode = filter.getCode(0);
        if (filter.getSortColumn() > 0) {
            field.eColumn = RequestHeaders.resolveSortColumn(filter.getSortColumn());
            field.eSort = RequestHeaders.resolveSortOrder(filter.getSortOrder());
        }
        if (filter.getWantNum() > 0) {
            field.iWantNum = filter.getWantNum();
        }
        field.eHqData = RequestHeaders.resolveTypeCode(filter.getType(), filter.getDataLevel());
        return new MarketRequest(23, getClient(context, filter).newCall(field), field, filter, callback);
    }

    static MarketRequest stockHq(Context context, UPMarketParam filter, UPMarketCallback callback) {
        HStockHqReq field = new HStockHqReq();
        field.stHeader = RequestHeaders.createHeader(context);
        field.eHqData = RequestHeaders.resolveTypeCode(filter.getType(), filter.getDataLevel());
        // The push flag is mapped from the filter, so this same call can ask for one reply or for
        // pushed updates.
        field.ePushFlag = RequestHeaders.resolvePushFlag(filter.getPushFlag());
        // Unlike stockHqSingle, every filter entry is sent, and the data level also uses the
        // filter's data level.
        field.vStock = new HStockUnique[filter.size()];
        int count = filter.size();
        for (int i = 0; i < count; i++) {
            field.vStock[i] = new HStockUnique();
            field.vStock[i].shtSetcode = (short)filter.getSetCode(i);
            field.vStock[i].sCode = filter.getCode(i);
        }
        return new MarketRequest(6, getClient(context, filter).newCall(field), field, filter, callback);
    }

    static MarketRequest tickData(Context context, UPMarketParam filter, UPMarketCallback callback) {
        HTickDataReq field = new HTickDataReq();
        field.stHeader = RequestHeaders.createHeaderForMarket(context, filter.getSetCode(0));
        field.sCode = filter.getCode(0);
        // Narrowed to short, so a start of 40000 is sent as -25536.
        field.shtStartxh = (short)filter.getStartNo();
        if (filter.getWantNum() > 0) {
            // The count is narrowed to short: 70000 becomes 70000 - 65536 = 4464. Zero or a
            // negative count keeps the struct's default.
            field.shtWantNum = (short)filter.getWantNum();
        }
        return new MarketRequest(7, getClient(context, filter).newCall(field), field, filter, callback);
    }

    static MarketRequest transData(Context context, UPMarketParam filter, UPMarketCallback callback) {
        HTransDataReq field = new HTransDataReq();
        field.stHeader = RequestHeaders.createHeaderForMarket(context, filter.getSetCode(0));
        field.sCode = filter.getCode(0);
        // The start position is always -1, and the count is sent as given, even when it is zero or
        // negative.
        field.iStatPos = -1;
        field.iWantNum = filter.getWantNum();
        return new MarketRequest(8, getClient(context, filter).newCall(field), field, filter, callback);
    }

    static MarketRequest rtMinData(Context context, UPMarketParam filter, UPMarketCallback callback) {
        HRTMinDataReq field = new HRTMinDataReq();
        field.stHeader = RequestHeaders.createHeaderForMarket(context, filter.getSetCode(0));
        field.sCode = filter.getCode(0);
        // The start position is passed as an int here, without the short narrowing that tickData
        // applies.
        field.iStartPos = filter.getStartNo();
        return new MarketRequest(9, getClient(context, filter).newCall(field), field, filter, callback);
    }

    static MarketRequest hisMinBatch(Context context, UPMarketParam filter, UPMarketCallback callback) {
        HHisMinBatchReq field = new HHisMinBatchReq();
        field.stHeader = RequestHeaders.createHeaderForMarket(context, filter.getSetCode(0));
        field.sCode = filter.getCode(0);
        // The date and count are passed through unchanged.
        field.iDate = filter.getDate();
        field.iNum = filter.getWantNum();
        return new MarketRequest(10, getClient(context, filter).newCall(field), field, filter, callback);
    }

    static MarketRequest hisMinute(Context context, UPMarketParam filter, UPMarketCallback callback) {
        HHisMinuteReq field = new HHisMinuteReq();
        field.stHeader = RequestHeaders.createHeaderForMarket(context, filter.getSetCode(0));
        field.sCode = filter.getCode(0);
        field.iDate = filter.getDate();
        field.iStartPos = filter.getStartNo();
        return new MarketRequest(11, getClient(context, filter).newCall(field), field, filter, callback);
    }

    static MarketRequest kLineData(Context context, UPMarketParam filter, UPMarketCallback callback) {
        HKLineDataReq field = new HKLineDataReq();
        field.stHeader = RequestHeaders.createHeaderForMarket(context, filter.getSetCode(0));
        field.sCode = filter.getCode(0);
        // The start is narrowed to short the same way as in tickData, so values above 32767 wrap
        // to negative.
        field.shtStartxh = (short)filter.getStartNo();
        if (filter.getWantNum() > 0) {
            field.shtWantNum = (short)filter.getWantNum();
        }
        // The line type comes from the filter type. bSameUnit is always true.
        field.eLineType = RequestHeaders.resolveLineType(filter.getType());
        // The ex-rights flag is sent as a boolean here. indexByInterval sends the same filter
        // value as a short 1 or 0.
        field.bXRXDFlag = filter.isXRXD();
        field.bSameUnit = true;
        return new MarketRequest(12, getClient(context, filter).newCall(field), field, filter, callback);
    }

    static MarketRequest stockHqSingle(Context context, UPMarketParam filter, UPMarketCallback callback) {
        HStockHqReq field = new HStockHqReq();
        field.stHeader = RequestHeaders.createHeader(context);
        // The data level comes from the filter type alone, and only the first entry is requested.
        field.eHqData = RequestHeaders.resolveHqData(filter.getType());
        // The array always has length one, whatever the filter size.
        field.vStock = new HStockUnique[1];
        field.vStock[0] = new HStockUnique();
        field.vStock[0].shtSetcode = (short)filter.getSetCode(0);
        field.vStock[0].sCode = filter.getCode(0);
        return new MarketRequest(13, getClient(context, filter).newCall(field), field, filter, callback);
    }

    static MarketRequest moneyFlowRank(Context context, UPMarketParam filter, UPMarketCallback callback) {
        HMFlowRankReq field = new HMFlowRankReq();
        field.stHeader = RequestHeaders.createHeader(context);
        if (filter.getSortColumn() > 0) {
            field.eColumn = RequestHeaders.resolveMoneyFlowColumn(filter.getSortColumn());
            field.eSort = RequestHeaders.resolveSortOrder(filter.getSortOrder());
        }
        // With stocks in the filter, only those stocks are ranked. With none, the business type is
        // ranked from the start number using the paging fields.
        if (filter.size() > 0) {
            // Each filter entry becomes its own stock slot, as in stockBaseInfo.
            field.vStock = new HStockUnique[filter.size()];
            int count = filter.size();
            for (int i = 0; i < count; i++) {
                field.vStock[i] = new HStockUnique();
                field.vStock[i].shtSetcode = (short)filter.getSetCode(i);
                field.vStock[i].sCode = filter.getCode(i);
            }
        } else {
            field.eBussType = RequestHeaders.resolveBusinessType(filter.getType(), filter.getSetCode(0));
            // These paging fields are set only in this branch, so they are ignored whenever stocks
            // are listed.
            field.shtStartxh = (short)filter.getStartNo();
            if (filter.getWantNum() > 0) {
                field.shtWantNum = (short)filter.getWantNum();
            }
        }
        return new MarketRequest(14, getClient(context, filter).newCall(field), field, filter, callback);
    }

    static MarketRequest orderQueue(Context context, UPMarketParam filter, UPMarketCallback callback) {
        HOrderQueueReq field = new HOrderQueueReq();
        // Only the header and code are filled: no sort, count or start is sent for order queues.
        field.stHeader = RequestHeaders.createHeaderForMarket(context, filter.getSetCode(0));
        field.sCode = filter.getCode(0);
        return new MarketRequest(15, getClient(context, filter).newCall(field), field, filter, callback);
    }

    static MarketRequest priceOrder(Context context, UPMarketParam filter, UPMarketCallback callback) {
        HPriceOrderReq field = new HPriceOrderReq();
        field.stHeader = RequestHeaders.createHeaderForMarket(context, filter.getSetCode(0));
        field.sCode = filter.getCode(0);
        return new MarketRequest(16, getClient(context, filter).newCall(field), field, filter, callback);
    }

    static MarketRequest szfyCom(Context context, UPMarketParam filter, UPMarketCallback callback) {
        HSZFYComReq field = new HSZFYComReq();
        field.stHeader = RequestHeaders.createHeaderForMarket(context, filter.getSetCode(0));
        // No stock code is set. The request carries only the header's set code and the mapped
        // type.
        field.eType = RequestHeaders.resolveSzfyType(filter.getType());
        return new MarketRequest(17, getClient(context, filter).newCall(field), field, filter, callback);
    }

    static MarketRequest stockDdz(Context context, UPMarketParam filter, UPMarketCallback callback) {
        HStockDDZReq field = new HStockDDZReq();
        field.stHeader = RequestHeaders.createHeaderForMarket(context, filter.getSetCode(0));
        field.sCode = filter.getCode(0);
        field.shtStartxh = (short)filter.getStartNo();
        if (filter.getWantNum() > 0) {
            field.shtWantNum = (short)filter.getWantNum();
        }
        // The DDZ type comes from the filter type, after the same start and count handling as
        // kLineData.
        field.eType = RequestHeaders.resolveDdzType(filter.getType());
        return new MarketRequest(18, getClient(context, filter).newCall(field), field, filter, callback);
    }

    static MarketRequest indexByInterval(Context context, UPMarketParam filter, UPMarketCallback callback) {
        SGetIndexByIntervalReq field = new SGetIndexByIntervalReq();
        // Index requests carry client info instead of a quote header and go to the ic_index
        // servant.
        field.stClientInfo = RequestHeaders.createClientInfo(context);
        // The market is narrowed to short from the first set code.
        field.shtMarket = (short)filter.getSetCode(0);
        field.sCode = filter.getCode(0);
        // The start number is passed unchanged, with no narrowing.
        field.uiStartNum = filter.getStartNo();
        // The count is passed unchanged, unlike the quote requests that skip non-positive values.
        field.ushtNum = filter.getWantNum();
        field.eType = RequestHeaders.resolveIndexType(filter.getType());
        // isXRXD maps to 1, otherwise 0.
        field.shtTQ = (short)(filter.isXRXD() ? 1 : 0);
        // The index agent is used, so the filter's forced HTTP setting has no effect on this call
        // even though the filter is kept with the request.
        return new MarketRequest(19, getIndexClient(context).newCall(field), field, filter, callback);
    }

    static MarketRequest indexByDate(Context context, UPMarketParam filter, UPMarketCallback callback) {
        SGetIndexByDateReq field = new SGetIndexByDateReq();
        field.stClientInfo = RequestHeaders.createClientInfo(context);
        // Always exactly one index type.
        field.eType = new int[]{ RequestHeaders.resolveIndexType(filter.getType()) };
        // Unlike indexByInterval, a count of zero or less is not sent here, and the struct keeps
        // its default.
        if (filter.getWantNum() > 0) {
            field.iNum = filter.getWantNum();
        }
        // No stock code or market is set, so the request holds only client info, one index type
        // and the optional count.
        return new MarketRequest(22, getIndexClient(context).newCall(field), field, filter, callback);
    }

    static MarketRequest brokerQueue(Context context, UPMarketParam filter, UPMarketCallback callback) {
        HBrokerQueueReq field = new HBrokerQueueReq();
        field.stHeader = RequestHeaders.createHeaderForMarket(context, filter.getSetCode(0));
        // A new single stock entry is created, not an array.
        field.stock = new HStockUnique();
        // The set code is sent both in the header and in the stock entry.
        field.stock.shtSetcode = (short)filter.getSetCode(0);
        field.stock.sCode = filter.getCode(0);
        return new MarketRequest(20, getClient(context, filter).newCall(field), field, filter, callback);
    }

    static MarketRequest stockAhList(Context context, UPMarketParam filter, UPMarketCallback callback) {
        HStockAHListReq field = new HStockAHListReq();
        field.stHeader = RequestHeaders.createHeader(context);
        // The AH list sends no stock entries: it pages with start and count and sorts with the AH
        // column mapping.
        field.shtStartxh = (short)filter.getStartNo();
        if (filter.getWantNum() > 0) {
            field.shtWantNum = (short)filter.getWantNum();
        }
        if (filter.getSortColumn() > 0) {
            // The AH list uses resolveAhColumn, not the generic resolveSortColumn, for its column
            // numbers.
            field.eColumn = RequestHeaders.resolveAhColumn(filter.getSortColumn());
            field.eSort = RequestHeaders.resolveSortOrder(filter.getSortOrder());
        }
        return new MarketRequest(21, getClient(context, filter).newCall(field), field, filter, callback);
    }

    /**
     * Always the basic servant, whatever the forced HTTP setting.
     */
    public static HqProxyAgent getBasicClient(Context context) {
        // Passing a null filter makes getClient skip the forced HTTP check.
        return getClient(context, null);
    }

    // Uses the forced HTTP servant when one is set, else the basic quote servant.
    private static HqProxyAgent getClient(Context context, UPMarketParam filter) {
        String service = null;
        // The null check lets getBasicClient reuse this method. Without it, filter.isForceHttp
        // would throw.
        if (filter != null && filter.isForceHttp()) {
            // The name is read only when forcing is on, so a servant name set without forcing is
            // ignored.
            service = filter.getForceHttpServantName();
        }

        // An empty forced servant name also falls back to hq_basichq. A new client object is built
        // on every call.
        if (TextUtils.isEmpty(service)) {
            service = "hq_basichq";
        }
        return new HqProxyAgent(context, service);
    }

    private static HqIndexAgent getIndexClient(Context context) {
        // The index servant name is fixed, and a new agent is built on every call, as in
        // getClient.
        return new HqIndexAgent(context, "ic_index");
    }

    /**
     * Used only as a template: userLogin formats with a clone, because SimpleDateFormat keeps
     * mutable state and one instance is not safe to share across threads.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
