/*
 * Gives loading fragments in the plugin the same context handling: getContextSafe returns the
 * plugin context from PluginCoreHelper, or the fragment's own context when that is null. The
 * resource, string and colour helpers all read through it, and the inflater comes from
 * PluginCoreHelper.
 */
package com.meizu.flyme.wallet.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.meizu.flyme.wallet.base.fragment.AbsBaseLoadingFragment;
import com.meizu.flyme.wallet.plugin.PluginCoreHelper;

/**
 * 与插件框架兼容的Fragment基类，用于插件侧
 * 目前主要使用PluginCoreHelper提供的context，不能再直接使用getActivity()
 * 提供getContext()备用，只有在context未初始化的极特殊情况下才能直接使用getActivity()获得host的context
 */
public abstract class PluginBaseFragment extends AbsBaseLoadingFragment {

    @Override
    public Resources getResourceSafe() {
        return getContextSafe().getResources();
    }

    @Override
    public String getStringSafe(int resId) {
        return getResourceSafe().getString(resId);
    }

    @Override
    public String getStringSafe(int resId, Object... formatArgs) {
        return getResourceSafe().getString(resId, formatArgs);
    }

    @Override
    public int getColorSafe(int resId) {
        return getResourceSafe().getColor(resId);
    }

    @Override
    public Context getContextSafe() {
        Context context = PluginCoreHelper.getPluginContext();
        // Resources are read from the plugin's context whenever it exists.
        return context == null ? super.getContext() : context;
    }

    @Override
    public LayoutInflater getLayoutInflaterSafe(LayoutInflater inflater) {
        return PluginCoreHelper.getPluginInflater(inflater);
    }

}
