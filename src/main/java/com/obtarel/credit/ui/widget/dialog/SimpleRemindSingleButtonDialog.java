/*
 * A notice that shows the given title and message with one right button that dismisses it; nothing
 * is reported back to the caller.
 */
package com.obtarel.credit.ui.widget.dialog;

import android.content.Context;
import android.view.View;

/** A notice with one button that closes it. */
public class SimpleRemindSingleButtonDialog extends CreditDialog {
    public SimpleRemindSingleButtonDialog(Context context, String title, String msg) {
        super(context, false, false);
        setTitle(title);
        setContent(msg);
        setRightText("我知道了");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
