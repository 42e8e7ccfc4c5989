/*
 * Listens for incoming SMS broadcasts and pulls a verification code out of them for a
 * VCodeListener. startObserverSms stores a VCodeConfig and registers VCodeReceiver, and
 * endObserverSms unregisters it. On each broadcast the receiver joins the message bodies, checks
 * the sender against the config's numbers and the text against its regex, then hands capture group
 * 1 to the listener.
 */
package com.meizu.hybrid.vcode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VCodeInputHelper {

    private static final String TAG = "VCodeInputHelper";

    Context mContext;
    private VCodeConfig mVCodeConfig;
    VCodeListener mVCodeListener;
    VCodeReceiver mVCodeReceiver;

    public interface VCodeListener {
        void onGetVCode(String code);
    }

    public VCodeInputHelper(Context context) {
        // The application context keeps the registration from being tied to one Activity, so
        // endObserverSms must be called to stop listening.
        mContext = context.getApplicationContext();
    }

    public void setVCodeListener(VCodeListener listener) {
        mVCodeListener = listener;
    }

    /**
     * Returns false only for a null config; isValid() is not checked here. A new config replaces
     * the previous one, and an existing receiver object is reused.
     */
    public boolean startObserverSms(VCodeConfig config) {
        if (config == null) {
            return false;
        }
        mVCodeConfig = config;

        if (mVCodeReceiver == null) {
            mVCodeReceiver = new VCodeReceiver();
        }

        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        mContext.registerReceiver(mVCodeReceiver, filter);
        return true;
    }

    /**
     * Clearing the field means the next start creates a new receiver. Calling this when nothing is
     * registered does nothing.
     */
    public void endObserverSms() {
        if (mVCodeReceiver != null) {
            mContext.unregisterReceiver(mVCodeReceiver);
            mVCodeReceiver = null;
        }
    }

    /**
     * Compiled case-sensitively, unlike getVCodeFromSms, and true when any match is non-empty. For
     * example, "\\d{6}" on "code 123456" finds "123456" and returns true.
     */
    private boolean isMatchMsg(String msg, String regPattern) {
        boolean ret = false;
        if (!TextUtils.isEmpty(regPattern)) {
            Pattern pattern = Pattern.compile(regPattern);
            Matcher matcher = pattern.matcher(msg);
            while (matcher.find()) {
                final String code = matcher.group();
                if (!TextUtils.isEmpty(code)) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Returns group 1 of the first match, or "" when nothing matches or the pattern has no group.
     * For example, "code (\\d{6})" on "Your CODE 123456" gives "123456".
     */
    private String getVCodeFromSms(String msg, String regPattern) {
        String vCode = "";
        if (!TextUtils.isEmpty(regPattern)) {
            Pattern pattern = Pattern.compile(regPattern, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(msg);
            if (matcher.find() && matcher.groupCount() >= 1) {
                vCode = matcher.group(1);
            }
        }
        return vCode;
    }

    class VCodeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            String address = null;
            StringBuilder sb = new StringBuilder();
            SmsMessage message = null;

            // A long SMS arrives as several PDUs. Their bodies are joined in order, and the
            // address kept is the last PDU's.
            Object[] pdus = (Object[]) bundle.get("pdus");
            for (int i = 0; i < pdus.length; i++) {
                message = SmsMessage.createFromPdu((byte[]) pdus[i]);
                address = message.getOriginatingAddress();
                sb.append(message.getMessageBody());
            }
            String msg = sb.toString();

            String vcode = null;
            String vcodeRex = mVCodeConfig.getSmsMatchRex();
            List<String> centerNumList = new ArrayList<>();
            for (String centerNum : mVCodeConfig.getSmsCenterNum()) {
                centerNumList.add(centerNum);
            }

            // Senders are compared as exact strings, so a number reported with a country prefix
            // does not match a configured entry without it.
            if (centerNumList.contains(address) && isMatchMsg(msg, vcodeRex)) {
                vcode = getVCodeFromSms(msg, vcodeRex);
            }

            // A null or empty code produces no callback. The listener runs on the thread that
            // delivers the broadcast, the main thread by default.
            if (!TextUtils.isEmpty(vcode)) {
                if (mVCodeListener != null) {
                    mVCodeListener.onGetVCode(vcode);
                }
            }
        }
    }


}
