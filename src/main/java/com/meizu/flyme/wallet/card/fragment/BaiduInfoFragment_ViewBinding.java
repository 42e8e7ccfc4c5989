/*
 * Looks up the refresh list view by id and stores it in BaiduInfoFragment.mRefreshRecyclerView;
 * unbind clears that field again. The lookup is the required kind, which throws when the layout
 * lacks the id or the view has another type.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;

import com.mini.keeper.R;

public class BaiduInfoFragment_ViewBinding implements Unbinder {
  private BaiduInfoFragment target;

  public BaiduInfoFragment_ViewBinding(BaiduInfoFragment target, View source) {
    this.target = target;

    target.mRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.refresh_recycler_view, "field 'mRefreshRecyclerView'", PullToRefreshRecyclerView.class);
  }

  @Override
  public void unbind() {
    BaiduInfoFragment target = this.target;
    // target is nulled before the field is cleared, so a second unbind call reaches this exception
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshRecyclerView = null;
  }
}
