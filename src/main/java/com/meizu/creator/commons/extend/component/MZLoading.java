/*
 * Drives an MZLoadingView. Its text and the visibility of that text can each be set by a prop or
 * by a JS-callable method, and both paths make the same view call. Only the exact value "hide"
 * hides the text.
 */
package com.meizu.creator.commons.extend.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.meizu.creator.commons.extend.component.view.MZLoadingView;
import com.meizu.logger.Logger;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * 加载中组件
 */
public class MZLoading extends WXComponent<MZLoadingView> {

  private static final String TAG = MZLoading.class.getSimpleName();

  public MZLoading(final WXSDKInstance instance, WXDomObject dom, final WXVContainer parent) {
    super(instance, dom, parent);
  }

  @Override
  protected MZLoadingView initComponentHostView(final Context context) {
    return new MZLoadingView(context);
  }

  @WXComponentProp(name = "text")
  public void setText(String text) {
    Logger.i(TAG, "setData " + text);
    // Assumes the host view exists; the prop and setTextByJs write the same text field.
    getHostView().setText(text);
  }

  @JSMethod
  public void setTextByJs(String text) {
    Logger.i(TAG, "setData " + text);
    getHostView().setText(text);
  }

  @WXComponentProp(name = "displaytext")
  public void setDisplay(String display) {
    Logger.i(TAG, "setDisplay " + display);
    // TextUtils.equals is null-safe, so "hide" gives View.GONE (no layout space), while null,
    // "Hide" or any other value gives View.VISIBLE.
    getHostView().setTextVisible(TextUtils.equals("hide", display) ? View.GONE : View.VISIBLE);
  }

  @JSMethod
  public void setDisplayByJs(String display) {
    Logger.i(TAG, "setDisplay " + display);
    // Uses the same rule as setDisplay, so the prop and the JS call give the same result for the
    // same input.
    getHostView().setTextVisible(TextUtils.equals("hide", display) ? View.GONE : View.VISIBLE);
  }

}
