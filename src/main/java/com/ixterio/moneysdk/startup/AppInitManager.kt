/*
 * Wires the SDK's libraries at startup in a fixed order. It registers the encryption callback,
 * initializes the log SDK, routes worker logs and sets up the image loader, configures statistics
 * and records a launch event, then starts Flurry. FeatureFlags.getEnabled() supplies the flag
 * passed to encryption, logging and statistics. Only the Flurry step and initEguan2 catch
 * exceptions, so a throw in an earlier step leaves init and skips the steps after it. initEguan2
 * is a separate entry point that init does not call.
 */
package com.ixterio.moneysdk.startup

import com.eguan.monitor.EguanMonitorAgent
import com.flurry.android.FlurryAgent
import com.beltezo.encrypt.EncryptHost
import com.beltezo.encrypt.EncryptProxy
import com.beltezo.kinglogsdk.KingLog
import com.ixterio.event.AppInfo2
import com.ixterio.util.io.verifyFile
import com.ixterio.image.ImageConfig
import com.ixterio.image.ImageLoader2
import com.ixterio.moneysdk.MoneySDK
import com.ixterio.moneysdk.config.FeatureFlags
import com.ixterio.moneysdk.config.ErrorLogger as WorkerLogDelegate
import com.ixterio.moneysdk.helper.UserAgentProvider
import com.ixterio.moneysdk.tracking.EventTracker
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger
import com.ixterio.moneysdk.util.DeviceIdUtil
import com.ixterio.worker.log.LogRouter

object AppInitManager {
    
    /**
     * context feeds the log, image and statistics steps, while encryption and Flurry read
     * MoneySDK.sApplication, so both must be ready before this runs.
     */
    @JvmStatic
    fun init(context: android.content.Context) {
        // Step 1: encryption
        initEncryption()
        
        // Step 2: log SDK
        initLogSdk(context)
        
        // Step 3: worker, image
        initWorkerAndDb(context)
        
        // Step 4: statistics
        initStatistics(context)
        
        // Step 5: flurry
        initFlurry()
    }
    
    private fun initEncryption() {
        EncryptProxy.getInstance().setCallback(EncryptCallback())
    }
    
    /**
     * Adapter that gives the encryption library the application context, the enable flag, error
     * logging and file checks. isEnabled reads FeatureFlags on each call, not once.
     */
    private class EncryptCallback : EncryptHost {
        override fun getContext(): android.content.Context = MoneySDK.sApplication
        override fun isEnabled(): Boolean = FeatureFlags.getEnabled()
        override fun logError(tag: String, throwable: Throwable) {
            ErrorLogger.logError(tag, throwable)
        }
        /**
         * Fully qualified so it calls the top-level verifyFile function rather than this override
         * itself.
         */
        override fun verifyFile(file: java.io.File): Boolean = com.ixterio.util.io.verifyFile(file)
    }
    
    private fun initFlurry() {
        try {
            FlurryAgent.init(MoneySDK.sApplication, "YOUR_FLURRY_API_KEY")
            FlurryAgent.setReportLocation(false)
        } catch (e: Exception) {
            // The Flurry failure is logged and swallowed; nothing in init runs after it.
            ErrorLogger.logError("AppInitManager", e)
        }
    }

    @JvmStatic
    fun initEguan2(context: android.content.Context) {
        try {
            // Errors are logged, not thrown, so callers need no handling.
            EguanMonitorAgent.getInstance().initEguan(context, "YOUR_EGUAN_APP_KEY", "examplevendor")
        } catch (e: Exception) {
            ErrorLogger.logError("AppInitManager", e)
        }
    }
    
    /**
     * FeatureFlags.getEnabled() fills both flag arguments, so they always match.
     */
    private fun initLogSdk(context: android.content.Context) {
        KingLog.init(
            context,
            "ssj-moneysdk",
            "partnerwallet",
            "Money for Partner Wallet",
            FeatureFlags.getEnabled(),
            FeatureFlags.getEnabled()
        )
    }
    
    private fun initWorkerAndDb(context: android.content.Context) {
        // The config ErrorLogger is imported as WorkerLogDelegate to keep it apart from the UI
        // ErrorLogger used elsewhere in this file.
        LogRouter.getInstance().setDelegate(WorkerLogDelegate.getInstance())
        
        val imageConfig = ImageConfig.Builder()
            .setUserAgent(UserAgentProvider.getUserAgent())
            .setDiskCacheSize(200 * 1024 * 1024)
            .build()
        ImageLoader2.init(context, imageConfig)
    }
    
    private fun initStatistics(context: android.content.Context) {
        AppInfo2.init(context, FeatureFlags.getEnabled())
            .setProduct("mymoney")
            .setModule("operations")
            .setChannel("partnerwallet")
            .setAppName("Money for Partner Wallet")
            .setDeviceId(DeviceIdUtil.getDeviceId2())
        
        // Recorded on every init call, after the AppInfo2 configuration above.
        EventTracker.trackView("应用启动")
    }
}
