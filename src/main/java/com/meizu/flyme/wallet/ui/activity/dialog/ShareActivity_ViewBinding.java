/*
 * Looks up the share sheet's views in a source view, stores them in the activity's fields, and
 * sends taps on the outer layout, the cancel button and the inner content layout to the activity's
 * onClick through one shared debouncing listener. The three clickable views are also kept here so
 * unbind can detach their listeners after it has cleared the activity's fields.
 */
package com.meizu.flyme.wallet.ui.activity.dialog;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mini.keeper.R;

/**
 * Binds the share sheet's views; the sheet, its background and the cancel button close it through
 * onClick. unbind undoes this and may be called only once.
 */
public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View viewContent;

  private View viewCancel;

  private View viewClContent;

  public ShareActivity_ViewBinding(ShareActivity target) {
    // Searches the window's decor view, so every view of the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    // One listener for all three views; each passes the tapped view, so onClick can tell them
    // apart by id.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    };
    // findRequiredView throws when the id is absent; castView then throws when the view is not a
    // ConstraintLayout.
    View view = Utils.findRequiredView(source, R.id.content_ll, "field 'mContentLl' and method 'onClick'");
    target.mContentLl = Utils.castView(view, R.id.content_ll, "field 'mContentLl'", ConstraintLayout.class);
    viewContent = view;
    view.setOnClickListener(click);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'onClick'");
    target.mCancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'mCancelBtn'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(click);
    target.mShareRv = Utils.findRequiredViewAsType(source, R.id.share_rv, "field 'mShareRv'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_content, "field 'mClContent' and method 'onClick'");
    target.mClContent = Utils.castView(view, R.id.cl_content, "field 'mClContent'", ConstraintLayout.class);
    viewClContent = view;
    view.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
    // A second unbind finds target null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLl = null;
    target.mLine = null;
    target.mCancelBtn = null;
    target.mShareRv = null;
    target.mTitle = null;
    target.mClContent = null;

    viewContent.setOnClickListener(null);
    viewContent = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewClContent.setOnClickListener(null);
    viewClContent = null;
  }
}
