/*
 * Thrown by OAuthManager.checkNetworkStatus when no network is available; carries only a message.
 */
package sdk.meizu.account.exception;

/**
 * 无网络异常
 */
public class NoNetworkException extends NetworkRequestException {

    public NoNetworkException(String detailMessage) {
        super(detailMessage);
    }

}
