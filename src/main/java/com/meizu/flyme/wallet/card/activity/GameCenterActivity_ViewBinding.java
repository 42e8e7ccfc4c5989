/*
 * Wires the game center screen's views into the fields of a GameCenterActivity and connects two
 * click areas to its methods, and unbind undoes both. The constructor looks up each view in the
 * given root, and Utils fails if a required one is absent. It keeps the two clickable views so
 * unbind can detach their listeners later. A binding can be unbound only once: the second call
 * finds the target already cleared and throws.
 */
package com.meizu.flyme.wallet.card.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallaria.ad.R;

public class GameCenterActivity_ViewBinding implements Unbinder {
  private GameCenterActivity target;

  private View viewLlExpand;

  private View viewLlBack;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set or
   * the required lookups fail.
   */
  public GameCenterActivity_ViewBinding(GameCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GameCenterActivity_ViewBinding(final GameCenterActivity target, View source) {
    this.target = target;

    View view;
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'",
        ConstraintLayout.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, com.bratetra.credit.R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.bratetra.credit.R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvBanner = Utils.findRequiredViewAsType(source, com.mini.keeper.R.id.rv_banner, "field 'mRvBanner'", RecyclerView.class);
    target.mTvExpandText = Utils.findRequiredViewAsType(source, com.mini.keeper.R.id.tv_expand_text, "field 'mTvExpandText'", TextView.class);
    target.mIvExpandArrow = Utils.findRequiredViewAsType(source, com.mini.keeper.R.id.iv_expand_arrow, "field 'mIvExpandArrow'", ImageView.class);
    // The expand area is both a field and a click target, so it is found once as a plain View,
    // cast for the field, and kept for unbind.
    view = Utils.findRequiredView(source, com.mini.keeper.R.id.ll_expand, "field 'mLlExpand' and method 'expandMyGame'");
    target.mLlExpand = Utils.castView(view, com.mini.keeper.R.id.ll_expand, "field 'mLlExpand'", LinearLayout.class);
    viewLlExpand = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so rapid taps call expandMyGame once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandMyGame();
      }
    });
    target.mCardMyGame = Utils.findRequiredViewAsType(source, com.mini.keeper.R.id.card_my_game, "field 'mCardMyGame'", CardView.class);
    target.mRvMyGame = Utils.findRequiredViewAsType(source, com.mini.keeper.R.id.rv_my_game, "field 'mRvMyGame'", RecyclerView.class);
    target.mRvHotGame = Utils.findRequiredViewAsType(source, com.mini.keeper.R.id.rv_hot_game, "field 'mRvHotGame'", RecyclerView.class);
    // The back area has no field and is kept only in viewLlBack so its listener can be removed
    // later; its handler receives the clicked view.
    view = Utils.findRequiredView(source, com.mini.keeper.R.id.ll_back, "method 'back'");
    viewLlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GameCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mIvArrow = null;
    target.mTvTitle = null;
    target.mRvBanner = null;
    target.mTvExpandText = null;
    target.mIvExpandArrow = null;
    target.mLlExpand = null;
    target.mCardMyGame = null;
    target.mRvMyGame = null;
    target.mRvHotGame = null;

    viewLlExpand.setOnClickListener(null);
    viewLlExpand = null;
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
  }
}
