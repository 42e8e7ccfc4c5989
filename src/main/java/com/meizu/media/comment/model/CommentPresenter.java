/*
 * Drives one comment list page in one of three modes, chosen by mPageType: 0 for the feed, 1 for
 * the comment list and 2 for the replies under one comment. It asks DataRepository for pages,
 * keeps every page it receives, and rebuilds the whole CommentBean list from them after each
 * change. Paging state (mOffset, mTotal, mReachBottom) moves only from server replies, and the
 * flags mRefreshing and mPublishingComment allow one load and one send in flight at a time.
 * Locally sent items wait in pending lists that are drawn ahead of loaded ones, and deleted ids
 * are filtered out on every rebuild. Send, delete, report and praise results are broadcast to
 * listeners that other presenters registered under other tokens.
 */
package com.meizu.media.comment.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meizu.media.comment.AccountInfoListener;
import com.meizu.media.comment.CommentListener;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentSheetDialog;
import com.meizu.media.comment.PageConfig;
import com.meizu.media.comment.R;
import com.meizu.media.comment.bean.CommentBean;
import com.meizu.media.comment.data.CommentCache;
import com.meizu.media.comment.data.DataCallback;
import com.meizu.media.comment.data.DataRepository;
import com.meizu.media.comment.data.GlobalHandler;
import com.meizu.media.comment.entity.CommentBaseEntity;
import com.meizu.media.comment.entity.CommentEntity;
import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.entity.CommonEntity;
import com.meizu.media.comment.entity.SubCommentEntity;
import com.meizu.media.comment.entity.SubCommentItemEntity;
import com.meizu.media.comment.util.BundleUtils;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.CommentUtils;
import com.meizu.media.comment.util.DLog;
import com.meizu.media.comment.util.SoftInputMethodUtils;
import com.meizu.media.comment.util.UserIcoUtils;
import com.meizu.media.comment.view.CommentToolBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The request callbacks check mView before using it, because destroy sets it to null while
 * requests can still be answered.
 */
public class CommentPresenter implements CommentMvpContract.IPresenter{
    private static final String TAG = "CommentPresenter";
    //是否使用软键盘自定义弹窗
    private static final boolean USE_SOFT_INPUT_DIALOG = true;
    //检查用户变化的间隔
    private static final long REFRESH_GAP = 3000;
    private static final long MAX_RETRY_GAP = 2 * 60 * 1000;
    //评论
    private static final int TYPE_COMMENT = 1;
    //子评论
    private static final int TYPE_SUBCOMMENT = 2;
    //刷新列表，不能用列表的size判断
    private AtomicBoolean mRefreshing = new AtomicBoolean(false);
    /**
     * Set by onSendComment and onSendSubComment and cleared by SendCommentCallback, so a second
     * send made while one is pending is ignored.
     */
    private AtomicBoolean mPublishingComment = new AtomicBoolean(false);
    /**
     * Offset of the next page request. It is copied from the server's offset in each successful
     * reply rather than counted here, and together with mTotal it gates dispatchRefresh.
     */
    private int mOffset = 0;
    //总数
    private int mTotal = Integer.MAX_VALUE;
    //当前加载的数据总量
    private int mCommentLoadedCount;
    //评论总量
    private int mCommentTotal;
    //是否已经到底部
    private boolean mReachBottom;
    //评论总数footer
    private CommentBean mCommentCountFooter;
    /**
     * Page size. dispatchRefresh asks for the smaller of this and the remaining count, so with
     * total 23 and offset 20 it requests 3.
     */
    private final int DEFAULT_LOAD_COUNT = 10;
    //进入页面后已经解析出来的数据列表(主要是评论ID、子评论ID)
    private List<CommentEntity> mAllCommentEntity;
    /**
     * Every reply page received, in arrival order. createSubCommentPageBeans rebuilds from it, and
     * deleteComment(long) edits its lists in place.
     */
    private List<SubCommentEntity> mAllSubCommentEntity;
    /**
     * Comments sent from this page or announced by other pages, newest first. They render right
     * after the hot comments until reset(true) clears them.
     */
    private List<CommentItemEntity> mPendingCommentItemEntities = new ArrayList<>();
    /**
     * Replies sent from this page, newest first. They render right after the hot replies until
     * reset(true) clears them.
     */
    private List<SubCommentItemEntity> mPendingSubCommentItemEntities = new ArrayList<>();
    private Activity mActivity;
    private CommentMvpContract.IView mView;
    /**
     * Starts at 0 and is replaced by the materiel id of each page reply. Later sends, reports,
     * deletes and praises pass the latest value.
     */
    private long mMaterielId;
    /**
     * Id of the comment whose replies are requested when the page type is 2.
     */
    private long mId;
    private int mBusinessType;
    private int mBusinessSubType;
    private String mBusinessId;
    private int mSource;
    /**
     * The raw extra bundle is forwarded unchanged when other comment pages or sheets are opened.
     * Its map form mHttpExtras is passed only to addComment.
     */
    private Bundle mHttpBunde;
    private Map<String, Object> mHttpExtras;
    //当前回复的子评论
    private SubCommentItemEntity mReplySubCommentItemEntity;
    //当前子评论对应的评论
    private CommentItemEntity mSubCommentParentEntity;
    //当前页面的分类(0 瀑布流，1评论，2子评论)
    private int mPageType;
    /**
     * Identity key under which this presenter's listener is registered with CommentManager.
     * onCommentAction skips listeners stored under this key, so a presenter never receives its own
     * broadcasts.
     */
    private Object mToken = new Object();
    //已经删除的评论或者回复
    private List<Long> mDeletedCommentIds = null;
    /**
     * Receives actions from other presenters and ignores any event for a different business type,
     * subtype or id. Action 1 puts the new comment at the head of the pending list and redraws.
     * Action 2 runs the same local removal as a successful delete. Other actions and every reply
     * event are ignored.
     */
    private CommentListener mCommentListener = new CommentListener() {
        @Override
        public void onActionComment(int action, int businessType, int businessSubType, String businessId, int source, CommentItemEntity commentItemEntity, int callerPageType) {
            if (businessType != mBusinessType || businessSubType != mBusinessSubType
                    || !TextUtils.equals(businessId, mBusinessId)) {
                return;
            }
            switch (action) {
                case 1:
                    //其他页面新增的评论，插入到待发列表后刷新
                    mPendingCommentItemEntities.add(0, commentItemEntity);
                    List<CommentBean> entities = createCommentPageBeans();
                    mView.onRefreshCompleted(entities);
                    // createCommentPageBeans just set mNewItemPosition to the index of the default
                    // section header, so the view scrolls to where the new comment now sits.
                    mView.scrollToPosition(mNewItemPosition);
                    break;
                case 2:
                    // Applies the same local removal, count update and footer refresh that this
                    // page runs after its own successful delete.
                    onDeleteCommentSuccess(commentItemEntity);
                    break;
            }
        }

        @Override
        public void onActionSubComment(int action, int businessType, int businessSubType, String businessId, int source, SubCommentItemEntity subCommentItemEntity, int callerPageType) {
        }
    };
    //延时3秒重试
    private static final long DELAY_RETRY_TIME = 3 * 1000;
    /**
     * Never null after the constructor: a missing parcelable is replaced by a default PageConfig,
     * and updateCommentPageConfig ignores null.
     */
    private PageConfig mCommentPageConfig;
    private PageConfig mSubCommentPageConfig;
    /**
     * Account id seen at the last check, or 0 when no account listener is set. Worker compares it
     * with the current id to detect a change of user.
     */
    private long mUserId;
    //检查用户变化后重新拉取数据
    private List<Runnable> mFlyingWorkers = new ArrayList<>();
    /**
     * Index of the default (non-hot) section header in the last built list, used to scroll to new
     * items. createSubCommentPageBeans shifts it by one when it inserts the separator above it.
     */
    private int mNewItemPosition;
    /**
     * Delayed retries prepared in the constructor, at 3, 4 and 5 seconds. Each 401 on an empty
     * page posts the next one, and a successful load discards the rest.
     */
    private List<UnauthorizedRetry> mUnauthorizedRetryWorkers = new ArrayList<>();
    /**
     * Number of user-change checks in one Worker chain. With 1, start leads to a single check
     * REFRESH_GAP later.
     */
    private static final int REFRESH_TRY = 1;
    /**
     * The retry currently posted, kept so clearUnauthorizedRetry can cancel it. The retry sets
     * this back to null when it runs.
     */
    private UnauthorizedRetry mLastUnauthorizedRetry = null;
    /**
     * Stays 0 until startCountPageTime runs, and stopCountPageTime reports nothing while it is 0.
     */
    private long mLastStartedTime;
    private EventAgent mEventAgent;

    /**
     * Reads the business identity, the target id and both page configs from the bundle. It then
     * registers the cross-page listener, records the current user id, logs the exposure and queues
     * the unauthorized retries for this page's list type.
     */
    public CommentPresenter(Activity activity, CommentMvpContract.IView view, int pageType, Bundle bundle) {
        mActivity = activity;
        mView = view;
        mAllCommentEntity = new ArrayList<>();
        mAllSubCommentEntity = new ArrayList<>();
        mPageType = pageType;
        mMaterielId = 0;
        mBusinessType = bundle.getInt("business_type");
        mBusinessSubType = bundle.getInt("business_subtype");
        mBusinessId = bundle.getString("business_id");
        mId = bundle.getLong("id");
        mSource = bundle.getInt("source");
        //如果业务定义了来源类型,采用bundle传递过来的值
        mSource = mSource <= 0 ? mBusinessType : mSource;
        mHttpBunde = bundle.getBundle("extra_comment");
        if(mHttpBunde != null){
            //外部可能会带入自定义适配请求参数
            mHttpExtras = BundleUtils.parse2Map(mHttpBunde);
        }
        // Loaded before any request, so items deleted earlier are already hidden on the first
        // page.
        mDeletedCommentIds = CommentCache.getInstance().getDeletedCommentIds(mBusinessType, mBusinessSubType, mBusinessId);
        mCommentPageConfig = bundle.getParcelable("comment_page_config");
        if(DLog.LOGED){
            DLog.d(TAG,"comment page config:"+(mCommentPageConfig!=null?mCommentPageConfig.toString():""));
        }
        if(mCommentPageConfig == null){
            mCommentPageConfig = new PageConfig();
        }
        mSubCommentPageConfig = bundle.getParcelable("sub_comment_page_config");
        if(DLog.LOGED){
            DLog.d(TAG,"subComment page config:"+(mSubCommentPageConfig!=null?mSubCommentPageConfig.toString():""));
        }
        if(mSubCommentPageConfig == null){
            mSubCommentPageConfig = new PageConfig();
        }
        // Only the full comment page (type 1) can show the toolbar jump button, and only when its
        // config enables it.
        if(mPageType == 1){
            if(mCommentPageConfig != null){
                if(mCommentPageConfig.isShowToolBarAddBtn()){
                    mView.showToolBarJumpBtn(mCommentPageConfig.getToolBarAddBtnText());
                }
            }
        }
        // Registered before any request so broadcasts from other pages arrive. destroy removes it
        // using the same token.
        addCommentListener();
        mUserId = getCurrentUserId();
        mEventAgent = new EventAgent();
        mEventAgent.commentExposure(mBusinessType,mBusinessSubType,mPageType);
        // Feed (0) and comment (1) pages retry against the comment list, and reply pages (2)
        // against the reply list.
        prepareUnauthorizedRetry(mPageType == 0 || mPageType == 1);
    }

