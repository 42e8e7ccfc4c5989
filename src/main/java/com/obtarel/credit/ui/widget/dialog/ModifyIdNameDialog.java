/*
 * A CreditDialog with the input line and two buttons. Cancel calls the listener and then
 * dismisses, and submit passes the trimmed text on.
 */
package com.obtarel.credit.ui.widget.dialog;

import android.content.Context;
import android.view.View;

/** Edits one line of the card (name, address): submit hands the text on. */
public class ModifyIdNameDialog extends CreditDialog {
    public interface ButtonOnClick {
        void submitOnClick(String txt);

        void canceOnClick();
    }

    public ModifyIdNameDialog(Context context) {
        super(context, true, true);
        setTitle("修改姓名");
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setButtonOnClick(final ButtonOnClick click) {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.canceOnClick();
                dismiss();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit leaves the dialog open, so the listener must close it. Trimming means
                // input of only spaces arrives as an empty string.
                click.submitOnClick(editText.getText().toString().trim());
            }
        });
    }
}
