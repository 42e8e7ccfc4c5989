/*
 * Robolectric test that sends a news-feed page request through BaiduNativeCPUAd into the Baidu
 * content SDK. It runs the main looper so the SDK's answer reaches the test's BaiduCPUAdCallback.
 * Each callback appends its own tag to one builder, so the final string shows which callbacks
 * fired and with which message.
 */
package com.vallaria.ad.baidu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mobads.nativecpu.IBasicCPUData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaiduNativeCPUAdTest {

    /** The news feed's page request goes to the Baidu content SDK, whose answer (no app id configured) reaches the listener. */
    @Test
    public void feedPageRequestHandsTheSdksAnswerOn() {
        final StringBuilder answer = new StringBuilder();
        BaiduNativeCPUAd feed = new BaiduNativeCPUAd(RuntimeEnvironment.getApplication());
        feed.setCPUAdListener(new BaiduCPUAdCallback() {
            @Override
            public void onAdLoaded(List<IBasicCPUData> data) {
                answer.append("loaded");
            }

            @Override
            public void onAdError(String msg, int code) {
                answer.append("error ").append(msg);
            }

            @Override
            public void onNoAd(String msg, int code) {
                answer.append("no ad ").append(msg);
            }
        });
        feed.loadData(1, 1022);
        // Idling the main looper runs the callback posted there; without it the builder stays
        // empty.
        shadowOf(Looper.getMainLooper()).idle();
        // An exact match proves only onAdError fired, once, and with the SDK's message about the
        // empty app id.
        assertEquals("error appsid is empty", answer.toString());
    }
}
