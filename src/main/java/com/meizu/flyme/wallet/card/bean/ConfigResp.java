/*
 * Wraps the answer to the config request. The shared response fields come from BaseBean, and the
 * JSON key resp_data is parsed into a ConfigBean, read through getConfigBean.
 */
package com.meizu.flyme.wallet.card.bean;

import com.google.gson.annotations.SerializedName;
import com.meizu.flyme.wallet.module.BaseBean;
import java.io.Serializable;

/**
 * Answer of the config request; resp_data is the config.
 */
public class ConfigResp extends BaseBean implements Serializable {
    /**
     * The annotation fixes the JSON key, so this field can be renamed without changing what is
     * parsed.
     */
    @SerializedName("resp_data")
    private ConfigBean configBean;

    public ConfigBean getConfigBean() {
        return configBean;
    }

    public void setConfigBean(ConfigBean configBean) {
        this.configBean = configBean;
    }
}
