/*
 * Binds a flat list of CommentBean rows to a RecyclerView, and each bean's display type picks both
 * the layout inflated in onCreateViewHolder and the branch run in onBindViewHolder. Callers fill
 * the list with switchContent and then refresh it; later changes go through the bean-based notify
 * methods, which find a position with indexOf. Every tap or long press goes through a small
 * wrapper that sends a numeric click type and the bound bean to the listener stored on the
 * adapter. The wrapper reads that listener at click time, so a listener set after binding still
 * works. While attached, the adapter keeps the host MzRecyclerView for the bottom row, and it
 * caches content widths measured after the first layout for later binds.
 */
package com.meizu.media.comment.model;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meizu.common.widget.EmptyView;
import com.meizu.common.widget.PraiseView;
import com.meizu.media.comment.AccountInfoListener;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.R;
import com.meizu.media.comment.bean.CommentBean;
import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.interfaces.OnCommentItemClickListener;
import com.meizu.media.comment.interfaces.OnCommentItemLongClickListener;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.CommentUtils;
import com.meizu.media.comment.util.ImageLoader;
import com.meizu.media.comment.view.CommentExpandableTextView;
import com.meizu.media.comment.view.CommentImageView;
import com.meizu.media.comment.view.CommentLoveUserIconView;
import com.meizu.media.comment.view.GlideCircleTransform;
import com.meizu.media.comment.view.SubCommentLayout;

import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表适配器
 */
public class CommentRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder>{

    private final String TAG = CommentRecyclerAdapter.class.getSimpleName();

    private Context mContext;
    private OnCommentItemClickListener mCommentItemClickListener;
    private OnCommentItemLongClickListener mCommentItemLongClickListener;
    /**
     * Backing rows, indexed by adapter position. switchContent and notifyItemRemoved change this
     * same list object in place, and no shown code reassigns the field.
     */
    private List<CommentBean> mCommentBeans = new ArrayList<CommentBean>();
    /**
     * Set in onAttachedToRecyclerView and cleared on detach. The cast there requires the host to
     * be an MzRecyclerView. Only the type 7 bind reads it.
     */
    private MzRecyclerView mParentView;
    /**
     * Content width for type 1 and 2 rows. It is 0 until a posted runnable measures it after
     * layout, and then all later binds of those types share it.
     */
    private int mTvContentWidth;
    /**
     * Same idea as mTvContentWidth, but for type 4 rows. It is measured and cached separately
     * because their layout differs.
     */
    private int mContentWidth;

    /**
     * The context is used for resource lookups, string formatting and image loading during
     * binding.
     */
    public CommentRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Read at click time by the click wrappers, the sub-comment listener and the expand listener,
     * so it can be set before or after rows are bound.
     */
    public void setCommentItemClickListener(OnCommentItemClickListener listener) {
        this.mCommentItemClickListener = listener;
    }

