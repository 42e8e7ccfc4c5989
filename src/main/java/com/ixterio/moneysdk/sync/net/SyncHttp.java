/*
 * Sends sync POST requests through RestfulHttpClient and turns failures into exceptions. post
 * sends a multipart body when a file is given and a JSON body otherwise, with the context's cookie
 * plus any extra headers. It stores new cookies from the response and returns the body text on
 * success. Non-success responses go through buildNetworkException, which prefers the server's own
 * message and throws SyncServerException for a 500 that carries one. Any other failure is
 * converted to a NetworkException by ExceptionConverter.
 */
package com.ixterio.moneysdk.sync.net;

import android.text.TextUtils;

import com.ixterio.moneysdk.http.ExceptionConverter;
import com.ixterio.moneysdk.http.HttpStatusMessages;
import com.ixterio.moneysdk.http.NameValuePair;
import com.ixterio.moneysdk.http.RestfulHttpClient;
import com.ixterio.moneysdk.sync.exception.NetworkException;
import com.ixterio.moneysdk.sync.exception.SyncException;
import com.ixterio.moneysdk.sync.exception.SyncServerException;
import com.ixterio.moneysdk.sync.model.SyncContext;

import java.io.File;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送同步网络请求
 * 
 */
public class SyncHttp {

	private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

	/**
	 * 获取错误码message
	 */
	private static NetworkException buildNetworkException(final String responseBody,
														  final int responseCode) throws SyncServerException {
		// The message is resolved in this order: the body's JSON "message" field, then the
		// HttpStatusMessages text for the code, then a generic text with the code appended.
		String message = null;
		if (!TextUtils.isEmpty(responseBody)) {
			try {
				JSONObject json = new JSONObject(responseBody);
				message = json.optString("message");
				// This throw sits inside the try, but it is not a JSONException, so it escapes;
				// callers therefore get a SyncServerException instead of the NetworkException this
				// method returns.
				if (responseCode == 500 && !TextUtils.isEmpty(message)) {
					SyncServerException serverException = new SyncServerException(message);
					serverException.setCauseMessage(responseBody);
					throw serverException;
				}
			} catch (JSONException ignored) {
			}
			// Reached for a body that is not JSON or has no message; an empty body skips this step
			// and falls to the generic text below.
			if (TextUtils.isEmpty(message)) {
				message = HttpStatusMessages.messageForStatus(responseCode);
			}
		}
		String msg = message;
		if (TextUtils.isEmpty(msg)) {
			msg = "服务器不稳定或发生错误, 错误代码：" + responseCode;
		}
		NetworkException result = new NetworkException(msg);
		// The raw body is kept as the cause message, so the full server reply stays available
		// beside the short message.
		if (!TextUtils.isEmpty(responseBody)) {
			result.setCauseMessage(responseBody);
		}
		return result;
	}

	/**
	 * post请求
	 */
	public static String post(SyncContext context, String url, List<NameValuePair> headers, String requestBody, File file)
			throws NetworkException, SyncServerException {
		String cookie = context.getCookie();
		try {
			RequestBody body;
			String contentType;
			// A file forces multipart with the JSON text as one part. Without a file, the JSON
			// text is required, and an empty one raises SyncException, which the generic catch
			// below hands to ExceptionConverter.
			if (file != null) {
				contentType = "multipart/form-data";
				body = createMultipartBody(requestBody, file);
			} else {
				if (!TextUtils.isEmpty(requestBody)) {
					contentType = "application/json";
					body = createJsonBody(requestBody);
				} else {
					throw new SyncException("客户端参数错误");
				}
			}
			Request.Builder builder = new Request.Builder().url(url)
					.addHeader("Cookie", cookie == null ? "" : cookie).addHeader("Content-Type", contentType);
			// Extra headers are added after Cookie and Content-Type; addHeader appends, so a
			// repeated name sends both values.
			if (headers != null && !headers.isEmpty()) {
				for (NameValuePair header : headers) {
					builder.addHeader(header.getName(), header.getValue());
				}
			}
			builder.post(body);
			Response response = RestfulHttpClient.execute2(builder.build());
			if (response == null) {
				// The text "response is null" is not JSON, so the message comes from
				// HttpStatusMessages for code 0 or from the generic fallback.
				throw buildNetworkException("response is null",0);
			}
			// Cookies are captured before the status check, so even a failed response can set the
			// session cookie.
			saveCookies(context, response);
			String result = "";
			if (response.body() != null) {
				result = response.body().string();
			}
			// The body is read before this check so that an error reply's text can build the
			// exception message.
			if (!response.isSuccessful()) {
				throw buildNetworkException(result,response.code());
			}
			return result;
		} catch (SyncServerException e){
			throw e;
		}catch (NetworkException e) {
			throw e;
		} catch (Exception e) {
			throw ExceptionConverter.toNetworkException(e);
		}
	}

	/**
	 * 创建json请求体
	 */
	private static RequestBody createJsonBody(String requestBody) {
		return RequestBody.create(JSON_TYPE, requestBody);
	}

	/**
	 * 创建multipart请求体
	 */
	private static RequestBody createMultipartBody(String requestBody, File file) {
		// The JSON text goes in the "json" form part, and the file goes in "file" under its own
		// name as octet-stream.
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		builder.addFormDataPart("json", requestBody);
		builder.addFormDataPart("file", file.getName(),
				RequestBody.create(MediaType.parse("application/octet-stream"), file));
		return builder.build();
	}

	/**
	 * 保存cookie
	 */
	public static void saveCookies(SyncContext context, Response response) {
		// Acts only when the context has no cookie yet. Every Set-Cookie value in this response is
		// then joined with "; ", so a=1 and b=2 become "a=1; b=2". Once a cookie is stored, later
		// responses leave it unchanged.
		if (response != null && TextUtils.isEmpty(context.getCookie())) {
			Headers headers = response.headers();
			if (headers != null && headers.size() > 0) {
				int len = headers.size();
				for (int i = 0; i < len; i++) {
					if ("set-cookie".equalsIgnoreCase(headers.name(i))) {
						context.setCookie(TextUtils.isEmpty(context.getCookie()) ? headers.value(i)
								: context.getCookie() + "; " + headers.value(i));
					}
				}
			}
		}
	}
}
