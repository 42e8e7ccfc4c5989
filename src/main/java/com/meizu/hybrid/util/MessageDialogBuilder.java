/*
 * Collects a dialog's title, message, icon, custom view, button labels and listeners through
 * chained setters, then turns them into a platform AlertDialog in build(). create() only builds
 * the dialog. show() also requires the context to be an Activity that is not finishing, and
 * returns null otherwise. reset() clears every stored value except the context, so one instance
 * can describe a new dialog.
 */
package com.meizu.hybrid.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.meizu.hybrid.R;

public class MessageDialogBuilder {

    private String mMessage;
    private String mTitle;
    private int mIconId;

    private Context mContext;

    private String mOkText, mCancleText;

    private View mCustomView;

    private DialogInterface.OnCancelListener mCancleListener;
    private DialogInterface.OnClickListener mOnclickOK;
    private DialogInterface.OnClickListener mOnclickCancel;
    private DialogInterface.OnDismissListener mDismissListener;

    /**
     * The constructor is private, so instances come from from(context). That context is used both
     * for string lookups and as the dialog's context.
     */
    private MessageDialogBuilder(Context context){
        mContext = context;
    }

    public static MessageDialogBuilder from(Context context) {
        return new MessageDialogBuilder(context);
    }

    public MessageDialogBuilder setMessage(String message) {
        mMessage = message;
        return this;
    }

    public MessageDialogBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    public MessageDialogBuilder setIconId(int id) {
        mIconId = id;
        return this;
    }

    public MessageDialogBuilder setCustomView(View view) {
        mCustomView = view;
        return this;
    }

    public MessageDialogBuilder setOkButton(String okText, DialogInterface.OnClickListener okListener) {
        mOkText = okText;
        mOnclickOK = okListener;
        return this;
    }


    /**
     * The label comes from the hybrid_ok string resource, so the context must be able to resolve
     * this library's resources.
     */
    public MessageDialogBuilder setOkButton(DialogInterface.OnClickListener okListener) {
        mOkText = mContext.getString(R.string.hybrid_ok);
        mOnclickOK = okListener;
        return this;
    }

    /**
     * A null listener here means build() adds no negative button at all, because that button
     * depends on the listener and not on the label.
     */
    public MessageDialogBuilder setCancelButton(DialogInterface.OnClickListener cancleListener) {
        mCancleText = mContext.getString(R.string.hybrid_cancel);
        mOnclickCancel = cancleListener;
        return this;
    }

    public MessageDialogBuilder setCancelButton(String cancleText , DialogInterface.OnClickListener cancleListener) {
        mCancleText = cancleText;
        mOnclickCancel = cancleListener;
        return this;
    }

    public MessageDialogBuilder setDismissListener(DialogInterface.OnDismissListener listener) {
        mDismissListener = listener;
        return this;
    }
    public MessageDialogBuilder setCancelListener(DialogInterface.OnCancelListener listener) {
        mCancleListener = listener;
        return this;
    }

    public AlertDialog create() {
        return build().create();
    }

    /**
     * An application context or a finishing Activity cannot host a dialog window, so the method
     * returns null without building anything. Callers must check for null.
     */
    public AlertDialog show() {
        if (!(mContext instanceof Activity) || ((Activity)mContext).isFinishing()){
            return null;
        }

        AlertDialog ad =  create();
        ad.show();
        return ad;
    }

    /**
     * Empty title and message are skipped, and an icon is set only for ids above 0, so both 0 and
     * the -1 that reset() stores mean no icon.
     */
    private AlertDialog.Builder build() {

        // theme 5: device default light
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, 5);

        if (!TextUtils.isEmpty(mTitle)) {
            builder.setTitle(mTitle);
        }
        if (mIconId > 0) {
            builder.setIcon(mIconId);
        }
        if (!TextUtils.isEmpty(mMessage)) {
            builder.setMessage(mMessage);
        }
        if (mCustomView != null) {
            builder.setView(mCustomView);
        }

        // The positive button is always added, even with a null listener, in which case a click
        // just closes the dialog. An empty label falls back to hybrid_ok.
        builder.setPositiveButton(TextUtils.isEmpty(mOkText) ? mContext.getString(R.string.hybrid_ok) : mOkText ,mOnclickOK);

        // Setting a cancel label without a listener therefore shows no negative button.
        if (mOnclickCancel != null) {
            builder.setNegativeButton(TextUtils.isEmpty(mCancleText) ? mContext.getString(R.string.hybrid_cancel) : mCancleText ,mOnclickCancel);
        }

        if (mCancleListener != null ) {
            builder.setOnCancelListener(mCancleListener);
        }

        // AlertDialog.Builder only has setOnDismissListener from API 17, so on older devices the
        // dismiss listener is dropped.
        if (mDismissListener !=null &&  Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
            builder.setOnDismissListener(mDismissListener);
        }
        // Back or an outside touch cancels the dialog, which reaches mCancleListener rather than
        // either button listener.
        builder.setCancelable(true);

        return builder;
    }

    /**
     * Empty strings count as unset, because build() tests every text with TextUtils.isEmpty.
     */
    public void reset() {
        mTitle = "";
        mMessage = "";
        mIconId = -1;
        mOkText = "";
        mCancleText = "";
        mCustomView = null;

        mCancleListener = null;
        mOnclickOK = null;
        mOnclickCancel = null;
        mDismissListener = null;
    }
}
