package com.meizu.flyme.sdk;

import android.content.Context;

/**
 * Builds the Context that pages inflate their views with. The flags ask the vendor framework to keep
 * the display ratio and font scale; this build has no such framework, so the context is used as given.
 */
public class ContextBuilder {
    public static Context build(Context context, boolean keepDisplayRatio, boolean keepFontScale) {
        return context;
    }
}
