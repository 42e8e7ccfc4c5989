// Stand-in for the vendor usage-statistics SDK 3.x: the kind of package that reports.
package com.meizu.statsapp.v3;

public enum PkgType {
    APP
}
