/*
 * Builds one row per entry of PUSH_TYPES in initView, tags each row with its push type and titles
 * it from TYPE_NAMES at the same index. On every resume the presenter is asked about all the
 * types. Each onLoadMsgResult answer finds its row by that tag and fills in the newest title and
 * the unread count. Row taps and the back button go to the host activity, which must implement
 * OnFragmentReplaceListener.
 */
package com.meizu.flyme.wallet.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.common.contract.MessageContract;
import com.meizu.flyme.wallet.common.presenter.MessagePresenter;
import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.mini.keeper.R;

import java.util.List;

/**
 * The message centre: one row per kind of message (push type) with its newest message and the
 * count of unread ones; a row opens that kind's list.
 */
public class MessageCenterFragment extends BaseFragment implements MessageContract.View {
    /** the push types, in the order of their rows, and their names */
    static final int[] PUSH_TYPES = {1, 2, 3};
    /**
     * Same length and order as PUSH_TYPES; index i names PUSH_TYPES[i].
     */
    private static final int[] TYPE_NAMES = {R.string.message_type_notice, R.string.message_type_activity,
            R.string.message_type_recommend};

    private MessagePresenter mPresenter;
    private LinearLayout mRows;

    public static MessageCenterFragment newInstance() {
        return new MessageCenterFragment();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_message_center;
    }

    @Override
    protected void initView(View rootView) {
        rootView.findViewById(R.id.app_back).setOnClickListener(v -> listener().back());
        mRows = rootView.findViewById(R.id.ll_message_types);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < PUSH_TYPES.length; i++) {
            final int type = PUSH_TYPES[i];
            final String name = getString(TYPE_NAMES[i]);
            View row = inflater.inflate(R.layout.item_message_type, mRows, false);
            // The push type is the tag that onLoadMsgResult uses to find the row, so each type
            // must appear only once in PUSH_TYPES.
            row.setTag(type);
            ((TextView) row.findViewById(R.id.tv_title)).setText(name);
            // name and type are captured for each row, so each row opens its own kind's list.
            row.setOnClickListener(v -> listener().toSeeList(name, type));
            mRows.addView(row);
        }
        // Created after the rows exist, so every answer has a row it can update.
        mPresenter = new MessagePresenter(getContext(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            // Runs on every resume, so the counts refresh after coming back from a list where
            // messages were read.
            mPresenter.showMessage(PUSH_TYPES);
        }
    }

    @Override
    protected void onFragmentResume(boolean isRefreshed) {
    }

    private OnFragmentReplaceListener listener() {
        // The cast is done on each call, so the host activity must implement this fragment's
        // interface.
        return (OnFragmentReplaceListener) getActivity();
    }

    @Override
    public void onLoadMsgResult(boolean isSuccess, MessageBean messageBean, String errorMsg) {
        // Failures, empty answers and answers before the rows exist are dropped, and the rows keep
        // what they showed.
        if (!isSuccess || messageBean == null || mRows == null) {
            return;
        }
        View row = mRows.findViewWithTag(messageBean.getPushType());
        if (row == null) {
            // An answer whose push type has no row is ignored.
            return;
        }
        ((TextView) row.findViewById(R.id.tv_content)).setText(messageBean.getTitle());
        TextView unread = row.findViewById(R.id.tv_not_read_num);
        // The badge shows only for a positive count; zero hides it.
        unread.setVisibility(messageBean.getNotReadNum() > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(messageBean.getNotReadNum()));
    }

    @Override
    public void onLoadAllMsgResult(boolean isSuccess, List<MessageBean> list, String errorMsg) {
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    /** The host shows a kind's list, a message, or goes back. */
    public interface OnFragmentReplaceListener {
        void toSeeList(String title, int pushType);

        void back();

        void toFinish();
    }
}
