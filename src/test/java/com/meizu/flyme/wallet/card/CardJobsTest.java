/*
 * Robolectric tests that drive the card part's data jobs: bundled tab templates, the fetched
 * config and its ad rules, reports, security checks, server-backed presenters, the message and
 * user database, feed-card building, interstitial requests and the ongoing notification.
 * Presenters get a view built by ViewRecorder, and each test reads that view's calls back by
 * method name with first(name), which gives the argument array, or null if the method was never
 * called. Answers that arrive on another thread are awaited with waitFor or waitUntil, whose
 * boolean result is asserted so a timeout fails the test. Tests that need server data call
 * LocalServer.start() first, and the ad tests share one fetch path through fetchConfig.
 */
package com.meizu.flyme.wallet.card;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.bean.AntifraudConfigResp;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardFeedBean;
import com.meizu.flyme.wallet.card.bean.CardListBean;
import com.meizu.flyme.wallet.card.bean.ConfigBean;
import com.meizu.flyme.wallet.card.bean.CardThreeImageFeedBean;
import com.meizu.flyme.wallet.card.bean.InternetTestBean;
import com.meizu.flyme.wallet.card.bean.news.FeedTabBean;
import com.meizu.flyme.wallet.card.bean.news.NewsListBean;
import com.meizu.flyme.wallet.card.contract.BaiduInfoContract;
import com.meizu.flyme.wallet.card.contract.NativeInfoContract;
import com.meizu.flyme.wallet.card.presenter.BaiduInfoPresenter;
import com.meizu.flyme.wallet.card.presenter.NativeInfoPresenter;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.card.util.GsonUtils;
import com.meizu.flyme.wallet.card.util.HomeTabInfoUtils;
import com.meizu.flyme.wallet.card.util.InterstitialAdUtils;
import com.meizu.flyme.wallet.card.util.MineTabInfoUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.common.contract.AppVersionContract;
import com.meizu.flyme.wallet.common.contract.FeedTabContract;
import com.meizu.flyme.wallet.common.contract.InterstitialAdContract;
import com.meizu.flyme.wallet.common.contract.LoginContract;
import com.meizu.flyme.wallet.common.contract.MessageContract;
import com.meizu.flyme.wallet.common.contract.SecurityNetworkContract;
import com.meizu.flyme.wallet.common.contract.SecurityScanContract;
import com.meizu.flyme.wallet.common.contract.ShareConfigContract;
import com.meizu.flyme.wallet.common.contract.UserInfoContract;
import com.meizu.flyme.wallet.common.presenter.AppVersionPresenter;
import com.meizu.flyme.wallet.common.presenter.ConfigPresenter;
import com.meizu.flyme.wallet.common.presenter.FeedTabPresenter;
import com.meizu.flyme.wallet.common.presenter.InterstitialAdPresenter;
import com.meizu.flyme.wallet.common.presenter.LoginPresenter;
import com.meizu.flyme.wallet.common.presenter.MessagePresenter;
import com.meizu.flyme.wallet.common.presenter.SecurityNetworkPresenter;
import com.meizu.flyme.wallet.common.presenter.SecurityScanPresenter;
import com.meizu.flyme.wallet.common.presenter.UserInfoPresenter;
import com.meizu.flyme.wallet.card.bean.SecurityInfoManager;
import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.module.ShareConfig;
import com.meizu.flyme.wallet.module.UserInfo;
import com.meizu.flyme.wallet.ui.activity.splash.SplashActivity;
import com.meizu.flyme.wallet.util.ACache;
import com.meizu.flyme.wallet.util.DbOpenHelper;
import com.meizu.flyme.wallet.util.GreenDaoManager;
import com.meizu.flyme.wallet.util.RetrofitFactory;
import com.zaldevex.greendao.gen.DaoMaster;
import com.meizu.flyme.wallet.util.SPUtils;

