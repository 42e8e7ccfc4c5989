package com.ixterio.moneysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.ixterio.moneysdk.data.UserDataStore;
import com.ixterio.moneysdk.ui.logIn.MoneyLoginActivity;
import com.ixterio.moneysdk.ui.main.MoneyMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The wallet opens the SDK with the action com.ixterio.moneysdk.login; a logged-in user lands on the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginToMainTest {

    @Before
    public void init() {
        MoneySDK.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theLoginActionLeadsALoggedInUserToTheHomeScreen() {
        Intent action = new Intent("com.ixterio.moneysdk.login");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(action, 0);
        assertNotNull(info);
        assertEquals(MoneyLoginActivity.class.getName(), info.activityInfo.name);

        UserDataStore.INSTANCE.setAccount("user-1");
        MoneyLoginActivity login = Robolectric.buildActivity(MoneyLoginActivity.class, action).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MoneyMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());

        ActivityController<MoneyMainActivity> main = Robolectric.buildActivity(MoneyMainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.get().findViewById(R.id.mainll_main));
        main.pause().stop().destroy();
    }
}
