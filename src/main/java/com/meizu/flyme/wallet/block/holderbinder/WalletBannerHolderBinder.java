/*
 * Binds a banner block into an auto-flinging WalletBannerView whose pages are each an inflated
 * ActiveView, and drives those views' animations. bindViewHolder installs an adapter that builds
 * pages on demand through generateActiveView, which records each ActiveView in mActiveViews at its
 * page index. The lifecycle overrides resume, pause or clear every recorded view. The shared page
 * listener stops the animation of the page being left and starts the one selected. mActiveViews
 * and the listener belong to the binder, so every holder it binds shares them.
 */
package com.meizu.flyme.wallet.block.holderbinder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.meizu.flyme.activeview.listener.OnUpdateListener;
import com.meizu.flyme.activeview.utils.ActiveViewHelper;
import com.meizu.flyme.activeview.views.ActiveView;
import com.meizu.flyme.wallet.block.blockitem.BannerBlockItem;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.block.recycler.OnChildViewClickListener;
import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.utils.ListUtils;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.widget.ViewLifecycleMgr;
import com.meizu.flyme.wallet.widget.bannerview.BannerViewModel;
import com.meizu.flyme.wallet.widget.bannerview.HeadViewPage;
import com.meizu.flyme.wallet.widget.bannerview.internal.CirclePageIndicator;
import com.meizu.flyme.wallet.widget.bannerview.internal.WalletBannerView;

import java.util.ArrayList;
import java.util.List;

public class WalletBannerHolderBinder extends BannerHolderBinder {
    /**
     * Holds the ActiveView of each page, at the page's index. The lifecycle callbacks and page
     * listener act on them.
     */
    private List<ActiveView> mActiveViews = new ArrayList<>();
    private MyPageChangeListener mPageChangeListener = new MyPageChangeListener();

    public WalletBannerHolderBinder(ViewLifecycleMgr viewLifecycleMgr) {
        super(viewLifecycleMgr);
    }

    @Override
    public int provideContentViewRes() {
        return R.layout.block_wallet_banner;
    }

