/*
 * Opens WeexActivity with a weex_url extra and checks two things. Setting up the activity
 * registers the creator components with WXSDKEngine under their tag names, and a status_bar_info
 * without a colour field does not make the activity finish.
 */
package com.meizu.flyme.wallet.weex;

import android.content.Intent;

import com.meizu.creator.commons.extend.component.FmDialog;
import com.meizu.creator.commons.extend.component.MZRichText;
import com.meizu.creator.commons.extend.component.WXActiveView;
import com.taobao.weex.WXSDKEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A Weex page of the wallet sets up the engine with the creator's own components. */
@RunWith(RobolectricTestRunner.class)
public class WeexPageTest {

    @Test
    public void weexPageRegistersTheCreatorComponents() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeexActivity.class)
                .putExtra("weex_url", "https://page.example/main.js");
        // Registration happens during activity setup, so the engine lookups below can only pass
        // after setup() has run.
        Robolectric.buildActivity(WeexActivity.class, intent).setup();
        assertEquals(FmDialog.class, WXSDKEngine.getComponent("fm-dialog"));
        assertEquals(MZRichText.class, WXSDKEngine.getComponent("mz-rich-text"));
        assertEquals(WXActiveView.class, WXSDKEngine.getComponent("wx-active-view"));
    }

    @Test
    public void statusBarWithoutAColourOpensThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeexActivity.class)
                .putExtra("weex_url", "https://page.example/main.js")
                .putExtra("status_bar_info", "{\"alpha\":255,\"dark\":true}");
        assertFalse(Robolectric.buildActivity(WeexActivity.class, intent).setup().get().isFinishing());
    }
}
