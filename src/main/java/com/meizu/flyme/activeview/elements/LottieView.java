/*
 * Lottie animation view used as an ActiveView layer, adding only a setter that passes a loaded
 * composition to setComposition.
 */
package com.meizu.flyme.activeview.elements;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;

/**
 * An ActiveView layer that plays a Lottie animation.
 */
public class LottieView extends LottieAnimationView {

    public LottieView(Context context) {
        super(context);
    }

    public void setContentComposition(LottieComposition composition) {
        setComposition(composition);
    }
}
