package com.velrodor.sdk.market;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.velrodor.sdk.market.request.MarketClient;
import com.velrodor.sdk.market.request.MarketRequest;
import com.velrodor.sdk.market.request.RequestFactory;

/**
 * 行情数据监听代理
 *
 */
public final class UPMarketMonitorAgent implements Handler.Callback {
    /**
     * Used when no interval is given or the given one is zero or negative.
     */
    private static final int REFRESH_INTERVAL = 3000;

    private final Context mContext;
    private final Handler mHandler;
    final int mDefaultInterval;
    /**
     * Keyed by the caller-chosen reqId, which is also the Handler message what, so there is one
     * entry per id.
     */
    final SparseArray<MyRequest> mRequestMap = new SparseArray<MyRequest>();
    /**
     * 全局回调函数
     */
    private final UPMarketCallback MyCallback = new UPMarketCallback() {
        @Override
        public void onResponse(UPMarketResponse response) {
            // The tag is the Integer reqId passed to createWithTag.
            int reqId = ((Integer) response.request.tag).intValue();
            MyRequest req = mRequestMap.get(reqId);
            // The monitor is already stopped, so a late reply is neither delivered nor
            // rescheduled.
            if (req == null) {
                return;
            }
            // A restart or a setStartNo/setWantNum call replaces req.req under the same reqId.
            // Replies to the older request object are dropped here and schedule nothing.
            if (response.request != req.req) {
                return;
            }
            req.callback.onResponse(response);
            // A failure is delivered to the caller first, then retried after mDefaultInterval, for
            // push and polled requests alike.
            if (!response.isSuccessful()) {
                sendMessageDelayed(reqId, req.req, mDefaultInterval);
                return;
            }
            // After a success, push requests are not sent again by this agent.
            if (req.req.isPush()) {
                return;
            }
            // The polling delay follows the shortest cache TTL among the param's markets.
            long interval = getNextInterval(req.req.param);
            sendMessageDelayed(reqId, req.req, interval);
        }
    };

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public UPMarketMonitorAgent(Context context) {
        this(context, REFRESH_INTERVAL);
    }

    /**
     * 构造函数
     *
     * @param context    上下文
     * @param refreshMs  请求间隔刷新时间（单位：毫秒）
     */
    public UPMarketMonitorAgent(Context context, int refreshMs) {
        mContext = context;
        // Sends are posted on the main looper.
        mHandler = new Handler(Looper.getMainLooper(), this);
        // Zero or negative intervals fall back to 3000 ms.
        mDefaultInterval = refreshMs <= 0 ? REFRESH_INTERVAL : refreshMs;
    }

    /**
     * 启动行情监听（实时行情）
     *
     * @param reqId    请求ID
     * @param param    参数
     * @param callback 行情监听数据回调
     */
    public void startMonitorStockHq(int reqId, UPMarketParam param, UPMarketCallback callback) {
        startMonitor(reqId, 6, param, callback);
    }

    /**
     * 启动行情监听（逐笔数据）
     *
     * @param reqId    请求ID
     * @param param    参数
     * @param callback 行情监听数据回调
     */
    public void startMonitorTickData(int reqId, UPMarketParam param, UPMarketCallback callback) {
        startMonitor(reqId, 7, param, callback);
    }

    /**
     * 启动行情监听（分笔数据）
     *
     * @param reqId    请求ID
     * @param param    参数
     * @param callback 行情监听数据回调
     */
    public void startMonitorTransData(int reqId, UPMarketParam param, UPMarketCallback callback) {
        startMonitor(reqId, 8, param, callback);
    }

    /**
     * 启动行情监听（分时数据）
     *
     * @param reqId    请求ID
     * @param param    参数
     * @param callback 行情监听数据回调
     */
    public void startMonitorMinuteData(int reqId, UPMarketParam param, UPMarketCallback callback) {
        startMonitor(reqId, 9, param, callback);
    }

    /**
     * 启动行情监听（K线数据）
     *
     * @param reqId    请求ID
     * @param param    参数
     * @param callback 行情监听数据回调
     */
    public void startMonitorKLineData(int reqId, UPMarketParam param, UPMarketCallback callback) {
        startMonitor(reqId, 12, param, callback);
    }

    /**
     * 启动行情监听（根据股票分类获取股票列表）
     *
     * @param reqId    请求ID
     * @param param    参数
     * @param callback 行情监听数据回调
     */
    public void startMonitorStockByType(int reqId, UPMarketParam param, UPMarketCallback callback) {
        startMonitor(reqId, 4, param, callback);
    }

