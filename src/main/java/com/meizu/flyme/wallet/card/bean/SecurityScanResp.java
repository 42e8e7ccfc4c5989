/*
 * Holds a response's "resp_data" list, each element being a SecurityScanBean.
 */
package com.meizu.flyme.wallet.card.bean;

import java.util.List;

public class SecurityScanResp {
    private List<SecurityScanBean> resp_data;

    public List<SecurityScanBean> getResp_data() {
        return resp_data;
    }

    public void setResp_data(List<SecurityScanBean> resp_data) {
        this.resp_data = resp_data;
    }
}
