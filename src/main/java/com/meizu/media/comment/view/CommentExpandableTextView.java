/*
 * Shortens text longer than six lines to five lines, ending in an ellipsis and a clickable "more"
 * hint, and can show the full text again when that hint is tapped. setText stores the original
 * text and passes it through getNewTextByConfig. That method measures the text with a
 * DynamicLayout at the best width it can find and returns either the original text or a shortened
 * spannable, which setTextInternal hands to the parent class. A one-shot global-layout listener
 * repeats this once the view has a real width. Taps on the hint go through LinkTouchMovementMethod
 * to TouchableSpan and then toggle, which changes mCurrState only when OnExpandListener agrees.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.os.Build;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.R;

/**
 * 展开功能的TextView
 */
public class CommentExpandableTextView extends CommentTextView {

    /**
     * Values for mCurrState; updateForRecyclerView accepts them so a recycled row can restore its
     * own state.
     */
    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;

    private static final boolean SHOW_TO_EXPAND_HINT = true;
    /**
     * With these defaults, a text of exactly six lines is shown whole, while a text of seven or
     * more lines is cut back to five.
     */
    private static final int DEFAULT_MAX_LINE = 6;
    private static final int DEFAULT_NORMAL_LINE = 5;
    private static final String ELLIPSIS_HINT = "...";
    private static final String GAP_TO_EXPAND_HINT = " ";

    /**
     * Kept so that the layout listener and toggle re-apply the text with the same buffer type that
     * the last setText call used.
     */
    private TextView.BufferType mBufferType;
    private Layout mLayout;
    /**
     * Once this is positive it is reused by later rebuilds, even when getLayout() returns null at
     * that moment.
     */
    private int mLayoutWidth = 0;
    private int mMaxLine = DEFAULT_MAX_LINE;
    private int mNormalLine = DEFAULT_NORMAL_LINE;//如果超出最大限制，要显示的行数，这个行数要比最大限制行数小，否则没意义

    private String mToExpandHint;
    private int mToExpandHintColor;
    private String mEllipsisHint;
    private String mGapToExpandHint = GAP_TO_EXPAND_HINT;
    private boolean mShowToExpandHint = SHOW_TO_EXPAND_HINT;


    /**
     * The full text as last passed to setText; every shortened version is rebuilt from it, never
     * from the text on screen.
     */
    private CharSequence mOrigText;
    private int mCurrState = STATE_SHRINK;
    private int mTextLineCount = -1;
    private TextPaint mTextPaint;
    private OnExpandListener mOnExpandListener;
    private ExpandableClickListener mExpandableClickListener;

    /**
     * A single span instance, attached to each shortened text that is built.
     */
    private TouchableSpan mTouchableSpan;
    private TouchableSpan mPressedSpan;//触摸过程中的Span;
    /**
     * Zero means no width was supplied, so getNewTextByConfig falls back to getWidth().
     */
    private int mFutureTextViewWidth = 0;


    public CommentExpandableTextView(Context context) {
        super(context);
        init();
    }

    public CommentExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mBufferType = TextView.BufferType.NORMAL;
        mTouchableSpan = new TouchableSpan();
        setMovementMethod(new LinkTouchMovementMethod());
        mEllipsisHint = ELLIPSIS_HINT;
        mToExpandHint = getResources().getString(R.string.expandable_text_view_more);
        // The hint colour comes from app resources when no plugin listener is registered;
        // otherwise it comes from the listener, picking the night or day variant.
        boolean isNightMode = CommentManager.getInstance().isNightMode();
        if (CommentManager.getInstance().getCommentPluginListener() == null) {
            mToExpandHintColor = getResources().getColor(isNightMode ? R.color
                    .expandable_text_view_more_color_night : R.color.expandable_text_view_more_color);
        } else {
            mToExpandHintColor = isNightMode ? CommentManager.getInstance()
                    .getCommentPluginListener().getTextColor2SubCommentMoreTextNight() :
                    CommentManager.getInstance().getCommentPluginListener()
                            .getTextColor2SubCommentMoreText();
        }

