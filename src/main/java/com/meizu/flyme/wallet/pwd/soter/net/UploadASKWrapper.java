/*
 * Uploads the app secure key for fingerprint payment. setRequest packs the key JSON and its
 * signature into one URL-encoded parameter, execute sends it, and the callback set through
 * setCallback gets one UploadResult: the server's boolean on a parsed response, or false on a
 * network error.
 */
package com.meizu.flyme.wallet.pwd.soter.net;

import com.alibaba.fastjson.TypeReference;
import com.meizu.flyme.wallet.model.ResultModel;
import com.meizu.flyme.wallet.pwd.soter.net.model.SimpleResponseModel;
import com.tencent.soter.wrapper.wrap_net.ISoterNetCallback;
import com.tencent.soter.wrapper.wrap_net.IWrapUploadKeyNet;

public class UploadASKWrapper extends MzSoterBaseNetWrapper<SimpleResponseModel>
        implements IWrapUploadKeyNet {

    /**
     * Both result handlers dereference this without a check, so setCallback has to be called
     * before a response or an error can arrive.
     */
    private ISoterNetCallback<UploadResult> mSoterCallback;

    @Override
    public void setRequest(UploadRequest request) {
        // The key JSON and its signature are serialized together, URL-encoded and stored under
        // soter_ask_data.
        addParam(PARAM_NAME, urlEncodeParam(
                new MzSoterServerRequestHelper.SoterASKData(
                        request.mKeyJson, request.mKeyJsonSignature).toJsonString()));
    }

    @Override
    TypeReference<ResultModel<SimpleResponseModel>> getTypeRef() {
        return new TypeReference<ResultModel<SimpleResponseModel>>() {};
    }

    @Override
    String getUrl() {
        return "https://wallet.example/oauth/paypwd/upload_fingerprint_askkey";
    }

    @Override
    public void execute() {
        invokeRequest();
    }

    @Override
    public void setCallback(ISoterNetCallback<UploadResult> callback) {
        mSoterCallback = callback;
    }

    @Override
    void onNetResult(SimpleResponseModel simpleResponseModel) {
        // The server's result flag becomes the upload outcome as it is.
        mSoterCallback.onNetEnd(new UploadResult(simpleResponseModel.result));
    }

    @Override
    void onNetError() {
        // A failure still ends the operation, reported as an unsuccessful upload, so the caller is
        // never left waiting.
        mSoterCallback.onNetEnd(new UploadResult(false));
    }

    final String PARAM_NAME = "soter_ask_data";

    @Override
    String getLogTag() {
        return "UploadASKWrapper";
    }
}