    /**
     * Builds the title and back icon for the comment (1) and reply (2) pages; the feed page has no
     * header. Dialog mode replaces the back arrow with a close icon, night mode picks the dark
     * variants, and a non-empty configured title replaces the default string.
     */
    @Override
    public void refreshHeader() {
        switch (mPageType) {
            case 1: {
                boolean isNightMode = CommentManager.getInstance().isNightMode();
                int titleRes = R.string.mz_comment_sdk_comment;
                int backRes = isNightMode ? R.drawable.mz_comment_titlebar_ic_back_night : R.drawable.mz_comment_titlebar_ic_back;
                String title = mActivity.getResources().getString(titleRes);
                if(mCommentPageConfig != null){
                    if(mCommentPageConfig.isDialog()){
                        backRes = isNightMode ?R.drawable.mz_comment_titlebar_ic_close_night : R.drawable.mz_comment_titlebar_ic_close;
                    }
                    if(!TextUtils.isEmpty(mCommentPageConfig.getPageTitle())){
                        title = mCommentPageConfig.getPageTitle();
                    }
                }
                mView.onHeaderRefreshCompleted(title, mActivity.getResources().getDrawable(backRes),mCommentPageConfig != null && mCommentPageConfig.isDialog());
                break;
            }
            case 2:
                boolean isNightMode = CommentManager.getInstance().isNightMode();
                int titleRes = R.string.comment_title_reply_detail;
                int backRes = isNightMode ? R.drawable.mz_comment_titlebar_ic_back_night : R.drawable.mz_comment_titlebar_ic_back;
                String title = mActivity.getResources().getString(titleRes);
                if(mSubCommentPageConfig != null){
                    if(mSubCommentPageConfig.isDialog()){
                        backRes = isNightMode ?R.drawable.mz_comment_titlebar_ic_close_night : R.drawable.mz_comment_titlebar_ic_close;
                    }
                    if(!TextUtils.isEmpty(mSubCommentPageConfig.getPageTitle())){
                        title = mSubCommentPageConfig.getPageTitle();
                    }
                }
                mView.onHeaderRefreshCompleted(title, mActivity.getResources().getDrawable(backRes),mSubCommentPageConfig != null && mSubCommentPageConfig.isDialog());
                break;
        }
    }

    /**
     * Requests the next page only when pages remain and no load is pending, and picks the comment
     * or reply request by page type. refreshType 1 shows the footer spinner, 2 (used by the
     * unauthorized retries) shows nothing, and any other value shows the loading tips. mRefreshing
     * is cleared only in the request callbacks.
     */
    @Override
    public void dispatchRefresh(int refreshType) {
        if (mView == null) {
            return;
        }
        // Stops once the server's offset reaches its total. Before the first reply mTotal is
        // Integer.MAX_VALUE, so this check never stops the first load.
        if (mOffset >= mTotal) {
            return;
        }
        if(mRefreshing.compareAndSet(false,true)) {
            // Never asks past the total: with mTotal 12 and mOffset 10 the count is 2.
            int count = Math.min(mTotal - mOffset, DEFAULT_LOAD_COUNT);
            switch (mPageType) {
                case 0:
                case 1:
                    DataRepository.getInstance().requestComments(mBusinessType, mBusinessSubType, mBusinessId, mMaterielId, mOffset, count, new RefreshCommentCallback(refreshType));
                    break;
                case 2:
                    DataRepository.getInstance().requestSubComments(mBusinessType, mBusinessSubType, mBusinessId, mMaterielId, mId, mOffset, count, new RefreshSubCommentCallback(refreshType));
                    break;
            }
            if(refreshType == 1) {
                mView.displayRefreshingFootTips(true);
            }else if(refreshType != 2){
                mView.showLoadingTips();
            }
        }
    }

    /**
     * Unregisters the listener and cancels the queued user check and retries, then drops the
     * activity and the view. Request callbacks that arrive later find mView null and skip their UI
     * work.
     */
    @Override
    public void destroy() {
        removeCommentListener();
        clearFlyingWorkers();
        clearUnauthorizedRetry();
        mActivity = null;
        mView = null;
    }

