/*
 * Butter Knife view binding for MessageCenterDetailActivity. The one-argument constructor binds
 * against the window's decor view. The two-argument constructor looks up each required view by id
 * and type and assigns it to the activity's field. unbind clears every field again. Binding must
 * run after the activity's layout is set, because each lookup is required and fails when its view
 * is missing. Some ids come from a second generated R class, so both must contain them.
 */
package com.meizu.flyme.wallet.ui.activity.message;

import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meizu.flyme.wallet.widget.MultilineTextView;
import com.mini.keeper.R;

public class MessageCenterDetailActivity_ViewBinding implements Unbinder {
  private MessageCenterDetailActivity target;

  public MessageCenterDetailActivity_ViewBinding(MessageCenterDetailActivity target) {
    // The decor view spans the whole window, so every id in the set layout can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  public MessageCenterDetailActivity_ViewBinding(MessageCenterDetailActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // quoted field in the error.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.app_back, "field 'mIvBack'", ImageView.class);
    target.mTvAppTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'mTvAppTitle'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, com.bratetra.credit.R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.bratetra.credit.R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvImg = Utils.findRequiredViewAsType(source, com.bratetra.credit.R.id.iv_img, "field 'mIvImg'", ImageView.class);
    target.mTvText = Utils.findRequiredViewAsType(source, com.bratetra.credit.R.id.tv_text, "field 'mTvText'", MultilineTextView.class);
    target.mLine = Utils.findRequiredView(source, com.bratetra.credit.R.id.line, "field 'mLine'");
    target.mTvGo = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'mTvGo'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, com.bratetra.credit.R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.mTvNotReadNum = Utils.findRequiredViewAsType(source, R.id.tv_not_read_num, "field 'mTvNotReadNum'", TextView.class);
    target.mGpGo = Utils.findRequiredViewAsType(source, R.id.gp_go, "field 'mGpGo'", Group.class);
  }

  @Override
  public void unbind() {
    MessageCenterDetailActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be released along with the binding.
    target.mIvBack = null;
    target.mTvAppTitle = null;
    target.mTvTime = null;
    target.mTvTitle = null;
    target.mIvImg = null;
    target.mTvText = null;
    target.mLine = null;
    target.mTvGo = null;
    target.mIvArrow = null;
    target.mTvNotReadNum = null;
    target.mGpGo = null;
  }
}
