/*
 * Holds settings that are not tied to a card: a risk-control reset value, a master notification
 * switch and three interval values. It is a Serializable holder with plain getters and setters and
 * no logic, and it checks no ranges or units. Neither id nor name has an accessor in this class,
 * so toString is the only place here where they are read.
 */
package com.meizu.flyme.wallet.card.bean;

import java.io.Serializable;

/**
 * 非卡片实体对象的通用配置对象
 */
public class CommonConfigBean implements Serializable {

    /**
     * Boxed fields (id, fraudPreventionResetTime, openNotify) stay null when absent. The int
     * intervals default to 0.
     */
    private Integer id;
    private String name;

    private Integer fraudPreventionResetTime; //风控滑块校验重置弹窗的危险值
    /**
     * A missing interval and an explicit 0 read the same, and no unit is fixed here.
     */
    private int noticeSendInterval;//通知发送间隔
    private int configRequestInterval;//多久请求一次config配置
    private int templateRequestInterval;//多久请求一次模板数据

    private Boolean openNotify; //所有的通知的开关（总开关）


    /**
     * Unboxing this result into an int throws NullPointerException when the value was never set.
     */
    public Integer getFraudPreventionResetTime() {
        return fraudPreventionResetTime;
    }

    public void setFraudPreventionResetTime(Integer fraudPreventionResetTime) {
        this.fraudPreventionResetTime = fraudPreventionResetTime;
    }

    /**
     * Returns a Boolean that may be null. Unboxing it into a boolean then throws
     * NullPointerException.
     */
    public Boolean isOpenNotify() {
        return openNotify;
    }

    public void setOpenNotify(Boolean openNotify) {
        this.openNotify = openNotify;
    }

    public int getNoticeSendInterval() {
        return noticeSendInterval;
    }

    public void setNoticeSendInterval(int noticeSendInterval) {
        this.noticeSendInterval = noticeSendInterval;
    }

    public int getConfigRequestInterval() {
        return configRequestInterval;
    }

    public void setConfigRequestInterval(int configRequestInterval) {
        this.configRequestInterval = configRequestInterval;
    }

    public int getTemplateRequestInterval() {
        return templateRequestInterval;
    }

    public void setTemplateRequestInterval(int templateRequestInterval) {
        this.templateRequestInterval = templateRequestInterval;
    }

    @Override
    public String toString() {
        // Every value, numbers included, is wrapped in single quotes, and unset boxed fields print
        // as the text null.
        return "CommonConfigBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", fraudPreventionResetTime='" + fraudPreventionResetTime + '\'' +
                ", openNotify='" + openNotify + '\'' +
                ", configRequestInterval='" + configRequestInterval + '\'' +
                ", templateRequestInterval='" + templateRequestInterval + '\'' +
                '}';
    }
}
