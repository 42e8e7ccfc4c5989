/*
 * Renders a data string as spannable text in an MZRichTextview. Each "data" update registers a
 * span click listener, builds the spans using the instance viewport width, then turns off text
 * selection and sets LinkMovementMethod again.
 */
package com.meizu.creator.commons.extend.component;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;

import com.meizu.creator.commons.extend.component.view.MZRichTextview;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * Rich text component; fires "spclick" when a span is clicked.
 */
public class MZRichText extends WXComponent<MZRichTextview> {

  private static final String TAG = MZRichText.class.getSimpleName();


  public MZRichText(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
    super(instance, dom, parent);
  }

  @Override
  protected MZRichTextview initComponentHostView(final Context context) {
    MZRichTextview mzRichTextview = new MZRichTextview(context);
    // LinkMovementMethod is what lets clickable spans receive taps.
    mzRichTextview.setMovementMethod(LinkMovementMethod.getInstance());
    return mzRichTextview;
  }

  @WXComponentProp(name = "data")
  public void setData(String data) {
    Log.i(TAG, "data " + data);
    // The listener is replaced on every data update. It fires one event type with no payload, so
    // JS cannot tell which span was clicked.
    getHostView().setSpannableListener(new MZRichTextview.onSpannableListener() {
      @Override
      public void onClick(View view) {
        getInstance().fireEvent(getRef(),"spclick",null,null);
      }

    });
    getHostView().initSpannableView(
        data,
        getInstance().getInstanceViewPortWidth());
    // TextView.setTextIsSelectable(false) clears the movement method, so LinkMovementMethod is set
    // again on the next line; without it, span clicks would stop working.
    getHostView().setTextIsSelectable(false);
    getHostView().setMovementMethod(LinkMovementMethod.getInstance());
  }

}
