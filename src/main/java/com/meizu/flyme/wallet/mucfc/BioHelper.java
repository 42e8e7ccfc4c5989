/*
 * Holds an activity and a result callback through weak references and offers a start entry point
 * plus two private helpers. One helper turns a numeric face-comparison result code into a Chinese
 * description; the other flattens a JSON object string into a string map. start first re-reads
 * both references, and if either has been collected it logs an error and returns.
 */
package com.meizu.flyme.wallet.mucfc;

import android.app.Activity;

import com.meizu.flyme.wallet.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class BioHelper {
    /**
     * Weak references let the activity and callback be collected while this helper lives on, so
     * each use must re-read them with get() and check for null.
     */
    private final WeakReference<Activity> mActivity;
    private final WeakReference<IBioDetectCallback> mCallback;

    public interface IBioDetectCallback {
        void onResult(int result);
    }

    public BioHelper(Activity activity, IBioDetectCallback callback) {
        mActivity = new WeakReference<>(activity);
        mCallback = new WeakReference<>(callback);

        init();
    }

    private void init() {
    }

    public void start(String params) {
        Activity activity = mActivity.get();
        IBioDetectCallback callback = mCallback.get();
        if (activity == null || callback == null) {
            LogUtils.e("activity or callback is null");
            return;
        }


    }

    /**
     * Codes 0 to 9 and 99 have fixed texts, and any other value, for example -1 or 10, falls to
     * default and gives "unknown reason". Case order does not matter because each case matches one
     * exact value.
     */
    private String parseBioDetectedResult(int detectedResult) {
        String result = "";
        switch (detectedResult) {
            case 0:
                result = "照片比对成功，比对分数大于阈值（检测成功）";
                break;
            case 1:
                result = "活体动作失败";
                break;
            case 2:
                result = "照片比对成功，比对分值小于阈值";
                break;
            case 3:
                result = "链接超时";
                break;
            case 4:
                result = "网络未连接";
                break;
            case 5:
                result = "用户取消";
                break;
            case 6:
                result = "身份信息填写有误（身份证存在，但姓名不匹配）";
                break;
            case 7:
                result = "公安无照片";
                break;
            case 8:
                result = "身份证不存在";
                break;
            case 99:
                result = "其他情况的人脸比对失败，有可能是账户信息不存在等原因";
                break;
            case 9:
                result = "未知错误";
                break;
            default:
                result = "unknown reason";
        }
        return result;
    }

    /**
     * Each top-level key is copied with getString, which turns non-string values into text, so the
     * number 5 becomes "5". Null or malformed input throws, the exception is swallowed, and the
     * result is an empty map.
     */
    private HashMap<String, String> parseParams(String params) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                map.put(key, jsonObject.getString(key));
            }
        } catch (Exception e) {
        }
        return map;
    }
}
