/*
 * A two-button prompt that asks for face verification before the phone number is changed. Its
 * texts are fixed in the constructor, and both buttons report to the caller through
 * setButtonOnClick.
 */
package com.obtarel.credit.ui.widget.dialog;

import android.content.Context;
import android.view.View;

/** A prompt with two buttons. */
public class SimpleChangPhoneDialog extends CreditDialog {
    public interface ButtonOnClick {
        void leftOnClick();

        void rightOnClick();
    }

    public SimpleChangPhoneDialog(Context context) {
        super(context, false, true);
        setTitle("修改手机号");
        setContent("更换手机号需要先进行刷脸认证，是否继续？");
        setLeftText("去刷脸");
        setRightText("取消");
    }

    /**
     * Neither button dismisses the dialog here, so the caller must close it in both leftOnClick
     * and rightOnClick.
     */
    public void setButtonOnClick(final ButtonOnClick click) {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.leftOnClick();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.rightOnClick();
            }
        });
    }
}