        // The first layout pass gives the view a real width, so the text is rebuilt once and the
        // listener then removes itself.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = getViewTreeObserver();
                // API 16 renamed the removal method, so the older name is still needed on earlier
                // platforms.
                if (Build.VERSION.SDK_INT >= 16) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
                setTextInternal(getNewTextByConfig(), mBufferType);
            }
        });
    }


    /**
     * 兼容RecyclerView的更新接口，提供当前State参数
     *
     * @param text         文案
     * @param futureWidth  未来控件的宽度，即控件实际显示宽度，由于在RecyclerView的复用机制，导致在刷新的时候，View的width=0，
     *                     需要提供未来的宽度计算方式，该宽度单位为像素
     * @param expandTextSt 当前展开的状态，参考 {@link #STATE_EXPAND} 和 {@link #STATE_SHRINK}
     */
    public void updateForRecyclerView(CharSequence text, int futureWidth, int expandTextSt) {
        mFutureTextViewWidth = futureWidth;
        // The state is set before setText so that the rebuild uses the recycled item's saved state
        // and not the state left by the previous item.
        mCurrState = expandTextSt;
        setText(text);
    }

    /**
     * 兼容RecyclerView的更新接口
     *
     * @param text        文案
     * @param type        指定BufferType，这里跟 {@link #setText(CharSequence, BufferType)} 中BufferType一致
     * @param futureWidth 未来控件的宽度，即控件实际显示宽度，由于在RecyclerView的复用机制，导致在刷新的时候，View的width=0，
     *                    需要提供未来的宽度计算方式，该宽度单位为像素
     */
    public void updateForRecyclerView(CharSequence text, BufferType type, int futureWidth) {
        mFutureTextViewWidth = futureWidth;
        setText(text, type);
    }

    /**
     * 兼容RecyclerView的更新接口
     *
     * @param text        文案
     * @param futureWidth 未来控件的宽度，即控件实际显示宽度，由于在RecyclerView的复用机制，导致在刷新的时候，View的width=0，
     *                    需要提供未来的宽度计算方式，该宽度单位为像素
     */
    public void updateForRecyclerView(CharSequence text, int futureWidth) {
        // Unlike the three-argument overload, this keeps whatever expand state the view already
        // has.
        mFutureTextViewWidth = futureWidth;
        setText(text);
    }

    /**
     * Get the state of TextView
     *
     * @return STATE_SHRINK | STATE_EXPAND
     */
    public int getExpandState() {
        return mCurrState;
    }

    /**
     * 根据当前的状态以及配置
     *
     * @return CharSequence
     */
    private CharSequence getNewTextByConfig() {

        // An empty or null text is returned as it is, and no listener callback is made.
        if (TextUtils.isEmpty(mOrigText)) {
            return mOrigText;
        }
        mLayout = getLayout();
        if (mLayout != null) {
            mLayoutWidth = mLayout.getWidth();
        }
        // Width fallback order: the existing layout, then the view width, then the supplied future
        // width, each minus horizontal padding. For example, a future width of 720 with 24 px
        // padding on each side gives 672.
        if (mLayoutWidth <= 0) {
            if (getWidth() == 0) {
                // With no usable width at all, nothing can be measured, so the full text is shown
                // and reported as expanded.
                if (mFutureTextViewWidth == 0) {
                    if (null != mOnExpandListener) {
                        mOnExpandListener.onExpand(true);
                    }
                    return mOrigText;
                } else {
                    mLayoutWidth = mFutureTextViewWidth - getPaddingLeft() - getPaddingRight();
                }
            } else {
                mLayoutWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            }

        }
        mTextPaint = getPaint();
        mTextLineCount = -1;
        int rightIndex;
        switch (mCurrState) {
            case STATE_SHRINK:
                // Lays out the whole original text at the chosen width so that the lines it would
                // occupy can be counted.
                mLayout = new DynamicLayout(mOrigText, mTextPaint, mLayoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                mTextLineCount = mLayout.getLineCount();
                if (mTextLineCount <= mMaxLine) {
                    if (null != mOnExpandListener) {
                        mOnExpandListener.onExpand(true);
                    }
                    return mOrigText;
                }

                // Takes the character range of line mNormalLine, which is the fifth line (index 4)
                // by default. getValidLayout returns the DynamicLayout built just above.
                rightIndex = getValidLayout().getLineEnd(mNormalLine - 1);
                int leftIndex = getValidLayout().getLineStart(mNormalLine - 1);
                // This converts to a plain String, so any spans on that line are not carried into
                // the measurement.
                String oneLineText = mOrigText.toString().substring(leftIndex, rightIndex);
                float oneLineTextWidth = mTextPaint.measureText(oneLineText);
                float toExpandHintWidth = mTextPaint.measureText(mToExpandHint);
                float ellipsisHintWidth = mTextPaint.measureText(mGapToExpandHint + mEllipsisHint);

                //检查输出正常(英文字符会比中文字符宽)
                if (mLayoutWidth > 0 && mLayoutWidth >= oneLineTextWidth) {
                    // Drops characters from the end of the last kept line until the line, the gap
                    // with ellipsis, and the hint together fit the width, keeping at least two
                    // characters. rightIndex moves back in step. For example, with width 600, a
                    // line of 580, ellipsis 20 and hint 40, the total is 640, so trimming goes on
                    // until the line measures 540 or less.
                    while ((oneLineTextWidth + ellipsisHintWidth + toExpandHintWidth) > mLayoutWidth && oneLineText.length() > 2) {
                        oneLineText = oneLineText.substring(0, Math.max(oneLineText.length() - 1, 1));
                        oneLineTextWidth = mTextPaint.measureText(oneLineText);
                        rightIndex--;
                    }
                }
                // Trailing newlines are cut so that the ellipsis stays on the same line as the
                // text instead of starting a new one.
                int removeLineBreakNum = removeEndLineBreak(oneLineText);
                if (removeLineBreakNum > 0) {
                    rightIndex = rightIndex - removeLineBreakNum;
                }

                // Converting to a String means spans in the original text are not kept in the
                // shortened version.
                String shrinkText = mOrigText.subSequence(0, rightIndex).toString();


                // Builds the shortened text as prefix, ellipsis, gap, then hint. The clickable
                // span covers only the hint characters, so tapping the ellipsis or the gap does
                // nothing.
                SpannableStringBuilder spannable = new SpannableStringBuilder(shrinkText);
                spannable.append(mEllipsisHint);
                if (mShowToExpandHint) {
                    spannable.append(getContentOfString(mGapToExpandHint) + getContentOfString(mToExpandHint));
                    spannable.setSpan(mTouchableSpan, spannable.length() - getLengthOfString(mToExpandHint), spannable.length(), Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (null != mOnExpandListener) {
                    // The boolean returned by the listener is ignored here; only toggle acts on
                    // it.
                    mOnExpandListener.onShrink();
                }
                return spannable;
            // The expanded state shows the full text with no hint, so this class itself adds no
            // way to collapse again.
            case STATE_EXPAND:
                if (null != mOnExpandListener) {
                    mOnExpandListener.onExpand(true);
                }
                return mOrigText;
        }
        // Any state value other than the two constants ends here, returning the full text with no
        // callback.
        return mOrigText;
    }

    /**
     * 去掉换行符号
     *
     * @param source 原始文本
     * @return 需要去掉换行符的个数
     */
    private int removeEndLineBreak(CharSequence source) {
        // Counts only trailing '\n' characters; for example, "ab\n\n" gives 2, and "ab\r\n" gives
        // 1.
        String temp = source.toString();
        int charaterNum = 0;
        while (temp.endsWith("\n")) {
            temp = temp.substring(0, temp.length() - 1);
            charaterNum++;
        }
        return charaterNum;
    }


    /**
     * 设置监听
     */
    public void setExpandListener(OnExpandListener onExpandListener) {
        mOnExpandListener = onExpandListener;
    }

    /**
     * Prefers the layout last built by getNewTextByConfig, because the view's own layout may still
     * hold the shortened text.
     */
    private Layout getValidLayout() {
        return mLayout == null ? getLayout() : mLayout;
    }

    /**
     * The state changes only when a listener is set and returns true; with no listener, a tap on
     * the hint does nothing.
     */
    private void toggle() {
        boolean refresh = false;
        switch (mCurrState) {
            case STATE_SHRINK:
                if (null != mOnExpandListener) {
                    refresh = mOnExpandListener.onExpand(false);
                }
                if (refresh) {
                    mCurrState = STATE_EXPAND;
                }
                break;
            case STATE_EXPAND:
                if (null != mOnExpandListener) {
                    refresh = mOnExpandListener.onShrink();
                }
                if (refresh) {
                    mCurrState = STATE_SHRINK;
                }
                break;
        }
        if (refresh) {
            // The text is rebuilt from mOrigText under the new state, keeping the last buffer
            // type.
            setTextInternal(getNewTextByConfig(), mBufferType);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {

        // Internal rebuilds go through setTextInternal instead of this method, so mOrigText is
        // never overwritten by a shortened version.
        mOrigText = text;
        mBufferType = type;
        setTextInternal(getNewTextByConfig(), type);
    }

    private void setTextInternal(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    /**
     * 一些辅助函数
     */
    private String getContentOfString(String src) {
        return src == null ? "" : src;
    }

    private int getLengthOfString(String src) {
        return src == null ? 0 : src.length();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent class still handles the event, which drives the movement method. The view
        // reports the event as consumed only while a hint span is being pressed.
        super.onTouchEvent(event);
        return mPressedSpan != null;
    }


    /**
     * On touch down, it records the hint span under the finger and selects its range. Moving off
     * that span cancels the press. On any other action, the event is passed to LinkMovementMethod
     * only if the span is still pressed, and that is what delivers the click.
     */
    public class LinkTouchMovementMethod extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mPressedSpan = getPressedSpan(widget, buffer, event);
                if (mPressedSpan != null) {
                    mPressedSpan.setPressed(true);
                    Selection.setSelection(buffer, buffer.getSpanStart(mPressedSpan),
                            buffer.getSpanEnd(mPressedSpan));
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                TouchableSpan touchedSpan = getPressedSpan(widget, buffer, event);
                if (mPressedSpan != null && touchedSpan != mPressedSpan) {
                    mPressedSpan.setPressed(false);
                    mPressedSpan = null;
                    Selection.removeSelection(buffer);
                }
            } else {
                if (mPressedSpan != null) {
                    mPressedSpan.setPressed(false);
                    super.onTouchEvent(widget, buffer, event);
                }
                mPressedSpan = null;
                Selection.removeSelection(buffer);
            }
            return true;
        }

        /**
         * Turns the touch point into content coordinates by removing padding and adding scroll. It
         * then finds the line and character offset there and returns the first TouchableSpan
         * covering that offset, or null if there is none.
         */
        private TouchableSpan getPressedSpan(TextView textView, Spannable spannable,
                                             MotionEvent event) {

            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            TouchableSpan[] link = spannable.getSpans(off, off, TouchableSpan.class);
            TouchableSpan touchedSpan = null;
            if (link.length > 0) {
                touchedSpan = link[0];
            }
            return touchedSpan;
        }
    }

    /**
     * Tag 点击的 span
     */
    private class TouchableSpan extends ClickableSpan {
        private boolean mIsPressed;
        public void setPressed(boolean isSelected) {
            mIsPressed = isSelected;
        }
        @Override
        public void onClick(View widget) {
            toggle();
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            if (mCurrState == STATE_SHRINK) {
                ds.setColor(mToExpandHintColor);
            }
            ds.setUnderlineText(false);
        }
    }

    /**
     * 更多 按钮点击事件
     */
    private class ExpandableClickListener implements OnClickListener {


        @Override
        public void onClick(View v) {
            Toast.makeText(getContext(), "click", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * toggle uses the return values to decide whether to switch state. Calls made while building
     * the text pass true to onExpand and ignore the result, while a tap on the hint passes false.
     */
    public interface OnExpandListener {
        /**
         * 回调   true、收起成功,false、收起失败
         */
        boolean onShrink();

        /**
         * 回调 isExpaned true、展开成功,false、展开失败
         */
        boolean onExpand(boolean hasExpaned);
    }


}
