/*
 * A comment input bar that inflates an edit field, a send button, a remaining-characters label and
 * a jump button, and reports user actions to one CommentToolBarListener. Every edit goes through
 * afterTextChanged: the trimmed length enables the send button, the raw length drives the
 * remaining-count label, and the text is then passed to the listener. The send button sends the
 * trimmed text as a comment or as a sub-comment, depending on mPageType. While the user is not
 * logged in, touches on the edit field are swallowed, and a tap is reported to the listener as a
 * focus gain. Tip colors are picked once at init from the night-mode flag, while send-button
 * colors are recomputed each time the button is enabled or disabled.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.R;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.DLog;
import com.meizu.media.comment.util.SoftInputMethodUtils;

/**
 * Field defaults below are overwritten in init: the maximum comes from CommentManager, and the tip
 * threshold becomes 15% of it.
 */
public final class CommentToolBar extends CommentLinearLayout implements TextWatcher{

    /**
     * 最大输入字数
     */
    private int mMaxInputCount = 300;
    /**
     * 剩余字数达到多少时开始显示文本提示
     */
    private int mBeginShowTipCount = 45;
    /**
     * 剩余字数达到多少时 颜色提示为警告色
     */
    private int mWarningTipCount = 10;

    /**
     * 警告字体色
     */
    private int mWarningTipColor;
    /**
     * 普通字体色
     */
    private int mNormalTipColor;

    /**
     * 发布按钮 发布的文本颜色
     */
    private int mAddCommentBtnEnableTextsColor;

    /**
     * 是否显示跳出输入框的按钮
     */
    private boolean mIsNeedJumpBtn = false;

    /**
     * 页面类型，0和1时发送评论，其它发送回复
     */
    private int mPageType = 0;

    private CommentEllipsizeHintEditText  mInputEdit;
    private TextView mAddCommentBtn;    //发布按钮
    private TextView mRemainCountText;  //剩余字数显示
    private Button mJumpCommentBtn;  //跳出输入框按钮

    private LinearLayout mEditContainerLayout;
    private CommentToolBarListener mCommentToolBarListener;

    /**
     * When true, onInterceptTouchEvent never asks the listener about intercepting touches.
     */
    private boolean isSoftInputMethodToolbar;

    public CommentToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public CommentToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CommentToolBar(Context context) {
        super(context);
        init(context);
    }

    /**
     * Order matters: views are found after inflation, and the send button is disabled before
     * updateAddBtnTextColor, so the first color shown is the disabled one.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_comment_tool_bar, this);

        setOrientation(LinearLayout.VERTICAL);

        mInputEdit = (CommentEllipsizeHintEditText) findViewById(R.id.comment_edit_text);
        mAddCommentBtn = (TextView) findViewById(R.id.add_comment);
        mRemainCountText = (TextView) findViewById(R.id.remain_count_text);
        mJumpCommentBtn = (Button) findViewById(R.id.jump_comment_btn);
        mEditContainerLayout = (LinearLayout) findViewById(R.id.comment_edit_container_layout);

        mAddCommentBtn.setEnabled(false);

        mMaxInputCount = CommentManager.getInstance().getInputViewMaxCount();
        // The cast truncates: a maximum of 300 gives 45, and 301 gives 45 as well (45.15 rounded
        // down).
        mBeginShowTipCount = (int) (mMaxInputCount * 0.15);
        // The length filter stops the edit field at the maximum, so typed input cannot push the
        // remaining count below zero.
        InputFilter[] filters = {new InputFilter.LengthFilter(mMaxInputCount)};
        mInputEdit.setFilters(filters);
        mInputEdit.addTextChangedListener(this);
        mInputEdit.setOnTouchListener(mEditOnTouchListener);

        mAddCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentToolBarListener != null) {
                    // Page types 0 and 1 send a top-level comment; any other value sends a reply,
                    // always with surrounding whitespace trimmed.
                    if (mPageType == 1 || mPageType == 0) {
                        mCommentToolBarListener.onSendComment(CommentToolBar.this, mInputEdit.getText().toString().trim());
                    } else {
                        mCommentToolBarListener.onSendSubComment(CommentToolBar.this, mInputEdit.getText().toString().trim());
                    }
                }
            }
        });

        // This reports real focus changes; the touch listener further down reports a synthetic
        // focus gain for users who are not logged in.
        mInputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (DLog.LOGED) DLog.d("onFocusChange", "hasFocus:" + hasFocus);
                if(mCommentToolBarListener != null){
                    mCommentToolBarListener.onEditTextFocusChange(CommentToolBar.this, hasFocus);
                }
            }
        });

        mJumpCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCommentToolBarListener != null){
                    // The button's current label is passed so the listener can tell which action
                    // it shows.
                    mCommentToolBarListener.onToolBarButtonClick(mJumpCommentBtn.getText().toString());
                }
            }
        });

        boolean isNight = CommentManager.getInstance().isNightMode();
        mWarningTipColor = isNight? R.color.tool_bar_input_warning_tip_color_night
                : R.color.tool_bar_input_warning_tip_color;
        mNormalTipColor =  isNight? R.color.tool_bar_input_normal_tip_color_night
                : R.color.tool_bar_input_normal_tip_color;
        mAddCommentBtnEnableTextsColor =  isNight? R.color.toolbar_send_btn_enable_text_color_night
                : R.color.toolbar_send_btn_enable_text_color;
        updateAddBtnTextColor();

        CommentDataUtils.updateEditTextCursorColor(mInputEdit, getResources().getColor(CommentManager.getInstance().getThemeColor()));
        SoftInputMethodUtils.setMzInputThemeNight(mInputEdit,CommentManager.getInstance().isNightMode());
    }

    /**
     * Returning true sends the whole touch stream to this bar itself, so the edit field and
     * buttons get no touches while the listener asks for interception.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isSoftInputMethodToolbar && mCommentToolBarListener != null && mCommentToolBarListener.shouldInterceptToolbarClick()){
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The eight radii are x/y pairs for the four corners; the outer corners are radius + padding
     * and the inner cut-out is inset by padding on each side with corners of radius.
     */
    public ShapeDrawable createRoundCornerShapeDrawable(float radius, float padding, int bgColor) {
        float[] outerR = new float[8];
        float[] innerR = new float[8];
        for (int i = 0; i < 8; i++) {
            outerR[i] = radius + padding;
            innerR[i] = radius;
        }
        RoundRectShape shape = new RoundRectShape(outerR, new RectF(padding, padding, padding, padding), innerR);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(bgColor);

        return drawable;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        String txt = s.toString();
        // Whitespace-only text keeps the send button disabled, but the remaining count still
        // counts those characters because the length filter does.
        updateAddBtnClickable(txt.trim().length());
        updateRemainCountTip(txt.length());
        if(mCommentToolBarListener != null){
            mCommentToolBarListener.onEditTextChanged(txt);
        }
    }

