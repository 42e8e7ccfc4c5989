/*
 * A notice dialog with the security notes and a single right button that only dismisses it.
 */
package com.obtarel.credit.ui.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/** Shows the security notes, one a line. */
public class SecurityTextDialog extends CreditDialog {
    public SecurityTextDialog(Context context) {
        super(context, false, false);
        setTitle("安全保障");
        setRightText("我知道了");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Joins the array with newlines, so {"a","b"} becomes "a\nb"; an empty array gives empty
     * content.
     */
    public void setContent(String[] lines) {
        setContent(TextUtils.join("\n", lines));
    }
}
