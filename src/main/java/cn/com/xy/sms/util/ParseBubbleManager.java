package cn.com.xy.sms.util;

import java.util.Map;

public class ParseBubbleManager {
    /** -1 when the parse found no message type, else its status (0 when it gives none). */
    public static int getParseStatu(Map<String, Object> parsedMap) {
        if (parsedMap == null || parsedMap.get("title_num") == null) {
            return -1;
        }
        Object status = parsedMap.get("parse_status");
        return status instanceof Integer ? (Integer) status : 0;
    }
}
