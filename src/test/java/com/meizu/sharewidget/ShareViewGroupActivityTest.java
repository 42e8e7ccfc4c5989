/*
 * Robolectric tests of the share chooser and its target ordering. The first test makes each of two
 * share intents resolve to one activity and starts the chooser with them as initial intents. It
 * then checks that the widget lists both targets and that tapping the first grid cell starts that
 * target with the intent's own extras and finishes the chooser. The second test sorts with the
 * name comparator and then regroups with resortResolveInfos. Both tests build their targets with
 * the target() helper.
 */
package com.meizu.sharewidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.GridView;

import com.meizu.sharewidget.activity.ShareViewGroupActivity;
import com.meizu.sharewidget.utils.ShareWidgetNameComparator;
import com.meizu.sharewidget.widget.ShareViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareViewGroupActivityTest {

    /**
     * Sets the package on both the activity info and its application info so either one gives the
     * same package; nonLocalizedLabel supplies the label text without any resources.
     */
    private static ResolveInfo target(String pkg, String cls, String label) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = cls;
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = pkg;
        ri.nonLocalizedLabel = label;
        return ri;
    }

    @Test
    public void chooserListsTargetsAndSendsTheTappedOne() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        Intent mail = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("org.mail")
                .putExtra(Intent.EXTRA_TEXT, "hello");
        Intent chat = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("org.chat");
        // Each intent, matched together with its package, resolves to exactly one activity.
        shadowOf(pm).addResolveInfoForIntent(mail, target("org.mail", "org.mail.Send", "Mail"));
        shadowOf(pm).addResolveInfoForIntent(chat, target("org.chat", "org.chat.Send", "Chat"));

        // The targets arrive in the order mail, chat; the assertion that index 1 is "Chat" depends
        // on the widget keeping that order.
        Intent start = new Intent(app, ShareViewGroupActivity.class)
                .putExtra("IS_HIDE_SUMMARY", true)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] {
                        new LabeledIntent(mail, "org.mail", "Mail", 0),
                        new LabeledIntent(chat, "org.chat", "Chat", 0)});
        // setup() runs the activity through create, start and resume and makes it visible, so the
        // widget and its pager exist before they are looked up.
        ShareViewGroupActivity activity = Robolectric.buildActivity(ShareViewGroupActivity.class, start).setup().get();
        ShareViewGroup widget = (ShareViewGroup) activity.findViewById(R.id.share_widget);
        assertEquals(2, widget.getTargets().size());
        assertEquals("Chat", widget.getTargets().get(1).displayLabel.toString());

        // The pager's first child is the first grid page, and position 0 on it is the Mail target.
        GridView page = (GridView) ((android.view.ViewGroup) widget.findViewById(R.id.share_viewpager)).getChildAt(0);
        // A null view and id 0 are enough here, because only the grid's item-click listener reads
        // the position.
        page.performItemClick(null, 0, 0);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("org.mail", "org.mail.Send"), sent.getComponent());
        // EXTRA_TEXT was set only on the mail intent, so this shows that the started intent keeps
        // the chosen intent's extras.
        assertEquals("hello", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
        // Runs whatever the main looper still has queued, such as work posted while the activity
        // finishes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resortKeepsEachAppsTargetsTogether() {
        ShareWidgetNameComparator comparator =
                new ShareWidgetNameComparator(RuntimeEnvironment.getApplication().getPackageManager());
        // The labels sort Alpha < Beta < Zeta while the packages are a, b, a. A plain label sort
        // therefore puts b between the two a entries, and resortResolveInfos pulls a2 up next to
        // a1, giving a1, a2, b.
        ResolveInfo a1 = target("a", "a.One", "Alpha"), b = target("b", "b.One", "Beta"), a2 = target("a", "a.Two", "Zeta");
        List<ResolveInfo> list = new ArrayList<>(Arrays.asList(a2, b, a1));
        list.sort(comparator);
        assertEquals(Arrays.asList(a1, b, a2), list);
        assertEquals(Arrays.asList(a1, a2, b), comparator.resortResolveInfos(list));
    }
}
