/*
 * Shows a four-column grid of entries built from two string-array resources and sends taps either
 * to an in-app tab switch or to the adviser launcher. initView must be called after construction:
 * it stores the host fragment, creates the app and login callbacks, builds the items and installs
 * the adapter with a WebGridClickHandler. getNewsType maps a grid position to a type code, and
 * handleReq acts on that code; both callbacks and the click handler call back into showLoading and
 * handleReq. Detaching from the window drops both callbacks and asks the manager to clear its
 * registered callbacks.
 */
package com.velrodor.third.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.velrodor.market.fragment.MarketHSFragment;
import com.velrodor.third.activity.UPStockMainActivity;
import com.velrodor.third.adapter.UPStockWebListAdapter;
import com.velrodor.third.manager.export.UPStockAppCallback;
import com.velrodor.third.manager.export.UPStockManager;
import com.velrodor.third.manager.export.UPStockUserCallback;
import com.velrodor.third.model.WebGridItem;
import com.velrodor.third.model.WebListItem;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;

/**
 * 股票交易 宫格展示
 */
public class ThirdWebGridView extends RecyclerView {
    Context context;
    private String[] titles;
    private String[] imgs;
    Fragment fragment;
    private UPStockWebListAdapter adapter;

    /**
     * Package-visible so WebGridClickHandler can pass them on; they are null before initView and
     * after detach.
     */
    UPStockAppCallback appCallback;
    UPStockUserCallback userCallback;
    public ThirdWebGridView(Context context) {
        this(context,null);
    }
    public ThirdWebGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThirdWebGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        this.context = context;
    }

    public void initView(Fragment fragment){
        this.fragment = fragment;
        initCallback();
        // imgs and titles are parallel arrays. The loop runs over titles, so imgs needs at least
        // as many entries, or indexing throws ArrayIndexOutOfBoundsException.
        imgs = context.getResources().getStringArray(R.array.third_web_imgs);
        titles = context.getResources().getStringArray(R.array.third_web_titles);

        ArrayList<WebListItem> d = new ArrayList<>();
        for (int i = 0; i < titles.length; i++){
            WebGridItem model = new WebGridItem();
            model.setImg(imgs[i]);
            model.setTitle(titles[i]);

            // Positions 1 and 2 get tag 1, which the inline note marks as new; every other
            // position gets 0.
            if(i == 1 || i == 2 ){
                model.setTag(1); //new Tag
            }else{
                model.setTag(0);
            }
            d.add(model);
        }

        setLayoutManager(new GridLayoutManager(getContext(),4));

        adapter = new UPStockWebListAdapter(context);
        adapter.setData(d);
        this.setAdapter(adapter);
        adapter.setAdapterClickListener(new WebGridClickHandler(this, fragment));
    }

    private void initCallback() {
        appCallback = new WebGridAppCallbackImpl(this);
        userCallback = new WebGridUserCallbackImpl(this);
    }

    final void showLoading(boolean show) {
        // Has an effect only when the host is a MarketHSFragment; for any other host, or no host,
        // it does nothing.
        if (fragment != null && fragment instanceof MarketHSFragment) {
            MarketHSFragment f = (MarketHSFragment)fragment;
            if (show) {
                f.showLoading();
            } else {
                f.hideLoading();
            }
        }
    }

    final void handleReq(String newsType) {
        // Code "0" switches the host activity to tab index 4, which requires that activity to be a
        // UPStockMainActivity, or the cast throws. Every other code opens the adviser with that
        // code as its type.
        if ("0".equals(newsType)) {
            if (fragment != null) {
                ((UPStockMainActivity)fragment.getActivity()).setCurrentTab(4);
            }
        } else {
            InvestmentAdviserLauncher.launchAdviser(context, newsType);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both references are dropped and the manager is asked to clear callbacks for this context
        // before the normal detach runs.
        appCallback = null;
        userCallback = null;
        UPStockManager.clearCallback(getContext());
        super.onDetachedFromWindow();
    }

    /**
     * Maps positions 0 to 6 to fixed codes. Any other position, including 7 and above or a
     * negative one, gets "207"; for example, position 3 returns "2091".
     */
    final String getNewsType(int i) {
        String newsType = "0";
        if (i == 0) {
            newsType = "0";
        } else if (i == 1) {
            newsType = "204";
        } else if (i == 2) {
            newsType = "205";
        } else if (i == 3) {
            newsType = "2091";
        } else if (i == 4) {
            newsType = "202";
        } else if (i == 5) {
            newsType = "206";
        } else if (i == 6) {
            newsType = "201";
        } else {
            newsType = "207";
        }
        return newsType;
    }
}
