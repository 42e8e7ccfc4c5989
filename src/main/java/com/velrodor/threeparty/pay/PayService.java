/*
 * Runs credential requests on its own background thread and reports every payment outcome as an
 * app-local broadcast. requestCredential queues a message, and handleMessage fetches payment
 * parameters from the server. It then starts a WeChat or Alipay task on that same thread. The
 * tasks, or the WeChat callback activity, call the notify methods, which send ACTION_PAY_FINISHED
 * with the result code and any order numbers. WeChat orders are kept in pendingOrders so that a
 * later callback carrying only a prepay id can be matched back to the caller's order number.
 */
package com.velrodor.threeparty.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

final class PayService implements Handler.Callback {
    private static PayService instance;

    private final Context context;
    private final HandlerThread thread;
    private final Handler handler;
    /**
     * Filled on the worker thread when a WeChat payment starts, and searched by prepay id on
     * whatever thread calls notifySuccessByPrepayId.
     */
    public ArrayList<WxOrder> pendingOrders;

    private PayService(Context context) {
        // Keeps the application context, since the singleton outlives any activity that first
        // asked for it.
        this.context = context.getApplicationContext();
        thread = new HandlerThread("UPPayService");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
        pendingOrders = new ArrayList<>();
    }

    /**
     * Synchronized so that two first calls cannot each create a service and start a second worker
     * thread. The first caller's context decides the application context used.
     */
    public synchronized static PayService getInstance(Context context) {
        if (instance == null) {
            instance = new PayService(context);
        }
        return instance;
    }

    public void requestCredential(Activity activity, PayOrder order) {
        PayRequest request = new PayRequest(activity, order);
        // Message code 0 is the only one handleMessage acts on, and the request travels as the
        // message object.
        Message msg = handler.obtainMessage(0, request);
        msg.sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 获取订单
        if (msg.what == 0) {
            PayRequest request = (PayRequest) msg.obj;
            String resultStr = HttpUtils.httpGet(buildUrl(request.order));

            // Sent as soon as the HTTP call returns, whether it succeeded or not, and before any
            // payment outcome.
            broadcastMessageReturn();

            if (!TextUtils.isEmpty(resultStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    String code = jsonObject.getString("code");

                    // Code "0" means the server supplied payment parameters. Any other code logs
                    // the server's msg and falls through to the error broadcast.
                    if ("0".equals(code)) {
                        PayAction payAction = null;
                        String payChannel = request.order.payChannel;

                        // WeChat parameters are copied key by key from the JSON. A missing key
                        // throws JSONException, which the catch below turns into the error
                        // broadcast.
                        if (UPPay.PAYMENT_WEIXIN.equals(payChannel)) {
                            WxOrder wxOrder = new WxOrder();
                            wxOrder.appId = jsonObject.getString("appid");
                            wxOrder.nonceStr = jsonObject.getString("noncestr");
                            wxOrder.packageValue = jsonObject.getString("package");
                            wxOrder.partnerId = jsonObject.getString("partnerid");
                            wxOrder.prepayId = jsonObject.getString("prepayid");
                            wxOrder.sign = jsonObject.getString("sign");
                            wxOrder.timeStamp = jsonObject.getString("timestamp");
                            wxOrder.orderNo = request.order.orderNo;

                            payAction = new WxPayTask(context, wxOrder);
                            pendingOrders.add(wxOrder);
                        } else if (UPPay.PAYMENT_ALIPAY.equals(payChannel)) {
                            String orderInfo = jsonObject.getString("order_info");
                            AlipayOrder order = new AlipayOrder(orderInfo);
                            order.orderNo = request.order.orderNo;
                            // The activity may already have been collected, in which case
                            // AlipayTask reports failure itself.
                            payAction = new AlipayTask(context, request.activityRef.get(), order);
                        }

                        // With a channel other than WX or ALI, no task is created and the method
                        // returns without broadcasting a result.
                        if (payAction != null) {
                            // The task runs on this worker thread, so the next queued request
                            // waits until it returns; for Alipay, that includes the whole SDK
                            // payment.
                            payAction.run();
                        }

                        return true;
                    } else {
                        String msg1 = jsonObject.getString("msg");
                        PayLog.log("get credential failed: %s", msg1);
                    }
                } catch (Exception ex) {
                    PayLog.log("get credential failed: %s", ex.toString());
                }
            } else {
                PayLog.log("get credential failed: %s", "http error");
            }

            broadcastResult(UPPay.PAY_RESULT_ERROR);
        }

        return true;
    }

