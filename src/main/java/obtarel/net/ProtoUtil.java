/*
 * Builds the TerminalInfo and EnvironmentInfo messages from the device, package and network state,
 * through one lazily created process-wide instance that the static helpers also use.
 */
package obtarel.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.obtarel.credit.util.DeviceUtil;

/** Builds the terminal and environment blocks every credit request carries. */
public class ProtoUtil {
    /**
     * Created on the first getInstance call; the context passed to any later call is ignored.
     */
    private static ProtoUtil instance;
    private final Context context;

    private ProtoUtil(Context context) {
        // Keeps the application context when there is one, so the shared instance does not hold on
        // to an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ProtoUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ProtoUtil(context);
        }
        return instance;
    }

    public SMYCommonProto.TerminalInfo getTerminalInfo() {
        String version = "";
        try {
            // versionName can be null; both that and a missing package end up as an empty
            // appVersion.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // no version
        }
        // osVersion is the API level as text, e.g. "28" on API 28, and channel is the package
        // name.
        return SMYCommonProto.TerminalInfo.newBuilder().setDeviceId(DeviceUtil.getAndroidID(context)).setOsType("android")
                .setOsVersion(String.valueOf(Build.VERSION.SDK_INT)).setAppVersion(version == null ? "" : version)
                .setModel(String.valueOf(Build.MODEL)).setChannel(context.getPackageName()).build();
    }

    public SMYCommonProto.EnvironmentInfo getEnvironmentInfo() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // networkType becomes "none" when there is no connectivity service or no active network.
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return SMYCommonProto.EnvironmentInfo.newBuilder().setDeviceId(DeviceUtil.getAndroidID(context))
                .setNetworkType(network == null ? "none" : String.valueOf(network.getTypeName()))
                .setModel(String.valueOf(Build.MODEL)).build();
    }

    public static SMYCommonProto.TerminalInfo getTerminalInfo(Context context) {
        return getInstance(context).getTerminalInfo();
    }

    public static SMYCommonProto.EnvironmentInfo getEnvironmentInfo(Context context) {
        return getInstance(context).getEnvironmentInfo();
    }
}
