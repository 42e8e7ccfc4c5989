/*
 * Displays one reply as a styled line, an optional landlord tag, a clickable name and clickable
 * content, cut to three lines with a trailing ellipsis. Every setText call stores the given text
 * as the measuring source and displays a rebuilt version instead. Width comes from the current
 * layout, or from the first measured width or the view width minus padding. Once a width is known,
 * onMeasure and a one-shot global layout listener re-apply the text so truncation uses it. setData
 * must be called before text is set. A custom movement method makes sure only taps that start on a
 * span trigger clicks.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.R;
import com.meizu.media.comment.bean.CommentBean;
import com.meizu.media.comment.util.VerticalImageSpan;

/**
 * 二级评论中使用的TextView，最多展示三行内容，可带楼主标识
 * 主要在RecyclerView中使用
 */

public class SubCommentTextView extends CommentNotLongClickTextView {
    private static final String ELLIPSIS = "...";
    /**
     * Zero means no width has been captured yet; onConfigurationChanged resets it to zero so the
     * next measure captures it again.
     */
    private int mFutureTextViewWidth = 0;
    private Layout mLayout;
    /**
     * Full tag, name and content string, used only for measuring; the displayed text is rebuilt
     * from the comment content.
     */
    private CharSequence mOrigText;
    private TextView.BufferType mBufferType = TextView.BufferType.NORMAL;
    private int mTextLineCount = -1;
    private int mLayoutWidth = 0;
    private TextPaint mTextPaint;
    /**
     * Offset in mOrigText where the content begins, used to cut the name prefix off the truncated
     * text.
     */
    private int mNameLength = 0;

    /**
     * Compared with the comment's author id to decide whether to show the landlord tag.
     */
    private long mParentId;
    private CommentBean mCommentBean;

    private int mUserNameTextColor;
    private int mContentTextColor;

    private Drawable mLandlordLabelBg;
    public SubCommentTextView(Context context) {
        super(context);
        init();
    }

