/*
 * Hosts an ActiveView. The "act" prop passes a resource URL to updateResource, and the
 * "animationStatus" prop starts, resumes, pauses or stops the animation by an integer code. The
 * class extends a raw WXComponent, so the host view is cast to ActiveView on each use.
 */
package com.meizu.creator.commons.extend.component;

import android.content.Context;
import android.view.View;

import com.meizu.flyme.activeview.views.ActiveView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class WXActiveView extends WXComponent{


    public WXActiveView(WXSDKInstance instance, WXDomObject node, WXVContainer parent) {
        super(instance, node, parent);
    }

    @Override
    protected View initComponentHostView(Context context) {
        return new ActiveView(context);
    }

    @WXComponentProp(name = "act")
    public void setActUrl(String url){
        // Without a host view the URL is dropped, not stored for later.
        if(getHostView() == null)
            return;
        ((ActiveView)getHostView()).updateResource(url);
    }

    // 2 = start, 1 = resume, -1 = pause, -2 = stop
    @WXComponentProp(name = "animationStatus")
    public void setAnimation(int status){
        // Any other value, such as 0, matches no branch and leaves the animation unchanged.
        if(status == 2){

            ((ActiveView)getHostView()).startAnimation();

        }else if(status == 1){

            ((ActiveView)getHostView()).resumeAnimation();
        }else if(status == -1){

            ((ActiveView)getHostView()).pauseAnimation();
        }else if(status == -2){

            ((ActiveView)getHostView()).stopAnimation();

        }
    }
}
