/*
 * Runs a Weex container whose children are shown in a separately built FmDialogView instead of in
 * its own FrameLayout host. The "visible" prop shows or dismisses that dialog, "touchable" is
 * passed to its setCancelable, and dismissal is reported to JS as an "onDismiss" event. The dialog
 * view is only created inside initComponentHostView, so addChild and both prop setters do nothing
 * until the host view has been built. Children are kept in a list so destroy can release them
 * after the base class, and then release the dialog.
 */
package com.meizu.creator.commons.extend.component;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.meizu.creator.commons.extend.component.view.FmDialogView;
import com.meizu.logger.Logger;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.HashMap;

public class FmDialog extends WXVContainer<FrameLayout> {

  private static final String TAG = FmDialog.class.getSimpleName();
  /**
   * Null until initComponentHostView runs, which is why every method that uses it checks for null
   * first.
   */
  private FmDialogView mFmDialogView;
  protected ArrayList<WXComponent>       mFragmentChildren    = new ArrayList<>();

  public FmDialog(WXSDKInstance instance, WXDomObject node, WXVContainer parent) {
    super(instance, node, parent);

  }

  @Override
  protected FrameLayout initComponentHostView(final Context context) {
    mFmDialogView = new FmDialogView(getContext());

    // The dialog's dismiss callback is forwarded as an onDismiss event on this component's ref,
    // with an empty parameter map.
    mFmDialogView.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialogInterface) {
        HashMap<String, Object> paramsOnDis = new HashMap<>(1);
        getInstance().fireEvent(
            getRef(),
            "onDismiss",
            paramsOnDis,
            null
        );
      }
    });
    // This FrameLayout is only the component's place in the layout tree; the visible content is
    // added to the dialog view.
    return new FrameLayout(context);
  }

  @Override
  public void addChild(WXComponent child, int index) {
    if (mFmDialogView == null) {
      return;
    }

    // The index argument is ignored, so children are appended in the order they arrive.
    mFragmentChildren.add(child);
    // createView must run before getHostView, or the child would have no view to hand to the
    // dialog.
    child.createView();
    mFmDialogView.addDialogView(child.getHostView());
  }

  @WXComponentProp(name = "touchable")
  public void setCanceledOnTouchOutside(boolean cancelable) {
    Logger.i(TAG, "setCanceledOnTouchOutside " + cancelable);
    if (mFmDialogView == null) {
      return;
    }
    mFmDialogView.setCancelable(cancelable);
  }

  @WXComponentProp(name = "visible")
  public void setShow(boolean isShow) {
    Logger.i(TAG, "isShow " + isShow);
    if (mFmDialogView == null) {
      return;
    }
    if (isShow) {
      mFmDialogView.show();
    } else {
      mFmDialogView.dismiss();
    }
  }


  @Override
  public void destroy() {
    super.destroy();
    // Destroy each tracked child, then clear the list so the same children are not destroyed again
    // by a later call.
    if (mFragmentChildren != null) {
      int size = mFragmentChildren.size();
      for (int i = 0; i < size; i++) {
        mFragmentChildren.get(i).destroy();
      }
      mFragmentChildren.clear();
    }
    if (mFmDialogView != null) {
      mFmDialogView.onDestroy();
    }

  }

}
