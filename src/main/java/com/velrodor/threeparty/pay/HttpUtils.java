/*
 * Fetches a URL with a blocking GET and returns the response body as one string, or an empty
 * string when anything fails. PayService calls it from its worker thread and treats an empty
 * result as an HTTP error.
 */
package com.velrodor.threeparty.pay;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class HttpUtils {
    public static String httpGet(String urlString) {
        String result = "";
        HttpURLConnection connection = null;
        InputStream in = null;

        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");
            // Connecting and reading each get 10000 milliseconds before an IOException ends the
            // request and the method returns an empty string.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            in = connection.getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String readLine = reader.readLine();

            // Lines are joined with their line breaks dropped, so a body of the two lines "a" and
            // "b" returns "ab".
            while (readLine != null) {
                result += readLine;
                readLine = reader.readLine();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}
