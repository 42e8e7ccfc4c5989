/*
 * Runs the money SDK's add-bill flow under Robolectric with a plain Application. Most tests start
 * AddTransActivity, either directly or from a page that leads to it, enter an amount on a tab and
 * save. They then read the newest transaction from MoneyDatabase to check its type, amount,
 * category and account. Other tests cover attaching a photo and opening it in the photo editor,
 * pinch zoom on that photo, a camera result with no image, and the keypad. Each screen is paused,
 * stopped and destroyed after use, and the main looper is idled after UI steps so posted work runs
 * before any assertion.
 */
package com.ixterio.moneysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixterio.moneysdk.cache.DataCache;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Category;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.helper.AppPaths;
import com.ixterio.moneysdk.ui.addtrans.activity.AddTransEditActivity;
import com.ixterio.moneysdk.ui.addtrans.activity.TransactionPhotoEditActivity;
import com.ixterio.moneysdk.ui.addtrans.launcher.AddTransLauncher;
import com.ixterio.moneysdk.ui.addtrans.widget.ImageViewTouch;
import com.ixterio.moneysdk.ui.addtrans.activity.AddTransActivity;
import com.ixterio.moneysdk.ui.main.MoneyMainActivity;
import com.ixterio.moneysdk.ui.toobar.SuiToolbar;
import com.ixterio.moneysdk.ui.trans.SuperTransActivity;
import com.ixterio.moneysdk.vo.QueryCriteria;
import com.meizu.flyme.wallet.FreshStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Adding an expense or an income from the add screen stores a transaction with the page's category and account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddTransTest {

    /**
     * Runs before every test, so each screen is built on an initialised SDK with a user logged in.
     */
    @Before
    public void init() throws Exception {
        MoneySDK.init(RuntimeEnvironment.getApplication());
        MoneyUi.logIn();
        DataCache.getInstance();
    }

    private Transaction add(int page, String amount) {
        // fragment_index chooses the tab the add screen opens on; the same index then picks the
        // pager page.
        return add(new Intent().putExtra("fragment_index", page), page, amount);
    }

    /** Saves the amount on the given tab of the add screen that the intent opens; returns the stored bill. */
    private Transaction add(Intent intent, int page, String amount) {
        // setup() takes the activity through create, start and resume before any of its views are
        // looked up.
        org.robolectric.android.controller.ActivityController<AddTransActivity> controller = Robolectric.buildActivity(AddTransActivity.class,
                intent).setup();
        AddTransActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.vp_add_trans);
        // Selecting the page and idling lets the pager lay it out; the cost field is then taken
        // from the child at the same index.
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        TextView cost = pager.getChildAt(page).findViewById(R.id.tv_add_trans_cost);
        cost.setText(amount);
        // tv_add_trans saves the bill, and the screen is expected to finish once it has done so.
        activity.findViewById(R.id.tv_add_trans).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The activity is torn down before the query, so no screen from one call is still alive in
        // the next.
        controller.pause().stop().destroy();
        // An unfiltered query lists the newest bill first (the type string at the end of this
        // class relies on the same order), so get(0) is the bill just saved.
        List<Transaction> all = MoneyDatabase.getInstance().getTransactions(new QueryCriteria());
        return all.get(0);
    }

    @Test
    public void anExpenseLeavesItsAccount() {
        Transaction t = add(0, "25.5");
        // Type 0 is an expense with a category of type 0. Its money leaves through the buyer
        // account, whose stored id must be above 0.
        assertEquals(0, t.getType());
        assertEquals(25.5, t.getTradeMoney(), 0.001);
        assertEquals(0, t.getCategory().getType());
        assertTrue(t.getBuyerAccount().getId() > 0);
    }

    @Test
    public void anIncomeReachesItsAccount() {
        Transaction t = add(1, "300");
        // Type 1 is an income. It reaches the seller account rather than the buyer account.
        assertEquals(1, t.getType());
        assertEquals(1, t.getCategory().getType());
        assertTrue(t.getSellerAccount().getId() > 0);
    }

    @Test
    public void aBillSavedOnTheExpenseTabFromAnIncomeCategorysPageTakesAnExpenseCategory() {
        // Any stored income category, that is one of type 1, will do; the first is taken.
        Category income = MoneyDatabase.getInstance().getCategoriesOfType(1).get(0);
        // transType 2 with a categoryId opens the transaction page of that category.
        org.robolectric.android.controller.ActivityController<SuperTransActivity> page = Robolectric.buildActivity(SuperTransActivity.class,
                new Intent().putExtra("transType", 2).putExtra("categoryId", income.getId())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // 记一笔 in the page's toolbar menu
        ((SuiToolbar) page.get().findViewById(R.id.toolbar)).getActionMenuView().getMenu().performIdentifierAction(2, 0);
        Intent addTrans = shadowOf(page.get()).getNextStartedActivity();
        page.pause().stop().destroy();
        // From an income category's page, the add screen opens on the income tab, index 1.
        assertEquals(1, addTrans.getIntExtra("fragment_index", 0));
        // The bill is then saved on tab 0 instead. It must take an expense category, not the
        // income category the page carried.
        Transaction t = add(addTrans, 0, "40");
        assertEquals(0, t.getType());
        assertEquals(0, t.getCategory().getType());
    }

    /** 记一笔 on the page of an account or a category that is no longer stored opens the plain add page. */
    @Test
    public void thePageOfAnAccountOrCategoryNotStoredAddsAPlainBill() {
        // Both intents carry the id -7, which no stored account or category has.
        for (Intent missing : new Intent[]{new Intent().putExtra("transType", 1).putExtra("accountId", -7L),
                new Intent().putExtra("transType", 2).putExtra("categoryId", -7L)}) {
            org.robolectric.android.controller.ActivityController<SuperTransActivity> page =
                    Robolectric.buildActivity(SuperTransActivity.class, missing).setup();
            shadowOf(Looper.getMainLooper()).idle();
            ((SuiToolbar) page.get().findViewById(R.id.toolbar)).getActionMenuView().getMenu()
                    .performIdentifierAction(2, 0);
            Intent addTrans = shadowOf(page.get()).getNextStartedActivity();
            page.pause().stop().destroy();
            assertEquals(AddTransActivity.class.getName(), addTrans.getComponent().getClassName());
            // The default of -1 shows the extra is really set; the add page falls back to tab 0.
            assertEquals(0, addTrans.getIntExtra("fragment_index", -1));
        }
    }

    @Test
    public void aPhotoPickedForAnExpenseIsStoredAndOpensInThePhotoEditor() throws Exception {
        photoEditor();
    }

    /** The photo editor's intent, from an expense whose picked photo was stored; asserts each step on the way. */
    private Intent photoEditor() throws Exception {
        // An 8 by 8 PNG written to the cache directory serves as the image the user picks.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        org.robolectric.android.controller.ActivityController<AddTransActivity> add = Robolectric.buildActivity(AddTransActivity.class,
                new Intent().putExtra("fragment_index", 0)).setup();
        AddTransActivity activity = add.get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ll_add_trans_photo).performClick();
        // Tapping the photo row starts a content picker for a result. The picked file is then
        // returned as the data URI with RESULT_OK.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ((TextView) activity.findViewById(R.id.tv_add_trans_cost)).setText("8");
        activity.findViewById(R.id.tv_add_trans).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Transaction t = MoneyDatabase.getInstance().getTransactions(new QueryCriteria()).get(0);
        // The picked image must have been copied, non-empty, into the transactions directory under
        // the bill's photo name.
        assertTrue(new File(AppPaths.getTransDirPath(), t.getPhotoName()).length() > 0);
        // openEditTrans starts the edit screen from the application context, so its intent is read
        // from the application's shadow.
        AddTransLauncher.openEditTrans(RuntimeEnvironment.getApplication(), t);
        org.robolectric.android.controller.ActivityController<AddTransEditActivity> editScreen = Robolectric.buildActivity(AddTransEditActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        AddTransEditActivity edit = editScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.ll_add_trans_photo).performClick();
        // On the edit screen, the same photo row opens TransactionPhotoEditActivity for a result
        // and passes the bill's photo name.
        Intent editor = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(TransactionPhotoEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(t.getPhotoName(), editor.getStringExtra("photoName"));
        editScreen.pause().stop().destroy();
        add.pause().stop().destroy();
        // The editor intent is returned so that callers can build the photo editor themselves.
        return editor;
    }

    /** Two fingers spread the photo, the second lifts first; the next pinch starts from the zoom the first left. */
    @Test
    public void aPinchAfterOneWhoseSecondFingerLiftedFirstStartsFromItsZoom() throws Exception {
        org.robolectric.android.controller.ActivityController<TransactionPhotoEditActivity> screen =
                Robolectric.buildActivity(TransactionPhotoEditActivity.class, photoEditor()).setup();
        MoneyUi.letTasksAnswer();
        TransactionPhotoEditActivity editor = screen.get();
        ImageViewTouch photo = editor.findViewById(R.id.image_ivt);
        View root = editor.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        pinch(root, t, MotionEvent.ACTION_DOWN, 100);
        // Pointer index 1 goes down; the index is shifted into the action's index bits.
        pinch(root, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100);
        pinch(root, t + 20, MotionEvent.ACTION_MOVE, 100);
        // The first move sets the baseline at 100 apart and this one spreads the fingers to 200,
        // so the scale doubles to 2.
        pinch(root, t + 30, MotionEvent.ACTION_MOVE, 200);
        assertEquals(2f, photo.getScale(), 0.01f);
        // The second finger lifts first while the first stays down; pinch places the one-pointer
        // UP that follows at the left finger's spot.
        pinch(root, t + 40, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200);
        pinch(root, t + 50, MotionEvent.ACTION_UP, 0);
        // A new gesture starts 950 ms later with the fingers 300 apart. Moving without changing
        // that distance must leave the scale at 2, so the second pinch starts from the first
        // pinch's zoom rather than from 1.
        pinch(root, t + 1000, MotionEvent.ACTION_DOWN, 300);
        pinch(root, t + 1010, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300);
        pinch(root, t + 1020, MotionEvent.ACTION_MOVE, 300);
        assertEquals(2f, photo.getScale(), 0.01f);
        screen.pause().stop().destroy();
    }

    /** The camera answers OK but leaves no photo: the editor hands back the bill's own photo, kept as it was. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void aCameraThatLeavesNoPhotoKeepsTheBillsPhoto() throws Exception {
        FreshStart.forgetFileProviderRoots();
        Intent opened = photoEditor();
        org.robolectric.android.controller.ActivityController<TransactionPhotoEditActivity> screen =
                Robolectric.buildActivity(TransactionPhotoEditActivity.class, opened).setup();
        MoneyUi.letTasksAnswer();
        TransactionPhotoEditActivity editor = screen.get();
        // Write access to external storage is granted before the capture tap, so the camera intent
        // is started without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MoneyUi.tap(editor.findViewById(R.id.photo_capture_iv));
        Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera reports RESULT_OK with a null data intent, and the test writes no image.
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
        MoneyUi.letTasksAnswer();
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(opened.getStringExtra("photoName"), result.getStringExtra("photoName"));
        // The default here is true, so only an explicit false in the result passes.
        assertFalse(result.getBooleanExtra("isPhotoDeleted", true));
        screen.pause().stop().destroy();
    }

    /**
     * A touch of two fingers on a line across the view's middle, the given distance apart (one finger for down and
     * up, at the left one's place).
     */
    private static void pinch(View root, long time, int action, float distance) {
        // Masking drops the pointer index bits, so POINTER_DOWN and POINTER_UP for index 1 count
        // as two-pointer events.
        int masked = action & MotionEvent.ACTION_MASK;
        // DOWN and UP carry only pointer 0.
        int count = masked == MotionEvent.ACTION_DOWN || masked == MotionEvent.ACTION_UP ? 1 : 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            // Pointer 0 sits distance/2 left of the centre and pointer 1 distance/2 right of it.
            // On a view 400 wide, distance 200 puts them at x=100 and x=300.
            at[i].x = root.getWidth() / 2f + (i == 0 ? -distance / 2 : distance / 2);
            at[i].y = root.getHeight() / 2f;
        }
        // Down time equals event time, meta state is 0, precision is 1 on both axes, and the
        // source is the touchscreen.
        MotionEvent event = MotionEvent.obtain(time, time, action, count, ids, at, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        root.dispatchTouchEvent(event);
        // recycle hands the event back to the pool once dispatch has returned.
        event.recycle();
    }

    /** A finger types 1 2 3 on the expense tab's keypad, taps delete once, 完成, 保存: only the last digit goes. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void theKeypadsDeleteKeyTakesBackOnlyTheLastDigit() {
        org.robolectric.android.controller.ActivityController<AddTransActivity> add =
                Robolectric.buildActivity(AddTransActivity.class, new Intent().putExtra("fragment_index", 0)).setup();
        AddTransActivity activity = add.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab is chosen by tapping its label, as a finger would, rather than by setting the
        // pager.
        MoneyUi.tap(MoneyUi.findText(activity, "支出"));
        // 1, 2, 3 and then delete leave 12; ok confirms the keypad and tv_add_trans saves the
        // bill.
        for (int key : new int[]{R.id.one, R.id.two, R.id.three, R.id.delete, R.id.ok, R.id.tv_add_trans}) {
            MoneyUi.tap(activity.findViewById(key));
        }
        assertEquals("保存成功", MoneyUi.lastToast());
        add.pause().stop().destroy();
        Transaction t = MoneyDatabase.getInstance().getTransactions(new QueryCriteria()).get(0);
        // 12, not 1 or 0: delete removed only the 3.
        assertEquals(12, t.getTradeMoney(), 0.001);
    }

    /** 记一笔 on the home opens the add page; on each tab a finger types 5 on its keypad, 完成, 保存; 保存 with no amount is refused. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void theHomesAddPageTakesAnAmountFromItsKeypadOnEachTab() throws Exception {
        // The intent from MoneyUi.logIn() is the one the home screen is built with.
        org.robolectric.android.controller.ActivityController<MoneyMainActivity> home = Robolectric.buildActivity(MoneyMainActivity.class,
                MoneyUi.logIn()).setup();
        android.view.View addButton = null;
        // The home's 记一笔 button shows up only after loading, so the test polls up to 200 times, 50
        // ms apart (about 10 seconds), idling the main looper each round.
        for (int i = 0; i < 200 && addButton == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            addButton = MoneyUi.findText(home.get(), "记一笔");
        }
        MoneyUi.tap(addButton);
        // This one intent builds a fresh add screen for each of the three tabs.
        Intent addPage = shadowOf(home.get()).getNextStartedActivity();
        String[] tabs = {"支出", "收入", "转账"};
        for (int i = 0; i < tabs.length; i++) {
            org.robolectric.android.controller.ActivityController<AddTransActivity> add = Robolectric.buildActivity(AddTransActivity.class,
                    addPage).setup();
            AddTransActivity activity = add.get();
            shadowOf(Looper.getMainLooper()).idle();
            MoneyUi.tap(MoneyUi.findText(activity, tabs[i]));
            // Only on the first tab: saving before any amount is entered is refused with the 请输入金额
            // toast, and the screen stays open for the rest of the steps.
            if (i == 0) {
                MoneyUi.tap(activity.findViewById(R.id.tv_add_trans));
                assertEquals("请输入金额", MoneyUi.lastToast());
            }
            MoneyUi.tap(activity.findViewById(R.id.five));
            MoneyUi.tap(activity.findViewById(R.id.ok));
            MoneyUi.tap(activity.findViewById(R.id.tv_add_trans));
            // The tab name is the assertion message, so a failure shows which tab it was.
            assertEquals(tabs[i], "保存成功", MoneyUi.lastToast());
            assertTrue(activity.isFinishing());
            add.pause().stop().destroy();
        }
        // an expense (0), an income (1) and a transfer, stored as its out (3) and in (2) rows, each of 5
        StringBuilder kinds = new StringBuilder();
        for (Transaction t : MoneyDatabase.getInstance().getTransactions(new QueryCriteria())) {
            // insert(0) reverses the query's newest-first order, so the string reads from the
            // oldest bill to the newest.
            kinds.insert(0, t.getType() + ":" + t.getTradeMoney() + " ");
        }
        assertEquals("0:5.0 1:5.0 3:5.0 2:5.0 ", kinds.toString());
        home.pause().stop().destroy();
        MoneyUi.letTasksAnswer();
    }
}
