/*
 * Blinks the order queue view by toggling its displayMode every 250 ms. Each message carries the
 * mode in arg1 and a step counter in arg2. While arg2 is at most 4 the next message is queued;
 * after that the mode resets to 0 and the chain stops. Every step repaints the view.
 */
package com.velrodor.market.view;

import android.os.Handler;
import android.os.Message;

class OrderQueueHandler extends Handler {
    final MarketStockOrderQueueView orderQueueView;

    OrderQueueHandler(MarketStockOrderQueueView orderQueueView) {
        this.orderQueueView = orderQueueView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg2 <= 4) {
            orderQueueView.displayMode = msg.arg1;

            Message message = obtainMessage();
            message.arg2 = ++msg.arg2;
            message.arg1 = orderQueueView.displayMode == 0 ? 1 : 0;

            sendMessageDelayed(message, 250);
        } else {
            orderQueueView.displayMode = 0;
        }

        orderQueueView.invalidate();
    }
}
