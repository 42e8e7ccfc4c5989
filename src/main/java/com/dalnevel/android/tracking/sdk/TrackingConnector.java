/*
 * Sends tracking events to a server on a background thread, retries failed posts and reports each
 * outcome to callbacks held in Constant. sendEvent wraps an event in a Processor and queues it on
 * a single-thread executor. Processor.run picks HTTP or HTTPS by the URL prefix and posts
 * form-encoded fields to a path chosen by the event type. On a 200 reply it reads the JSON
 * "command" and updates the "MAXENT_TRACKING" shared preferences that TrackingCore reads. After
 * the attempts end, successHandle or errorHandle adds the event's tick to its message, strips
 * internal keys with formatCallbackInfo and calls the handler that matches the event's handler
 * type.
 */
package com.dalnevel.android.tracking.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

class TrackingConnector {
    private final String trackingUrl;
    private final Context ctx;
    /**
     * True until the first Processor runs. That run clears it and waits one second before its
     * first attempt, so only the first event queued after construction is delayed.
     */
    private boolean isFirstTime;

    /**
     * Created on the first sendEvent, not in the constructor. A single-thread executor runs queued
     * Processors one after another.
     */
    private ExecutorService executor_;

    TrackingConnector(String url, Context c) {
        trackingUrl = url;
        ctx = c;
        isFirstTime = true;
    }