    /**
     * If no pending WeChat order has this prepay id, orderNo is null and the success broadcast
     * carries no order number extra.
     */
    public void notifySuccessByPrepayId(String prepayId) {
        String orderNo = findOrderByPrepayId(prepayId);
        notifySuccess(orderNo);
    }

    public void notifyAliSuccess(String orderNo, String aliOrderNo) {
        broadcastAliResult(UPPay.PAY_RESULT_OK, orderNo, aliOrderNo);
    }

    public void notifySuccess(String orderNo) {
        broadcastResultWithOrder(UPPay.PAY_RESULT_OK, orderNo);
    }

    public void notifyFailed() {
        broadcastResult(UPPay.PAY_RESULT_ERROR);
    }

    public void notifyCancelled() {
        broadcastResult(UPPay.PAY_RESULT_CANCELED);
    }

    private String buildUrl(PayOrder order) {
        // Only the order name is URL-encoded; every other value is appended as given. For example,
        // fee 0.01, org PI, order no 42, channel WX, openid u1 and name "a b" give
        // payUrl?fee=0.01&org=PI&order_no=42&pay_channel=WX&openid=u1&prdt_desc=a+b.
        StringBuffer buffer = new StringBuffer(PayConfig.payUrl);

        String orderName = "";
        try {
            orderName = URLEncoder.encode(order.orderName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        buffer.append("?fee=");
        buffer.append(order.fee);

        buffer.append("&org=");
        buffer.append(order.org);

        buffer.append("&order_no=");
        buffer.append(order.orderNo);

        buffer.append("&pay_channel=");
        buffer.append(order.payChannel);

        buffer.append("&openid=");
        buffer.append(order.openId);

        buffer.append("&prdt_desc=");
        buffer.append(orderName);

        // openplat is added only when set, so the server sees it absent rather than empty.
        if (!TextUtils.isEmpty(order.openPlat)) {
            buffer.append("&openplat=");
            buffer.append(order.openPlat);
        }

        return buffer.toString();
    }

    private String findOrderByPrepayId(String prepayId) {
        String result = null;

        if (pendingOrders != null && !pendingOrders.isEmpty()) {
            for (WxOrder order : pendingOrders) {
                if (prepayId.equals(order.prepayId)) {
                    result = order.orderNo;
                    break;
                }
            }
        }

        return result;
    }

    private void broadcastResult(int result) {
        broadcastResultWithOrder(result, null);
    }

    private void broadcastResultWithOrder(int result, String orderNo) {
        Intent intent = new Intent(UPPay.ACTION_PAY_FINISHED);
        // Limiting the intent to this app's package keeps payment results inside the app.
        intent.setPackage(context.getPackageName());
        intent.putExtra(UPPay.EXTRA_RESULT, result);
        if (!TextUtils.isEmpty(orderNo)) {
            intent.putExtra(UPPay.EXTRA_OREDRNO, orderNo);
        }
        context.sendBroadcast(intent);
    }

    private void broadcastAliResult(int result, String orderNo, String aliOrderNo) {
        Intent intent = new Intent(UPPay.ACTION_PAY_FINISHED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(UPPay.EXTRA_RESULT, result);
        if (!TextUtils.isEmpty(orderNo)) {
            intent.putExtra(UPPay.EXTRA_OREDRNO, orderNo);
        }
        if (!TextUtils.isEmpty(aliOrderNo)) {
            intent.putExtra(UPPay.EXTRA_ALI_OREDRNO, aliOrderNo);
        }
        context.sendBroadcast(intent);
    }

    private void broadcastMessageReturn() {
        Intent intent = new Intent(UPPay.ACTION_PAY_MESSAGE_RETURN);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
