// Stand-in for the vendor app-update SDK: result of an install (0 done, 1 cancelled, 2 error, 3 not supported).
package com.meizu.update.component;

public interface InstallEndListener {
    void onInstallEnd(int resultCode);
}
