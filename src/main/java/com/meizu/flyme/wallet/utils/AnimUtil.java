/*
 * Plays a one-off horizontal shake on a view made of four translations.
 */
package com.meizu.flyme.wallet.utils;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AnimUtil {
    public static void startShakeAnim(View view) {
        // Passing true shares the set's interpolator with all four children.
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0.66f, 1.0f));
        set.setRepeatMode(Animation.INFINITE);
        // A repeat count of 0 means the set plays once.
        set.setRepeatCount(0);
        float oldStartX = 0.0f;
        float oldEndX = 21.0f;
        Animation translateAnimation = new TranslateAnimation(oldStartX, oldEndX, oldStartX, oldStartX);
        oldEndX = -35.0f;
        Animation translateAnimation1 = new TranslateAnimation(oldStartX, oldEndX, oldStartX, oldStartX);
        oldEndX = 22.0f;
        Animation translateAnimation2 = new TranslateAnimation(oldStartX, oldEndX, oldStartX, oldStartX);
        oldEndX = -8.0f;
        Animation translateAnimation3 = new TranslateAnimation(oldStartX, oldEndX, oldStartX, oldStartX);

        // The start offsets 0, 90, 190 and 310 chain the steps back to back, so the shake lasts
        // 310 + 160 = 470 ms. Each step starts at the view's own position and moves to its end
        // offset of 21, -35, 22 or -8.
        translateAnimation.setDuration(90);
        translateAnimation1.setDuration(100);
        translateAnimation1.setStartOffset(90);
        translateAnimation2.setDuration(120);
        translateAnimation2.setStartOffset(190);
        translateAnimation3.setDuration(160);
        translateAnimation3.setStartOffset(310);

        set.addAnimation(translateAnimation);
        set.addAnimation(translateAnimation1);
        set.addAnimation(translateAnimation2);
        set.addAnimation(translateAnimation3);
        view.startAnimation(set);
    }
}
