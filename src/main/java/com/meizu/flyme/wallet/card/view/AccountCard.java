/*
 * Each bind reads login state, nickname, user id and phone from SPUtils, not from the bean, so the
 * card always shows the stored account.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;
import com.meizu.flyme.wallet.card.bean.CardAccountBean;
import com.meizu.flyme.wallet.ui.activity.login.LoginActivity;
import com.meizu.flyme.wallet.util.SPUtils;

/**
 * The account card of the mine tab: the signed-in user's name and phone, or a sign-in prompt.
 */
public class AccountCard extends BaseCardView<CardAccountBean> {
    private TextView mName;
    private TextView mPhone;

    public AccountCard(Context context) {
        super(context);
        mName = text(this, 18, COLOR_TITLE);
        mPhone = text(this, 13, COLOR_TEXT);
        // A click acts only while signed out, opening the login screen; once signed in, clicks do
        // nothing.
        setOnClickListener(v -> {
            if (!SPUtils.isLogin(getContext())) {
                LoginActivity.start(getContext(), -1, false, false, false, null);
            }
        });
    }

    @Override
    protected void bind(CardAccountBean bean) {
        boolean login = SPUtils.isLogin(getContext());
        String name = SPUtils.getNikeName(getContext());
        // When signed in with no nickname, the user id is shown instead; when signed out, the
        // sign-in prompt is shown.
        setText(mName, login ? (TextUtils.isEmpty(name) ? SPUtils.getUserId(getContext()) : name) : "点击登录");
        setText(mPhone, login ? SPUtils.getPhone(getContext()) : "登录后查看账户信息");
    }

    @Override
    public void setData(CardAccountBean bean) {
        mBean = bean;
        bind(bean);
    }
}
