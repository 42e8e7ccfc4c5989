/*
 * Runs the comment SDK's activities, sheet dialog and JS bridge against LocalServer, pointing the
 * SDK at it through the mz.comment.server system property. Each test re-initialises CommentManager
 * with its own Account, whose token the tests set to sign in. Answers arrive off the main thread,
 * so waitFor polls a condition while advancing the main looper, and shows searches the view tree
 * for text. Several tests take the intent the SDK started from a bare host activity and build the
 * target activity from it.
 */
package com.meizu.media.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.media.comment.model.CommentActivity;
import com.meizu.media.comment.model.CommentLoveActivity;
import com.meizu.media.comment.model.PublishCommentActivity;
import com.meizu.media.comment.model.SubCommentActivity;
import com.meizu.media.comment.view.CommentImageView;
import com.mini.keeper.stubs.LocalServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The comment SDK against the comment server replacement on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class CommentSdkTest {

    /** The host's account: signed in when token is set; counts the sign-in requests. */
    static class Account implements AccountInfoListener {
        /**
         * Null means signed out, and getUid then reports 0; once a token is set it reports 7.
         */
        String token;
        int signInAsked;
        @Override public String getToken() { return token; }
        @Override public long getUid() { return token == null ? 0 : 7; }
        @Override public String getName() { return "Me"; }
        @Override public String getIcon() { return null; }
        /**
         * The publish test counts these calls as sign-in requests.
         */
        @Override public void onTokenError(boolean needLogin) { signInAsked++; }
    }

    /**
     * JUnit creates a new test object for each method, so token and signInAsked start at null and
     * zero in every test.
     */
    private final Account account = new Account();

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
        // BeforeClass runs before every Before method, so the property is already set when init
        // runs.
        System.setProperty("mz.comment.server", "http://127.0.0.1:" + LocalServer.HTTP_PORT + "/");
    }

    @Before
    public void init() {
        CommentManager.getInstance().init((Application) RuntimeEnvironment.getApplication(), new CommentConfig(), account);
    }

    private static boolean waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 100 times, each time sleeping 30 ms so background threads can progress and
        // then advancing the main looper by 50 ms. The condition is checked once more at the end,
        // so a result that lands in the last round still counts, after about 3 seconds of sleep in
        // all.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return done.call();
    }

    private static boolean shows(View view, String text) {
        // Matches a substring on any TextView and recurses depth first through groups; a view that
        // is neither gives false.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void deepLinkOpensTheListFromTheServer() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(CommentManager.getInstance()
                .createCommentActivityUri(1, 0, "news-1", 3, null)));
        Activity page = Robolectric.buildActivity(CommentActivity.class, link).setup().get();
        assertTrue(loads(page, "The first comment on this story"));
        // Once the first comment shows, the second one is expected in the same tree without
        // waiting again.
        assertTrue(shows(page.getWindow().getDecorView(), "A second view on the same story"));
    }

    private static boolean loads(Activity page, String text) throws Exception {
        final View root = page.getWindow().getDecorView();
        // Each poll measures and lays out the decor view at 1080 by 1920 first, because views
        // filled in after the data arrives may join the tree only after a layout pass.
        return waitFor(() -> { root.measure(1080, 1920); root.layout(0, 0, 1080, 1920); return shows(root, text); });
    }

    @Test
    public void subCommentPageShowsItsParentFromTheServer() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentManager.getInstance().openSubCommentsActivity(host, 1, 0, "news-1", 1, new PageConfig());
        // Robolectric records the intent the SDK started from the host, and the test builds
        // SubCommentActivity from that intent.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(SubCommentActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(loads(Robolectric.buildActivity(SubCommentActivity.class, open).setup().get(), "The first comment on this story"));
    }

    @Test
    public void likesPageListsWhoLiked() throws Exception {
        // The likes page reads its content and comment ids from the bundle under love_bundle;
        // user1002 is expected among the names the server returns.
        Bundle love = new Bundle();
        love.putInt("business_type", 1);
        love.putString("business_id", "news-1");
        love.putLong("id", 1);
        love.putInt("praise_count", 1);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommentLoveActivity.class).putExtra("love_bundle", love);
        assertTrue(loads(Robolectric.buildActivity(CommentLoveActivity.class, open).setup().get(), "user1002"));
    }

    @Test
    public void publishingNeedsSignInThenReachesTheServer() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentManager.getInstance().openPublishCommentActivity(host, 2, 0, "news-2", 0);
        Intent open = shadowOf(host).getNextStartedActivity();
        final PublishCommentActivity page = Robolectric.buildActivity(PublishCommentActivity.class, open).setup().get();
        ((EditText) page.findViewById(R.id.et_publish_comment)).setText("Hello from a test");
        TextView publish = page.findViewById(R.id.tv_comment_header_action);

        // Without a token the tap asks the host to sign in once, through onTokenError, and the
        // page stays open.
        publish.performClick();
        assertEquals(1, account.signInAsked);
        assertFalse(page.isFinishing());

        account.token = "token-1";
        publish.performClick();
        // With a token set, the second tap publishes the comment, and the test takes the page
        // finishing as the sign that it went through.
        assertTrue(waitFor(page::isFinishing));

        final int[] total = {-1};
        // The count for news-2 is read back from the server; -1 means no answer yet, and 1 is the
        // published comment.
        CommentManager.getInstance().requestCommentCount(2, 0, "news-2", count -> total[0] = count);
        assertTrue(waitFor(() -> total[0] >= 0));
        assertEquals(1, total[0]);
    }

    @Test
    public void aCommentPublishedOnOtherContentStaysOffTheList() throws Exception {
        Activity list = Robolectric.buildActivity(CommentActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(
                CommentManager.getInstance().createCommentActivityUri(1, 0, "news-1", 3, null)))).setup().get();
        assertTrue(loads(list, "The first comment on this story"));
        account.token = "token-1";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentManager.getInstance().openPublishCommentActivity(host, 3, 0, "news-3", 0);
        PublishCommentActivity page = Robolectric.buildActivity(PublishCommentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) page.findViewById(R.id.et_publish_comment)).setText("About the other story");
        page.findViewById(R.id.tv_comment_header_action).performClick();
        assertTrue(waitFor(page::isFinishing));
        // The list is laid out again before the search so that any rows added after the publish
        // would be in the tree.
        View root = list.getWindow().getDecorView();
        root.measure(1080, 1920);
        root.layout(0, 0, 1080, 1920);
        assertFalse(shows(root, "About the other story"));
    }

    @Test
    public void pageRequestsAnswerThroughTheHostsWebView() throws Exception {
        final List<String> scripts = new ArrayList<>();
        // Collects every script the SDK would insert into the host's web view; the other two
        // methods return null.
        CommentManager.getInstance().setJsHelperListener(new JsHelperInfoListener() {
            @Override public String getPageInfo() { return null; }
            @Override public Activity getCurrentActivity() { return null; }
            @Override public void onInsertJsToWebView(String js) { scripts.add(js); }
        });
        CommentJSInterface.getInstance().asycRequest("GET", "http://127.0.0.1:" + LocalServer.HTTP_PORT
                + "/comment/count?businessType=1&businessSubType=0&businessId=news-1", "", "onCount");
        assertTrue(waitFor(() -> !scripts.isEmpty()));
        // The page function onCount is called with the HTTP status first and the body as an
        // escaped JSON string, whose total for news-1 is 2.
        assertTrue(scripts.get(0), scripts.get(0).startsWith("onCount(200,") && scripts.get(0).contains("\\\"total\\\":2"));
    }

    @Test
    public void sheetOpensWithTheList() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentSheetDialog sheet = CommentSheetDialog.createCommentDialog(host, 1, 0, "news-1", 1, null, new PageConfig(), new PageConfig());
        sheet.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet.isShowing());
        final View root = sheet.getWindow().getDecorView();
        assertNotNull(root.findViewById(R.id.view_comment_view));
        assertTrue(waitFor(() -> shows(root, "The first comment on this story")));
    }

    /** A row's icon from its layout's src, cropped toward the top in matrix mode, is scaled to the view's width. */
    @Test
    public void layoutIconCropsToTheTop() {
        Application app = RuntimeEnvironment.getApplication();
        View row = LayoutInflater.from(app).inflate(R.layout.layout_comment_view_item_normal, null);
        CommentImageView icon = row.findViewById(R.id.iv_comment_view_item_user_icon);
        // Matrix scale type with crop-to-top makes the view compute its own image matrix; the row
        // is measured at an exact width of 1080 and an unspecified height.
        icon.setScaleType(ImageView.ScaleType.MATRIX);
        icon.setCrop2Top(true);
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        float[] matrix = new float[9];
        icon.getImageMatrix().getValues(matrix);
        float width = icon.getWidth() - icon.getPaddingLeft() - icon.getPaddingRight();
        // The matrix's x scale must equal the content width (view width minus horizontal padding)
        // over the drawable's intrinsic width; for example, 120 px of content over a 60 px
        // drawable gives 2.0.
        assertEquals(width / icon.getDrawable().getIntrinsicWidth(), matrix[0], 0.001f);
    }
}