    @Override
    public void bindViewHolder(final Context context, int pos, final BannerBlockItem itemData, MultiHolderAdapter.MultiViewHolder holder, final OnChildViewClickListener childViewClickListener) {
        // The click handler below indexes itemData.list with the same page position, so these
        // models must stay in the same order as itemData.list.
        final List<BannerViewModel> mBannerData = getBannerUrls(itemData);
        WalletBannerView walletBannerView = (WalletBannerView) holder.findViewById(R.id.wallet_banner_view);
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) holder.findViewById(R.id.wallet_banner_indicator);
        walletBannerView.setAutoFling(true);
        walletBannerView.setBannerAdapter(new WalletBannerView.WalletBannerAdapter<BannerViewModel>() {
            @Override
            public List<BannerViewModel> getData() {
                return mBannerData;
            }

            @Override
            public int getCount() {
                return getData().size();
            }

            @Override
            public View getView(final int pos) {
                BannerViewModel dataInfo = getData().get(pos);
                View activeView = generateActiveView(context, pos, dataInfo);
                if (activeView != null) {
                    activeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (childViewClickListener != null) {
                                childViewClickListener.onNavigateToPage(itemData.list.get(pos).getIntent());
                            }
                        }
                    });
                }
                return activeView;
            }
        });
        // Removing before adding keeps the single listener instance from being registered twice
        // when the same view is bound again, which would run each page change twice.
        walletBannerView.removeOnPageChangeListener(mPageChangeListener);
        walletBannerView.addOnPageChangeListener(mPageChangeListener);
        // The indicator appears only for two or more pages; INVISIBLE rather than GONE keeps its
        // space in the layout.
        if (mBannerData.size() > 1) {
            circlePageIndicator.setVisibility(View.VISIBLE);
            circlePageIndicator.setViewPager(walletBannerView);
        } else {
            circlePageIndicator.setVisibility(View.INVISIBLE);
        }
    }

    private View generateActiveView(Context context, int pos, final BannerViewModel dataInfo) {
        View root = LayoutInflater.from(context).inflate(R.layout.block_wallet_banner_active_view, null);
        final ActiveView activeView = (ActiveView) root.findViewById(R.id.wallet_banner_active_view);
        int radius = context.getResources().getDimensionPixelSize(R.dimen.fresco_rounded_corner_radius);
        ActiveViewHelper.setBackgroundRoundCorner(activeView, radius);
        activeView.setTag(pos);
        activeView.updateResource(dataInfo.bannerUrl);

        activeView.setOnUpdateListener(new OnUpdateListener() {
            @Override
            public void onUpdateFinished(int type, int result, String msg) {
                // On a failed load, the page falls back to the model's drawable instead of showing
                // nothing.
                if (result == 0) { //下载失败
                    LogUtils.e("ActiveView load failed:type=" + type + "result=" + msg);
                    activeView.setDefaultImage(dataInfo.drawableId);
                }

                if (type == 7) { //下载成功
                    LogUtils.d("ActiveView load successfully");
                }
            }
        });

        // One view a page: a page built again, by the pager or a new bind, takes its old view's place.
        while (mActiveViews.size() <= pos) {
            mActiveViews.add(null);
        }
        mActiveViews.set(pos, activeView);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the animation of every recorded page, including pages not on screen. Null slots
        // are pages the pager has not built yet.
        for (ActiveView view : mActiveViews) {
            if (view != null) {
                view.resumeAnimation();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (ActiveView view : mActiveViews) {
            if (view != null) {
                view.pauseAnimation();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears each view and then empties the list, so a later bind starts filling slots from
        // nothing.
        for (ActiveView view : mActiveViews) {
            if (view != null) {
                view.clear();
            }
        }
        mActiveViews.clear();
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Holds the position last reported by onPageScrolled, or -1 before any scroll;
         * onPageSelected treats it as the page being left.
         */
        private int lastPosition = -1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            lastPosition = position;
        }

        @Override
        public void onPageSelected(int position) {
            // When scrolling and selection report the same position, no stop is issued and only
            // the selected page's animation is restarted.
            if (lastPosition != position) {
                changeAnimForIndex(lastPosition, HeadViewPage.ActiveViewAnimAction.STOP);
            }
            changeAnimForIndex(position, HeadViewPage.ActiveViewAnimAction.START);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Maps a pager position onto a slot of mActiveViews by modulo, returning -1 when no views
         * are recorded. For example, with 3 slots, position 4 maps to 1. The initial lastPosition
         * of -1 stays -1 because Java's remainder keeps the sign, so the bounds check below
         * rejects it.
         */
        private int calculatePos(int position) {
            int size = mActiveViews != null ? mActiveViews.size() : 0;

            if (size == 0) {
                return -1;
            } else {
                return position % size;
            }
        }

        private void changeAnimForIndex(int position, HeadViewPage.ActiveViewAnimAction animAction) {
            // The text is used only in the warning log; any action other than START reads as end.
            String actionStr = animAction == HeadViewPage.ActiveViewAnimAction.START ? "start" : "end";
            int needStartAnimIndex = calculatePos(position);
            // Out-of-range indexes and pages not built yet only log a warning. No animation is changed.
            if (ListUtils.isSafety(mActiveViews, needStartAnimIndex) && mActiveViews.get(needStartAnimIndex) != null) {
                ActiveView targetAnimView = mActiveViews.get(needStartAnimIndex);
                if (animAction == HeadViewPage.ActiveViewAnimAction.START) {
                    // Rewinding before starting makes a page replay its animation from the
                    // beginning each time it is selected.
                    targetAnimView.gotoAnimStart();
                    targetAnimView.startAnimation();
                } else if (animAction == HeadViewPage.ActiveViewAnimAction.STOP) {
                    targetAnimView.stopAnimation();
                } else {
                    LogUtils.e("unknown action type for activeview");
                }
            } else {
                LogUtils.w(actionStr + " activeview anim failed for index: " + needStartAnimIndex);
            }
        }
    }
}
