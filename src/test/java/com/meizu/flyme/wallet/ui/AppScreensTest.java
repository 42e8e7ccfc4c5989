/*
 * Opens the shell's screens the way their own start helpers do and checks what each one shows. The
 * share sheet and the sign-in form are built from the intent recorded on the application, and the
 * message centre from a direct intent. shown idles the looper before reading the fragment in the
 * fl_container slot. The last test binds RemoteSaveService directly and checks its answer to an
 * empty add-bill intent.
 */
package com.meizu.flyme.wallet.ui;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.FreshStart;
import com.meizu.flyme.wallet.IAddBillCallback;
import com.meizu.flyme.wallet.IAddBillService;
import com.meizu.flyme.wallet.service.RemoteSaveService;
import com.meizu.flyme.wallet.ui.activity.dialog.ShareActivity;
import com.meizu.flyme.wallet.ui.activity.login.LoginActivity;
import com.meizu.flyme.wallet.ui.activity.message.MessageCenterActivity;
import com.meizu.flyme.wallet.ui.fragment.LoginFragment;
import com.meizu.flyme.wallet.ui.fragment.MessageCenterFragment;
import com.meizu.flyme.wallet.ui.fragment.MessageListFragment;
import com.mini.keeper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app shell's screens as their starts open them: share sheet, sign-in, messages; and the add-bill binder. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = FreshStart.start();
    }

    /**
     * Fragment transactions are posted, so the looper must be idled before the container holds the
     * new fragment; the result is null when nothing was added.
     */
    private static Fragment shown(android.support.v4.app.FragmentActivity activity) {
        FreshStart.idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    public void shareSheetListsTheTargetsAndClosesOnItsBackground() {
        ShareActivity.start(app);
        // The activity start from ShareActivity.start is recorded on the application rather than
        // run, so the test builds the activity from the recorded intent.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        FreshStart.idle();
        RecyclerView targets = share.findViewById(R.id.share_rv);
        // The target list must hold exactly five entries, counted through its adapter.
        assertEquals(5, targets.getAdapter().getItemCount());
        // A click on the content background must finish the sheet.
        share.findViewById(R.id.cl_content).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void signInAsksForAValidPhoneNumber() {
        LoginActivity.start(app, -1, true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Fragment fragment = shown(login);
        assertTrue(fragment instanceof LoginFragment);
        // Tapping sign in with no phone number typed must show the phone-error toast text from
        // resources.
        fragment.getView().findViewById(R.id.btn_login).performClick();
        assertEquals(app.getString(R.string.text_phone_err), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageCentreOpensAKindsList() {
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class,
                new Intent(app, MessageCenterActivity.class)).setup().get();
        Fragment fragment = shown(centre);
        assertTrue(fragment instanceof MessageCenterFragment);
        LinearLayout rows = fragment.getView().findViewById(R.id.ll_message_types);
        // Three message kinds are listed, and the first is titled 通知.
        assertEquals(3, rows.getChildCount());
        assertEquals("通知", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // The click swaps the container to a MessageListFragment. rows still points at the earlier
        // layout, whose first title must match the list's title.
        rows.getChildAt(0).performClick();
        Fragment list = shown(centre);
        assertTrue(list instanceof MessageListFragment);
        assertEquals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString(),
                ((TextView) list.getView().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void remoteAddBillAnswersAnIncompleteBillWithAFailure() throws Exception {
        IBinder binder = Robolectric.buildService(RemoteSaveService.class).create().get().onBind(new Intent());
        IAddBillService service = IAddBillService.Stub.asInterface(binder);
        final List<Intent> answers = new ArrayList<>();
        service.registerCallback(new IAddBillCallback.Stub() {
            @Override
            public void onResult(Intent intent) {
                answers.add(intent);
            }
        });
        // An intent with no extras gets exactly one answer, with result_code 1, already delivered
        // when addBill returns.
        service.addBill(new Intent());
        assertEquals(1, answers.size());
        assertEquals(1, answers.get(0).getIntExtra("result_code", -1));
    }
}
