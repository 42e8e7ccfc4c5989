/*
 * Holds the outcome of one server call: either the parsed data, or an error with a business flag,
 * a code and a user-facing message. instanceError turns a VolleyError whose cause is a
 * BusinessError into a business error. When the code is ERROR_CODE_WRONG_PWD, it also pulls the
 * remaining tries out of the error value. Any other failure becomes a generic network error.
 * Success is judged only by whether result data is present.
 */
package com.meizu.flyme.wallet.pwd.soter.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.network.BusinessError;

import org.json.JSONObject;

/**
 * 服务器请求返回值，负责错误描述。
 * 有些返回值也需要保存，使用泛型统一
 */
public class MzSoterServerResult<T> {
    private static final int ERROR_CODE_WRONG_PWD = 210001;
    private final boolean mIsBusinessError;
    private final int mCode;
    private final String mMsg;
    private final T mResultData;
    //仅密码信息使用
    private int mPwdRemainTryTime = -1;

    private MzSoterServerResult(boolean bizError, int code, String msg, T result) {
        mIsBusinessError = bizError;
        mCode = code;
        mMsg = msg;
        mResultData = result;
    }

    public static MzSoterServerResult instanceNormalError(Context context) {
        // Not a business error, with code -1 and the localized network error text.
        return instanceError(false, -1, context.getString(R.string.network_error));
    }

    private static MzSoterServerResult<?> instanceError(boolean isBusinessError, int code, String msg) {
        return new MzSoterServerResult(isBusinessError, code, msg, null);
    }

    public static MzSoterServerResult<?> instanceError(Context context, VolleyError volleyError) {
        if (volleyError.getCause() != null && volleyError.getCause() instanceof BusinessError) {
            BusinessError cause = (BusinessError) volleyError.getCause();
            int code = cause.getBusinessCode();
            String msg = cause.getMessage();
            // An empty server message falls back to the same network error text that
            // instanceNormalError uses.
            if (TextUtils.isEmpty(msg)) {
                msg = context.getString(R.string.network_error);
            }

            MzSoterServerResult<?> result = instanceError(true, code, msg);
            //密码错误时解析剩余尝试次数
            if (ERROR_CODE_WRONG_PWD == code) {
                // For example, a value of {"remain_times": 2, "lock_time": 0} gives 2, so
                // isWrongPwd becomes true with two tries left. An unparsable value keeps -1, and
                // isWrongPwd stays false even though the code matched.
                int remainTime = parseRemainTime(cause.getValue());
                if (remainTime >= 0) {
                    result.mPwdRemainTryTime = remainTime;
                }
            }
            return result;
        }

        //无法解析就抛出普通错误
        return instanceNormalError(context);
    }

    public static <T> MzSoterServerResult<T> instanceResult(T tempResult) {
        // Code -1 and a null message. A null response here gives a result that isSuccess reports
        // as failed.
        return new MzSoterServerResult<>(false, -1, null, tempResult);
    }

    public boolean isBusinessError() {
        return mIsBusinessError;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    public T getResult() {
        return mResultData;
    }

    public boolean isWrongPwd() {
        // True only once a remaining-tries count, including 0, was parsed for the wrong-password
        // code.
        return mPwdRemainTryTime >= 0;
    }

    public int getPwdRemainTryTime() {
        return mPwdRemainTryTime;
    }

    @Override
    public String toString() {
        return "MzSoterServerResult{" +
                "mIsBusinessError=" + mIsBusinessError +
                ", mCode=" + mCode +
                ", mMsg='" + mMsg + '\'' +
                ", mResultData=" + mResultData +
                '}';
    }

    public boolean isSuccess() {
        return mResultData != null;
    }

    /**
     * 服务端返回密码错误的时候会有下面一段代码段
     * "value": "{
     * \"remain_times\": 2,
     * \"lock_time\": 0
     * }"
     */
    private static int parseRemainTime(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObj = new JSONObject(json);
                // A missing or non-numeric remain_times makes getInt throw, which lands in the
                // catch and returns -1.
                return jsonObj.getInt("remain_times");
            }
        } catch (Exception e) {

        }
        return -1;
    }
}
