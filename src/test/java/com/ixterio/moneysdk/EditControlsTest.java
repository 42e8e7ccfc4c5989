/*
 * Drives the SDK's bill, category, account and settings screens under Robolectric, building each
 * activity with ActivityController, touching views through MoneyUi and Finger, and checking the
 * outcome through MoneyDatabase. Every test starts from init, which initialises MoneySDK and logs
 * in. Background work is awaited by polling: short real sleeps alternate with settle, which moves
 * the main looper's clock forward, for a fixed number of rounds before the assertion. Robolectric
 * records started activities without launching them, so a test reads the recorded Intent and
 * builds the next screen from it. Controllers are torn down in pause, stop, destroy order once a
 * test's checks pass.
 */
package com.ixterio.moneysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Account;
import com.ixterio.moneysdk.sync.SyncCallback;
import com.ixterio.moneysdk.ui.account.AccountActivity;
import com.ixterio.moneysdk.ui.account.EditAccountActivity;
import com.ixterio.moneysdk.sync.SyncManager2;
import com.ixterio.moneysdk.ui.category.activity.CategoryActivity;
import com.ixterio.moneysdk.ui.category.activity.EditCategoryActivity;
import com.ixterio.moneysdk.ui.common.icon.SelectIconActivity;
import com.ixterio.moneysdk.ui.common.multiedit.MultiEditActivity;
import com.ixterio.moneysdk.ui.common.multiedit.TransMultiEditActivity;
import com.ixterio.moneysdk.ui.setting.SettingActivity;
import com.ixterio.moneysdk.ui.setting.SuiAgreementDetailActivity;
import com.ixterio.moneysdk.ui.toobar.SuiToolbar;
import com.ixterio.moneysdk.ui.trans.SuperTransActivity;
import com.ixterio.moneysdk.vo.QueryCriteria;

