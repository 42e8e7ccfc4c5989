/*
 * Fetches a challenge factor tied to a trade by sending the trade id. execute sends the request
 * through the base wrapper. The reply's challenge_factor is wrapped for the callback, which must
 * be set before execute.
 */
package com.meizu.flyme.wallet.pwd.soter.net;

import com.alibaba.fastjson.TypeReference;
import com.meizu.flyme.wallet.model.ResultModel;
import com.meizu.flyme.wallet.pwd.soter.net.model.GetChallengeModel;
import com.tencent.soter.wrapper.wrap_net.ISoterNetCallback;
import com.tencent.soter.wrapper.wrap_net.IWrapGetChallengeStr;

public class GetPayChallengeWrapper extends MzSoterBaseNetWrapper<GetChallengeModel> implements IWrapGetChallengeStr {
    private ISoterNetCallback<GetChallengeResult> mSoterCallback;

    public GetPayChallengeWrapper(String tradeId) {
        addParam(PARAM_KEY_TRADE_ID, tradeId);
    }

    @Override
    TypeReference<ResultModel<GetChallengeModel>> getTypeRef() {
        return new TypeReference<ResultModel<GetChallengeModel>>() {
        };
    }

    @Override
    void onNetResult(GetChallengeModel result) {
        mSoterCallback.onNetEnd(new GetChallengeResult(result.challenge_factor));
    }

    @Override
    void onNetError() {
        // A failed request is reported to the callback as a null result, not as an empty
        // challenge.
        mSoterCallback.onNetEnd(null);
    }

    @Override
    public void execute() {
        invokeRequest();
    }

    @Override
    public void setCallback(ISoterNetCallback<GetChallengeResult> callback) {
        this.mSoterCallback = callback;
    }

    /**
     * Left empty: the request passed in here adds nothing, since the trade id from the constructor
     * is the only call-specific parameter.
     */
    @Override
    public void setRequest(GetChallengeRequest request) {

    }

    @Override
    String getLogTag() {
        return "GetPayChallengeWrapper";
    }

    @Override
    String getUrl() {
        return "https://wallet-pay.example/oauth/paypwd/get_challenge_factor_by_tradeid";
    }
}