    /**
     * 启动行情监听（根据板块获取股票列表）
     *
     * @param reqId    请求ID
     * @param param    参数
     * @param callback 行情监听数据回调
     */
    public void startMonitorStockByBlock(int reqId, UPMarketParam param, UPMarketCallback callback) {
        startMonitor(reqId, 5, param, callback);
    }

    /**
     * 启动行情监听（根据股票获取板块列表）
     *
     * @param reqId    请求ID
     * @param param    参数
     * @param callback 行情监听数据回调
     */
    public void startMonitorBlockByStock(int reqId, UPMarketParam param, UPMarketCallback callback) {
        startMonitor(reqId, 23, param, callback);
    }

    /**
     * 启动行情监听（资金流向数据）
     *
     * @param reqId    请求ID
     * @param param    参数
     * @param callback 行情监听数据回调
     */
    public void startMonitorMoneyFlowData(int reqId, UPMarketParam param, UPMarketCallback callback) {
        startMonitor(reqId, 13, param, callback);
    }

    /**
     * 启动行情监听（资金流向排行数据）
     *
     * @param reqId    请求ID
     * @param param    参数
     * @param callback 行情监听数据回调
     */
    public void startMonitorMoneyRankData(int reqId, UPMarketParam param, UPMarketCallback callback) {
        startMonitor(reqId, 14, param, callback);
    }

    /**
     * 启动行情监听（买卖队列数据）
     *
     * @param reqId    请求ID
     * @param param    参数
     * @param callback 行情监听数据回调
     */
    public void startMonitorOrderQueueData(int reqId, UPMarketParam param, UPMarketCallback callback) {
        startMonitor(reqId, 15, param, callback);
    }

    /**
     * 启动行情监听（价格摆单数据）
     *
     * @param reqId    请求ID
     * @param param    参数
     * @param callback 行情监听数据回调
     */
    public void startMonitorPriceOrderData(int reqId, UPMarketParam param, UPMarketCallback callback) {
        startMonitor(reqId, 16, param, callback);
    }

    /**
     * 启动行情监听（DDE数据）
     *
     * @param reqId    请求ID
     * @param param    参数
     * @param callback 行情监听数据回调
     */
    public void startMonitorDDEData(int reqId, UPMarketParam param, UPMarketCallback callback) {
        startMonitor(reqId, 18, param, callback);
    }

    /**
     * 启动行情监听（所有指数数据）
     *
     * @param reqId    请求ID
     * @param param    参数
     * @param callback 行情监听数据回调
     */
    public void startMonitorIndexData(int reqId, UPMarketParam param, UPMarketCallback callback) {
        startMonitor(reqId, 19, param, callback);
    }

    /**
     * 启动行情监听（指数股票列表，权重、成分股等）
     *
     * @param reqId    请求ID
     * @param param    参数
     * @param callback 行情监听数据回调
     */
    public void startMonitorIndexStockList(int reqId, UPMarketParam param, UPMarketCallback callback) {
        startMonitor(reqId, 22, param, callback);
    }

    /**
     * 启动行情监听（行情开闭市数据）
     *
     * @param reqId    请求ID
     * @param setCode  市场号
     * @param callback 行情监听数据回调
     */
    public void startMonitorMarketStatus(int reqId, int setCode, UPMarketCallback callback) {
        // A negative setCode leaves the param empty, so getNextInterval returns mDefaultInterval.
        UPMarketParam param = new UPMarketParam(setCode, null);
        startMonitor(reqId, 2, param, callback);
    }

    /**
     * 启动行情监听（经纪商队列数据）
     *
     * @param reqId    请求ID
     * @param param    参数
     * @param callback 行情监听数据回调
     */
    public void startMonitorBrokerQueueData(int reqId, UPMarketParam param, UPMarketCallback callback) {
        startMonitor(reqId, 20, param, callback);
    }

    /**
     * 启动行情监听（AH股数据）
     *
     * @param reqId    请求ID
     * @param param    参数
     * @param callback 行情监听数据回调
     */
    public void startMonitorAHStockList(int reqId, UPMarketParam param, UPMarketCallback callback) {
        startMonitor(reqId, 21, param, callback);
    }

