/*
 * Shows text in an FmLoadingTextView. The text can be set through the "text" prop or from JS
 * through setTextByJs; both write straight to the same view, so the last call wins. destroy lets
 * the base class clean up first and then releases the view.
 */
package com.meizu.creator.commons.extend.component;

import android.content.Context;
import android.util.Log;

import com.meizu.creator.commons.extend.component.view.FmLoadingTextView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class FmLoadingText extends WXComponent<FmLoadingTextView> {

  private static final String TAG = FmLoadingText.class.getSimpleName();

  public FmLoadingText(final WXSDKInstance instance, WXDomObject dom, final WXVContainer parent) {
    super(instance, dom, parent);
  }

  @Override
  protected FmLoadingTextView initComponentHostView(final Context context) {
    return new FmLoadingTextView(context);
  }

  @WXComponentProp(name = "text")
  public void setText(String text) {
    Log.i(TAG, "setData " + text);
    // Assumes the host view already exists, because it is used without a null check.
    getHostView().setText(text);
  }


  @JSMethod
  public void setTextByJs(String text) {
    Log.i(TAG, "setData " + text);
    getHostView().setText(text);
  }


  @Override
  public void destroy() {
    super.destroy();
    // The host view may be null at this point, so it is checked before being released.
    if (getHostView() != null) {
      getHostView().destroy();
    }
  }

}
