/*
 * Popup whose content is a KeyboardView; the view is created in createContentView and kept in mKv.
 * When a compress view has been set, show also starts a bottom-margin animation on that view,
 * sized to the keyboard's height, and onDismiss restores it. setNumEnterListener quietly does
 * nothing until mKv exists, while getPopViewHeight and setCompressView dereference it directly.
 */
package com.meizu.flyme.wallet.pwd.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.meizu.flyme.wallet.mz.R;

public class KeyboardPopWindow extends BasePwdPopWindow {
    private ViewBottomMarginAnimHelper mViewAnimHelper;
    protected KeyboardView mKv;

    public KeyboardPopWindow(Context context, View root){
        super(context, root, false);
    }



    @Override
    public View createContentView() {
        mKv = inflateKeyboardView();
        return mKv;
    }

    /**
     * Subclasses override this to inflate a different layout whose root is a KeyboardView.
     */
    protected KeyboardView inflateKeyboardView() {
        return (KeyboardView)LayoutInflater.from(mContext).inflate(R.layout.pop_keyboard_window, null);
    }

    public void setNumEnterListener(KeyboardView.NumEnterListener listener){
        if(mKv != null){
            mKv.setEnterListener(listener);
        }
    }

    public void setCompressView(View view) {
        // The height is read once, at the time of this call, and passed to the helper.
        mViewAnimHelper = new ViewBottomMarginAnimHelper(view, this.getPopViewHeight());
    }

    public int getPopViewHeight() {
        int height = mKv.getHeight();
        // Before the keyboard has been laid out its height is 0, so it is measured with no
        // constraints in either direction to get its natural height.
        if(height <= 0){
            mKv.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            height = mKv.getMeasuredHeight();
            return height;
        }
        return height;

    }

    @Override
    public void show() {
        super.show();
        if(mViewAnimHelper != null){
            mViewAnimHelper.start();
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if(mViewAnimHelper != null){
            mViewAnimHelper.restore();
        }
    }
}
