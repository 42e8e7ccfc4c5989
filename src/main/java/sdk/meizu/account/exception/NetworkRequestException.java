package sdk.meizu.account.exception;

/**
 * A request that failed on the way: the HTTP status (0 when none came back) and the kind of
 * failure (TYPE_CERTIFICATE_DATE when the server's certificate is outside its dates, as when the
 * phone's clock is wrong).
 */
public class NetworkRequestException extends Exception {
    public static final int TYPE_IO = -1;
    public static final int TYPE_CERTIFICATE_DATE = -100;

    private int mStatusCode;
    private int mExceptionTypeCode = TYPE_IO;

    public NetworkRequestException(String detailMessage) {
        super(detailMessage);
    }

    public NetworkRequestException(int statusCode, int exceptionTypeCode, String detailMessage, Throwable cause) {
        super(detailMessage, cause);
        mStatusCode = statusCode;
        mExceptionTypeCode = exceptionTypeCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public int getExceptionTypeCode() {
        return mExceptionTypeCode;
    }
}
