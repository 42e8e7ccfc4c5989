package com.meizu.flyme.wallet.widget.glide;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target that shows the loaded picture as a view's background (for views that are not
 * ImageViews, such as a block's root layout).
 */
public class SimpleViewTarget extends ViewTarget<View, Drawable> {

    public SimpleViewTarget(View view) {
        super(view);
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        view.setBackground(resource);
    }
}
