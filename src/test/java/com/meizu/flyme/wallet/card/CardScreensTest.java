/*
 * Robolectric tests that start each screen of the card part through the intent its own getIntent
 * helper or the settings router builds, then check what it lists, starts or shows. Screens fed by
 * the server run against LocalServer and are polled with ViewRecorder.waitUntil, since their lists
 * fill only after setup returns. Starts are read from the application's queue of started
 * activities and services, cleared before the action so the next entry belongs to it. Each test
 * begins from FreshStart.start(), so no test depends on another's state.
 */
package com.meizu.flyme.wallet.card;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.activity.CmGameActivity;
import com.meizu.flyme.wallet.card.activity.GameCenterActivity;
import com.meizu.flyme.wallet.card.activity.SecurityAppScanActivity;
import com.meizu.flyme.wallet.card.activity.SecurityClearFinishActivity;
import com.meizu.flyme.wallet.card.activity.SecurityHomeActivity;
import com.meizu.flyme.wallet.card.activity.SecurityScanActivity;
import com.meizu.flyme.wallet.card.activity.SettingsActivity;
import com.meizu.flyme.wallet.card.activity.WebViewActivity;
import com.meizu.flyme.wallet.card.adapter.CardAdapter;
import com.meizu.flyme.wallet.card.bean.CardAccountBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardRiskBean;
import com.meizu.flyme.wallet.card.bean.SecurityInfoManager;
import com.meizu.flyme.wallet.card.fragment.SettingsResetTransactionFragment;
import com.meizu.flyme.wallet.card.view.AccountCard;
import com.meizu.flyme.wallet.service.InitCmGameService;
import com.mini.keeper.R;
import com.mini.keeper.stubs.LocalServer;

