/*
 * Looks up the refreshable list and the go-to-top view in a SecurityClearFinishActivity's layout
 * and assigns them to its fields, failing if either is missing. unbind nulls both fields and may
 * run only once, since a second call throws because the target is already cleared. No click
 * listeners are set, so there is nothing else to detach.
 */
package com.meizu.flyme.wallet.card.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;

import com.mini.keeper.R;

public class SecurityClearFinishActivity_ViewBinding implements Unbinder {
  private SecurityClearFinishActivity target;

  public SecurityClearFinishActivity_ViewBinding(SecurityClearFinishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SecurityClearFinishActivity_ViewBinding(SecurityClearFinishActivity target, View source) {
    this.target = target;

    target.mPullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.refresh_recycler_view, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.mIvGotoTop = Utils.findRequiredView(source, R.id.iv_goto_top, "field 'mIvGotoTop'");
  }

  @Override
  public void unbind() {
    SecurityClearFinishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshRecyclerView = null;
    target.mIvGotoTop = null;
  }
}
