package com.meizu.flyme.wallet.utils;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Deep-link routing by the scheme and path strings. */
@RunWith(RobolectricTestRunner.class)
public class SchemeRoutingTest {

    @Test
    public void stepInsuranceLinkOpensTheStepScreen() {
        Intent intent = SchemeUtils.parseSchemeData(Uri.parse("mzwallet://com.meizu.flyme.wallet/link/insurance_step"));
        assertEquals("com.meizu.flyme.wallet.insurance.step", intent.getAction());
        assertEquals("com.meizu.flyme.wallet", intent.getStringExtra("start_source"));
    }

    @Test
    public void otherSchemesOrHostsAreNotRouted() {
        assertNull(SchemeUtils.parseSchemeData(Uri.parse("https://com.meizu.flyme.wallet/link/insurance_step")));
        assertNull(SchemeUtils.parseSchemeData(Uri.parse("mzwallet://other.app/link/insurance_step")));
    }
}
