/*
 * Shows a pull-to-refresh list of block items that subclasses supply through cache and server
 * loaders, with loading and empty states around it. On view creation it starts a server load when
 * online and schedules a cache load 500 ms later as a fallback; offline it reads the cache at
 * once. A delayed handler message shows the progress spinner only if data has not arrived by then.
 * Server success cancels the pending cache message, and server failure falls back to the cache. If
 * nothing usable arrives, an empty page is shown whose click opens settings or retries.
 */
package com.meizu.flyme.wallet.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.wallet.block.blockitem.AbsBlockItem;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.block.recycler.OnChildViewClickListener;
import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;
import com.meizu.flyme.wallet.utils.ListUtils;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.NetUtils;
import com.meizu.flyme.wallet.widget.ViewLifecycleMgr;
import com.meizu.ptrpullrefreshlayout.Listener.OnPullRefreshListener;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;
import flyme.support.v7.widget.Toolbar;

import java.util.Collections;
import java.util.List;

/**
 * 基于RecyclerView的Fragment，该Fragment具有多个常用特点：
 * <p></p>
 * <ol type="1">
 *     <li>基于MZ下拉刷新库的下拉刷新</li>
 *     <li>网络接口请求数据时增加Loading</li>
 *     <li>网络出错/无数据/无网络的空页面</li>
 * </ol>
 */
public abstract class AbsBaseRecycleListFragment extends AbsBaseLoadingFragment implements OnPullRefreshListener {

    /**
     * Handler message codes: 1 shows the spinner after a delay, 2 loads the cache as a fallback
     * while the server request is still running.
     */
    private static final int MSG_SHOW_LOADING = 1;
    private static final int MSG_SHOW_CACHE = 2;

    // 空页面类型
    private static final int NETWORK_ERROR = 1;
    /**
     * Empty-page kinds passed to showEmpty, which picks the text, the icon and the click action
     * from them.
     */
    private static final int NO_DATA_TIPS = 2;
    private static final int REFRESH_TIPS = 3;

    protected MultiHolderAdapter<AbsBlockItem> mBlockAdapter;
    /**
     * Last list handed over by either loader; notifyItemChanged removes invalid items from it in
     * place.
     */
    private List<AbsBlockItem> mBlockItems;

    private Toolbar mToolBar;
    private PtrPullRefreshLayout mPullLayout;
    private RecyclerView mRecyclerView;
    private ViewLifecycleMgr mViewLifecycleMgr;

    /**
     * Set only after a successful server load, never by the cache path. It stops the delayed cache
     * from replacing server data and keeps the spinner from being scheduled again.
     */
    private boolean mDataLoaded = false; // 标识数据是否已加载过

