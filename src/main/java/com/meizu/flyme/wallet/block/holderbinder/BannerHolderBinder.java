/*
 * Binds a banner block to a HeadViewPage pager and ties the pager's animation to the host
 * lifecycle. Each bind turns the block's banner records into image models, with two placeholders
 * when there are none. It also installs a click handler that logs an advertise event with the
 * banner's app id and navigates to that banner's intent. While the view is attached to the window,
 * the binder is registered as a callback with the ViewLifecycleMgr. onResume, onPause and
 * onDestroy then resume, pause or tear down the pager in mHeadViewPage.
 */
package com.meizu.flyme.wallet.block.holderbinder;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.wallet.block.blockitem.BannerBlockItem;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.block.recycler.OnChildViewClickListener;
import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.model.block.BannerInfo;
import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;
import com.meizu.flyme.wallet.utils.ListUtils;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.widget.ViewLifecycleMgr;
import com.meizu.flyme.wallet.widget.bannerview.BannerViewModel;
import com.meizu.flyme.wallet.widget.bannerview.HeadViewPage;

import java.util.ArrayList;

public class BannerHolderBinder extends MultiHolderAdapter.BaseMultiHolderBinder<BannerBlockItem> implements ViewLifecycleMgr.ViewLifecycleCallback {

    /**
     * Holds the pager from the latest bind, so the lifecycle callbacks act only on that view; it
     * is null before the first bind, which is why each callback checks it.
     */
    private HeadViewPage mHeadViewPage;
    private ViewLifecycleMgr mViewLifecycleMgr;

    public BannerHolderBinder(ViewLifecycleMgr viewLifecycleMgr){
        mViewLifecycleMgr = viewLifecycleMgr;
    }

    @Override
    public int provideContentViewRes() {
        return R.layout.block_banner_layout;
    }

    @Override
    public void bindViewHolder(Context context, int position, final BannerBlockItem itemData, MultiHolderAdapter.MultiViewHolder holder, final OnChildViewClickListener childViewClickListener) {
        mHeadViewPage = (HeadViewPage)holder.findViewById(R.id.head_view_page);
        mHeadViewPage.setData(getBannerUrls(itemData));
        mHeadViewPage.setOnBannerClickListener(new HeadViewPage.onBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // The position is checked against the real list because placeholder pages exist
                // when the list is null or empty; tapping a placeholder then does nothing.
                if(itemData.list != null && position < itemData.list.size()){
                    BannerInfo info = itemData.list.get(position);
                    if(info != null && childViewClickListener != null){
                        WalletPluginWrapperFactory.getsUsageStatsWrapper().onEvent("advertise", String.valueOf(info.getAppId()));
                        childViewClickListener.onNavigateToPage(info.getIntent());
                    }
                }
            }
        });
    }

    ArrayList<BannerViewModel> getBannerUrls(BannerBlockItem item){
        ArrayList<BannerViewModel> list = new ArrayList<>();

        // Each record yields one page: for example, three records give three models. Each uses the
        // active view file URL when it is non-empty and the icon otherwise, paired with the
        // default banner drawable.
        if(!ListUtils.isEmpty(item.list)){
            for(BannerInfo info : item.list){
                String url = "";
                if(!TextUtils.isEmpty(info.getActiveViewFileUrl())){
                    url = info.getActiveViewFileUrl();
                }else{
                    url = info.getIcon();
                }
                BannerViewModel model = new BannerViewModel(R.drawable.default_banner_bg, url);
                list.add(model);
            }
        }else{
            // add default banners...
            for(int i=0; i<2; i++){
                BannerViewModel model = new BannerViewModel(R.drawable.default_banner_bg, "");
                list.add(model);
            }
        }

        return list;
    }

    @Override
    protected void onViewAttachToWindow() {
        super.onViewAttachToWindow();
        // With a null manager the binder is never registered or removed.
        if(mViewLifecycleMgr != null){
            mViewLifecycleMgr.add(this);
        }
    }

    @Override
    protected void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        if(mViewLifecycleMgr != null){
            mViewLifecycleMgr.remove(this);
        }
    }

    @Override
    public void onViewRecycled(MultiHolderAdapter.MultiViewHolder holder) {

    }

    @Override
    public void onResume() {
        if(mHeadViewPage != null){
            mHeadViewPage.resumeAnimation();
        }
    }

    @Override
    public void onPause() {
        if(mHeadViewPage != null){
            mHeadViewPage.pauseAnimation();
        }
    }

    @Override
    public void onDestroy() {
        // The cache is cleared and the animation stopped before the pager itself is destroyed.
        if(mHeadViewPage != null){
            LogUtils.d("destroy HeadViewPage");
            mHeadViewPage.clearImageCache();
            mHeadViewPage.stopAnimation();
            mHeadViewPage.destroy();
        }
    }
}
