// Stand-in for the Baidu wallet SDK's location answer to its H5 pages.
package com.baidu.wallet.lightapp.base.datamodel;

public class LightAppLocationModel {
    public int result;
    public Coords coords;

    public static class Coords {
        public double accuracy;
        public double latitude;
        public double longitude;
    }
}
