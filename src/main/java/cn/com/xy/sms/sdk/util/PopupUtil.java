package cn.com.xy.sms.sdk.util;

import java.util.Map;

public class PopupUtil {
    /** A card pops up when the parse gave it a title number and content to show. */
    public static boolean isPopupAble(Map<String, Object> valueMap, String titleNum) {
        return valueMap != null && !StringUtils.isNull(titleNum) && valueMap.get("view_content") != null;
    }
}
