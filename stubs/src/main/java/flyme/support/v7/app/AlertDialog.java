/*
 * Extends the support library's AlertDialog with an optional height cap, applied in onStart by
 * measuring the decor view and shrinking the window only when it is taller than the cap. The
 * Builder stores each setting in fields and applies them only in create(), through the dialog's
 * public setters. create() resolves a theme and then sets the title, message, icon and buttons. It
 * sets one content view: the given view, else an inflated layout, else a generated item list. It
 * then sets the cancel behaviour and listeners, and show() is simply create() followed by show().
 * The item list is a ListView whose clicks call the item listener, dismiss the dialog for plain
 * lists, and cancel it for the optional extra cancel row.
 */
package flyme.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the phone vendor's AlertDialog: the served support AlertDialog. Its Builder keeps the
 * parameters and applies them through the dialog's public setters; item lists are a ListView set as
 * the dialog's view.
 */
public class AlertDialog extends android.support.v7.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private int mMaxHeight;

    /** Caps the dialog window's height (pixels). */
    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
    }

    @Override
    protected void onStart() {
        super.onStart();
        android.view.Window window = getWindow();
        if (mMaxHeight > 0 && window != null) {
            View decor = window.getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getResources().getDisplayMetrics().widthPixels,
                    View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (decor.getMeasuredHeight() > mMaxHeight) {
                window.setLayout(window.getAttributes().width, mMaxHeight);
            }
        }
    }

    public static class Builder {
        private final Context mContext;
        private final int mTheme;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private Drawable mIcon;
        private int mIconId;
        private View mView;
        private int mViewLayoutResId;
        private final CharSequence[] mButtonTexts = new CharSequence[3];
        private final DialogInterface.OnClickListener[] mButtonListeners = new DialogInterface.OnClickListener[3];
        private boolean mCancelable = true;
        private DialogInterface.OnCancelListener mOnCancelListener;
        private DialogInterface.OnDismissListener mOnDismissListener;
        private DialogInterface.OnKeyListener mOnKeyListener;
        private CharSequence[] mItems;
        private DialogInterface.OnClickListener mItemsListener;
        private int mCheckedItem = -1;
        private boolean mSingleChoice;
        private boolean mCancelItem;
        ColorStateList[] mItemColors;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            mContext = context;
            mTheme = themeResId;
        }

        public Context getContext() {
            return mContext;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            return setTitle(mContext.getText(titleId));
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(mContext.getText(messageId));
        }

        public Builder setIcon(int iconId) {
            mIconId = iconId;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            mIcon = icon;
            return this;
        }

        public Builder setIconAttribute(int attrId) {
            TypedValue out = new TypedValue();
            mContext.getTheme().resolveAttribute(attrId, out, true);
            mIconId = out.resourceId;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            mViewLayoutResId = 0;
            return this;
        }

        public Builder setView(int layoutResId) {
            mView = null;
            mViewLayoutResId = layoutResId;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return button(0, text, listener);
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return button(0, mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return button(1, text, listener);
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return button(1, mContext.getText(textId), listener);
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return button(2, text, listener);
        }

        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            return button(2, mContext.getText(textId), listener);
        }

        private Builder button(int which, CharSequence text, DialogInterface.OnClickListener listener) {
            mButtonTexts[which] = text;
            mButtonListeners[which] = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            mOnCancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            mOnDismissListener = listener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            mOnKeyListener = listener;
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            return setItems(items, listener, false);
        }

        public Builder setItems(int itemsId, DialogInterface.OnClickListener listener) {
            return setItems(mContext.getResources().getTextArray(itemsId), listener, false);
        }

        /** A list whose click goes to the listener and closes the dialog; a cancel row when asked. */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener, boolean cancelItem) {
            mItems = items;
            mItemsListener = listener;
            mSingleChoice = false;
            mCancelItem = cancelItem;
            return this;
        }

        public Builder setItems(int itemsId, DialogInterface.OnClickListener listener, boolean cancelItem) {
            return setItems(mContext.getResources().getTextArray(itemsId), listener, cancelItem);
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                            DialogInterface.OnClickListener listener) {
            mItems = items;
            mItemsListener = listener;
            mCheckedItem = checkedItem;
            mSingleChoice = true;
            return this;
        }

        public Builder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
            return setSingleChoiceItems(mContext.getResources().getTextArray(itemsId), checkedItem, listener);
        }

        /** Makes the dialog; subclasses may return their own dialog type. */
        protected AlertDialog newDialog(Context context, int theme) {
            return new AlertDialog(context, theme);
        }

        public AlertDialog create() {
            int theme = mTheme;
            TypedValue tv = new TypedValue();
            if (theme == 0 && !mContext.getTheme().resolveAttribute(
                    android.support.v7.appcompat.R.attr.alertDialogTheme, tv, true)) {
                // the vendor's system theme always had an alert theme; a plain context gets app-compat's
                theme = android.support.v7.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert;
            }
            final AlertDialog dialog = newDialog(mContext, theme);
            if (mTitle != null) {
                dialog.setTitle(mTitle);
            }
            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }
            if (mIcon != null) {
                dialog.setIcon(mIcon);
            } else if (mIconId != 0) {
                dialog.setIcon(mIconId);
            }
            int[] which = {BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL};
            for (int i = 0; i < 3; i++) {
                if (mButtonTexts[i] != null) {
                    dialog.setButton(which[i], mButtonTexts[i], mButtonListeners[i]);
                }
            }
            View view = mView;
            if (view == null && mViewLayoutResId != 0) {
                view = LayoutInflater.from(dialog.getContext()).inflate(mViewLayoutResId, null);
            }
            if (view == null && mItems != null) {
                view = createList(dialog);
            }
            if (view != null) {
                dialog.setView(view);
            }
            dialog.setCancelable(mCancelable);
            if (mCancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(mOnCancelListener);
            dialog.setOnDismissListener(mOnDismissListener);
            if (mOnKeyListener != null) {
                dialog.setOnKeyListener(mOnKeyListener);
            }
            return dialog;
        }

        private View createList(final AlertDialog dialog) {
            final Context context = dialog.getContext();
            final ListView list = new ListView(context);
            final List<CharSequence> rows = new ArrayList<>(Arrays.asList(mItems));
            if (mCancelItem) {
                rows.add(context.getText(android.R.string.cancel));
            }
            final int count = mItems.length;
            int layout = mSingleChoice ? android.R.layout.simple_list_item_single_choice
                    : android.R.layout.simple_list_item_1;
            list.setAdapter(new ArrayAdapter<CharSequence>(context, layout, android.R.id.text1, rows) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    if (mItemColors != null && mItemColors.length > 0 && v instanceof TextView) {
                        int c = position < count ? 0 : Math.min(1, mItemColors.length - 1);
                        if (mItemColors[c] != null) {
                            ((TextView) v).setTextColor(mItemColors[c]);
                        }
                    }
                    return v;
                }
            });
            if (mSingleChoice) {
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (mCheckedItem >= 0) {
                    list.setItemChecked(mCheckedItem, true);
                }
            }
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position >= count) {
                        dialog.cancel();
                        return;
                    }
                    if (mItemsListener != null) {
                        mItemsListener.onClick(dialog, position);
                    }
                    if (!mSingleChoice) {
                        dialog.dismiss();
                    }
                }
            });
            return list;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
