/*
 * Verifies a flight found in an SMS through a chain of steps. queryFlight hands the message to the
 * rich-bubble parser with a QueryCallBack. That callback passes the parsed JSON to handleResponse,
 * which builds a FlightData keyed by an MD5 of its fields. verifyByCache then either answers from
 * the in-memory cache or starts a VerifyTask on the shared executor. That task checks the database
 * and, when needed, calls requestVerify. requestVerify sends the flight parameters over HTTP, and
 * FlightQueryCallBack stores the reply and calls deliverResult. The static cache is shared state,
 * written both on the executor thread and in the HTTP callback.
 */
package cn.com.xy.sms.sdk.service.flight;

import android.util.LruCache;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.db.entity.FlightData;
import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.util.AsyncExecutors;
import cn.com.xy.sms.sdk.util.DateUtils;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.ParseRichBubbleManager;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FlightVerifier {
    /**
     * Holds at most 10 entries, since LruCache's default sizeOf counts each entry as 1. Each key
     * is a FlightData md5, so identical flight details share one entry.
     */
    static final LruCache<String, FlightData> cache = new LruCache<>(10);
    private static int statusChecked = 1;
    private static int statusError = -1;
    private static String actionType = "WEB_FLIGHT_VERIFY";
    private static final String VERIFY_PATH = "flight/verify";

    /**
     * Turns a finished check into the success payload, or reports "other error" when parseResult
     * yields nothing or no "result" field. An exception raised while building the payload is
     * swallowed, and then the callback is not invoked at all.
     */
    static void deliverResult(FlightData flightData, XyCallBack xyCallBack) {
        try {
            FlightData parsed = parseResult(flightData);
            if (parsed != null && !StringUtils.isNull(parsed.result)) {
                JSONObject reply = new JSONObject();
                reply.put("verify_status", parsed.result);
                reply.put("air_line", parsed.airLine);
                reply.put("flight_number", parsed.flightNum);
                reply.put("time_flight", parsed.flightDate);
                reply.put("airport_depart", parsed.departCity);
                reply.put("airport_arrive", parsed.arriveCity);
                reply.put("raw_ph_hbjz", parsed.phoneList);
                reply.put("real_ph_hbjz", parsed.airlinePhone);
                reply.put("raw_air_status", "取消");
                reply.put("real_air_status", parsed.flyStatus);
                reply.put("menuName", "航班详情");
                reply.put("type", actionType);
                JSONObject actionJson = new JSONObject();
                actionJson.put("type", actionType);
                // The action data carries only the type and goes through StringUtils.encode before
                // it is attached.
                reply.put("action_data", StringUtils.encode(actionJson.toString()));
                XyUtil.doXycallBackResult(xyCallBack, 1, reply);
                return;
            }
            XyUtil.doXycallBackResult(xyCallBack, -1, "other error");
        } catch (Exception e) {
        }
    }

    /**
     * Copies five fields from the stored resultJson onto the same FlightData and returns it.
     * Returns null for a null record, an empty resultJson or unparsable JSON.
     */
    private static FlightData parseResult(FlightData flightData) {
        try {
            if (flightData == null || StringUtils.isNull(flightData.resultJson)) {
                return null;
            }
            JSONObject json = new JSONObject(flightData.resultJson);
            flightData.airlinePhone = json.optString("airlinePhone");
            flightData.phoneResult = json.optString("phoneResult");
            flightData.flightResult = json.optString("flightResult");
            flightData.result = json.optString("result");
            flightData.flyStatus = json.optString("flyStatus");
            return flightData;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * A cache miss starts a check. A finished entry (checkStatus 1) is answered at once from the
     * cached copy. A pending entry started within the last 60000 ms causes neither a new check nor
     * a callback from here.
     */
    private static void verifyByCache(FlightData flightData, JSONObject flightJson, XyCallBack xyCallBack) {
        FlightData cached = cache.get(flightData.md5);
        if (cached == null) {
            startVerify(flightJson, flightData, xyCallBack);
            return;
        }
        if (cached.checkStatus == statusChecked) {
            deliverResult(cached, xyCallBack);
        } else if (System.currentTimeMillis() - cached.checkTime > 60000) {
            // a pending check older than a minute is started again
            startVerify(flightJson, flightData, xyCallBack);
        }
        StringBuilder sb = new StringBuilder("verifyFlightByCache ");
        sb.append(cached.toString());
    }

    /**
     * Marks the entry pending and stamps checkTime before caching it, so a repeat request within a
     * minute is not sent to the executor again.
     */
    private static void startVerify(JSONObject flightJson, FlightData flightData, XyCallBack xyCallBack) {
        flightData.checkStatus = 0;
        flightData.checkTime = System.currentTimeMillis();
        cache.put(flightData.md5, flightData);
        AsyncExecutors.executor.execute(new VerifyTask(flightData, flightJson, xyCallBack));
    }

    /**
     * Any failure while starting the request is swallowed, so no callback follows it.
     */
    static void requestVerify(FlightData flightData, XyCallBack xyCallBack) {
        try {
            FlightQueryCallBack flightQueryCallBack = new FlightQueryCallBack(flightData, xyCallBack);
            NetUtil.executeServiceHttpRequest(VERIFY_PATH, buildParams(flightData), null, true, false, false, flightQueryCallBack);
        } catch (Throwable e) {
        }
    }

    /**
     * Returns "" if building the JSON fails, and that empty string is still sent as the request
     * body.
     */
    static String buildParams(FlightData flightData) {
        String params = "";
        try {
            JSONObject paramsJson = new JSONObject();
            paramsJson.put("isCancelled", flightData.isCancelled);
            paramsJson.put("phoneList", flightData.phoneList);
            paramsJson.put("flightNum", flightData.flightNum);
            paramsJson.put("flightDate", flightData.flightDate);
            paramsJson.put("departCity", flightData.departCity);
            paramsJson.put("arriveCity", flightData.arriveCity);
            params = paramsJson.toString();
        } catch (Throwable e) {
        }
        return params;
    }

    /**
     * The map asks the parser to also accept verification-code and personal messages. The code 2
     * and the false flag are passed through as given. The parsed result reaches the caller only
     * through QueryCallBack.
     */
    public static void queryFlight(String msgId, String phoneNumber, String smsContent, String centerNumber, long receiveTime, SdkCallBack sdkCallBack) {
        QueryCallBack queryCallBack = new QueryCallBack(msgId, phoneNumber, smsContent, sdkCallBack);
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("ALLOW_VERCODE_MSG", "true");
            map.put("ALLOW_PERSONAL_MSG", "true");
            ParseRichBubbleManager.queryDataByMsgItem(msgId, phoneNumber, smsContent, receiveTime, centerNumber, 2, queryCallBack, false, map);
        } catch (Throwable e) {
        }
    }

    public static void handleResponse(Object response, XyCallBack xyCallBack) {
        try {
            JSONObject json = (JSONObject) response;
            // Rejects a missing response, or one whose title_num does not start with the "05031"
            // prefix, as "data illegal". A response that is not a JSONObject fails the cast and
            // gets the same reply from the catch block.
            if (json == null || !json.optString("title_num").startsWith("05031")) {
                XyUtil.doXycallBackResult(xyCallBack, -1, "data illegal");
                return;
            }
            JSONArray flightArray = json.optJSONArray("flight_data_arr");
            String phoneList = json.optString("ph_hbjz_arr");
            String channelName = json.optString("view_channel_name");
            // Only the first element of flight_data_arr is used. An empty or missing array ends
            // here without any callback.
            if (flightArray != null && flightArray.length() > 0) {
                JSONObject flightJson = flightArray.getJSONObject(0);
                FlightData flightData = new FlightData();
                flightData.flightNum = flightJson.optString("num_flight_hbjz");
                flightData.airLine = channelName;
                flightData.phoneList = phoneList;
                flightData.isCancelled = 1;
                flightData.arriveCity = flightJson.optString("city_arrive_hbjz");
                flightData.departCity = flightJson.optString("city_depart_hbjz");
                // Long.parseLong throws on an empty or non-numeric departure time, which the catch
                // block reports as "data illegal".
                flightData.flightDate = DateUtils.getTimeString("yyyy-MM-dd", Long.parseLong(flightJson.optString("d_t_depart_hbjz")));
                // The key is built from six concatenated fields, so two messages differing in any
                // one of them are verified and cached separately.
                flightData.md5 = StringUtils.getMD5(flightData.flightNum + flightData.flightDate + flightData.arriveCity + flightData.departCity + flightData.phoneList + flightData.airLine);
                verifyByCache(flightData, flightJson, xyCallBack);
            }
        } catch (Throwable e) {
            XyUtil.doXycallBackResult(xyCallBack, -1, "data illegal");
        }
    }
}
