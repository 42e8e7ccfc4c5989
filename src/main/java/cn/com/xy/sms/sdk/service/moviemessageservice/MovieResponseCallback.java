/*
 * Handles the reply to a single-movie request made by requestMovieMessage. From a usable reply it
 * takes the first entry of the data array, stores it through persistData, caches it under the
 * request key and reports it with code 1. Whatever the outcome, the key leaves pendingKeys, so a
 * later getMovieMessageData call can queue the lookup again.
 */
package cn.com.xy.sms.sdk.service.moviemessageservice;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.util.MsgUrlBinContainer;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

final class MovieResponseCallback implements XyCallBack {
    
    /**
     * Holds the phoneNum passed in, which is also the movie_name the reply is stored under.
     */
    private String movieName;
    private MsgUrlBinContainer msgUrlBinContainer;
    private String key;
    private SdkCallBack callBack;
    private String filterStr;

    MovieResponseCallback(String phoneNum, MsgUrlBinContainer msgUrlBinContainer, String key, SdkCallBack callBack, String filterStr) {
        this.movieName = phoneNum;
        this.msgUrlBinContainer = msgUrlBinContainer;
        this.key = key;
        this.callBack = callBack;
        this.filterStr = filterStr;
    }

    @Override
    public final void execute(Object... args) {
        try {
            // args[0] is the result code and args[1] the body. Only code 3 is processed; other
            // codes, or a missing or empty data array, return with no callback, and the key is
            // cleared below.
            if (args != null && args.length > 1) {
                // A code that is not an Integer, or a body that is not a String, throws. The error
                // is swallowed, and the finally block still clears the key.
                int code = (Integer) args[0];
                if (code != 3) {
                    return;
                }
                String response = (String) args[1];
                JSONObject respMsg = new JSONObject(response);
                JSONArray array = respMsg.optJSONArray("data");
                if (array != null && array.length() > 0) {
                    JSONObject responseItem = array.optJSONObject(0);
                    if (responseItem != null && responseItem.length() != 0) {
                        // Persisted before caching because persistData may add name and dec to
                        // responseItem, so the cached and reported object carries them.
                        MovieMessageService.persistData(movieName, responseItem);
                        //remove key
                        msgUrlBinContainer.pendingKeys.remove(key);
                        msgUrlBinContainer.resultCache.put(key, responseItem);
                        XyUtil.doXycallBackResult(callBack, 1, responseItem, filterStr, 32);
                    }
                }
            }
        } catch (Throwable e) {

        } finally {
            // Runs on every exit from execute, including the early return for other codes. A
            // failed reply therefore leaves no key blocking new requests.
            msgUrlBinContainer.pendingKeys.remove(key);
        }
    }
}
