/*
 * Dialog for renaming a bill category. The constructor creates the dialog, inflates a
 * TextInputLayout, and adds filters that drop any inserted chunk with listed punctuation and cap
 * the text at 12 UTF-16 chars. It then prefills the old name and attaches a watcher. On each edit
 * the watcher checks the text against per-type caps and a weighted total, then shows or clears an
 * error and enables or disables OK. The OK button is only captured once the dialog is shown. OK
 * passes the old name and the current text to the listener; cancel does nothing.
 */
package com.meizu.flyme.wallet.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.textinputlayout.TextInputLayout;

import flyme.support.v7.app.AlertDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑账单分类名称的Dialog
 *
 */

public class EditBillCateNameDialog {

    /**
     * Per-type caps checked in isLegalInput. MAX_LETTER is also the hard char limit of the
     * LengthFilter.
     */
    private static final int MAX_CHINESE = 4;
    private static final int MAX_EMOJI = 4;
    private static final int MAX_LETTER = 12;

    private AlertDialog dialog;
    private EditText messageInputView;
    private OnCateNameChangedListener listener;
    /**
     * The positive button. It stays null until onShow runs, which is why the watcher checks it
     * before use.
     */
    private Button mButton;

    public static EditBillCateNameDialog getInstance(Context context, String originalCateName, OnCateNameChangedListener listener) {
        return new EditBillCateNameDialog(context, originalCateName, listener);
    }

    private EditBillCateNameDialog(final Context context, final String originalCateName, final OnCateNameChangedListener listener) {
        this.listener = listener;
        dialog = new AlertDialog.Builder(context, R.style.Theme_Flyme_AppCompat_Light_Dialog_Alert)
                .setTitle(context.getString(R.string.edit_cate_name))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener field is read at click time, not when the dialog is built.
                        if (EditBillCateNameDialog.this.listener != null) {
                            EditBillCateNameDialog.this.listener.onCateNameChanged(
                                    originalCateName,
                                    messageInputView.getText().toString()
                            );
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        // Inflated with a null parent. The layout must hold a TextInputLayout with this id, whose
        // getEditText() becomes messageInputView.
        View view = dialog.getLayoutInflater().inflate(R.layout.dialog_edit_cate_name, null);
        final TextInputLayout inputLayout = (TextInputLayout) view.findViewById(R.id.edit_cate_name_input_layout);
        // Turned on first so that the setError calls in the watcher can show and clear messages.
        inputLayout.setErrorEnabled(true);
        messageInputView = inputLayout.getEditText();

        /** 禁止输入特殊字符 */
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the inserted chunk is tested, not the whole text. If the chunk holds any
                // listed character, all of it is dropped; pasting "ab!c" inserts nothing.
                // Returning null keeps the chunk as typed.
                if (containsCharacter(source.toString())) {
                    return "";
                }
                return null;
            }
        };
        // The custom filter runs before LengthFilter, which counts UTF-16 chars, so an emoji made
        // of a surrogate pair uses two of the 12.
        messageInputView.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(MAX_LETTER)});

        if (!TextUtils.isEmpty(originalCateName)) {
            // This only logs a warning. setText also runs the filters, so a 15-char name is cut to
            // 12, and a name holding a listed symbol comes out empty.
            if (originalCateName.length() > MAX_LETTER) {
                LogUtils.w("Category name is longer than the limit length:" + originalCateName);
            }
            messageInputView.setText(originalCateName);
            // The text is read back because the filters may have shortened or emptied it; this
            // puts the cursor at the real end.
            String comment = messageInputView.getText().toString();
            if (!TextUtils.isEmpty(comment)) {
                messageInputView.setSelection(comment.length());
            }
        }

        // The watcher is added after the prefill, so setText above does not trigger it. A
        // prefilled name starts with no error and with OK enabled.
        messageInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isLegalInput(s.toString())) {
                    inputLayout.setError(null);
                    if (mButton != null) {
                        mButton.setEnabled(true);
                    }
                } else {
                    // The error is set only when none is already shown, so it is not set again on
                    // every keystroke.
                    if (TextUtils.isEmpty(inputLayout.getError())) {
                        inputLayout.setError(context.getString(R.string.category_name_hint));
                    }
                    if (mButton != null) {
                        mButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // The dialog's buttons can be fetched only once it is showing, so the positive button is
        // captured here.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AlertDialog dlg = (AlertDialog) dialog;
                mButton = dlg.getButton(DialogInterface.BUTTON_POSITIVE);
            }
        });
        dialog.setView(view);
    }

    /**
     * The guard means that calling show() again while the dialog is open does nothing.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /** 汉字和emoji各按3个字符计，字母和数字按1个计，总数不超过12 */
    private static boolean isLegalInput(String input) {
        // Example: "你好ab" has 2 Chinese and 2 letters, giving 2*3+2 = 8, which is legal. "你好世界a"
        // gives 4*3+1 = 13, which fails the total. "你好世界啊" fails the per-type cap first, with 5
        // Chinese against a cap of 4. Other characters add nothing.
        if (countChinese(input) > MAX_CHINESE ||
                countLetter(input) > MAX_LETTER ||
                countEmoji(input) > MAX_EMOJI) {
            return false;
        } else if (countChinese(input) * 3 + countEmoji(input) * 3 + countLetter(input) + countNumber(input) > 12) {
            return false;
        } else {
            return true;
        }
    }

    private static int countNumber(String inputString) {
        // The pattern is compiled on every call. In Java, \d matches only ASCII 0-9 by default.
        Pattern pNumber = Pattern.compile("\\d");
        Matcher mNumber = pNumber.matcher(inputString);
        int countNumber = 0;
        // Each find() moves to the next match that does not overlap the last, so the loop counts
        // matches.
        while (mNumber.find()) {
            ++countNumber;
        }
        return countNumber;
    }

    private static int countLetter(String inputString) {
        Pattern pLetter = Pattern.compile("[a-zA-Z]");
        Matcher mLetter = pLetter.matcher(inputString);
        int countLetter = 0;
        while (mLetter.find()) {
            ++countLetter;
        }
        return countLetter;
    }

    private static boolean containsCharacter(String inputString) {
        // With find(), this is true if any one listed character appears anywhere; the list
        // includes full-width Chinese punctuation. Inside the brackets, "." is a literal dot.
        String regEx = ".*[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\\\]+.*";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(inputString);
        return m.find();
    }

    private static int countChinese(String inputString) {
        Pattern pChina = Pattern
                .compile("[\\u4e00-\\u9fa5]");
        Matcher mChina = pChina.matcher(inputString);
        int countChina = 0;
        while (mChina.find()) {
            ++countChina;
        }
        return countChina;
    }

    /**
     * Counts each char for which isEmojiCharacter returns false, then skips the next char as the
     * rest of a pair. For "a😀", 'a' (0x61) passes; the high surrogate 0xD83D fails, so the count
     * becomes 1 and its low surrogate is skipped.
     */
    private static int countEmoji(String source) {
        int emojiCount = 0;
        final int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                i++;
                emojiCount++;
            }
        }
        return emojiCount;
    }

    /**
     * Returns true for tab, LF, CR, NUL, 0x20 to 0xD7FF and 0xE000 to 0xFFFD. Surrogate code
     * units, other control chars, 0xFFFE and 0xFFFF give false, which countEmoji counts.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) &&
                (codePoint <= 0x10FFFF));
    }




    public interface OnCateNameChangedListener {
        /**
         * originalCateName is the value passed to getInstance and may be null or empty;
         * newCateName is the raw field text.
         */
        void onCateNameChanged(String originalCateName, String newCateName);
    }
}
