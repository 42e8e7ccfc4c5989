/*
 * Fluent wrapper. build stores a path and with sets an optional Bundle. navigation builds an
 * ARouter postcard for the path, adds the bundle only when one was set, and returns whatever the
 * postcard's navigation returns.
 */
package com.util;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/** The credit app's router: a path and its extras, handed on to ARouter. */
public class Router {
    private final String path;
    private Bundle bundle;

    private Router(String path) {
        this.path = path;
    }

    public static Router build(String path) {
        return new Router(path);
    }

    public Router with(Bundle bundle) {
        // A second call replaces the earlier bundle rather than merging with it.
        this.bundle = bundle;
        return this;
    }

    public Object navigation(Context context) {
        Postcard postcard = ARouter.getInstance().build(path);
        if (bundle != null) {
            postcard.with(bundle);
        }
        return postcard.navigation(context);
    }
}
