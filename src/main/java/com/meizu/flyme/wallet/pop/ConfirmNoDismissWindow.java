/*
 * Confirm dialog that stays open when confirm is tapped and leaves closing to the confirm
 * listener. Cancel taps, by icon or text, close it. The clickBtn flag records which button was
 * last pressed, so that onDismiss calls the cancel listener only when the window closes without a
 * confirm. Text setters return the window for chaining and work only after construction, because
 * initView fills the view fields.
 */
package com.meizu.flyme.wallet.pop;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meizu.flyme.wallet.widget.TagTextView;
import com.mini.keeper.R;

public class ConfirmNoDismissWindow extends BasePopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private TagTextView mConfirmTv, mCancelTv;
    private TextView mTipsTv, mTitleTv;
    private ImageView mCancelIv;
    private IConfirmListener mOnClick;
    private boolean clickBtn;
    private ICancelListener mCancelListener;

    public ConfirmNoDismissWindow(Context context, IConfirmListener listener) {
        // Passes no base listener and no background, then registers itself as the dismiss listener
        // so that onDismiss can decide whether to report a cancel.
        super(context, null, false);
        mOnClick = listener;

        setOnDismissListener(this);
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.pop_confirm, null);
        // Taps on the root reach onClick's default branch and do nothing, so background taps do
        // not close the dialog.
        root.setOnClickListener(this);
        mTipsTv = root.findViewById(R.id.tips_tv);
        mTitleTv = root.findViewById(com.vallaria.ad.R.id.title_tv);
        mCancelIv = root.findViewById(R.id.cancel_iv);
        mConfirmTv = root.findViewById(R.id.confirm_tv);
        mConfirmTv.setOnClickListener(this);
        mCancelTv = root.findViewById(com.vallaria.ad.R.id.cancel_tv);
        mCancelTv.setOnClickListener(this);
        mCancelIv.setOnClickListener(this);
        return root;
    }

    public ConfirmNoDismissWindow setTipsTv(String tips) {
        mTipsTv.setText(tips);
        return this;
    }

    public ConfirmNoDismissWindow setTipsTv(Spanned spanned) {
        mTipsTv.setText(spanned);
        return this;
    }

    public ConfirmNoDismissWindow setTitleTv(String title) {
        mTitleTv.setText(title);
        // The title is made visible only when one is set.
        mTitleTv.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmNoDismissWindow setConfirmBtn(String tips, int color) {
        mConfirmTv.setTagText(tips);
        mConfirmTv.setTextColor(color);
        return this;
    }

    public ConfirmNoDismissWindow setConfirmBtn(String tips) {
        mConfirmTv.setTagText(tips);
        return this;
    }

    public ConfirmNoDismissWindow setCancelBtn(String tips) {
        mCancelTv.setTagText(tips);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_iv:
            case com.vallaria.ad.R.id.cancel_tv:
                clickBtn = false;
                dismiss();
                break;
            // Confirm does not dismiss; the listener receives the window so it can close it.
            case R.id.confirm_tv:
                // Once set, the flag stays true, so any later dismissal after a confirm skips the
                // cancel listener.
                clickBtn = true;
                mOnClick.confirm(this);
                break;
            default:
                break;
        }

    }

    public ConfirmNoDismissWindow setCancelBtnListener(ICancelListener listener) {
        mCancelListener = listener;
        return this;
    }

    @Override
    public void onDismiss() {
        // Runs on every dismissal, including one started by the confirm listener; the cancel
        // listener fires only if confirm was not pressed.
        if (!clickBtn && mCancelListener != null) {
            mCancelListener.cancel();
        }
    }

    public interface IConfirmListener {
        void confirm(ConfirmNoDismissWindow window);
    }

    public interface ICancelListener {
        void cancel();
    }

}
