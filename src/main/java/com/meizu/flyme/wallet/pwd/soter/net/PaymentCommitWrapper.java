/*
 * Commits a payment by fingerprint. The constructor adds the trade id, setRequest wraps the Soter
 * signature into the pay_pwd_data parameter, and execute posts both to the same commit endpoint
 * that startPwdPayment uses. The callback must be set before execute, and it learns success from
 * whether the reply carries a validator token.
 */
package com.meizu.flyme.wallet.pwd.soter.net;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.meizu.flyme.wallet.model.ResultModel;
import com.meizu.flyme.wallet.pwd.soter.net.model.PaymentModel;
import com.tencent.soter.wrapper.wrap_net.ISoterNetCallback;
import com.tencent.soter.wrapper.wrap_net.IWrapUploadSignature;

import org.json.JSONObject;

/**
 * 用指纹方式提交支付验证的网络请求包装类
 */
public class PaymentCommitWrapper extends MzSoterBaseNetWrapper<PaymentModel> implements IWrapUploadSignature {
    private ISoterNetCallback<UploadSignatureResult> mSoterCallback;

    public PaymentCommitWrapper(String tradeId) {
        addParam(PARAM_KEY_TRADE_ID, tradeId);
    }

    @Override
    TypeReference<ResultModel<PaymentModel>> getTypeRef() {
        return new TypeReference<ResultModel<PaymentModel>>() {
        };
    }

    @Override
    void onNetResult(PaymentModel result) {
        // Success means a non-empty validator_token; a reply with a null or empty token reports
        // false.
        mSoterCallback.onNetEnd(new UploadSignatureResult(!TextUtils.isEmpty(result.validator_token)));
    }

    @Override
    void onNetError() {
        // Any error reports null rather than a false result.
        mSoterCallback.onNetEnd(null);
    }

    @Override
    public void setRequest(UploadSignatureRequest request) {
        SoterSignatureData signData = new SoterSignatureData(request.signatureJson, request.signatureData, request.signatureSaltLength);
        String payPwdData = "";
        try {
            // Builds {"pwd_type":"fingerprint_pwd","pwd_data":{sign_json, sign_json_signature,
            // rsa_pss_saltlen}} and then URL-encodes it. If building fails, an empty string is
            // still sent.
            JSONObject jsonPwdData = new JSONObject();
            jsonPwdData.put(PARAM_KEY_PAY_PWD_TYPE, TYPE_PWD_VALIDATE_FP);
            jsonPwdData.put(PARAM_KEY_PWD_DATA, signData.toJsonObj());
            payPwdData = jsonPwdData.toString();
        } catch (Exception e) {
        }

        addParam(PARAM_KEY_PAY_PWD_DATA, urlEncodeParam(payPwdData));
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
    String getLogTag() {
        return "PaymentCommitWrapper";
    }

    @Override
    String getUrl() {
        return "https://wallet-pay.example/oauth/paypwd/commit_validate";
    }
}
