/*
 * A two-button prompt whose texts the caller sets, with an optional tip line. Clicks on either
 * button and on the tip line go to caller interfaces. No handler here dismisses the dialog.
 */
package com.obtarel.credit.ui.widget.dialog;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;

/** A prompt with two buttons and an optional tappable tip line. */
public class SimpleRemindDialog extends CreditDialog {
    public interface ButtonOnClick {
        void leftOnClick();

        void rightOnClick();
    }

    public interface TipsOnClick {
        void tipsOnClick();
    }

    public SimpleRemindDialog(Context context) {
        super(context, false, true);
    }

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

    /**
     * LinkMovementMethod makes clickable spans in the tips text respond to taps, so a CharSequence
     * with ClickableSpan parts works as links. The line becomes visible only through this method.
     */
    public void setTips(CharSequence tips) {
        tipsTv.setText(tips);
        tipsTv.setMovementMethod(LinkMovementMethod.getInstance());
        tipsTv.setVisibility(View.VISIBLE);
    }

    /**
     * Listens on the whole tip line, separately from any spans passed to setTips.
     */
    public void setTipsOnClick(final TipsOnClick click) {
        tipsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.tipsOnClick();
            }
        });
    }
}
