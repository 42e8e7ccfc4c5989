/*
 * Holds the order string handed to the Alipay SDK and the caller's own order number.
 */
package com.velrodor.threeparty.pay;

final class AlipayOrder {
    public String orderInfo = "";
    public String orderNo;

    public AlipayOrder() {

    }

    public AlipayOrder(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
