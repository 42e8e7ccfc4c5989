/*
 * Turns each comment action into a query or form map and sends it through one lazily built
 * Retrofit client. Each typed request starts from business(), which fills the business keys,
 * materielId, the account token when there is one and the device IMEI; the method then adds its
 * own keys and passes the Call to enqueue, which wraps it in a DataCall and reports through
 * DataCallback. Gson parses the typed answers, while the script and page requests go through
 * asText and keep the raw body text. sycRequest is the only path that blocks its caller.
 */
package com.meizu.media.comment.data;

import com.meizu.media.comment.AccountInfoListener;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.DataCall;
import com.meizu.media.comment.entity.CommentEntity;
import com.meizu.media.comment.entity.CommonEntity;
import com.meizu.media.comment.entity.PraiseEntity;
import com.meizu.media.comment.entity.SubCommentEntity;
import com.meizu.media.comment.util.DeviceInfo;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Client of the comment server. Every request carries the business (type, sub type, id) and the
 * signed-in account's token; answers come back on the main thread. The server address is the
 * setting {@code mz.comment.server} (a system property), else the built-in host.
 */
public class DataRepository {

    /**
     * Used when the property is unset; Retrofit rejects a base url whose path does not end in '/',
     * so the constructor appends one to a configured server that lacks it.
     */
    private static final String DEFAULT_SERVER = "https://comment.example/";

    /**
     * Paths are relative to the base url. action fills {action}, so add, reply, delete, report,
     * praise and unpraise share one form POST; get and post take the url a web page supplies,
     * which Retrofit resolves against the base url when it is relative.
     */
    interface CommentApi {
        @GET("comment/list")
        Call<CommentEntity> comments(@QueryMap Map<String, String> params);

        @GET("comment/replies")
        Call<SubCommentEntity> subComments(@QueryMap Map<String, String> params);

        @GET("comment/praises")
        Call<PraiseEntity> praises(@QueryMap Map<String, String> params);

