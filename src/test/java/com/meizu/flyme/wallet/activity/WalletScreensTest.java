/*
 * Walks the wallet's own screens from the places they are entered. Each test runs on a process
 * rebuilt by FreshStart, and the sync SDK's model manager is dropped afterwards. The helpers read
 * a window's visible text (texts, shown), build the next started activity (follow), accept the
 * notebook's consent dialog (consent, openNotebook), run the recorded save service
 * (runTheSaveService) and poll while idling the main looper (waitFor). Most tests open the
 * notebook, go on to the editor or category screens, trigger a save through WalletSaveService and
 * check the resulting row in the wallet's content provider.
 */
package com.meizu.flyme.wallet.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meizu.flyme.wallet.Finger;
import com.meizu.flyme.wallet.FreshStart;
import com.meizu.flyme.wallet.adapter.BillNoteAdapter;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.database.WalletContract;
import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.service.WalletSaveService;
import com.meizu.flyme.wallet.ui.activity.dialog.PushNotificationActivity;
import com.meizu.flyme.wallet.util.PushUtils;
import com.meizu.flyme.wallet.utils.PermissionAuthorizeUtil;
import com.meizu.flyme.wallet.utils.SysUtils;
import com.meizu.flyme.wallet.widget.MineBusinessCardView;
import com.meizu.syncsdk.SyncModelManager;
import com.meizu.syncsdk.util.PreferenceUtil;
import com.meizu.textinputlayout.TextInputLayout;
import com.mini.keeper.stubs.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet's own screens from their entries: link, notebook, categories, mine tab, push popup, About. */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {
    /**
     * The application returned by FreshStart, rebuilt before each test. Its shadow's queues of
     * started activities and services are what follow and runTheSaveService read.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = FreshStart.start();
    }

    @After
    public void tearDown() throws Exception {
        // The process ends with the test: the sync SDK's cached model list goes with it.
        java.lang.reflect.Field models = SyncModelManager.class.getDeclaredField("sInstance");
        // The field is private, so reflection is needed to null it.
        models.setAccessible(true);
        models.set(null, null);
    }

    /**
     * Polls for up to 8 s of wall time. Each round advances the main looper by 50 ms of fake time,
     * checks done, then sleeps 50 ms so background threads can progress. On timeout, done is
     * checked once more and the failure message carries the state callable's result, such as the
     * texts on screen.
     */
    private static void waitFor(Callable<Boolean> done, Callable<Object> state) throws Exception {
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.call()) return;
            Thread.sleep(50);
        }
        assertTrue("timed out: " + state.call(), done.call());
    }

    /**
     * Collects the text of every TextView under view, depth first. A view that is not VISIBLE is
     * skipped together with its whole subtree, so INVISIBLE and GONE views both count as hidden.
     * It appends to out and returns it, so callers can pass in a fresh list.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(String.valueOf(((TextView) view).getText()));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static List<String> shown(Activity activity) {
        // Starts from the decor view, so action bar and menu texts are collected along with the
        // content.
        return texts(activity.getWindow().getDecorView(), new ArrayList<String>());
    }

    private <T extends Activity> T follow(Class<T> type) {
        // Takes the next activity the app started and asserts it is the expected screen. It then
        // builds that screen from the same intent, so the intent's extras reach the new activity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        FreshStart.idle();
        return activity;
    }

    private static void consent() {
        // Expects the latest dialog to be an AlertDialog, as the notebook's consent is; the
        // positive button accepts it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FreshStart.idle();
    }

    private BillNoteActivity openNotebook() {
        // The intent is limited to this package, so the action resolves only within the app. The
        // consent dialog the notebook shows on start is accepted before returning.
        BillNoteActivity notebook = Robolectric.buildActivity(BillNoteActivity.class,
                new Intent(BillNoteActivity.ACTION).setPackage(app.getPackageName())).setup().get();
        FreshStart.idle();
        consent();
        return notebook;
    }

    @Test
    public void walletLinkOpensTheWalletHome() {
        // Only resolution is checked: the link must map to WalletTabActivity through the
        // manifest's intent filters.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mzwallet://com.meizu.flyme.wallet/link/home"));
        ResolveInfo info = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(WalletTabActivity.class.getName(), info.activityInfo.name);
    }

    @Test
    public void emptyNotebookSaysThereAreNoBills() throws Exception {
        final BillNoteActivity notebook = openNotebook();
        // With no bills, the empty-state text must appear. The more menu must then offer the SMS
        // auto-bookkeeping and auto-sync entries.
        waitFor(() -> shown(notebook).contains("暂无账单，记一笔吧"), () -> shown(notebook));
        shadowOf(notebook).clickMenuItem(R.id.action_more);
        assertTrue(shown(notebook).toString(), shown(notebook).containsAll(java.util.Arrays.asList("短信自动记账", "自动同步")));
        // The consent starts the sync SDK, which records the installed version.
        final String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // Waits until the sync SDK's stored version name equals the package's versionName.
        waitFor(() -> version.equals(PreferenceUtil.getVersionName(app)), () -> PreferenceUtil.getVersionName(app));
    }

    /** Turning the SMS bills off and then cancelling the question leaves them on, as shown and as stored. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void smsBillsStayOnWhenTurningThemOffIsCancelled() throws Exception {
        BillNoteActivity notebook = openNotebook();
        // Opens the more menu, then advances 600 ms of looper time so its contents are laid out
        // before the tap.
        shadowOf(notebook).clickMenuItem(R.id.action_more);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Finger.tap asserts that the view lies inside its window, so these tests fix the screen
        // size and density with qualifiers.
        Finger.tap(notebook.findViewById(R.id.sms_layout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        FreshStart.idle();
        // After the negative button, the switch must still be checked and auto_add_bill must still
        // be true. Because the preference defaults to false, a missing key also fails.
        assertTrue(((android.widget.CompoundButton) notebook.findViewById(R.id.auto_add_bill)).isChecked());
        assertTrue(app.getSharedPreferences("system_preference", 0).getBoolean("auto_add_bill", false));
    }

    @Test
    public void notebookListsTheMonthsBills() throws Exception {
        final BillNoteActivity notebook = openNotebook();
        // The pager may hold several pages. The loop keeps the last page whose list uses
        // BillNoteAdapter as the bill list.
        ViewGroup pages = notebook.findViewById(R.id.bill_list_pager);
        RecyclerView.Adapter<?> billRows = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            RecyclerView page = pages.getChildAt(i).findViewById(R.id.recyclerView);
            if (page.getAdapter() instanceof BillNoteAdapter) billRows = page.getAdapter();
        }
        final RecyclerView.Adapter<?> rows = billRows;
        // Tracks the count announced to observers: a full change resets it to the current count,
        // inserts add to it and removals subtract from it. It is held in an array so the anonymous
        // observer can update it. It is compared with the real count later.
        final int[] told = {rows.getItemCount()};
        rows.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = rows.getItemCount();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                told[0] += count;
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                told[0] -= count;
            }
        });
        long food;
        // Reads the _id of the row whose category key is food, so the bill can be filed under it.
        try (Cursor c = app.getContentResolver().query(WalletContract.Category.CONTENT_URI, new String[]{"_id"},
                "category=?", new String[]{"food"}, null)) {
            c.moveToFirst();
            food = c.getLong(0);
        }
        // Bill columns as the save intent takes them: type 1, the amount as a string, and the
        // current time as the date, so the bill falls in the month being shown.
        ContentValues bill = new ContentValues();
        bill.put("category_id", food);
        bill.put("type", 1);
        bill.put("amount", "25.50");
        bill.put("date", System.currentTimeMillis());
        bill.put("source_name", "phone");
        // Runs the add-bill intent on a service instance directly rather than through the UI.
        Robolectric.buildIntentService(WalletSaveService.class,
                WalletSaveService.createAddBillIntent(app, bill, null, null)).create().handleIntent();
        // Waits until the list shows the amount as -25.50.
        waitFor(() -> shown(notebook).contains("-25.50"), () -> shown(notebook));
        // The first bill brings the month's summary row with it, and the list is told of both.
        assertEquals(2, rows.getItemCount());
        // told[0] at 2 means the observers were notified of both rows, not just that the adapter's
        // count changed.
        assertEquals(2, told[0]);
        assertTrue(shown(notebook).toString(), shown(notebook).contains("餐饮"));
        // Maps Calendar.DAY_OF_WEEK (1 for Sunday through 7 for Saturday) to a weekday character
        // by index. For Monday, 2 - 1 = 1 picks 一, so the row must show 周一.
        String weekday = "日一二三四五六".charAt(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) - 1) + "";
        assertTrue(shown(notebook).toString(), shown(notebook).contains("周" + weekday));
    }

    /**
     * Returns the _id of the category whose key matches, such as food or traffic.
     */
    private static long categoryId(Application app, String category) {
        try (Cursor c = app.getContentResolver().query(WalletContract.Category.CONTENT_URI, new String[]{"_id"},
                "category=?", new String[]{category}, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    private void runTheSaveService() {
        Intent save;
        // Discards started services until the first WalletSaveService intent, then handles it on a
        // service instance. Each caller clears the queue just before the triggering click, so
        // earlier saves are not picked up.
        do {
            save = shadowOf(app).getNextStartedService();
        } while (!WalletSaveService.class.getName().equals(save.getComponent().getClassName()));
        Robolectric.buildIntentService(WalletSaveService.class, save).create().handleIntent();
        FreshStart.idle();
    }

    /** The child of a list that shows the text. */
    private static View tile(ViewGroup list, String text) {
        // Returns the first direct child whose visible texts include the text, so a click lands on
        // the whole tile rather than on its label.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), new ArrayList<String>()).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void billEditorOffersTheCategoriesAndStoresThePickedOne() throws Exception {
        BillNoteActivity notebook = openNotebook();
        // The add button starts the editor, and follow builds it from the recorded intent.
        notebook.findViewById(R.id.btn_add_bill).performClick();
        EditBillActivity editor = follow(EditBillActivity.class);
        final ViewGroup grid = editor.findViewById(R.id.recyclerView);
        // The grid is waited on rather than read at once. The 更多 tile is clicked to expand it, and
        // the appearance of the 自定义 tile marks the full set as shown before 交通 is picked.
        waitFor(() -> tile(grid, "更多") != null, () -> texts(grid, new ArrayList<String>()));
        tile(grid, "更多").performClick();
        waitFor(() -> tile(grid, "自定义") != null, () -> texts(grid, new ArrayList<String>()));
        tile(grid, "交通").performClick();
        // Key eight enters an amount of 8, which is checked in the stored row below.
        editor.findViewById(R.id.eight).performClick();
        // Clears earlier started services, so runTheSaveService finds this save's intent.
        shadowOf(app).clearStartedServices();
        editor.findViewById(R.id.doneBtn).performClick();
        runTheSaveService();
        // Selects bills filed under the traffic category's id; the first must have amount 8.
        try (Cursor c = app.getContentResolver().query(WalletContract.Bill.CONTENT_URI, new String[]{"amount"},
                "category_id=?", new String[]{String.valueOf(categoryId(app, "traffic"))}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(8.0, c.getDouble(0), 0.001);
        }
    }

    /** A touch on the note hides the keys but keeps the note shown and focused; a touch on the amount brings them back. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void billNoteIsTypedWhileTheKeysHideAndIsSaved() throws Exception {
        EditBillActivity editor = openEditor();
        // Enters an amount of 8 before the note is tapped.
        Finger.tap(editor.findViewById(R.id.eight));
        EditText note = editor.findViewById(R.id.categEditText);
        View keys = editor.findViewById(R.id.dialpad_layout);
        Finger.tap(note);
        // 600 ms of looper time lets layout changes settle before focus and the key pad's
        // visibility are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(note.isShown() && note.hasFocus() && note.getHeight() > 0);
        assertEquals(View.GONE, keys.getVisibility());
        note.setText("午饭");
        // Tapping the amount must bring the key pad back into view.
        Finger.tap(editor.findViewById(R.id.amount));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(keys.isShown());
        shadowOf(app).clearStartedServices();
        Finger.tap(editor.findViewById(R.id.doneBtn));
        runTheSaveService();
        // The saved bill is found by its note, so the note typed while the keys were hidden must
        // have reached the stored row.
        try (Cursor c = app.getContentResolver().query(WalletContract.Bill.CONTENT_URI, new String[]{"amount"},
                "description=?", new String[]{"午饭"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(8.0, c.getDouble(0), 0.001);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void doneTappedTwiceQuicklySavesTheBillOnce() throws Exception {
        EditBillActivity editor = openEditor();
        Finger.tap(editor.findViewById(R.id.eight));
        // Both taps run with no save service handled in between. Only intents recorded after this
        // clear are counted.
        shadowOf(app).clearStartedServices();
        Finger.tap(editor.findViewById(R.id.doneBtn));
        Finger.tap(editor.findViewById(R.id.doneBtn));
        int saves = 0;
        // Drains the started-service queue and counts only WalletSaveService intents; exactly one
        // is allowed.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (WalletSaveService.class.getName().equals(started.getComponent().getClassName())) saves++;
        }
        assertEquals(1, saves);
    }

    /** The keys reckon the amount: 8 + .5 = shows and saves 8.5. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void amountReckonedOnTheKeysIsSaved() throws Exception {
        EditBillActivity editor = openEditor();
        // The keys 8, +, ., 5, = give 8 + 0.5 = 8.5, the amount expected in the stored bill.
        for (int key : new int[]{R.id.eight, R.id.add_sign, R.id.dot, R.id.five, R.id.equals_sign}) {
            Finger.tap(editor.findViewById(key));
        }
        shadowOf(app).clearStartedServices();
        Finger.tap(editor.findViewById(R.id.doneBtn));
        runTheSaveService();
        // With no selection the first row is taken, so the bill just saved is expected to be the
        // only one.
        try (Cursor c = app.getContentResolver().query(WalletContract.Bill.CONTENT_URI, new String[]{"amount"},
                null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(8.5, c.getDouble(0), 0.001);
        }
    }

    /** Opens the bill editor by a touch on the notebook's add button, and waits until its keys take input. */
    private EditBillActivity openEditor() throws Exception {
        BillNoteActivity notebook = openNotebook();
        Finger.tap(notebook.findViewById(R.id.btn_add_bill));
        final EditBillActivity editor = follow(EditBillActivity.class);
        // Waits until the dialpad view reports itself enabled before any key is tapped.
        waitFor(() -> editor.findViewById(R.id.dialpad).isEnabled(), () -> shown(editor));
        return editor;
    }

    @Test
    public void monthListOpensTheNotebookAtTheTappedMonth() throws Exception {
        openNotebook();
        java.util.Calendar march = java.util.Calendar.getInstance();
        // A bill dated in March of a fixed year gives the month list a year header and a row
        // labelled 3.
        march.set(2023, java.util.Calendar.MARCH, 15);
        ContentValues bill = new ContentValues();
        bill.put("category_id", categoryId(app, "food"));
        bill.put("type", 1);
        bill.put("amount", "31.20");
        bill.put("date", march.getTimeInMillis());
        bill.put("source_name", "phone");
        Robolectric.buildIntentService(WalletSaveService.class,
                WalletSaveService.createAddBillIntent(app, bill, null, null)).create().handleIntent();
        // Built directly; waiting for the year header text shows that the month totals have
        // loaded.
        final MonthTotalActivity months = Robolectric.buildActivity(MonthTotalActivity.class).setup().get();
        waitFor(() -> shown(months).contains("2023年"), () -> shown(months));
        ViewGroup list = months.findViewById(R.id.recyclerView);
        // Taps the row labelled 3. The notebook it opens must show that month's 31.20 expense.
        tile(list, "3").performClick();
        final BillNoteActivity notebook = follow(BillNoteActivity.class);
        waitFor(() -> shown(notebook).contains("-31.20"), () -> shown(notebook));
    }

    @Test
    public void renamedCategoryKeepsItsNewName() throws Exception {
        openNotebook();
        // The traffic category's id is read before the rename, so the row can still be found by id
        // after its label changes.
        long traffic = categoryId(app, "traffic");
        final BillCategoryCustomActivity list = Robolectric.buildActivity(BillCategoryCustomActivity.class).setup().get();
        waitFor(() -> shown(list).contains("交通"), () -> shown(list));
        tile((ViewGroup) list.findViewById(R.id.recyclerView), "交通").performClick();
        BillCategoryEditActivity edit = follow(BillCategoryEditActivity.class);
        // Tapping the name area opens a rename dialog. Its text field gets the new label, and the
        // positive button confirms it.
        edit.findViewById(R.id.cate_edit_area).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) rename.findViewById(R.id.edit_cate_name_input_layout)).getEditText().setText("出行");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FreshStart.idle();
        shadowOf(app).clearStartedServices();
        // Saving goes through WalletSaveService. The row with the old id must then carry the label
        // 出行.
        edit.findViewById(R.id.btn_save).performClick();
        runTheSaveService();
        try (Cursor c = app.getContentResolver().query(WalletContract.Category.CONTENT_URI, new String[]{"label"},
                "_id=?", new String[]{String.valueOf(traffic)}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("出行", c.getString(0));
        }
    }

    @Test
    public void categoryListNamesTheCategoriesAndAddsANamedOne() throws Exception {
        openNotebook();
        final BillCategoryCustomActivity list = Robolectric.buildActivity(BillCategoryCustomActivity.class).setup().get();
        // Waits for a category label and the expense type label before using the add menu item.
        waitFor(() -> shown(list).containsAll(java.util.Arrays.asList("餐饮", "支出")), () -> shown(list));
        shadowOf(list).clickMenuItem(R.id.action_add_category);
        BillCategoryAddActivity add = follow(BillCategoryAddActivity.class);
        add.findViewById(R.id.cate_edit_area).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) rename.findViewById(R.id.edit_cate_name_input_layout)).getEditText().setText("宠物");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FreshStart.idle();
        shadowOf(app).clearStartedServices();
        add.findViewById(R.id.btn_save).performClick();
        // The next started service is handled without filtering here, so it must be the save that
        // the click started.
        Robolectric.buildIntentService(WalletSaveService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        try (Cursor c = app.getContentResolver().query(WalletContract.Category.CONTENT_URI, new String[]{"icon"},
                "label=?", new String[]{"宠物"}, null)) {
            assertTrue(c.moveToFirst());
            // The stored icon name must map to a drawable, meaning getCateIconResIdByName returns
            // a non-zero id for it.
            assertTrue(SysUtils.getCateIconResIdByName(c.getString(0)) != 0);
        }
    }

    private WalletTabActivity openMineTab() {
        // Opens the home by its link with business=mine.
        WalletTabActivity home = Robolectric.buildActivity(WalletTabActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("mzwallet://com.meizu.flyme.wallet/link/home?business=mine"))).setup().get();
        FreshStart.idle();
        // The system's permission prompt: the user allows what the wallet asks for.
        shadowOf(app).grantPermissions(PermissionAuthorizeUtil.getRuntimePermissions());
        home.findViewById(R.id.home_permission_accept).performClick();
        FreshStart.idle();
        shadowOf(app).clearNextStartedActivities();
        return home;
    }

    @Test
    public void mineTabShowsItsCards() {
        WalletTabActivity home = openMineTab();
        // The loan card must exist and show 我的贷款 among its visible texts.
        MineBusinessCardView loan = home.findViewById(R.id.mine_card_loan);
        assertTrue(shown(home).toString(), loan != null);
        assertTrue(texts(loan, new ArrayList<String>()).contains("我的贷款"));
    }

    @Test
    public void verificationCardOpensTheVerifiedRows() throws Exception {
        // the phone's Flyme account, as its account center holds it: the Mine tab asks the finance server for it
        LocalServer.start();
        // Adds an account of the wallet's account type with a token for the basic wallet_trust
        // scope, before the Mine tab is opened.
        Account alice = new Account("alice", AccountAssist.ACCOUNT_TYPE);
        shadowOf(AccountManager.get(app)).addAccount(alice);
        AccountManager.get(app).setAuthToken(alice, "basic wallet_trust", "tk-alice-7f3a9");
        final View card = openMineTab().findViewById(R.id.mine_card_verification);
        // The card is waited on until VISIBLE, then clicked. The verified screen must show the
        // name label, a name, a masked ID number and the 未上传 status.
        waitFor(() -> card.getVisibility() == View.VISIBLE, card::getVisibility);
        card.performClick();
        final WalletVerifiedActivity verified = follow(WalletVerifiedActivity.class);
        waitFor(() -> shown(verified).containsAll(java.util.Arrays.asList("姓名", "王丽", "1101**********0015", "未上传")),
                () -> shown(verified));
    }

    @Test
    public void pushPopupShowsTheMessageAndItsButton() {
        MessageBean message = new MessageBean();
        message.setTitle("还款提醒");
        message.setContent("本月账单已出");
        message.setBtnText("去看看");
        // showPop starts the popup. follow checks that it is PushNotificationActivity and builds
        // it from that intent, so the message's title, content and button text must show.
        PushUtils.getInstance().showPop(app, message);
        PushNotificationActivity popup = follow(PushNotificationActivity.class);
        assertTrue(shown(popup).containsAll(java.util.Arrays.asList("还款提醒", "本月账单已出", "去看看")));
    }

    /** The first view that shows, going down from the content's first shown child. */
    private static int firstRowTop(Activity screen) {
        // Descends from the content view. At each level it moves into the first child that is
        // VISIBLE with a height above 0; if no child qualifies, it takes the last child. It stops
        // at a view with no children and returns that view's top on screen.
        View view = screen.findViewById(android.R.id.content);
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                view = group.getChildAt(i);
                if (view.getVisibility() == View.VISIBLE && view.getHeight() > 0) break;
            }
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    /** About shows the service number and agreement; it and the settings (translucent status bar) start below the action bar. */
    @Test
    public void aboutShowsTheServiceNumberAndAgreementAndScreensStartBelowTheActionBar() {
        SettingMoreActivity settings = Robolectric.buildActivity(SettingMoreActivity.class).setup().get();
        FreshStart.idle();
        // Calls the preference handler with the About preference, found by its key, instead of
        // clicking the list row.
        settings.onPreferenceClick(settings.findPreference(app.getString(R.string.pref_key_about)));
        AboutActivity about = follow(AboutActivity.class);
        assertTrue(shown(about).containsAll(java.util.Arrays.asList(
                app.getString(R.string.customer_service_number), app.getString(R.string.wallet_service_agreement_title))));
        // For both screens, the first shown view's top must be at or below the bottom of the
        // action bar container. For example, a bar at y 24 with height 56 requires the first row
        // to start at y 80 or lower.
        for (Activity screen : new Activity[]{settings, about}) {
            View bar = screen.findViewById(android.support.v7.appcompat.R.id.action_bar_container);
            int[] at = new int[2];
            bar.getLocationOnScreen(at);
            assertTrue(screen.getClass().getSimpleName() + ": " + firstRowTop(screen) + " < " + (at[1] + bar.getHeight()),
                    firstRowTop(screen) >= at[1] + bar.getHeight());
        }
    }
}
