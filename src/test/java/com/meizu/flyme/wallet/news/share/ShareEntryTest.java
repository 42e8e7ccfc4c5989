package com.meizu.flyme.wallet.news.share;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The share entry (N3): a WeChat share request is handed on and the screen closes at once; the
 * screen is also the WeChat answer entry under the name the share code checks.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareEntryTest {

    @Test
    public void shareRequestAndAnswerCloseAtOnce() throws Exception {
        Intent share = new Intent(RuntimeEnvironment.getApplication(), CustomShareActivity.class);
        share.putExtra(CustomShareConstants.EXTRA_SHARE_APP_TYPE, CustomShareConstants.TYPE_WECHAT_TIMELINE);
        share.putExtra(CustomShareConstants.ARG_SHARE_CONTENT_TYPE, CustomShareConstants.SHARE_CONTENT_TYPE_ARTICLE);
        CustomShareManager.setupShareExtras(share, "https://news.example/a/1", "标题", "摘要");
        assertTrue(Robolectric.buildActivity(CustomShareActivity.class, share).setup().get().isFinishing());

        ComponentName entry = new ComponentName(RuntimeEnvironment.getApplication(),
                CustomShareConstants.ACTIVITY_NAME_CUSTOM_SHARE_WX_ENTRY);
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(entry, 0);
        assertEquals(CustomShareActivity.class.getName(), info.targetActivity);
        Intent answer = new Intent().setComponent(entry);
        assertTrue(Robolectric.buildActivity(CustomShareActivity.class, answer).setup().get().isFinishing());
    }
}