    private void ensureExecutor() {
        if (this.executor_ == null) {
            this.executor_ = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Returns at once. The network work and the callbacks run later on the executor thread, not on
     * the caller's thread.
     */
    void sendEvent(TrackingEvents event) {
        Processor processor = new Processor(event, trackingUrl);
        ensureExecutor();
        executor_.submit(processor);
    }


    /**
     * Strips the "__privileged" and "__risk_alist1" entries from the flat JSON text before it goes
     * to callbacks. Each cut starts at the quote before the key. For "__privileged" it runs
     * through the next ',', or up to the closing '}' when no ',' follows. For "__risk_alist1" it
     * runs through the next ']', so that value is expected to be an array. Example:
     * {"a":1,"__privileged":"x","b":2} becomes {"a":1,"b":2}.
     */
    String formatCallbackInfo(String message) {
        String messageNew = null;
        int index = -1;
        int currIndex = -1;
        if (message.contains("__privileged")) {
            currIndex = message.indexOf("__privileged");
            // index points at the opening quote before the key, so the cut removes the whole
            // "key":value pair.
            index = currIndex - 1;
            currIndex = message.indexOf(",", index) + 1;
            // indexOf returns -1 when no ',' follows, and adding 1 gives 0. The cut then stops at
            // the last '}' so the closing brace survives. For {"a":1,"__privileged":"x"} this
            // gives {"a":1,}, which the ",}" step below fixes.
            if (currIndex == 0) {
                currIndex = message.lastIndexOf("}");
            }
            messageNew = message.substring(0, index);
            messageNew += message.substring(currIndex);
            message = messageNew;
        }
        if (message.contains("__risk_alist1")) {
            currIndex = message.indexOf("__risk_alist1");
            index = currIndex - 1;
            // The cut ends just after ']' and keeps the comma after it. For
            // {"a":1,"__risk_alist1":[1],"b":2} this leaves {"a":1,,"b":2}, which the ",," step
            // below turns into {"a":1,"b":2}.
            currIndex = message.indexOf("]", index) + 1;
            messageNew = message.substring(0, index);
            messageNew += message.substring(currIndex);
            message = messageNew;
        }
        messageNew = message;
        messageNew = messageNew.replace(",,", ",");
        // Covers a removed pair that was last. {"a":1,"__risk_alist1":[1]} becomes {"a":1,} after
        // the cut and {"a":1} here.
        if (messageNew.endsWith(",}")) {
            messageNew = messageNew.substring(0, messageNew.length() - 2) + "}";
        }
        return messageNew;
    }

    /**
     * The "message" attribute is treated as JSON object text. Its first character is replaced by
     * an opening brace plus a tick field. With tick "5", {"a":1} becomes {"tick":"5","a":1} before
     * the internal keys are stripped. A handler type with no registered handler is skipped without
     * notice.
     */
    private void successHandle(TrackingEvents event){
        String msg=event.getAttributes().get("message");
        String tick="\"tick\":\""+event.getTick()+"\",";
        msg="{"+tick+msg.substring(1,msg.length());
        msg=formatCallbackInfo(msg);
        switch (event.getSuccessHandlerType()) {
            case activation:
                if (Constant.activationSuccessHandler != null) {
                    Constant.activationSuccessHandler.getNetworkFeedback(NetworkSuccessHandler.SuccessHandlerType.activation, event.getSessionID(), msg);
                }
                break;
            case createAccount:
                if (Constant.createAccountSuccessHandler != null) {
                    Constant.createAccountSuccessHandler.getNetworkFeedback(NetworkSuccessHandler.SuccessHandlerType.createAccount, event.getSessionID(), msg);
                }
                break;
            case login:
                if (Constant.loginSuccessHandler != null) {
                    Constant.loginSuccessHandler.getNetworkFeedback(NetworkSuccessHandler.SuccessHandlerType.login, event.getSessionID(), msg);
                }
                break;
            case transaction:
                if (Constant.transactionSuccessHandler != null) {
                    Constant.transactionSuccessHandler.getNetworkFeedback(NetworkSuccessHandler.SuccessHandlerType.transaction, event.getSessionID(), msg);
                }
                break;
            case updateAccount:
                if (Constant.updateAccountSuccessHandler != null) {
                    Constant.updateAccountSuccessHandler.getNetworkFeedback(NetworkSuccessHandler.SuccessHandlerType.updateAccount, event.getSessionID(), msg);
                }
                break;
            case logout:
                if (Constant.logoutSuccessHandler != null) {
                    Constant.logoutSuccessHandler.getNetworkFeedback(NetworkSuccessHandler.SuccessHandlerType.logout, event.getSessionID(), msg);
                }
                break;
            case customizeEvent:
                if (Constant.customizeEventSuccessHandler != null) {
                    Constant.customizeEventSuccessHandler.getNetworkFeedback(NetworkSuccessHandler.SuccessHandlerType.customizeEvent, event.getSessionID(), msg);
                }
                break;
        }
    }



    /**
     * errorMsg holds the last non-200 "code:message" and the last exception text, in that order
     * and separated by a space. Either part may be absent, and it is "" when both are null. Both
     * values are kept from different attempts, so a code from one try can appear next to an
     * exception from a later try.
     */
    private void errorHandle(TrackingEvents event,String curResponseCode,Exception curException){
        String errorMsg="";
        if(curResponseCode!=null){
            errorMsg=errorMsg+curResponseCode+" ";
        }
        if(curException!=null){
            errorMsg=errorMsg+curException;
        }
        String msg=event.getAttributes().get("message");
        String tick="\"tick\":\""+event.getTick()+"\",";
        msg="{"+tick+msg.substring(1,msg.length());
        msg=formatCallbackInfo(msg);
        switch (event.getErrorHandlerType()) {
            case activation:
                if (Constant.activationErrorHandler != null) {
                    Constant.activationErrorHandler.getNetworkFeedback(NetworkErrorHandler.ErrorHandlerType.activation, event.getSessionID(), errorMsg, msg);
                }
                break;
            case createAccount:
                if (Constant.createAccountErrorHandler != null) {
                    Constant.createAccountErrorHandler.getNetworkFeedback(NetworkErrorHandler.ErrorHandlerType.createAccount, event.getSessionID(), errorMsg, msg);
                }
                break;
            case login:
                if (Constant.loginErrorHandler != null) {
                    Constant.loginErrorHandler.getNetworkFeedback(NetworkErrorHandler.ErrorHandlerType.login, event.getSessionID(), errorMsg, msg);
                }
                break;
            case transaction:
                if (Constant.transactionErrorHandler != null) {
                    Constant.transactionErrorHandler.getNetworkFeedback(NetworkErrorHandler.ErrorHandlerType.transaction, event.getSessionID(), errorMsg, msg);
                }
                break;
            case updateAccount:
                if (Constant.updateAccountErrorHandler != null) {
                    Constant.updateAccountErrorHandler.getNetworkFeedback(NetworkErrorHandler.ErrorHandlerType.updateAccount, event.getSessionID(), errorMsg, msg);
                }
                break;
            case logout:
                if (Constant.logoutErrorHandler != null) {
                    Constant.logoutErrorHandler.getNetworkFeedback(NetworkErrorHandler.ErrorHandlerType.logout,event.getSessionID(),errorMsg,msg);
                }
                break;
            case customizeEvent:
                if (Constant.customizeEventErrorHandler != null) {
                    Constant.customizeEventErrorHandler.getNetworkFeedback(NetworkErrorHandler.ErrorHandlerType.customizeEvent, event.getSessionID(), errorMsg, msg);
                }
                break;
        }
    }

    /**
     * Runs one event's whole send: the attempt loop, the reading of the reply and the callback. As
     * an inner class it reads the outer ctx and isFirstTime and calls the outer handlers.
     */
    private class Processor implements Runnable {

        private final String trackUrl;
        private final TrackingEvents event;

        private Processor(TrackingEvents eb, String purl) {

            event = eb;
            trackUrl = purl;
        }

        @Override
        public void run() {
            if( TrackingConnector.this.isFirstTime == true )
            {
                TrackingConnector.this.isFirstTime = false;
                try
                {
                    Thread.sleep( 1000 );
                } catch (InterruptedException e) {
                    Log.e( "maxent", e.toString());
                };
            }
            HttpsURLConnection connection = null;
            String responseCode = null;
            Exception e = null;
            boolean sent=false;
            // Makes retryTimes + 1 attempts in all. With retryTimes = 2 there are three tries,
            // with 3-second pauses between them and none after the last.
            for(int i=0;i<=Constant.retryTimes;i++){
                HttpURLConnection httpUrlConnection = null;
                try {
                    // Only a URL that starts with "http:" uses plain HTTP. Any other URL is cast
                    // to HttpsURLConnection, so it must open as HTTPS.
                    if (trackUrl.startsWith("http:")) {
                        httpUrlConnection = this.sendHttp();
                        // Only a 200 status counts as delivered. Any other status is stored as
                        // "code:message" and the loop goes on.
                        if(httpUrlConnection.getResponseCode()==200) {
                            this.analyseHttpUrlResult(httpUrlConnection);
                            sent=true;
                            break;
                        }else{
                            sent=false;
                            responseCode=httpUrlConnection.getResponseCode()+":"+httpUrlConnection.getResponseMessage();
                        }
                    } else {
                        // The HTTPS connection outlives each attempt. It is closed before the next
                        // attempt opens one and once more after the loop. The HTTP connection is
                        // closed in the finally block of each attempt.
                        if (connection != null) {
                            connection.disconnect();
                        }
                        connection = this.send();
                        if (connection.getResponseCode() == 200) {
                            this.analyseResult(connection);
                            sent=true;
                            break;
                        }else{
                            sent=false;
                            responseCode=connection.getResponseCode()+":"+connection.getResponseMessage();
                        }
                    }
                } catch (Exception Ea) {
                    e = Ea;
                    sent=false;
                    Log.e( "maxent", e.toString());
                } finally {
                    if (httpUrlConnection != null) {
                        httpUrlConnection.disconnect();
                    }
                }
                if(i<Constant.retryTimes) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException exception) {
                        Log.e("maxent", exception.toString());
                    }
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            // Exactly one callback runs per event, on the executor thread.
            if(sent==true){
                TrackingConnector.this.successHandle(this.event);
            }else{
                TrackingConnector.this.errorHandle(this.event, responseCode, e);
            }
        }

        private String buildBaseURL()
        {
            // Type 0 (activation) goes to /act, fraud message types go to /ngevent,
            // all other types go to /event.
            if ( event.getType().equals("0") )
            {
                return trackUrl + "/act";
            }
            else if ( event.getType().equals("1") || event.getType().equals("2"))
            {
                return trackUrl + "/event";
            }
            else if ( event.getType().equals("99") )
            {
                return trackUrl + "/event";
            }
            else if ( Constant.ValidFraudMessageType.contains( event.getType() ) )
            {
                return trackUrl + "/ngevent";
            }

            return trackUrl + "/event";

        }

        /**
         * Opens and connects a POST, writes the form body and returns the open connection. The
         * caller reads the status code. The body fields are tid, sdkversion, tick and mxpara, the
         * last being the JSON of all attributes.
         */
        private HttpURLConnection sendHttp() throws IOException, JSONException //发送数据
        {
            URL url = new URL(buildBaseURL());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setRequestMethod("POST");
            urlConnection.connect();
            OutputStream out = urlConnection.getOutputStream();

            List<Pair<String, String>> paras = new ArrayList<>();
            paras.add(new Pair<>("tid", event.getTid()));
            paras.add(new Pair<>("sdkversion", event.getSdkVersion()));
            paras.add(new Pair<>("tick", event.getTick()));
            // Runs before the attributes are serialized, so the message carries the time of this
            // attempt. A retry writes a fresh value into the same shared map.
            event.updateTimestamp();
            JSONObject obj = new JSONObject(event.getAttributes());
            paras.add(new Pair<>("mxpara", obj.toString()));
            Log.e( "maxent", "send event.");

            final StringBuilder queryBuilder = new StringBuilder();
            for (Pair<String, String> pair : paras)
            {
                // Each pair gets a leading '&', and the first one is removed afterwards. The
                // result looks like tid=...&sdkversion=...&tick=...&mxpara=....
                queryBuilder.append("&");
                queryBuilder.append(URLEncoder.encode(pair.first, "UTF-8"));
                queryBuilder.append("=");
                queryBuilder.append(URLEncoder.encode(pair.second, "UTF-8"));
            }
            queryBuilder.replace(0, 1, "");
            // URLEncoder output is ASCII, so the default charset of getBytes does not change the
            // bytes.
            out.write(queryBuilder.toString().getBytes());
            out.flush();
            out.close();
            return urlConnection;
        }


        /**
         * Joins the reply lines without separators and parses the result as a JSON object.
         * getString throws JSONException when "command" is missing, and run treats that as a
         * failed attempt even though the status was 200.
         */
        private void analyseHttpUrlResult(HttpURLConnection urlConnection) throws IOException, JSONException {
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream()));
            String tempLine = null;
            StringBuilder tempStr = new StringBuilder();
            while ((tempLine = in.readLine()) != null) {
                tempStr.append(tempLine);
            }
            in.close();
            JSONObject root = new JSONObject(tempStr.toString());
            String cmd = root.getString("command");
            Log.e( "maxent", "receive " + root.toString());

            SharedPreferences.Editor settings = ctx.getSharedPreferences("MAXENT_TRACKING", 0).edit();
            // "slience", spelled as here, sets the flag that TrackingCore.isSilence checks, and
            // sendMessage then sends nothing. "record" saves versionName.versionCode as
            // APPVERSION, which TrackingCore compares to pick the activation type. Other commands
            // store nothing.
            if ( cmd.equals("slience"))
            {
                settings.putBoolean( "POSTBACKSETTING", true);
            }
            else if (cmd.equals("record") )
            {
                try
                {
                    PackageInfo packInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),0);
                    String currVersionName = packInfo.versionName + "." + String.valueOf( packInfo.versionCode );
                    settings.putString( "APPVERSION", currVersionName);
                }
                catch ( PackageManager.NameNotFoundException e)
                {
                    Log.e( "maxent", "receive NameNotFoundException " + e.toString());
                }
            }
            settings.apply();
        }
        /**
         * Same request as sendHttp but over HttpsURLConnection. The two must change together to
         * keep the body format the same.
         */
        private HttpsURLConnection send() throws IOException, JSONException //发送数据
        {
            URL url = new URL(buildBaseURL());
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setRequestMethod("POST");
            urlConnection.connect();
            OutputStream out = urlConnection.getOutputStream();

            List<Pair<String, String>> paras = new ArrayList<>();
            paras.add(new Pair<>("tid", event.getTid()));
            paras.add(new Pair<>("sdkversion", event.getSdkVersion()));
            paras.add(new Pair<>("tick", event.getTick()));
            event.updateTimestamp();
            JSONObject obj = new JSONObject(event.getAttributes());
            paras.add(new Pair<>("mxpara", obj.toString()));
            Log.e( "maxent", "send event.");

            final StringBuilder queryBuilder = new StringBuilder();
            for (Pair<String, String> pair : paras)
            {
                queryBuilder.append("&");
                queryBuilder.append(URLEncoder.encode(pair.first, "UTF-8"));
                queryBuilder.append("=");
                queryBuilder.append(URLEncoder.encode(pair.second, "UTF-8"));
            }
            queryBuilder.replace(0, 1, "");
            out.write(queryBuilder.toString().getBytes());
            out.flush();
            out.close();
            return urlConnection;
        }

        /**
         * Same parsing and preference updates as analyseHttpUrlResult, for the HTTPS path.
         */
        private void analyseResult(HttpsURLConnection urlConnection) throws IOException, JSONException
        {
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream()));
            String tempLine = null;
            StringBuilder tempStr = new StringBuilder();
            while ((tempLine = in.readLine()) != null) {
                tempStr.append(tempLine);
            }
            in.close();
            JSONObject root = new JSONObject(tempStr.toString());
            String cmd = root.getString("command");
            Log.e( "maxent", "receive " + root.toString());

            SharedPreferences.Editor settings = ctx.getSharedPreferences("MAXENT_TRACKING", 0).edit();
            if ( cmd.equals("slience"))
            {
                settings.putBoolean( "POSTBACKSETTING", true);
            }
            else if (cmd.equals("record") )
            {
                try
                {
                    PackageInfo packInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),0);
                    String currVersionName = packInfo.versionName + "." + String.valueOf( packInfo.versionCode );
                    settings.putString( "APPVERSION", currVersionName);
                }
                catch ( PackageManager.NameNotFoundException e)
                {
                    Log.e( "maxent", "receive NameNotFoundException " + e.toString());
                }
            }
            settings.apply();
        }
    }
}