        @GET("comment/count")
        Call<CommonEntity> count(@QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST("comment/{action}")
        Call<CommonEntity> action(@Path("action") String action, @FieldMap Map<String, String> params);

        @GET("comment/js")
        Call<ResponseBody> js();

        @GET
        Call<ResponseBody> get(@Url String url, @QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST
        Call<ResponseBody> post(@Url String url, @FieldMap Map<String, String> params);
    }

    private static DataRepository sInstance;
    private final CommentApi mApi;

    private DataRepository() {
        // Read once, when the single instance is built, so setting the property afterwards does
        // not change this process's client.
        String server = System.getProperty("mz.comment.server", DEFAULT_SERVER);
        if (!server.endsWith("/")) {
            server = server + "/";
        }
        mApi = new Retrofit.Builder()
                .baseUrl(server)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        GlobalHandler.postMainThread(command);
                    }
                })
                .build()
                .create(CommentApi.class);
    }

    /**
     * synchronized so threads racing on first use still get one shared instance and one Retrofit
     * client.
     */
    public static synchronized DataRepository getInstance() {
        if (sInstance == null) {
            sInstance = new DataRepository();
        }
        return sInstance;
    }

    /**
     * Base map for every typed request. A null businessId is sent as "", and access_token and imei
     * are left out rather than sent empty when there is no listener, no token or no IMEI. Callers
     * put their own keys into this same map afterwards.
     */
    private static Map<String, String> business(int businessType, int businessSubType, String businessId, long materielId) {
        Map<String, String> params = new HashMap<>();
        params.put("businessType", String.valueOf(businessType));
        params.put("businessSubType", String.valueOf(businessSubType));
        params.put("businessId", businessId == null ? "" : businessId);
        params.put("materielId", String.valueOf(materielId));
        AccountInfoListener account = CommentManager.getInstance().getAccountInfoListener();
        String token = account == null ? null : account.getToken();
        if (token != null && token.length() > 0) {
            params.put("access_token", token);
        }
        String imei = DeviceInfo.getIMEI(CommentManager.getInstance().getContext());
        if (imei != null) {
            params.put("imei", imei);
        }
        return params;
    }

    /**
     * onResponse fires for every HTTP reply, including 4xx and 5xx, where Retrofit gives a null
     * body(), so a caller sees onSuccess(null, 500) and must check the code. onError(-1) covers
     * only failures with no reply, and is dropped once the Call was cancelled, so a cancelled
     * request reports nothing.
     */
    private static <T> DataCall enqueue(Call<T> call, final DataCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (callback != null) callback.onSuccess(response.body(), response.code());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (callback != null && !call.isCanceled()) callback.onError(-1);
            }
        });
        return new DataCall(call);
    }

    public DataCall requestComments(int businessType, int businessSubType, String businessId, long materielId, int offset, int count, DataCallback<CommentEntity> callback) {
        Map<String, String> params = business(businessType, businessSubType, businessId, materielId);
        // offset and count go out as decimal text; nothing here checks their range or sign.
        params.put("offset", String.valueOf(offset));
        params.put("count", String.valueOf(count));
        return enqueue(mApi.comments(params), callback);
    }

    public DataCall requestSubComments(int businessType, int businessSubType, String businessId, long materielId, long commentId, int offset, int count, DataCallback<SubCommentEntity> callback) {
        Map<String, String> params = business(businessType, businessSubType, businessId, materielId);
        params.put("commentId", String.valueOf(commentId));
        params.put("offset", String.valueOf(offset));
        params.put("count", String.valueOf(count));
        return enqueue(mApi.subComments(params), callback);
    }

    public DataCall requestPraises(int businessType, int businessSubType, String businessId, long materielId, long commentId, String flymeVersion, int offset, int count, DataCallback<PraiseEntity> callback) {
        Map<String, String> params = business(businessType, businessSubType, businessId, materielId);
        params.put("commentId", String.valueOf(commentId));
        params.put("flymeVersion", flymeVersion == null ? "" : flymeVersion);
        params.put("offset", String.valueOf(offset));
        params.put("count", String.valueOf(count));
        return enqueue(mApi.praises(params), callback);
    }

    public DataCall requestCommentCount(int businessType, int businessSubType, String businessId, long materielId, DataCallback<CommonEntity> callback) {
        return enqueue(mApi.count(business(businessType, businessSubType, businessId, materielId)), callback);
    }

    /** Throws IllegalArgumentException for an empty comment. */
    public DataCall addComment(int businessType, int businessSubType, String businessId, long materielId, String content, int source, int star, String extend, Map<String, Object> extras, DataCallback<CommonEntity> callback) {
        // The check runs before any map is built, so text like "  " throws on the caller's thread,
        // no request is sent and the callback never fires.
        if (content == null || content.trim().isEmpty()) {
            throw new IllegalArgumentException("empty comment");
        }
        Map<String, String> params = business(businessType, businessSubType, businessId, materielId);
        params.put("content", content);
        params.put("source", String.valueOf(source));
        params.put("star", String.valueOf(star));
        params.put("extend", extend == null ? "" : extend);
        // Extras can only add keys: one already present, such as content or access_token, keeps
        // its value, and null values are skipped. Others go out as String.valueOf text, e.g. an
        // Integer 3 becomes "3".
        if (extras != null) {
            for (Map.Entry<String, Object> e : extras.entrySet()) {
                if (!params.containsKey(e.getKey()) && e.getValue() != null) {
                    params.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        return enqueue(mApi.action("add", params), callback);
    }

    public DataCall addSubComment(int businessType, int businessSubType, String businessId, long materielId, long commentId, String content, String flymeVersion, long replyId, String replyUserName, long replyUserId, DataCallback<CommonEntity> callback) {
        Map<String, String> params = business(businessType, businessSubType, businessId, materielId);
        params.put("commentId", String.valueOf(commentId));
        // content is put as given; null replyUserName and flymeVersion become "", and the ids go
        // out as decimal text.
        params.put("content", content);
        params.put("flymeVersion", flymeVersion == null ? "" : flymeVersion);
        params.put("replyId", String.valueOf(replyId));
        params.put("replyUserName", replyUserName == null ? "" : replyUserName);
        params.put("replyUserId", String.valueOf(replyUserId));
        return enqueue(mApi.action("reply", params), callback);
    }

    public DataCall deleteComment(int businessType, int businessSubType, String businessId, long materielId, long commentId, long replyId, int type, String flymeVersion, DataCallback<CommonEntity> callback) {
        Map<String, String> params = business(businessType, businessSubType, businessId, materielId);
        params.put("commentId", String.valueOf(commentId));
        params.put("replyId", String.valueOf(replyId));
        params.put("type", String.valueOf(type));
        params.put("flymeVersion", flymeVersion == null ? "" : flymeVersion);
        return enqueue(mApi.action("delete", params), callback);
    }

    public DataCall reportComment(int businessType, int businessSubType, String businessId, long materielId, long commentId, int type, int reportType, String flymeVersion, DataCallback<CommonEntity> callback) {
        Map<String, String> params = business(businessType, businessSubType, businessId, materielId);
        params.put("commentId", String.valueOf(commentId));
        params.put("type", String.valueOf(type));
        params.put("reportType", String.valueOf(reportType));
        params.put("flymeVersion", flymeVersion == null ? "" : flymeVersion);
        return enqueue(mApi.action("report", params), callback);
    }

    /** A positive praiseId takes the like back. */
    public DataCall requestAddLoveComment(int businessType, int businessSubType, String businessId, long materielId, long replyId, long parentId, long ownId, int commentType, String flymeVersion, long praiseId, DataCallback<CommonEntity> callback) {
        Map<String, String> params = business(businessType, businessSubType, businessId, materielId);
        params.put("replyId", String.valueOf(replyId));
        params.put("parentId", String.valueOf(parentId));
        params.put("ownId", String.valueOf(ownId));
        params.put("type", String.valueOf(commentType));
        params.put("flymeVersion", flymeVersion == null ? "" : flymeVersion);
        params.put("praiseId", String.valueOf(praiseId));
        // praiseId picks the endpoint: 0 or below posts to comment/praise, while e.g. praiseId 57
        // posts to comment/unpraise with praiseId=57 in the form.
        return enqueue(mApi.action(praiseId > 0 ? "unpraise" : "praise", params), callback);
    }

    /** The page script the comment SDK inserts into hosts' web pages. */
    public DataCall requestJs(final DataCallback<String> callback) {
        return asText(mApi.js(), callback);
    }

    /**
     * Unlike enqueue, an HTTP error still yields text: errorBody() is read in place of body(), so
     * a 500 reply's page arrives through onSuccess with code 500. A failed read leaves "".
     */
    private static DataCall asText(Call<ResponseBody> call, final DataCallback<String> callback) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String text = "";
                try {
                    ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                    if (body != null) text = body.string();
                } catch (IOException ignored) {
                }
                if (callback != null) callback.onSuccess(text, response.code());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callback != null && !call.isCanceled()) callback.onError(-1);
            }
        });
        return new DataCall(call);
    }

    /**
     * Flattens a JSON object string into one level of string pairs via optString, so numbers
     * become their text and nested objects or arrays are sent as JSON text. Malformed JSON is
     * ignored and the request goes out with no params; any requestType other than POST, null
     * included, makes a GET.
     */
    private Call<ResponseBody> pageCall(String requestType, String url, String params) {
        Map<String, String> map = new HashMap<>();
        if (params != null && params.length() > 0) {
            try {
                JSONObject json = new JSONObject(params);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, json.optString(key));
                }
            } catch (Exception ignored) {
            }
        }
        return "POST".equalsIgnoreCase(requestType) ? mApi.post(url, map) : mApi.get(url, map);
    }

    /** A web page's request (GET or POST, params as a JSON object); the body, or "" on failure. */
    public String sycRequest(String requestType, String url, String params) {
        // execute() blocks the calling thread until the reply arrives. Any exception returns "",
        // and so does an HTTP error, because body() is null for it and, unlike asText, the error
        // body is not read.
        try {
            Response<ResponseBody> response = pageCall(requestType, url, params).execute();
            ResponseBody body = response.body();
            return body == null ? "" : body.string();
        } catch (Exception e) {
            return "";
        }
    }

    public DataCall asycRequest(String requestType, String url, String params, DataCallback<String> callback) {
        // The same request as sycRequest, run through asText, so the callback gets the body text
        // and the HTTP code, error pages included.
        return asText(pageCall(requestType, url, params), callback);
    }
}
