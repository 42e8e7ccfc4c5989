package com.meizu.creator.commons.utils.cache;

/**
 * Reads a mini-app package (".mpk"). No other form of it is known from the code than the zip that
 * follows it (manifest.js, pages, icon), so the package is that zip as it is.
 */
public class Util {
    public static byte[] parseBytes(byte[] data) {
        return data;
    }
}
