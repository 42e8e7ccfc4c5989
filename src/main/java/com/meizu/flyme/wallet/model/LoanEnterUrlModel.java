/*
 * Holds a loan entry URL that fastjson maps from the JSON key loan_enter_url; toString prints it
 * after a label.
 */
package com.meizu.flyme.wallet.model;

import com.alibaba.fastjson.annotation.JSONField;

public class LoanEnterUrlModel {

    @JSONField(name ="loan_enter_url")
    public String loanEnterUrl;

    @Override
    public String toString() {
        return "Enter url:" + loanEnterUrl;
    }
}
