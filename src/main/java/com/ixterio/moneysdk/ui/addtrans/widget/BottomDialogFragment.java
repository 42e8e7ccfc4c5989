/*
 * Abstract base for dialogs that open full-width at the bottom of the screen. A subclass supplies
 * the layout id and sets up the inflated view, and may override the height, dim amount,
 * outside-touch cancelling and tag. onCreate picks a no-title style. onCreateView inflates the
 * layout and passes it to initViews. onStart runs once the dialog window exists, so it is where
 * the window attributes are applied.
 */
package com.ixterio.moneysdk.ui.addtrans.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixterio.moneysdk.R;

public abstract class BottomDialogFragment extends DialogFragment {

    //获取dialog布局资源
    public abstract int getLayoutResId();

    //在此方法中初始化view相关内容
    public abstract void initViews(View view);

    //dialog的高度,有需要可以重写此方法,返回值不大于0时高度自适应
    public int getDialogHeight() {
        return -1;
    }

    //获取dialog的背景昏暗度
    public float getDimAmount() {
        return 0.2f;
    }

    //是否点击外部可以取消
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * tag
     * @return
     */
    public String getDialogTag() {
        return "base_bottom_dialog";
    }
    /**
     * show dialog
     *
     * @param fragmentManager
     */
    public void show2(FragmentManager fragmentManager) {
        //对于DialogFragment使用这个
        show(fragmentManager, getDialogTag());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, and
        // onCreateView runs before that happens.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        View view = inflater.inflate(getLayoutResId(), container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Zero or less, such as the default -1, falls back to WRAP_CONTENT; an override returning
        // 600 gives a window 600 pixels tall.
        params.height = getDialogHeight() > 0 ? getDialogHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

}
