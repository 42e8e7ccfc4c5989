/*
 * Binds PushNotificationActivity's views and clicks from a root view and implements ButterKnife's
 * Unbinder. The title, tips image, tips text and confirm button are required; the cancel view is
 * optional. Both clicks go to target.onClick through DebouncingOnClickListener. unbind() clears
 * the fields and listeners and may run only once.
 */
package com.meizu.flyme.wallet.ui.activity.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meizu.flyme.wallet.widget.MultilineTextView;
import com.vallaria.ad.R;

public class PushNotificationActivity_ViewBinding implements Unbinder {
  private PushNotificationActivity target;

  private View view2131297218;

  private View view2131296909;

  public PushNotificationActivity_ViewBinding(PushNotificationActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PushNotificationActivity_ViewBinding(final PushNotificationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", MultilineTextView.class);
    target.mTipsIv = Utils.findRequiredViewAsType(source, com.mini.keeper.R.id.tips_iv, "field 'mTipsIv'", ImageView.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, com.mini.keeper.R.id.tips_tv, "field 'mTipsTv'", MultilineTextView.class);
    View view = Utils.findRequiredView(source, com.mini.keeper.R.id.confirm_tv, "field 'mConfirmTv'");
    target.mConfirmTv = Utils.castView(view, com.mini.keeper.R.id.confirm_tv, "field 'mConfirmTv'", TextView.class);
    view2131297218 = view;
    // Debouncing keeps rapid repeated taps from reaching onClick several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });

    // A plain lookup; if the view is absent, the field stays null and unbind skips it.
    view = source.findViewById(R.id.cancel_tv);
    if (view != null) {
      view2131296909 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }
  }

  @Override
  public void unbind() {
    PushNotificationActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mTipsIv = null;
    target.mTipsTv = null;
    target.mConfirmTv = null;

    view2131297218.setOnClickListener(null);
    view2131297218 = null;
    if (view2131296909 != null) {
      view2131296909.setOnClickListener(null);
      view2131296909 = null;
    }
  }
}
