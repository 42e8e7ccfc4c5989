/*
 * Passes resource, string, color and context lookups straight to the inherited Fragment methods
 * under Safe-suffixed names, so subclasses can call them through one overridable point.
 */
package com.meizu.flyme.wallet.base.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.meizu.cloud.thread.component.ExecBaseFragment;

public abstract class PluginTranslateFragment extends ExecBaseFragment {
    public PluginTranslateFragment() {
    }

    public Resources getResourceSafe() {
        return super.getResources();
    }

    public String getStringSafe(int id) {
        return super.getString(id);
    }

    public String getStringSafe(int id, Object... formatArgs) {
        return super.getString(id, formatArgs);
    }

    public int getColorSafe(int id) {
        return super.getResources().getColor(id);
    }

    public Context getContextSafe() {
        return super.getContext();
    }

    /**
     * Returns the given inflater unchanged; it does not look one up.
     */
    public LayoutInflater getLayoutInflaterSafe(LayoutInflater layoutInflater) {
        return layoutInflater;
    }
}
