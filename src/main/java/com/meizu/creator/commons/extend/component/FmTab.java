/*
 * Maps Weex props onto an FmTabView. A "tab" JSON array becomes a list of TabParams.tabs and a
 * "container" JSON object becomes TabParams.container; the page limit and current item are passed
 * through. Each child becomes a page: addChild builds the child's view, marks the child as a tab
 * child, appends its view to the tab view's data and notifies the view. The tab view reports its
 * own events through a listener that forwards the event type and params to JS unchanged. destroy
 * releases children, then the tab view, then the base class.
 */
package com.meizu.creator.commons.extend.component;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meizu.creator.commons.extend.component.view.FmTabView;
import com.meizu.creator.commons.extend.data.TabParams;
import com.meizu.logger.Logger;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tab container; each child component is added to the tab view as a page.
 */
public class FmTab extends WXVContainer<FmTabView> {

  private static final String TAG = FmTab.class.getSimpleName();
  /**
   * Holds every child added as a page, so destroy can release them.
   */
  protected ArrayList<WXComponent> mFragmentChildren = new ArrayList<>();

  public FmTab(final WXSDKInstance instance, WXDomObject dom, final WXVContainer parent) {
    super(instance, dom, parent);
  }

  @Override
  protected FmTabView initComponentHostView(final Context context) {
    FmTabView fmTabView = new FmTabView(getContext());
    fmTabView.setTabListener(new FmTabView.onTabCallBackListener() {
      @Override
      public void fireEvent(String type, Map<String, Object> params) {
        getInstance().fireEvent(getRef(),type,params,null);
      }
    });
    return fmTabView;
  }

  @WXComponentProp(name = "tab")
  public void setTab(JSONArray params) {
    Logger.i(TAG, "setTab " + params);
    if (params != null) {
      // Converting back to a JSON string lets fastjson bind each element to TabParams.tabs; a null
      // array is ignored and leaves the current tabs as they are.
      List<TabParams.tabs> tabsParams = JSONArray.parseArray(params.toJSONString(), TabParams.tabs.class);
      getHostView().addTab(tabsParams);
    }
  }

  @WXComponentProp(name = "container")
  public void setContainer(JSONObject params) {
    Logger.i(TAG, "setContainer " + params);
    if (params != null) {
      // Same round trip as setTab, binding one object to TabParams.container; null is ignored.
      TabParams.container containerParams = JSONObject.parseObject(params.toJSONString(), TabParams.container.class);
      getHostView().setContainer(containerParams);
    }
  }

  @WXComponentProp(name = "pagelimit")
  public void setPageLimit(int pageLimit) {
    Logger.i(TAG, "pagelimit " + pageLimit);
    getHostView().setPageLimit(pageLimit);
  }

  @WXComponentProp(name = "currentitem")
  public void setCurrentItem(int position) {
    Logger.i(TAG, "position " + position);
    getHostView().setCurrentItem(position);
  }

  @Override
  public void addChild(WXComponent child, int index) {
    // The index argument is ignored, so pages are appended in the order children arrive.
    mFragmentChildren.add(child);
    child.createView();
    // The flag is set after createView and before the view is handed to the tab view.
    child.mIsTabChild = true;
    getHostView().addData(child.getHostView());
    // Notifying after each child makes the view refresh once per added page.
    getHostView().notifyData();
  }


  @Override
  public void destroy() {
    // Children are destroyed before the tab view that holds their views, and both before
    // super.destroy.
    if (mFragmentChildren != null) {
      int size = mFragmentChildren.size();
      for (int i = 0; i < size; i++) {
        mFragmentChildren.get(i).destroy();
      }
      mFragmentChildren.clear();
    }
    if (getHostView() != null) {
      getHostView().destroy();
    }
    super.destroy();
  }

}
