/*
 * Shared base for the one-shot Soter network wrappers. Subclasses add parameters through addParam,
 * then invokeRequest sends them to getUrl() after the base version, IMEI and serial parameters,
 * with this object receiving the Volley callbacks. Each response is first stored as an
 * MzSoterServerResult and only then handed to onNetResult or onNetError. So getRequestResult is
 * already filled when those run.
 */
package com.meizu.flyme.wallet.pwd.soter.net;

import android.util.Pair;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.meizu.flyme.wallet.model.ResultModel;
import com.meizu.flyme.wallet.network.auth.VolleyAuthRequest;
import com.meizu.flyme.wallet.pwd.soter.MzSoterLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Soter授权流程的网络请求部分包装，构造好请求后由暴露类进行调用。一次性对象，不可复用
 */
public abstract class MzSoterBaseNetWrapper<T> extends MzSoterServerRequestHelper<T> {
    static final boolean DEBUG_SERVER_REQUEST = false;

    /**
     * Created lazily by addParam. It stays null when no parameter was added, and only the base
     * parameters are then sent.
     */
    protected List<Pair<String, String>> mParams;
    protected VolleyAuthRequest<?> mRequest;
    protected MzSoterServerResult<?> mRequestResult;

    /**
     * 开始运行网络请求
     */
    public void invokeRequest() {
        MzSoterLogger.log(buildLogTag() + ":start request server");
        // The returned request is kept so that cancel can reach it; calling cancel before this
        // point only logs.
        mRequest = startRequest(getUrl(), getTypeRef(), mParams);
    }

    protected void addParam(String name, String value) {
        if (mParams == null) {
            mParams = new ArrayList<>();
        }
        mParams.add(new Pair<>(name, value));
    }

    public void cancel() {
        MzSoterLogger.log(buildLogTag() + ":request canceled");
        if (mRequest != null && !mRequest.isCanceled()) {
            mRequest.cancel();
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        MzSoterLogger.log(buildLogTag() + ":request server error:" + volleyError.getMessage());
        mRequestResult = MzSoterServerResult.instanceError(getAppContext(), volleyError);
        onNetError();
    }

    @Override
    public void onResponse(T response) {
        MzSoterLogger.log(buildLogTag() + ":request server success.");
        mRequestResult = MzSoterServerResult.instanceResult(response);
        onNetResult(response);
    }

    public MzSoterServerResult getRequestResult() {
        // Null until a response or an error has arrived.
        return mRequestResult;
    }

    //用于构建tag
    abstract String getLogTag();

    //用于生成网络请求的类型引用
    abstract TypeReference<ResultModel<T>> getTypeRef();

    //用于生成网络请求的URL
    abstract String getUrl();

    //网络请求结束后处理结果回调
    abstract void onNetResult(T result);

    //网络请求返回错误时触发
    abstract void onNetError();

    private String buildLogTag() {
        return "MzSoterReq-" + getLogTag();
    }
}
