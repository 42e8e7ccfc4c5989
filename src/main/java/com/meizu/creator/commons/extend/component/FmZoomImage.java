/*
 * Extends WXImage but uses an FmZoomImageView as the host, so images still load through WXImage.
 * On destroy it releases the zoom view and calls the instance's image loader adapter with null
 * arguments for that view. The base class teardown runs after that.
 */
package com.meizu.creator.commons.extend.component;

import android.content.Context;
import android.widget.ImageView;

import com.meizu.creator.commons.extend.component.view.FmZoomImageView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXImage;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * Image that can zoom
 */
public class FmZoomImage extends WXImage {

  public FmZoomImage(final WXSDKInstance instance, WXDomObject node, final WXVContainer parent, String
      instanceId, boolean lazy) {
    super(instance, node, parent, instanceId, lazy);
  }

  public FmZoomImage(final WXSDKInstance instance, WXDomObject node, final WXVContainer parent) {
    super(instance, node, parent);
  }

  @Override
  protected ImageView initComponentHostView(final Context context) {
    return new FmZoomImageView(context);
  }

  @Override
  public void destroy() {
    // instanceof is false for null, so this check also covers a host view that was never created.
    if (getHostView() instanceof FmZoomImageView) {
      FmZoomImageView hostView = (FmZoomImageView) getHostView();
      hostView.destroy();
      // clear the image held by the loader for this view
      if (getInstance().getImgLoaderAdapter() != null) {
        getInstance().getImgLoaderAdapter().setImage(null, hostView,
            null, null);
      }
    }
    // The base teardown runs last, so the host view can still be reached in the cleanup above.
    super.destroy();

  }


}