    /**
     * Read only when a long press happens, so setting it later also affects rows that are already
     * bound.
     */
    public void setCommentItemLongClickListener(OnCommentItemLongClickListener listener) {
        this.mCommentItemLongClickListener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder vh;
        int layoutId = 0;

        // Maps the view type from getItemViewType to a layout. Types 1 and 2 share the normal
        // layout, and each other type from 0 to 9 has its own layout. An unknown type leaves
        // layoutId at 0, and that value is passed unchanged to RecyclerViewHolder.create.
        switch (viewType) {
            case 0:
                layoutId = R.layout.layout_comment_view_item_header;
                break;
            case 1:
            case 2:
                layoutId = R.layout.layout_comment_view_item_normal;
                break;
            case 3:
                layoutId = R.layout.layout_comment_view_item_divider;
                break;
            case 4:
                layoutId = R.layout.layout_comment_view_item_reply;
                break;
            case 5:
                layoutId = R.layout.layout_comment_view_item_footer;
                break;
            case 6:
                layoutId = R.layout.layout_comment_view_item_empty;
                break;
            case 7:
                layoutId = R.layout.layout_comment_view_item_bottom;
                break;
            case 8:
                layoutId = R.layout.layout_comment_view_item_middle;
                break;
            case 9:
                layoutId = R.layout.layout_comment_view_item_empty_simple;
                break;
            default:
                break;
        }

        vh = RecyclerViewHolder.create(LayoutInflater.from(parent.getContext()), parent, layoutId);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Every row first gets a row click reporting type 10. The type 1, 2 and 4 branches later
        // replace it with their own row handler, so this call must stay before the switch.
        final CommentBean commentBean = mCommentBeans.get(position);
        if (holder != null && holder.getConvertView() != null){
            holder.getConvertView().setOnClickListener(new CommentItemClickWrapper(10, commentBean));
        }

        // Night mode is read once per bind. Rows already on screen keep their colors until they
        // are bound again.
        boolean isNightMode = CommentManager.getInstance().isNightMode();
        switch (commentBean.getDisplayType()) {

            /**
             * 头部：标题与发表评论按钮
             */
            case 0:
            {
                TextView headerRemark = (TextView)holder.getView(R.id.tv_comment_view_item_header_title);
                TextView mPublishButton = (TextView)holder.getView(R.id.tv_comment_view_item_header_publish);
                FrameLayout mPublishButtonLayout = (FrameLayout)holder.getView(R.id.tv_comment_view_item_header_publish_layout);

                // Header row: the title comes from the bean, and the publish button is shown or
                // hidden by isShowPublishComment.
                headerRemark.setText(commentBean.getDisplayTitle());
                mPublishButton.setVisibility(commentBean.isShowPublishComment() ? View.VISIBLE : View.GONE);
                // Clicks are taken on the surrounding layout rather than the text, and they report
                // type 11.
                mPublishButtonLayout.setOnClickListener(new CommentItemClickWrapper(11, commentBean));
                mPublishButton.setTextColor(mPublishButton.getResources().getColor(CommentManager.getInstance().getThemeColor()));
                // Uses the bean's publish text when it is non-null and otherwise a fixed default
                // label. An empty string is not null, so it is shown as is.
                mPublishButton.setText(commentBean.getPublishCommentText()!=null?commentBean.getPublishCommentText():
                                                "\u6dfb\u52a0\u8bc4\u8bba");
            }

                break;

            /**
             * 底部：进入全部评论
             */
            case 5:
            {
                TextView mIntoAllCommentsBtn =
                        (TextView) holder.getView(R.id.tv_commit_view_item_footer_into_all_comments);
                // Footer row: its title comes from the bean, and a tap reports type 3.
                mIntoAllCommentsBtn.setText(commentBean.getDisplayTitle());
                // When a plugin listener is registered, its day or night color is used. Without
                // one, the manager's theme color resource is used.
                if (CommentManager.getInstance().getCommentPluginListener() != null){
                    mIntoAllCommentsBtn.setTextColor(CommentManager.getInstance().isNightMode() ?
                            CommentManager.getInstance().getCommentPluginListener().getTextColorForAllMoreListNight() :
                            CommentManager.getInstance().getCommentPluginListener().getTextColorForAllMoreList());
                }else {
                    mIntoAllCommentsBtn.setTextColor(mContext.getResources().getColor(CommentManager.getInstance().getThemeColor()));
                }
                mIntoAllCommentsBtn.setOnClickListener(new CommentItemClickWrapper(3, commentBean));
            }
                break;

            /**
             * 带点赞用户头像的评论
             */
            case 4:
            {
                final CommentExpandableTextView tvContent = (CommentExpandableTextView)holder.getView(R.id.view_comment_view_item_content);
                CommentLoveUserIconView llLoveUserIcons = (CommentLoveUserIconView)holder.getView(R.id.fl_comment_view_item_love_user_icons);
                TextView tvUserName = (TextView)holder.getView(R.id.tv_comment_view_item_user_name);
                CommentImageView ivUserIcon = (CommentImageView) holder.getView(R.id.iv_comment_view_item_user_icon);
                TextView tvTime = (TextView)holder.getView(R.id.tv_comment_view_item_time);
                TextView tvClickNum = (TextView)holder.getView(R.id.tv_comment_view_item_love_num);
                TextView tvLoveTips = (TextView)holder.getView(R.id.tv_comment_view_item_love_tips);
                PraiseView ivLoveIcon = (PraiseView)holder.getView(R.id.iv_comment_view_item_love_icon);
                View viewClickNum = holder.getView(R.id.rl_comment_view_item_love_area);
                RatingBar rbStar = (RatingBar) holder.getView(R.id.rb_comment_view_item_star);

                // A non-empty getXb value adds a badge drawable to the avatar. Passing -1 clears
                // it, so a recycled view does not keep a badge from an earlier row.
                if(!TextUtils.isEmpty(commentBean.getXb())){
                    ivUserIcon.setDrawableSub(R.drawable.mz_ic_content_avatar_mark_v_tiny_light_nor);
                }else {
                    ivUserIcon.setDrawableSub(-1);
                }
                // The width is not known until the view has been laid out, so the first bind posts
                // a runnable to read it. That bind itself still passes 0, and only later binds get
                // the real width.
                if (mContentWidth == 0) {
                    tvContent.post(new Runnable() {
                        @Override
                        public void run() {
                            mContentWidth = tvContent.getWidth();
                        }
                    });
                }
                // The mode argument 1 always renders this content expanded. Type 4 rows set no
                // expand listener, so the bean's expanded flag plays no part here.
                tvContent.updateForRecyclerView(commentBean.getContent(), mContentWidth, 1);

                tvUserName.setText(commentBean.getUserName());
                // The unclickable name color is applied only when the user center cannot be
                // opened. Otherwise the layout's own color is left in place.
                if (!CommentManager.getInstance().isCanOpenUserCenterActivity()) {
                    tvUserName.setTextColor(mContext.getResources().getColor(isNightMode ? R.color.user_name_unclickable_color_night : R.color.user_name_unclickable_color));
                }

                tvTime.setText(commentBean.getDisplayTime());
                tvClickNum.setText(CommentDataUtils.getDisplayNumber(commentBean.getLoveNum()));
                tvClickNum.setOnClickListener(new CommentItemClickWrapper(1, commentBean));
                // Animation is turned off and the callback removed before the state is set. A
                // recycled view then shows liked or unliked at once, without animating or calling
                // back.
                ivLoveIcon.setAnimationPerform(false);
                ivLoveIcon.setPraiseCallBack(null);
                ivLoveIcon.setState(commentBean.isLoved() ? PraiseView.Stage.PRAISED: PraiseView.Stage.CANCEL);
                ivLoveIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mz_comment_ic_like_press),
                        mContext.getResources().getDrawable(R.drawable.mz_comment_ic_like_normal));
                ivLoveIcon.setAlpha(isNightMode ?  0.5f : 1f);
                //夜间模式
                int mThumbUpTextColorLike = mContext.getResources().getColor(isNightMode?R.color.praise_view_like_text_color_night:R.color.praise_view_like_text_color);
                int mThumbUpTextColorNormal = mContext.getResources().getColor(isNightMode?R.color.praise_view_normal_text_color_night:R.color.praise_view_normal_text_color);
                // The like count is colored to match the like state, using the day or night
                // variant picked above.
                tvClickNum.setTextColor(!commentBean.isLoved() ? mThumbUpTextColorNormal : mThumbUpTextColorLike);
                // A user id of 0 takes the avatar URL from getIcon, and any other id takes it from
                // getUserIcon. The default drawable and a circle transform go to the loader.
                String imageUrl = commentBean.getUserId()==0?commentBean.getIcon():commentBean.getUserIcon();
                ImageLoader.loadImage(mContext, ivUserIcon, imageUrl,
                        R.drawable.mz_comment_user_icon_default, GlideCircleTransform.instance);

                // This branch calls methods on the CommentItemEntity directly, so type 4 beans
                // must carry a non-null entity.
                CommentItemEntity itemEntity = commentBean.getCommentItemEntity();
                // A praise count of zero or less shows the no-likes tip. Otherwise the tip is
                // formatted with the display form of the love number, and isOnlyTrourist picks
                // which of two format strings is used.
                if(itemEntity.getPraiseCount() <= 0){
                    tvLoveTips.setText(R.string.comment_no_love_tips);
                }else {
                    if (commentBean.isOnlyTrourist()) {
                        tvLoveTips.setText(String.format(mContext.getString(R.string.tourist_love_tips),
                                CommentDataUtils.getDisplayNumber(commentBean.getLoveNum())));
                    } else {
                        tvLoveTips.setText(String.format(mContext.getString(R.string.commit_love_tips),
                                CommentDataUtils.getDisplayNumber(commentBean.getLoveNum())));
                    }
                }
                //点赞的图标
                if (itemEntity.getPraiseCount() - itemEntity.getPraiseCount2() <= 0) {
                    //没有数据
                    llLoveUserIcons.setVisibility(View.INVISIBLE);
                    // INVISIBLE keeps the row height stable, and setImages(null, null) clears
                    // icons left by a recycled row. Example: praise count 5 and getPraiseCount2 5
                    // give 0, so the icons hide; 5 and 2 give 3, so they show.
                    llLoveUserIcons.setImages(null, null);
                } else {
                    llLoveUserIcons.setVisibility(View.VISIBLE);
                    String[] firstItemImages = null;
                    String imageIds = itemEntity.getPraiseUIds();
                    if (!TextUtils.isEmpty(imageIds)) {
                        // The ids arrive as one comma-separated string. For example, two ids
                        // joined by a comma become a two-element array for the icon view, while a
                        // null or empty string passes null.
                        firstItemImages = imageIds.split(",");
                    } else {
                        firstItemImages = null;
                    }
                    llLoveUserIcons.setImages(mContext, firstItemImages);
                }
                // The star rating is shown only for positive values and is drawn at half alpha at
                // night. For zero or less it is GONE and takes no space.
                if (commentBean.getStar() > 0) {
                    rbStar.setVisibility(View.VISIBLE);
                    rbStar.setRating(commentBean.getStar());
                    rbStar.setAlpha(isNightMode ? 0.5f : 1f);
                } else {
                    rbStar.setVisibility(View.GONE);
                }

                // Row long press reports type 2, and the row click here replaces the earlier type
                // 10 with 7. Avatar, name and like area report 0, 8 and 1, and both the like-user
                // icons and the tip report 4.
                holder.getConvertView().setOnLongClickListener(new CommentItemLongClickWrapper(2, commentBean));
                holder.getConvertView().setOnClickListener(new CommentItemClickWrapper(7, commentBean));
                ivUserIcon.setOnClickListener(new CommentItemClickWrapper(0, commentBean));
                tvUserName.setOnClickListener(new CommentItemClickWrapper(8, commentBean));
                viewClickNum.setOnClickListener(new CommentItemClickWrapper(1, commentBean));
                llLoveUserIcons.setOnClickListener(new CommentItemClickWrapper(4, commentBean));
                tvLoveTips.setOnClickListener(new CommentItemClickWrapper(4, commentBean));
            }
                break;
            // 带回复数和子评论的评论，内容可展开
            case 1:
            case 2:
            {
                final CommentExpandableTextView tvContent = (CommentExpandableTextView)holder.getView(R.id.view_comment_view_item_content);
                TextView tvUserName = (TextView)holder.getView(R.id.tv_comment_view_item_user_name);
                CommentImageView ivUserIcon = (CommentImageView) holder.getView(R.id.iv_comment_view_item_user_icon);
                TextView tvTime = (TextView)holder.getView(R.id.tv_comment_view_item_time);
                TextView tvReplyNum = (TextView)holder.getView(R.id.tv_comment_view_item_reply_num);
                TextView tvClickNum = (TextView)holder.getView(R.id.tv_comment_view_item_love_num);
                PraiseView ivLoveIcon = (PraiseView) holder.getView(R.id.iv_comment_view_item_love_icon);
                SubCommentLayout subCommentLayout = (SubCommentLayout)holder.getView(R.id.view_comment_view_item_sub_item);
                TextView tvCommentDelete= (TextView)holder.getView(R.id.tv_comment_view_item_comment_delete);
                // The delete button appears only when a positive current uid equals the comment's
                // user id. With no account listener the uid is 0, so it stays hidden.
                long myUid = getCurrentUserId();
                if (myUid > 0 && commentBean.getUserId() == myUid){
                    tvCommentDelete.setVisibility(View.VISIBLE);
                }else {
                    tvCommentDelete.setVisibility(View.GONE);
                }

                View viewClickNum = holder.getView(R.id.rl_comment_view_item_love_area);
                RatingBar rbStar = (RatingBar) holder.getView(R.id.rb_comment_view_item_star);
                //此处无法使用getWidth方法获取宽度
                if (mTvContentWidth == 0) {
                    // Posting waits until after layout to read the width. This bind, and any that
                    // run before the runnable, pass 0.
                    tvContent.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvContentWidth = tvContent.getWidth();
                        }
                    });
                }
                // The listener writes the expanded flag back into the bean. A recycled row is
                // therefore redrawn in mode 1 if it was expanded and mode 0 if not.
                tvContent.setExpandListener(new ExpandableTextViewClickListener(commentBean));
                tvContent.updateForRecyclerView(commentBean.getContent(), mTvContentWidth, (commentBean.isExpanded() ? 1 : 0));

                String flowName = commentBean.getFlowName();
                // A non-empty flow name that differs from the user name is drawn with two
                // clickable spans: the first span passed reports 8 and the second reports 12.
                // Otherwise only the user name is shown, and the whole view reports 8.
                if (!TextUtils.isEmpty(flowName) && !TextUtils.equals(flowName, commentBean.getUserName())) {
                    CommentDataUtils.setDisplayName(commentBean.getUserName(), flowName, tvUserName,
                            new UserNameClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    CommentItemClickWrapper clickWrapper =
                                            new CommentItemClickWrapper(8, commentBean);
                                    clickWrapper.onClick(widget);
                                }
                            }, new UserNameClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    CommentItemClickWrapper clickWrapper =
                                            new CommentItemClickWrapper(12, commentBean);
                                    clickWrapper.onClick(widget);
                                }
                            });
                } else {
                    tvUserName.setText(commentBean.getUserName());
                    if (!CommentManager.getInstance().isCanOpenUserCenterActivity()) {
                        tvUserName.setTextColor(mContext.getResources().getColor(isNightMode ? R.color.user_name_unclickable_color_night : R.color.user_name_unclickable_color));
                    }
                    tvUserName.setOnClickListener(new CommentItemClickWrapper(8, commentBean));
                }
                // setCompoundDrawables draws nothing without explicit bounds, so the tag's bounds
                // are set to its minimum size. The else branch clears the tag so recycled rows do
                // not keep it.
                if (commentBean.isShowLouZhuIcon()){
                    Drawable louzhuDrawable = mContext.getResources().getDrawable(isNightMode ? R.drawable.mz_comment_ic_landlord_tag_night : R.drawable.mz_comment_ic_landlord_tag);
                    louzhuDrawable.setBounds(0, 0, louzhuDrawable.getMinimumWidth(), louzhuDrawable.getMinimumHeight());
                    tvUserName.setCompoundDrawables(louzhuDrawable, null, null, null);
                }else {
                    tvUserName.setCompoundDrawables(null, null, null, null);
                }


                tvTime.setText(commentBean.getDisplayTime());
                // The reply count is formatted into a string resource using the display form of
                // the number.
                tvReplyNum.setText(String.format(mContext.getString(R.string.comment_view_item_reply_format),
                        CommentDataUtils.getDisplayNumber(commentBean.getReplyNum())));
                // The reply-count background shows only for a positive count. Null removes any
                // background left by a recycled row.
                tvReplyNum.setBackgroundDrawable(commentBean.getReplyNum() > 0 ?
                        mContext.getResources().getDrawable(isNightMode?R.drawable.comment_sdk_reply_num_bg_night:R.drawable.comment_sdk_reply_num_bg)
                        : null);
                tvClickNum.setText(CommentDataUtils.getDisplayNumber(commentBean.getLoveNum()));
                // The sub-comment area receives the reply count, the author's user id and the list
                // of sub-comments for its own rendering.
                subCommentLayout.setSubCommentValue(commentBean.getReplyNum(), commentBean.getUserId(), commentBean.getSubComments());
                String imageUrl = commentBean.getUserId()==0?commentBean.getIcon():commentBean.getUserIcon();
                ImageLoader.loadImage(mContext, ivUserIcon, imageUrl,
                        R.drawable.mz_comment_user_icon_default, GlideCircleTransform.instance);
                if(!TextUtils.isEmpty(commentBean.getXb())){
                    ivUserIcon.setDrawableSub(R.drawable.mz_ic_content_avatar_mark_v_tiny_light_nor);
                }else {
                    ivUserIcon.setDrawableSub(-1);
                }
                // The like icon gets the same silent reset as the type 4 branch before its state
                // is applied.
                ivLoveIcon.setAnimationPerform(false);
                ivLoveIcon.setPraiseCallBack(null);
                ivLoveIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mz_comment_ic_like_press),
                        mContext.getResources().getDrawable(R.drawable.mz_comment_ic_like_normal));
                ivLoveIcon.setState(commentBean.isLoved()? PraiseView.Stage.PRAISED: PraiseView.Stage.CANCEL);
                ivLoveIcon.setAlpha(isNightMode?0.5f:1f);

                // Star visibility and dimming follow the same rule as in type 4 rows.
                if (commentBean.getStar() > 0) {
                    rbStar.setVisibility(View.VISIBLE);
                    rbStar.setRating(commentBean.getStar());
                    rbStar.setAlpha(isNightMode ? 0.5f : 1f);
                } else {
                    rbStar.setVisibility(View.GONE);
                }

                //夜间模式
                int mThumbUpTextColorLike = mContext.getResources().getColor(isNightMode?R.color.praise_view_like_text_color_night:R.color.praise_view_like_text_color);
                int mThumbUpTextColorNormal = mContext.getResources().getColor(isNightMode?R.color.praise_view_normal_text_color_night:R.color.praise_view_normal_text_color);
                tvClickNum.setTextColor(!commentBean.isLoved() ? mThumbUpTextColorNormal : mThumbUpTextColorLike);
                // Click types: avatar 0, like count and like area 1, sub-comment area 6, row long
                // press 2, row click 2 (replacing type 10) and delete 5.
                ivUserIcon.setOnClickListener(new CommentItemClickWrapper(0, commentBean));
                tvClickNum.setOnClickListener(new CommentItemClickWrapper(1, commentBean));
                viewClickNum.setOnClickListener(new CommentItemClickWrapper(1, commentBean));
                subCommentLayout.setOnClickListener(new CommentItemClickWrapper(6, commentBean));
                // Taps on names or content inside the sub-comment area go through this separate
                // listener instead of a click wrapper.
                subCommentLayout.setSubCommentClickListener(new SubCommentLayoutClickListener(commentBean));
                holder.getConvertView().setOnLongClickListener(new CommentItemLongClickWrapper(2, commentBean));
                holder.getConvertView().setOnClickListener(new CommentItemClickWrapper(2, commentBean));
                tvCommentDelete.setOnClickListener(new CommentItemClickWrapper(5, commentBean));
            }
                break;
            case 6:
                // Empty-state row: the title comes from the bean, the height is set from size and
                // orientation, and the title color and alpha follow night mode.
                EmptyView mEmptyView = (EmptyView)holder.getView(R.id.et_comment_view_tips);
                mEmptyView.setTitle(commentBean.getDisplayTitle());
                updateEmptyViewHeight(mEmptyView, commentBean);
                mEmptyView.setAlpha(isNightMode ? 0.5f : 1f);
                int emptyViewColor = isNightMode ? R.color.mz_comment_sdk_white : R.color.mz_comment_sdk_black_40;
                mEmptyView.setTitleColor(mEmptyView.getResources().getColor(emptyViewColor));
                break;

            case 9:
                // Simple empty row: only its text is set from the bean's title.
                TextView textView = (TextView) holder.getView(R.id.view_empty_simple);
                textView.setText(commentBean.getDisplayTitle());
                break;

            // Divider rows bind nothing; they keep only the type 10 row click set earlier.
            case 3:
                break;

            case 7:
            {
                // Does nothing while detached. When getFirstPosition is past 0, the bottom view
                // shows. At 0 it hides only if the first child exists and its top is at or below
                // 0; otherwise it shows. A negative value leaves the visibility unchanged.
                if (mParentView != null){
                    View bottomView = holder.getConvertView().findViewById(R.id.view_bottom);
                    int firstPosition = mParentView.getFirstPosition();
                    if (firstPosition > 0){
                        bottomView.setVisibility(View.VISIBLE);
                    }else if (firstPosition == 0){
                        View firstAndBottom = mParentView.getChildAtExt(0);
                        if (firstAndBottom != null && firstAndBottom.getTop() >= 0){
                            bottomView.setVisibility(View.GONE);
                        }else {
                            bottomView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
                 break;
            default:
                break;
        }
    }

    /**
     * Small beans and landscape screens get the small height and the bottom margin. A portrait
     * screen with a non-small bean gets the big height and a margin of 0. The params are changed
     * in place and take effect at the next layout pass, and the cast requires
     * RecyclerView.LayoutParams.
     */
    private void updateEmptyViewHeight(EmptyView mEmptyView, CommentBean bean){
        boolean isSmall = bean.getSmallEmpty();

        //是否横屏
        int orientation = mEmptyView.getResources().getConfiguration().orientation;
        boolean isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);

        int bottomMargin = mEmptyView.getResources().getDimensionPixelSize(R.dimen.mz_comment_sdk_empty_bottom_margin);
        final int viewHeight = (isSmall || isLandscape) ?
                //小尺寸或横屏
                mEmptyView.getResources().getDimensionPixelSize(R.dimen.mz_comment_sdk_empty_small_height) :
                //竖屏且非小尺寸
                mEmptyView.getResources().getDimensionPixelSize(R.dimen.mz_comment_sdk_empty_big_height);

        RecyclerView.LayoutParams lps = (RecyclerView.LayoutParams)mEmptyView.getLayoutParams();
        lps.height = viewHeight;
        lps.bottomMargin = (isSmall || isLandscape) ? bottomMargin : 0;
    }

    /**
     * Stores the host so the type 7 row can read its scroll position. The cast throws if the host
     * is not an MzRecyclerView.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mParentView = (MzRecyclerView) recyclerView;
    }

    /**
     * Clearing the reference makes type 7 binds skip their visibility logic until the adapter is
     * attached again.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mParentView = null;
    }

    /**
     * Returns 0 when no account listener is registered. The delete check requires a positive uid,
     * so 0 never matches.
     */
    private long getCurrentUserId(){
        AccountInfoListener userInfoListener = CommentManager.getInstance().getAccountInfoListener();
        return userInfoListener != null ? userInfoListener.getUid() : 0;
    }

    /**
     * Holds the click type and bean captured at bind time. It reads the adapter's listener only on
     * click, and a null listener makes the click do nothing.
     */
    private class CommentItemClickWrapper implements View.OnClickListener {
        private int mClickType;
        private CommentBean mCommentBean;

        CommentItemClickWrapper(int clickType, CommentBean bean){
            this.mCommentBean = bean;
            this.mClickType = clickType;
        }

        @Override
        public void onClick(View view) {
            if(mCommentItemClickListener != null){
                mCommentItemClickListener.onCommentItemClick(mClickType, mCommentBean);
            }
        }
    }

    /**
     * Returns true even when no listener is set, so every long press is consumed and no normal
     * click follows it.
     */
    private class CommentItemLongClickWrapper implements View.OnLongClickListener {
        private int mClickType;
        private CommentBean mCommentBean;

        CommentItemLongClickWrapper(int clickType, CommentBean bean){
            this.mCommentBean = bean;
            this.mClickType = clickType;
        }

        @Override
        public boolean onLongClick(View view) {
            if(mCommentItemLongClickListener != null){
                mCommentItemLongClickListener.onCommentItemLongClick(mClickType, mCommentBean,view);
            }
            return true;
        }
    }
    /**
     * A span for user names that draws in mTextColor, which is black unless set, with the
     * underline turned off. Its onClick does nothing, so the bind code overrides it with anonymous
     * subclasses.
     */
    public class UserNameClickableSpan extends ClickableSpan {
        private int mTextColor = Color.BLACK;

        public void setTextColor(int color){
            mTextColor = color;
        }

        @Override
        public void onClick(View view) {

        }
        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            paint.setColor(mTextColor);
            paint.setUnderlineText(false);
        }
    }

    /**
     * The bean's display type doubles as the view type, so onCreateViewHolder and onBindViewHolder
     * switch on the same values.
     */
    @Override
    public int getItemViewType(int position) {

        return mCommentBeans.get(position).getDisplayType();
    }
    @Override
    public int getItemCount() {

        return mCommentBeans.size();
    }

    /**
     * Finds the position with indexOf, which relies on CommentBean equality. A bean that is not in
     * the list is ignored.
     */
    public void notifyItemChanged(CommentBean bean){
        int position = mCommentBeans.indexOf(bean);
        if(position >= 0){
            notifyItemChanged(position);
        }
    }

    /**
     * The position is found before removal and used for the notification. remove(Object) drops the
     * first equal entry, which is the one indexOf found.
     */
    public void notifyItemRemoved(CommentBean bean){
        int position = mCommentBeans.indexOf(bean);
        if(position >= 0){
            mCommentBeans.remove(bean);
            notifyItemRemoved(position);
        }
    }

    /**
     * Updates the like views of a holder that is on screen without a full rebind, so the icon can
     * animate. If no holder exists for the index, nothing happens, and the row picks up the new
     * state on its next bind.
     */
    public void notifyLoveItemChanged(final CommentBean bean, RecyclerView parent){
        int index = mCommentBeans.indexOf(bean);
        RecyclerView.ViewHolder viewHolder = parent.findViewHolderForAdapterPosition(index);
        if (viewHolder != null){
            RecyclerViewHolder holder = (RecyclerViewHolder)viewHolder;
            PraiseView ivLoveIcon = (PraiseView) holder.getView(R.id.iv_comment_view_item_love_icon);
            TextView tvClickNum = (TextView)holder.getView(R.id.tv_comment_view_item_love_num);
            CommentLoveUserIconView llLoveUserIcons = (CommentLoveUserIconView) holder.getView(R.id.fl_comment_view_item_love_user_icons);

            // Every view is null-checked because the holder may belong to a row type that lacks
            // it.
            if (tvClickNum != null){
                boolean isNightMode = CommentManager.getInstance().isNightMode();
                int textLoveColor = mContext.getResources().getColor(isNightMode?R.color.praise_view_like_text_color_night:R.color.praise_view_like_text_color);
                int textUnLoveColor = mContext.getResources().getColor(isNightMode?R.color.praise_view_normal_text_color_night:R.color.praise_view_normal_text_color);
                tvClickNum.setTextColor(bean.isLoved() ? textLoveColor : textUnLoveColor);
                tvClickNum.setText(CommentDataUtils.getDisplayNumber(bean.getLoveNum()));
            }
            if (ivLoveIcon != null){
                // Animation is switched on only for this state change and then switched off, so
                // later binds set the state silently.
                ivLoveIcon.setAnimationPerform(true);
                ivLoveIcon.setState(bean.isLoved() ? PraiseView.Stage.PRAISED: PraiseView.Stage.CANCEL);
                ivLoveIcon.setAnimationPerform(false);
            }
            // The tip and icons are refreshed only when the icon view exists and the bean carries
            // an entity. The zero-count and difference checks are the same as in the type 4 bind.
            if (llLoveUserIcons != null && bean.getCommentItemEntity() != null){
                CommentItemEntity itemEntity = bean.getCommentItemEntity();
                TextView tvLoveTips = (TextView)holder.getView(R.id.tv_comment_view_item_love_tips);
                if(itemEntity.getPraiseCount() <= 0){
                    tvLoveTips.setText(R.string.comment_no_love_tips);
                }else {
                    tvLoveTips.setText(String.format(mContext.getString(R.string.commit_love_tips),
                            CommentDataUtils.getDisplayNumber(bean.getLoveNum())));
                }
                //点赞的图标
                if (itemEntity.getPraiseCount() - itemEntity.getPraiseCount2() <= 0) {
                    //没有数据
                    llLoveUserIcons.setVisibility(View.INVISIBLE);
                    llLoveUserIcons.setImages(null, null);
                } else {
                    llLoveUserIcons.setVisibility(View.VISIBLE);
                    String[] firstItemImages = null;
                    String imageIds = itemEntity.getPraiseUIds();
                    if (!TextUtils.isEmpty(imageIds)) {
                        firstItemImages = imageIds.split(",");
                    } else {
                        firstItemImages = null;
                    }
                    llLoveUserIcons.setImages(mContext, firstItemImages);
                }
            }
        }
    }

    /**
     * Searches the current rows using the given ids and input text through CommentUtils.
     */
    public List<CommentBean> findCommentBean(long commentId, long targetId, String inputContent) {
        return CommentUtils.findCommentBean(mCommentBeans,commentId,targetId,inputContent);
    }

    /**
     * Replaces the rows in place without notifying the view. Callers refresh afterwards, and
     * addAll needs a non-null list.
     */
    public void switchContent(List<CommentBean> commentBeans) {
        mCommentBeans.clear();
        mCommentBeans.addAll(commentBeans);
    }

    /**
     * A name tap inside the sub-comment area reports type 8 with the tapped sub-comment's bean. A
     * content tap reports type 6 with the parent bean. The click listener is called with no null
     * check, so it must be set before these taps.
     */
    private class SubCommentLayoutClickListener implements SubCommentLayout.SubCommentClickListener{
        private CommentBean mCommentBean;

        public SubCommentLayoutClickListener(CommentBean commentBean) {
            mCommentBean = commentBean;
        }

        @Override
        public void clickUserName(CommentBean commentBean) {
            mCommentItemClickListener.onCommentItemClick(8, commentBean);
        }

        @Override
        public void clickContent() {
            mCommentItemClickListener.onCommentItemClick(6, mCommentBean);
        }
    }

    /**
     * Both callbacks copy the expanded flag into the bean and into each of its two entities that
     * is present, so the state survives recycling.
     */
    private class ExpandableTextViewClickListener implements CommentExpandableTextView.OnExpandListener{
        private CommentBean mCommentBean;

        public ExpandableTextViewClickListener(CommentBean commentBean) {
            mCommentBean = commentBean;
        }

        @Override
        public boolean onExpand(boolean isShrink) {
            mCommentBean.setExpanded(true);
            if(mCommentBean.getCommentItemEntity() != null){
                mCommentBean.getCommentItemEntity().setExpanded(true);
            }
            if(mCommentBean.getSubCommentItemEntity() != null){
                mCommentBean.getSubCommentItemEntity().setExpanded(true);
            }
            if (!isShrink && mCommentItemClickListener != null){
                return mCommentItemClickListener.onCommentItemClick(9, mCommentBean);
            }
            return true;
        }

        @Override
        public boolean onShrink() {
            mCommentBean.setExpanded(false);
            if(mCommentBean.getCommentItemEntity() != null){
                mCommentBean.getCommentItemEntity().setExpanded(false);
            }
            if(mCommentBean.getSubCommentItemEntity() != null){
                mCommentBean.getSubCommentItemEntity().setExpanded(false);
            }
            return true;
        }
    }
}
