/*
 * Handles the network reply for one phone's id query: on status 0 it parses params[1] as a JSON
 * array, saves each element's "pubId" against the phone, then saves the whole array.
 */
package cn.com.xy.sms.sdk.service.pubidquery;

import android.util.Log;

import cn.com.xy.sms.sdk.db.PhonePubIdManager;
import cn.com.xy.sms.util.SdkCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

final class PubIdQueryCallback implements SdkCallBack {
	
	private String phone;
	private long startTime;
	
	PubIdQueryCallback(String phone, long startTime) {
		this.phone = phone;
		this.startTime = startTime;
	}
	
    @Override
    public void execute(Object... params) {
        try {
            // Fewer than two params, any status other than 0, a non-String body or bad JSON all
            // end silently with nothing saved.
            if (params == null || params.length < 2 ) {
                return;
            }
            int statusCode = (Integer) params[0];
            if(statusCode == 0){
                String dataJson = (String) params[1];
                JSONArray dataArray = new JSONArray(dataJson);
                Log.e("ParsePhonePubidService", ""+dataJson);
                for(int i = 0 ; i < dataArray.length() ; i++){
                    JSONObject object = dataArray.optJSONObject(i);
                    // Called once per element with the same phone, in array order.
                    PhonePubIdManager.savePubId(phone, object.optString("pubId"));
                }
                PhonePubIdManager.savePubIdArray(dataArray);
            }
        } catch (Throwable e) {
        }
    }

}
