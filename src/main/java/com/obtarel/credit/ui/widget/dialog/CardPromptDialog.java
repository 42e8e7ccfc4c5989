/*
 * A CreditDialog with no input and a single button, the right one. setButtomText and
 * setButtonOnClick supply that button's text and click.
 */
package com.obtarel.credit.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/** A notice with one button. */
public class CardPromptDialog extends CreditDialog {
    public interface ButtonOnClick {
        void onClick();
    }

    public CardPromptDialog(Context context) {
        super(context, false, false);
    }

    public CardPromptDialog(Context context, WindowManager windowManager) {
        this(context);
    }

    public void setButtomText(CharSequence text) {
        rightBtn.setText(text);
    }

    public void setButtonOnClick(final ButtonOnClick click) {
        // This handler does not dismiss the dialog, so the callback must close it when needed.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onClick();
            }
        });
    }
}
