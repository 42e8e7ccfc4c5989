/*
 * Immutable holder for the five fields of an OAuth token answer: access token, refresh token,
 * expiry count, scope and token type. The constructor sets each field once, and the getters read
 * them back.
 */
package sdk.meizu.net.oauthbasic;

/**
 * An OAuth token as the server answers it.
 */
public class OAuthToken {
    private final String mAccessToken;
    private final String mRefreshToken;
    /**
     * Kept exactly as passed. Nothing here turns it into a point in time, so a caller that needs a
     * deadline must add it to its own clock.
     */
    private final long mExpiresIn;
    private final String mScope;
    private final String mTokenType;

    public OAuthToken(String accessToken, String refreshToken, long expiresIn, String scope, String tokenType) {
        mAccessToken = accessToken;
        mRefreshToken = refreshToken;
        mExpiresIn = expiresIn;
        mScope = scope;
        mTokenType = tokenType;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public long getExpiresIn() {
        return mExpiresIn;
    }

    public String getScope() {
        return mScope;
    }

    public String getTokenType() {
        return mTokenType;
    }
}
