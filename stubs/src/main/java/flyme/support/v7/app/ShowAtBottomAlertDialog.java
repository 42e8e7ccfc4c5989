package flyme.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Stand-in for the phone vendor's ShowAtBottomAlertDialog: an AlertDialog whose window sits at the
 * bottom of the screen, full width; its item list may carry a cancel row and item colours.
 */
public class ShowAtBottomAlertDialog extends AlertDialog {

    protected ShowAtBottomAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, int themeResId) {
            super(context, themeResId);
        }

        /** Items in colors[0], the cancel row (when asked) in colors[1]. */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener, boolean cancelItem,
                                ColorStateList[] colors) {
            setItems(items, listener, cancelItem);
            mItemColors = colors;
            return this;
        }

        @Override
        protected AlertDialog newDialog(Context context, int theme) {
            return new ShowAtBottomAlertDialog(context, theme);
        }
    }
}
