/*
 * Hosts the screen for choosing a way to recover the password: start launches it with no extras,
 * and initView replaces the container with a new SelectFindPswFragment.
 */
package com.meizu.flyme.wallet.ui.activity.login;

import android.content.Context;
import android.content.Intent;

import com.meizu.flyme.wallet.ui.base.UUBaseContainerActivity;
import com.meizu.flyme.wallet.ui.fragment.SelectFindPswFragment;

public class SelectFindPswActivity extends UUBaseContainerActivity {


    public static void start(Context context) {
        Intent intent = new Intent(context, SelectFindPswActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        replaceFragment(SelectFindPswFragment.newInstance());
    }
}
