/*
 * Declares the two contracts for the comment page. IView lists what a screen exposes for showing
 * comment lists, dialogs, toasts, loading and error tips, and toolbar state. IPresenter lists the
 * actions forwarded to it: loading and refreshing, sending first- and second-level comments,
 * reporting, copying and deleting, toolbar handling, lifecycle, and page-time counting. A
 * presenter drives its screen only through IView calls. Both interfaces hold no state and no code.
 */
package com.meizu.media.comment.model;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.meizu.media.comment.CommentSheetDialog;
import com.meizu.media.comment.PageConfig;
import com.meizu.media.comment.bean.CommentBean;
import com.meizu.media.comment.view.CommentToolBar;

import java.util.List;

/**
 * Function:评论页面mvp接口
 */
public class CommentMvpContract {
    //=========================View接口=================================

    public interface IView {
        void showErrorTips(int errorCode);

        void showLoadingTips();

        void displayRefreshingFootTips(boolean displayOrNot);

        void notifyItemChanged(CommentBean commentBean);

        void showPopMenu(CommentBean comment, View actionView);

        void hideSoftInputMethodDialog();

        void showNoNetworkDialog();

        void showSoftInputMethodDialog();

        void showMessageDialog(String message);

        void showSubCommentDialog(CommentSheetDialog subCommentDialog);

        /**
         * Receives the full list of comment beans to display after a load.
         */
        void onRefreshCompleted(final List<CommentBean> commentBeanList);

        /**
         * Reports header refresh completion with a tip text, a drawable, and a flag for whether a
         * further refresh is needed.
         */
        void onHeaderRefreshCompleted(final String tips, Drawable drawable, boolean needToRefresh);

        void scrollToPosition(final int position);

        void showDeleteConfirmDialog(CommentBean commentBean);

        void notifyLoveItemChanged(CommentBean commentBean);

        void notifyItemRemoved(CommentBean commentBean);

        /**
         * Returns a list, so a lookup by content, comment and business id can match more than one
         * displayed bean.
         */
        List<CommentBean> findCommentBean(long contentId, long commentId, String businessId);

        void showCompleteToast(String tips);

        void setToolBarEditHint(String hint);

        void showToolBarJumpBtn(String tips);

        /**
         * Returns a boolean result for the focus request, unlike the other toolbar setters.
         */
        boolean setToolBarEditFocus(boolean focus);

        void showCommentDialog(CommentSheetDialog commentDialog);

        /**
         * These five callbacks let the hosting screen pass its lifecycle on to the view.
         */
        void onStart();

        void onStop();

        void onPause();

        void onResume();

        void onDestroy();

        //弹框显示时候的通知
        void onDialogShow();

        //弹框隐藏时候的通知
        void onDialogDismiss();
    }

    //======================Presenter接口===============================

    public interface IPresenter {
        void start();

        void updateCommentPageConfig(PageConfig pageConfig);

        void updateSubCommentPageConfig(PageConfig pageConfig);

        void refreshHeader();

        /**
         * The int argument tells the presenter which kind of refresh was requested.
         */
        void dispatchRefresh(int refreshType);

        boolean onCommentItemLongClick(int position, CommentBean commentBean, View commentItem);

        boolean onCommentItemClick(int position, CommentBean commentBean);

        void onSendComment(final CommentToolBar toolBar, final String content);

        void onSendSubComment(final CommentToolBar toolBar, final String content);

        void report(final CommentBean commentBean, int reason);

        void copy(final CommentBean commentBean);

        void deleteComment(final CommentBean commentBean);

        void onToolBarButtonClick(String jumpText);

        /**
         * stop and destroy end the presenter's lifecycle. Page-time counting has its own start and
         * stop pair, declared separately.
         */
        void stop();

        void destroy();

        void startCountPageTime();

        void stopCountPageTime();

        void onToolBarFocusChange(View v, boolean hasFocus);

        void countReport();

        boolean shouldInterceptToolbarClick();
    }
}
