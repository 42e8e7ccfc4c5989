/*
 * A two-button CreditDialog with a fixed title and fixed button texts. The content adds the given
 * number at the end, or nothing when it is null.
 */
package com.obtarel.credit.ui.widget.dialog;

import android.content.Context;
import android.view.View;

/** Tells that the ID card is bound to another phone number (the masked number given), with two choices. */
public class IDHasBindDialog extends CreditDialog {
    public interface DialogButtonOnClick {
        void btn1OnClick();

        void btn2OnClick();
    }

    public IDHasBindDialog(Context context, String mobile, int type) {
        super(context, false, true);
        setTitle("提示");
        setContent("该身份证已绑定手机号" + (mobile == null ? "" : mobile));
        setLeftText("注销原账号");
        setRightText("使用原手机号登录");
    }

    /**
     * Neither handler dismisses the dialog. click must not be null, since it is called without a
     * check.
     */
    public void setButtonOnClick(final DialogButtonOnClick click) {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.btn1OnClick();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.btn2OnClick();
            }
        });
    }
}
