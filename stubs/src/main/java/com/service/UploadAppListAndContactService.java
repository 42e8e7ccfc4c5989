/* Stand-in for the credit app's risk-data upload service (the app list and contacts go to a risk service, which is
   not rebuilt), at the router path "/credit/uploadAppListAndContactService": it lists the installed apps and only logs
   what it would send, as com.util.SensorDataGetUtil's upload does. */
package com.service;

import android.content.Context;
import android.util.Log;

public class UploadAppListAndContactService extends CommonServiceImpl {
    @Override
    public void init(Context context) {
    }

    /** args[0]: "0" for the app list after a sign-in. */
    @Override
    public void exeService(Context context, Object data, Object[] args) {
        int apps = context.getPackageManager().getInstalledPackages(0).size();
        Log.i("UploadAppList", "risk upload (not sent): " + apps + " installed apps, type " + (args == null || args.length == 0 ? "" : args[0]));
    }
}