    public void setPageType(int pageType){
        this.mPageType = pageType;
    }

    /**
     * Focus is requested first because the input method shows the keyboard for a focused view; any
     * exception from it is ignored, and true is returned whenever the edit field exists, whether
     * or not the keyboard appeared.
     */
    public boolean showSoftKeyBoard() {
        if (mInputEdit != null){
            if (!mInputEdit.hasFocus()) {
                mInputEdit.requestFocus();
            }
            InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            try {
                imm.showSoftInput(mInputEdit, InputMethodManager.SHOW_IMPLICIT);//显示软键盘
            } catch (Exception e){
                //Ignore.
            }
            return true;
        }
        return false;
    }

    /**
     * 隐藏软键盘以及退出焦点
     * @return 如果已经处于隐藏软键盘状态，则返回false无需再次隐藏
     */
    public boolean hideSoftKeyBoard() {
        if (mInputEdit != null && mInputEdit.hasFocus()) {
            // Focus is cleared before the window token is used to hide the keyboard; with no focus
            // the method returns false and does nothing.
            mInputEdit.clearFocus();
            hideSoftInput(mInputEdit);
            return true;
        }
        return false;
    }

    /**
     * Judged by focus alone, not by whether the keyboard is actually on screen.
     */
    public boolean isShowSoftKeyBoard() {
        if (mInputEdit != null && mInputEdit.isFocused()) {
            return true;
        }

        return false;
    }

    public void clearEditView() {
        mInputEdit.setText("");
    }

    public void setCommentToolBarListener(CommentToolBarListener listener){
        this.mCommentToolBarListener = listener;
    }

    public void setEditHint(String hint){
        mInputEdit.setEllipsizeHint(hint);
    }

    public CharSequence getEditHint() {
        return mInputEdit.getHint();
    }

    public String getTextContent(){
        if(mInputEdit != null && mInputEdit.getText() != null){
            return mInputEdit.getText().toString();
        }
        // An empty string is returned instead of null.
        return "";
    }

    public void setTextContent(String textContent) {
        if (mInputEdit != null) {
            mInputEdit.setText(textContent);
        }
    }

