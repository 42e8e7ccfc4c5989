/*
 * Wraps the common server reply shape of a code, a message and a value, parsed once in the
 * constructor. Subclasses can change which JSON keys are read by overriding getCodeKey,
 * getMessageKey and getValueKey. parseResponse calls these while the superclass constructor is
 * still running, so the overrides must not rely on subclass instance fields.
 */
package sdk.meizu.net.response;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.meizu.net.oauthbasic.ServerException;

/**
 * 服务器Json返回格式封装
 *
 */
public class ResponseBase{
    // 500代表系统错误
    public static final int RESPONSE_CODE_ERROR = 500;
    public static final int RESPONSE_CODE_SUCCESS = 200;
    public static final int RESPONSE_CODE_ERROR_NO_NETWORK = -1000;
    public static final int RESPONSE_CODE_ERROR_INVALID_TOKEN = -2000;

    public static final int RESPONSE_CODE_ERROR_UNNORMAL_PHONE = 200004;
    public static final int RESPONSE_CODE_ERROR_INVALID_REMEMBER_ME = 200006; // 非法的rememberMe


    // basic info
    protected String mResponseMessage;
    protected int mCode;
    protected boolean mSuccess = false;
    protected String mValue;


    // 构造报错用
    public ResponseBase(int code, String message){
        mCode = code;
        mResponseMessage = message;
    }

    public ResponseBase(String responseJson) throws ServerException{
        parseResponse(responseJson);
    }

    protected void parseResponse(String responseJson) throws ServerException{

        // A null body counts as a failure without throwing, and mCode keeps its default of 0.
        if(responseJson==null){
            mSuccess = false;
            return;
        }

        try{
            JSONObject json = new JSONObject(responseJson);

            // Success is set only when the code key is present and equals 200. Without that key
            // the reply stays unsuccessful even if it carries a value.
            if(json.has(getCodeKey())){
                mCode = json.getInt(getCodeKey());
                mSuccess = mCode==RESPONSE_CODE_SUCCESS;
            }
            if(json.has(getMessageKey())){
                mResponseMessage = json.getString(getMessageKey());
            }

            // The value is read only on success, so getValue returns null for every failed reply.
            if(mSuccess && json.has(getValueKey())){ // default value
                mValue = json.getString(getValueKey());
            }
        }catch(JSONException e){
            // Malformed JSON or a code that is not an integer surfaces as CODE_ERROR_PARSE_JSON,
            // with the JSONException kept as the cause.
            throw new ServerException(ServerException.CODE_ERROR_PARSE_JSON, e);
        }
    }

    public boolean isSuccess(){
        return mSuccess;
    }

    public int getResponseCode(){
        return mCode;
    }

    public String getResponseMessage(){
        return mResponseMessage;
    }

    public String getValue(){
        return mValue;
    }

    protected String getCodeKey(){
        return DEFAULT_KEY_CODE;
    }

    protected String getMessageKey(){
        return DEFAULT_KEY_MESSAGE;
    }

    protected String getValueKey(){
        return DEFAULT_KEY_VALUE;
    }

    public static final String DEFAULT_KEY_CODE = "code";
    public static final String DEFAULT_KEY_MESSAGE = "message";
    public static final String DEFAULT_KEY_VALUE = "value";
}
