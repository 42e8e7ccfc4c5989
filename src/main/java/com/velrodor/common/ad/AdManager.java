/*
 * Caches ad responses for the popup and banner positions and hands back their images on the main
 * thread. Every operation runs as an AdImageTask posted to a main-looper Handler, so caching,
 * loading and show-marking run one at a time in post order. A response is stored through
 * AdPreferences under its position key, and the image of its first material is prefetched by
 * AdFileStorage. Loading consumes the stored response, checks its time window (for the banner,
 * also the show limits) and decodes the cached image. Banner show times live in the same
 * preferences under separate keys.
 */
package com.velrodor.common.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.velrodor.base.util.ContextUtils;
import com.velrodor.base.utils.DateUtils;

import java.lang.ref.SoftReference;
import java.util.Date;

public class AdManager {
    private static volatile AdManager instance;

    private Context context;
    private Handler handler;

    /**
     * Double-checked lazy creation; the first caller's context is reduced to the application
     * context, and later contexts are ignored.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdRequester.class) {
                if (instance == null) {
                    instance = new AdManager(context);
                }
            }
        }
        return instance;
    }

    private AdManager(Context context) {
        this.context = ContextUtils.getAppContext(context);
        handler = new Handler(Looper.getMainLooper());
    }

    public void sendResponse(String position, UPADResponse response) {
        // Function 2 is the cache step; a response for any position other than popup or banner
        // passes through run without effect.
        handler.post(new AdImageTask(position, 2, response, null, null));
    }

    private class AdImageTask implements Runnable {
        // 1.clearPopupAd 2.cachePopupAd 3.loadPopupAd
        // 1.clearGuideAd 2.cacheGuideAd 3.loadGuideAd 4.markGuideAdShowed
        private int function;

        private String position;
        private UPADResponse response;
        private UPADMaterial material;
        /**
         * Held softly so a queued task does not keep the caller alive; deliver drops the result if
         * the callback was cleared.
         */
        private SoftReference<AdBitmapCallback> callbackRef;

        AdImageTask(String position, int function, UPADResponse response, UPADMaterial material, AdBitmapCallback callback) {
            this.position = position;
            this.function = function;
            this.response = response;
            this.material = material;
            this.callbackRef = new SoftReference<>(callback);
        }

        @Override
        public void run() {
            Log.d("UPADImageTask", "position : " + position + " function : " + function);
            if (AdRequester.positionPopup.equals(position)) {
                if (function == 1) {
                    clearPosition();
                } else if (function == 2) {
                    cacheResponse(response);
                } else if (function == 3) {
                    deliver(loadCachedBitmap());
                }

            } else if (AdRequester.positionBanner.equals(position)) {
                if (function == 1) {
                    clearGuideAd();
                } else if (function == 2) {
                    cacheGuideResponse(response);
                } else if (function == 3) {
                    deliver(loadGuideBitmap());
                } else if (function == 4) {
                    markShown(material);
                }
            }
        }

