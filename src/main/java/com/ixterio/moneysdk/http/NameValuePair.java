package com.ixterio.moneysdk.http;

/**
 * 接口请求时参数的封装
 */

public class NameValuePair {

    /**
     * Neither field is ever null, so getters can go straight into header and form builders without
     * checks.
     */
    private String name;
    private String value;

    /**
     * 构造函数
     *
     * @param name  参数名。如果输入为null的话，构造出来的name为空字符串
     * @param value 值，如果输入为null的话，构造出来的value为空字符串
     */
    public NameValuePair(String name, String value) {
        this.name = name == null ? "" : name;
        this.value = value == null ? "" : value;
    }

    /**
     * 获取参数名
     *
     * @return 参数名
     */
    public String getName() {
        return name;
    }

    /**
     * 获取参数名对应的值
     *
     * @return 返回值
     */
    public String getValue() {
        return value;
    }

}
