package sdk.meizu.account.client;

/**
 * The answer to an HttpClient request: status and body text.
 */
public class Response {
    private final int mStatusCode;
    private final String mBody;

    Response(int statusCode, String body) {
        mStatusCode = statusCode;
        mBody = body;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String asString() {
        return mBody;
    }
}
