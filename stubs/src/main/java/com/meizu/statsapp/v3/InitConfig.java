// Stand-in for the vendor usage-statistics SDK 3.x: its start settings.
package com.meizu.statsapp.v3;

public class InitConfig {
    public boolean reportLocation;
    public boolean offline;

    public InitConfig setReportLocation(boolean reportLocation) {
        this.reportLocation = reportLocation;
        return this;
    }

    public InitConfig setOffline(boolean offline) {
        this.offline = offline;
        return this;
    }
}
