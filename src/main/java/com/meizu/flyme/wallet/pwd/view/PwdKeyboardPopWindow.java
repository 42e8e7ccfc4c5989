/*
 * Keyboard popup that inflates pop_pwd_keyboard_window and treats its root as a PwdKeyboardView.
 * Password listeners and reset are passed to that view through casts, which need the layout root
 * to be a PwdKeyboardView. Setting a plain number listener is refused because that view already
 * uses its own.
 */
package com.meizu.flyme.wallet.pwd.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.meizu.flyme.wallet.mz.R;

public class PwdKeyboardPopWindow extends KeyboardPopWindow {

    public PwdKeyboardPopWindow(Context context, View root) {
        super(context, root);
    }

    @Override
    protected KeyboardView inflateKeyboardView() {
        return (KeyboardView)LayoutInflater.from(mContext).inflate(R.layout.pop_pwd_keyboard_window, null);
    }

    @Override
    public void setNumEnterListener(KeyboardView.NumEnterListener listener) {
        // The password keyboard handles number keys itself, so a direct number listener is
        // rejected.
        throw new IllegalArgumentException("cant call this method!");
    }

    public void setPwdEnterListener(PwdKeyboardView.PwdEnterListener listener){
        ((PwdKeyboardView)mKv).setPwdEnterListener(listener);
    }

    public void resetPwd(){
        ((PwdKeyboardView)mKv).resetPwd();
    }

}
