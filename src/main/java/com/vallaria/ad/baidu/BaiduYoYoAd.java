/*
 * Wraps a Baidu feed NativeResponse so it can be used through the YoYoAd interface. Callers get
 * title, description, images, brand, material model and button label without touching the SDK
 * type. Each getter first checks for a null response and then returns null, -1 or a fixed label.
 * onAdClicked wires taps on the container and any extra views through to handleClick on the
 * response. Release, exposure, download callback and show do nothing for this source, and the
 * source id is fixed.
 */
package com.vallaria.ad.baidu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.NativeResponse;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ListUtils;
import com.vallaria.ad.utils.StringUtil;

/**
 * Package-private, so only code in this package can construct it; the ad place id is set at
 * construction and can be replaced later through setAdPlaceId.
 */
class BaiduYoYoAd implements YoYoAd {

    private NativeResponse mNativeResponse;
    private String adPlaceId;
    /**
     * Private and never assigned in this class, so isNativeExpress keeps returning its default
     * false.
     */
    private boolean isNative;
    /**
     * Stored only for the caller through setAdType and getAdType; nothing else in this class reads
     * it.
     */
    private int adType;

    BaiduYoYoAd(String adPlaceId, NativeResponse nativeRes) {
        this.mNativeResponse = nativeRes;
        setAdPlaceId(adPlaceId);
    }

    @Override
    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    @Override
    public String getTitle() {
        return mNativeResponse != null ? mNativeResponse.getTitle() : null;
    }

    @Override
    public String getDescription() {
        return mNativeResponse != null ? mNativeResponse.getDesc() : null;
    }

    @Override
    public String getIconUrl() {
        return mNativeResponse != null ? mNativeResponse.getIconUrl() : null;
    }

    @Override
    public String getImgUrl1() {
        // Takes the first multi-picture URL when that list is non-empty, then hands the single
        // image URL and that candidate to StringUtil.notNull to pick the result.
        if (mNativeResponse != null) {
            String url = null;
            if (!ListUtils.isEmpty(mNativeResponse.getMultiPicUrls())) {
                url = mNativeResponse.getMultiPicUrls().get(0);
            }
            url = StringUtil.notNull(mNativeResponse.getImageUrl(), url);
            return url;
        }
        return null;
    }

    @Override
    public String getImgUrl2() {
        if (mNativeResponse != null) {
            // Index 1 needs at least two pictures, and index 3 below needs at least three; a null
            // or shorter list returns null instead of indexing out of range.
            if (mNativeResponse.getMultiPicUrls() != null
                    && mNativeResponse.getMultiPicUrls().size() > 1) {
                return mNativeResponse.getMultiPicUrls().get(1);
            }
        }
        return null;
    }

    @Override
    public String getImgUrl3() {
        if (mNativeResponse != null) {
            if (mNativeResponse.getMultiPicUrls() != null
                    && mNativeResponse.getMultiPicUrls().size() > 2) {
                return mNativeResponse.getMultiPicUrls().get(2);
            }
        }
        return null;
    }

    @Override
    public String getBrandName() {
        if (mNativeResponse != null) {
            // A fixed brand string is passed as the alternative for when the response carries no
            // brand name.
            return StringUtil.notNull(mNativeResponse.getBrandName(), "百度");
        }
        return null;
    }

    @Override
    public int getModel() {
        if (mNativeResponse != null) {
            // Maps the material type to a model code: 1 for video, 2 for normal image-and-text,
            // and -1 for any other type or a null response.
            if (mNativeResponse.getAdMaterialType().equals(NativeResponse.MaterialType.VIDEO.getValue())) {
                //视频推广类型
                return 1;
            } else if (mNativeResponse.getAdMaterialType().equals(NativeResponse.MaterialType.NORMAL.getValue())) {
                //图文推广类型
                return 2;
            }
        }
        return -1;
    }

    @Override
    public String getActionType() {
        // The label depends only on whether the ad downloads an app; a null response gets the view
        // label.
        if (mNativeResponse != null && mNativeResponse.isDownloadApp()) {
            return "点击下载";
        }
        return "点击查看";
    }

    @Override
    public boolean isNativeExpress() {
        return isNative;
    }

    @Override
    public void onAdClicked(ViewGroup containView, View... views) {
        // The container and each extra view get their own listener, and each passes its own view
        // to handleClick; the response is checked again at tap time, not at registration.
        if (containView != null) {
            containView.setOnClickListener(v -> {
                if (mNativeResponse != null) {
                    mNativeResponse.handleClick(containView);
                }
            });
        }
        for (View view : views) {
            view.setOnClickListener(v -> {
                if (mNativeResponse != null) {
                    mNativeResponse.handleClick(view);
                }
            });
        }
    }

    /**
     * Release, exposure and the download callback below have no work to do for this source.
     */
    @Override
    public void release() {
    }

    @Override
    public void exposure(View view) {
    }

    @Override
    public void setDownloadCallBack(YoYoAd.DownloadCallBack callBack) {
    }

    @Override
    public void setAdType(int adType) {
        this.adType = adType;
    }

    @Override
    public int getAdType() {
        return adType;
    }

    @Override
    public Bitmap getLogo() {
        return null;
    }

    @Override
    public String getSdkVersion() {
        return "";
    }

    @Override
    public int getSource() {
        // 1 is the same value as AdSdkInfo.BAIDU.
        return 1;
    }

    @Override
    public String getSourceName() {
        return "BAIDU";
    }

    @Override
    public View getView() {
        // No prebuilt view is offered for this source, and show below does nothing.
        return null;
    }

    @Override
    public void show(Activity activity) {

    }
}
