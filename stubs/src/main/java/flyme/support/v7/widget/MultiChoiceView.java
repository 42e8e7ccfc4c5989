package flyme.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the phone vendor's MultiChoiceView: the custom view of a multi-choice action mode,
 * a close item, a title and a "select all" item (TwoStateTextView).
 */
public class MultiChoiceView extends LinearLayout {

    private final TextView mCloseView;
    private final TextView mTitleView;
    private final TwoStateTextView mSelectAllView;

    public MultiChoiceView(Context context) {
        this(context, null);
    }

    public MultiChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mCloseView = new TextView(context);
        mCloseView.setText(android.R.string.cancel);
        mCloseView.setPadding(pad, 0, pad, 0);
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mSelectAllView = new TwoStateTextView(context);
        mSelectAllView.setPadding(pad, 0, pad, 0);
        addView(mCloseView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(mSelectAllView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mCloseView.setGravity(Gravity.CENTER);
        mSelectAllView.setGravity(Gravity.CENTER);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public View getSelectAllView() {
        return mSelectAllView;
    }

    public View getCloseItemView() {
        return mCloseView;
    }

    public void setOnCloseItemClickListener(OnClickListener listener) {
        mCloseView.setOnClickListener(listener);
    }

    public void setOnSelectAllItemClickListener(OnClickListener listener) {
        mSelectAllView.setOnClickListener(listener);
    }
}
