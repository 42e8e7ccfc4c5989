/*
 * Robolectric tests for the ad layer. Each test seeds the GreenDao ad-config tables first and then
 * either initialises YoYoAdManager and requests a feed ad, or asks AdManage.getAdType for one
 * place's configs. Answers arrive on callbacks, so the helper await polls an AtomicReference while
 * idling the main looper until the callback has filled it. Each test uses its own place number.
 */
package com.vallaria.ad.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.vallaria.ad.bean.AdConfigListBean;
import com.vallaria.ad.bean.AdSourceConfigListBean;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.AdManage;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.ad.gen.DaoSession;
import com.vallaria.ad.utils.GreenDaoManager;
import com.vallaria.ad.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class YoYoAdManagerTest {
    /**
     * The base ad place; the later tests offset it by 10 and 20 so each one's lookup sees only the
     * rows it inserted.
     */
    private static final int POS = 7;

    /**
     * Polls at most 200 times with 20 ms sleeps, about 4 s, idling the main looper each time so
     * callbacks posted there can run. On timeout it returns quietly, and the caller's assertion
     * then fails on the null.
     */
    private static void await(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The wallet's start (InitApp) inits the ad layer: the ad-config DB opens and the configured SDKs
     * start; a native-ad presenter's feed request then goes to the configured source, whose SDK
     * answers that it has no ad.
     */
    @Test
    public void initThenFeedRequestReachesSource() throws Exception {
        // The database is opened and seeded before YoYoAdManager.init, so init finds a KS source
        // and reports KS and ads as present.
        GreenDaoManager.getInstance().init(RuntimeEnvironment.getApplication());
        DaoSession session = GreenDaoManager.getInstance().getDaoSession();
        session.getAdSourceConfigListBeanDao().insert(new AdSourceConfigListBean(null, AdSdkInfo.KS, "ks-app"));
        int today = TimeUtils.getDate();
        // Valid from yesterday to tomorrow with weight 10, so today's request for POS picks KS and
        // ad place "9001".
        session.getAdConfigListBeanDao().insert(new AdConfigListBean(null, POS, AdSdkInfo.KS, "9001", today - 1, today + 1, 10));

        YoYoAdManager.init(RuntimeEnvironment.getApplication(), "channel-1");
        assertTrue(AdSdkInfo.getInstance().isHasKS());
        assertTrue(AdSdkInfo.getInstance().isHasAd());
        assertEquals("channel-1", AdSdkInfo.getInstance().getChannelCode());

        IAdFactory factory = YoYoAdManager.getAdFactory(RuntimeEnvironment.getApplication());
        AtomicReference<String> failure = new AtomicReference<>();
        AtomicReference<SdkInfo> info = new AtomicReference<>();
        // The view records only the failure path; adSuccess stores a marker so an unexpected
        // success fails the "no ad" assertion with a readable value.
        factory.setAdView(new IAdView() {
            public void startRequestAd(int requestCode, SdkInfo sdkInfo, int adPos) {
            }

            public void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId, List<YoYoAd> adList) {
                failure.set("success?");
            }

            public void onAdClick(SdkInfo sdkInfo, int requestCode, long requestId, View view) {
            }

            public void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String errMsg) {
                info.set(sdkInfo);
                failure.set(errMsg);
            }

            public void adShow(SdkInfo sdkInfo, int requestCode, long requestId) {
            }
        });
        factory.getExpressAd(POS, 1, 3, -1);
        // The SDK answers off the test thread, so await must see adFail set the reference before
        // the checks.
        await(failure);
        assertEquals("no ad", failure.get());
        // The SdkInfo handed to adFail identifies the source and ad place chosen from the seeded
        // config.
        assertEquals("KS", info.get().getSource());
        assertEquals("9001", info.get().getAdPlaceId());
        factory.destroy();
    }

    /**
     * The config lookup keeps one config per source: the first one seen (weight 0 when out of its
     * dates) unless a later one is inside its dates; the list is in source order.
     */
    @Test
    public void adTypeKeepsOneConfigPerSource() throws Exception {
        final int POS = YoYoAdManagerTest.POS + 10;
        GreenDaoManager.getInstance().init(RuntimeEnvironment.getApplication());
        DaoSession session = GreenDaoManager.getInstance().getDaoSession();
        int today = TimeUtils.getDate();
        // Rows traced: source 10 first sees "old" (out of date, weight 0), then "new" (inside its
        // dates) replaces it with weight 6. Source 3 has only "tt", out of date, so it is kept
        // with weight 0. "other" belongs to POS+1 and is ignored.
        session.getAdConfigListBeanDao().insert(new AdConfigListBean(null, POS, 10, "old", today - 20, today - 10, 5));
        session.getAdConfigListBeanDao().insert(new AdConfigListBean(null, POS, 10, "new", today - 1, today + 1, 6));
        session.getAdConfigListBeanDao().insert(new AdConfigListBean(null, POS, 3, "tt", today - 20, today - 10, 4));
        session.getAdConfigListBeanDao().insert(new AdConfigListBean(null, POS + 1, 1, "other", today - 1, today + 1, 4));
        AtomicReference<List<AdConfigListBean>> result = adTypes(POS);
        assertEquals(2, result.get().size());
        // Source 3 sorts before source 10, so "tt" comes first.
        assertEquals("tt", result.get().get(0).getAdPlaceId());
        assertEquals(0, result.get().get(0).getWeight());
        assertEquals("new", result.get().get(1).getAdPlaceId());
        assertEquals(6, result.get().get(1).getWeight());

        AtomicReference<String> none = new AtomicReference<>();
        // POS+5 has no rows, so getAdType takes the fail path instead of answering an empty list.
        AdManage.getAdType(POS + 5, new IAdSource() {
            public void success(List<AdConfigListBean> list) {
                none.set("success");
            }

            public void fail(int code, long requestId, String msg) {
                none.set("fail");
            }
        });
        await(none);
        assertEquals("fail", none.get());
    }

    /** A later config whose first day is today replaces an out-of-date one. */
    @Test
    public void adTypeTakesALaterConfigThatStartsToday() throws Exception {
        final int POS = YoYoAdManagerTest.POS + 20;
        GreenDaoManager.getInstance().init(RuntimeEnvironment.getApplication());
        DaoSession session = GreenDaoManager.getInstance().getDaoSession();
        int today = TimeUtils.getDate();
        session.getAdConfigListBeanDao().insert(new AdConfigListBean(null, POS, 10, "old", today - 20, today - 10, 5));
        // A start day equal to today counts as inside the dates, so "today" replaces "old" and
        // keeps its weight of 6.
        session.getAdConfigListBeanDao().insert(new AdConfigListBean(null, POS, 10, "today", today, today + 9, 6));
        AtomicReference<List<AdConfigListBean>> result = adTypes(POS);
        assertEquals("today", result.get().get(0).getAdPlaceId());
        assertEquals(6, result.get().get(0).getWeight());
    }

    /** The configs that getAdType answers for a place, or an empty list when it fails. */
    private static AtomicReference<List<AdConfigListBean>> adTypes(int pos) throws Exception {
        AtomicReference<List<AdConfigListBean>> result = new AtomicReference<>();
        AdManage.getAdType(pos, new IAdSource() {
            public void success(List<AdConfigListBean> list) {
                result.set(new ArrayList<>(list));
            }

            public void fail(int code, long requestId, String msg) {
                result.set(new ArrayList<AdConfigListBean>());
            }
        });
        await(result);
        return result;
    }
}
