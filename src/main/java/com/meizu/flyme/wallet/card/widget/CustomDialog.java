/*
 * Wraps an AlertDialog whose body is a custom inflated layout with a title, a message and two
 * buttons split by divider lines. The constructor inflates the layout, chained setters fill or
 * hide its parts, and show attaches it to the dialog. With a null Activity nothing is created, so
 * every setter and show quietly do nothing.
 */
package com.meizu.flyme.wallet.card.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mini.keeper.R;

public class CustomDialog {

    View customView;
    AlertDialog dialog;
    Activity mActivity;
    TextView tvTitle;
    TextView tvText;
    Button btnCacncel;
    Button btnOk;
    private View horizontalLine;
    private View verticalLine;

    /**
     * Touch-outside cancelling starts disabled; setCanceledOnTouchOutside can change it later.
     */
    public CustomDialog(Activity mActivity) {
        if(mActivity!=null){
            dialog = new AlertDialog.Builder(mActivity).create();
            dialog.setCanceledOnTouchOutside(false);
            inintView(mActivity);
        }
    }

    /**
     * Stores the Activity for show to check and looks up each child view once so the setters can
     * reach them.
     */
    private void inintView(Activity mActivity){
        this.mActivity = mActivity;
        LayoutInflater inflater = mActivity.getLayoutInflater();
        customView = inflater.inflate(R.layout.custon_dialog_layout_yy,null);
        tvTitle = customView.findViewById(com.bratetra.credit.R.id.tv_title);
        tvText = customView.findViewById(com.bratetra.credit.R.id.tv_content);
        btnCacncel = customView.findViewById(com.bratetra.credit.R.id.btn_cancel);
        btnOk = customView.findViewById(com.bratetra.credit.R.id.btn_ok);
        horizontalLine = customView.findViewById(R.id.middle_horizontal_line);
        verticalLine = customView.findViewById(R.id.middle_vertical_line);
    }

    public void show(){
        // Showing is skipped once the Activity is finishing, and a dialog already on screen is not
        // shown twice.
        if(dialog!=null&&mActivity!=null&&!mActivity.isFinishing()){
            if(!dialog.isShowing()){
                dialog.show();
                // The content goes in after show, so it replaces the layout AlertDialog installs
                // when it is first created.
                dialog.setContentView(customView);
            }

        }
    }

    public CustomDialog setCanceledOnTouchOutside(boolean cancel){
        if(dialog!=null) {
            dialog.setCanceledOnTouchOutside(cancel);
            //不能取消时禁止返回键
            if(!cancel){
                // With cancelling off the back key is also blocked: this listener consumes BACK
                // events whose repeat count is 0 and lets every other key through.
                dialog.setOnKeyListener((dialog,keyCode,event)->{
                    //如果getRepeatCount()大于0就是长按的
                    if(keyCode==KeyEvent.KEYCODE_BACK&& event != null && event.getRepeatCount() ==0){
                        return true;
                    }else {
                        return false;
                    }
                });
            }
        }
        return this;
    }

    /**
     * Called when the dialog is cancelled; plain dismiss does not trigger it.
     */
    public CustomDialog setOnCancelListener(DialogInterface.OnCancelListener listener){
        if(dialog!=null) {
            dialog.setOnCancelListener(listener);
        }
        return this;
    }

    /**
     * Resource-id and String overloads behave the same; each setter returns this so calls can be
     * chained before show.
     */
    public CustomDialog setTitle(int resId){
        if(tvTitle!=null) {
            tvTitle.setText(resId);
        }
        return this;
    }

    public CustomDialog setTitle(String text){
        if(tvTitle!=null) {
            tvTitle.setText(text);
        }
        return this;
    }

    public CustomDialog setTitleGone(){
        if(tvTitle!=null) {
            tvTitle.setVisibility(View.GONE);
        }
        return this;
    }

    public CustomDialog setMessage(int resId){
        if(tvText!=null) {
            tvText.setText(resId);
        }
        return this;
    }

    public CustomDialog setMessage(String text){
        if(tvText!=null) {
            tvText.setText(text);
        }
        return this;
    }

    public CustomDialog setMessageGravity(int gravity) {
        if(tvText!=null) {
            tvText.setGravity(gravity);
        }
        return this;
    }

    public CustomDialog setRightBtnText(int resId){
        if(btnOk!=null) {
            btnOk.setText(resId);
        }
        return this;
    }

    public CustomDialog setRightBtnText(String text){
        if(btnOk!=null) {
            btnOk.setText(text);
        }
        return this;
    }

    /**
     * Takes a colour int, not a colour resource id.
     */
    public CustomDialog setRightBtnTextColor(int color){
        if(btnOk!=null) {
            btnOk.setTextColor(color);
        }
        return this;
    }

    public CustomDialog setRightBtnClickListener(View.OnClickListener listener){
        if(btnOk!=null) {
            btnOk.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Hides the right button and the divider between the buttons; the horizontal divider goes too
     * only when the left button is already gone, so with both hidden no line sits above an empty
     * button row.
     */
    public CustomDialog setRightBtnGone(){
        if(btnOk!=null) {
            btnOk.setVisibility(View.GONE);
        }

        if (verticalLine != null) {
            verticalLine.setVisibility(View.GONE);
        }

        if (btnCacncel != null && btnCacncel.getVisibility() == View.GONE && horizontalLine != null) {
            horizontalLine.setVisibility(View.GONE);
        }

        return this;
    }

    public CustomDialog setLeftBtnText(int resId){
        if(btnCacncel!=null) {
            btnCacncel.setText(resId);
        }
        return this;
    }

    public CustomDialog setLeftBtnText(String text){
        if(btnCacncel!=null) {
            btnCacncel.setText(text);
        }
        return this;
    }

    public CustomDialog setLeftBtnTextColor(int color){
        if(btnCacncel!=null) {
            btnCacncel.setTextColor(color);
        }
        return this;
    }

    public CustomDialog setLeftBtnClickListener(View.OnClickListener listener){
        if(btnCacncel!=null) {
            btnCacncel.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Mirror of setRightBtnGone; since each checks the other button, hiding both in either order
     * also hides the horizontal divider, which happens on whichever call comes second.
     */
    public CustomDialog setLeftBtnGone(){
        if(btnCacncel!=null) {
            btnCacncel.setVisibility(View.GONE);
        }

        if (verticalLine != null) {
            verticalLine.setVisibility(View.GONE);
        }

        if (btnOk != null && btnOk.getVisibility() == View.GONE && horizontalLine != null) {
            horizontalLine.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * Closes the dialog without invoking the cancel listener.
     */
    public void dismiss(){
        if(dialog!=null) {
            dialog.dismiss();
        }
    }
}
