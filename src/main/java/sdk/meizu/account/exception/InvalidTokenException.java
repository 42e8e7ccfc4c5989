/*
 * Checked exception for a rejected access token, with the HTTP Unauthorized status 401 as a
 * constant; each constructor only passes its message and cause to Exception.
 */
package sdk.meizu.account.exception;

public class InvalidTokenException extends Exception {

    private static final long serialVersionUID = -2623309261569821357L;

    public static final int INVALID_TOKEN_RESPONSE_CODE = 401;

    public InvalidTokenException() {
        super();
    }

    public InvalidTokenException(String detailMessage) {
        super(detailMessage);
    }

    public InvalidTokenException(String detailMessage, Exception e) {
        super(detailMessage, e);
    }
}
