/*
 * Wraps a banner pager that fills this frame and builds one image page per url, loaded by Glide
 * with centre crop. setData copies the urls into the view's own list, and the adapter reads that
 * list live. A tap on a page calls the listener with that page's index.
 */
package com.meizu.creator.commons.extend.component.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import flyme.support.v4.view.BannerViewPager;

/**
 * A banner of images (urls) that a tap reports by position.
 */
public class FmSliderView extends FrameLayout {
    private final BannerViewPager mBanner;
    /**
     * The view's own copy of the urls; the adapter's count and pages read from it, so clearing it
     * empties the banner's source.
     */
    private final List<String> mUrls = new ArrayList<>();
    private PageClickListener mListener;

    public interface PageClickListener {
        void onItemClick(int position);
    }

    public FmSliderView(Context context) {
        super(context);
        mBanner = new BannerViewPager(context);
        addView(mBanner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPageClickListener(PageClickListener listener) {
        mListener = listener;
    }

    public BannerViewPager getBannerView() {
        return mBanner;
    }

    /**
     * A null or empty list gives a count of zero; each call installs a fresh adapter over the new
     * copy.
     */
    public void setData(List<String> urls) {
        mUrls.clear();
        if (urls != null) {
            mUrls.addAll(urls);
        }
        mBanner.setBannerAdapter(new BannerViewPager.BannerViewPagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public View createView(final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getContext()).load(mUrls.get(position)).into(image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at tap time, so a listener set after setData still receives taps.
                        if (mListener != null) {
                            mListener.onItemClick(position);
                        }
                    }
                });
                return image;
            }
        });
    }

    public void destroy() {
        mBanner.setAutoFling(false);
        mUrls.clear();
    }
}
