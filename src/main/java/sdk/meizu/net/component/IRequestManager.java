/*
 * Sends a URL with parameters and headers and returns the server's raw JSON string.
 * AsyncRequestBase calls one of the three methods per request, chosen by its old-interface and
 * token flags; only the token call may throw OAuthException.
 */
package sdk.meizu.net.component;

import java.util.ArrayList;
import java.util.Map;

import sdk.meizu.net.exception.OAuthException;
import sdk.meizu.net.oauthbasic.ServerException;

public interface IRequestManager {
	/**
	 * 使用token,访问服务器
	 * 
	 * @param params 请求的参数列表
	 * @return String 远程服务器返回的json字符串
	 */
	public String doRequestWithToken(String url, ArrayList<PostParameter> params, Map<String, String> headers)
			throws ServerException, OAuthException;

	/**
	 * 不使用token,访问服务器
	 * 
	 * @param params 请求的参数列表
	 * @return String 远程服务器返回的json字符串
	 */
	public String doRequestWithoutToken(String url, ArrayList<PostParameter> params, Map<String, String> headers)
			throws ServerException;

	public String doRequestOld(String url, ArrayList<PostParameter> params, Map<String, String> headers)
			throws ServerException;
}
