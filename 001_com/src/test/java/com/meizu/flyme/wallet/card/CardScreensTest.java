package com.meizu.flyme.wallet.card;

import android.app.Application;
import android.content.Intent;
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
import com.meizu.flyme.wallet.card.bean.ConfigResp;
import com.meizu.flyme.wallet.card.bean.SecurityInfoManager;
import com.meizu.flyme.wallet.card.fragment.SettingsResetTransactionFragment;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.card.util.GsonUtils;
import com.meizu.flyme.wallet.card.view.AccountCard;
import com.meizu.flyme.wallet.service.InitCmGameService;
import com.meizu.flyme.wallet.util.SPUtils;
import com.mini.keeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    private static final String ANTIFRAUD = "{\"resp_status\":\"1000\",\"resp_data\":{"
            + "\"fraudPreventionConfig\":[{\"id\":2,\"sort\":2,\"title\":\"应用检测\",\"checkType\":4},"
            + "{\"id\":1,\"sort\":1,\"title\":\"短信检测\",\"checkType\":1}],"
            + "\"appBlackList\":[{\"appName\":\"me\",\"packageName\":\"com.mini.keeper\"}]}}";

    @Test
    public void gameCenterListsTheConfiguredGames() {
        ConfigUtils.getInstance().setConfig(app, GsonUtils.fromJson("{\"resp_status\":\"1000\",\"resp_data\":{"
                + "\"gameBanners\":[{\"title\":\"b\",\"landingUrl\":\"https://g.example/?vgid=1\"}],"
                + "\"gameRecommends\":[{\"title\":\"r1\",\"landingUrl\":\"https://g.example/?vgid=1\"},"
                + "{\"title\":\"r2\",\"landingUrl\":\"https://g.example/?vgid=2\"}]}}", ConfigResp.class));
        GameCenterActivity activity = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
        RecyclerView hot = activity.findViewById(R.id.rv_hot_game);
        RecyclerView banner = activity.findViewById(R.id.rv_banner);
        assertEquals(2, hot.getAdapter().getItemCount());
        assertEquals(1, banner.getAdapter().getItemCount());
    }

    @Test
    public void securityHomeShowsTheChecksInOrderAndOpensTheirScans() {
        SPUtils.setAntifraudConfig(app, ANTIFRAUD);
        SecurityHomeActivity activity = Robolectric.buildActivity(SecurityHomeActivity.class,
                SecurityHomeActivity.getIntent(app, 0)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_risk);
        ViewRecorder.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(CardBaseBean.CARD_TYPE_RISK_TIP_CARD, list.getAdapter().getItemViewType(0));
        RecyclerView.ViewHolder second = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(second, 1);
        shadowOf(app).clearNextStartedActivities();
        second.itemView.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SecurityAppScanActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void scanShowsItsItemsThenRecordsTheScan() {
        CardRiskBean risk = new CardRiskBean();
        risk.setCheckType(3);
        SecurityScanActivity activity = Robolectric.buildActivity(SecurityScanActivity.class,
                SecurityScanActivity.getIntent(app, risk)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_risk);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(CardBaseBean.CARD_TYPE_SECURITY_SCAN_CARD, list.getAdapter().getItemViewType(0));
        assertTrue(ViewRecorder.waitUntil(() -> SecurityInfoManager.getManager().getScanRecord(3).getScanTime() > 0));
    }

    @Test
    public void clearFinishShowsTheResultAndTheFeed() {
        SecurityClearFinishActivity activity = Robolectric.buildActivity(SecurityClearFinishActivity.class,
                SecurityClearFinishActivity.getIntent(app, "done", "sms")).setup().get();
        PullToRefreshRecyclerView list = activity.findViewById(R.id.refresh_recycler_view);
        RecyclerView.Adapter<?> adapter = list.getRefreshableView().getAdapter();
        assertEquals(3, adapter.getItemCount());
        assertEquals(CardBaseBean.CARD_TYPE_CLEAR_FINISH, adapter.getItemViewType(0));
        assertEquals(CardBaseBean.CARD_TYPE_FEED_CARD, adapter.getItemViewType(1));
    }

    @Test
    public void appScanListsInstalledBlackListedApps() {
        SPUtils.setAntifraudConfig(app, ANTIFRAUD);
        SecurityAppScanActivity activity = Robolectric.buildActivity(SecurityAppScanActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_risk);
        assertTrue(ViewRecorder.waitUntil(() -> list.getAdapter().getItemCount() == 1));
        assertEquals(CardBaseBean.CARD_TYPE_APP_INFO, list.getAdapter().getItemViewType(0));
        assertTrue(((TextView) activity.findViewById(R.id.tv_app_check_title)).getText().toString().contains("1"));
    }

    @Test
    public void browserLoadsTheUrlAndOpensTheFinishLink() {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("url", "https://wallet.example/a.html")
                .putExtra("finishDeepLink", "wallet://com.haosheng.wallet/tab");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        assertTrue(ViewRecorder.waitUntil(() -> "https://wallet.example/a.html".equals(shadowOf(web).getLastLoadedUrl())));
        shadowOf(app).clearNextStartedActivities();
        activity.finish();
        assertEquals("wallet", shadowOf(app).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void resetTransactionPasswordPageChecksItsInput() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class).putExtra("fragment_id", R.id.settingsResetTransactionFragment)).setup().get();
        SettingsResetTransactionFragment page = (SettingsResetTransactionFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        TextView ok = page.getView().findViewById(R.id.btn_ok);
        assertTrue(ok.isEnabled());
        ((TextView) page.getView().findViewById(R.id.et_identity_card)).setText("110101199001011234");
        ((TextView) page.getView().findViewById(R.id.et_input_verification_code)).setText("1234");
        ((TextView) page.getView().findViewById(R.id.et_input_new_pwd)).setText("123456");
        ok.performClick();
        // "123456" is too simple: nothing is sent, the button stays enabled
        assertTrue(ok.isEnabled());
        ((TextView) page.getView().findViewById(R.id.et_input_new_pwd)).setText("730194");
        ok.performClick();
        // a valid form is sent: the button waits for the answer (here a failure) and comes back
        assertFalse(ok.isEnabled());
        assertTrue(ViewRecorder.waitUntil(ok::isEnabled));

        SettingsActivity unknown = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class).putExtra("fragment_id", 1)).setup().get();
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void miniGameStartsTheGameService() {
        Robolectric.buildActivity(CmGameActivity.class, CmGameActivity.getIntent(app, "g1")).setup();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(InitCmGameService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void cardAdapterGivesEachTypeItsCardAndHidesUnknownOnes() {
        List<CardBaseBean> cards = new ArrayList<>();
        CardBaseBean unknown = new CardBaseBean();
        unknown.setCardType(14);
        cards.add(unknown);
        cards.add(new CardAccountBean());
        CardAdapter adapter = new CardAdapter(app, cards);
        RecyclerView parent = new RecyclerView(app);
        assertEquals(View.GONE, adapter.createViewHolder(parent, adapter.getItemViewType(0)).itemView.getVisibility());
        assertTrue(adapter.createViewHolder(parent, adapter.getItemViewType(1)).itemView instanceof AccountCard);
    }
}
