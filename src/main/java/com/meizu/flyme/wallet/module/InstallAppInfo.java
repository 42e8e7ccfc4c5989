/*
 * Pairs an apkPath with a providerPath; both are set by the only constructor and can be replaced
 * later through setters.
 */
package com.meizu.flyme.wallet.module;

public class InstallAppInfo {
    /**
     * Package-private, so classes in this package can also write the two paths directly, bypassing
     * the setters.
     */
    String apkPath;
    String providerPath;

    public InstallAppInfo(String apkPath, String providerPath) {
        this.apkPath = apkPath;
        this.providerPath = providerPath;
    }
    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public String getProviderPath() {
        return providerPath;
    }

    public void setProviderPath(String providerPath) {
        this.providerPath = providerPath;
    }


    }
