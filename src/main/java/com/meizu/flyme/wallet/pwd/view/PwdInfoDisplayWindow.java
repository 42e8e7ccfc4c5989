/*
 * Alert window for entering a password, with a header bar, a description, six input cells, a
 * keyboard, an error line and a forget link. Each keyboard change delivers the whole digit array:
 * the window moves the input cells to that length and passes the array to IPwdEventListener.
 * setAboutVisible and setDescText store their values and apply them only once the views exist, and
 * createContentView re-applies the stored values. setErrorMsg and resetPwd use the views directly,
 * so they need the content to be created first.
 */
package com.meizu.flyme.wallet.pwd.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.pwd.PayPwdUsageHelper;
import com.meizu.flyme.wallet.pwd.PwdUtil;
import com.meizu.flyme.wallet.utils.AnimUtil;

public class PwdInfoDisplayWindow extends BasePwdAlertWindow implements
        PwdKeyboardView.PwdEnterListener, View.OnClickListener {
    private CharSequence mDesc;
    private boolean mAboutVisible;
    private boolean mDescClickable;
    private IPwdEventListener mEventListener;

    private PwdKeyboardView mKeyboardView;
    private TextView mTvError;
    private PwdPopHeaderBar mHeaderBar;
    private TextView mTvDesc;
    private PwdInputView mPwdInputView;

    /**
     * The listener is called with no null checks for input, description and about clicks, so it
     * must be non-null.
     */
    public PwdInfoDisplayWindow(Context context, String desc, IPwdEventListener listener) {
        super(context);
        mDesc = desc;
        mEventListener = listener;
    }

    protected void handleBackPressedInternal() {
        super.handleBackPressedInternal();
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_pwd_window, null);
        mHeaderBar = (PwdPopHeaderBar) view.findViewById(R.id.header_bar);
        mKeyboardView = (PwdKeyboardView) view.findViewById(R.id.kb_view);
        mKeyboardView.setPwdEnterListener(this);

        mPwdInputView = (PwdInputView) view.findViewById(R.id.pwd_input_view);
        mPwdInputView.setOnClickListener(this);
        // Starts with no cells filled and the first cell selected.
        mPwdInputView.setCurrentIndex(0);
        mHeaderBar.init(mContext.getString(R.string.enter_pwd), new PwdPopHeaderBar.IItemClickListener() {
            @Override
            public void onCloseClick() {
                PwdInfoDisplayWindow.this.dismiss();
            }
            @Override
            public void onAboutClick() {
                mEventListener.onAboutClick();
            }
        });
        // Applies any about or description state that was set before the views existed.
        setAboutVisible(mAboutVisible);
        mTvDesc = (TextView) view.findViewById(R.id.tv_desc);
        mTvDesc.setOnClickListener(this);
        setDescText(mDesc, mDescClickable);
        view.findViewById(R.id.tv_forget).setOnClickListener(this);
        mTvError = (TextView) view.findViewById(R.id.tv_error);
        return view;
    }


    @Override
    public void onEnter(int[] pwd) {
        // The digit count becomes the index: 3 digits fill cells 0 to 2 and select cell 3, while 6
        // digits fill all cells and select none.
        mPwdInputView.setCurrentIndex(pwd.length);
        mEventListener.onPwdInput(pwd);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if(vId == R.id.tv_forget){
            PwdUtil.startForgetPwdActivity(mContext);
        }else if(vId == R.id.tv_desc){
            mEventListener.onTitleClick();
        }else if(vId == R.id.pwd_input_view){
            // Tapping the input cells shows the keyboard again if it is hidden.
            showKeyboardIfNeed();
        }
    }

    public void setAboutVisible(boolean visible) {
        mAboutVisible = visible;
        if (mHeaderBar != null) {
            mHeaderBar.setAboutVisible(visible);
        }
    }

    public void setDescText(CharSequence desc, boolean clickable) {
        mDesc = desc;
        mDescClickable = clickable;
        if (mTvDesc != null) {
            mTvDesc.setText(desc);
            mTvDesc.setClickable(clickable);
        }
    }

    public void setErrorMsg(CharSequence errorMsg) {
        mTvError.setText(errorMsg);
        AnimUtil.startShakeAnim(mTvError);
    }

    public void resetPwd() {
        // The keyboard clears its list and notifies with an empty array, so onEnter resets the
        // cells and passes the empty array to the event listener.
        mKeyboardView.resetPwd();
    }

    public boolean show() {
        // The keyboard is shown and the usage event is logged only when the base show reports
        // success.
        boolean isShown = super.show();
        if(isShown){
            showKeyboardIfNeed();
            PayPwdUsageHelper.onEvent("page_show_pay_pwd_dialog");
        }
        return isShown;
    }

    private void showKeyboardIfNeed(){
        if(mKeyboardView.getVisibility() != View.VISIBLE){
            mKeyboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loading state has no display in this window.
     */
    @Override
    public void showPwdLoading() {

    }

    @Override
    public void hidePwdLoading() {

    }

    public interface IPwdEventListener {
        void onPwdInput(int[] pwd);

        void onTitleClick();

        void onAboutClick();
    }
}
