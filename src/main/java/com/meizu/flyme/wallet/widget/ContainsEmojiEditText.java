/*
 * Edit text that rejects any insertion of two or more chars containing a char outside an allowed
 * set. On rejection it shows a toast and restores the last accepted text. It also reports a
 * configured event name on text changes, up to a limit. The watcher registered in the constructor
 * keeps inputAfterText as the last accepted text. It uses resetText to tell its own restoring
 * setText apart from user input. The report index and limit come from styled attributes and can be
 * changed through setters.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.util.ListUtils;
import com.mini.keeper.R;

/**
 * EditText 禁用表情
 */

public class ContainsEmojiEditText extends AppCompatEditText {
    private Context mContext;

    /**
     * Last accepted text; it is what gets restored when an insertion is rejected.
     */
    private String inputAfterText;
    /**
     * True only between a rejecting setText and the change callback that setText triggers.
     */
    private boolean resetText;
    /**
     * Index into mEvents; the attribute default of -1 turns reporting off.
     */
    private int mReportEventName;
    /**
     * Reports sent so far; set to 0 only in obtainAttributes, so with the default limit of 1 only
     * the first text change is reported.
     */
    private int mReportNum;
    private int mReportMaxNum;
    private String[] mEvents;

    public ContainsEmojiEditText(Context context) {
        this(context, null);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // The watcher is added after super returns, so any text set while super is constructing is
        // neither checked nor reported; inputAfterText is seeded from that text here.
        initEditText();
        CharSequence initialText = getText();
        if (initialText != null) {
            inputAfterText = initialText.toString();
        }

        obtainAttributes(context, attrs);
    }

    private void obtainAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                .ContainsEmojiEditText);
        // Attributes are read by position: index 0 is the event index and index 1 the report
        // limit.
        mReportEventName = typedArray.getInt(0, -1);
        mReportMaxNum = typedArray.getInt(1, 1);
        typedArray.recycle();
        mEvents = context.getResources().getStringArray(R.array.report_input_event);
        mReportNum = 0;
    }

    public void setReportEventName(int eventName) {
        mReportEventName = eventName;
    }

    public String getReportEventName() {
        // Returns an empty string when the index is negative or past the end of the array, or when
        // the array is empty.
        if (!ListUtils.isEmpty(mEvents) && mReportEventName > -1 && mEvents.length > mReportEventName) {
            return mEvents[mReportEventName];
        }
        return "";
    }

    // 限制上报次数
    public void setReportMaxNum(int num) {
        mReportMaxNum = num;
    }

    public int getReportMaxNum() {
        return mReportMaxNum;
    }

    /**
     * 设置文本监听
     **/
    private void initEditText() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (resetText) {
                    return;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including the one caused by a rejecting setText, so a
                // restore can use up one report.
                if (mReportEventName > -1 && mReportNum < mReportMaxNum &&
                        !ListUtils.isEmpty(mEvents) && mEvents.length > mReportEventName) {
                    ReportCardUtils.report(mEvents[mReportEventName]);
                    mReportNum ++;
                }
                if (!resetText) {
                    // Only insertions of two or more chars are checked, such as a pasted chunk or
                    // a surrogate pair; a single typed char is always accepted.
                    if (count >= 2) {
                        CharSequence input = s.subSequence(start, start + count);
                        if (containsEmoji(input.toString())) {
                            resetText = true;
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            ToastUtils.showShort(R.string.edit_text_not_support_emoji);
                            // setText re-enters this callback synchronously; resetText makes that
                            // call skip checking, clear the flag and store the restored text.
                            setText(inputAfterText);
                            CharSequence text = getText();
                            if (text != null) {
                                // Moves the cursor to the end of the restored text; the cast holds
                                // because an edit text's text is an Editable.
                                Selection.setSelection((Spannable) text, text.length());
                            }
                        } else {
                            inputAfterText = s.toString();
                        }
                    } else {
                        inputAfterText = s.toString();
                    }
                } else {
                    resetText = false;
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 是否含有Emoji
     *
     * @param source 字符串
     * @return 含有则返回 true
     */
    public static boolean containsEmoji(String source) {
        // Scans per UTF-16 char, not per code point, so each half of a surrogate pair is tested
        // alone. For a two-char emoji the first char lies in 0xD800 to 0xDBFF, fails every range,
        // and the method returns true. Empty input returns false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配，则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是非Emoji的普通字符
     *
     * @param codePoint 比较的单个字符
     * @return 是普通字符则返回 true
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Accepts NUL, tab, line feed, carriage return, 0x20 to 0xD7FF and 0xE000 to 0xFFFD. Other
        // control chars, surrogates, 0xFFFE and 0xFFFF fail.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