    /**
     * 启动行情监听
     *
     * @param reqId    请求ID
     * @param reqType  请求类型
     * @param param    行情请求参数
     * @param callback 数据回调函数
     */
    private void startMonitor(int reqId, int reqType, UPMarketParam param, UPMarketCallback callback) {
        // Stopping first clears any pending send and closes a push already held by this reqId, so
        // one id never has two live requests.
        stopMonitor(reqId);
        MarketRequest req = RequestFactory.createWithTag(mContext, Integer.valueOf(reqId), reqType, param, MyCallback);
        mRequestMap.put(reqId, new MyRequest(req, callback));
        // A delay of 0 sends on the next main-looper turn, not inside this call.
        sendMessageDelayed(reqId, req, 0);
    }

    /**
     * 停止行情监听
     *
     * @param reqId 请求ID
     */
    public void stopMonitor(int reqId) {
        // Pending sends are removed even when no entry exists.
        mHandler.removeMessages(reqId);
        MyRequest req = mRequestMap.get(reqId);
        if (req == null) {
            return;
        }
        mRequestMap.remove(reqId);
        // 推送接口断掉
        if (req.req.isPush()) {
            // Flag 2 marks a push cancel. This changes the param object held by the stopped
            // request.
            req.req.param.setPushFlag((byte) 2);
            // The close request reuses the stopped request's seq, type and param, and has no
            // callback.
            MarketRequest closeReq = RequestFactory.createWithId(mContext, req.req.seq, req.req.reqType, req.req.param, null);
            MarketClient.send(mContext, closeReq);
        }
    }

    /**
     * 修改起始位置
     *
     * @param reqId    请求ID
     * @param startNo  起始位置
     */
    public void setStartNo(int reqId, int startNo) {
        MyRequest req = mRequestMap.get(reqId);
        if (req == null) {
            return;
        }
        // The request is rebuilt only when the value changes, and the new object keeps the same
        // tag and callback.
        if (req.req.param.getStartNo() != startNo) {
            req.req.param.setStartNo(startNo);
            req.req = RequestFactory.createWithTag(mContext, Integer.valueOf(reqId), req.req.reqType, req.req.param, req.req.callback);
            sendMessageDelayed(reqId, req.req, 0);
        }
    }

    /**
     * 修改想要请求的数量
     *
     * @param reqId   请求ID
     * @param wantNum 想要请求的数量
     */
    public void setWantNum(int reqId, int wantNum) {
        MyRequest req = mRequestMap.get(reqId);
        if (req == null) {
            return;
        }
        if (req.req.param.getWantNum() != wantNum) {
            req.req.param.setWantNum(wantNum);
            req.req = RequestFactory.createWithTag(mContext, Integer.valueOf(reqId), req.req.reqType, req.req.param, req.req.callback);
            sendMessageDelayed(reqId, req.req, 0);
        }
    }

    /**
     * 延迟发送消息
     *
     * @param reqId      请求ID
     * @param req        行情请求对象
     * @param delayMs    延迟时间（单位：毫秒）
     */
    final void sendMessageDelayed(int reqId, MarketRequest req, long delayMs) {
        // Each reqId has at most one pending send, and scheduling again replaces the earlier one.
        mHandler.removeMessages(reqId);
        Message msg = mHandler.obtainMessage(reqId, req);
        mHandler.sendMessageDelayed(msg, delayMs);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Sends the request captured when the message was queued.
        MarketClient.send(mContext, (MarketRequest)msg.obj);
        return true;
    }

    final long getNextInterval(UPMarketParam param) {
        // The shortest positive TTL wins, and markets without a positive TTL count as
        // mDefaultInterval. With default 3000, TTLs 5000 and 0 give min(5000, 3000) = 3000, while
        // TTLs 1000 and 5000 give 1000. An empty param leaves Long.MAX_VALUE, so the default is
        // returned.
        long interval = Long.MAX_VALUE;
        for (int i = 0, size = param.size(); i < size; i++) {
            long newInterval = MarketClient.getCacheTtl(mContext, param.getSetCode(i));
            if (newInterval <= 0) {
                newInterval = mDefaultInterval;
            }
            if (newInterval < interval) {
                interval = newInterval;
            }
        }
        return interval == Long.MAX_VALUE ? mDefaultInterval : interval;
    }

    /**
     * req is replaced by setStartNo and setWantNum, while callback stays the one given at start.
     */
    final class MyRequest {
        MarketRequest req;
        final UPMarketCallback callback;

        MyRequest(MarketRequest req, UPMarketCallback callback) {
            this.req = req;
            this.callback = callback;
        }
    }
}
