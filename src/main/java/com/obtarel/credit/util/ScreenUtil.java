package com.obtarel.credit.util;

/** The screen metrics a credit screen measured last. */
public class ScreenUtil {
    public static int screenWidth;
    public static int screenHeight;
    public static float densiny;
    public static int densinyDpi;
    public static float scaledDensity;
}
