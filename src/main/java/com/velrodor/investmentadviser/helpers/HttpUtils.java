/*
 * Performs a blocking HTTP GET and returns the body as one string. Lines are read with the
 * platform default charset and concatenated without their line breaks. A malformed URL or any I/O
 * failure, including an error status whose getInputStream throws, is only printed, so the caller
 * gets "" or whatever part of the body was read before the failure.
 */
package com.velrodor.investmentadviser.helpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 网络请求工具类
 */
public final class HttpUtils {

    public static String httpGet(String url) {
        URL connectURL;
        String responseString = "";
        HttpURLConnection conn = null;
        InputStream instream = null;
        try {
            connectURL = new URL(url);
            conn = (HttpURLConnection) connectURL.openConnection();
            conn.setRequestMethod("GET");
            // Ten-second limits apply both to connecting and to each read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            instream = conn.getInputStream();
            InputStreamReader isr = new InputStreamReader(instream);
            BufferedReader in = new BufferedReader(isr);

            String sTemp;
            while ((sTemp = in.readLine()) != null) {
                responseString += sTemp;
            }
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed and the connection dropped on success and on failure alike.
            if (instream != null) {
                try {
                    instream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return responseString;
    }

}
