/*
 * Fetches the user record from a URL, decrypts its payload into UserSession, and queues UI work on
 * the activity. On success it queues a page load through AuthResultLoadRunnable, and when iRet is
 * non-zero it queues a toast of the server message. Every path ends by hiding the loading overlay.
 */
package com.velrodor.investmentadviser;

import android.text.TextUtils;

import com.velrodor.investmentadviser.helpers.CryptoUtils;
import com.velrodor.investmentadviser.helpers.HttpUtils;

import org.json.JSONObject;

class FetchUserRunnable implements Runnable {
    final UpWebViewActivity activity;
    final String url;

    FetchUserRunnable(UpWebViewActivity upWebViewActivity, String str) {
        activity = upWebViewActivity;
        url = str;
    }

    @Override
    public void run() {
        // Blocking GET; its results reach the UI only through runOnUiThread.
        String response = HttpUtils.httpGet(url);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int iRet = jsonObject.getInt("iRet");
            if (iRet == 0) {
                String result = CryptoUtils.aesDecrypt(jsonObject.getString("data"));
                JSONObject data = new JSONObject(result);
                UserSession.uid = data.getString("upUserName");
                UserSession.channelId = data.getString("channelId");
                String orderUrl = data.getString("orderUrl");
                // Stays -1 when "auth" is missing or not an int, which sends
                // AuthResultLoadRunnable to the order URL.
                int resultCode = -1;

                try {
                    resultCode = data.getInt("auth");
                } catch (Exception e) {}

                UserSession.resultUrl = data.getString("payResult");

                // With an empty user name nothing is loaded, even though the session fields above
                // have already been overwritten.
                if (!TextUtils.isEmpty(UserSession.uid)) {
                    activity.runOnUiThread(new AuthResultLoadRunnable(this, resultCode, orderUrl));
                }

            } else {
                String message = jsonObject.getString("message");
                activity.runOnUiThread(new ToastRunnable(this, message));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the overlay is hidden on success, on a server error and after a
            // thrown exception alike; it is queued after any load or toast posted above.
            activity.runOnUiThread(new LoadFailedRunnable(this));
        }
    }
}
