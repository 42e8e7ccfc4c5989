/*
 * Wraps the BaiduWallet, BaiduRIM and LightAppWrapper SDKs behind one lazily created instance that
 * holds the application context. init sets up all three and registers a light-app listener that
 * answers location requests through BdLocationManager, using each listener for a single fix.
 * startBaiduLoan opens an H5 page, falling back to BASE_URL when no URL is given and appending the
 * open id as a query parameter through addParamToUrl. The open id itself is stored in the
 * "wallet_preference" store through SharedPrefer by the static save, clear and get methods.
 */
package com.meizu.flyme.wallet.assist;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.fsg.api.BaiduRIM;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.api.ILightAppListener;
import com.baidu.wallet.api.ILightappInvokerCallback;
import com.baidu.wallet.api.ILocationCallback;
import com.baidu.wallet.lightapp.base.LightAppWrapper;
import com.baidu.wallet.lightapp.base.datamodel.LightAppLocationModel;
import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.utils.SharedPrefer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BdWalletManager {
    public static final String KEY_BD_OPEN_ID = "bd_open_id";
    private static final String RIM_ID = "YOUR_RIM_ID";
    private static final String CHANNEL_NO = "YOUR_CHANNEL_NO";
    private static final String TAG = "BdWalletManager";
    private static final String BASE_URL = "https://jin.baidu.com/v/hiloan/apply/tplApplyGuide?na=hiloan_cssdk&CH=CSSDK&fr=vrddZOzF0";
    private static BdWalletManager sInstance;
    /**
     * Always the application context, because getInstance unwraps it, so the long-lived instance
     * does not hold on to an Activity.
     */
    private Context mContext;

    private BdWalletManager(Context context) {
        mContext = context;
    }

    /**
     * Only the first call's context is used to build the instance; contexts passed on later calls
     * are ignored.
     */
    public static BdWalletManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BdWalletManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void init() {
        // 百度金融
        BaiduWallet.getInstance().initWallet(mContext, CHANNEL_NO);
        Map<String, Object> initParam = new HashMap<String, Object>();
        initParam.put("rimid", RIM_ID);
        BaiduRIM.getInstance().initRIM(mContext, initParam);

        LightAppWrapper.getInstance().initLightApp(new ILightAppListener() {

            @Override
            public boolean getCurrentLocation(final ILocationCallback callback) {
                if (callback == null) {
                    return false;
                }
                Log.d(TAG, "require get current location.");
                // A one-shot listener: after the first result, with or without a location, it
                // stops the location manager and unregisters itself, so each request is answered
                // by the first fix only.
                BDLocationListener listener = new BDLocationListener() {

                    @Override
                    public void onReceiveLocation(BDLocation location) {
                        if (location != null) {
                            LightAppLocationModel lightModel = new LightAppLocationModel();
                            // result 0 goes with filled coordinates; a null location is passed to
                            // the callback as null instead of a model.
                            lightModel.result = 0;
                            lightModel.coords = new LightAppLocationModel.Coords();
                            lightModel.coords.accuracy = location.getRadius();
                            lightModel.coords.latitude = location.getLatitude();
                            lightModel.coords.longitude = location.getLongitude();
                            Log.d(TAG, "On receive location. accuracy:"
                                    + lightModel.coords.accuracy + "/latitude:"
                                    + lightModel.coords.latitude + "/longitude:"
                                    + lightModel.coords.longitude);
                            callback.onReceiveLocation(lightModel);
                        } else {
                            Log.d(TAG, "On receive location, but location is null.");
                            callback.onReceiveLocation(null);
                        }
                        BdLocationManager.getInstance().stop();
                        BdLocationManager.getInstance().unregisterLocationListener(this);
                    }
                };
                // The listener is registered before start so that the first fix reported after
                // starting is not missed.
                BdLocationManager.getInstance().registerLocationListener(listener);
                BdLocationManager.getInstance().start();
                return true;
            }

            @Override
            public Set<String> getMethodList() {
                return null;
            }

            @Override
            public void lightappInvoke(Context context, String methodName,
                    ILightappInvokerCallback aCallback) {
            }

            @Override
            public boolean callShare(Activity activity, Map<String, String> mapData,
                    ILightappInvokerCallback aCallback) {
                return false;
            }

        });
    }

    /**
     * For example, an empty baseUrl with openId "u1" opens BASE_URL plus "&openId=u1", because
     * BASE_URL already has a query. An empty openId leaves the URL unchanged.
     */
    public void startBaiduLoan(Context context, String baseUrl, String openId) {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = BASE_URL;
        }
        if (!TextUtils.isEmpty(openId)) {
            baseUrl = addParamToUrl(baseUrl, "openId", openId);
        }
        BaiduWallet.getInstance().openH5Module(context,
                baseUrl, false);

    }

    public static String addParamToUrl(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return url;
        }
        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
        // Without accepting unregistered parameters the sanitizer would drop every parameter,
        // report an empty set, and a "?" would be added to a URL that already has a query.
        sanitizer.setAllowUnregisteredParamaters(true);
        sanitizer.setUnregisteredParameterValueSanitizer(UrlQuerySanitizer.getUrlLegal());
        sanitizer.parseUrl(url);
        Set<String> parameters = sanitizer.getParameterSet();
        if (parameters != null && parameters.size() > 0) {
            url += "&";
        } else {
            url += "?";
        }
        url += key + "=" + Uri.encode(value);
        return url;
    }

    public static void saveOpenId(String openId) {
        SharedPrefer.from(WalletApplication.getInstance()).open(
                "wallet_preference").edit().putString(KEY_BD_OPEN_ID, openId).apply();
    }

    /**
     * Stores an empty string rather than removing the key, so a cleared id and one that was never
     * saved both read back as "".
     */
    public static void clearOpenId() {
        SharedPrefer.from(WalletApplication.getInstance()).open(
                "wallet_preference").edit().putString(KEY_BD_OPEN_ID, "").apply();
    }

    public static String getOpenId() {
        return SharedPrefer.from(WalletApplication.getInstance()).open(
                "wallet_preference").read().getString(KEY_BD_OPEN_ID, "");
    }

}
