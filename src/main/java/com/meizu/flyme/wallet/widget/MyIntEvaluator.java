/*
 * Exposes one shared IntEvaluator through getInstance so animators reuse it.
 */
package com.meizu.flyme.wallet.widget;

import android.animation.IntEvaluator;

public class MyIntEvaluator extends IntEvaluator {
    private static final MyIntEvaluator sInstance = new MyIntEvaluator();


    public static MyIntEvaluator getInstance(){
        return sInstance;
    }

}
