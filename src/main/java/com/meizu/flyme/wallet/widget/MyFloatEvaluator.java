/*
 * Exposes one shared FloatEvaluator through getInstance so animators can reuse it.
 */
package com.meizu.flyme.wallet.widget;

import android.animation.FloatEvaluator;

public class MyFloatEvaluator extends FloatEvaluator {
    private static final MyFloatEvaluator sInstance = new MyFloatEvaluator();


    public static MyFloatEvaluator getInstance(){
        return sInstance;
    }
}
