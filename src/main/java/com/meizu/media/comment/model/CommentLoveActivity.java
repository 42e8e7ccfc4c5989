/*
 * Shows the list of users who liked an item. A CommentLovePresenter, built from the "love_bundle"
 * extra, fetches the data and reports back through the IView callbacks, which fill
 * CommentLoveAdapter or switch between the loading and empty views. dispatchRefresh(0) asks for a
 * fresh load, from onStart, from a new intent or from the retry click. dispatchRefresh(1) is sent
 * when scrolling stops at the bottom. The presenter is started in onStart, stopped in onStop and
 * destroyed either in onDestroy or when a new intent replaces it.
 */
package com.meizu.media.comment.model;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.meizu.common.widget.EmptyView;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.R;
import com.meizu.media.comment.bean.LoveBean;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.LinearLayoutManagerWrapper;
import com.meizu.media.comment.view.CommentHeaderView;
import com.meizu.media.comment.view.CommentRecyclerView;

import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞用户列表
 */
public class CommentLoveActivity extends NightModeActivity implements CommentLoveContract.IView{

    private CommentHeaderView mCommentHeaderView;
    private EmptyView mEmptyView;
    private View mLoadingView;
    private CommentRecyclerView mCommentRecyclerView;
    private CommentLoveAdapter mCommentLoveAdapter;

    private CommentLovePresenter mCommentLovePresenter;

