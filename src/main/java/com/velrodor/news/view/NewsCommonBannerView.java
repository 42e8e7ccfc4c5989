/*
 * Shows a swipeable row of banner images with a title line and page indicator, and advances it
 * every five seconds. After inflation the child views are looked up and a pager adapter is
 * attached. setBannerList then builds one ImageView per item, each opening its item's link when
 * tapped, and restarts the timer. The timer is a main-thread Handler: message 0 triggers
 * handleMessage, which moves to the next page and posts the next message, so startAutoScroll and
 * stopAutoScroll only add or remove that pending message.
 */
package com.velrodor.news.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.base.util.ScreenUtils2;
import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.base.ui.viewpager.UPCirclePageIndicator;
import com.velrodor.common.SchemeRouter;
import com.velrodor.news.adapter.NewsBannerPagerAdapter;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻通用栏目中的通用Banner View
 */
public class NewsCommonBannerView extends RelativeLayout implements Handler.Callback {

    private ViewPager viewPager;
    private UPCirclePageIndicator indicator;
    TextView titleView;
    List<NewsItem> bannerList;
    private NewsBannerPagerAdapter pagerAdapter;

    /**
     * Loaded images are resized to the screen width by this height, which is read once from
     * resources.
     */
    private final int bannerHeight;

    /**
     * Bound to the main looper with this view as callback, so auto-scroll steps run on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    public NewsCommonBannerView(Context context) {
        this(context, null);
    }

    public NewsCommonBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsCommonBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res = context.getResources();
        bannerHeight = res.getDimensionPixelOffset(R.dimen.news_banner_height);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stops a scrolling parent from taking over swipes inside the banner; this is called on
        // every event before the pager sees it.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        indicator = (UPCirclePageIndicator) findViewById(R.id.index_indicator);
        titleView = (TextView) findViewById(R.id.banner_title);
        pagerAdapter = new NewsBannerPagerAdapter(null);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
                if (bannerList != null && !bannerList.isEmpty() && i >= 0 && i < bannerList.size()) {
                    NewsItem banner = bannerList.get(i);
                    if (banner != null) {
                        titleView.setText(banner.title);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    public void setBannerList(List<NewsItem> bannerList) {
        this.bannerList = bannerList;
        ArrayList<View> views = new ArrayList<>();
        // After an update the title shown is the first item's. It stays empty when the list is
        // null or empty, and in that case no image views are made.
        String title = "";
        if (this.bannerList != null && !this.bannerList.isEmpty()) {
            for (int i = 0; i < this.bannerList.size(); i++) {
                NewsItem banner = this.bannerList.get(i);
                if (i == 0) {
                    title = banner.title;
                }

                ImageView imgView = new ImageView(getContext());
                imgView.setLayoutParams(new ViewPager.LayoutParams());
                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (TextUtils.isEmpty(banner.imageUrl)) {
                    imgView.setImageResource(R.drawable.news_banner_default_img);
                } else {
                    ImageLoader.load(getContext(), banner.imageUrl).resize(ScreenUtils2.getScreenWidth(getContext()), bannerHeight)
                            .placeholder(R.drawable.news_default_img).error(R.drawable.news_banner_default_img)
                            .into(imgView);
                }
                final String url = banner.toUrl;
                imgView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeRouter.openLink(getContext(), url);
                    }
                });
                views.add(imgView);
            }
        }
        // The adapter exists only after onFinishInflate, so before that the views are built but
        // not shown.
        if (pagerAdapter != null) {
            pagerAdapter.update(views);
            viewPager.setCurrentItem(0);
            indicator.invalidate();
            titleView.setText(title);
        }

        // Removing the pending message first keeps a single timer chain, however often the list is
        // set.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 5000);
    }

    public void startAutoScroll() {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 5000);
    }

    public void stopAutoScroll() {
        handler.removeMessages(0);
    }

    private void scrollToNext() {
        // With no banners nothing is posted, so the timer chain ends until startAutoScroll or
        // setBannerList starts it again.
        if (bannerList != null && !bannerList.isEmpty()) {
            int index = viewPager.getCurrentItem();
            index++;
            // Wraps to the first page: with three pages, current item 2 becomes 3, which equals
            // the count, so it resets to 0.
            if (index >= pagerAdapter.getCount()) {
                index = 0;
            }
            viewPager.setCurrentItem(index);
            handler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        scrollToNext();
        return true;
    }
}
