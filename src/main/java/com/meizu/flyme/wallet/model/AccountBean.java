/*
 * Plain holder for account name, icon, phone and user id. The fields start as empty strings for
 * the no-argument constructor, but the four-argument constructor stores whatever it is given, null
 * included.
 */
package com.meizu.flyme.wallet.model;

public class AccountBean {
    public String account = "";
    public String icon = "";
    public String phone = "";
    public String userId = "";

    public AccountBean () {
    }

    public AccountBean (String account, String icon, String phone, String userId) {
        this.account = account;
        this.icon = icon;
        this.phone = phone;
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "AccountBean{" +
                "account='" + account + '\'' +
                ", icon='" + icon + '\'' +
                ", phone='" + phone + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
