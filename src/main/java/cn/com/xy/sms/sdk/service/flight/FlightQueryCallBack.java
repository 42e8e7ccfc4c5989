/*
 * Takes the server's reply to a flight verification request and records what it says. A reply is
 * used only when its first parameter is 3. The second parameter is then parsed as a JSON string,
 * and its status picks one of three outcomes: deliver a verified result, report a query error, or
 * report another error. For status 0 or 1 the FlightData is written back to its database row,
 * keyed by md5, and to the shared FlightVerifier cache, so later lookups find the stored outcome.
 */
package cn.com.xy.sms.sdk.service.flight;

import android.content.ContentValues;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.db.entity.FlightData;
import cn.com.xy.sms.sdk.db.entity.FlightDataManager;
import cn.com.xy.sms.sdk.util.XyUtil;

import org.json.JSONObject;

final class FlightQueryCallBack implements XyCallBack {
    private FlightData flightData;
    private XyCallBack callBack;

    FlightQueryCallBack(FlightData flightData, XyCallBack xyCallBack) {
        this.flightData = flightData;
        this.callBack = xyCallBack;
    }

    @Override // cn.com.xy.sms.sdk.Iservice.XyCallBack
    public final void execute(Object... params) {
        try {
            if (params == null || params.length < 2 || ((Integer) params[0]).intValue() != 3) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(params[0].toString());
            sb.append(params[1].toString());
            // A cast or parse failure here lands in the catch block below, and the caller is told
            // "other error".
            JSONObject response = new JSONObject((String) params[1]);
            JSONObject body = response.optJSONObject("body");
            int status = response.optInt("status");
            // Status 1 without a body takes the other-error branch. It is still persisted below,
            // with resultJson and checkStatus left unchanged.
            if (body != null && status == 1) {
                this.flightData.resultJson = body.toString();
                this.flightData.checkStatus = 1;
                FlightVerifier.deliverResult(this.flightData, this.callBack);
            } else if (status == 0) {
                // An empty resultJson marks a check that finished without an answer. A later cache
                // hit on it makes parseResult return null, so deliverResult reports "other error".
                this.flightData.resultJson = "";
                this.flightData.checkStatus = 1;
                XyUtil.doXycallBackResult(this.callBack, -1, "query error");
            } else {
                XyUtil.doXycallBackResult(this.callBack, -1, "other error");
            }
            if (status == 0 || status == 1) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("result_json", this.flightData.resultJson);
                contentValues.put("check_status", Integer.valueOf(this.flightData.checkStatus));
                FlightDataManager.update(this.flightData.md5, contentValues);
                FlightVerifier.cache.put(this.flightData.md5, this.flightData);
            }
        } catch (Throwable e) {
            XyUtil.doXycallBackResult(this.callBack, -1, "other error");
        }
    }
}
