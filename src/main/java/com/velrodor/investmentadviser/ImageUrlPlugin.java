/*
 * Serves three kinds of page calls. "userLogin" only stores the callback, "showImage" opens
 * ImagePagerActivity on a comma-separated image list, and "openUrl" or "iwin" hands a URL to the
 * hosting activity's launch. Unknown actions return false.
 */
package com.velrodor.investmentadviser;

import android.content.Intent;
import android.text.TextUtils;

import com.velrodor.hybrid.core.HybridCallback;
import com.velrodor.hybrid.core.HybridJsHandler;
import com.velrodor.investmentadviser.module.MaxImage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * plugin
 *
 */
public class ImageUrlPlugin extends HybridJsHandler {

    private HybridCallback callback;

    @Override
    public boolean execute(String action, JSONObject params, HybridCallback callback) throws JSONException {
        // The callback is kept without an answer, so the page gets no result from this action.
        if (TextUtils.equals(action, "userLogin")) {
            this.callback = callback;
            return true;
        } else if (TextUtils.equals(action, "showImage")) {
            String imgs = null;
            int index = 0;
            if (params.has("imgList")) {
                imgs = params.getString("imgList");
            }

            if (params.has("curIndex")) {
                index = params.getInt("curIndex");
            }

            if (!TextUtils.isEmpty(imgs)) {
                // For example, imgList "a.jpg,b.jpg" with curIndex 1 gives urls [a.jpg, b.jpg] and
                // idx "1". A missing curIndex defaults to 0, and a missing or empty list opens
                // nothing but still returns true.
                String[] imgList = imgs.split(",");
                if (imgList != null) {
                    MaxImage maxImage = new MaxImage();
                    maxImage.setUrl(imgList);
                    maxImage.setIdx(String.valueOf(index));
                    Intent intent = new Intent(getContext(), ImagePagerActivity.class);
                    intent.putExtra("maximg", maxImage);
                    getContext().startActivity(intent);
                }
            }
            return true;
        } else if (TextUtils.equals(action, "openUrl") || TextUtils.equals(action, "iwin")) {
            String url = null;
            if (params.has("url")) {
                url = params.getString("url");
            }

            // Requires the plugin's context to be an UpWebViewActivity; an empty or absent url is
            // ignored.
            if (!TextUtils.isEmpty(url)) {
                ((UpWebViewActivity) getContext()).launch(getContext(), url, true);
            }
            return true;
        }
        return false;
    }
}
