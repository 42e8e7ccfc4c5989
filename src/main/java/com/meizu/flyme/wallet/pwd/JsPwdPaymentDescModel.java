/*
 * Holds the replacement description for the payment dialog, parsed by fastjson from JSON whose
 * keys match the field names; desc_click_callback names a JavaScript function.
 */
package com.meizu.flyme.wallet.pwd;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

public class JsPwdPaymentDescModel {

    /** 文本描述 */
    public String desc;

    /** 备注的文本颜色 */
    public int desc_mark_color;

    /** 备注的文本描述 */
    public String desc_mark_text;

    /** 点击备注的回调 */
    public String desc_click_callback;

    public static JsPwdPaymentDescModel fromJsonString(String json) {
        TypeReference<JsPwdPaymentDescModel> type = new TypeReference<JsPwdPaymentDescModel>() {};
        return JSONObject.parseObject(json, type.getType());
    }
}
