/*
 * Lists the messages of one push type. newInstance stores the title and the push type as
 * arguments, initView reads the title, and every onResume asks the presenter for that type's
 * messages. onLoadAllMsgResult rebuilds the whole list from each answer and shows the empty text
 * when there is nothing. A tap marks the message read through the presenter and hands it to the
 * host, which must implement OnFragmentReplaceListener.
 */
package com.meizu.flyme.wallet.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.common.contract.MessageContract;
import com.meizu.flyme.wallet.common.presenter.MessagePresenter;
import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.mini.keeper.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The messages of one kind (push type), newest first; a message opens its page and counts as read. */
public class MessageListFragment extends BaseFragment implements MessageContract.View {
    private static final String ARG_TITLE = "title";
    private static final String ARG_PUSH_TYPE = "push_type";

    private MessagePresenter mPresenter;
    private LinearLayout mList;
    private TextView mEmpty;

    /**
     * Kept as arguments rather than fields, so the title and type survive when the fragment is
     * recreated.
     */
    public static MessageListFragment newInstance(String title, int pushType) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_PUSH_TYPE, pushType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_message_list;
    }

    @Override
    protected void initView(View rootView) {
        String title = getArguments().getString(ARG_TITLE);
        // An empty title leaves the layout's own title text.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) rootView.findViewById(R.id.tv_title)).setText(title);
        }
        rootView.findViewById(R.id.app_back).setOnClickListener(v -> listener().back());
        mList = rootView.findViewById(R.id.ll_messages);
        mEmpty = rootView.findViewById(R.id.tv_empty);
        mPresenter = new MessagePresenter(getContext(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            // Reloaded on every resume, so read marks set by opening a message show after coming
            // back.
            mPresenter.getMsgs(getArguments().getInt(ARG_PUSH_TYPE));
        }
    }

    @Override
    protected void onFragmentResume(boolean isRefreshed) {
    }

    private OnFragmentReplaceListener listener() {
        return (OnFragmentReplaceListener) getActivity();
    }

    @Override
    public void onLoadAllMsgResult(boolean isSuccess, List<MessageBean> list, String errorMsg) {
        // An answer that arrives before initView has no list to fill and is dropped.
        if (mList == null) {
            return;
        }
        // Cleared first so that each answer replaces the rows instead of adding to them.
        mList.removeAllViews();
        // A null list and an empty list both show the empty text and add no rows.
        boolean empty = list == null || list.isEmpty();
        mEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // One formatter serves the whole answer; pushTime is passed to Date as milliseconds since
        // the epoch and shown in the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        for (final MessageBean bean : list) {
            View row = inflater.inflate(R.layout.item_message, mList, false);
            ((TextView) row.findViewById(R.id.tv_title)).setText(bean.getTitle());
            ((TextView) row.findViewById(R.id.tv_content)).setText(bean.getContent());
            ((TextView) row.findViewById(R.id.tv_time)).setText(format.format(new Date(bean.getPushTime())));
            // The unread dot shows until getIsDetialRead returns true.
            row.findViewById(R.id.iv_unread).setVisibility(bean.getIsDetialRead() ? View.GONE : View.VISIBLE);
            row.setOnClickListener(v -> {
                // Marked read before the host opens the message; the dot goes away on the next
                // load at resume.
                mPresenter.setMsgDetialIsRead(bean);
                listener().toSeeDetial(bean);
            });
            mList.addView(row);
        }
    }

    @Override
    public void onLoadMsgResult(boolean isSuccess, MessageBean messageBean, String errorMsg) {
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    /** The host opens a message or goes back. */
    public interface OnFragmentReplaceListener {
        void toSeeDetial(MessageBean msg);

        void back();
    }
}
