/*
 * Checks the full-screen picture pager an adviser page opens. The test writes real PNG files to
 * the cache, passes their paths in a `MaxImage` extra under "maximg", and checks three things: the
 * pager starts at the given index, the ImageView tagged with that path gets a drawable, and a tap
 * finishes the activity. The picture loads asynchronously, so the test polls for the drawable.
 */
package com.velrodor.investmentadviser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velrodor.investmentadviser.module.MaxImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The full-screen pictures an adviser page opens (ImageUrlPlugin's "maximg"). */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

    /**
     * Writes a 40×30 bitmap as a PNG into the cache directory and returns its path, which serves
     * as the picture's url; the stream is closed before the path is used.
     */
    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void opensAtTheGivenPictureShowsItAndATapCloses() throws Exception {
        MaxImage images = new MaxImage();
        images.setUrl(new String[] {picture("a.png"), picture("b.png")});
        // The index is a string; "1" selects the second of the two paths, so the current item must
        // be 1.
        images.setIdx("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class).putExtra("maximg", images);
        ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();

        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertEquals(1, activity.viewPager.getCurrentItem());
        ImageView shown = null;
        // Only pages the pager has created are its children; each is a `FrameLayout` whose first
        // child is the ImageView, tagged with its url.
        for (int i = 0; i < activity.viewPager.getChildCount(); i++) {
            ImageView view = (ImageView) ((FrameLayout) activity.viewPager.getChildAt(i)).getChildAt(0);
            if (images.getUrl()[1].equals(view.getTag())) {
                shown = view;
            }
        }
        assertNotNull(shown);
        // Up to 200 rounds of 25 ms, so about 5 s, for the asynchronous load to set a drawable.
        for (int i = 0; i < 200 && shown.getDrawable() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("picture not loaded", shown.getDrawable());

        shown.performClick();
        assertTrue(activity.isFinishing());
    }
}
