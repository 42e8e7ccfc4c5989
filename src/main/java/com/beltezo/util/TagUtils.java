package com.beltezo.util;

public class TagUtils {
    /** The simple name of the class that asks, for its log tag. */
    public static String getTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        String name = stack.length > 1 ? stack[1].getClassName() : "beltezo";
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
