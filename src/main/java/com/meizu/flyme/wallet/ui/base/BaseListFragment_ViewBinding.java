/*
 * Binding for BaseListFragment in ButterKnife's generated style. The constructor looks up each
 * view by id in the given view tree and stores it on the fragment, and unbind clears those fields
 * again.
 */
package com.meizu.flyme.wallet.ui.base;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;

import com.mini.keeper.R;

public class BaseListFragment_ViewBinding implements Unbinder {
  private BaseListFragment target;

  public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
    this.target = target;

    // The findRequired calls throw when an id is absent, so the view tree passed in must contain
    // every id looked up here.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", PullToRefreshRecyclerView.class);
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    target.appBack = Utils.findRequiredView(source, R.id.app_back, "field 'appBack'");
    target.appTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'appTitle'", AppCompatTextView.class);
    target.appRight = Utils.findRequiredViewAsType(source, R.id.app_right, "field 'appRight'", AppCompatTextView.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.app_re, "field 'rl_title'", RelativeLayout.class);
    target.line_full = Utils.findRequiredView(source, R.id.line_full, "field 'line_full'");
    target.llRootview = Utils.findRequiredViewAsType(source, R.id.ll_rootview, "field 'llRootview'", LinearLayout.class);
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BaseListFragment target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views of the destroyed view tree.
    target.refreshLayout = null;
    target.mFlContent = null;
    target.appBack = null;
    target.appTitle = null;
    target.appRight = null;
    target.rl_title = null;
    target.line_full = null;
    target.llRootview = null;
    target.mFlContainer = null;
  }
}
