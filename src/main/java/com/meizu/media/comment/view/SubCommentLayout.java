/*
 * Shows up to three reply rows under a comment, plus a "load all" line when the reply total
 * exceeds three. The inflated layout must contain the three row views and the load-all view with
 * the ids used here. setSubCommentValue fills one row per list entry, and setLineText hands each
 * row its comment and a prefixed string. Each SubCommentTextView then truncates and styles that
 * string itself. Each row's clicks are forwarded to the single listener set on this layout.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.R;
import com.meizu.media.comment.bean.CommentBean;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.VerticalImageSpan;

import java.util.List;

/**
 * 展示最多三条二级评论及加载全部入口的视图
 */

public class SubCommentLayout extends CommentLinearLayout {

    /**
     * Fixed three-slot array, indexed 0 to 2, that limits how many replies can show.
     */
    private SubCommentTextView[] mLineText;
    private CommentTextView mLoadAllText;

    /**
     * One drawable instance is shared by every row; its bounds are reset each time a tag is built.
     */
    private Drawable mLandlordLabelBg;

    public SubCommentLayout(Context context) {
        this(context, null);
    }

    public SubCommentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubCommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_item_sub_comment_view, this);
        setOrientation(VERTICAL);
        mLineText = new SubCommentTextView[3];
        mLineText[0] = (SubCommentTextView) findViewById(R.id.line_one);
        mLineText[1] = (SubCommentTextView) findViewById(R.id.line_two);
        mLineText[2] = (SubCommentTextView) findViewById(R.id.line_three);
        mLoadAllText = (CommentTextView) findViewById(R.id.all_comment);

        // Night mode is read once here, so a later mode switch does not change these colours on an
        // existing view.
        boolean isNightMode = CommentManager.getInstance().isNightMode();
        if (CommentManager.getInstance().getCommentPluginListener() != null) {
            int allTextColor = isNightMode ? CommentManager.getInstance().getCommentPluginListener().getTextColor2SubCommentMoreListNight()
                    : CommentManager.getInstance().getCommentPluginListener().getTextColor2SubCommentMoreList();
            mLoadAllText.setTextColor(allTextColor);
        }
        int defaultTagBg = isNightMode ? R.drawable.mz_comment_ic_landlord_tag_night : R.drawable.mz_comment_ic_landlord_tag;
        mLandlordLabelBg = getResources().getDrawable(defaultTagBg);

    }

    public interface SubCommentClickListener {
        void clickUserName(CommentBean userBean);

        void clickContent();
    }

    private SubCommentClickListener mSubCommentClickListener;

    public void setSubCommentClickListener(SubCommentClickListener subCommentClickListener) {
        mSubCommentClickListener = subCommentClickListener;
    }

    /**
     * Hides the whole view when the total is zero or the list is null or empty. Rows come only
     * from the list and the load-all line only from totalSubComment, so the two numbers may
     * differ. For example, total 10 with two list items shows two rows, hides row 2, and shows
     * load-all with the count 10.
     */
    public void setSubCommentValue(int totalSubComment, long landlordId, List<CommentBean> subCommentList) {
        if (totalSubComment > 0 && subCommentList != null && subCommentList.size() > 0) {
            setVisibility(VISIBLE);
            int subSize = subCommentList.size();
            setLineText(0, landlordId, subCommentList.get(0));
            if (subSize > 1) {
                setLineText(1, landlordId, subCommentList.get(1));
            } else {
                setLineTextGone(1);
            }
            if (subSize > 2) {
                setLineText(2, landlordId, subCommentList.get(2));
            } else {
                setLineTextGone(2);
            }
            setLoadAllText(totalSubComment);
        } else {
            setVisibility(GONE);
        }

    }

    /**
     * The string built here is what the row measures to find its wrap points. Its real display
     * text is rebuilt by the row from the comment content.
     */
    private void setLineText(int i, long landlordId, CommentBean commentBean) {
        mLineText[i].setVisibility(VISIBLE);
        // Must run before updateForRecyclerView, because the row dereferences the bean when it
        // rebuilds its text.
        mLineText[i].setData(landlordId, commentBean);
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        Drawable labelBg = null;
        CharSequence labelDesc = "";
        // The landlord tag appears only when the reply's author id equals the given landlordId.
        if (landlordId == commentBean.getUserId()) {
            labelBg = mLandlordLabelBg;
            labelDesc = "tag";
        }

        if (!TextUtils.isEmpty(labelDesc)) {
            SpannableString labelSs = new SpannableString(labelDesc);
            labelBg.setBounds(0, 0, labelBg.getIntrinsicWidth(), labelBg.getIntrinsicHeight());
            labelSs.setSpan(new VerticalImageSpan(labelBg), 0, labelDesc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(labelSs).append(" ");
        }

        SpannableString ssUser = new SpannableString(commentBean.getUserName() + ":");
        ssb.append(ssUser);
        ssb.append(" ");
        // Offset where the content starts, counted after the optional tag, the name and the colon.
        // With a tag and name "Tom", that is "tag " (4) plus "Tom: " (5), giving 9. Without a tag
        // it is 5.
        int userNameLength = ssb.length();//用户名之后评论内容开始的位置
        SpannableString ssContent = new SpannableString(commentBean.getContent());
        ssb.append(ssContent);

        mLineText[i].updateForRecyclerView(ssb, userNameLength);
        // The wrapper reads mSubCommentClickListener at click time, so a listener set after
        // binding still receives the clicks.
        mLineText[i].setSubCommentClickListener(new SubCommentClickListener() {
            @Override
            public void clickUserName(CommentBean userBean) {
                if (mSubCommentClickListener != null) {
                    mSubCommentClickListener.clickUserName(userBean);
                }
            }

            @Override
            public void clickContent() {
                if (mSubCommentClickListener != null) {
                    mSubCommentClickListener.clickContent();
                }
            }
        });
    }

    private void setLineTextGone(int i) {
        mLineText[i].setVisibility(GONE);
    }

    /**
     * Total 4 shows the line with the formatted count; totals of 3 or less hide it.
     */
    private void setLoadAllText(int totalSubComment) {
        if (totalSubComment > 3) {//默认展示三行评论，多于3条评论显示加载全部评论view
            mLoadAllText.setVisibility(VISIBLE);
            String allCommentText = getResources().getString(R.string.sub_comment_load_all_text);
            allCommentText = String.format(allCommentText, CommentDataUtils.getDisplayNumber(totalSubComment));
            mLoadAllText.setText(allCommentText);
        } else {//不多于3条评论
            mLoadAllText.setVisibility(GONE);
        }

    }

}