import com.meizu.flyme.wallet.FreshStart;
import com.meizu.flyme.wallet.notification.NotificationUtils;
import com.mini.keeper.stubs.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The part's data jobs, each through its presenter or util as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {
    /**
     * One Robolectric application serves every test; the data jobs all take it as their Context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Each test starts the wallet afresh (its Application keeps statics across tests). */
    @Before
    public void freshStart() throws Exception {
        // This runs before every test, so a test must set up what it reads itself, as the
        // LocalServer.start() and fetchConfig calls below do.
        FreshStart.start();
    }

    @Test
    public void tabTemplatesComeFromTheBundledFiles() {
        // Index 1 is the home tab; its card list holds plain objects, so each entry is cast to
        // CardBaseBean to read its type.
        CardListBean home = HomeTabInfoUtils.getInstance().getLocalTabInfo(app, 1);
        int[] types = new int[home.getCardList().size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = ((CardBaseBean) home.getCardList().get(i)).getCardType();
        }
        // Comparing the Arrays.toString form checks both the four types and their order, and a
        // mismatch shows the whole sequence.
        assertEquals("[7, 1, 9, 8]", java.util.Arrays.toString(types));
        CardListBean mine = MineTabInfoUtils.getInstance().getLocalTabInfo(app, 2);
        // Index 2 is the mine tab, which bundles two cards.
        assertEquals(2, mine.getCardList().size());
        // the message center has no page in the card router, so no bundled card claims it
        assertFalse(GsonUtils.toJson(mine.getCardList()).contains("消息中心"));
        // Index 3 has no bundled template, and the lookup gives null rather than an empty list.
        assertNull(HomeTabInfoUtils.getInstance().getLocalTabInfo(app, 3));
    }

    /** The wallet's config as the program fetches it from the wallet server's replacement. */
    private ConfigUtils fetchConfig() throws Exception {
        // The config request goes to the local server, so it must be started before the fetch.
        LocalServer.start();
        ConfigUtils config = ConfigUtils.getInstance();
        // The fetch runs off the calling thread, so the config bean is only set some time after
        // this returns.
        config.getConfigRemoteIfNeed(app);
        // The wait is asserted so that a config that never arrives fails here instead of as a null
        // dereference in the caller.
        assertTrue(ViewRecorder.waitUntil(() -> config.getConfigBean() != null));
        return config;
    }

    @Test
    public void adPlacementsFollowSceneAndTimeWindow() throws Exception {
        ConfigUtils config = fetchConfig();
        // Placement type 2 in scene "2" resolves to ad id 1, whose window is open now.
        AdConfigBean open = config.getAdConfigBean(2, "2");
        assertEquals(1, open.getAdId());
        assertTrue(config.isNeedShowAd(open));
        // a window that ended last night; a placement without a scene serves the other scenes
        assertFalse(config.isNeedShowAd(config.getAdConfigBean(3, "Bills")));
        // The Home scene has no placement of its own, so the scene-less placement with ad id 9
        // answers it.
        assertEquals(9, config.getAdConfigBean(3, "Home").getAdId());
        // Type 11 has no placement for scene "4", and the lookup returns null.
        assertNull(config.getAdConfigBean(11, "4"));
        // A null placement is never shown, so callers may pass a failed lookup straight in.
        assertFalse(config.isNeedShowAd(null));
        // a show cap and a request interval, read from what the ad helpers keep per placement
        assertTrue(config.isNeedShowAd(config.getAdConfigBean(3, "Messages")));
        // Storing 2 under ShowAdTimes_31 in the "common" preferences reaches the Messages
        // placement's show cap.
        SPUtils.put(app, "ShowAdTimes_31", 2, "common");
        assertFalse(config.isNeedShowAd(config.getAdConfigBean(3, "Messages")));
        // Home is unaffected by the Messages count, so the cap is kept per placement.
        assertTrue(config.isNeedShowAd(config.getAdConfigBean(3, "Home")));
        // A last request time of now puts Home inside its request interval, so the next check
        // refuses it.
        SPUtils.put(app, "LastRequestAdTime_33", System.currentTimeMillis(), "common");
        assertFalse(config.isNeedShowAd(config.getAdConfigBean(3, "Home")));
    }

    @Test
    public void gameArtIsAServedPicture() throws Exception {
        // The first game banner's image URL comes from the fetched config and points at the local
        // server.
        String url = fetchConfig().getConfigBean().getGameBanners().get(0).getImage().getUrl();
        // ImageIO.read returns null when no reader decodes the bytes, so the assertion below also
        // catches a body that is not a picture.
        java.awt.image.BufferedImage picture = javax.imageio.ImageIO.read(new java.net.URL(url));
        // The URL is the failure message, so a failing run names the picture it tried.
        assertTrue(url, picture != null && picture.getWidth() > 0);
    }

    @Test
    public void fetchedConfigKeepsInTheObjectCache() throws Exception {
        ConfigBean config = fetchConfig().getConfigBean();
        ACache cache = ACache.get(app);
        // The config is put into the object cache and read back as an object, so ConfigBean and
        // its nested beans must survive that round trip.
        cache.put("config", config);
        ConfigBean kept = (ConfigBean) cache.getAsObject("config");
        // Comparing a nested banner title checks that the nested lists came back too, not only the
        // top-level bean.
        assertEquals(config.getGameBanners().get(0).getTitle(), kept.getGameBanners().get(0).getTitle());
    }

    @Test
    public void reportsAreLoggedAndOneTimeKeysReportOnce() {
        // Clearing the captured log makes entry 0 of the "Report" tag the line written by this
        // report.
        ShadowLog.clear();
        ReportCardUtils.report("mz_report_quick_login_status", "ok");
        // The logged message starts with the report key, followed by its value.
        assertTrue(ShadowLog.getLogsForTag("Report").get(0).msg.startsWith("mz_report_quick_login_status"));
        // The first check of a one-time key returns false and marks it; the second returns true.
        assertFalse(ReportCardUtils.isReport("test_once_key"));
        assertTrue(ReportCardUtils.isReport("test_once_key"));
    }

    @Test
    public void networkSafetyReadsItsGradesAndItems() {
        ViewRecorder rec = new ViewRecorder();
        SecurityNetworkPresenter presenter = new SecurityNetworkPresenter(app, rec.view(SecurityNetworkContract.View.class));
        // Both local fetches answer the view before returning, so no wait is needed.
        presenter.fetchLocalSpeedBean();
        // The local speed data holds four grades.
        assertEquals(4, ((List<?>) rec.first("fetchLocalSpeedBeanSuccess")[0]).size());
        presenter.fetchLocalTestData();
        // The local test data holds four items.
        assertEquals(4, ((InternetTestBean) rec.first("fetchLocalTestDataSuccess")[0]).getInternetTestData().size());
    }

    @Test
    public void scanResultNamesNoMoreFindingsThanTheCheckHas() throws Exception {
        // a check with three results whose count weights all ask for four findings
        String count = "{\"countType4\":1}";
        // Check type 2 has three results, and countType4 weighted 1 in each result's count config
        // makes every pick ask for four findings.
        AntifraudConfigResp.DataBean config = GsonUtils.fromJson("{\"checkConfig\":[{\"projectType\":2,"
                + "\"result1\":{\"content\":\"a\"},\"result2\":{\"content\":\"b\"},\"result3\":{\"content\":\"c\"},"
                + "\"resultCountType1\":" + count + ",\"resultCountType2\":" + count + ",\"resultCountType3\":" + count
                + "}]}", AntifraudConfigResp.DataBean.class);
        ViewRecorder rec = new ViewRecorder();
        SecurityScanPresenter presenter = new SecurityScanPresenter(app, rec.view(SecurityScanContract.View.class));
        // The scan runs on its own thread so a pick that cannot finish is cut off by the
        // ten-second join instead of hanging the whole run.
        Thread scan = new Thread(() -> presenter.getScanResult(config, 2));
        // Marked as a daemon so a stuck scan thread does not keep the test JVM alive.
        scan.setDaemon(true);
        scan.start();
        scan.join(10000);
        assertFalse("the pick of findings never ends", scan.isAlive());
        // The result is capped at the check's three results, not the four the weights ask for.
        assertEquals(3, ((List<?>) rec.first("getScanResultSuccess")[0]).size());
    }

    @Test
    public void shareConfigIsServedFromItsCache() throws Exception {
        LocalServer.start();
        ViewRecorder fetched = new ViewRecorder();
        // The first request goes to the local server and is answered later, hence the wait.
        new ConfigPresenter(app, fetched.view(ShareConfigContract.View.class)).getShareConfig();
        assertTrue(fetched.toString(), fetched.waitFor("getShareConfigResult"));
        // Argument 1 of the answer is the share config data; its title comes from the server.
        assertEquals("钱包", ((ShareConfig.RespDataBean) fetched.first("getShareConfigResult")[1]).getTitle());
        // the next screen is answered at once from the cache the first answer filled
        ViewRecorder cached = new ViewRecorder();
        new ConfigPresenter(app, cached.view(ShareConfigContract.View.class)).getShareConfig();
        // No wait precedes this read, so a cache hit must call the view before getShareConfig
        // returns.
        Object[] result = cached.first("getShareConfigResult");
        // Argument 0 is true for the cached answer.
        assertEquals(true, result[0]);
        assertEquals("钱包", ((ShareConfig.RespDataBean) result[1]).getTitle());
    }

    /** The presenters' calls share one client (with its connection pool and disk cache) a base url. */
    @Test
    public void serverCallsShareOneClient() {
        // The no-argument factory call returns the same Retrofit instance each time.
        assertSame(RetrofitFactory.getRetrofit(), RetrofitFactory.getRetrofit());
        String ads = "http://ads.example/";
        // Instances are also kept per base URL; this URL is never contacted, only used as a key.
        assertSame(RetrofitFactory.getRetrofit(ads), RetrofitFactory.getRetrofit(ads));
    }

    @Test
    public void newsColumnsAndTheirNewsComeFromTheServer() throws Exception {
        LocalServer.start();
        ViewRecorder rec = new ViewRecorder();
        // The columns are fetched from the local server and delivered through onShowData, whose
        // argument 0 is the column list.
        new FeedTabPresenter(app, rec.view(FeedTabContract.View.class)).getFeedTab(3);
        assertTrue(rec.toString(), rec.waitFor("onShowData"));
        List<FeedTabBean> columns = (List<FeedTabBean>) rec.first("onShowData")[0];
        // The server returns three columns, the first named as asserted.
        assertEquals(3, columns.size());
        assertEquals("推荐", columns.get(0).getTabName());
        ViewRecorder news = new ViewRecorder();
        new NativeInfoPresenter(app, news.view(NativeInfoContract.View.class))
                .getOriginalInfoFlow(String.valueOf(columns.get(0).getTabId()), true);
        assertTrue(news.toString(), news.waitFor("getOriginalInfoFlowSuccess"));
        // That column's first page holds three news items.
        assertEquals(3, ((List<?>) news.first("getOriginalInfoFlowSuccess")[0]).size());
    }

    @Test
    public void messagesAreStoredAndListedByType() {
        // The DAO session must be initialised before any presenter reads or writes messages.
        GreenDaoManager.getInstance().init(app);
        // The user id is set first because loading a message stamps it with the current user's id.
        SPUtils.setUserId(app, "u1");
        ViewRecorder rec = new ViewRecorder();
        MessagePresenter presenter = new MessagePresenter(app, rec.view(MessageContract.View.class));
        MessageBean message = GsonUtils.fromJson("{\"msg_id\":\"t1\",\"title\":\"hello\",\"pushType\":1}", MessageBean.class);
        // Loading fills in the push description for push type 1 and the user id, on the same bean
        // object that was passed.
        presenter.loadMessage(message);
        assertEquals("通知提醒", message.getPushDesc());
        assertEquals("u1", message.getUserId());
        // Listing type 1 answers asynchronously, with the message list as argument 1.
        presenter.getMsgs(1);
        assertTrue(rec.toString(), rec.waitFor("onLoadAllMsgResult"));
        List<?> list = (List<?>) rec.first("onLoadAllMsgResult")[1];
        assertEquals(1, list.size());
    }

    @Test
    public void messagesOutliveAnUpgradeThatAddsColumns() {
        // An old database is built by hand with fewer columns than the current message table.
        android.database.sqlite.SQLiteDatabase old = app.openOrCreateDatabase("old_message.db", 0, null);
        old.execSQL("CREATE TABLE MESSAGE_BEAN (_id INTEGER PRIMARY KEY AUTOINCREMENT, MSG_ID TEXT, TITLE TEXT,"
                + " PUSH_TYPE INTEGER NOT NULL, PUSH_TIME INTEGER NOT NULL)");
        old.execSQL("INSERT INTO MESSAGE_BEAN (MSG_ID, TITLE, PUSH_TYPE, PUSH_TIME) VALUES ('t1', 'hello', 1, 5)");
        // Setting the version one below the schema version makes DbOpenHelper run its upgrade when
        // the database is opened for writing.
        old.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        old.close();
        // Reading all rows after the upgrade checks that adding the new columns kept the stored
        // row and its title.
        List<MessageBean> kept = new DaoMaster(new DbOpenHelper(app, "old_message.db", null).getWritableDb())
                .newSession().getMessageBeanDao().loadAll();
        assertEquals(1, kept.size());
        assertEquals("hello", kept.get(0).getTitle());
    }

    @Test
    public void userInfoIsReadBackForTheSignedInUser() {
        GreenDaoManager.getInstance().init(app);
        ViewRecorder rec = new ViewRecorder();
        UserInfoContract.UserInfoInterface answer = rec.view(UserInfoContract.UserInfoInterface.class);
        // With no signed-in user id, the query answers at once with false.
        UserInfoPresenter.queryUserInfo(answer);
        assertEquals(false, rec.first("queryUserInfoResult")[0]);

        SPUtils.setUserId(app, "u1");
        UserInfo user = new UserInfo();
        user.setUserId("u1");
        user.setNickName("nick");
        // The user row is written through the presenter's own DAO, so the query reads the same
        // table.
        UserInfoPresenter.getDao().insertOrReplace(user);
        ViewRecorder rec2 = new ViewRecorder();
        UserInfoPresenter.queryUserInfo(rec2.view(UserInfoContract.UserInfoInterface.class));
        // With a user id set, the answer comes back asynchronously, carrying the stored user as
        // argument 1.
        assertTrue(rec2.waitFor("queryUserInfoResult"));
        assertEquals("nick", ((UserInfo) rec2.first("queryUserInfoResult")[1]).getNickName());
    }

    @Test
    public void versionCheckAnswersWithTheInstalledVersion() {
        ViewRecorder rec = new ViewRecorder();
        // The check answers at once with false and no version data in this environment.
        new AppVersionPresenter(app, rec.view(AppVersionContract.View.class)).checkVersion(app);
        Object[] status = rec.first("checkVersionStatus");
        assertEquals(false, status[0]);
        assertNull(status[1]);
    }

    @Test
    public void loginCallsAnswerTheViewWithTheirType() {
        ViewRecorder rec = new ViewRecorder();
        LoginPresenter presenter = new LoginPresenter(app, rec.view(LoginContract.View.class), true);
        // The one-tap verification is unavailable here, so the check returns false.
        assertFalse(presenter.checkUmVerify());
        presenter.takeNumber();
        // Taking the number answers at once with a false verification status.
        assertEquals(false, rec.first("getUmVerifyStatus")[0]);
        // the wallet server is not reachable from the test: the login fails with its own type
        presenter.login(1, "", "13800000000", "pwd", "");
        assertTrue(rec.toString(), rec.waitFor("loginResult"));
        assertEquals(false, rec.first("loginResult")[0]);
        assertEquals("login", rec.first("loginResult")[1]);
        // A failed login leaves the signed-out state unchanged.
        assertFalse(SPUtils.isLogin(app));
    }

    @Test
    public void newsItemsBecomeFeedCardsLinkingToTheirArticle() {
        // The first item carries three small images and a read count of 60000.
        NewsListBean.RespDataBean three = new NewsListBean.RespDataBean();
        three.setId("n3");
        three.setTitle("three");
        three.setReadCnt(60000);
        three.setSmallImgs("{\"img1\":\"a\",\"img2\":\"b\",\"img3\":\"c\"}");
        NewsListBean.RespDataBean one = new NewsListBean.RespDataBean();
        one.setId("n1");
        one.setSmallImgs("{\"img1\":\"a\"}");
        // This item has no small images at all.
        NewsListBean.RespDataBean none = new NewsListBean.RespDataBean();
        none.setId("n0");
        List<Object> items = new ArrayList<>();
        items.add(three);
        items.add(none);
        items.add(one);
        NativeInfoPresenter presenter = new NativeInfoPresenter(app, new ViewRecorder().view(NativeInfoContract.View.class));
        // The items are turned into cards with a start position of 5; the item without images
        // yields no card, so three items give two cards.
        List<CardBaseBean> cards = presenter.getCardBeans(items, 5, 9);
        assertEquals(2, cards.size());
        assertTrue(cards.get(0) instanceof CardThreeImageFeedBean);
        // Three images give the three-image feed card, and its read count of 60000 turns on the
        // hot tip.
        assertTrue(((CardFeedBean) cards.get(0)).isShowHotTips());
        // The click URL carries the article's id as the news_id parameter.
        assertTrue(cards.get(0).getClickUrl().contains("news_id=n3"));
        assertEquals(CardBaseBean.CARD_TYPE_FEED_CARD, cards.get(1).getCardType());
        // The one-image item becomes a plain feed card at local position 6.
        assertEquals(6, cards.get(1).getLocalPosition());
    }

    @Test
    public void contentFeedWithoutItsSdkEndsTheList() {
        ViewRecorder rec = new ViewRecorder();
        BaiduInfoPresenter presenter = new BaiduInfoPresenter(app, rec.view(BaiduInfoContract.View.class));
        // Without its SDK the content feed answers noMoreData and never calls loadDataSuccess, so
        // first returns null for it.
        presenter.loadData(1, 1022, 0);
        assertTrue(rec.toString(), rec.waitFor("noMoreData"));
        assertNull(rec.first("loadDataSuccess"));
    }

    @Test
    public void interstitialIsRequestedOnlyForAnOpenPlacement() throws Exception {
        // The config must be fetched so the placements exist for the interstitial helper to look
        // up.
        fetchConfig();
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        InterstitialAdUtils.getInstance().showInterstitialAdIfNeed(activity, "Bills");
        // Bills' window has ended, so no request is made and its request time stays at the default
        // 0.
        assertEquals(0L, SPUtils.get(app, "LastRequestAdTime_32", 0L, "common"));
        InterstitialAdUtils.getInstance().showInterstitialAdIfNeed(activity, "Messages");
        // Messages is open, so a request is made and its time stored under LastRequestAdTime_31.
        assertTrue((long) SPUtils.get(app, "LastRequestAdTime_31", 0L, "common") > 0);
    }

    @Test
    public void interstitialPresenterGetsTheAdLayersAnswer() {
        // the consent on the splash sets the wallet up, its ad layer included
        org.robolectric.Robolectric.buildActivity(SplashActivity.class).setup();
        // Idling runs the tasks the splash posted, so its consent dialog is showing before it is
        // clicked.
        FreshStart.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again lets the setup started by the consent finish before the ad layer is used.
        FreshStart.idle();
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ViewRecorder rec = new ViewRecorder();
        // each request first destroys the previous ad on the presenter's one factory
        new InterstitialAdPresenter(activity, rec.view(InterstitialAdContract.View.class)).requestAd(31);
        assertTrue(rec.toString(), rec.waitFor("loadAd"));
        assertEquals(false, rec.first("loadAd")[0]);
        assertEquals("no ad config", rec.first("loadAd")[2]);
    }

    @Test
    public void ongoingNotificationFollowsTheNotifySwitches() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        SPUtils.setOpenNotify(true);
        SPUtils.setOpenSettingNotifySwitch(true);
        // With both switches on, recording a scan posts the ongoing notification without any
        // explicit send call.
        SecurityInfoManager.getManager().setScanRecord(1, System.currentTimeMillis());
        Notification shown = shadowOf(nm).getNotification(NotificationUtils.ONGOING_NOTIFICATION_ID);
        assertNotNull(shown);
        assertEquals("防诈骗保护中", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification carries the ongoing flag, so the user cannot swipe it away.
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Turning the settings switch off and sending again removes the posted notification.
        SPUtils.setOpenSettingNotifySwitch(false);
        NotificationUtils.sendOngoingNotificationIfNeed();
        assertNull(shadowOf(nm).getNotification(NotificationUtils.ONGOING_NOTIFICATION_ID));
    }
}
