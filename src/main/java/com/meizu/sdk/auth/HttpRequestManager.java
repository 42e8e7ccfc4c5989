/*
 * Sends the parameters through the supplied IHttpClient, always with null headers, and unwraps the
 * JSON envelope. The envelope needs an integer code and a string message, and when code is 200 its
 * value object is returned. Empty responses, unparsable JSON, missing keys and non-200 codes all
 * become CpAuthException with needThrow false. Exceptions thrown by the client itself pass through
 * unwrapped.
 */
package com.meizu.sdk.auth;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestManager {

    private static final String RESPONSE_KEY_CODE = "code";
    private static final String RESPONSE_KEY_MESSAGE = "message";
    private static final String RESPONSE_KEY_VALUE = "value";
	private IHttpClient mHttpClient;

    protected HttpRequestManager(IHttpClient httpClient) {
        mHttpClient = httpClient;
    }
    protected JSONObject doRequest(String url,ArrayList<Pair<String,String>> paramters) throws Exception {
        String result = mHttpClient.doRequest(url, paramters, null);
        return parseResponseValue(result);
    }
    protected JSONObject parseResponseValue(String response) throws CpAuthException{
        try {
        	if(TextUtils.isEmpty(response)){
        		throw new CpAuthException(CpAuthException.ERROR_CODE_REPONSE_EXCEPTION,"response is empty",false);
        	}
            JSONObject responseJson = new JSONObject(response);
            // getInt and getString throw JSONException on a missing key, which the catch below
            // converts.
            int resultCode = responseJson.getInt(RESPONSE_KEY_CODE);
            String description = responseJson.getString(RESPONSE_KEY_MESSAGE);

            if (resultCode == 200) {
                JSONObject responseValue = responseJson.getJSONObject(RESPONSE_KEY_VALUE);
                if(!TextUtils.isEmpty(responseValue.toString())){
                	return responseValue;
                }
                description="responseValue is null";
            }
            
            // A non-200 reply such as code 401 produces the message "code=401 message=" followed
            // by the server's own text.
            throw new CpAuthException(CpAuthException.ERROR_CODE_REPONSE_EXCEPTION, "code="+resultCode+" message="+description,false);
        } catch (JSONException e) {
            throw new CpAuthException(CpAuthException.ERROR_CODE_REPONSE_EXCEPTION,e.getMessage(),false);
        }
    }
}
