/*
 * Builds a 40×40 rounded image view in code with a red drawable and lays it out in a parent. It
 * draws the parent into a bitmap and checks the centre pixel is red. Native graphics mode makes
 * the drawing produce real pixels.
 */
package com.ixterio.moneysdk.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The rounded image view draws its image inside its rounded corners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundCornerImageViewTest {

    @Test
    public void aViewMadeInCodeShowsItsImage() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Made with only a context, so it takes the no-attribute construction path rather than
        // layout inflation.
        RoundCornerImageView image = new RoundCornerImageView(RuntimeEnvironment.getApplication());
        image.setImageDrawable(new ColorDrawable(Color.RED));
        parent.addView(image, new FrameLayout.LayoutParams(40, 40));
        // Exact 40 px specs and a matching layout give the view a known size, so pixel (20, 20) is
        // its centre.
        parent.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 40, 40);
        Bitmap shown = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(shown));
        // The centre lies well away from the corners, so rounding cannot clip it.
        assertEquals(Color.RED, shown.getPixel(20, 20));
    }
}
