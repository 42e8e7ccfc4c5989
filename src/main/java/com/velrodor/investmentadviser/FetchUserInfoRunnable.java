/*
 * Calls HttpUtils.httpGet on the calling thread and posts each UI step back through the fragment's
 * activity with runOnUiThread. When iRet is 0 it decrypts the data field, stores the user fields
 * in UserSession and then loads a page; otherwise it toasts the server message. Each UI step is
 * skipped once the fragment is detached.
 */
package com.velrodor.investmentadviser;

import android.text.TextUtils;

import com.velrodor.investmentadviser.helpers.CryptoUtils;
import com.velrodor.investmentadviser.helpers.HttpUtils;

import org.json.JSONObject;

class FetchUserInfoRunnable implements Runnable {

    final UpWebViewFragment fragment;
    final String url;

    FetchUserInfoRunnable(UpWebViewFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        String result = HttpUtils.httpGet(url);
        try {
            // Any parse failure, missing required key or decryption error lands in the catch, and
            // fields already copied into UserSession stay set.
            JSONObject obj = new JSONObject(result);
            int ret = obj.getInt("iRet");
            if (ret == 0) {
                String data = obj.getString("data");
                String userJson = CryptoUtils.aesDecrypt(data);
                JSONObject pushObj = new JSONObject(userJson);
                UserSession.uid = pushObj.getString("upUserName");
                UserSession.channelId = pushObj.getString("channelId");

                String orderUrl = pushObj.getString("orderUrl");
                // auth is optional: it stays -1 when absent or not an int, which
                // ShowNewsOrUrlRunnable treats as not 0, so it loads orderUrl.
                int auth = -1;
                try {
                    auth = pushObj.getInt("auth");
                } catch (Exception e1) {
                }
                UserSession.resultUrl = pushObj.getString("payResult");
                if (!TextUtils.isEmpty(UserSession.uid)) {
                    if (fragment.isAdded() && fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new ShowNewsOrUrlRunnable(this, auth, orderUrl));
                    }
                }
            } else {
                final String message = obj.getString("message");
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new ShowMessageToastRunnable(this, message));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Running this in finally hides the loading window on success, on a server error and
            // on an exception alike.
            if (fragment.isAdded() && fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new DismissLoadingRunnable(this));
            }
        }
    }

}
