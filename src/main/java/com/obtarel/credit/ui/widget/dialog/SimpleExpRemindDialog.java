/*
 * A two-button prompt with no preset texts. The caller sets title, content and button labels
 * through the inherited setters and receives clicks through setButtonOnClick.
 */
package com.obtarel.credit.ui.widget.dialog;

import android.content.Context;
import android.view.View;

/** A prompt with two buttons. */
public class SimpleExpRemindDialog extends CreditDialog {
    public interface ButtonOnClick {
        void leftOnClick();

        void rightOnClick();
    }

    public SimpleExpRemindDialog(Context context) {
        super(context, false, true);

    }

    /**
     * Clicks do not dismiss the dialog; each handler must close it itself.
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
