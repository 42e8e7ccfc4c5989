/*
 * Supplies Glide transition options that cross-fade a newly loaded drawable, built from a factory
 * with cross-fading explicitly switched on.
 */
package com.meizu.flyme.wallet.utils;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public class GlideTransitionUtils {

    public static TransitionOptions crossFadeTransition() {
        return DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true));
    }
}