import com.meizu.flyme.wallet.Finger;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The edit controls of the bookkeeping screens, reached by a finger on a phone-sized window. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class EditControlsTest {

    /**
     * Runs before every test, so each starts with an initialised SDK and a logged-in session.
     */
    @Before
    public void init() throws Exception {
        MoneySDK.init(RuntimeEnvironment.getApplication());
        MoneyUi.logIn();
    }

    private static void settle() {
        // Runs the main-looper tasks that come due within the next 500 ms, delayed posts included;
        // a plain idle would leave them waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A finger drawn leftwards over the view's middle, from near its right edge to its left third. */
    private static void swipeLeft(View view) {
        // Window coordinates of the view's top-left corner, so the touch points fall where the
        // view is drawn.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        // For a row 300 px wide at x 0 the finger starts at 270 and ends at 90, at half the view's
        // height.
        float from = at[0] + view.getWidth() * 0.9f;
        float to = at[0] + view.getWidth() * 0.3f;
        long t = SystemClock.uptimeMillis();
        Finger.touch(view, t, MotionEvent.ACTION_DOWN, from, y);
        // Ten moves 16 ms apart, each a tenth of the way: with from 270 and to 90, step 1 lands at
        // 252 and step 10 at 90.
        for (int i = 1; i <= 10; i++) {
            Finger.touch(view, t + i * 16, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y);
        }
        // The lift comes at t+176, 16 ms after the last move at t+160, keeping the gesture's
        // timing even.
        Finger.touch(view, t + 176, MotionEvent.ACTION_UP, to, y);
        // Settling lets the row finish opening before its hidden actions are looked up.
        settle();
    }

    private static Dialog dialog() {
        // Takes the newest dialog Robolectric recorded and fails unless one exists and is still
        // showing, so the confirmation tapped next is really on screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static View shown(View root, String text) {
        // Fails with the searched text as the message when MoneyUi.findText finds nothing under
        // root.
        View view = MoneyUi.findText(root, text);
        assertNotNull(text, view);
        return view;
    }

    /** The first row of the list that has swipe actions under its content, once the list shows it. */
    private static View firstSwipeableRow(RecyclerView list) throws Exception {
        // Up to 100 rounds of a 50 ms real sleep plus a settle, about five seconds, so rows filled
        // by a background load can appear; a row counts only if it holds content_container_ly.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            settle();
            for (int j = 0; j < list.getChildCount(); j++) {
                if (list.getChildAt(j).findViewById(R.id.content_container_ly) != null) return list.getChildAt(j);
            }
        }
        throw new AssertionError("no row");
    }

    /** The screen that the toolbar's menu entry of the given id opens from the screen. */
    /** The batch edit that the list screen's menu opens, once its rows are placed. */
    private static ActivityController<MultiEditActivity> batchEdit(Activity screen) throws Exception {
        // The list screen's toolbar entry with id 3 opens batch edit; the Intent it records is
        // replayed into a new MultiEditActivity.
        ActivityController<MultiEditActivity> controller = Robolectric.buildActivity(MultiEditActivity.class,
                menu(screen, 3)).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        // Waits for at least one child, up to 100 rounds, and returns even if the list stays
        // empty, leaving the caller's assertions to decide.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            settle();
        }
        return controller;
    }

    private static Intent menu(Activity screen, int id) {
        ((SuiToolbar) screen.findViewById(R.id.toolbar)).getActionMenuView().getMenu().performIdentifierAction(id, 0);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void batchEditOfBillsFoldsAGroupSelectsAllAndDeletesThem() throws Exception {
        // Two bills of 25 and 300; the 合计275.00 checked after select-all below is 300 minus 25, so
        // the two amounts count with opposite signs.
        MoneyUi.addTrans(0, 25);
        MoneyUi.addTrans(1, 300);
        ActivityController<SuperTransActivity> bills = Robolectric.buildActivity(SuperTransActivity.class, new Intent()).setup();
        settle();
        ActivityController<TransMultiEditActivity> controller = Robolectric.buildActivity(TransMultiEditActivity.class,
                menu(bills.get(), 3)).setup();
        TransMultiEditActivity edit = controller.get();
        ExpandableListView list = edit.findViewById(R.id.trans_elv);
        // Polls until at least three rows are laid out before the expand state is probed.
        for (int i = 0; i < 100 && list.getChildCount() < 3; i++) {
            Thread.sleep(50);
            settle();
        }
        assertTrue(list.isGroupExpanded(0));
        // Row count with the first group open, the baseline that collapsing must shrink and
        // re-expanding must restore.
        int rows = list.getChildCount();
        View indicator = list.getChildAt(0).findViewById(R.id.indicator_container);
        MoneyUi.tap(indicator);
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.getChildCount() < rows);
        // The indicator is looked up again on the current first child, because the list may rebind
        // its rows after collapsing.
        MoneyUi.tap(list.getChildAt(0).findViewById(R.id.indicator_container));
        assertTrue(list.isGroupExpanded(0));
        assertEquals(rows, list.getChildCount());

        // Delete with nothing chosen must only toast 请先选择; no confirmation is expected.
        MoneyUi.tap(shown(edit.getWindow().getDecorView(), "删除"));
        assertEquals("请先选择", MoneyUi.lastToast());
        MoneyUi.tap(shown(edit.getWindow().getDecorView(), "全选"));
        assertEquals("合计275.00", ((TextView) edit.findViewById(R.id.total_amount)).getText().toString());
        MoneyUi.tap(shown(edit.getWindow().getDecorView(), "删除"));
        MoneyUi.tap(shown(dialog().getWindow().getDecorView(), "确定"));
        // The screen finishes only after the delete has run, so isFinishing is polled for up to
        // 100 rounds.
        for (int i = 0; i < 100 && !edit.isFinishing(); i++) {
            Thread.sleep(50);
            settle();
        }
        assertTrue(edit.isFinishing());
        // The transactions query with a fresh QueryCriteria must come back empty once both bills
        // are deleted.
        assertTrue(MoneyDatabase.getInstance().getTransactions(new QueryCriteria()).isEmpty());
        // The edit screen is destroyed before the bill list that launched it.
        controller.pause().stop().destroy();
        bills.pause().stop().destroy();
    }

    @Test
    public void batchEditOfCategoriesSelectsAllAndDeletesThem() throws Exception {
        // The test relies only on the list for categoryType 1 having at least one row.
        ActivityController<CategoryActivity> categories = Robolectric.buildActivity(CategoryActivity.class,
                new Intent().putExtra("categoryType", 1)).setup();
        settle();
        ActivityController<MultiEditActivity> controller = batchEdit(categories.get());
        MultiEditActivity edit = controller.get();
        RecyclerView list = edit.findViewById(R.id.recycler_view);
        TextView first = list.getChildAt(0).findViewById(R.id.title_tv);
        // Name of the first listed category, checked to exist before deleting and polled
        // afterwards to confirm the delete reached the database.
        String name = first.getText().toString();
        assertTrue(MoneyDatabase.getInstance().categoryNameExists(name));
        MoneyUi.tap(shown(edit.getWindow().getDecorView(), "全选"));
        MoneyUi.tap(shown(edit.getWindow().getDecorView(), "删除"));
        MoneyUi.tap(shown(dialog().getWindow().getDecorView(), "确定"));
        // Polls the database rather than the screen, up to 100 rounds, until the name is gone.
        for (int i = 0; i < 100 && MoneyDatabase.getInstance().categoryNameExists(name); i++) {
            Thread.sleep(50);
            settle();
        }
        assertTrue(edit.isFinishing());
        assertFalse(MoneyDatabase.getInstance().categoryNameExists(name));
        controller.pause().stop().destroy();
        categories.pause().stop().destroy();
    }

    @Test
    public void batchEditOfAccountsLightsTheDeleteIconWhileAllAreSelected() throws Exception {
        ActivityController<AccountActivity> accounts = Robolectric.buildActivity(AccountActivity.class,
                new Intent()).setup();
        settle();
        ActivityController<MultiEditActivity> controller = batchEdit(accounts.get());
        MultiEditActivity edit = controller.get();
        ImageView icon = edit.findViewById(R.id.delete_iv);
        MoneyUi.tap(shown(edit.getWindow().getDecorView(), "全选"));
        // The delete icon is identified by the resource it was created from: the selected art
        // while all are chosen, the plain art after the second 全选 clears the choice.
        assertEquals(R.drawable.icon_multi_edit_delete_selected, shadowOf(icon.getDrawable()).getCreatedFromResId());
        MoneyUi.tap(shown(edit.getWindow().getDecorView(), "全选"));
        assertEquals(R.drawable.icon_multi_edit_delete, shadowOf(icon.getDrawable()).getCreatedFromResId());
        controller.pause().stop().destroy();
        accounts.pause().stop().destroy();
    }

    @Test
    public void aSwipedCategoryShowsEditWhoseIconOpensThePickerAndDelete() throws Exception {
        ActivityController<CategoryActivity> controller = Robolectric.buildActivity(CategoryActivity.class,
                new Intent().putExtra("categoryType", 0)).setup();
        CategoryActivity page = controller.get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Waits for a row that has a swipe layer, since the list fills after setup.
        View row = firstSwipeableRow(list);
        String name = ((TextView) row.findViewById(R.id.title_tv)).getText().toString();
        // The swipe is made on the row's content layer, uncovering the 编辑 and 删除 actions that are
        // then found within the same row.
        swipeLeft(row.findViewById(R.id.content_container_ly));
        MoneyUi.tap(shown(row, "编辑"));
        Intent editing = shadowOf(page).getNextStartedActivity();
        assertEquals(EditCategoryActivity.class.getName(), editing.getComponent().getClassName());

        // Robolectric does not launch the recorded Intent, so the editor is built from it here.
        ActivityController<EditCategoryActivity> editor = Robolectric.buildActivity(EditCategoryActivity.class, editing).setup();
        settle();
        MoneyUi.tap(editor.get().findViewById(R.id.iv_category_icon));
        // Tapping the category icon must start SelectIconActivity.
        Intent picker = shadowOf(editor.get()).getNextStartedActivity();
        assertEquals(SelectIconActivity.class.getName(), picker.getComponent().getClassName());
        editor.pause().stop().destroy();

        MoneyUi.tap(shown(row, "删除"));
        MoneyUi.tap(shown(dialog().getWindow().getDecorView(), "确定"));
        // The check runs right after confirming, with no polling, so this delete must reach the
        // database before the tap returns.
        assertFalse(MoneyDatabase.getInstance().categoryNameExists(name));
        controller.pause().stop().destroy();
    }

    /** The edit screen opened with no stored category (id 0) shows an empty name, and 保存 closes it. */
    @Test
    public void theEditScreenOfNoCategoryOpensEmptyAndClosesOnSave() throws Exception {
        ActivityController<EditCategoryActivity> editor = Robolectric.buildActivity(EditCategoryActivity.class,
                new Intent().putExtra("category_id", 0L)).setup();
        settle();
        EditCategoryActivity edit = editor.get();
        assertEquals("", ((TextView) edit.findViewById(R.id.et_category_name)).getText().toString());
        MoneyUi.tap(shown(edit.getWindow().getDecorView(), "保存"));
        assertTrue(edit.isFinishing());
        editor.pause().stop().destroy();
    }

    @Test
    public void theImportDialogShowsTheAgreementAndOpensIt() throws Exception {
        // the book's first sync after the login makes the wallet's bill notes ready to import
        final boolean[] synced = new boolean[1];
        // The callback sets synced[0]; a one-element array is used because the anonymous class can
        // capture only effectively final locals.
        SyncManager2.startSync(new SyncCallback() {
            @Override
            public void onSyncComplete() {
                synced[0] = true;
            }

            @Override
            public void onSessionUpdate(String message, boolean tokenError) {
            }
        }, "manual");
        // Up to 1200 rounds of 50 ms, about a minute of real time, far longer than the screen
        // loads polled elsewhere in this class.
        for (int i = 0; i < 1200 && !synced[0]; i++) {
            Thread.sleep(50);
            settle();
        }
        assertTrue(synced[0]);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup();
        SettingActivity settings = controller.get();
        settle();
        // The migrate row must open a dialog whose agreement_tv is read below.
        MoneyUi.tap(settings.findViewById(R.id.migrate));
        View agreement = dialog().getWindow().findViewById(R.id.agreement_tv);
        // The agreement text is compared exactly, book-title brackets included.
        assertEquals("《样例公司许可服务协议》", ((TextView) agreement).getText().toString());
        MoneyUi.tap(agreement);
        // Tapping the agreement must start SuiAgreementDetailActivity from the settings screen.
        assertEquals(SuiAgreementDetailActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void aSwipedAccountShowsEditAndDelete() throws Exception {
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class, new Intent()).setup();
        AccountActivity page = controller.get();
        View row = firstSwipeableRow(page.findViewById(R.id.recycler_view));
        String name = ((TextView) row.findViewById(R.id.title_tv)).getText().toString();
        swipeLeft(row.findViewById(R.id.content_container_ly));
        MoneyUi.tap(shown(row, "编辑"));
        assertEquals(EditAccountActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        MoneyUi.tap(shown(row, "删除"));
        MoneyUi.tap(shown(dialog().getWindow().getDecorView(), "确定"));
        // Every stored account is checked, so the deleted name must be gone from all of them; as
        // with the category swipe, the database is read right after confirming.
        for (Account account : MoneyDatabase.getInstance().getAccounts()) {
            assertFalse(name.equals(account.getName()));
        }
        controller.pause().stop().destroy();
    }
}
