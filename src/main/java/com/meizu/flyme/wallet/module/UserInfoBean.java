/*
 * Adds a UserInfo payload, held in resp_data, to whatever BaseBean carries, with only a getter and
 * setter.
 */
package com.meizu.flyme.wallet.module;

public class UserInfoBean extends BaseBean {
    private UserInfo resp_data;

    public UserInfo getResp_data() {
        return resp_data;
    }

    public void setResp_data(UserInfo resp_data) {
        this.resp_data = resp_data;
    }


}
