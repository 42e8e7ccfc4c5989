/*
 * Supplies the block-list fragment's two data sources and its adapter. Server blocks come from a
 * Volley request, and cached blocks are read through the business cache manager. Each source
 * parses the JSON into AbsBlockItem lists and reports through IDataLoadCallback, with success
 * meaning exactly that the item list is non-null. The server path writes the raw response to the
 * same cache manager the cache path reads, so a later cache read can rebuild the last server
 * result. Subclasses provide the cache manager, business name, request tag and tab type, and the
 * tag links queued requests to their cancellation before each new load and on detach.
 */
package com.meizu.flyme.wallet.base.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.meizu.flyme.wallet.block.BlockCacheManager;
import com.meizu.flyme.wallet.block.BlockItemUtils;
import com.meizu.flyme.wallet.block.blockitem.AbsBlockItem;
import com.meizu.flyme.wallet.block.holderbinder.BannerHolderBinder;
import com.meizu.flyme.wallet.block.holderbinder.BottomPromptHolderBinder;
import com.meizu.flyme.wallet.block.holderbinder.FinanceHolderBinderH;
import com.meizu.flyme.wallet.block.holderbinder.FinanceHolderBinderN;
import com.meizu.flyme.wallet.block.holderbinder.HomeHotHolderBinder;
import com.meizu.flyme.wallet.block.holderbinder.HomeMixHolderBinder;
import com.meizu.flyme.wallet.block.holderbinder.HomeMixImgHolderBinder;
import com.meizu.flyme.wallet.block.holderbinder.HomeMixUniversalGridHolderBinder;
import com.meizu.flyme.wallet.block.holderbinder.HomeMixV2HolderBinder;
import com.meizu.flyme.wallet.block.holderbinder.InsuranceHolderBinderH;
import com.meizu.flyme.wallet.block.holderbinder.InsuranceHolderBinderN;
import com.meizu.flyme.wallet.block.holderbinder.LifeAppHolderBinder;
import com.meizu.flyme.wallet.block.holderbinder.NewsBigImageHolderBinder;
import com.meizu.flyme.wallet.block.holderbinder.NewsNImageHolderBinder;
import com.meizu.flyme.wallet.block.holderbinder.NewsNoImageHolderBinder;
import com.meizu.flyme.wallet.block.holderbinder.NewsRightImageHolderBinder;
import com.meizu.flyme.wallet.block.holderbinder.NoticeHolderBinder;
import com.meizu.flyme.wallet.block.holderbinder.SingleImageAdHolderBinder;
import com.meizu.flyme.wallet.block.holderbinder.TitleBarHolderBinder;
import com.meizu.flyme.wallet.block.holderbinder.WalletBannerHolderBinder;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.model.ResultModel;
import com.meizu.flyme.wallet.model.block.BlockJsonInfo;
import com.meizu.flyme.wallet.model.block.BlockModel;
import com.meizu.flyme.wallet.network.VolleyManager;
import com.meizu.flyme.wallet.network.auth.StringAuthRequest;
import com.meizu.flyme.wallet.network.block.BlockRequestManager;
import com.meizu.flyme.wallet.utils.FastJsonUtils;
import com.meizu.flyme.wallet.widget.ViewLifecycleMgr;

import java.util.List;

/**
 * The base class decides when each loader runs and what to show. This class only fetches, parses
 * and reports.
 */
public abstract class BaseBlockListFragment extends AbsBaseRecycleListFragment {

    /**
     * Registration order does not follow key order, and keys 4, 5 and 6 get no binder here.
     */
    @Override
    protected MultiHolderAdapter<AbsBlockItem> createAdapter(Context context, ViewLifecycleMgr viewLifecycleMgr) {
        // Each binder is registered under an integer key. Only the two banner binders are given
        // viewLifecycleMgr, so only they get the fragment's resume and pause.
        return new MultiHolderAdapter<>(getContextSafe())
            .addMultiHolderBinder(1, new BannerHolderBinder(viewLifecycleMgr))
            .addMultiHolderBinder(0, new WalletBannerHolderBinder(viewLifecycleMgr))
            .addMultiHolderBinder(2, new TitleBarHolderBinder())
            .addMultiHolderBinder(3, new LifeAppHolderBinder())
            .addMultiHolderBinder(7, new NoticeHolderBinder())
            .addMultiHolderBinder(8, new BottomPromptHolderBinder())
            .addMultiHolderBinder(9, new HomeHotHolderBinder())
            .addMultiHolderBinder(10, new HomeMixHolderBinder())
            .addMultiHolderBinder(11, new FinanceHolderBinderN())
            .addMultiHolderBinder(12, new FinanceHolderBinderH())
            .addMultiHolderBinder(13, new InsuranceHolderBinderN())
            .addMultiHolderBinder(14, new InsuranceHolderBinderH())
            .addMultiHolderBinder(16, new NewsNoImageHolderBinder())
            .addMultiHolderBinder(18, new NewsBigImageHolderBinder())
            .addMultiHolderBinder(17, new NewsNImageHolderBinder())
            .addMultiHolderBinder(15, new NewsRightImageHolderBinder())
            .addMultiHolderBinder(19, new HomeMixV2HolderBinder())
            .addMultiHolderBinder(20, new HomeMixImgHolderBinder())
            .addMultiHolderBinder(21, new SingleImageAdHolderBinder())
            .addMultiHolderBinder(22, new HomeMixUniversalGridHolderBinder());
    }

