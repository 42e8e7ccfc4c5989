/*
 * Runs on the shared executor and decides from the database whether a flight check needs a network
 * request. When no row exists for the md5, it inserts one marked pending and requests
 * verification. When a pending row exists, it requests again. A finished row is cached and
 * delivered without any network call.
 */
package cn.com.xy.sms.sdk.service.flight;

import android.content.ContentValues;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.db.entity.FlightData;
import cn.com.xy.sms.sdk.db.entity.FlightDataManager;

import org.json.JSONObject;

final class VerifyTask implements Runnable {
    private JSONObject flightJson;
    private FlightData flightData;
    private XyCallBack callBack;

    VerifyTask(FlightData flightData, JSONObject flightJson, XyCallBack xyCallBack) {
        this.flightData = flightData;
        this.flightJson = flightJson;
        this.callBack = xyCallBack;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            FlightData stored = FlightDataManager.queryByMd5(this.flightData.md5);
            // The new row starts with check_status 0. FlightQueryCallBack later updates it by md5
            // once the server answers with status 0 or 1.
            if (stored == null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("flight_md5", this.flightData.md5);
                this.flightJson.put("flightDataArr", this.flightData.flightDate);
                contentValues.put("air_line", this.flightData.airLine);
                contentValues.put("check_status", Integer.valueOf(0));
                contentValues.put("flight_num", this.flightData.flightNum);
                contentValues.put("flight_date", this.flightData.flightDate);
                contentValues.put("arrive_city", this.flightData.arriveCity);
                contentValues.put("depart_city", this.flightData.departCity);
                contentValues.put("phone_list", this.flightData.phoneList);
                FlightDataManager.insert(contentValues);
                FlightVerifier.requestVerify(this.flightData, this.callBack);
                return;
            }
            // A row still pending from an earlier run, for example one whose reply was never
            // stored, triggers a fresh request instead of an answer.
            if (stored.checkStatus == 0) {
                FlightVerifier.requestVerify(this.flightData, this.callBack);
                return;
            }
            // The stored record, not the freshly parsed one, replaces the pending cache entry that
            // startVerify put there. Later cache hits then answer directly through deliverResult.
            stored.checkTime = System.currentTimeMillis();
            FlightVerifier.cache.put(this.flightData.md5, stored);
            FlightVerifier.deliverResult(stored, this.callBack);
        } catch (Throwable e) {
        }
    }
}
