/*
 * Static helpers that each build a dialog with a fresh builder and show it at once. Most use the
 * Flyme support AlertDialog with the light alert theme. The bottom list uses
 * ShowAtBottomAlertDialog, and the network error dialog uses the platform AlertDialog with its
 * default theme. The two void helpers return nothing; every other helper returns the shown dialog
 * so the caller can dismiss it later. No state is kept between calls.
 */
package com.meizu.flyme.wallet.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;

import com.meizu.flyme.wallet.mz.R;

import flyme.support.v7.app.AlertDialog;
import flyme.support.v7.app.ShowAtBottomAlertDialog;

public class DialogUtils {

    /**
     * Throwing here means the class cannot be instantiated, even through reflection.
     */
    private DialogUtils() {
        throw new AssertionError();
    }

    public static void showBottomListDialog(Context context, CharSequence title, CharSequence[] items, DialogInterface.OnClickListener listener) {
        ShowAtBottomAlertDialog.Builder builder = new ShowAtBottomAlertDialog.Builder(context);
        // A null or empty title is skipped, so the list is shown without a header.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // The colors are read from resources on each call: the colorPrimary state list and a
        // single-color list built from the default theme color.
        builder.setItems(items, listener, true, new ColorStateList[]{context.getResources().getColorStateList(R.color.colorPrimary),
                ColorStateList.valueOf(context.getResources().getColor(R.color.mz_theme_color_default))});
        // The dialog is shown but not returned, so a caller can close it only through the item
        // listener or by user action.
        builder.show();
    }

    /**
     * Title-only dialog with a single button; the button text comes from a string resource id.
     */
    public static AlertDialog showMessageDialog(Context context, CharSequence title, int positiveTextResId, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Flyme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(title);
        builder.setPositiveButton(positiveTextResId,
                positiveListener);
        // show() creates the dialog, displays it and returns it, all in one step.
        return builder.show();
    }

    /**
     * Same as the single-button overload plus a negative button. Cancelability is left at the
     * builder's default.
     */
    public static AlertDialog showMessageDialog(Context context, CharSequence title, int positiveTextResId, DialogInterface.OnClickListener positiveListener, int negativeTextResId, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Flyme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(title);
        builder.setPositiveButton(positiveTextResId,
                positiveListener)
                .setNegativeButton(negativeTextResId,
                        negativeListener);

        return builder.show();
    }

    /**
     * The only overload that takes a message body and lets the caller choose cancelability. With
     * cancelable false, the back key and outside taps cannot close the dialog, so only the two
     * buttons can.
     */
    public static AlertDialog showMessageDialog(Context context, boolean cancelable, CharSequence title, CharSequence message, int positiveTextResId, DialogInterface.OnClickListener positiveListener, int negativeTextResId, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Flyme_AppCompat_Light_Dialog_Alert);
        builder.setCancelable(cancelable)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveTextResId,
                        positiveListener)
                .setNegativeButton(negativeTextResId,
                        negativeListener);

        return builder.show();
    }

    public static AlertDialog showNotCancelableDialog(Context context, CharSequence title, int positiveTextResId, DialogInterface.OnClickListener positiveListener, int negativeTextResId, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Flyme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(title);
        builder.setPositiveButton(positiveTextResId,
                positiveListener)
                .setNegativeButton(negativeTextResId,
                        negativeListener);
        // Applied after the buttons; the order does not matter, since the builder reads all of its
        // settings when show() runs.
        builder.setCancelable(false);

        return builder.show();
    }

    /**
     * itemsResId must name an array resource, and checkItem is the index that starts selected. No
     * buttons are added, so closing the dialog after a choice is up to clickListener.
     */
    public static AlertDialog showSingleChoiceDialog(Context context, int itemsResId, int checkItem, DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Flyme_AppCompat_Light_Dialog_Alert);
        // The icon comes from the current theme's alertDialogIcon attribute, not from a drawable
        // id.
        builder.setIconAttribute(android.R.attr.alertDialogIcon);
        builder.setSingleChoiceItems(itemsResId, checkItem, clickListener);

        return builder.show();
    }

    /**
     * The builder inflates layoutResId itself; views in it can be found through the returned
     * dialog after show().
     */
    public static AlertDialog showCustomViewDialog(Context context, int layoutResId, int positiveTextResId, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Flyme_AppCompat_Light_Dialog_Alert);
        builder.setView(layoutResId).setPositiveButton(positiveTextResId, positiveListener);
        return builder.show();
    }

    public static void showNetErrorDialog(final Context context) {
        // Uses the platform builder, so the Flyme alert theme used by the other helpers does not
        // apply here.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.dialog_net_error))
                .setPositiveButton(context.getResources().getString(R.string.dialog_net_settting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_SETTINGS opens the main system Settings screen. If context is not
                        // an Activity, startActivity needs FLAG_ACTIVITY_NEW_TASK, which this
                        // intent does not set.
                        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        // The dialog is shown by the builder and not returned, so the caller keeps no handle to
        // it.
        builder.show();
    }

}
