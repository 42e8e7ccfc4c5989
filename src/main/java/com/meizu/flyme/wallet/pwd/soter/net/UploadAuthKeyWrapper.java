/*
 * Uploads the fingerprint authentication key, bound to the payment password. The constructor adds
 * the password and a fixed scene value of 1. setRequest adds the key JSON and its signature as one
 * URL-encoded parameter, and execute sends the request. The callback then gets the server's
 * boolean as an UploadResult, or false on a network error.
 */
package com.meizu.flyme.wallet.pwd.soter.net;

import com.alibaba.fastjson.TypeReference;
import com.meizu.flyme.wallet.model.ResultModel;
import com.meizu.flyme.wallet.pwd.soter.net.model.SimpleResponseModel;
import com.tencent.soter.wrapper.wrap_net.ISoterNetCallback;
import com.tencent.soter.wrapper.wrap_net.IWrapUploadKeyNet;

public class UploadAuthKeyWrapper extends MzSoterBaseNetWrapper<SimpleResponseModel>
        implements IWrapUploadKeyNet {

    private ISoterNetCallback<UploadResult> mSoterCallback;

    /**
     * The password parameters are added at construction, so every request from this instance
     * carries them alongside the key data added later.
     */
    public UploadAuthKeyWrapper(String pwd) {
        addParam("pay_pwd", pwd);
        addParam("pwd_scene", String.valueOf(1));
    }

    @Override
    public void setRequest(UploadRequest request) {
        // The key JSON and its signature are serialized together, URL-encoded and stored under
        // soter_auth_data.
        addParam(PARAM_NAME, urlEncodeParam(
                new MzSoterServerRequestHelper.SoterAuthKeyData(
                        request.mKeyJson, request.mKeyJsonSignature).toJsonString()));
    }

    @Override
    public void execute() {
        invokeRequest();
    }

    @Override
    public void setCallback(ISoterNetCallback<UploadResult> callback) {
        // This must be set before execute, because onNetResult and onNetError call it without a
        // null check.
        mSoterCallback = callback;
    }

    @Override
    TypeReference<ResultModel<SimpleResponseModel>> getTypeRef() {
        return new TypeReference<ResultModel<SimpleResponseModel>>() {};
    }

    @Override
    void onNetResult(SimpleResponseModel simpleResponseModel) {
        // The server's result flag becomes the upload outcome as it is.
        mSoterCallback.onNetEnd(new UploadResult(simpleResponseModel.result));
    }

    @Override
    void onNetError() {
        // A network failure is reported as an unsuccessful upload, so the callback always receives
        // an end.
        mSoterCallback.onNetEnd(new UploadResult(false));
    }

    @Override
    String getLogTag() {
        return "UploadAuthKeyWrapper";
    }

    @Override
    String getUrl() {
        return "https://wallet.example/oauth/paypwd/upload_fingerprint_authkey";
    }

    final static String PARAM_NAME = "soter_auth_data";
}
