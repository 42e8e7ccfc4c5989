/*
 * Shows a message as a top row, with the title in the spare width and the time at the right,
 * followed by the content and a button. bind also marks unread messages and tints the button.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateFormat;
import com.meizu.flyme.wallet.module.MessageBean;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message of the message center: title, content and the time it was sent.
 */
public class PushMsgCard extends BaseCardView<MessageBean> {
    private TextView mTitle;
    private TextView mContent;
    private TextView mTime;
    private TextView mBtn;

    public PushMsgCard(Context context) {
        super(context);
        LinearLayout row = row(this);
        mTitle = text(column(row, 1), 15, COLOR_TITLE);
        mTime = text(row, 11, COLOR_TEXT);
        mContent = text(this, 13, COLOR_TEXT);
        mBtn = button(this);
    }

    @Override
    protected void bind(MessageBean bean) {
        setText(mTitle, bean.getTitle());
        // Unread messages get a bold title and read ones are set back to normal. This matters when
        // a reused card shows a different message.
        mTitle.setTypeface(null, bean.getIsRead() ? Typeface.NORMAL : Typeface.BOLD);
        setText(mContent, bean.getContent());
        // A time of 0 or less sets no text. Any other value is treated as milliseconds and
        // formatted in the device's time zone.
        setText(mTime, bean.getPushTime() > 0 ? DateFormat.format("yyyy-MM-dd HH:mm", bean.getPushTime()) : null);
        setText(mBtn, bean.getBtnText());
        if (!TextUtils.isEmpty(bean.getBtnColor())) {
            mBtn.getBackground().setTint(parseColor(bean.getBtnColor(), COLOR_ACCENT));
        } else {
            mBtn.getBackground().setTint(COLOR_ACCENT);
        }
    }
}
