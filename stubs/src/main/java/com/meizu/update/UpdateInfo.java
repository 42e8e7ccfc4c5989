// Stand-in for the vendor app-update SDK: what a check found. The stand-in's check never finds an update.
package com.meizu.update;

public class UpdateInfo {
    public boolean mExistsUpdate;
    public String mVersionName;
    public String mVersionDesc;
    public String mUpdateUrl;
}
