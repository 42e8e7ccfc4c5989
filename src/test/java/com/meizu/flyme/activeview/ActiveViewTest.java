/*
 * Loads banner resources into an active view from file URLs. A PNG shows as an image child, a
 * Lottie JSON shows as a Lottie child with a composition, and a missing file reports failure. Each
 * load records its listener's type and result and waits for the first report.
 */
package com.meizu.flyme.activeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.meizu.flyme.activeview.elements.LottieView;
import com.meizu.flyme.activeview.views.ActiveView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActiveViewTest {
    /**
     * Creates the PNG and JSON files in a folder that is removed after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Records each update as type:result and waits at most about 5 s (100 rounds of 50 ms) for the
     * first one, idling the main looper.
     */
    private List<String> load(ActiveView view, String url) throws InterruptedException {
        List<String> results = new ArrayList<>();
        view.setOnUpdateListener((type, result, msg) -> results.add(type + ":" + result));
        view.updateResource(url);
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results;
    }

    @Test
    public void bannerImageAndAnimationLoadAndReport() throws Exception {
        File png = tmp.newFile("banner.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // A 4×2 PNG is enough for the view to decode a real image.
            Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActiveView view = new ActiveView(RuntimeEnvironment.getApplication());
        // A successful load reports type 7 with result 1.
        assertEquals("[7:1]", load(view, "file://" + png.getPath()).toString());
        assertNotNull(((ImageView) view.getChildAt(0)).getDrawable());

        File json = tmp.newFile("banner.json");
        try (OutputStream out = new FileOutputStream(json)) {
            // A minimal animation: 30 frames at 30 fps, 10×10, with no layers.
            out.write("{\"v\":\"5.5.0\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":10,\"h\":10,\"layers\":[]}".getBytes(StandardCharsets.UTF_8));
        }
        // The same view loads the animation; its first child is then a Lottie view with a
        // composition.
        assertEquals("[7:1]", load(view, "file://" + json.getPath()).toString());
        assertTrue(view.getChildAt(0) instanceof LottieView);
        assertNotNull(((LottieView) view.getChildAt(0)).getComposition());
    }

    @Test
    public void missingResourceReportsFailure() throws Exception {
        ActiveView view = new ActiveView(RuntimeEnvironment.getApplication());
        // A file URL to a path that does not exist reports type 7 with result 0.
        assertEquals("[7:0]", load(view, "file:///nonexistent/banner.png").toString());
    }
}
