/*
 * Header bar holding a close icon, a title and an action text, each looked up by id once inflation
 * finishes. A plugin listener, if one is set, overrides the action text colour for day or night
 * mode. refresh and setCloseAction check for null views, so they are harmless when the layout
 * lacks an id.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.R;

/**
 * header view
 */
public class CommentHeaderView extends CommentRelativeLayout {

    private ImageView mIvClose;
    private TextView mTvTitle;
    private TextView mTvAction;

    public CommentHeaderView(Context context) {
        super(context);
    }

    public CommentHeaderView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public CommentHeaderView(Context context, AttributeSet attr, int themeStyleId) {
        super(context, attr, themeStyleId);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIvClose = ((ImageView) this.findViewById(R.id.iv_comment_header_close));
        mTvTitle = ((TextView) this.findViewById(R.id.tv_comment_header_title));
        mTvAction = ((TextView) this.findViewById(R.id.tv_comment_header_action));
        // The colour comes from the listener's disabled-publish pair and is chosen by night mode.
        if (CommentManager.getInstance().getCommentPluginListener() != null) {
            int color = CommentManager.getInstance().isNightMode() ? CommentManager
                    .getInstance().getCommentPluginListener().getColorForInputPublishDisableNight() :
                    CommentManager.getInstance().getCommentPluginListener()
                            .getColorForInputPublishDisable();
            mTvAction.setTextColor(color);
        }


    }

    public void refresh(String title, Drawable closeDrawable) {
        // A null drawable leaves the current icon in place, whereas a null title is still passed
        // to setText.
        if (mIvClose != null && closeDrawable != null) {
            mIvClose.setImageDrawable(closeDrawable);
        }
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    public void setCloseAction(View.OnClickListener ocl) {
        if (mIvClose != null) {
            mIvClose.setOnClickListener(ocl);
        }
    }

    /**
     * The getters return null before onFinishInflate has run, or when the layout has no view with
     * that id.
     */
    public TextView getActionView() {
        return mTvAction;
    }

    public ImageView getCloseView() {
        return mIvClose;
    }

    public TextView getTitleView() {
        return mTvTitle;
    }

}
