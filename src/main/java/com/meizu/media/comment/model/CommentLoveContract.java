package com.meizu.media.comment.model;

import com.meizu.media.comment.bean.LoveBean;

import java.util.List;

/** The likes page: what its presenter shows and what the page asks of it. */
public class CommentLoveContract {

    public interface IView {
        void onRefreshCompleted(List<LoveBean> loveBeanList);

        void refreshTitle(String title);

        void showLoadingTips();

        void hideLoadingTips();

        void showErrorTips(int errorCode);
    }

    public interface IPresenter {
        void dispatchRefresh(int refreshType);

        void onItemClick(LoveBean bean);

        void start();

        void stop();

        void destroy();
    }
}
