/*
 * Turns on fingerprint payment for a pay password. The constructor adds the password parameter,
 * setRequest adds the signed data from the Soter upload step, and execute sends both through the
 * base wrapper. The server's boolean reply is passed to the callback set by setCallback. That
 * callback must be set before execute, because both response paths dereference it.
 */
package com.meizu.flyme.wallet.pwd.soter.net;

import com.alibaba.fastjson.TypeReference;
import com.meizu.flyme.wallet.model.ResultModel;
import com.meizu.flyme.wallet.pwd.soter.net.model.SimpleResponseModel;
import com.tencent.soter.wrapper.wrap_net.ISoterNetCallback;
import com.tencent.soter.wrapper.wrap_net.IWrapUploadSignature;

/**
 * 开通指纹支付（上传指纹签名及支付密码）的网络请求包装类
 */
public class FingerprintCommitWrapper extends MzSoterBaseNetWrapper<SimpleResponseModel> implements IWrapUploadSignature {
    private ISoterNetCallback<UploadSignatureResult> mSoterCallback;

    public FingerprintCommitWrapper(String payPwd) {
        addParam(PARAM_KEY_PAY_PWD, payPwd);
    }

    @Override
    public void setRequest(UploadSignatureRequest request) {
        SoterSignatureData signData = new SoterSignatureData(request.signatureJson, request.signatureData, request.signatureSaltLength);
        // The signature JSON is URL-encoded before it is added. This must run before execute, or
        // the request goes out with only the base parameters and the password.
        addParam(PARAM_KEY_FP_SIGN_DATA, urlEncodeParam(signData.toJsonString()));
    }

    @Override
    public void execute() {
        invokeRequest();
    }

    @Override
    public void setCallback(ISoterNetCallback<UploadSignatureResult> callback) {
        this.mSoterCallback = callback;
    }

    @Override
    TypeReference<ResultModel<SimpleResponseModel>> getTypeRef() {
        return new TypeReference<ResultModel<SimpleResponseModel>>() {
        };
    }

    @Override
    void onNetResult(SimpleResponseModel result) {
        mSoterCallback.onNetEnd(new UploadSignatureResult(result.result));
    }

    @Override
    void onNetError() {
        // Unlike the challenge wrappers, an error here reports an explicit false result rather
        // than null.
        mSoterCallback.onNetEnd(new UploadSignatureResult(false));
    }

    @Override
    String getLogTag() {
        return "FingerprintCommitWrapper";
    }

    @Override
    String getUrl() {
        return "https://wallet-pay.example/oauth/paypwd/set_fingerprint";
    }
}
