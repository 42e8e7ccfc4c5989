/*
 * Content provider that dispatches each request to a named TAFInvoke module. Insert, query, update
 * and delete take the module name from the URI's first path segment and pass the "p" query
 * parameter on as the extra path, while call() takes the name from the "_NAME_" extra. Modules are
 * created lazily on the first request, and an unknown name yields null, 0 or the default call
 * result.
 */
package com.tormetra;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormetra.util.AndroidUtils;
import com.tormetra.login.LoginService2;
import com.tormetra.statistics.StatisticsProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TAF 各模块相互调用的总入口。
 */
public final class TAFProvider extends ContentProvider {

    /**
     * Intent Extra Key - 模块名称
     */
    static final String NAME = "_NAME_";

    static final String PATH = "p";

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        TAFInvoke invoke = getInvoke(uri);
        if (invoke != null) {
            return invoke.query(uri.getQueryParameter(PATH), projection, selection, selectionArgs, sortOrder);
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        TAFInvoke invoke = getInvoke(uri);
        if (invoke != null) {
            return invoke.insert2(uri.getQueryParameter(PATH), values);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        TAFInvoke invoke = getInvoke(uri);
        if (invoke != null) {
            return invoke.delete2(uri.getQueryParameter(PATH), selection, selectionArgs);
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        TAFInvoke invoke = getInvoke(uri);
        if (invoke != null) {
            return invoke.update(uri.getQueryParameter(PATH), values, selection, selectionArgs);
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {

        String name ;
        if (extras != null) {
            name= extras.getString(NAME);
            // The routing key is removed so the module receives only the caller's own extras.
            extras.remove(NAME);
        } else {
            // An empty name matches no module, so the request falls through to super.call.
            name = "";
        }

        TAFInvoke invoke = getInvoke(name);
        if (invoke != null) {
            return invoke.call2(method, arg, extras);
        }

        // Reached for a missing or unknown module name; ContentProvider's default call returns
        // null.
        return super.call(method, arg, extras);
    }

    private TAFInvoke getInvoke(Uri uri) {
        List<String> paths = uri.getPathSegments();
        if (paths != null && !paths.isEmpty()) {
            // Only the first segment selects the module; any further segments are ignored.
            return getInvoke(paths.get(0));
        }
        return null;
    }

    private TAFInvoke getInvoke(String name) {
        oneTimeInit();
        TAFInvoke invoke = null;
        // Null or empty names skip the map lookup.
        if (!TextUtils.isEmpty(name)) {
            invoke = sInvokes.get(name);
        }
        if (invoke != null) {
            return invoke;
        }
        return null;
    }

    /** {@code TAFInvoke} 用的 Map */
    private static Map<String, TAFInvoke> sInvokes ;
    /** 是否已初始化用于 {@code TAFInvoke} 的 Map */
    private static volatile boolean sInited ;


    @Override
    public boolean onCreate() {
        // Modules are not built here; oneTimeInit builds them on the first request.
        return true;
    }

    /**
     * 一次性初始化的部分
     */
    private void oneTimeInit() {
        // Double-checked on the volatile flag; the map is static, so every provider instance in
        // the process shares one set of modules.
        if (!sInited) {
            synchronized (TAFProvider.class) {
                if (!sInited) {

                    // Both modules receive the application context.
                    final Context context = AndroidUtils.toApplicationContext(getContext());
                    sInvokes = new HashMap<String, TAFInvoke>();
                    sInvokes.put("login", new LoginService2(context));
                    sInvokes.put("statistics", new StatisticsProvider(context));

                    sInited = true;
                }
            }
        }
    }
}
