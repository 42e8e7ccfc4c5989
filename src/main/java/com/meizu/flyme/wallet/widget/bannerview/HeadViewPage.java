/*
 * A LinearLayout that inflates a banner pager layout and, once inflation finishes, wires a
 * BannerViewPager to an adapter that builds one ActiveView page per BannerViewModel. setData
 * copies the given list and notifies the adapter only when the contents changed. onCreateView
 * loads each page's URL, falls back to the model's drawable when loading fails, clips the page to
 * a rounded outline on Lollipop and later, and records the ActiveView by position. The page-change
 * listener stops the page being left and restarts the selected one, mapping pager indices back
 * into that record. The public start, stop, pause, resume and destroy methods act on the pager,
 * when it exists, and on every recorded non-null view.
 */
package com.meizu.flyme.wallet.widget.bannerview;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meizu.flyme.activeview.listener.OnLayerAniListener;
import com.meizu.flyme.activeview.listener.OnUpdateListener;
import com.meizu.flyme.activeview.views.ActiveView;
import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.utils.ListUtils;
import com.meizu.flyme.wallet.utils.LogUtils;

import flyme.support.v4.view.BannerViewPager;
import flyme.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class HeadViewPage extends LinearLayout {
    /**
     * Null until the first non-empty setData; after that the same instance is cleared and
     * refilled, and getData hands out this instance, so callers see later changes.
     */
    private List<BannerViewModel> mBannerViewItemDataList;
    /**
     * Indexed by adapter position; holds null for positions whose page has not been created yet.
     */
    private List<ActiveView> mActiveViews = new ArrayList<>();
    private LayoutInflater mInflater;
    private BannerViewPager mBannerView;

    BannerViewAdapter mBannerViewAdapter;
    private onBannerClickListener mOnBannerClickListener;
    /**
     * Set only on Lollipop and later, and used only under the same SDK check, so it stays null on
     * older versions.
     */
    private ViewOutlineProvider mViewOutlineProvider;

    public HeadViewPage(Context context) {
        this(context, null);
    }

    public HeadViewPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadViewPage(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HeadViewPage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout's children to this view; the pager inside it is looked up later in
        // initUI.
        inflate(context, R.layout.view_pager_auto_glide_home_head, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mViewOutlineProvider =new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Computed on each outline query, so the rounded rectangle follows the
                        // view's current width and height.
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), getResources().getDimension(R.dimen.mz_banner_viewpager_item_round_corner));
                    }
                }};
        }
    }

    public void setOnBannerClickListener(onBannerClickListener mOnBannerClickListener) {
        // Setting the same listener again is a no-op.
        if (this.mOnBannerClickListener == mOnBannerClickListener) {
            return;
        }
        this.mOnBannerClickListener = mOnBannerClickListener;
    }

    public void setData(List<BannerViewModel> dataList) {
        // An empty or null list, or one equal to the current data, returns false, so the adapter
        // is not notified and the banners already shown stay as they are.
        if (generateData(dataList)) {
            // notify data set changed.
            mBannerView.getAdapter().notifyDataSetChanged();
        } else {
            LogUtils.d("banner urls haven't changed, don't notify.");
        }
    }

    public List<BannerViewModel> getData(){
        return mBannerViewItemDataList;
    }

    /**
     * Replaces the banner data; returns whether it differs from the previous data.
     */
    private boolean generateData(List<BannerViewModel> dataList) {
        // Empty input leaves the previous data untouched rather than clearing it.
        if (ListUtils.isEmpty(dataList)) {
            return false;
        }

        // With no previous data, any non-empty list counts as a change.
        boolean isDifferent = true;
        if (mBannerViewItemDataList == null) {
            mBannerViewItemDataList = new ArrayList<>();
        } else {
            // The comparison must run before clear(), which would erase the old contents; the
            // items are then copied in, so later edits to the caller's list do not reach this
            // field.
            isDifferent = !ListUtils.equals(mBannerViewItemDataList, dataList);
            mBannerViewItemDataList.clear();
        }
        mBannerViewItemDataList.addAll(dataList);

        return isDifferent;
    }

    /**
     * view pager adapter, should not be called directly
     */
    private class BannerViewAdapter extends BannerViewPager.BannerViewPagerAdapter {

        @Override
        public int getCount() {
            // Reports zero pages before the first setData.
            return mBannerViewItemDataList != null ? mBannerViewItemDataList.size() : 0;
        }

        @Override
        public View createView(int position) {
            return onCreateView(position);
        }
    }

    private View onCreateView(final int position) {
        View inflate = null;
        // An out-of-range position, or an empty data list, yields a null view.
        if (position >= 0 && position < mBannerViewItemDataList.size()) {
            final BannerViewModel dataInfo = mBannerViewItemDataList.get(position);
            // Inflated with no parent, so the view is not attached here; it reaches the pager as
            // the return value of createView.
            inflate = mInflater.inflate(R.layout.view_pager_auto_glide_home_head_activeview, null);
            final ActiveView activeView = (ActiveView) inflate.findViewById(R.id.view_home_head_activeview);
            ImageView highlightView = (ImageView) inflate.findViewById(R.id.view_home_head_ripple);
            activeView.setTag(position);
            activeView.updateResource(dataInfo.bannerUrl);

            activeView.setOnUpdateListener(new OnUpdateListener() {
                @Override
                public void onUpdateFinished(int type, int code, String info) {
                    // code 0: loading failed, fall back to the default image
                    if (code == 0) {
                        LogUtils.e("ActiveView load failed:type=" + type + "result=" + info);
                        activeView.setDefaultImage(dataInfo.drawableId);
                    }
                    if (type == 7) {
                        LogUtils.d("ActiveView load successfully");
                    }
                }
            });

            // The ActiveView and its ripple highlight share one outline provider, so both clip to
            // the same rounded corners.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activeView.setOutlineProvider(mViewOutlineProvider);
                activeView.setClipToOutline(true);
                highlightView.setOutlineProvider(mViewOutlineProvider);
                highlightView.setClipToOutline(true);
            }

            activeView.setLayerAnimEnable(true);
            activeView.setLayerAnimListener(new OnLayerAniListener() {
                @Override
                public void onUpdateLayerAniData(View view, Float[] floats) {
                    // Both branches register the same view pair with the pager, so null data gets
                    // the same handling as non-null data.
                    if (floats == null) {
                        mBannerView.addAnimateView(view, activeView);
                    } else {
                        mBannerView.addAnimateView(view, activeView);
                    }
                }
            });
            LogUtils.d("create activeview for position: " + position);
            // One view a page, at its position: a page created again takes its old view's place.
            // changeAnimForIndex looks views up here by wrapped page index.
            while (mActiveViews.size() <= position) {
                // Example: creating pages 0 and then 3 gives [v0, null, null, v3], and the null
                // slots are skipped by the lifecycle loops.
                mActiveViews.add(null);
            }
            mActiveViews.set(position, activeView);
            // The click reports the adapter position captured when the page was created.
            inflate.findViewById(R.id.image_parent).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnBannerClickListener != null) {
                        mOnBannerClickListener.onBannerClick(position);
                    }
                }
            });
        }

        return inflate;
    }

    private void initUI() {
        // Runs from onFinishInflate, so mBannerView stays null until inflation completes; the
        // lifecycle methods check for that.
        mBannerView = findViewById(R.id.view_home_head_viewpage);

        mBannerView.setFocusable(true);
        mBannerView.setEnableLayerAni(true);
        mBannerView.setAutoFling(true);
        mBannerViewAdapter = new BannerViewAdapter();
        mBannerView.setBannerAdapter(mBannerViewAdapter);

        // The listener drives per-page animation; see MyPageChangeListener.
        mBannerView.addOnPageChangeListener(new MyPageChangeListener());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initUI();
    }

    public void clearImageCache() {
        for (ActiveView view : mActiveViews) {
            if (view == null) {
                continue;
            }
            view.clearImageCache();
        }
    }

    public void resumeAnimation() {
        if (mBannerView != null) {
            mBannerView.resume();
        }
        for (ActiveView view : mActiveViews) {
            if (view == null) {
                continue;
            }
            view.resumeAnimation();
        }
    }

    public void pauseAnimation() {
        if (mBannerView != null) {
            mBannerView.pause();
        }
        for (ActiveView view : mActiveViews) {
            if (view == null) {
                continue;
            }
            view.pauseAnimation();
        }
    }

    /**
     * Unlike resumeAnimation, only views that report isShowing are started.
     */
    public void startAnimation() {
        if (mBannerView != null) {
            mBannerView.resume();
        }
        for (ActiveView view : mActiveViews) {
            if (view == null) {
                continue;
            }
            if(view.isShowing()) {
                view.startAnimation();
            }
        }
    }

    public void stopAnimation() {
        if (mBannerView != null) {
            mBannerView.pause();
        }
        for (ActiveView view : mActiveViews) {
            if (view == null) {
                continue;
            }
            view.stopAnimation();
        }
    }

    /**
     * Releases the pager's scroll items and each recorded view. The data list is emptied but kept
     * non-null, so the next setData compares against an empty list.
     */
    public void destroy(){
        if (mBannerView != null) {
            mBannerView.recycleScrollItem();
        }
        for (ActiveView view : mActiveViews) {
            if (view != null) {
                view.clear();
            }
        }
        mActiveViews.clear();
        if (mBannerViewItemDataList != null) {
            mBannerViewItemDataList.clear();
        }
    }

    /**
     * Tells changeAnimForIndex whether to start or stop a page's animation.
     */
    public enum ActiveViewAnimAction {
        START,
        STOP
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * -1 until the first settled scroll callback. A callback with zero offset overwrites it
         * with the settled page, so on selection it holds the page being left.
         */
        private int lastPosition = -1;

        @Override
        public void onPageScrolled(int i, float v, int i1) {
            // An offset of exactly zero means the pager is settled on page i.
            if (v == 0) {
                lastPosition = i;
            }
        }

        @Override
        public void onPageSelected(int i) {
            // Stops the outgoing page only when it differs from the new one. Before the first
            // settled callback lastPosition is -1, and -1 % n stays -1 in Java, so calculatePos
            // returns -1 for that stop.
            if (lastPosition != i) {
                changeAnimForIndex(lastPosition, ActiveViewAnimAction.STOP);
            }
            changeAnimForIndex(i, ActiveViewAnimAction.START);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            // 0: idle, 1: dragging
            if (i == 0) {
                mBannerView.setScrolling(false);
                mBannerView.resume();
            }
            if (i == 1) {
                mBannerView.pause();
                mBannerView.setScrolling(true);
            }
        }

        /**
         * Maps a pager index to a slot in mActiveViews, wrapping by twice the data size when there
         * are fewer than five items and by the size otherwise. Example: with 3 items, index 8 % 6
         * gives 5; with 5 items, index 7 % 5 gives 2.
         */
        private int calculatePos(int index) {
            int size = 0;
            if (getData() != null) {
                size = getData().size();
            }
            // With no data there is nothing to map, so -1 is returned.
            if (size == 0) {
                return -1;
            }
            if (size < 5) {
                index = index % (size * 2);
            } else {
                index = index % (size);
            }
            return index;
        }

        private void changeAnimForIndex(int index, ActiveViewAnimAction action) {
            // The label is used only in the failure log below.
            String msg = (action == ActiveViewAnimAction.START) ? "start" : "end";
            index = calculatePos(index);
            // Requires a valid index and an already-created page; otherwise only a warning is
            // logged.
            if (ListUtils.isSafety(mActiveViews, index) && mActiveViews.get(index) != null) {
                ActiveView animateImageView = mActiveViews.get(index);
                if (action == ActiveViewAnimAction.START) {
                    // Rewinding first makes the selected page play its animation from the
                    // beginning.
                    animateImageView.gotoAnimStart();
                    animateImageView.startAnimation();
                } else if (action == ActiveViewAnimAction.STOP) {
                    animateImageView.stopAnimation();
                } else {
                    LogUtils.e("unknown action type for activeview");
                }
            } else {
                LogUtils.w(msg + " activeview anim failed for index: " + index);
            }
        }
    }

    /**
     * Receives the adapter position of the clicked banner.
     */
    public interface onBannerClickListener {
        void onBannerClick(int position);
    }
}
