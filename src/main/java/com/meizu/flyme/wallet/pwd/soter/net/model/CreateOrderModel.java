/*
 * Holds an order-creation response: the trade id and whether password checking and fingerprint
 * password are supported, with a toString that prints all three.
 */
package com.meizu.flyme.wallet.pwd.soter.net.model;

/**
 * net result model
 */
public class CreateOrderModel {
    public String trade_id;
    public boolean is_pwd_check_support;
    public boolean is_fingerprint_pwd_support;

    @Override
    public String toString() {
        return "CreateOrderModel{" +
                "trade_id='" + trade_id + '\'' +
                ", is_pwd_check_support=" + is_pwd_check_support +
                ", is_fingerprint_pwd_support=" + is_fingerprint_pwd_support +
                '}';
    }
}
