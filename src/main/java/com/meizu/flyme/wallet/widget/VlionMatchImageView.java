/*
 * An ImageView that, when it has a drawable, uses the width offered by its parent and sets its
 * height to keep the drawable's aspect ratio. Without a drawable it measures like a plain
 * ImageView.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class VlionMatchImageView extends ImageView {
    public VlionMatchImageView(Context context) {
        super(context);
    }

    public VlionMatchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Scale the height to keep the drawable's aspect ratio at the given width
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // The spec size is used whatever the spec mode. Math.ceil rounds up: a width of 1080
            // with a 500×333 drawable gives 719.28, which becomes 720.
            int height = (int) Math.ceil((float) width * (float) drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
