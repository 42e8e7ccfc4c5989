/*
 * Maps Weex props onto an FmSliderView. "data" hands a list of strings to the view, and "autoplay"
 * switches automatic flinging on the view's banner. A page click is sent back as an event carrying
 * the position that the view reports.
 */
package com.meizu.creator.commons.extend.component;

import android.content.Context;

import com.meizu.creator.commons.extend.component.view.FmSliderView;
import com.meizu.logger.Logger;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Slider component; fires "itemclick" with the clicked position.
 */
public class FmSlider extends WXVContainer<FmSliderView> {

  private static final String TAG = FmSlider.class.getSimpleName();

  public FmSlider(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
    super(instance, dom, parent);
  }

  @Override
  protected FmSliderView initComponentHostView(final Context context) {
    FmSliderView sliderView = new FmSliderView(getContext());
    sliderView.setPageClickListener(new FmSliderView.PageClickListener() {
      @Override
      public void onItemClick(int position) {
        // Holds one entry: a click reported as position 2 sends {position: 2}.
        Map<String, Object> itemClickEvent = new HashMap<>(1);
        itemClickEvent.put("position",position);
        getInstance().fireEvent(getRef(),"itemclick",itemClickEvent,null);
      }
    });
    return sliderView;
  }

  @WXComponentProp(name = "data")
  public void setText(ArrayList<String> data) {
    Logger.i(TAG, "setData " + data);
    getHostView().setData(data);
  }

  @WXComponentProp(name = "autoplay")
  public void setAutoPlay(boolean isAuto) {
    Logger.i(TAG, "isAuto " + isAuto);
    // If the banner view is not present yet, the autoplay value is dropped and not applied later.
    if (getHostView().getBannerView() != null) {
      getHostView().getBannerView().setAutoFling(isAuto);
    }
  }

  @Override
  public void destroy() {
    // Keep the host view reference from before super.destroy, so it can still be released if the
    // base class drops it.
    FmSliderView hostView = getHostView();
    super.destroy();
    if (hostView != null) {
      hostView.destroy();
    }
  }

}
