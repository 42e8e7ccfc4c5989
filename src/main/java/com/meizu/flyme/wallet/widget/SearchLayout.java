/*
 * Inflates a search row with an edit field and a clear icon, and relays its events to a single
 * OnSearchListener. The text watcher shows the clear icon only while there is text and reports the
 * whole text after each change. The IME search action reports the current text, and the clear icon
 * empties the field and then reports onClearText. Every constructor calls initChildView, so both
 * child views exist before any public method runs. The helpers show the soft keyboard on a posted
 * runnable and hide it through the input method manager.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.mz.R;

public class SearchLayout extends LinearLayout {

    private EditText mSearchEdit;
    private ImageView mClearText;
    private Handler mHandler;
    private OnSearchListener mSearchListener;


    /**
     * setText("") runs the text watcher synchronously, so the listener gets afterTextChanged("")
     * and the icon turns GONE before onClearText is called.
     */
    private final View.OnClickListener mClearTextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSearchEdit.setText("");
            if (mSearchListener != null) {
                mSearchListener.onClearText();
            }
        }
    };
    private final TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action is reported; other IME actions pass through unreported.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (mSearchListener != null) {
                    mSearchListener.onEditorSearchAction(v.getText().toString());
                }
            }
            // Returning false leaves the action unconsumed, so the EditText still applies its
            // default handling.
            return false;
        }
    };
    private final TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Visibility follows the new text length: any character shows the icon, empty hides
            // it.
            setClearTextVisibile(s.length() > 0 ? VISIBLE : GONE);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reports the full field text, not just the changed part.
            if (mSearchListener != null)
                mSearchListener.afterTextChanged(getSearchText());
        }
    };

    private void initChildView(Context context) {
        mHandler = new Handler();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout_ attributes of the inflated root are ignored
        // and addView below gives it default LinearLayout parameters.
        ViewGroup mLayout = (ViewGroup) inflater.inflate(R.layout.mc_search_layout, null);
        mSearchEdit = (EditText) mLayout.findViewById(R.id.mc_search_edit);
        mClearText = (ImageView) mLayout.findViewById(R.id.mc_search_icon_input_clear);
        // Listeners are attached once here; clearAll detaches the action and clear listeners but
        // not the text watcher.
        setEditActionListener(mOnEditorActionListener);
        addTextChangedListener(mTextWatcher);
        setClearTextListener(mClearTextListener);
        addView(mLayout);

    }

    public void setEditHint(String hint) {
        mSearchEdit.setHint(hint);
    }

    public void setEditTextColor(int color) {
        mSearchEdit.setTextColor(color);
    }

    public void setEditHintTextColor(int color) {
        mSearchEdit.setHintTextColor(color);
    }


    public void showSoftKeyboard() {
        // Posting defers focus and the keyboard request until the current message on this
        // handler's thread has finished.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Context context = SearchLayout.this.getContext();
                if (context == null)
                    return;

                mSearchEdit.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mSearchEdit, 0);
            }
        });
    }

    public void hideSoftKeyboard() {
        // Uses the application context from WalletApplication; focus is cleared and the keyboard
        // hidden only when isActive reports true.
        InputMethodManager inputMethodManager = (InputMethodManager) WalletApplication.getInstance().getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager.isActive()) {
            mSearchEdit.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(mSearchEdit.getApplicationWindowToken(),
                    0);
        }
    }

    private void setEditActionListener(TextView.OnEditorActionListener actionListener) {
        this.mSearchEdit.setOnEditorActionListener(actionListener);
    }


    private void addTextChangedListener(TextWatcher watcher) {
        mSearchEdit.addTextChangedListener(watcher);
    }

    public void removeTextChangedListener(TextWatcher watcher) {
        mSearchEdit.removeTextChangedListener(watcher);
    }

    public void setEditText(String s) {
        mSearchEdit.setText(s);
        // Moves the cursor to the end of the new text; a null string skips this, since there is no
        // length to use.
        if (s != null)
            mSearchEdit.setSelection(s.length());
    }

    public void setTextSize(float size) {
        // Guards against a missing field, although every constructor creates it.
        if (mSearchEdit != null) {
            mSearchEdit.setTextSize(size);
        }
    }

    public String getSearchText() {
        String result = "";
        if (mSearchEdit != null) {
            result = mSearchEdit.getText().toString();
        }
        return result;
    }

    void setClearTextVisibile(int visible) {
        mClearText.setVisibility(visible);
    }

    public void setSearchListener(OnSearchListener listener) {
        mSearchListener = listener;
    }

    private void setClearTextListener(OnClickListener listener) {
        mClearText.setOnClickListener(listener);
    }

    /**
     * The text watcher stays attached, so setText("") here still sends afterTextChanged("") to any
     * listener and hides the clear icon.
     */
    public void clearAll() {
        mSearchEdit.setOnEditorActionListener(null);
        mSearchEdit.setText("");
        mSearchEdit.setHint("");
        mClearText.setImageDrawable(null);
        mClearText.setOnClickListener(null);
    }

    public boolean isInputComplete() {
        // A composing span start of -1 means the input method has no uncommitted composing text,
        // so the input counts as complete.
        int start = BaseInputConnection.getComposingSpanStart(mSearchEdit.getEditableText());
        boolean completeStatus = start == -1;
        return completeStatus;
    }

    public void setImeActionLabel(CharSequence label, int actionId) {
        mSearchEdit.setImeActionLabel(label, actionId);
    }

    public interface OnSearchListener {
        void onEditorSearchAction(String text);

        void afterTextChanged(String text);

        void onClearText();
    }

    public SearchLayout(Context context) {
        super(context);
        initChildView(context);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildView(context);
    }

    public SearchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChildView(context);
    }

}
