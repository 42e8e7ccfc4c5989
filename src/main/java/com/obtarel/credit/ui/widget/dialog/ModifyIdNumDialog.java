/*
 * A dialog for editing an ID number. The caller fills the field with setEdittext and registers a
 * submit handler that receives the trimmed text. After validating that text, the caller may call
 * startShake or setIdWrongTextVisibility to show the red error line. The left button only
 * dismisses the dialog.
 */
package com.obtarel.credit.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.TranslateAnimation;

/** Edits the ID number; the caller checks it and shakes the dialog or shows the "wrong number" line. */
public class ModifyIdNumDialog extends CreditDialog {
    public interface DialogButtonOnClick {
        void submitOnClick(String text);
    }

    public ModifyIdNumDialog(Context context) {
        super(context, true, true);
        setTitle("修改身份证号");
        tipsTv.setText("身份证号有误，请核对");
        tipsTv.setTextColor(0xFFE53935);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setEdittext(String text) {
        editText.setText(text);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE. The tips line already
     * holds the red error text set in the constructor.
     */
    public void setIdWrongTextVisibility(int visibility) {
        tipsTv.setVisibility(visibility);
    }

    public void startShake() {
        // Moves the field horizontally from -10 to 10 pixels at 60 ms per pass. A repeat count of
        // 4 gives five passes, about 300 ms in all.
        TranslateAnimation shake = new TranslateAnimation(-10, 10, 0, 0);
        shake.setDuration(60);
        shake.setRepeatCount(4);
        editText.startAnimation(shake);
    }

    /**
     * Replaces any earlier submit listener. Nothing here dismisses the dialog, so the handler
     * decides whether to close it.
     */
    public void setButtonOnClick(final DialogButtonOnClick click) {
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.submitOnClick(editText.getText().toString().trim());
            }
        });
    }
}
