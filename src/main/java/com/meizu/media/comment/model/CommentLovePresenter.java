/*
 * Shows a paged list of the users who liked one comment. The constructor reads identifiers and a
 * starting like count from the Bundle. dispatchRefresh asks DataRepository for the next page of at
 * most 10 entries. PraiseRefreshListener stores each successful page, updates offset and total,
 * and rebuilds the whole list through createLovePageBeans before handing it to the view. The
 * parent comment from the first page decides whether the current user is pinned at the top and
 * whether a footer tip appears. start and stop bracket the time reported through EventAgent.
 * destroy drops the view and activity, so later callbacks do nothing.
 */
package com.meizu.media.comment.model;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.media.comment.AccountInfoListener;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.R;
import com.meizu.media.comment.bean.LoveBean;
import com.meizu.media.comment.data.DataCallback;
import com.meizu.media.comment.data.DataRepository;
import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.entity.PraiseEntity;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.CommentUtils;
import com.meizu.media.comment.util.UserIcoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:点赞页Presenter
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class CommentLovePresenter implements CommentLoveContract.IPresenter {
    private CommentLoveContract.IView mView;
    private Activity mActivity;
    private Bundle mBundle;

    private long mId;
    private long mMaterialId;
    private int mBusinessType;
    private int mBusinessSubType;
    private String mBusinessId;
    private String mFlymeVersion;

    private long mLastStartTime;
    private EventAgent mEventAgent;

    // Taken from the Bundle only to show a title before any page arrives; after that the title
    // comes from the parent comment.
    private int mInitPraiseCount;
    // Set from the first page that carries parentInfo and never replaced afterwards.
    private CommentItemEntity mParentItemEntity;
    // The current user's own entry, built once when the parent comment shows they liked it; it
    // stays null when no user id is available or they did not like it.
    private PraiseEntity.PraiseInfo mPraiseInfo;

    // Both values are overwritten by the server's offset and total after each successful page, so
    // they track the server's view of paging.
    private int mOffset;
    // Starting at Integer.MAX_VALUE makes the first dispatchRefresh always see mOffset < mTotal
    // and send a request.
    private int mTotal = Integer.MAX_VALUE;
    // Every successful page is kept in arrival order, and each rebuild walks all of them, so the
    // view always receives the full list rather than only the new page.
    private List<PraiseEntity> mEntities = new ArrayList<>();


    public CommentLovePresenter(CommentLoveContract.IView view,
                                Bundle bundle,
                                Activity activity) {
        mView = view;
        mBundle = bundle;
        mActivity = activity;
        // Bundle getters return 0 for a missing numeric key and null for a missing string key, so
        // absent extras become zero ids or null strings.
        mId = mBundle.getLong("id");
        mMaterialId = mBundle.getLong("materiel_id");
        mBusinessType = mBundle.getInt("business_type");
        mBusinessSubType = mBundle.getInt("business_subtype");
        mBusinessId = mBundle.getString("business_id");
        mFlymeVersion = mBundle.getString("flyme_version");
        mInitPraiseCount = mBundle.getInt("praise_count");
        mEventAgent = new EventAgent();

        // The early title is shown only for a positive count; otherwise the first successful page
        // sets it.
        if (mView != null && mInitPraiseCount > 0) {
            mView.refreshTitle(String.format(mActivity.getResources().
                            getString(R.string.comment_title_love_detail),
                    CommentDataUtils.getDisplayNumber(mInitPraiseCount)));
        }
    }

    @Override
    public void dispatchRefresh(int refreshType) {
        // refreshType is not used; every call means "load the next page if any remain".
        if (mView == null) return;

        //中间刷新，获取下一页
        int residue = mTotal - mOffset;
        if (mOffset < mTotal) {
            // Example: total 25 and offset 20 give a residue of 5, so min(5, 10) requests 5
            // entries. Once offset reaches total, no request is made and repeated calls do
            // nothing.
            int newLimit = Math.min(residue, 10);
            // The loading tip is hidden again in both the success and the error paths of the
            // listener.
            mView.showLoadingTips();
            DataRepository.getInstance().requestPraises(
                    mBusinessType,
                    mBusinessSubType,
                    mBusinessId,
                    mMaterialId,
                    mId,
                    mFlymeVersion,
                    mOffset,
                    newLimit,
                    new CommentLovePresenter.PraiseRefreshListener());
        }
    }

    /**
     * 获取所有点赞用户
     */
    private List<LoveBean> createLovePageBeans() {
        // The list is rebuilt from scratch on every call from all pages stored so far, so the
        // method can run again after each page.
        List<LoveBean> loveBeanList = new ArrayList<>();
        LoveBean bean;
        // Records whether the current user has already been seen; it carries across pages within
        // one rebuild.
        boolean contain = false;

        for (PraiseEntity entity : mEntities) {
            PraiseEntity.Value value = entity.value;
            if (mParentItemEntity == null && value.parentInfo != null) {
                mParentItemEntity = value.parentInfo;
                //如果是被自己点赞过，添加到列表头部
                long userId = getCurrentUserId();
                // A user id of 0 means no account listener is registered, so no pinned entry is
                // created.
                if (userId >0) {
                    boolean praiseU = CommentUtils.containPraiseUId(mParentItemEntity, userId);
                    // Either a positive praise id on the parent or the user's id in its praise
                    // list counts as "liked by me".
                    if (mParentItemEntity.getPraiseId() > 0 || praiseU) {
                        mPraiseInfo = new PraiseEntity.PraiseInfo();
                        mPraiseInfo.userId = userId;;
                        mPraiseInfo.userName = getCurrentUserName();
                        mPraiseInfo.createTime = System.currentTimeMillis();
                    }
                }
            }

            //添加data到list
            for (PraiseEntity.PraiseInfo info :value.praiseInfo) {
                bean = new LoveBean();
                // Display type 0 marks a user row; onItemClick only reacts to this type.
                bean.setDisplayType(0);
                bean.setUserName(info.userName);
                bean.setUserId(info.userId);
                bean.setUserIcon(UserIcoUtils.getFullOriginalPathByID(String.valueOf(info.userId), null));
                bean.setXb(info.xb);
                bean.setIcon(info.icon);
                loveBeanList.add(bean);

                if (!contain && mPraiseInfo != null) {
                    if (info.userId == mPraiseInfo.userId) {
                        contain = true;
                    }
                }
            }
            // This check runs after each page's entries. Setting contain to true once the user is
            // inserted at index 0 stops any second insertion in the same rebuild.
            if (mPraiseInfo != null && !contain) {
                bean = new LoveBean();
                bean.setDisplayType(0);
                bean.setUserName(mPraiseInfo.userName);
                bean.setUserId(mPraiseInfo.userId);
                bean.setUserIcon(UserIcoUtils.getFullOriginalPathByID(String.valueOf(mPraiseInfo.userId), null));
                loveBeanList.add(0, bean);
                contain = true;
            }
        }
        //添加尾部提示
        if (mParentItemEntity != null) {
            int parentPraiseCount = mParentItemEntity.getPraiseCount2();
            // The footer row (type 1) is added only after the last page, when offset >= total, and
            // only if the parent's second count is positive. Example: total 30, offset 30, count
            // 42 adds a footer showing the display form of 42.
            if (mOffset >= mTotal && parentPraiseCount > 0) {
                bean = new LoveBean();
                bean.setDisplayType(1);
                bean.setDisplayTitle(String.format(mActivity.getResources().getString(
                        R.string.comment_love_detail_tips), CommentDataUtils.getDisplayNumber(parentPraiseCount)));
                loveBeanList.add(bean);
            }
        }
        return loveBeanList;
    }

    @Override
    public void onItemClick(LoveBean bean) {
        // Footer rows and rows without a name or a positive user id are ignored.
        if (bean != null && bean.getDisplayType() == 0)
            if (!TextUtils.isEmpty(bean.getUserName()) && bean.getUserId() > 0)
            CommentManager.getInstance().openUserCenterActivity(mActivity, bean.getUserId(), bean.getUserName(),
                    mBusinessType, mBusinessSubType);
    }

    /**
     * 点赞用户列表刷新监听
     */
    private class PraiseRefreshListener implements DataCallback<PraiseEntity> {
        @Override
        public void onSuccess(PraiseEntity result, int errorCode) {
            if (mView != null) {
                if (result != null && result.code == 200) {
                    if (mOffset <= mTotal) {
                        mTotal = result.value.total;
                        mOffset = result.value.offset;
                        mEntities.add(result);
                        List<LoveBean> datas = createLovePageBeans();
                        int praiseCount = (mParentItemEntity != null) ? mParentItemEntity.getPraiseCount() : 0;
                        mView.refreshTitle(String.format(mActivity.getResources().
                                        getString(R.string.comment_title_love_detail),
                                CommentDataUtils.getDisplayNumber(praiseCount)));
                        mView.onRefreshCompleted(datas);
                    }
                } else {
                    // A null result or any code other than 200 shows the error for the errorCode
                    // passed in; the loading tip is hidden in both cases.
                    mView.showErrorTips(errorCode);
                }
                mView.hideLoadingTips();
            }
        }

        @Override
        public void onError(int errorCode) {
            if (mView != null) {
                mView.hideLoadingTips();
                mView.showErrorTips(errorCode);
            }
        }
    }


    @Override
    public void start() {
        // The time is taken here and read back by stop. If stop runs without a prior start, a
        // start time of 0 is reported.
        mLastStartTime = System.currentTimeMillis();
    }

    @Override
    public void stop() {
        mEventAgent.countPageLoveTime(mBusinessType, mBusinessSubType, mLastStartTime, System.currentTimeMillis());
    }

    @Override
    public void destroy() {
        // Both references are cleared, and the listener checks mView before touching mActivity, so
        // a response arriving after destroy is dropped.
        mView = null;
        mActivity = null;
    }

    private long getCurrentUserId() {
        // Stays 0 when no account listener is registered.
        long userId = 0;
        AccountInfoListener listener = CommentManager.getInstance().getAccountInfoListener();
        if (listener != null) userId = listener.getUid();
        return userId;
    }

    private String getCurrentUserName() {
        // Stays an empty string when no account listener is registered.
        String userName = "";
        AccountInfoListener listener = CommentManager.getInstance().getAccountInfoListener();
        if (listener != null) userName = listener.getName();
        return userName;
    }
}
