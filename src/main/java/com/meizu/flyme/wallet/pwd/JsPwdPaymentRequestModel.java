/*
 * Holds the order request a page sends to start payment, parsed by fastjson from JSON whose keys
 * match the field names; without a non-empty trade_id, the handler starts nothing.
 */
package com.meizu.flyme.wallet.pwd;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

public class JsPwdPaymentRequestModel {

    public String trade_id;

    /** 标题 */
    public String title;

    /** 标题备注的文本描述 */
    public String title_mark_text;

    /** 标题备注的文本颜色 */
    public int title_mark_color;

    /** 点击备注的回调 */
    public String title_click_callback;

    /** 点击?的回调 */
    public String about_callback;

    public static JsPwdPaymentRequestModel fromJsonString(String json) {
        TypeReference<JsPwdPaymentRequestModel> type = new TypeReference<JsPwdPaymentRequestModel>() {};
        return JSONObject.parseObject(json, type.getType());
    }
}
