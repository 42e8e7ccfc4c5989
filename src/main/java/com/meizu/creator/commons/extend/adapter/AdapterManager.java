package com.meizu.creator.commons.extend.adapter;

/**
 * Adapters a host app may lend the creator pages. The navigator adapter (shared-element page
 * animations) is one no host of this build provides, so pages open without it.
 */
public class AdapterManager {
    private static final AdapterManager sInstance = new AdapterManager();
    private Object mNavigatorAdapter;

    public static AdapterManager getInstance() {
        return sInstance;
    }

    public Object getNavigatorAdapter() {
        return mNavigatorAdapter;
    }
}
