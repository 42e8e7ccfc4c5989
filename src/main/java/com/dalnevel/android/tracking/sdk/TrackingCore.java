/*
 * Keeps the SDK's shared state (tid, user, session, channel, currency and collected device
 * parameters) and turns sendMessage calls into TrackingEvents for TrackingConnector. init must run
 * first, because it sets ctx, the connector and the parameter map that later calls use.
 * InfoCollector feeds _appParas through collectorCallBack. sendMessage reads the silence flag and
 * stored app version that TrackingConnector writes into "MAXENT_TRACKING" preferences, builds the
 * attribute map and posts a Runnable that adds valid collected parameters and queues the event.
 */
package com.dalnevel.android.tracking.sdk;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import com.dalnevel.android.tracking.common.DefaultTools;
import com.dalnevel.android.tracking.separate.Generator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class TrackingCore implements IfInfoHolder {
    private Context ctx;
    private String channel;
    private String tid;
    private String currency;
    /**
     * Set only when WRITE_EXTERNAL_STORAGE is granted at init. While it is null, events carry no
     * "mcid" key.
     */
    private String MCID = null;
    private volatile String userId;
    /**
     * Read directly by the Runnable in sendMessage, not through getSessionId. An event therefore
     * gets whatever value was stored when that Runnable ran, which may be null.
     */
    private volatile String sessionId;
    private TrackingConnector _connector;
    /**
     * Keyed by parameter name and filled by collectorCallBack. Its iterators do not throw
     * ConcurrentModificationException while entries are being added.
     */
    private Map<String, InfoElement> _appParas;

    static TrackingCore getInstance() {
        if (trackingCore == null) {
            trackingCore = new TrackingCore();
        }
        return trackingCore;
    }

    /**
     * A null context throws. A null or empty tid becomes "", and a null or empty url falls back to
     * the default host. The application context is stored instead of the one passed in.
     */
    void init(Context context, String tid, String url) {
        if (context == null) {
            throw new IllegalArgumentException("invalid context when initial Maxent SDK.");
        }
        if (tid == null || tid.length() < 1) {
            tid = "";
        }
        this.tid = tid;
        if (url == null || url.length() < 1) {
            url = "https://trk.mxtrk.com";
        }
        ctx = context.getApplicationContext();
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
            MCID = new Generator().generate();
        }
        _connector = new TrackingConnector(url, ctx);
        // initial parameters.
        currency = "";
        channel = "";
        userId = "";
        _appParas = new ConcurrentHashMap<>();
        // Start collect phone info.
        new InfoCollector(this).startCollect();
    }

    String getUserId() {
        return userId;
    }

    void setUserId(String uid) {
        userId = (uid == null) ? "" : uid;
    }

    void setChannel(String channel) {
        this.channel = (channel == null) ? "" : channel;
    }

    /**
     * Built on first request from the current userId. The build needs the "aid" entry to be in
     * _appParas already.
     */
    String getSessionId() {
        if(sessionId == null) {
            sessionId = createSessionID(this.userId);
        }
        return sessionId;
    }

    /**
     * Passing null rebuilds the ID from the current userId rather than clearing it.
     */
    void setSessionId(String sessionId) {
        if ( sessionId == null ) {
            this.sessionId = createSessionID(this.userId);
        } else {
            this.sessionId = sessionId;
        }
    }

    void setCurrency(String currency) {
        this.currency = (currency == null) ? "" : currency;
    }

    String getTid() {
        return this.tid;
    }

    private String getParaWithName(String paraName) {
        return _appParas.get(paraName).getInfo();
    }

    Long getTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * Produces "<aid>-yyyyMMdd-<uid>" with today's date in the default locale. userId goes through
     * DefaultTools.defaultString with fallback "null".
     */
    private String createSessionID(String userId) {
        String dateString = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        String uid = DefaultTools.defaultString(userId, "null");

        return getParaWithName("aid") + "-" + dateString + "-" + uid;
    }

    /**
     * Compares the APPVERSION that TrackingConnector saved with the current
     * versionName.versionCode. There are three results: no saved value gives "0", an equal value
     * gives "1" and a different one gives "2". With versionName "1.2" and versionCode 3 the
     * current string is "1.2.3", so a saved "1.2.3" gives "1".
     */
    private String getTypeofActivation() {
        String activation = "0";

        try
        {
            PackageInfo packInfo = this.ctx.getPackageManager().getPackageInfo(this.ctx.getPackageName(),0);
            String currVersionName = packInfo.versionName + "." + String.valueOf( packInfo.versionCode );
            SharedPreferences settings = this.ctx.getSharedPreferences("MAXENT_TRACKING", 0);
            String prevVersion = settings.getString("APPVERSION", null );
            if ( prevVersion != null )
            {
                if ( prevVersion.equals( currVersionName) )
                {
                    activation = "1";
                }
                else
                {
                    activation = "2";
                }
            }
        } catch ( PackageManager.NameNotFoundException e ) {
            Log.e( "maxent", e.toString() );
        }
        return activation;
    }

    /**
     * Same comparison as getTypeofActivation, named INSTALL, START or UPGRADE. Any exception
     * leaves INSTALL.
     */
    String getTact() {
        String type = "INSTALL";
        try
        {
            PackageInfo packInfo = this.ctx.getPackageManager().getPackageInfo(this.ctx.getPackageName(),0);
            String currVersionName = packInfo.versionName + "." + String.valueOf( packInfo.versionCode );
            SharedPreferences settings = this.ctx.getSharedPreferences("MAXENT_TRACKING", 0);

            String prevVersion = settings.getString("APPVERSION", null);
            if (prevVersion != null) {
                if (prevVersion.equals(currVersionName)) {
                    type = "START";
                } else
                    type = "UPGRADE";
            }
        } catch ( Exception e)
        {
            Log.e( "maxent", e.toString() );
        }
        return type;
    }

    /**
     * Does nothing once the server has silenced the SDK. The fixed fields are copied now. The
     * collected parameters, tid and sessionId are read later, when the posted Runnable runs.
     */
    void sendMessage(final String msgType, final String tick, String txnid, String value, String message) {
        if ( isSilence() ) {
            return;
        }
        final Map<String, String> info = new HashMap<>();
        info.put("value", (value == null) ? "" : value);
        info.put("message", (message == null) ? "" : message);
        info.put("channel", channel);
        info.put("currency", currency);
        info.put("userid", userId);
        if (MCID != null) {
            info.put("mcid", MCID);
        }

        info.put("type", msgType);
        info.put("os", "0");
        info.put("txnid", txnid);

        // Only activation messages carry "tact".
        if  ( msgType.equals("0") ) {
            info.put("tact", getTypeofActivation());
        }


        // new Handler() binds to the calling thread's Looper. The caller must be on a thread that
        // has one, such as the main thread, or this throws.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // handle hash map.
                Iterator<String> keys = _appParas.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (_appParas.get(key).isValid()) {
                        // Valid collected parameters overwrite any fixed field that has the same
                        // key.
                        info.put(key, _appParas.get(key).getInfo());
                    }
                }
                TrackingEvents event = new TrackingEvents(tid, "2.5.9m", tick, msgType, info);
                event.setSessionID(sessionId);
                _connector.sendEvent(event);

            }
        });
    }

    /**
     * True once a reply carried the "slience" command. No code here clears the flag.
     */
    private boolean isSilence() {
        SharedPreferences settings = this.ctx.getSharedPreferences("MAXENT_TRACKING", 0);
        return settings.getBoolean( "POSTBACKSETTING", false );
    }

    @Override
	public void collectorCallBack(String key, InfoElement info) {
        _appParas.put(key, info);
    }

    @Override
    public Context getContext() {
        return ctx;
    }

    private static TrackingCore trackingCore;

    private TrackingCore() {

    }
}
