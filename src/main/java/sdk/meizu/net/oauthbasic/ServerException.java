/*
 * Checked exception that carries an integer code along with its message or cause. Negative codes
 * mark client-side failures such as network or JSON parsing errors, and positive ones match HTTP
 * status values. The message-only constructor falls back to CODE_ERROR.
 */
package sdk.meizu.net.oauthbasic;

public class ServerException extends Exception{

    private static final long serialVersionUID = 1L;

    public static final int CODE_ERROR = -1;
    public static final int CODE_NETWORK_ERROR = -2;
    public static final int CODE_ERROR_PARSE_JSON = -3; // 解析json异常
    public static final int CODE_SERVER_INSIDE_ERROR = 500;
    public static final int CODE_SERVER_RESTART_ERROR = 302;
    public static final int CODE_SERVER_BAD_REQUEST = 400;
    public static final int CODE_BAD_GETWAY_ERROR = 502;
    public static final int CODE_VALIDATE_TIME_ERROR = -4;

    /**
     * Every constructor overwrites this initial value, directly or through delegation.
     */
    private int mCode = CODE_ERROR;

    public ServerException(int code, Throwable cause){
        super(cause);
        mCode = code;
    }

    public ServerException(String detailMessage){
        this(CODE_ERROR, detailMessage);
    }

    public ServerException(int errorCode, String detailMessage){
        super(detailMessage);
        mCode = errorCode;
    }

    /**
     * 根据错误信息代码, 区分错误类型.
     *
     * @return 错误代码
     */
    public int getCode(){
        return mCode;
    }

}