    private MzRecyclerView.OnItemClickListener mOnItemClickListener = new MzRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView recyclerView, View view, int position, long l) {
            // getItem returns null for a position outside the rows, and that null still reaches
            // the presenter.
            LoveBean loveBean = mCommentLoveAdapter.getItem(position);
            if (mCommentLovePresenter != null) {
                mCommentLovePresenter.onItemClick(loveBean);
            }
        }
    };

    private RecyclerView.OnScrollListener mRecyclerViewScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (recyclerView == null) {
                return;
            }

            // Only an idle scroll over a non-empty list can ask for more rows.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mCommentLoveAdapter.getItemCount() > 0) {
                int firstPosition = mCommentRecyclerView.getFirstPosition();
                int lastPosition = mCommentRecyclerView.getLastPosition();
                if (firstPosition < 0 || lastPosition < 0) {//出问题了
                    return;
                }

                int count = mCommentRecyclerView.getCount();
                // For example, with count 20 and last visible position 19, 19 >= 19 sends the
                // request. Every idle stop with the last row visible sends another request,
                // because this listener keeps no record of one already in flight.
                if (lastPosition >= count - 1) {
                    if (mCommentLovePresenter != null) {
                        mCommentLovePresenter.dispatchRefresh(1);
                    }
                }
            }

        }
    };


    private View.OnClickListener mSettingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Used by the empty view when there is no network, so the tap opens the system
            // settings instead of retrying.
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    };

    private View.OnClickListener mRefreshClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mCommentLovePresenter != null) {
                // Used by the empty view after a failed load while the network is up; 0 asks for a
                // fresh load.
                mCommentLovePresenter.dispatchRefresh(0);
            }

        }
    };

    private View.OnClickListener mFinishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_love);

        // Registered before init, since init builds a presenter that may rely on it.
        CommentManager.getInstance().updateApplication(getApplication());
        init(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        init(intent);
    }

    private void init(Intent intent){
        // The header and list are set up only once. A new intent keeps the adapter, clears its rows
        // and replaces the presenter, built from the new "love_bundle" extra. The empty and
        // loading views are looked up again on every call.
        if (mCommentHeaderView == null) {
            mCommentHeaderView = (CommentHeaderView) findViewById(R.id.view_comment_view_header);
            // The header's close action just finishes this screen.
            mCommentHeaderView.setCloseAction(mFinishClickListener);
        }

        mEmptyView = (EmptyView) findViewById(R.id.et_comment_view_tips);

        mLoadingView = findViewById(R.id.lv_comment_view_tips);

        if (mCommentRecyclerView == null) {
            mCommentRecyclerView = (CommentRecyclerView) findViewById(R.id.rv_comment_love_content);

            LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(this);
            mCommentLoveAdapter = new CommentLoveAdapter();

            mCommentRecyclerView.setOnItemClickListener(mOnItemClickListener);
            mCommentRecyclerView.setLayoutManager(linearLayoutManagerWrapper);
            mCommentRecyclerView.setAdapter(mCommentLoveAdapter);
            mCommentRecyclerView.addOnScrollListener(mRecyclerViewScrollListener);
        }

        // The presenter receives this bundle as is, including null when the extra is missing.
        Bundle bundle = intent.getBundleExtra("love_bundle");
        // On the first call, from onCreate, this is false, so the presenter is only built here and
        // the fetch is left to onStart.
        boolean replaced = mCommentLovePresenter != null;
        // A stopped screen has stopped its presenter, and onStart fetches and starts the new one.
        boolean started = getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        if (replaced) {
            if (started) {
                // The old presenter is stopped before it is destroyed. Its rows are cleared so the
                // new item never shows them, and so a stopped screen's onStart finds zero rows and
                // fetches.
                mCommentLovePresenter.stop();
            }
            mCommentLovePresenter.destroy();
            mCommentLoveAdapter.switchContent(new ArrayList<LoveBean>());
            mCommentLoveAdapter.notifyDataSetChanged();
        }
        mCommentLovePresenter = new CommentLovePresenter(this,bundle,this);
        if (replaced && started) {
            // A started screen gets no new onStart call, so the fetch and start that onStart would
            // do happen here.
            mCommentLovePresenter.dispatchRefresh(0);
            mCommentLovePresenter.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Fetches only when there are no rows, so coming back from the background with rows
        // already shown just restarts the presenter.
        if (mCommentLovePresenter != null && mCommentLoveAdapter.getItemCount() == 0) {
            mCommentLovePresenter.dispatchRefresh(0);
        }

        if (mCommentLovePresenter != null) {
            mCommentLovePresenter.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mCommentLovePresenter != null) {
            // Matches the start in onStart; init relies on this pairing when it checks the
            // lifecycle state.
            mCommentLovePresenter.stop();
        }
    }



    @Override
    public void onRefreshCompleted(List<LoveBean> loveBeanList) {
        if (mCommentLoveAdapter == null) {
            return;
        }

        // A null or empty result shows the no-likes view only when the adapter has no rows, and
        // leaves any existing rows in the adapter. The caller gets no notify call of its own.
        if (loveBeanList != null && loveBeanList.size() > 0) {
            // switchContent replaces every row instead of appending, so the list always shows
            // exactly the latest non-empty result.
            mCommentLoveAdapter.switchContent(loveBeanList);
            mCommentLoveAdapter.notifyDataSetChanged();
        } else if (mCommentLoveAdapter.getItemCount() == 0) {
            showNoContentView();
        }
    }

    @Override
    public void refreshTitle(String title) {
        if (mCommentHeaderView != null) {
            // Only the title is refreshed; the second argument is passed as null.
            mCommentHeaderView.refresh(title,null);
        }
    }

    @Override
    public void showLoadingTips() {
        // The loading view and the error view appear only while the list is empty; with rows
        // shown, both calls leave the screen unchanged. Any error view is hidden first so the two
        // never overlap.
        if (mCommentLoveAdapter.getItemCount() == 0) {
            hideErrorView();
            showLoadingView();
        }
    }

    @Override
    public void hideLoadingTips() {
        hideLoadingView();
    }

    @Override
    public void showErrorTips(int errorCode) {
        if (mCommentLoveAdapter.getItemCount() == 0) {
            showErrorView(errorCode);
        }
    }

    /**
     * 显示错误提示
     */
    private void showErrorView(int errorCode) {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
            boolean isNetworkOk = CommentDataUtils.isNetworkAvailable(this);
            if (isNetworkOk) {
                // With the network up, codes 400, 500 and 502 get the server-error title and any
                // other code the network-error title; for example, 404 shows the network-error
                // title. Both offer a tap-to-retry.
                if (errorCode == 400 || errorCode == 500 ||errorCode==502) {
                    mEmptyView.setTitle(getResources().getString(R.string.server_exception_no_content_tips));
                } else {
                    mEmptyView.setTitle(getResources().getString(R.string.network_exception_no_content_tips));
                }

                mEmptyView.setImageResource(R.drawable.mz_ic_empty_view_refresh);
                mEmptyView.setOnClickListener(mRefreshClickListener);
            } else {
                // Without a network the error code is ignored, and the tap opens the settings
                // screen.
                mEmptyView.setTitle(getResources().getString(R.string.no_network_no_content_tips));
                mEmptyView.setImageResource(R.drawable.mz_comment_no_network_bg);
                mEmptyView.setOnClickListener(mSettingClickListener);
            }
        }
    }

    /**
     * 显示没有内容视图
     */
    private void showNoContentView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setTitle(getResources().getString(R.string.no_one_like_tips));
            mEmptyView.setImageResource(R.drawable.comment_sdk_mz_content_pic_no_comment_nor_light);
            // With the listener cleared, the no-likes view does not react to taps.
            mEmptyView.setOnClickListener(null);
        }
    }

    /**
     * 隐藏错误视图
     */
    private void hideErrorView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示loading提示
     */
    private void showLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏Loading提示
     */
    private void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCommentLovePresenter != null) {
            // Setting the field to null makes the listeners' null checks skip the destroyed
            // presenter.
            mCommentLovePresenter.destroy();
            mCommentLovePresenter = null;
        }
    }
}
