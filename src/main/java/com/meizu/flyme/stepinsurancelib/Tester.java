/*
 * Test helpers that produce the same JSON strings as the step and user-info calls, using a fixed
 * test uid. testStep calls getUserSteps on a background thread for three ranges and logs each
 * result. testStepsOutPut walks a date range day by day through a PedoHelper and builds the step
 * JSON with toJson, and testOutputUserInfo returns a canned user record. Their failure paths
 * return toErrorJson's error object instead of throwing.
 */
package com.meizu.flyme.stepinsurancelib;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.stepinsurancelib.hybrid.ZhongAnJsObject;
import com.meizu.flyme.stepinsurancelib.pedometer.DateStepInfo;
import com.meizu.flyme.stepinsurancelib.pedometer.PedoHelper;
import com.meizu.flyme.stepinsurancelib.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Tester {
    public static void testStep(Context context) {
        final ZhongAnJsObject obj = new ZhongAnJsObject(context, null);
        // Runs off the calling thread, so the caller does not wait for the three queries.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtil.error(obj.getUserSteps("2016-08-18", "2016-08-20"));
                LogUtil.error(obj.getUserSteps("2016-09-22", "2016-09-20"));
                LogUtil.error(obj.getUserSteps("2016-09-26", "2016-09-26"));
            }
        }).start();
    }

    public static String testStepsOutPut(PedoHelper helper, String startDate, String endDate) {
        // The same pattern parses both dates and is passed to the helper to format each day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        if (TextUtils.isEmpty("TEST_UID_00000000000000000000000000")) {
            LogUtil.error("cant get uid!");
            return toErrorJson();
        }
        try {
            Date start = format.parse(startDate);
            Date end = format.parse(endDate);
            int days = 0;
            if (start.compareTo(end) < 0) {
                // Dividing the millisecond gap by one day (86,400,000 ms) and rounding gives whole
                // days even when a daylight-saving change makes the gap an hour short or long; a
                // start on or after the end leaves days at 0.
                days = (int) Math.round((end.getTime() - start.getTime()) / 86400000.0);
            }
            LogUtil.trace("request date:" + startDate + ",total:" + days + "1");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(start.getTime());
            List<DateStepInfo> stepInfos = new ArrayList<>(days + 1);
            // Collect one entry per day from the start date through the end date
            while (true) {
                DateStepInfo stepInfo = helper.getDateStepInfo(calendar, format);
                // One missing day fails the whole request instead of returning a partial list.
                if (stepInfo == null) {
                    LogUtil.error("cant get step info:" + format.format(calendar.getTime()));
                    return toErrorJson();
                }
                stepInfos.add(stepInfo);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                if (days <= 0) {
                    return toJson("TEST_UID_00000000000000000000000000", stepInfos);
                }
                days--;
            }
        } catch (Exception e) {
            // Reached when a date fails to parse or on any exception from the helper or from
            // building the JSON.
            LogUtil.error("parse exception stack:");
            e.printStackTrace();
            return toErrorJson();
        }
    }

    public static String testOutputUserInfo() {
        JSONObject obj;
        try {
            obj = new JSONObject();
            obj.put("uid", "TEST_UID_00000000000000000000000000");
            obj.put("errorCode", "0");
            obj.put("errorMsg", "success");
            JSONObject retObj = new JSONObject();
            retObj.put("nickname", "测试用户");
            retObj.put("headimgurl", "http://images.example/uc/avatar.png");
            retObj.put("phone", "");
            obj.put("ret", retObj);
        } catch (Exception e) {
            e.printStackTrace();
            return toErrorJson();
        }
        return obj.toString();
    }

    /**
     * Returns null only if building the error object itself throws.
     */
    private static String toErrorJson() {
        try {
            JSONObject errObj = new JSONObject();
            errObj.put("errorCode", "1001");
            errObj.put("errorMsg", "异常");
            return errObj.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static String toJson(String uid, List<DateStepInfo> stepInfos) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("uid", uid);
        obj.put("errorCode", "0");
        obj.put("errorMsg", "success");
        JSONObject stepList = new JSONObject();
        for (DateStepInfo stepInfo : stepInfos) {
            JSONObject info = new JSONObject();
            info.put("step", stepInfo.step);
            info.put("updatetime", stepInfo.lastUpdateTime);
            info.put("distance", stepInfo.distance);
            // Entries are keyed by each day's date string, so two infos with the same dateStr
            // leave only the later one.
            stepList.put(stepInfo.dateStr, info);
        }
        obj.put("stepList", stepList);
        return obj.toString();
    }
}
