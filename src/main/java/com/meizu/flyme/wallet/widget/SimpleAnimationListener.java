package com.meizu.flyme.wallet.widget;

import android.view.animation.Animation;

/** An AnimationListener whose callers override only the events they need. */
public class SimpleAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
