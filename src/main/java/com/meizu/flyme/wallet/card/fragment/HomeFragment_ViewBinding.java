/*
 * Looks up nine views by id and stores them in HomeFragment's fields. Fields that need a specific
 * class are fetched with a type check; the rest are stored as plain View. Every lookup is the
 * required kind, which throws when a view is missing. unbind nulls all nine fields and throws if
 * it has already run.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;

import com.meizu.flyme.wallet.card.widget.ResizableImageView;
import com.mini.keeper.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or, for the typed calls, if
    // the view has a different class.
    target.mPullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.refresh_recycler_view, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.mIvTop1 = Utils.findRequiredViewAsType(source, R.id.iv_top_1, "field 'mIvTop1'", ImageView.class);
    target.mIvTop2 = Utils.findRequiredViewAsType(source, R.id.iv_top_2, "field 'mIvTop2'", ImageView.class);
    target.mIvTopTips = Utils.findRequiredViewAsType(source, R.id.iv_top_tips, "field 'mIvTopTips'", ImageView.class);
    // The toolbar id comes from com.vallaria.ad.R, not the app's R, so the layout must use that
    // library's id.
    target.mToolbar = Utils.findRequiredView(source, com.vallaria.ad.R.id.toolbar, "field 'mToolbar'");
    // These fields take a plain View, so no cast or type check is made.
    target.mWhiteBg = Utils.findRequiredView(source, R.id.white_bg, "field 'mWhiteBg'");
    target.mCardsWhiteBg = Utils.findRequiredView(source, R.id.cards_white_bg, "field 'mCardsWhiteBg'");
    target.mIvHeaderAd = Utils.findRequiredViewAsType(source, R.id.iv_header_ad, "field 'mIvHeaderAd'", ResizableImageView.class);
    target.mHeaderBg = Utils.findRequiredView(source, R.id.iv_header_bg, "field 'mHeaderBg'");
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, which is why a repeated unbind hits the exception
    // above.
    this.target = null;

    // Setting every field to null lets the fragment drop its view references once unbinding has
    // run.
    target.mPullToRefreshRecyclerView = null;
    target.mIvTop1 = null;
    target.mIvTop2 = null;
    target.mIvTopTips = null;
    target.mToolbar = null;
    target.mWhiteBg = null;
    target.mCardsWhiteBg = null;
    target.mIvHeaderAd = null;
    target.mHeaderBg = null;
  }
}