    /**
     * Dispatches a tap by the part of the item that was tapped. It returns false without acting
     * when isEnableClickItem blocks the tap while the keyboard is involved. Otherwise it returns
     * true, including for types that have no case.
     */
    @Override
    public boolean onCommentItemClick(int displayType, CommentBean commentBean) {
        if (!isEnableClickItem()) {
            if (DLog.LOGED) {
                DLog.d(TAG, "click item of type: " + displayType + ", but soft keyboard is showing!!!");
            }
            return false;
        }
        switch (displayType) {
            //头像点击
            case 0:
                // An empty name or a user id of -1 opens no profile, but the click is still
                // counted.
                if(!TextUtils.isEmpty(commentBean.getUserName()) && commentBean.getUserId() != -1) {
                    CommentManager.getInstance().openUserCenterActivity(mActivity, commentBean.getUserId(), commentBean.getUserName(),mBusinessType,mBusinessSubType);
                }
                mEventAgent.clickCommentHead(mPageType,mBusinessType,mBusinessSubType);
                break;
            //昵称点击
            case 8:
                if(!TextUtils.isEmpty(commentBean.getUserName()) && commentBean.getUserId() != -1) {
                    CommentManager.getInstance().openUserCenterActivity(mActivity, commentBean.getUserId(), commentBean.getUserName(),mBusinessType,mBusinessSubType);
                }
                mEventAgent.clickCommentName(mPageType,mBusinessType,mBusinessSubType);
                break;
            //评论内容点击
            case 2:
            case 6: {
                mEventAgent.clickCommentItem(mPageType,mBusinessType,mBusinessSubType);
                // On the reply page a tap selects that reply as the reply target. It stays
                // selected until a reply is sent (buildFakeSubCommentItemEntity clears it) or the
                // page is reset.
                if (mPageType == 2) {
                    mReplySubCommentItemEntity = commentBean.getSubCommentItemEntity();
                    if (mReplySubCommentItemEntity != null) {
                        mView.setToolBarEditHint(String.format(mActivity.getString(R.string.tool_bar_add_reply_comment), mReplySubCommentItemEntity.getNickName()));
                    }
                    if (CommentDataUtils.isUserLogin()) {
                        mView.setToolBarEditFocus(true);
                    } else {
                        CommentManager.getInstance().noticeTokenError(true);
                    }
                    break;
                }
                // On feed and comment pages a tap opens that comment's replies, unless the
                // entity's content is not clickable, as buildFakeCommentItemEntity makes it for
                // local comments.
                CommentItemEntity entity = commentBean.getCommentItemEntity();
                if (entity == null || !entity.isContentClickable()) {
                    break;
                }
                long replyId = entity.getId();
                if(mSubCommentPageConfig != null) {
                    // A dialog config opens the replies in a bottom sheet shown by the view;
                    // otherwise a separate activity is started.
                    if (USE_SOFT_INPUT_DIALOG && mSubCommentPageConfig.isDialog()) {
                        CommentSheetDialog dialog = CommentSheetDialog.createSubCommentDialog(mActivity, mBusinessType, mBusinessSubType, mBusinessId, replyId, mSource, mHttpBunde, mSubCommentPageConfig);
                        mView.showSubCommentDialog(dialog);
                    } else {
                        //进入子评论页面
                        CommentManager.getInstance().openSubCommentsActivity(mActivity, mBusinessType, mBusinessSubType, mBusinessId, replyId, mSource, mHttpBunde, mSubCommentPageConfig);
                    }
                }else{
                    if (DLog.LOGED) {
                        DLog.d(TAG, "enter sub comment failed. sub page config is null!!");
                    }
                }
                break;
            }
            //点赞
            case 1:
                // isClickLoveEnable is false while a praise request for this bean is pending:
                // praiseComment clears it and PraiseCommentCallback restores it, so repeated taps
                // send nothing.
                if (commentBean.isClickLoveEnable()) {
                    // Switches on the bean's own display type. Type 1 list items and type 4, the
                    // parent header on the reply page, are praised as comments; type 2 replies are
                    // praised as sub-comments.
                    switch (commentBean.getDisplayType()){
                        case TYPE_COMMENT:
                        case 4:{
                            CommentItemEntity entity = commentBean.getCommentItemEntity();
                            if(entity != null){
                                long commentId = entity.getId();
                                // For a comment, getCommentId fills praiseComment's replyId
                                // argument and getId fills its parentId argument, with ownId 0.
                                long userId = entity.getCommentId();
                                praiseComment(entity, commentBean, userId, commentId, 0, TYPE_COMMENT, entity.getFlymeVersion(), entity.getPraiseId());
                            }
                            break;
                        }
                        case TYPE_SUBCOMMENT:{
                            SubCommentItemEntity entity = commentBean.getSubCommentItemEntity();
                            if(entity != null){
                                //子评论的父评论id
                                long parentId = 0;
                                // A reply's parent id comes from the page's parent comment, or
                                // stays 0 if none has loaded yet.
                                if(mSubCommentParentEntity != null){
                                    parentId = mSubCommentParentEntity.getId();
                                }
                                long replyId = entity.getId();
                                long userId = entity.getReplyId();
                                praiseComment(entity, commentBean, userId, parentId, replyId, TYPE_SUBCOMMENT, entity.getFlymeVersion(), entity.getPraiseId());
                            }
                            break;
                        }
                    }
                }
                break;
            case 4: {
                //进入点赞列表
                CommentItemEntity entity = commentBean.getCommentItemEntity();
                if(entity != null){
                    long commentId = entity.getId();
                    long materialId = entity.getMaterielId();
                    int count = entity.getPraiseCount();
                    // The praise list opens only when getPraiseCount exceeds getPraiseCount2. For
                    // example, 5 against 2 opens it, and 2 against 2 does not.
                    if(count > entity.getPraiseCount2()){
                        Intent intent = new Intent(mActivity, CommentLoveActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("business_id", mBusinessId);
                    bundle.putInt("business_subtype", mBusinessSubType);
                    bundle.putInt("business_type", mBusinessType);
                        bundle.putLong("id", commentId);
                    bundle.putLong("materiel_id", materialId);
                        bundle.putString("flyme_version", entity.getFlymeVersion());
                    bundle.putInt("praise_count", count);
                    intent.putExtra("love_bundle", bundle);
                    // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of that activity
                    // forward instead of starting another.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    mActivity.startActivity(intent);
                    }
                }
                break;
            }
            //查看更多评论
            case 3: {
                // In dialog mode the full comment list opens in a sheet, and both page configs are
                // handed to it; otherwise the comments activity is started with the same
                // arguments.
                if (USE_SOFT_INPUT_DIALOG && mCommentPageConfig != null && mCommentPageConfig.isDialog()) {
                    CommentSheetDialog dialog = CommentSheetDialog.createCommentDialog(mActivity, mBusinessType, mBusinessSubType, mBusinessId, mSource, mHttpBunde, mCommentPageConfig, mSubCommentPageConfig);
                    mView.showCommentDialog(dialog);
                }else{
                    //进入评论页面
                    CommentManager.getInstance().openCommentsActivity(mActivity, mBusinessType, mBusinessSubType, mBusinessId, mSource, mHttpBunde, mCommentPageConfig, mSubCommentPageConfig);
                }
                break;
            }
            //发表评论
            case 11: {
                // When logged out, this only asks CommentManager to raise the token error and
                // opens nothing.
                if(!CommentDataUtils.isUserLogin()) {
                    CommentManager.getInstance().noticeTokenError(true);
                    break;
                }
                String commentTitle;
                PageConfig pageConfig = mCommentPageConfig;
                // The publish screen's title comes from the comment config's publish text.
                commentTitle = pageConfig != null ? pageConfig.getPublishCommentText() : "\u6dfb\u52a0\u8bc4\u8bba";
                CommentManager.getInstance().openPublishCommentActivity(mActivity, mBusinessType,mBusinessSubType,mBusinessId,mMaterielId,mSource,commentTitle,mHttpBunde);
                break;
            }
            //删除
            case 5:
                // Only the confirmation dialog is shown here; the request itself is sent by
                // deleteComment.
                mView.showDeleteConfirmDialog(commentBean);
                break;
            case 9:
                mEventAgent.clickCommentMore(mPageType,mBusinessType,mBusinessSubType);
                break;
            //被回复人昵称点击
            case 12:
                // Opens the profile of the user being replied to, using the reply entity's ref
                // fields. A ref user id of -1 opens nothing.
                if(!TextUtils.isEmpty(commentBean.getUserName()) && commentBean.getSubCommentItemEntity() != null && commentBean.getSubCommentItemEntity().getRefUserId() != -1) {
                    CommentManager.getInstance().openUserCenterActivity(mActivity, commentBean.getSubCommentItemEntity().getRefUserId(), commentBean.getSubCommentItemEntity().getRefFlyme(),mBusinessType,mBusinessSubType);
                }
                mEventAgent.clickCommentName(mPageType,mBusinessType,mBusinessSubType);
                break;
            //回复评论
            case 7: {
                if (CommentDataUtils.isUserLogin()) {
                    // Replying from the list makes this comment the reply parent and clears any
                    // reply target, so onSendSubComment addresses the comment itself with reply id
                    // 0.
                    mSubCommentParentEntity = commentBean.getCommentItemEntity();
                    mReplySubCommentItemEntity = null;
                    mView.setToolBarEditHint(String.format(mActivity.getString(R.string.tool_bar_add_reply_comment), mSubCommentParentEntity.getNickName()));
                    mView.setToolBarEditFocus(true);
                }else{
                    CommentManager.getInstance().noticeTokenError(true);
                }
                break;
            }
        }
        return true;
    }

    /**
     * Uses the same keyboard gate as a tap. Only display type 2 opens the pop menu; other types
     * return true and do nothing.
     */
    @Override
    public boolean onCommentItemLongClick(int displayType, CommentBean commentBean, View itemView) {
        if (!isEnableClickItem()) {
            if (DLog.LOGED) {
                DLog.d(TAG, "long click item of type: " + displayType + ", but soft keyboard is showing!!!");
            }
            return false;
        }
        switch (displayType){
            case 2:
                mView.showPopMenu(commentBean,itemView);
                break;
        }
        return true;
    }

    /**
     * Sends a top-level comment when the user is logged in and no other send is pending. The value
     * passed as sex, and later as the local entity's star, is 0. SendCommentCallback handles the
     * reply and clears mPublishingComment.
     */
    @Override
    public void onSendComment(CommentToolBar toolBar,String content) {
        if (!CommentDataUtils.isUserLogin()) {
            CommentManager.getInstance().noticeTokenError(true);
            if (DLog.LOGED) {
                DLog.d(TAG, "onSendComment() of is not login!!!");
            }
            return;
        }
        if (mView != null) {
            if (mPublishingComment.compareAndSet(false, true)) {
                int sex = 0;
                try {
                    DataRepository.getInstance().addComment(mBusinessType, mBusinessSubType, mBusinessId, mMaterielId, content, mSource, sex, "", mHttpExtras, new SendCommentCallback(false, content, sex, toolBar));
                } catch (IllegalArgumentException e) {
                    // An IllegalArgumentException from addComment is shown as the input-error
                    // message dialog.
                    if (mView != null) {
                        mView.showMessageDialog(mActivity.getResources().getString(R.string.input_exception_dialog_tips));
                    }
                }
            }
        }
    }

    /**
     * Sends a reply under mSubCommentParentEntity, so nothing is sent until a reply page has
     * loaded or the reply action picked a comment. With a reply target set, its reply id, nickname
     * and user id address the reply; otherwise they stay 0 and null and the reply goes to the
     * parent.
     */
    @Override
    public void onSendSubComment(CommentToolBar toolBar,String content) {
        if (!CommentDataUtils.isUserLogin()) {
            CommentManager.getInstance().noticeTokenError(true);
            if (DLog.LOGED) {
                DLog.d(TAG, "onSendSubComment() of is not login!!!");
            }
            return;
        }
        if (mView != null && mSubCommentParentEntity != null) {
            if (mPublishingComment.compareAndSet(false, true)) {
                long replyId = 0;
                long replyUserId = 0;
                String replayUserName = null;
                if (mReplySubCommentItemEntity != null) {
                    replyId = mReplySubCommentItemEntity.getReplyId();
                    replayUserName = mReplySubCommentItemEntity.getNickName();
                    replyUserId = mReplySubCommentItemEntity.getUserId();
                }
                if (mSubCommentParentEntity != null) {
                    String flymeVersion = mSubCommentParentEntity.getFlymeVersion();
                    // The parent is identified by getCommentId, the same id deleteComment sends
                    // for a reply's parent.
                    long parentId = mSubCommentParentEntity.getCommentId();
                    int sex = 0;
                    try {
                        DataRepository.getInstance().addSubComment(mBusinessType, mBusinessSubType, mBusinessId, mMaterielId, parentId, content, flymeVersion, replyId, replayUserName, replyUserId, new SendCommentCallback(true, content, sex, toolBar));
                    } catch (IllegalArgumentException e) {
                        if (mView != null) {
                            mView.showMessageDialog(mActivity.getResources().getString(R.string.input_exception_dialog_tips));
                        }
                    }
                }
            }
        }
    }

    /**
     * When the input gains focus, dialog-mode pages open the custom input dialog without checking
     * login. Other pages only raise the login prompt when the user is logged out.
     */
    @Override
    public void onToolBarFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            mEventAgent.clickCommentBar(mBusinessType,mBusinessSubType,mPageType);
            //弹窗模式下，显示软键盘弹窗
            if (USE_SOFT_INPUT_DIALOG && ((mPageType == 1 && mCommentPageConfig != null && mCommentPageConfig.isDialog()) || (mPageType == 2 && mSubCommentPageConfig != null && mSubCommentPageConfig.isDialog()))) {
                if (mView != null) {
                    mView.showSoftInputMethodDialog();
                }
            } else {
                //未登录状态下，点击edit view需要显示登录弹窗
                if (!CommentDataUtils.isUserLogin()) {
                    CommentManager.getInstance().noticeTokenError(true);
                }
            }
        }
    }

    @Override
    public void copy(CommentBean commentBean) {
        CommentDataUtils.copy(commentBean.getContent());
    }

    /**
     * Reports a comment or a reply. Display type 1 reports the bean's comment and type 4 reports
     * mSubCommentParentEntity, both sent as TYPE_COMMENT; replies are sent as TYPE_SUBCOMMENT. A
     * reason of 6 is sent as 9, and any other reason is sent unchanged.
     */
    @Override
    public void report(CommentBean commentBean,int type) {
        long commentId = 0;
        String flymeVersion = null;
        switch (commentBean.getDisplayType()){
            case TYPE_COMMENT:
            case 4:{
                CommentItemEntity itemEntity;
                if(commentBean.getDisplayType() == TYPE_COMMENT){
                    itemEntity = commentBean.getCommentItemEntity();
                }else{
                    itemEntity = mSubCommentParentEntity;
                }
                if(itemEntity != null){
                    commentId = itemEntity.getId();
                    if(type == 6)
                    {
                        type = 9;//6 映射成 9
                    }
                    flymeVersion = itemEntity.getFlymeVersion();
                    DataRepository.getInstance().reportComment(mBusinessType, mBusinessSubType, mBusinessId, mMaterielId, commentId, TYPE_COMMENT, type, flymeVersion, new ReportCommentCallback(TYPE_COMMENT,commentBean));
                }
                break;
            }
            case TYPE_SUBCOMMENT:{
                SubCommentItemEntity itemEntity = commentBean.getSubCommentItemEntity();
                if(itemEntity != null){
                    commentId = itemEntity.getId();
                    if(type == 6)
                    {
                        type = 9;//6映射成 9
                    }
                    flymeVersion = itemEntity.getFlymeVersion();
                    DataRepository.getInstance().reportComment(mBusinessType, mBusinessSubType, mBusinessId, mMaterielId, commentId, TYPE_SUBCOMMENT, type, flymeVersion, new ReportCommentCallback(TYPE_SUBCOMMENT,commentBean));
                }
                break;
            }
        }
    }

    /**
     * Sends the delete request. A comment is identified by its getCommentId with reply id 0. A
     * reply is identified by its parent's getCommentId plus its own getReplyId, so nothing is sent
     * before a parent is known. DeleteCommentCallback performs the local removal.
     */
    @Override
    public void deleteComment(CommentBean commentBean) {
        mEventAgent.clickCommentDel(mBusinessType,mBusinessSubType);
        switch (commentBean.getDisplayType()){
            case TYPE_COMMENT:{
                CommentItemEntity itemEntity = commentBean.getCommentItemEntity();
                if(itemEntity != null){
                    long commentId = itemEntity.getCommentId();
                    String flymeVersion = itemEntity.getFlymeVersion();
                    DataRepository.getInstance().deleteComment(mBusinessType, mBusinessSubType, mBusinessId, mMaterielId, commentId, 0, TYPE_COMMENT, flymeVersion, new DeleteCommentCallback(itemEntity,TYPE_COMMENT));
                }
                break;
            }
            case TYPE_SUBCOMMENT:{
                SubCommentItemEntity itemEntity = commentBean.getSubCommentItemEntity();
                if(itemEntity != null && mSubCommentParentEntity != null){
                    long commentId = mSubCommentParentEntity.getCommentId();
                    long replyId = itemEntity.getReplyId();
                    String flymeVersion = itemEntity.getFlymeVersion();
                    DataRepository.getInstance().deleteComment(mBusinessType, mBusinessSubType, mBusinessId, mMaterielId, commentId, replyId, TYPE_SUBCOMMENT, flymeVersion, new DeleteCommentCallback(itemEntity,TYPE_SUBCOMMENT));
                }
                break;
            }
        }
    }

    /**
     * 删除评论或子评论成功
     */
    private CommentBean onDeleteCommentSuccess(CommentBaseEntity itemEntity){
        // Removes a deleted item locally. It first searches the loaded pages by local id, then, if
        // that removed nothing, the pending lists by reply id and version string. A positive reply
        // id is added to mDeletedCommentIds once, so every later rebuild hides the item.
        long commentId = itemEntity.getId();
        long replyId = 0;
        if(itemEntity instanceof CommentItemEntity){
            // For a comment the reply id is getCommentId and for a reply it is getReplyId; these
            // are the same ids the rebuilds pass to isDeleted.
            replyId = ((CommentItemEntity) itemEntity).getCommentId();
        }else if(itemEntity instanceof SubCommentItemEntity){
            replyId = ((SubCommentItemEntity) itemEntity).getReplyId();
        }
        int deleteCount = 0;
        // Local items have id 0 (see the buildFake methods), so they skip the page search and are
        // found in the pending lists instead.
        if (commentId > 0) {
            deleteCount = deleteComment(commentId);
        }
        if (deleteCount <= 0) {
            deleteCount = deleteComment(replyId, itemEntity.getFlymeVersion());
        }
        // The loaded count drops by one while the total drops by every copy removed. For example,
        // a comment sitting in both the hot and the normal list of one page removes 2 from the
        // total.
        if (deleteCount > 0) {
            mCommentLoadedCount--;
            mCommentTotal -= deleteCount;
        }
        if (replyId > 0 && !mDeletedCommentIds.contains(replyId)) {
            mDeletedCommentIds.add(replyId);
        }
        CommentBean bean = null;
        if (mView != null) {
            // Every matching bean on screen is removed. The last one is returned so
            // DeleteCommentCallback can broadcast its entity.
            List<CommentBean> commentPageBeans = mView.findCommentBean(commentId, replyId, itemEntity.getFlymeVersion());
            if (commentPageBeans != null &&
                    commentPageBeans.size() > 0) {
                for(CommentBean commentBean:commentPageBeans) {
                    bean = commentBean;
                    mView.notifyItemRemoved(commentBean);
                }
            }
            // Once nothing loaded remains, all paging state, pending items included, is reset and
            // the first page is requested again.
            if(mCommentLoadedCount <= 0){
                //数据清空了，重新刷新一次数据
                reset(true);
                dispatchRefresh(0);
            }else{
                // Only the feed page builds this footer, and its text is rewritten with the new
                // total.
                if(mCommentCountFooter != null){//更新评论的总数
                    String text = String.format(mActivity.getString(R.string.commit_view_into_all_comment), String.valueOf(mCommentTotal));
                    mCommentCountFooter.setDisplayTitle(text);
                    mView.notifyItemChanged(mCommentCountFooter);
                }
            }
        }
        return bean;
    }

    /**
     * Removes one pending comment matching the id and version string, or failing that one pending
     * reply. It returns 1 after a removal and 0 otherwise.
     */
    private int deleteComment(long commentId, String flymeVersion) {
        int position = CommentUtils.findComment(mPendingCommentItemEntities, commentId, flymeVersion);
        if (position >= 0) {
            mPendingCommentItemEntities.remove(position);
            return 1;
        }else{
            position = CommentUtils.findSubComment(mPendingSubCommentItemEntities,commentId,flymeVersion);
            if(position >= 0){
                mPendingSubCommentItemEntities.remove(position);
                return 1;
            }
        }
        return 0;
    }

    /**
     * Searches the loaded comment pages for this local id, removing it from each page's normal and
     * hot lists. The running count is returned as soon as some page's normal list matched.
     * Otherwise the reply pages are searched the same way, and 0 is returned if neither search
     * hits a normal list.
     */
    private int deleteComment(long commentId) {
        if(mAllCommentEntity != null && mAllCommentEntity.size() > 0){
            CommentEntity entity;
            int deleteCount = 0;
            boolean exist = false;
            for(int i=0; i<mAllCommentEntity.size(); i++) {
                entity = mAllCommentEntity.get(i);
                List<CommentItemEntity> commentItemEntities = entity.value.comments;
                int position = CommentUtils.findComment(commentItemEntities, commentId);
                if (position >= 0) {
                    commentItemEntities.remove(position);
                    deleteCount++;
                    exist = true;
                }
                commentItemEntities = entity.value.hotComment;
                position = CommentUtils.findComment(commentItemEntities, commentId);
                if (position >= 0) {
                    commentItemEntities.remove(position);
                    deleteCount++;
                }
                if(exist){
                    return deleteCount;
                }
            }
        }
        if(mAllSubCommentEntity != null && mAllSubCommentEntity.size() > 0){
            SubCommentEntity subCommentEntity;
            boolean exist = false;
            int deleteCount = 0;
            for(int i=0; i<mAllSubCommentEntity.size(); i++) {
                subCommentEntity = mAllSubCommentEntity.get(i);
                List<SubCommentItemEntity> subCommentItemEntities = subCommentEntity.value.replys;
                int position = CommentUtils.findSubComment(subCommentItemEntities, commentId);
                if (position >= 0) {
                    subCommentItemEntities.remove(position);
                    deleteCount++;
                    exist = true;
                }
                subCommentItemEntities = subCommentEntity.value.hotReplys;
                position = CommentUtils.findSubComment(subCommentItemEntities, commentId);
                if (position >= 0) {
                    subCommentItemEntities.remove(position);
                    deleteCount++;
                }
                if(exist){
                    return deleteCount;
                }
            }
        }
        return 0;
    }

    /**
     * Counts a bar click, then, when logged in, opens the publish screen. The toolbar text is
     * passed in the argument that the publish-comment tap fills with the title.
     */
    @Override
    public void onToolBarButtonClick(String content) {
        mEventAgent.clickCommentBar(mBusinessType,mBusinessSubType,mPageType);
        if (!CommentDataUtils.isUserLogin()) {
            CommentManager.getInstance().noticeTokenError(true);
            return;
        }
        CommentManager.getInstance().openPublishCommentActivity(mActivity, mBusinessType,mBusinessSubType,mBusinessId,mMaterielId,mSource,content,mHttpBunde);
    }

    /**
     * Marks the start of a timed visit; stopCountPageTime reports the span from here to its own
     * call.
     */
    @Override
    public void startCountPageTime() {
        mLastStartedTime = System.currentTimeMillis();
    }

    /**
     * Arms the delayed user-change check each time the page becomes active; stop cancels it.
     */
    @Override
    public void start() {
        addFlyingWorkers();
    }

    @Override
    public void stop() {
        clearFlyingWorkers();
    }

    /**
     * Posts a Worker with REFRESH_TRY checks after REFRESH_GAP (3 seconds) and tracks it so
     * clearFlyingWorkers can cancel it.
     */
    private void addFlyingWorkers(){
        Worker worker = new Worker(REFRESH_TRY);
        GlobalHandler.postMainThread(worker,REFRESH_GAP);
        mFlyingWorkers.add(worker);
    }

    /**
     * Removes every tracked Worker from the main-thread queue; a Worker that already ran has
     * removed itself from the list.
     */
    private void clearFlyingWorkers(){
        for(Runnable runnable:mFlyingWorkers){
            GlobalHandler.removeMainThreadCallBacks(runnable);
        }
        mFlyingWorkers.clear();
    }

    /**
     * Reports the visit from mLastStartedTime to now, and only after startCountPageTime has run at
     * least once.
     */
    @Override
    public void stopCountPageTime() {
        if(mLastStartedTime > 0){
            mEventAgent.countPageCommentTime(mPageType,mBusinessType,mBusinessSubType,mLastStartedTime,System.currentTimeMillis());
        }
    }

    @Override
    public void countReport() {
        mEventAgent.clickCommentReport(mBusinessType,mBusinessSubType);
    }

    /**
     * A null config keeps the current one, so mCommentPageConfig stays non-null.
     */
    @Override
    public void updateCommentPageConfig(PageConfig pageConfig) {
        if(pageConfig != null) {
            mCommentPageConfig = pageConfig;
        }
    }

    @Override
    public void updateSubCommentPageConfig(PageConfig pageConfig) {
        if(pageConfig != null) {
            mSubCommentPageConfig = pageConfig;
        }
    }

    /**
     * For a page whose config is in dialog mode, it shows the custom input dialog and returns
     * true, raising the login prompt first when the user is logged out. For any other page it does
     * nothing and returns false.
     */
    @Override
    public boolean shouldInterceptToolbarClick() {
        boolean intercept = false;
        if((mPageType == 1 && mCommentPageConfig != null && mCommentPageConfig.isDialog()) || (mPageType == 2 && mSubCommentPageConfig != null && mSubCommentPageConfig.isDialog())){
            intercept = true;
        }
        if(intercept) {
            if (!CommentDataUtils.isUserLogin()) {
                CommentManager.getInstance().noticeTokenError(true);
            }
            if (mView != null) {
                mView.showSoftInputMethodDialog();
            }
        }
        return intercept;
    }

    /**
     * Handles the reply to a comment or reply send. On code 200 with a value it clears the
     * toolbar, builds a local entity from the returned ids, rebuilds and scrolls, and broadcasts
     * action 1. Any other code or a null entity shows a message. Both onSuccess and onError reset
     * mPublishingComment so the next send can start.
     */
    private class SendCommentCallback implements DataCallback<CommonEntity> {

        private boolean mIsSubComment;
        private String mContent;
        /**
         * Copied into the local entity's star field when a top-level comment is built.
         */
        private int mStar;
        private CommentToolBar mToolbar;

        public SendCommentCallback(boolean isSubComment, String content, int star, CommentToolBar toolBar){
            mIsSubComment = isSubComment;
            mContent = content;
            mStar = star;
            mToolbar = toolBar;
        }

        @Override
        public void onSuccess(CommonEntity commonEntity, int requestCode) {
            if (mView != null) {
                if (commonEntity != null) {
                    if (commonEntity.code == 200 && commonEntity.value != null) {
                        if(mToolbar != null){
                            mToolbar.clearEditView();
                            mToolbar.hideSoftKeyBoard();
                        }
                        long commentId = commonEntity.value.id;
                        long materiaId = commonEntity.value.materialId;
                        List<CommentBean> entities;
                        CommentBaseEntity itemEntity;
                        if (mIsSubComment) {
                            // The local entity is built before the rebuild because building it
                            // adds it to the pending list that the rebuild reads.
                            itemEntity = buildFakeSubCommentItemEntity(mContent, mStar, commentId, materiaId);
                            entities = createSubCommentPageBeans();
                            //回复成功后，提示恢复为回复父评论
                            if(mSubCommentParentEntity != null){
                                // The hint returns to the parent because building the local reply
                                // cleared the reply target.
                                mView.setToolBarEditHint(String.format(mActivity.getString(R.string.tool_bar_add_reply_comment), mSubCommentParentEntity.getNickName()));
                            }
                        } else {
                            itemEntity = buildFakeCommentItemEntity(mContent, mStar, commentId, materiaId);
                            entities = createCommentPageBeans();
                        }
                        mView.onRefreshCompleted(entities);
                        mView.scrollToPosition(mNewItemPosition);
                        mView.hideSoftInputMethodDialog();
                        mEventAgent.clickCommentSend(mBusinessType,mBusinessSubType,mBusinessId,true,!mIsSubComment);
                        // The broadcast comes after the local list shows the item, and
                        // onCommentAction sends other pages a clone when cloning succeeds.
                        onCommentAction(1,itemEntity);
                    } else {
                        showCommonEntityMessageDialog(commonEntity, requestCode);
                        mEventAgent.clickCommentSend(mBusinessType,mBusinessSubType,mBusinessId,false,!mIsSubComment);
                    }
                } else {
                    showExceptionDialog(requestCode);
                    mEventAgent.clickCommentSend(mBusinessType,mBusinessSubType,mBusinessId,false,!mIsSubComment);
                }
            }
            mPublishingComment.set(false);
        }

        @Override
        public void onError(int requestCode) {
            showExceptionDialog(requestCode);
            mEventAgent.clickCommentSend(mBusinessType,mBusinessSubType,mBusinessId,false,!mIsSubComment);
            mPublishingComment.set(false);
        }
    }

    /**
     * Completes a praise or an unpraise. On code 200 it hands the returned id to onPraiseSuccess;
     * any other code shows a message. The bean's praise button is re-enabled on every path,
     * including onError.
     */
    private class PraiseCommentCallback implements DataCallback<CommonEntity> {

        private CommentBean mCommentBean;
        /**
         * True when the item was already praised (praiseId above 0), so this request removes the
         * praise.
         */
        private boolean mIsCancel = false;
        private long mCommentId;
        private CommentBaseEntity mCommentBaseEntity;

        public PraiseCommentCallback(CommentBaseEntity commentBaseEntity, CommentBean commentBean, long commentId, boolean isCancel){
            mCommentBean = commentBean;
            mIsCancel = isCancel;
            mCommentBaseEntity = commentBaseEntity;
            mCommentId = commentId;
        }

        @Override
        public void onSuccess(CommonEntity commonEntity, int requestCode) {
            if (mView != null) {
                if (commonEntity != null && commonEntity.code == 200) {
                    long praiseId = commonEntity.value.id;
                    onPraiseSuccess(praiseId, mCommentBaseEntity, mCommentBean, mIsCancel);
                }else{
                    showCommonEntityMessageDialog(commonEntity, requestCode);
                }
            }
            mCommentBean.setClickLoveEnable(true);
        }

        @Override
        public void onError(int requestCode) {
            mCommentBean.setClickLoveEnable(true);
            showExceptionDialog(requestCode);
        }
    }

    /**
     * Appends a comment page and redraws. Offset and total come from the reply, so the next
     * dispatchRefresh continues where the server stopped.
     */
    private class RefreshCommentCallback implements DataCallback<CommentEntity> {

        private int mRefreshType;

        public RefreshCommentCallback(int refreshType){
            mRefreshType = refreshType;
        }

        @Override
        public void onSuccess(CommentEntity commentEntity, int requestCode) {
            if (mView != null) {
                // A reply that arrives once mOffset is no longer below mTotal is treated like a
                // failed one and shows the error tips.
                if (commentEntity != null && commentEntity.code == 200 && mOffset < mTotal) {
                    if(mTotal == Integer.MAX_VALUE) {
                        //首次加载时，刷新weex的根目录
                        CommentManager.getInstance().updateWeeXUrl();
                    }
                    CommentEntity.Value value = commentEntity.value;
                    // The page's materiel id replaces the initial 0, and later requests use it.
                    mMaterielId = value.materielId;
                    mTotal = value.total;
                    mOffset = value.offset;
                    // Reaching the end lets non-feed pages append the type 7 end bean at the next
                    // rebuild.
                    mReachBottom = mOffset >= mTotal;
                    mAllCommentEntity.add(commentEntity);
                    List<CommentBean> commentPageBeans = createCommentPageBeans();
                    // On the comment page, a logged-in user gets the keyboard focus the config
                    // asks for on entry.
                    if(CommentDataUtils.isUserLogin() && mCommentPageConfig != null && mPageType == 1){
                        mView.setToolBarEditFocus(mCommentPageConfig.isShowSoftKeyBoardOfEnter());
                    }
                    mView.onRefreshCompleted(commentPageBeans);
                    if(mRefreshType == 1) {
                        mEventAgent.refreshCommentCount(mPageType,mBusinessType,mBusinessSubType);
                    }
                    // Once a page has loaded, the posted unauthorized retry is cancelled and the
                    // rest of the queue is dropped.
                    clearUnauthorizedRetry();
                } else {
                    mView.showErrorTips(requestCode);
                }
                // A 401 while no page has loaded posts the next queued retry. After all three
                // queued retries are used, further 401s post nothing.
                if(requestCode == 401){
                    if(mAllCommentEntity == null || mAllCommentEntity.size() == 0){
                        doUnauthorizedRetry();
                    }
                }
                mView.displayRefreshingFootTips(false);
            }
            mRefreshing.set(false);
        }

        @Override
        public void onError(int requestCode) {
            if (mView != null) {
                mView.displayRefreshingFootTips(false);
                mView.showErrorTips(requestCode);
            }
            mRefreshing.set(false);
        }
    }

    /**
     * Appends a reply page and redraws. Besides updating the paging state, it sets the input hint
     * to the reply target or the parent comment and decides whether to focus the input.
     */
    private class RefreshSubCommentCallback implements DataCallback<SubCommentEntity> {

        private int mRefreshTye;
        public RefreshSubCommentCallback(int refreshTye){
            mRefreshTye = refreshTye;
        }

        @Override
        public void onSuccess(SubCommentEntity subCommentEntity, int requestCode) {
            if (mView != null) {
                if (subCommentEntity != null && subCommentEntity.code == 200 && mOffset < mTotal) {
                    SubCommentEntity.Value value = subCommentEntity.value;
                    mMaterielId = value.materielId;
                    mTotal = value.total;
                    mOffset = value.offset;
                    mReachBottom = mOffset >= mTotal;
                    mAllSubCommentEntity.add(subCommentEntity);
                    List<CommentBean> commentPageBeans = createSubCommentPageBeans();
                    // createSubCommentPageBeans has just set mSubCommentParentEntity from the
                    // first page, so the parent is known here even on the first load.
                    if(mSubCommentParentEntity != null){
                        String parentName = mSubCommentParentEntity.getNickName();
                        String toName = parentName;
                        if(mReplySubCommentItemEntity != null){
                            toName = mReplySubCommentItemEntity.getNickName();
                        }
                        mView.setToolBarEditHint(String.format(mActivity.getString(R.string.tool_bar_add_reply_comment),toName));
                        //如果已登录且没有子评论时，自动弹出软键盘
                        boolean entered = false;
                        // Focus is forced only when the parent reports 0 replies, this page
                        // returned none and the user is logged in. For example, a logged-in user
                        // opening a new comment gets the keyboard.
                        if (mSubCommentParentEntity.getReplyCount() == 0 && mView != null) {
                            List<SubCommentItemEntity> subCommentItemEntities = value.replys;
                            if(CommentDataUtils.isUserLogin()){
                                if(subCommentItemEntities == null || subCommentItemEntities.size() <= 0){
                                    entered = true;
                                }
                            }
                        }
                        // With a custom keyboard config, or when the page did not qualify, the
                        // config's enter flag decides focus instead.
                        if(!mSubCommentPageConfig.isCustomSoftKeyBoard() && entered){
                            mView.setToolBarEditFocus(true);
                        }else{
                            mView.setToolBarEditFocus(mSubCommentPageConfig.isShowSoftKeyBoardOfEnter());
                        }
                    }
                    clearUnauthorizedRetry();
                    if(mRefreshTye == 1) {
                        mEventAgent.refreshCommentCount(mPageType,mBusinessType,mBusinessSubType);
                    }
                    mView.onRefreshCompleted(commentPageBeans);
                } else {
                    mView.showErrorTips(requestCode);
                }
                if(requestCode == 401){
                    if(mAllSubCommentEntity == null || mAllSubCommentEntity.size() == 0) {
                        doUnauthorizedRetry();
                    }
                }
                mView.displayRefreshingFootTips(false);
            }
            mRefreshing.set(false);
        }

        @Override
        public void onError(int requestCode) {
            mRefreshing.set(false);
            if (mView != null) {
                mView.displayRefreshingFootTips(false);
                mView.showErrorTips(requestCode);
            }
        }
    }

    /**
     * Broadcasts an action to every listener registered under another token. The call sites use 1
     * for a new item, 2 for a delete, 3 for a praise, 4 for a removed praise and 5 for a report.
     * Comment entities go to onActionComment and reply entities to onActionSubComment.
     */
    private void onCommentAction(int action,CommentBaseEntity commentItemEntity){
        if(commentItemEntity != null) {
            try {
                // If clone throws, the original entity is sent instead.
                commentItemEntity = (CommentBaseEntity)commentItemEntity.clone();
            } catch (Throwable throwable) {
            }
            // Each token's listeners are copied into an array under the map's lock before any of
            // them is called, so the callbacks run without holding it.
            Map<Object, List<CommentListener>> commentListeners = CommentManager.getInstance().getAllCommentListeners();
            Object[] listeners;
            //遍历监听对象
            for(Object token:commentListeners.keySet()){
                //排除自身
                if(token != mToken) {
                    listeners = collectCommentListeners(commentListeners, token);
                    if(listeners != null){
                        for(int i=0; i<listeners.length; i++){
                            if(commentItemEntity instanceof CommentItemEntity){
                                ((CommentListener) listeners[i]).onActionComment(action,mBusinessType,mBusinessSubType,mBusinessId,mSource,(CommentItemEntity)commentItemEntity,mPageType);
                            }else{
                                ((CommentListener) listeners[i]).onActionSubComment(action,mBusinessType,mBusinessSubType,mBusinessId,mSource,(SubCommentItemEntity) commentItemEntity,mPageType);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns an array copy of the token's listeners, or null when the token has none.
     */
    private Object[] collectCommentListeners(Map<Object, List<CommentListener>> commentListeners, Object token) {
        synchronized (commentListeners) {
            List<CommentListener> listeners = commentListeners.get(token);
            if (listeners != null && listeners.size() > 0) {
                return listeners.toArray();
            }
        }
        return null;
    }

    private void addCommentListener(){
        CommentManager.getInstance().addCommentListener(mToken,mCommentListener);
    }

    private void removeCommentListener(){
        CommentManager.getInstance().removeCommentListener(mToken,mCommentListener);
    }

    /**
     * One step of the user-change check. If the account id differs from mUserId, the page state is
     * reset and the first page requested. Otherwise another check is posted while steps remain.
     * The Worker removes itself from mFlyingWorkers when it finishes.
     */
    private class Worker implements Runnable{

        private int mSerialNumber;
        Worker(int serialNumber){
            mSerialNumber = serialNumber;
        }
        @Override
        public void run() {
            if(mSerialNumber > 0){
                if(mView != null){
                    long userId = getCurrentUserId();
                    //用户发生变化后，立即重新拉取数据
                    if(userId != mUserId){
                        // Pending local items are dropped only when a user was known before
                        // (mUserId above 0); going from logged out to logged in keeps them.
                        reset(mUserId > 0);
                        mUserId = userId;
                        dispatchRefresh(0);
                    }else{
                        //按剩余次数继续检查
                        if(mSerialNumber -1 > 0) {
                            // With REFRESH_TRY at 1, the remaining count 1 - 1 is 0, so this is
                            // never reached.
                            Worker worker = new Worker(mSerialNumber - 1);
                            GlobalHandler.postMainThread(worker,REFRESH_GAP);
                            mFlyingWorkers.add(worker);
                        }
                    }
                }
            }
            mFlyingWorkers.remove(this);
        }
    }

    /**
     * Returns paging to its first-load state and drops all loaded pages, the reply parent and the
     * reply target; full also drops the pending items. mDeletedCommentIds is kept, so deleted
     * items stay hidden after a reload.
     */
    private void reset(boolean full){
        mCommentLoadedCount = 0;
        mCommentTotal = 0;
        mTotal = Integer.MAX_VALUE;
        mOffset = 0;
        mAllCommentEntity.clear();
        mAllSubCommentEntity.clear();
        if(full) {
            mPendingCommentItemEntities.clear();
            mPendingSubCommentItemEntities.clear();
        }
        mSubCommentParentEntity = null;
        mReplySubCommentItemEntity = null;
    }

    /**
     * Builds a local copy of a just-sent comment from the returned id and the current account,
     * then pushes it to the head of the pending list. Its local id is 0, its version string is
     * fixed, and its content is not clickable, so tapping it opens no reply page.
     */
    private CommentItemEntity buildFakeCommentItemEntity(String content, int star, long commentId, long materialId){
        AccountInfoListener listener = CommentManager.getInstance().getAccountInfoListener();
        CommentItemEntity itemEntity = new CommentItemEntity();
        itemEntity.setCommentId(commentId);
        itemEntity.setBusinessType(mBusinessType);
        itemEntity.setPraiseCount2(0);
        itemEntity.setReplyCount(0);
        itemEntity.setId(0);
        itemEntity.setMaterielId(materialId);
        itemEntity.setFlymeVersion("0");
        itemEntity.setNickName(listener.getName());
        itemEntity.setUserId(listener.getUid());
        itemEntity.setContent(content);
        // Create time is stored in seconds, and parseItemEntity multiplies it by 1000 for display.
        itemEntity.setCreateTime(System.currentTimeMillis() / 1000);
        itemEntity.setPraiseCount(0);
        itemEntity.setContentClickable(false);
        itemEntity.setStar(String.valueOf(star));
        mPendingCommentItemEntities.add(0, itemEntity);
        return itemEntity;
    }

    /**
     * Builds a local reply under the current parent, copying the parent's id and version string
     * and, when a reply target is set, the target's name, reply id and user id. It then pushes the
     * reply to the head of the pending reply list.
     */
    private SubCommentItemEntity buildFakeSubCommentItemEntity(String content, int star, long commentId, long materialId){
        SubCommentItemEntity itemEntity = new SubCommentItemEntity();
        itemEntity.setReplyId(commentId);
        itemEntity.setMaterielId(materialId);
        if(mSubCommentParentEntity != null){
            itemEntity.setParentId(mSubCommentParentEntity.getId());
            itemEntity.setFlymeVersion(mSubCommentParentEntity.getFlymeVersion());
        }
        if(mReplySubCommentItemEntity != null){
            itemEntity.setRefFlyme(mReplySubCommentItemEntity.getNickName());
            itemEntity.setRefReplyId(mReplySubCommentItemEntity.getReplyId());
            itemEntity.setRefUserId(mReplySubCommentItemEntity.getUserId());
            // Clearing the target here makes the next reply go to the parent unless another reply
            // is tapped.
            mReplySubCommentItemEntity = null;
        }
        itemEntity.setId(0);
        AccountInfoListener listener = CommentManager.getInstance().getAccountInfoListener();
        if(listener != null) {
            itemEntity.setNickName(listener.getName());
            itemEntity.setUserId(listener.getUid());
        }
        itemEntity.setContent(content);
        itemEntity.setCreateTime(System.currentTimeMillis()/1000);
        itemEntity.setPraiseCount(0);
        mPendingSubCommentItemEntities.add(0, itemEntity);
        return itemEntity;
    }

    /**
     * For the three too-fast codes it shows the server's message, or the default too-fast text
     * when that message is empty. Any other code, or a null entity, gets the generic network or
     * server dialog.
     */
    private void showCommonEntityMessageDialog(CommonEntity commonEntity, int requestCode) {
        if (mView != null) {
            if (commonEntity != null) {
                switch (commonEntity.code) {
                    //操作过快
                    case 198005:
                    case 1014848:
                    case 1004848: {
                        String desc = TextUtils.isEmpty(commonEntity.message) ? mActivity.getResources().getString(R.string.operate_too_fast_dialog_tips) : commonEntity.message;
                        mView.showMessageDialog(desc);
                        break;
                    }
                    default: {
                        showExceptionDialog(requestCode);
                        break;
                    }
                }
            } else {
                showExceptionDialog(requestCode);
            }

        }
    }

    /**
     * Maps a comment to a display bean, with the avatar URL taken from the user id at the w100h100
     * size.
     */
    private CommentBean parseItemEntity(CommentItemEntity commentItemEntity) {
        CommentBean bean = new CommentBean();
        //个人中心id从commentItemEntity获取
        bean.setUserId(commentItemEntity.getUserId());
        //用户头像地址
        bean.setUserIcon(UserIcoUtils.getFullOriginalPathByID(String.valueOf(commentItemEntity.getUserId()), "w100h100"));
        // An empty praise user-id string marks the bean with setOnlyTrourist and shows
        // getPraiseCount2 instead of getPraiseCount. For example, empty ids with counts 7 and 3
        // show 3.
        boolean onlyTrourist = TextUtils.isEmpty(commentItemEntity.getPraiseUIds());
        bean.setOnlyTrourist(onlyTrourist);
        bean.setLoveNum(onlyTrourist ? commentItemEntity.getPraiseCount2():commentItemEntity.getPraiseCount());
        bean.setUserName(commentItemEntity.getNickName());
        bean.setReplyNum(commentItemEntity.getReplyCount());
        // Create times are in seconds and are converted to milliseconds for formatPretty.
        bean.setDisplayTime(CommentDataUtils.formatPretty(mActivity, commentItemEntity.getCreateTime() * 1000));
        //评论内容
        bean.setContent(commentItemEntity.getContent());
        bean.setCommentItemEntity(commentItemEntity);
        //当前账户是否已经点过赞
        bean.setLoved(commentItemEntity.getPraiseId() > 0);
        bean.setExpanded(commentItemEntity.isExpanded());
        bean.setXb(commentItemEntity.getXb());
        bean.setIcon(commentItemEntity.getIcon());
        // A star string that does not parse gives 0, and an empty string leaves the bean's star
        // unset.
        if(!TextUtils.isEmpty(commentItemEntity.getStar())){
            int star = 0;
            try{
                star = Integer.parseInt(commentItemEntity.getStar());
            }catch (Exception e){
            }
            bean.setStar(star);
        }
        return bean;
    }

    /**
     * Maps a reply to a display bean, using the same avatar size and the same
     * second-to-millisecond time conversion as comments.
     */
    private CommentBean parseItemEntity(SubCommentItemEntity subCommentItemEntity){
        CommentBean bean = new CommentBean();
        //个人中心id从subCommentItemEntity获取
        bean.setUserId(subCommentItemEntity.getUserId());
        //用户头像地址
        bean.setUserIcon(UserIcoUtils.getFullOriginalPathByID(String.valueOf(subCommentItemEntity.getUserId()), "w100h100"));
        //子评论只能是点赞人数
        bean.setLoveNum(subCommentItemEntity.getPraiseCount());
        bean.setUserName(subCommentItemEntity.getNickName());
        bean.setDisplayTime(CommentDataUtils.formatPretty(mActivity, subCommentItemEntity.getCreateTime() * 1000));
        //评论内容
        bean.setContent(subCommentItemEntity.getContent());
        bean.setSubCommentItemEntity(subCommentItemEntity);
        bean.setXb(subCommentItemEntity.getXb());
        //当前账户是否已经点过赞
        bean.setLoved(subCommentItemEntity.getPraiseId() > 0);
        String flyMe = subCommentItemEntity.getRefFlyme();
        // The referenced name is shown only when it differs from the parent's nickname, so replies
        // addressed to the parent show none.
        if(!(mSubCommentParentEntity != null && TextUtils.equals(flyMe,mSubCommentParentEntity.getNickName()))) {
            bean.setFlowName(subCommentItemEntity.getRefFlyme());
        }
        bean.setShowLouZhuIcon(mSubCommentParentEntity != null && subCommentItemEntity.getUserId() == mSubCommentParentEntity.getUserId());
        return bean;
    }

    /**
     * For a parent already praised by this account (praise id above 0), it returns what
     * CommentUtils.addPraiseUId gives for the current user id; other entities pass through
     * unchanged.
     */
    private CommentItemEntity addExtraParams(CommentItemEntity commentItemEntity) {
        CommentItemEntity entity = commentItemEntity;
        if (entity != null && entity.getPraiseId() > 0) {
            entity = CommentUtils.addPraiseUId(entity, getCurrentUserId());
        }
        return entity;
    }

    /**
     * Rebuilds the whole comment list from the loaded pages and the pending list, skipping deleted
     * ids. Section headers are placed before the first hot item and before the first non-hot item.
     * It recomputes mCommentTotal and mCommentLoadedCount, then appends the feed footer, an end
     * bean or an empty-state layout.
     */
    private List<CommentBean> createCommentPageBeans(){
        List<CommentBean> commentPageBeans = new ArrayList<>();
        List<List<CommentItemEntity>> allLists = new ArrayList<>();
        int hotLength = 0;
        CommentEntity.Value entityValue;
        List<CommentItemEntity> commentItems;
        int totalCount = mAllCommentEntity.size();
        //搜集需要显示的评论
        for(int i=0; i<totalCount; i++) {
            entityValue = mAllCommentEntity.get(i).value;
            if (entityValue.hotComment != null && entityValue.hotComment.size() > 0) {
                // Inserting at hotLength keeps the hot lists in page order and ahead of every
                // normal list. For example, two pages give hot1, hot2, normal1, normal2, and the
                // pending list later goes between hot2 and normal1.
                allLists.add(hotLength, entityValue.hotComment);
                hotLength++;
            }
            if (entityValue.comments != null && entityValue.comments.size() > 0) {
                allLists.add(entityValue.comments);
            }
        }
        int pendingLength = 0;
        //收集待发评论
        if (mPendingCommentItemEntities.size() > 0) {
            allLists.add(hotLength, mPendingCommentItemEntities);
            pendingLength = mPendingCommentItemEntities.size();
        }
        int loadedCount = 0;
        boolean hotShowTitled = false;
        boolean defaultShowTitled = false;
        int deleteCount = 0;
        CommentItemEntity entity;
        CommentBean bean;
        CommentBean header;
        List<SubCommentItemEntity> subCommentItemEntities;
        for (int j = 0; j < allLists.size(); j++) {
            commentItems = allLists.get(j);
            boolean isHot = false;
            if (hotLength > 0 && j < hotLength) {
                isHot = true;
            }
            for (int i = 0; i < commentItems.size(); i++) {
                entity = commentItems.get(i);
                // Deleted items are counted so they can be subtracted from mCommentTotal.
                if (isDeleted(entity.getCommentId())) {
                    deleteCount++;
                    continue;
                }
                if (isHot && !hotShowTitled) {
                    hotShowTitled = true;
                    header = new CommentBean();
                    header.setDisplayType(0);
                    if(mPageType == 0) {
                        header.setDisplayTitle(mActivity.getResources().getString(R.string.mz_comment_sdk_comment));
                    }else{
                        header.setDisplayTitle(mActivity.getResources().getString(R.string.comment_view_item_hot_comment));
                    }
                    commentPageBeans.add(header);
                }
                if (!isHot && !defaultShowTitled) {
                    defaultShowTitled = true;
                    header = new CommentBean();
                    //瀑布流中已有热门标题时，只加空白头
                    if(mPageType == 0) {
                        // In the feed, the default header after hot items becomes a blank header
                        // (type 8); with no hot items it carries the comment title.
                        if (hotShowTitled) {
                            header.setDisplayType(8);
                        } else {
                            header.setDisplayType(0);
                            header.setDisplayTitle(mActivity.getResources().getString(R.string.mz_comment_sdk_comment));
                        }
                    }else{
                        header.setDisplayType(0);
                        header.setDisplayTitle(mActivity.getResources().getString(R.string.comment_view_item_all_comment));
                    }
                    commentPageBeans.add(header);
                    // Records where the default section starts. Pending items come first in that
                    // section, so this is where new items appear.
                    mNewItemPosition = commentPageBeans.size() - 1;
                }
                loadedCount++;
                bean = parseItemEntity(entity);
                bean.setDisplayType(1);
                // Replies that come inline with a comment become sub-beans of that item.
                if (entity.getReplyDetailVOs() != null) {
                    subCommentItemEntities = entity.getReplyDetailVOs();
                    List<CommentBean> subComments = new ArrayList<>();
                    for (SubCommentItemEntity itemEntity : subCommentItemEntities) {
                        subComments.add(parseItemEntity(itemEntity));
                    }
                    bean.setSubComments(subComments);
                }
                commentPageBeans.add(bean);
            }
        }
        // For example, a server total of 20 with 2 pending items and 1 deleted item gives 21.
        mCommentTotal = mTotal + pendingLength - deleteCount;
        mCommentLoadedCount = loadedCount;
        CommentBean commentBean;
        if (commentPageBeans.size() > 0) {
            if (mPageType == 0) {
                //瀑布流展示评论入口
                updatePublishCommentFlag(commentPageBeans.get(0));
                // The footer shows the formatted total, or a different prompt when the total is 0
                // or less. It is kept so deletions can rewrite its text.
                commentBean = new CommentBean();
                commentBean.setDisplayType(5);
                String text;
                if(mCommentTotal > 0){
                    text = String.format(mActivity.getString(R.string.commit_view_into_all_comment), CommentDataUtils.getDisplayNumber(mCommentTotal));
                }else{
                    text = mActivity.getString(R.string.comment_view_into_all_comment_2);
                }
                commentBean.setDisplayTitle(text);
                commentPageBeans.add(commentBean);
                mCommentCountFooter = commentBean;
            } else if (mReachBottom) {
                commentBean = new CommentBean();
                commentBean.setDisplayType(7);
                commentPageBeans.add(commentBean);
            }
        } else {
            //保留评论头
            if(showCommentHeader()) {
                header = new CommentBean();
                header.setDisplayType(0);
                if(mPageType == 0) {
                    header.setDisplayTitle(mActivity.getResources().getString(R.string.mz_comment_sdk_comment));
                }else{
                    header.setDisplayTitle(mActivity.getResources().getString(R.string.comment_view_item_all_comment));
                }
                updatePublishCommentFlag(header);
                commentPageBeans.add(header);
            }
            //feed流评论空白页样式
            commentBean = new CommentBean();
            // The empty state uses type 9 in the feed and type 6 elsewhere. Feed pages and
            // dialog-mode comment pages use its small variant.
            if(mPageType == 0) {
                commentBean.setDisplayType(9);
                commentBean.setDisplayTitle(mActivity.getResources().getString(R.string.tips_no_content));
            }else{
                commentBean.setDisplayType(6);
                commentBean.setDisplayTitle(mActivity.getResources().getString(R.string.tips_no_content));
            }
            switch (mPageType){
                case 0: {
                    commentBean.setSmallEmpty(true);
                    break;
                }
                case 1:{
                    if(mCommentPageConfig != null && mCommentPageConfig.isDialog()) {
                        commentBean.setSmallEmpty(true);
                    }
                    break;
                }
            }
            commentPageBeans.add(commentBean);
        }
        return commentPageBeans;
    }

    /**
     * An empty list keeps its header only in the feed and on dialog-mode comment pages.
     */
    private boolean showCommentHeader(){
        if(mPageType == 0){
            return true;
        }
        return mCommentPageConfig != null && mCommentPageConfig.isDialog();
    }

    /**
     * Rebuilds the reply page with the parent from the first page as a type 4 header. A separator
     * follows, then the hot, pending and normal replies under their section headers, skipping
     * deleted reply ids. The two counters are recomputed the same way as for comments.
     */
    private List<CommentBean> createSubCommentPageBeans() {
        List<CommentBean> commentPageBeans = new ArrayList<>();
        List<List<SubCommentItemEntity>> allLists = new ArrayList<>();
        int hotLength = 0;
        SubCommentEntity entity;
        List<SubCommentItemEntity> subCommentItems;
        //搜集需要显示的评论
        for (int i = 0; i < mAllSubCommentEntity.size(); i++) {
            entity = mAllSubCommentEntity.get(i);
            if (entity.value.hotReplys != null && entity.value.hotReplys.size() > 0) {
                allLists.add(hotLength, entity.value.hotReplys);
                hotLength++;
            }
            if (entity.value.replys != null && entity.value.replys.size() > 0) {
                allLists.add(entity.value.replys);
            }
        }
        int pendingLength = 0;
        //收集待发子评论
        if (mPendingSubCommentItemEntities != null && mPendingSubCommentItemEntities.size() > 0) {
            allLists.add(hotLength, mPendingSubCommentItemEntities);
            pendingLength = mPendingSubCommentItemEntities.size();
        }
        if(mAllSubCommentEntity.size() > 0){
            //父评论作为页面头部
            entity = mAllSubCommentEntity.get(0);
            // Each rebuild takes the parent from the first loaded page, replacing any parent set
            // by the reply action.
            mSubCommentParentEntity = entity.value.parentInfo;
            if(mSubCommentParentEntity != null) {
                CommentItemEntity commentItemEntity = addExtraParams(mSubCommentParentEntity);
                CommentBean bean = parseItemEntity(commentItemEntity);
                bean.setDisplayType(4);
                commentPageBeans.add(bean);
            }
        }
        int loadedCount = 0;
        boolean hotShowTitled = false;
        boolean defaultShowTitled = false;
        CommentBean header;
        // Index just after the parent header, where the separator is inserted later; it is 0 when
        // no parent was added.
        int fatherIndex = commentPageBeans.size();
        int deleteCount = 0;
        for (int j = 0; j < allLists.size(); j++) {
            subCommentItems = allLists.get(j);
            boolean isHot = false;
            if (j < hotLength && hotLength > 0) {
                isHot = true;
            }
            for (SubCommentItemEntity replyEntity : subCommentItems) {
                if (isDeleted(replyEntity.getReplyId())) {
                    deleteCount++;
                    continue;
                }
                if (isHot && !hotShowTitled) {
                    hotShowTitled = true;
                    header = new CommentBean();
                    header.setDisplayType(0);
                    header.setDisplayTitle(mActivity.getResources().getString(R.string.comment_view_item_hot_reply));
                    commentPageBeans.add(header);
                }
                if (!isHot && !defaultShowTitled) {
                    defaultShowTitled = true;
                    header = new CommentBean();
                    header.setDisplayType(0);
                    header.setDisplayTitle(mActivity.getResources().getString(R.string.comment_view_item_all_reply));
                    commentPageBeans.add(header);
                    mNewItemPosition = commentPageBeans.size() - 1;
                }
                loadedCount++;
                CommentBean bean = parseItemEntity(replyEntity);
                bean.setDisplayType(2);
                commentPageBeans.add(bean);
            }
        }
        if(loadedCount > 0) {
            // The separator is added only when some reply is shown and a parent header exists. It
            // lands above the section headers, so the saved index moves down one: parent at 0 and
            // default header at 1 become separator at 1 and header at 2.
            if (commentPageBeans.size() > 0 && fatherIndex > 0) {
                CommentBean header1 = new CommentBean();
                header1.setDisplayType(3);
                //父评论与回复之间的分隔
                commentPageBeans.add(fatherIndex, header1);
                mNewItemPosition += 1;
            }
        }
        // Uses the same formula as the comment list: server total plus pending replies minus
        // deleted ones.
        mCommentTotal = mTotal + pendingLength - deleteCount;
        mCommentLoadedCount = loadedCount;
        if(commentPageBeans.size() > 0) {
            if(mReachBottom) {
                CommentBean bean = new CommentBean();
                bean.setDisplayType(7);
                commentPageBeans.add(bean);
            }
        }
        return commentPageBeans;
    }

    /**
     * Only feed pages copy the publish button flag and text from the config onto the bean.
     */
    private void updatePublishCommentFlag(CommentBean bean) {
        if(mCommentPageConfig != null) {
            if (mPageType == 0) {
                bean.setShowPublishComment(mCommentPageConfig.isShowPublishCommentButton());
                bean.setPublishCommentText(mCommentPageConfig.getPublishCommentText());
            }
        }
    }

    /**
     * Linear scan of the deleted ids. Ids of 0 or below never count as deleted, and null entries
     * are skipped.
     */
    private boolean isDeleted(long replyId) {
        if (replyId > 0 && mDeletedCommentIds != null
                && mDeletedCommentIds.size() > 0) {
            Long deletedId;
            for (int i = 0; i < mDeletedCommentIds.size(); i++) {
                deletedId = mDeletedCommentIds.get(i);
                if (deletedId != null && deletedId == replyId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns 0 when no account listener is set, which the praise and report checks treat as
     * logged out.
     */
    private long getCurrentUserId(){
        AccountInfoListener listener = CommentManager.getInstance().getAccountInfoListener();
        return listener != null ? listener.getUid():0;
    }

    /**
     * Reporting needs a logged-in account and is refused for one's own items; for example, user 42
     * cannot report a bean whose user id is 42.
     */
    public boolean canReport(CommentBean commentBean){
        long userId = getCurrentUserId();
        if(userId >0){
            return commentBean.getUserId() != userId;
        }
        return false;
    }

    /**
     * On code 200 it removes the item locally and, when a bean on screen matched, broadcasts
     * action 2 with that bean's entity. Other codes and failures only show messages.
     */
    private class DeleteCommentCallback implements DataCallback<CommonEntity> {

        private CommentBaseEntity mEntity;
        private int mCommentType;
        public DeleteCommentCallback(CommentBaseEntity entity,int commentType){
            mEntity = entity;
            mCommentType = commentType;
        }

        @Override
        public void onSuccess(CommonEntity commonEntity, int requestCode) {
            if (commonEntity != null) {
                if (commonEntity.code == 200) {
                    CommentBean entity = onDeleteCommentSuccess(mEntity);
                    if(entity != null) {
                        CommentBaseEntity commentBaseEntity = mCommentType == TYPE_COMMENT?entity.getCommentItemEntity():entity.getSubCommentItemEntity();
                        onCommentAction(2, commentBaseEntity);
                    }
                } else {
                    showCommonEntityMessageDialog(commonEntity, requestCode);
                }
            } else {
                showExceptionDialog(requestCode);
            }
        }

        @Override
        public void onError(int requestCode) {
            showExceptionDialog(requestCode);
        }
    }

    /**
     * On code 200 it shows a toast, broadcasts action 5 with the reported entity and logs the
     * success; any other code or a failure shows a message.
     */
    private class ReportCommentCallback implements DataCallback<CommonEntity> {

        private int mCommentType;
        private CommentBean mCommentBean;
        public ReportCommentCallback(int commentType,CommentBean commentBean){
            mCommentType = commentType;
            mCommentBean = commentBean;
        }

        @Override
        public void onSuccess(CommonEntity commonEntity, int requestCode) {
            if (commonEntity != null) {
                if (commonEntity.code == 200) {
                    if(mView != null){
                        mView.showCompleteToast("\u4e3e\u62a5\u6210\u529f");
                    }
                    CommentBaseEntity commentBaseEntity = mCommentType == TYPE_COMMENT?mCommentBean.getCommentItemEntity():mCommentBean.getSubCommentItemEntity();
                    onCommentAction(5,commentBaseEntity);
                    mEventAgent.clickCommentReportSuccess(mBusinessType,mBusinessSubType);
                } else {
                    if(mView != null) {
                        showCommonEntityMessageDialog(commonEntity, requestCode);
                    }
                }
            } else {
                showExceptionDialog(requestCode);
            }
        }

        @Override
        public void onError(int requestCode) {
            showExceptionDialog(requestCode);
        }
    }

    /**
     * Without a network it shows the no-network dialog. With one, codes 400, 500 and 502 get the
     * server error text and every other code gets the network error text.
     */
    private void showExceptionDialog(int requestCode){
        if (mView != null) {
            if(CommentDataUtils.isNetworkAvailable(mActivity)) {
                if(requestCode != 400 && requestCode != 500 && requestCode != 502){
                    //网络连接异常
                    mView.showMessageDialog(mActivity.getResources().getString(R.string.network_exception_dialog_tips));
                }else{
                    //服务器异常
                    mView.showMessageDialog(mActivity.getResources().getString(R.string.server_exception_dialog_tips));
                }
            }else{
                mView.showNoNetworkDialog();
            }
        }
    }

    /**
     * Applies a praise change locally. The entity's count and the bean's shown count move by one,
     * and the returned praise id is stored, or 0 on cancel. The view is then refreshed and action
     * 3, or 4 on cancel, is broadcast.
     */
    private void onPraiseSuccess(long praiseId, CommentBaseEntity commentItemEntity, CommentBean commentBean, boolean isCancel) {
        int praiseCount = commentItemEntity.getPraiseCount();
        if (isCancel) {
            praiseCount--;
        } else {
            praiseCount++;
        }
        commentItemEntity.setPraiseCount(praiseCount);
        int commentLoveNum = commentBean.getLoveNum();
        if (isCancel) {
            commentLoveNum--;
        } else {
            commentLoveNum++;
        }
        commentBean.setLoveNum(commentLoveNum);
        commentBean.setLoved(!isCancel);
        //登录用户点赞
        commentItemEntity.setPraiseId(isCancel ? 0 : praiseId);
        // Only comment beans carry a CommentItemEntity, so reply beans skip both branches below:
        // logged-out users adjust praiseCount2, and logged-in users add or remove their id in the
        // praise user ids.
        CommentItemEntity itemEntity = commentBean.getCommentItemEntity();
        long userId = getCurrentUserId();
        //如果是评论，处理游客
        if(userId <= 0 && itemEntity != null) {
            int praiseCount2 = itemEntity.getPraiseCount2();
            if (isCancel) {
                praiseCount2--;
            } else {
                praiseCount2++;
            }
            itemEntity.setPraiseCount2(praiseCount2);
        }
        if (itemEntity != null && userId > 0) {
            if (isCancel) {
                CommentUtils.deletePraiseUId(itemEntity, userId);
            } else {
                CommentUtils.addPraiseUId(itemEntity, userId);
            }
        }
        if (mView != null) {
            mView.notifyLoveItemChanged(commentBean);
        }
        onCommentAction(isCancel?4:3,commentItemEntity);
    }

    /**
     * Disables the bean's praise button and sends the request. A positive praiseId marks the item
     * as already praised, so the callback treats the reply as a cancel. The event log gets
     * parentId for comments and the reply's own id for replies.
     */
    private void praiseComment(CommentBaseEntity commentItemEntity, CommentBean commentBean, long replyId, long parentId, long ownId, int commentType, String flymeVersion, long praiseId) {
        mEventAgent.clickCommentLike(mPageType,mBusinessType,mBusinessSubType,mBusinessId,commentType==TYPE_COMMENT?parentId:ownId);
        commentBean.setClickLoveEnable(false);
        DataRepository.getInstance().requestAddLoveComment(
                mBusinessType, mBusinessSubType, mBusinessId
                , mMaterielId, replyId, parentId
                , ownId, commentType, flymeVersion, praiseId, new PraiseCommentCallback(commentItemEntity,commentBean,replyId,praiseId > 0));
    }

    /**
     * 当软键盘显示时处理点击其他控件逻辑
     */
    private boolean isEnableClickItem() {
        // Always takes focus off the toolbar input. For any keyboard state other than 3, the click
        // goes ahead only when the state is 2; for state 3, the result of
        // setToolBarEditFocus(false) decides.
        int showType = SoftInputMethodUtils.isSoftInputShown(mActivity);
        if (showType != 3) {
            mView.setToolBarEditFocus(false);
            return showType == 2;
        }
        return mView.setToolBarEditFocus(false);
    }

    /**
     * Queues three retries with delays of 3, 4 and 5 seconds, used in that order, one per 401
     * reply while nothing has loaded.
     */
    private void prepareUnauthorizedRetry(boolean isComment){
        UnauthorizedRetry unauthorizedRetry = new UnauthorizedRetry(3000,isComment);
        mUnauthorizedRetryWorkers.add(unauthorizedRetry);
        unauthorizedRetry = new UnauthorizedRetry(4000,isComment);
        mUnauthorizedRetryWorkers.add(unauthorizedRetry);
        unauthorizedRetry = new UnauthorizedRetry(5000,isComment);
        mUnauthorizedRetryWorkers.add(unauthorizedRetry);
    }

    /**
     * Posts the next queued retry, if any, and remembers it for cancellation. It is synchronized
     * with clearUnauthorizedRetry, which empties the same queue.
     */
    private synchronized void doUnauthorizedRetry(){
        if(mUnauthorizedRetryWorkers.size() > 0){
            UnauthorizedRetry unauthorizedRetry = mUnauthorizedRetryWorkers.remove(0);
            GlobalHandler.postMainThread(unauthorizedRetry,unauthorizedRetry.mDelayTime);
            mLastUnauthorizedRetry = unauthorizedRetry;
        }
    }

    /**
     * Cancels the posted retry and empties the queue, so no later 401 posts another retry for this
     * presenter.
     */
    private synchronized void clearUnauthorizedRetry(){
        if(mLastUnauthorizedRetry != null){
            GlobalHandler.removeMainThreadCallBacks(mLastUnauthorizedRetry);
        }
        mUnauthorizedRetryWorkers.clear();
    }

    /**
     * Reloads with refresh type 2, which shows no loading UI, only if the list it covers is still
     * empty; after a successful load it does nothing.
     */
    private class UnauthorizedRetry implements Runnable{

        private long mDelayTime;
        private boolean mIsComment;

        UnauthorizedRetry(long delayTime,boolean isComment){
            mDelayTime = delayTime;
            mIsComment = isComment;
        }

        @Override
        public void run() {
            if(mIsComment) {
                if (mAllCommentEntity == null || mAllCommentEntity.size() == 0) {
                    dispatchRefresh(2);
                }
            }else{
                if (mAllSubCommentEntity== null || mAllSubCommentEntity.size() == 0) {
                    dispatchRefresh(2);
                }
            }
            mLastUnauthorizedRetry = null;
        }
    }
}