    public SubCommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SubCommentTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void init() {
        boolean isNightMode = CommentManager.getInstance().isNightMode();
        boolean isCanOpenUserCenterActivity = CommentManager.getInstance().isCanOpenUserCenterActivity();
        // These hold colour resource ids and are resolved at draw time. The name colour changes
        // when the user page cannot be opened.
        mUserNameTextColor = isNightMode ? R.color.sub_comment_title_text_color_night : R.color.sub_comment_title_text_color;
        if (!isCanOpenUserCenterActivity) {
            mUserNameTextColor = isNightMode ? R.color.user_name_unclickable_color_night : R.color.user_name_unclickable_color;
        }
        mContentTextColor = isNightMode ? R.color.sub_comment_content_text_color_night : R.color.sub_comment_content_text_color;

        int defaultTagBg = isNightMode ? R.drawable.mz_comment_ic_landlord_tag_night : R.drawable.mz_comment_ic_landlord_tag;
        mLandlordLabelBg = getResources().getDrawable(defaultTagBg);

        // Removes itself on the first layout pass, then redoes truncation once real sizes exist.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = getViewTreeObserver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }

                SubCommentTextView.this.setTextInternal(getNewTextByConfig(), mBufferType);
            }
        });
        setMovementMethod(new LinkTouchMovementMethod());
    }

    /**
     * Stores the name offset before setText, because setText triggers truncation that depends on
     * it.
     */
    public void updateForRecyclerView(CharSequence originText, int nameLength) {
        mNameLength = nameLength;
        mOrigText = originText;
        setText(originText);
    }

    /**
     * Routes every text update through truncation. setTextInternal calls super directly so it does
     * not re-enter this method.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        mOrigText = text;
        mBufferType = type;
        setTextInternal(getNewTextByConfig(), type);
    }

    private void setTextInternal(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    /**
     * Only the first measure after creation or a configuration change captures the width and
     * re-applies the text.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mFutureTextViewWidth == 0) {
            mFutureTextViewWidth = getMeasuredWidth();
            setTextInternal(getNewTextByConfig(), mBufferType);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mFutureTextViewWidth = 0;
    }

    public void setData(long landlordId, CommentBean commentBean) {
        mParentId = landlordId;
        mCommentBean = commentBean;
    }

    /**
     * Returns early on empty text, so mCommentBean, which stays null until setData, is not
     * touched.
     */
    private CharSequence getNewTextByConfig() {
        if (TextUtils.isEmpty(mOrigText))
            return mOrigText;

        mLayout = getLayout();

        if (mLayout != null) {
            mLayoutWidth = mLayout.getWidth();
        }

        // With no layout width and no measured width, it returns the full content with no
        // truncation.
        if (mLayoutWidth <= 0) {
            if (getWidth() == 0 || mFutureTextViewWidth != 0) {
                if (mFutureTextViewWidth == 0) {
                    return setLineText(mCommentBean.getContent());
                } else {
                    mLayoutWidth = mFutureTextViewWidth - getPaddingLeft() - getPaddingRight();
                }
            } else {
                mLayoutWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            }
        }

        mTextPaint = getPaint();

        mTextLineCount = -1;

        // Lays out the complete string, including the tag and name, so line breaks match what will
        // be drawn.
        mLayout = new DynamicLayout(mOrigText, mTextPaint, mLayoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0, false);
        mTextLineCount = mLayout.getLineCount();

        if (mTextLineCount <= 3)
            return setLineText(mCommentBean.getContent());

        // Index 2 is the third line, the last one kept.
        int lineEndIndex = getValidLayout().getLineEnd(2);

        int lineStartIndex = getValidLayout().getLineStart(2);
        String subStr1 = mOrigText.toString().substring(lineStartIndex, lineEndIndex);
        float widths = mTextPaint.measureText(subStr1);
        float ellipsisWidth = mTextPaint.measureText(ELLIPSIS);
        // Trims characters one at a time until the line plus "..." fits, stopping at 2 characters.
        // For example, with width 300, a line of 290 and an ellipsis of 20, the first check gives
        // 310, so one character is dropped and measured again. lineEndIndex follows each drop.
        if (mLayoutWidth > 0 && mLayoutWidth >= widths) {
            float newWidths = widths + ellipsisWidth;
            while (newWidths > mLayoutWidth) {
                if (subStr1.length() <= 2)
                    break;
                subStr1 = subStr1.substring(0, Math.max(subStr1.length() - 1, 1));
                newWidths = mTextPaint.measureText(subStr1) + ellipsisWidth;
                lineEndIndex--;
            }
        }
        // Moves the end back before trailing newlines so the ellipsis stays on the same line. For
        // example, "abc\n" gives 1.
        int lineBreakCount = removeEndLineBreak(subStr1);
        int newEndIndex = lineEndIndex;
        if (lineBreakCount > 0) {
            newEndIndex = lineEndIndex - lineBreakCount;
        }
        // Cuts off the tag and name prefix using mNameLength; setLineText adds them back with
        // spans.
        return setLineText(mOrigText.subSequence(mNameLength, newEndIndex) + ELLIPSIS);
    }

    /**
     * Counts only trailing '\n' characters; the string itself is not returned.
     */
    private int removeEndLineBreak(CharSequence inText) {
        String outString = inText.toString();
        String lineBreak = "\n";
        int count = 0;
        while (outString.endsWith(lineBreak)) {
            outString = outString.substring(0, outString.length() - 1);
            count++;
        }
        return count;
    }


    private Layout getValidLayout() {
        return mLayout != null ? mLayout : getLayout();
    }

    /**
     * Must rebuild the same tag and name prefix that the caller measured, or the cut points will
     * not line up with the drawn text.
     */
    private CharSequence setLineText(String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        Drawable labelBg = null;
        CharSequence labelDesc = "";
        if (mParentId == mCommentBean.getUserId()) {
            labelBg = mLandlordLabelBg;
            labelDesc = "tag";
        }

        if (!TextUtils.isEmpty(labelDesc)) {
            SpannableString labelSs = new SpannableString(labelDesc);
            labelBg.setBounds(0, 0, labelBg.getIntrinsicWidth(), labelBg.getIntrinsicHeight());
            labelSs.setSpan(new VerticalImageSpan(labelBg), 0, labelDesc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(labelSs).append(" ");
        }

        SpannableString ssUser = new SpannableString(mCommentBean.getUserName() + ":");
        // The span covers the name and the colon, which is why it uses length + 1; the following
        // space is not clickable.
        ssUser.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mSubCommentClickListener != null) {
                    mSubCommentClickListener.clickUserName(mCommentBean);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(mUserNameTextColor));
                ds.setUnderlineText(false);
                ds.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            }
        }, 0, mCommentBean.getUserName().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(ssUser);
        ssb.append(" ");

        SpannableString ssContent = new SpannableString(text);
        // Tapping anywhere in the content, including the ellipsis, calls clickContent.
        ssContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mSubCommentClickListener != null) {
                    mSubCommentClickListener.clickContent();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(mContentTextColor));
                ds.setUnderlineText(false);
            }
        }, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(ssContent);
        return ssb;
    }

    private SubCommentLayout.SubCommentClickListener mSubCommentClickListener;

    public void setSubCommentClickListener(SubCommentLayout.SubCommentClickListener subCommentClickListener) {
        mSubCommentClickListener = subCommentClickListener;
    }


    /**
     * Set by the movement method on a down that lands on a span, and cleared on the end of the
     * gesture; the view's onTouchEvent reads it.
     */
    private ClickableSpan mPressedSpan;

    /**
     * Move events are consumed, so dragging does not change the link selection. A click is passed
     * to LinkMovementMethod only if the down event landed on a span.
     */
    public class LinkTouchMovementMethod extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mPressedSpan = getPressedSpan(widget, buffer, event);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {//忽略move事件
                return true;
            } else {
                // Covers up, cancel and any other action. On an up, LinkMovementMethod clicks the
                // span under the finger at that moment.
                if (mPressedSpan != null) {
                    super.onTouchEvent(widget, buffer, event);
                }
                mPressedSpan = null;
            }
            return true;
        }

        /**
         * Converts touch coordinates into text space by removing total padding and adding scroll,
         * then finds the character offset. If several spans overlap there, the first one is
         * returned.
         */
        private ClickableSpan getPressedSpan(TextView widget, Spannable buffer, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
            return spans.length > 0 ? spans[0] : null;
        }
    }

    /**
     * Returns true only while a pressed span is recorded. A down outside any span returns false,
     * so the rest of that gesture goes to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return mPressedSpan != null;
    }
}
