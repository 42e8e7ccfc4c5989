/*
 * Builds one synchronous HTTP request per instance. getInstance returns a new builder, and chained
 * calls (url, headers, a body through postJson, postForm or postMultipart, withAuthorization) fill
 * a Request.Builder. executeBuilt, executeForString or download then sends the request through a
 * single shared OkHttpClient. A non-success response becomes a NetworkException,
 * ExpiredTokenException or InvalidTokenException through buildException, and other failures go
 * through ExceptionConverter. url must be set before executing, because Request.Builder.build
 * throws without one.
 */
package com.ixterio.moneysdk.http;

import android.text.TextUtils;

import com.ixterio.util.io.FileUtils2;
import com.ixterio.util.io.StreamUtils;
import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.data.UserDataStore;
import com.ixterio.moneysdk.exception.ExpiredTokenException;
import com.ixterio.moneysdk.exception.InvalidTokenException;
import com.ixterio.moneysdk.http.interceptor.AuthInterceptor;
import com.ixterio.moneysdk.http.interceptor.DeviceHeaderInterceptor;
import com.ixterio.moneysdk.http.interceptor.UserAgentInterceptor;
import com.ixterio.moneysdk.sync.exception.NetworkException;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.util.ResourceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于OkHttp的同步Http请求构建器，每个实例构建一个请求。
 */
public class RestfulHttpClient {

    private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    /**
     * Shared by every instance so all requests reuse one connection pool and the same 15-second
     * timeouts. AuthInterceptor is an application interceptor and runs once per call. The two
     * network interceptors run for each request that actually goes to the network.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addNetworkInterceptor(new UserAgentInterceptor())
            .addNetworkInterceptor(new DeviceHeaderInterceptor())
            .addInterceptor(new AuthInterceptor())
            .build();

    /**
     * Holds this instance's state. A fresh instance starts empty, while reusing an instance would
     * keep adding headers to the earlier ones.
     */
    private final Request.Builder requestBuilder = new Request.Builder();

    /**
     * Private so that every request starts from getInstance.
     */
    private RestfulHttpClient() {
    }

    /**
     * 获取{@link RestfulHttpClient} 的实例
     *
     * @return 实例
     */
    public static RestfulHttpClient getInstance() {
        return new RestfulHttpClient();
    }

    /**
     * Picks the message in this order: the JSON "message" field, then the status table (used only
     * when a body exists), then a resource prefix followed by the status code. For example, a 404
     * with an empty body gives the prefix plus "404". A 401 becomes a token exception instead of a
     * plain NetworkException.
     */
    private static NetworkException buildException(String body, int statusCode) {
        String message = null;
        int code = 0;
        if (!TextUtils.isEmpty(body)) {
            try {
                JSONObject json = new JSONObject(body);
                // optString returns "" when the field is absent, and the isEmpty check below then
                // treats that as no message.
                message = json.optString("message");
                code = json.optInt("code", 0);
            } catch (JSONException e) { // 返回的数据不是json
                // On a parse failure message stays null and code stays 0, so a non-JSON 401 always
                // ends up as InvalidTokenException.
                ErrorLogger.log("RestfulHttpClient", "not json response:" + body);
            }
            if (TextUtils.isEmpty(message)) {
                message = HttpStatusMessages.messageForStatus(statusCode);
            }
        }
        if (TextUtils.isEmpty(message)) {
            message = ResourceUtil.getStringById(R.string.RESTFulHttpHelper_res_id_5) + statusCode;
        }
        NetworkException e;
        if (statusCode != 401) {
            e = new NetworkException(message);
        } else {
            // A JSON code of 65280 on a 401 replaces the server's message with a fixed resource
            // text.
            if (code == 65280) {
                e = new ExpiredTokenException(ResourceUtil.getStringById(R.string.RESTFulHttpHelper_res_id_6));
            } else {
                // Appends a resource suffix unless the message already contains either of the two
                // resource strings, so the suffix is not doubled.
                if (!message.contains(ResourceUtil.getStringById(R.string.RESTFulHttpHelper_res_id_7)) && !message.contains(ResourceUtil.getStringById(R.string.RESTFulHttpHelper_res_id_8))) {
                    message += ResourceUtil.getStringById(R.string.RESTFulHttpHelper_res_id_9);
                }
                e = new InvalidTokenException(message);
            }
        }
        // Keeps the raw body on the exception for diagnostics, separate from the message shown to
        // the user.
        if (!TextUtils.isEmpty(body)) {
            e.setCauseMessage(body);
        }
        return e;
    }

    /**
     * do a sync http request .
     *
     * @param request 请求参数
     * @return 返回信息
     * @throws IOException 请求失败
     */
    public static Response execute2(Request request) throws IOException {
        // Static and independent of any builder, so it gets only the shared client and its
        // interceptors. Closing the Response is the caller's job.
        Call call = client.newCall(request);

        return call.execute();
    }

