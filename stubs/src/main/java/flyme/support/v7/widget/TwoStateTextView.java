package flyme.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the phone vendor's TwoStateTextView: the "select all" item of a multi-choice bar.
 * It reads "select all" until every item is selected, then "select none".
 */
public class TwoStateTextView extends TextView {

    private int mTotalCount;
    private int mSelectedCount;

    public TwoStateTextView(Context context) {
        this(context, null);
    }

    public TwoStateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        update();
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
        update();
    }

    public void setSelectedCount(int selectedCount) {
        mSelectedCount = selectedCount;
        update();
    }

    /** True when every item is selected. */
    public boolean isAllSelected() {
        return mTotalCount > 0 && mSelectedCount >= mTotalCount;
    }

    private void update() {
        setText(isAllSelected() ? flyme.support.v7.R.string.mz_action_bar_multi_choice_select_all_cancel
                : flyme.support.v7.R.string.mz_action_bar_multi_choice_select_all);
    }
}
