/*
 * Hosts the registration screen: start launches it without extras, and initView fills the
 * container with a new RegistFragment each time it runs.
 */
package com.meizu.flyme.wallet.ui.activity.login;

import android.content.Context;
import android.content.Intent;

import com.meizu.flyme.wallet.ui.base.UUBaseContainerActivity;
import com.meizu.flyme.wallet.ui.fragment.RegistFragment;

public class RegistActivity extends UUBaseContainerActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, RegistActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        replaceFragment(RegistFragment.newInstance());
    }
}