    /**
     * The two private codes are handled here, and every message still goes on to the base handler,
     * whose result is returned.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_LOADING:
                LogUtils.d("### show progress.");
                showProgress();
                break;

            case MSG_SHOW_CACHE:
                loadLocalData(true);
                break;

            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_block_list, container, false);
    }

    /**
     * Runs the first load. Online, the cache is held back 500 ms so a fast server reply can cancel
     * it; offline, the cache is read at once with empty-page handling on.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (NetUtils.checkNetConnected(getContext())) {
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_CACHE, 500);
            loadRemoteData();
        } else {
            loadLocalData(false);
        }
        // Usually still false here, since the loaders report back through callbacks; the spinner
        // only appears if stopLoading has not cancelled it within the animation delay.
        if (!mDataLoaded) {
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_LOADING,
                getResourceSafe().getInteger(R.integer.default_animation_delay));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView(View root) {
        super.initView(root);

        mPullLayout = (PtrPullRefreshLayout) root.findViewById(R.id.ptrl);
        mPullLayout.setOnPullRefreshListener(this);
        mRecyclerView = (MzRecyclerView) root.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        mViewLifecycleMgr = new ViewLifecycleMgr();
        mBlockAdapter = createAdapter(getContextSafe(), mViewLifecycleMgr);
        mBlockAdapter.setOnChildViewClickListener(new OnChildViewClickListener() {
            @Override
            public void onChildViewClick(int groupPosition, int childPosition, View view) {
            }

            @Override
            public void onNavigateToPage(Intent intent) {
                if (onHandleNavigateToPage(intent)) {
                    return;
                }
                if (intent != null) {
                    intent.putExtra("_src_app_sdk_", "com.meizu.flyme.wallet");
                    intent.putExtra("_src_page_sdk_", getPageName());
                    startActivitySafely(intent);
                }
            }

            // Adapter positions count the header view, so index 2 with a header becomes position
            // 3. An item that reports itself invalid is removed from the list and animated out
            // instead of redrawn.
            @Override
            public void notifyItemChanged(int index, AbsBlockItem blockItem) {
                int itemPos = index + (mBlockAdapter.getHeaderView() != null ? 1 : 0);
                if (!blockItem.isValid()) {
                    if (!ListUtils.isEmpty(mBlockItems) && mBlockItems.contains(blockItem)) {
                        mBlockItems.remove(blockItem);
                        if (null != mBlockAdapter) {
                            mBlockAdapter.notifyItemRemoved(itemPos);
                        }
                    }
                } else if (null != mBlockAdapter) {
                    mBlockAdapter.notifyItemChanged(itemPos);
                }
            }
        });
        mRecyclerView.setAdapter(mBlockAdapter);

        mToolBar = (Toolbar) root.findViewById(R.id.toolbar);
        // An empty title hides the toolbar; the back arrow is added only when the arguments set
        // show_toolbar_back to true, and tapping it finishes the host activity.
        final String title = getTitle();
        if (TextUtils.isEmpty(title)) {
            mToolBar.setVisibility(View.GONE);
        } else  {
            mToolBar.setTitle(title);
            Bundle args = getArguments();
            if (args != null && args.getBoolean("show_toolbar_back")) {
                mToolBar.setNavigationIcon(R.drawable.mz_titlebar_ic_back_dark);
                mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
            }
        }
    }

    /**
     * Used by the empty-page retry button. Offline or detached, no request is made, and after 500
     * ms any refresh header still showing is collapsed.
     */
    @Override
    public void startGetData() {
        if (isAttached() && NetUtils.checkNetConnected(getContext())) {
            loadRemoteData();
        } else {
            // 如果网络不通，需要收起悬停
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPullLayout.getRefreshState()) {
                        mPullLayout.stopRefresh();
                    }
                }
            }, 500);
        }
    }


    /**
     * 展示前过滤区块数据，子类可覆盖
     */
    protected void filterBlockData(List<AbsBlockItem> items) {
    }

    /**
     * Hides the empty page first so a retry does not leave stale tips on screen. firstLoad is
     * captured before mDataLoaded is set, so the posted UI task still sees the state as it was
     * before this reply. An empty reply on the first load shows the no-data tips; on later loads
     * showBlockData is used, which leaves the previous rows in place.
     */
    private void loadRemoteData() {
        hideEmptyView();
        startLoadServerData(new IDataLoadCallback() {
            @Override
            public void onResult(boolean success, final List<AbsBlockItem> items) {
                if (success) {
                    filterBlockData(items);
                    mHandler.removeMessages(MSG_SHOW_CACHE);
                    mBlockItems = items;
                    final boolean firstLoad = !mDataLoaded;
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            if (firstLoad && ListUtils.isEmpty(items) && isAttached()) {
                                showEmpty(NO_DATA_TIPS);
                            } else {
                                showBlockData();
                            }
                        }
                    });
                    mDataLoaded = true;
                } else {
                    loadLocalData(false);
                }
            }
        });
    }

    /**
     * fromInitDelay is true only when called from the delayed cache message. In that case the
     * empty view is left alone, cache data is ignored once the server has loaded, and a missing
     * cache shows nothing because the server request may still succeed.
     */
    private void loadLocalData(final boolean fromInitDelay) {
        if (!fromInitDelay) {
            hideEmptyView();
        }
        startLoadCacheData(new IDataLoadCallback() {
            @Override
            public void onResult(boolean cacheLoaded, final List<AbsBlockItem> items) {
                if (cacheLoaded && !(fromInitDelay && mDataLoaded)) {
                    filterBlockData(items);
                    mBlockItems = items;
                    runOnUiAtFront(new Runnable() {
                        @Override
                        public void run() {
                            showBlockData();
                        }
                    });
                } else if (!fromInitDelay) {
                    runOnUiAtFront(new Runnable() {
                        @Override
                        public void run() {
                            if (isDetached()) {
                                LogUtils.d("fragment detached, ignore");
                                return;
                            }
                            if (!NetUtils.checkNetConnected(getContext())) {
                                showEmpty(NETWORK_ERROR);
                            } else {
                                showEmpty(REFRESH_TIPS);
                            }
                        }
                    });
                } else {
                    LogUtils.d("loadLocalData no cache data while fromInitDelay=true, skip show empty view!");
                }
            }
        });
    }

    /**
     * Does nothing once the fragment is detached or its activity is gone or finishing. Items are
     * sorted by their natural order before being handed to the adapter. An empty list leaves the
     * current view as it is, but loading is still stopped.
     */
    private void showBlockData() {
        if (!isAttached() || getActivity() == null || (getActivity() != null && getActivity().isFinishing())) {
            return;
        }
        if (!ListUtils.isEmpty(mBlockItems)) {
            Collections.sort(mBlockItems);
            mBlockAdapter.setDataSet(mBlockItems);
            showListView();
            hideEmptyView();
            hideLoadDataView();
        } else {
            LogUtils.w("block items list is empty, ignore");
        }
        stopLoading();
    }

    /**
     * Returns false without trying when the fragment is not added or the intent is null; a failed
     * start is printed and also gives false.
     */
    private boolean startActivitySafely(Intent intent) {
        boolean started = false;
        if (isAdded() && intent != null) {
            try {
                startActivity(intent);
                started = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return started;
    }

    /**
     * Removing the pending spinner message matters: without it a spinner scheduled in
     * onViewCreated could appear after the data is already shown.
     */
    private void stopLoading() {
        if (mPullLayout.getRefreshState()) {
            mPullLayout.stopRefresh();
        }
        hideProgress();
        mHandler.removeMessages(MSG_SHOW_LOADING);
    }

    /**
     * The tips start as the no-network text, so an unknown type still has a message; only the
     * no-data kind has no icon.
     */
    private void showEmpty(final int type) {
        stopLoading();
        String tips = getStringSafe(R.string.Network_not_open);
        Drawable tipsDrawable = null;
        switch (type) {
            case REFRESH_TIPS:
                tips = getStringSafe(R.string.msg_network_exception);
                tipsDrawable = getResourceSafe().getDrawable(R.drawable.mz_ic_empty_view_refresh);
                break;
            case NO_DATA_TIPS:
                tips = getStringSafe(R.string.msg_no_data);
                break;
            case NETWORK_ERROR:
                tips = getStringSafe(R.string.Network_not_open);
                tipsDrawable = getResourceSafe().getDrawable(R.drawable.mz_ic_empty_view_no_network);
                break;
            default:
                break;
        }
        hideListView();
        showEmptyView(tips, tipsDrawable, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case NETWORK_ERROR:
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                        break;

                    case NO_DATA_TIPS:
                    case REFRESH_TIPS:
                        startGetData();
                        break;
                }
            }
        });
    }

    /**
     * Page statistics are reported only when the subclass gives a non-empty page name; the block
     * views follow the fragment's resume and pause through the shared lifecycle manager.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(getPageName())) {
            WalletPluginWrapperFactory.getsUsageStatsWrapper().onPageStart(getPageName());
        }
        mViewLifecycleMgr.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(getPageName())) {
            WalletPluginWrapperFactory.getsUsageStatsWrapper().onPageStop(getPageName());
        }
        mViewLifecycleMgr.pause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Drops the delayed cache and spinner messages and any posted runnables so none of them touch
     * views after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    private void showListView() {
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE, so the list keeps its place in the layout while the empty page
     * is shown.
     */
    private void hideListView() {
        mRecyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Return true to take over navigation; the default false lets the intent be tagged and started
     * here.
     */
    protected boolean onHandleNavigateToPage(Intent intent) {
        return false;
    }

    protected abstract MultiHolderAdapter<AbsBlockItem> createAdapter(Context context, ViewLifecycleMgr viewLifecycleMgr);

    protected abstract String getPageName();

    protected abstract String getTitle();

    /**
     * 从缓存加载区块数据
     *
     * @param callback 回调
     */
    protected abstract void startLoadCacheData(IDataLoadCallback callback);

    /**
     * 从服务端加载区块数据
     *
     * @param callback 回调
     */
    protected abstract void startLoadServerData(IDataLoadCallback callback);

    /**
     * success is true when the items can be shown; a server failure switches to the cache, and a
     * cache failure leads to an empty page.
     */
    public interface IDataLoadCallback {
        void onResult(boolean success, List<AbsBlockItem> items);
    }
}
