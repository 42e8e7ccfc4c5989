package com.meizu.creator.commons.extend.module.wechat;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** WeChat's answer to the creator pages' sign-in arrives at EntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

    @Test
    public void answerGoesToTheWeChatApiNotToTheAppStart() {
        Activity entry = Robolectric.buildActivity(EntryActivity.class, new Intent()).setup().get();
        // with the app's WeChat id the answer is handed to the WeChat API; without it the app's start opens
        assertNull(shadowOf(entry.getApplication()).getNextStartedActivity());
    }
}
