/*
 * Initializes WXSDKEngine with the host's config, then registers each of the creator's component
 * classes under the tag name that pages use to place it.
 */
package com.meizu.creator.commons;

import android.app.Application;

import com.meizu.creator.commons.extend.component.FmDialog;
import com.meizu.creator.commons.extend.component.FmLoadingText;
import com.meizu.creator.commons.extend.component.FmSlider;
import com.meizu.creator.commons.extend.component.FmTab;
import com.meizu.creator.commons.extend.component.FmZoomImage;
import com.meizu.creator.commons.extend.component.MZLoading;
import com.meizu.creator.commons.extend.component.MZRichText;
import com.meizu.creator.commons.extend.component.WXActiveView;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

/**
 * Starts the page engine for the creator pages with the host's settings (its image loader) and
 * registers the creator's own components, by tag, for the pages to use.
 */
public class SDKEngine {
    public static void initialize(Application application, InitConfig config) {
        WXSDKEngine.initialize(application, config);
        // All registrations share one try block. If one throws WXException, the stack trace is
        // printed, the later registrations are skipped, and initialize still returns normally.
        try {
            // A page element with tag fm-dialog is then created as an FmDialog; the other tags map
            // to their classes the same way.
            WXSDKEngine.registerComponent("fm-dialog", FmDialog.class);
            WXSDKEngine.registerComponent("fm-loading-text", FmLoadingText.class);
            WXSDKEngine.registerComponent("fm-slider", FmSlider.class);
            WXSDKEngine.registerComponent("fm-tab", FmTab.class);
            WXSDKEngine.registerComponent("fm-zoom-image", FmZoomImage.class);
            WXSDKEngine.registerComponent("mz-loading", MZLoading.class);
            WXSDKEngine.registerComponent("mz-rich-text", MZRichText.class);
            WXSDKEngine.registerComponent("wx-active-view", WXActiveView.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }
}
