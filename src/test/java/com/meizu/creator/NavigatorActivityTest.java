/*
 * Robolectric tests of the creator navigator screens, each driven by a JSON page description
 * passed in an intent extra. The theme's action bar text becomes the toolbar title. A bundle URL
 * on a closed local port makes the fetch fail, which shows a retry view with the loading-error
 * text. Tapping retry replaces the failed page rather than stacking another. A description without
 * a URL raises a toast and finishes the screen. The push screen takes its title from the same
 * description and hosts a creator fragment.
 */
package com.meizu.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.common.widget.EmptyView;
import com.meizu.creator.commons.R;
import com.meizu.creator.commons.extend.module.navigator.CreatorFragment;
import com.meizu.creator.commons.extend.module.navigator.NavigatorActivity;
import com.meizu.creator.commons.extend.module.navigator.NavigatorPushActivity;
import com.meizu.flyme.wallet.Finger;

import flyme.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigatorActivityTest {

    @Test
    public void pageDescriptionSetsTheBarsAndAFailedPageOffersARetry() throws Exception {
        // Nothing listens on port 1: the page's bundle cannot be fetched.
        String page = "{\"url\":\"http://127.0.0.1:1/user.js\",\"params\":\"{}\","
                + "\"theme\":{\"backgroundColor\":\"#FFFFFF\",\"statusBar\":{\"color\":\"#FFFFFF\"},"
                + "\"actionBar\":{\"text\":\"User center\",\"back\":true,\"backgroundColor\":\"#FFFFFF\"}}}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigatorActivity.class)
                .putExtra("extra_launcher_app_data", page);
        // setup runs create, start and resume, so the description has already been parsed and the
        // bars set.
        NavigatorActivity activity = Robolectric.buildActivity(NavigatorActivity.class, intent).setup().get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.navigator_toolbar);
        assertEquals("User center", toolbar.getTitle().toString());

        EmptyView retry = (EmptyView) activity.findViewById(R.id.mz_fragment_navigator_empty_view);
        // Waits at most about 3 s (100 rounds of 30 ms), idling the main looper so the failure
        // posted by the fetch is shown.
        for (int i = 0; i < 100 && retry.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, retry.getVisibility());
        // The retry view's title must be the screen's own loading-error string, not text from the
        // page.
        assertEquals(activity.getString(R.string.navigator_loading_exception_text), retry.getTitle().toString());
    }

    @Test
    public void retryReplacesTheFailedPage() throws Exception {
        // A description with only a URL: no theme, so this test checks paging alone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigatorActivity.class)
                .putExtra("extra_launcher_app_data", "{\"url\":\"http://127.0.0.1:1/user.js\"}");
        NavigatorActivity activity = Robolectric.buildActivity(NavigatorActivity.class, intent).setup().get();
        ViewGroup pages = (ViewGroup) activity.findViewById(R.id.mz_fragment_navigator_container);
        EmptyView retry = (EmptyView) activity.findViewById(R.id.mz_fragment_navigator_empty_view);
        // Round 0 waits for the first failure and then taps retry. Round 1 waits for the retried
        // page to fail as well.
        for (int tap = 0; tap < 2; tap++) {
            for (int i = 0; i < 100 && retry.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Finger.tap sends a real down and up through the window, so the view's click handling
            // runs.
            if (tap == 0) Finger.tap(retry);
        }
        // After two loads the container still holds one child, so the retry removed the failed
        // page before adding the new one.
        assertEquals(1, pages.getChildCount());
    }

    @Test
    public void pageWithoutUrlSaysSoAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigatorActivity.class)
                .putExtra("extra_launcher_app_data", "{\"params\":\"{}\"}");
        NavigatorActivity activity = Robolectric.buildActivity(NavigatorActivity.class, intent).setup().get();
        // The description has no url key, and the screen reports this with a toast before any
        // fetch.
        assertEquals("the uri is empty!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushedPageTakesItsTitleFromThePresenter() {
        String page = "{\"url\":\"http://127.0.0.1:1/push.js\",\"theme\":{\"actionBar\":"
                + "{\"text\":\"Messages\",\"back\":true,\"backgroundColor\":\"#FFFFFF\"}}}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigatorPushActivity.class)
                .putExtra("extra_launcher_app_data", page);
        NavigatorPushActivity activity = Robolectric.buildActivity(NavigatorPushActivity.class, intent).setup().get();
        // The title is checked on the support action bar, which the push screen reads from
        // theme.actionBar.text.
        assertEquals("Messages", activity.getSupportActionBar().getTitle().toString());
        // The fragment in navigator_container must be a creator fragment, the page host.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.navigator_container) instanceof CreatorFragment);
    }
}