    /**
     * The "json" text part is optional. The "file" part is always added, so file is required.
     */
    private RequestBody buildMultipartBody(String textParams, File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (!TextUtils.isEmpty(textParams)) {
            builder.addFormDataPart("json", textParams);
        }

        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));

        return builder.build();
    }

    /**
     * 构建Authorization的Header
     *
     * @return authorization的header
     */
    public static String authorizationHeader() {
        // Reads the token at each call, so a refreshed token is picked up without rebuilding
        // anything.
        return "Bearer " + UserDataStore.INSTANCE.getToken2();
    }

    /**
     * 设置请求的url地址
     *
     * @param url 地址
     * @return 实例
     */
    public RestfulHttpClient url(String url) {
        requestBuilder.url(url);

        return this;
    }

    /**
     * 设置post参数
     *
     * @param textParams 文本
     * @param file       文件
     * @return 实例
     */
    public RestfulHttpClient postMultipart(String textParams, File file) {
        requestBuilder.addHeader("Content-Type", "multipart/form-data");

        requestBuilder.post(buildMultipartBody(textParams, file));

        return this;
    }

    /**
     * 设置http请求端的头信息
     *
     * @param name  名称
     * @param value 值
     * @return 实例
     */
    public RestfulHttpClient addHeader(String name, String value) {
        requestBuilder.addHeader(name, value);

        return this;
    }

    /**
     * 添加http请求端的headers信息
     *
     * @param headers 请求头信息列表。
     * @return 实例
     */
    public RestfulHttpClient addHeaders(List<NameValuePair> headers) {
        // A null or empty list leaves the builder unchanged. addHeader appends, so a repeated name
        // produces several values instead of replacing the first.
        if (headers != null && headers.size() > 0) {
            for (NameValuePair header : headers) {
                requestBuilder.addHeader(header.getName(), header.getValue());
            }
        }

        return this;
    }

    /**
     * 添加json的content
     *
     * @param body 内容
     * @return 实例
     */
    public RestfulHttpClient postJson(String body) {
        // A null or empty body sets no POST, so the request stays a GET.
        if (!TextUtils.isEmpty(body)) {
            requestBuilder.addHeader("Content-Type", "application/json");
            requestBuilder.post(RequestBody.create(jsonMediaType, body));
        }

        return this;
    }

    /**
     * 提交普通的表单信息。Content type为：application/x-www-form-urlencoded
     *
     * @param parameters 内容
     * @return 实例
     */
    public RestfulHttpClient postForm(List<NameValuePair> parameters) {
        // As with postJson, a null or empty list leaves the request as a GET.
        if (parameters != null && parameters.size() > 0) {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();

            for (NameValuePair parameter : parameters) {
                formBodyBuilder.add(parameter.getName(), parameter.getValue());
            }

            RequestBody formBody = formBodyBuilder.build();
            requestBuilder.post(formBody);
        }

        return this;
    }

    /**
     * do a sync http request .
     *
     * @return 返回
     * @throws IOException 请求失败
     */
    public Response executeBuilt() throws IOException {
        // Building here means headers and a body added after this call do not affect the request
        // sent.
        Request request = requestBuilder.build();

        Call call = client.newCall(request);

        return call.execute();
    }

    /**
     * 同步下载文件，保存到指定的路径
     *
     * @param fileName 文件路径
     * @return 文件
     * @throws NetworkException 网络异常
     * @throws IOException      IO异常
     */
    public File download(String fileName) throws NetworkException, IOException {
        File result;
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            result = new File(fileName);
            if (!FileUtils2.createFile(result)) {
                throw new IOException("创建文件失败:" + result.getPath());
            }

            // The target file is created before the request is sent.
            Response response = executeBuilt();

            ResponseBody responseBody = response.body();
            if (!response.isSuccessful()) {
                // When the body is absent, the placeholder text is not JSON, so buildException
                // logs it and falls back to the status table.
                String body = responseBody == null ? "无返回数据" : responseBody.string();

                throw buildException(body, response.code());
            }

            if (responseBody == null) {
                throw new NetworkException("无返回数据.");
            }

            outputStream = new FileOutputStream(result);
            inputStream = responseBody.byteStream();

            StreamUtils.copy(inputStream, outputStream);
            outputStream.flush();
        } catch (NetworkException e) {
            // Rethrown as is so the catch below does not wrap an already-built exception a second
            // time.
            throw e;
        } catch (Exception e) {
            throw ExceptionConverter.toNetworkException(e);
        } finally {
            // Runs on success and on failure. closeQuietly lets null streams pass when the failure
            // happens before they were opened.
            StreamUtils.closeQuietly(outputStream);
            StreamUtils.closeQuietly(inputStream);
        }

        return result;
    }

    /**
     * token放置在头信息中
     *
     * @return 对象
     */
    public RestfulHttpClient withAuthorization() {
        requestBuilder.addHeader("Authorization", authorizationHeader());

        return this;
    }

    /**
     * do a sync http request .only for string
     *
     * @return 返回字符串
     * @throws NetworkException 网络异常
     */
    public String executeForString() throws NetworkException {
        String result;

        try {
            Response response = executeBuilt();
            // The body is read before the status check, so an error response's text is available
            // to buildException.
            String body = response.body().string();
            if (!response.isSuccessful()) {
                throw buildException(body, response.code());
            }

            result = body;
        } catch (NetworkException e) {
            throw e;
        } catch (Exception e) {

            if (e.getMessage() != null && e.getMessage().contains("ETIMEDOUT")) {
                throw new NetworkException("连接中断，请稍后重试.", e);
            }
            throw ExceptionConverter.toNetworkException(e);
        }

        return result;
    }
}