    /**
     * mIsNeedJumpBtn is only ever set to true, so once this runs the edit container stays hidden.
     * The drawable's transparent color is replaced with the theme color just after it is built.
     */
    public void showJumpBtn(String btnText){
        mIsNeedJumpBtn = true;

        ShapeDrawable shapeDrawable = createRoundCornerShapeDrawable(
                getResources().getDimensionPixelOffset(R.dimen.comment_tool_bar_btn_corners), 0, Color.TRANSPARENT);
        shapeDrawable.getPaint().setColor(getResources().getColor(CommentManager.getInstance().getThemeColor()));
        mJumpCommentBtn.setBackground(shapeDrawable);

        if(!TextUtils.isEmpty(btnText)){
            mJumpCommentBtn.setText(btnText);
        }
        updateVisible();
    }

    /**
     * Exactly one of the edit container and the jump button is visible at a time.
     */
    private void updateVisible() {
        mEditContainerLayout.setVisibility(mIsNeedJumpBtn? GONE : VISIBLE);
        mJumpCommentBtn.setVisibility(mIsNeedJumpBtn? VISIBLE: GONE);
    }

    private void hideSoftInput(View view){
        if(view == null){
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * With a maximum of 300, a threshold of 45 and a warning level of 10: 100 characters leave 200
     * and hide the label, 260 leave 40 in the normal color, and 292 leave 8 in the warning color.
     */
    private void updateRemainCountTip(int inputcount){
        int remainCount = mMaxInputCount - inputcount;
        if(remainCount <= mBeginShowTipCount || remainCount <= mWarningTipCount){

            int textColor = remainCount <= mWarningTipCount? mWarningTipColor : mNormalTipColor;
            mRemainCountText.setText(String.valueOf(remainCount));
            mRemainCountText.setTextColor(getResources().getColor(textColor));
            mRemainCountText.setVisibility(VISIBLE);

        }else{
            mRemainCountText.setVisibility(GONE);
        }
    }

    private void updateAddBtnClickable(int lenght){
        mAddCommentBtn.setEnabled(lenght > 0);
        updateAddBtnTextColor();
    }

    /**
     * If the plugin listener is set, it supplies the four colors for enabled or disabled, day or
     * night. Otherwise an enabled button takes the theme color, and a disabled one takes the
     * resource stored in mAddCommentBtnEnableTextsColor.
     */
    private void updateAddBtnTextColor() {
        boolean isEnable = mAddCommentBtn.isEnabled();
        int color;
        if (CommentManager.getInstance().getCommentPluginListener() != null) {
            color = isEnable
                    ? (CommentManager.getInstance().isNightMode() ?
                    CommentManager.getInstance().getCommentPluginListener().getColorForInputPublishNight() :
                    CommentManager.getInstance().getCommentPluginListener().getColorForInputPublish())
                    : (CommentManager.getInstance().isNightMode() ?
                    CommentManager.getInstance().getCommentPluginListener().getColorForInputPublishDisableNight() :
                    CommentManager.getInstance().getCommentPluginListener().getColorForInputPublishDisable());
        } else {
            int textColorResourceId = isEnable ? CommentManager.getInstance().getThemeColor()
                    : mAddCommentBtnEnableTextsColor;
            color = getResources().getColor(textColorResourceId);
        }
        mAddCommentBtn.setTextColor(color);
    }



    /**
     * Logged-in users get normal edit-field behaviour because false is returned. Otherwise every
     * event is consumed, so the field never gains focus from touch; a down/up pair that moves less
     * than the touch slop on both axes is reported as a focus gain.
     */
    private View.OnTouchListener mEditOnTouchListener = new OnTouchListener() {
        // Coordinates of the last ACTION_DOWN, compared with the matching ACTION_UP.
        private float dx, dy;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (CommentDataUtils.isUserLogin()) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dx = event.getX();
                dy = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (Math.abs(event.getX() - dx) < ViewConfiguration.getTouchSlop()
                        && Math.abs(event.getY() - dy) < ViewConfiguration.getTouchSlop()) {
                    if(mCommentToolBarListener!=null){
                        mCommentToolBarListener.onEditTextFocusChange(CommentToolBar.this, true);
                    }
                }
            }
            return true;
        }
    };

    public void setSoftInputMethodToolbar(boolean softInputMethodToolbar) {
        isSoftInputMethodToolbar = softInputMethodToolbar;
    }

    public CommentEllipsizeHintEditText getEditText() {
        return mInputEdit;
    }

    /**
     * shouldInterceptToolbarClick is asked on every intercepted touch event unless the bar is
     * marked as a soft-input toolbar.
     */
    public interface CommentToolBarListener{
        void onSendSubComment(CommentToolBar toolBar, String content);
        void onSendComment(CommentToolBar toolBar, String content);
        void onEditTextChanged(String content);
        void onEditTextFocusChange(View v, boolean hasFocus);
        void onToolBarButtonClick(String buttonText);
        boolean shouldInterceptToolbarClick();
    }
}
