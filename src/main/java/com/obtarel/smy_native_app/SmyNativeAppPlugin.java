/*
 * Flutter plugin that answers calls on the "smy_native_app" channel and keeps the latest attached
 * instance in a static field for native code to reach. getInstance works only between
 * onAttachedToEngine and onDetachedFromEngine.
 */
package com.obtarel.smy_native_app;

import android.content.Context;
import android.util.Log;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * SmyNativeAppPlugin
 */
public class SmyNativeAppPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private static final String TAG = "SmyNativeAppPlugin";
    private static SmyNativeAppPlugin sInstance;
    private MethodChannel mMethodChannel;
    private Context mContext;

    /**
     * Throws RuntimeException before any attach and after detach. Otherwise the shared instance's
     * context is overwritten, so the last caller's context wins.
     */
    public static SmyNativeAppPlugin getInstance(Context context) {
        if (sInstance == null) {
            throw new RuntimeException("SmyNativeAppPlugin not register yet");
        }
        sInstance.mContext = context;
        return sInstance;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        mMethodChannel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "smy_native_app");
        mMethodChannel.setMethodCallHandler(this);
        mContext = flutterPluginBinding.getApplicationContext();
        // The instance is published last, after the channel and the context are set.
        sInstance = this;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // getPlatformVersion replies "Android " followed by the release string. addMonitor only
        // logs its eventType and succeeds with null. Any other name gets notImplemented.
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + android.os.Build.VERSION.RELEASE);
        } else if (call.method.equals("addMonitor")) {
            String eventType = call.argument("eventType");
            Log.e("ssd", "eventType===>: " + eventType);
            result.success(null);
        } else {
            Log.e("ssd", "call.method===>: " + call.method);
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        if (mMethodChannel != null) {
            mMethodChannel.setMethodCallHandler(null);
            mMethodChannel = null;
        }
        // The static is cleared only while it still points to this instance, so a newer attached
        // plugin stays published.
        if (sInstance == this) {
            sInstance = null;
        }
    }
}