    /**
     * Called by the base class on first view creation and on each pull-refresh or retry tap while
     * online.
     */
    @Override
    protected void startLoadServerData(final IDataLoadCallback callback) {
        // Earlier requests under the same tag are cancelled first, so a stale response cannot
        // overwrite a newer one.
        cancelAllRequest();
        // The request takes a success listener, an error listener, the fixed string "0" and
        // getTabType(), in that order.
        StringAuthRequest request = BlockRequestManager.getInstance(getContext()).getBlockRequest(
            new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    // Parsing and cache writing run in asyncExec, not in the Volley listener.
                    asyncExec(new Runnable() {
                        @Override
                        public void run() {
                            // Starts as null so that every path that does not build a list ends as
                            // a failure.
                            List<AbsBlockItem> items = null;
                            if (!TextUtils.isEmpty(response)) {
                                // The TypeReference keeps the generic ResultModel<BlockModel> type
                                // for FastJson.
                                ResultModel<BlockModel> resultModel = FastJsonUtils.parseJsonObject(response,
                                    new TypeReference<ResultModel<BlockModel>>() {
                                    });
                                // The raw response is cached with its timestamp before the items
                                // are built. items stays null for an empty body or missing value,
                                // which reports failure and makes the base class fall back to the
                                // cache.
                                if (resultModel != null && resultModel.getValue() != null) {
                                    List<BlockJsonInfo> jsonInfoList = resultModel.getValue().getBlocks();
                                    getBusinessCacheManager().saveBlockInfo(jsonInfoList, response,
                                        resultModel.getValue().getTimestamp());
                                    // Items are built with the subclass's business name and the
                                    // same cache manager used for saving.
                                    items = BlockItemUtils.from(getContextSafe())
                                        .targetBusiness(getBlockBusiness())
                                        .parseBlockItems(jsonInfoList, getBusinessCacheManager());
                                }
                            }
                            // An empty but non-null list still counts as success. On the first
                            // load the base class then shows the no-data page, not the cache.
                            callback.onResult(items != null, items);
                        }
                    });
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Any Volley error is reported as a failure with null items.
                    Log.w("AsyncExecuteFragment", "On error response:" + volleyError.getMessage());
                    // This callback is not routed through asyncExec. The base class reacts by
                    // calling loadLocalData(false), so a failed refresh falls back to the cache or
                    // an empty page.
                    callback.onResult(false, null);
                }
            },
            "0",
            getTabType());
        // The request is queued under getRequestTag(), the tag that cancelAllRequest later uses.
        VolleyManager.getInstance().addToRequestQueue(request, getRequestTag());
    }

    /**
     * The base class calls this both for the delayed cache preview and as the fallback after a
     * server failure or while offline.
     */
    @Override
    protected void startLoadCacheData(final AbsBaseRecycleListFragment.IDataLoadCallback callback) {
        // The cache read and parse are also handed to asyncExec, and the callback is invoked from
        // there.
        asyncExec(new Runnable() {
            @Override
            public void run() {
                BlockCacheManager.BlockCacheInfo info = getBusinessCacheManager().getBlockInfo();
                // A cache entry that is not valid is treated as no cache, which reports failure.
                String blockJson = info.isValid() ? info.getBlockJson() : null;
                List<AbsBlockItem> items = null;
                // An empty or null blockJson skips parsing, leaving items null.
                if (!TextUtils.isEmpty(blockJson)) {
                    ResultModel<BlockModel> resultModel = FastJsonUtils.parseJsonObject(blockJson,
                        new TypeReference<ResultModel<BlockModel>>() {
                        });
                    // A null parse result leaves items null and is reported as a failure.
                    if (resultModel != null) {
                        List<BlockJsonInfo> jsonInfoList = resultModel.getValue().getBlocks();
                        items = BlockItemUtils.from(getContextSafe())
                            .targetBusiness(getBlockBusiness())
                            .parseBlockItems(jsonInfoList, getBusinessCacheManager());
                    }
                }
                // For the delayed preview, a failure here is ignored by the base class. Otherwise
                // it leads to the network-error or refresh-tips page.
                callback.onResult(items != null, items);
            }
        });
    }

    /**
     * Protected so that subclasses can cancel the in-flight block request themselves.
     */
    protected void cancelAllRequest() {
        // Requests are cancelled by tag, so an empty tag cancels nothing.
        if (!TextUtils.isEmpty(getRequestTag())) {
            VolleyManager.getInstance().removeRequestByTag(getRequestTag());
        }
    }

    /**
     * Detach cancels only the queued Volley requests. Pending handler messages are cleared in the
     * base class's onDestroy.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Pending requests are cancelled on detach, so their callbacks do not run against a
        // detached fragment.
        cancelAllRequest();
    }

    /**
     * Used both to save server responses and to read the cache, and it is also passed to
     * parseBlockItems.
     */
    protected abstract BlockCacheManager getBusinessCacheManager();

    /**
     * Passed to targetBusiness when items are built, on both the server path and the cache path.
     */
    protected abstract String getBlockBusiness();

    /**
     * Used both to queue requests and to cancel them. If it returns different values over time,
     * earlier requests will not be cancelled.
     */
    protected abstract String getRequestTag();

    /**
     * Sent as the last argument of the block request.
     */
    protected abstract int getTabType();

}
