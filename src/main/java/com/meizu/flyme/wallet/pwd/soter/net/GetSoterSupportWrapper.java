/*
 * Asks the server whether fingerprint payment is supported and records the answer locally.
 * setRequest adds the URL-encoded request JSON as the model_key parameter, and execute sends it.
 * The reply is reduced to one support flag, which is saved to MzSoterPrefData and then passed to
 * the callback.
 */
package com.meizu.flyme.wallet.pwd.soter.net;

import com.alibaba.fastjson.TypeReference;
import com.meizu.flyme.wallet.model.ResultModel;
import com.meizu.flyme.wallet.pwd.soter.MzSoterPrefData;
import com.meizu.flyme.wallet.pwd.soter.net.model.SupportResponseModel;
import com.tencent.soter.wrapper.wrap_net.ISoterNetCallback;
import com.tencent.soter.wrapper.wrap_net.IWrapGetSupportNet;

/**
 * 获取服务端指纹支持信息包装类
 */
public class GetSoterSupportWrapper extends MzSoterBaseNetWrapper<SupportResponseModel> implements IWrapGetSupportNet {
    private ISoterNetCallback<GetSupportResult> mSoterCallback;

    @Override
    public void setRequest(GetSupportRequest request) {
        addParam(PARAM_KEY_MODEL_KEY, urlEncodeParam(request.requestJson));
    }

    @Override
    public void execute() {
        invokeRequest();
    }

    @Override
    public void setCallback(ISoterNetCallback<GetSupportResult> callback) {
        this.mSoterCallback = callback;
    }

    @Override
    TypeReference<ResultModel<SupportResponseModel>> getTypeRef() {
        return new TypeReference<ResultModel<SupportResponseModel>>() {
        };
    }

    @Override
    void onNetResult(SupportResponseModel result) {
        // Support needs both flags: a supported device with the fingerprint service off gives
        // false.
        boolean isSupport = result.is_device_support && result.is_fingerprint_service_on;
        // The flag is saved before the callback runs, so code reacting to the callback already
        // sees the new value.
        MzSoterPrefData.setFpPaySupported(isSupport);
        mSoterCallback.onNetEnd(new GetSupportResult(isSupport));
    }

    @Override
    void onNetError() {
        // On error the stored flag is left as it was, and the callback gets null.
        mSoterCallback.onNetEnd(null);
    }

    @Override
    String getLogTag() {
        return "GetSoterSupportWrapper";
    }

    @Override
    String getUrl() {
        return "https://wallet-pay.example/oauth/paypwd/is_fingerprint_support";
    }
}
