/*
 * Wraps a list of anti-fraud card items read from the "anti_fraud_data" key, whose name matches
 * the field.
 */
package com.meizu.flyme.wallet.card.bean;

import java.util.List;

public class SecurityScanBean {
    private List<CardSecurityScanBean> anti_fraud_data;

    public List<CardSecurityScanBean> getAnti_fraud_data() {
        return anti_fraud_data;
    }

    public void setAnti_fraud_data(List<CardSecurityScanBean> anti_fraud_data) {
        this.anti_fraud_data = anti_fraud_data;
    }
}