        private void deliver(UPADBitmapData bitmapData) {
            AdBitmapCallback callback = callbackRef.get();
            if (callback != null) {
                // hasData is false when nothing was loaded or when loadBitmap returned null, even
                // though the ad data itself is present.
                boolean hasBitmap = bitmapData != null && bitmapData.bitmap != null;
                callback.onBitmapResult(hasBitmap, bitmapData);
            }
        }
    }

    private void clearPosition() {
        if (context == null) return;
        // 清除缓存的数据
        AdPreferences.removeKey(context, AdRequester.positionPopup);

        // Asks for a fresh popup ad with no callback; a successful reply comes back through
        // AdRequester.notifyResult and sendResponse into cacheResponse.
        AdRequester.getInstance(context).requestAd(AdRequester.positionPopup, false, new SoftReference<AdResultCallback>(null));
    }

    private void cacheResponse(UPADResponse response) {
        if (context == null) return;
        // An empty reply leaves the previously stored response in place.
        if (response.materials.isEmpty()) return;
        // 缓存数据
        AdPreferences.saveResponse(context, AdRequester.positionPopup, response);

        AdFileStorage fileStorage = new AdFileStorage(context);
        // 数据有效,提前下载图片文件
        fileStorage.download(response.materials.get(0).image);
    }

    private UPADBitmapData loadCachedBitmap() {
        if (context == null) return null;
        UPADResponse response = AdPreferences.loadResponse(context, AdRequester.positionPopup);
        // Removed right after reading, so each stored response is handed out at most once, whether
        // or not it passes the checks below.
        AdPreferences.removeKey(context, AdRequester.positionPopup);
        if (response == null || response.materials.isEmpty()) {
            return null;
        }

        long now = new Date().getTime();
        // Example: with startTime 1000 and endTime 2000, now 1500 passes, while 2500 or 500
        // returns null; both bounds count as inside.
        if (response.endTime < now || response.startTime > now) {
            // 过期或者没到时间
            return null;
        }

        UPADMaterial material = response.materials.get(0);
        UPADBitmapData bitmapData = new UPADBitmapData();
        bitmapData.position = material.position;
        bitmapData.adId = material.adId;
        bitmapData.id = material.id;
        bitmapData.url = material.url;
        // Null while the prefetch has not finished, so the callback then gets hasData false.
        bitmapData.bitmap = new AdFileStorage(context).loadBitmap(material.image);
        return bitmapData;
    }

    private void clearGuideAd() {
        if (context == null) return;
        // 清除缓存的数据
        AdPreferences.removeKey(context, AdRequester.positionBanner);
        AdRequester.getInstance(context).requestAd(AdRequester.positionBanner, false, new SoftReference<AdResultCallback>(null));
    }

    private void cacheGuideResponse(UPADResponse response) {
        if (context == null) return;
        if (response.materials.isEmpty()) return;
        // 缓存数据
        AdPreferences.saveResponse(context, AdRequester.positionBanner, response);
        AdFileStorage fileStorage = new AdFileStorage(context);
        // 数据有效,提前下载图片文件
        fileStorage.download(response.materials.get(0).image);
    }

    private UPADBitmapData loadGuideBitmap() {
        if (context == null) return null;

        UPADResponse response = AdPreferences.loadResponse(context, AdRequester.positionBanner);
        AdPreferences.removeKey(context, AdRequester.positionBanner);

        if (response == null || response.materials.isEmpty()) {
            return null;
        }
        UPADMaterial material = response.materials.get(0);

        long currentTime = System.currentTimeMillis();

        long showTime = AdPreferences.getLong2(context, buildTimeKey(material));
        // Position-wide cool-down: a show at 10:00 and a load at 10:30 give 30 minutes, less than
        // 60, so null is returned; a never-shown position reads 0 and passes.
        if (currentTime - showTime < 60 * 60 * 1000) { // 1 hour
            return null;
        }


        long showed = AdPreferences.getLong2(context, buildMaterialKey(material));
        // Per-material limit: once this exact material was shown, it stays hidden until the time
        // DateUtils.getNextDayZeroTime gives for that show date.
        if (showed != 0) {
            Date date = new Date(showed);
            long nextDayZeroTime = DateUtils.getNextDayZeroTime(date);
            if (currentTime < nextDayZeroTime) {
                return null;
            }
        }

        if (response.endTime < currentTime || response.startTime > currentTime) {
            // 过期或者没到时间
            return null;
        }

        UPADBitmapData bitmapData = new UPADBitmapData();
        bitmapData.position = material.position;
        bitmapData.adId = material.adId;
        bitmapData.id = material.id;
        bitmapData.image = material.image;
        bitmapData.url = material.url;
        bitmapData.bitmap = new AdFileStorage(context).loadBitmap(material.image);
        return bitmapData;

    }


    private void markShown(UPADMaterial material) {
        if (material == null) return;

        long currentTime = System.currentTimeMillis();
        // Both keys get the same time: one feeds the one-hour position cool-down and the other the
        // per-material limit in loadGuideBitmap.
        AdPreferences.putLong2(context, buildTimeKey(material), currentTime);
        AdPreferences.putLong2(context, buildMaterialKey(material), currentTime);
    }

    private String buildTimeKey(UPADMaterial material) {
        if (material == null) return "";
        // Example: position "p1" gives "time_p1", which all materials of that position share.
        return "time_" + material.position;
    }

    private String buildMaterialKey(UPADMaterial material) {
        if (material == null) {
            return "";
        }

        int imageKey = 0;
        if (!TextUtils.isEmpty(material.image)) {
            imageKey = material.image.hashCode();
        }

        int linkKey = 0;
        if (!TextUtils.isEmpty(material.url)) {
            linkKey = material.url.hashCode();
        }

        // Example: position "p1", id "7", an empty image and an empty link give "p1_7_0_0"; a
        // changed image or link makes a new key, so that material counts as never shown.
        return material.position + "_" + material.id + "_" + imageKey + "_" + linkKey;
    }
}