import com.meizu.flyme.wallet.FreshStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The part's screens, each started as the router or a card starts it. */
@RunWith(RobolectricTestRunner.class)
public class CardScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Each test starts the wallet afresh (its Application keeps statics across tests). */
    @Before
    public void freshStart() throws Exception {
        FreshStart.start();
    }

    @Test
    public void gameCenterListsTheServersGames() throws Exception {
        LocalServer.start();
        // setup() drives the activity through create, start and resume, which triggers its server
        // requests.
        GameCenterActivity activity = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
        RecyclerView hot = activity.findViewById(R.id.rv_hot_game);
        RecyclerView banner = activity.findViewById(R.id.rv_banner);
        // The hot list fills later from the server; the banner count is read only after that wait.
        assertTrue(ViewRecorder.waitUntil(() -> hot.getAdapter().getItemCount() == 3));
        assertEquals(1, banner.getAdapter().getItemCount());
    }

    @Test
    public void securityHomeShowsTheServersChecksInOrderAndOpensTheirScans() throws Exception {
        LocalServer.start();
        // The screen is opened through its own intent helper with 0 as the argument.
        SecurityHomeActivity activity = Robolectric.buildActivity(SecurityHomeActivity.class,
                SecurityHomeActivity.getIntent(app, 0)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_risk);
        // The server's checks fill the list as four rows, the first being a risk tip card.
        assertTrue(ViewRecorder.waitUntil(() -> list.getAdapter().getItemCount() == 4));
        assertEquals(CardBaseBean.CARD_TYPE_RISK_TIP_CARD, list.getAdapter().getItemViewType(0));
        // The second row's holder is created and bound by hand so its click listener is attached
        // without relying on layout.
        RecyclerView.ViewHolder second = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(second, 1);
        // Clearing the queue makes the next started activity the one this click opens.
        shadowOf(app).clearNextStartedActivities();
        second.itemView.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SecurityAppScanActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void scanShowsItsItemsThenReportsTheFindings() throws Exception {
        LocalServer.start();
        // The scan screen for check type 3 is opened only after the security home has loaded the
        // server's checks.
        RecyclerView home = Robolectric.buildActivity(SecurityHomeActivity.class).setup().get().findViewById(R.id.recycler_risk);
        assertTrue(ViewRecorder.waitUntil(() -> home.getAdapter().getItemCount() == 4));
        CardRiskBean risk = new CardRiskBean();
        risk.setCheckType(3);
        SecurityScanActivity activity = Robolectric.buildActivity(SecurityScanActivity.class,
                SecurityScanActivity.getIntent(app, risk)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_risk);
        // Before the scan finishes, the list holds a single scan card.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(CardBaseBean.CARD_TYPE_SECURITY_SCAN_CARD, list.getAdapter().getItemViewType(0));
        TextView progress = activity.findViewById(R.id.tv_app_check_title);
        // The title's text switches to the completed wording when the scan ends, which is what is
        // waited for.
        assertTrue(ViewRecorder.waitUntil(() -> progress.getText().toString().startsWith("检测完成")));
        // A finished scan records a non-zero scan time for its check type.
        assertTrue(SecurityInfoManager.getManager().getScanRecord(3).getScanTime() > 0);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void clearFinishShowsTheResultAndTheFeed() {
        SecurityClearFinishActivity activity = Robolectric.buildActivity(SecurityClearFinishActivity.class,
                SecurityClearFinishActivity.getIntent(app, "done", "sms")).setup().get();
        PullToRefreshRecyclerView list = activity.findViewById(R.id.refresh_recycler_view);
        RecyclerView.Adapter<?> adapter = list.getRefreshableView().getAdapter();
        // The list holds three rows: the clear-finish card, then feed cards.
        assertEquals(3, adapter.getItemCount());
        assertEquals(CardBaseBean.CARD_TYPE_CLEAR_FINISH, adapter.getItemViewType(0));
        assertEquals(CardBaseBean.CARD_TYPE_FEED_CARD, adapter.getItemViewType(1));
    }

    @Test
    public void appScanListsInstalledBlackListedApps() throws Exception {
        LocalServer.start();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.loan.fastcash.example";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // A package with this name is installed so the app scan finds one match on the list served
        // by the local server.
        shadowOf(app.getPackageManager()).installPackage(installed);
        SecurityAppScanActivity activity = Robolectric.buildActivity(SecurityAppScanActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_risk);
        assertTrue(ViewRecorder.waitUntil(() -> list.getAdapter().getItemCount() == 1));
        assertEquals(CardBaseBean.CARD_TYPE_APP_INFO, list.getAdapter().getItemViewType(0));
        // The title shows the number of matches found, here 1.
        assertTrue(((TextView) activity.findViewById(R.id.tv_app_check_title)).getText().toString().contains("1"));
    }

    @Test
    public void browserLoadsTheUrlAndOpensTheFinishLink() {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("url", "https://wallet.example/a.html")
                .putExtra("finishDeepLink", "wallet://com.haosheng.wallet/tab");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        // The WebView loads the given URL during setup, which the shadow records as the last
        // loaded URL.
        assertTrue(ViewRecorder.waitUntil(() -> "https://wallet.example/a.html".equals(shadowOf(web).getLastLoadedUrl())));
        shadowOf(app).clearNextStartedActivities();
        // Finishing the page starts an activity for the finish link, recognisable by its wallet
        // scheme.
        activity.finish();
        assertEquals("wallet", shadowOf(app).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void resetTransactionPasswordPageChecksItsInputAndSubmits() throws Exception {
        LocalServer.start();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class).putExtra("fragment_id", R.id.settingsResetTransactionFragment)).setup().get();
        SettingsResetTransactionFragment page = (SettingsResetTransactionFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        TextView ok = page.getView().findViewById(R.id.btn_ok);
        // The button starts enabled; the checks run only when it is clicked.
        assertTrue(ok.isEnabled());
        ((TextView) page.getView().findViewById(R.id.et_identity_card)).setText("110101199001011234");
        ((TextView) page.getView().findViewById(R.id.et_input_verification_code)).setText("1234");
        ((TextView) page.getView().findViewById(R.id.et_input_new_pwd)).setText("123456");
        ok.performClick();
        // "123456" is too simple: nothing is sent, the button stays enabled
        assertTrue(ok.isEnabled());
        ((TextView) page.getView().findViewById(R.id.et_input_new_pwd)).setText("730194");
        ok.performClick();
        // a valid form is sent: the button waits for the server's answer (no signed-in phone: refused) and comes back
        assertFalse(ok.isEnabled());
        assertTrue(ViewRecorder.waitUntil(ok::isEnabled));
        // The server's refusal is shown as a toast with its own text.
        assertEquals("手机号未注册", ShadowToast.getTextOfLatestToast());

        SettingsActivity unknown = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class).putExtra("fragment_id", 1)).setup().get();
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void miniGameStartsTheGameService() {
        // Opening a game starts InitCmGameService, which is the next service in the application's
        // queue.
        Robolectric.buildActivity(CmGameActivity.class, CmGameActivity.getIntent(app, "g1")).setup();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(InitCmGameService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void cardAdapterGivesEachTypeItsCardAndHidesUnknownOnes() {
        List<CardBaseBean> cards = new ArrayList<>();
        CardBaseBean unknown = new CardBaseBean();
        // Type 14 is one the adapter has no card for.
        unknown.setCardType(14);
        cards.add(unknown);
        cards.add(new CardAccountBean());
        CardAdapter adapter = new CardAdapter(app, cards);
        RecyclerView parent = new RecyclerView(app);
        // An unknown type still gets a holder, but its view is hidden so the list shows nothing
        // for it.
        assertEquals(View.GONE, adapter.createViewHolder(parent, adapter.getItemViewType(0)).itemView.getVisibility());
        // An account bean gets an AccountCard as its item view.
        assertTrue(adapter.createViewHolder(parent, adapter.getItemViewType(1)).itemView instanceof AccountCard);
    }
}
