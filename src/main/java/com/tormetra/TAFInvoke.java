package com.tormetra;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.tormetra.util.BuglyReporter;

/**
 * Base class for TAF caller
 */
public abstract class TAFInvoke {

    /** content provider uri */
    private static Uri cachedUri;

    /** context */
    protected Context context;

    /**
     * The default operations below return null or 0, so a module overrides only the ones it
     * serves.
     */
    public TAFInvoke(final Context context) {
        this.context = context;
    }

    /**
     * Content provider insert call
     *
     * @param context
     *            ctx
     * @param name
     *            the module name
     * @param path
     *            extra path
     * @param values
     *            args
     * @return the result
     */
    public static Uri insertRecord(final Context context, final String name, final String path, final ContentValues values) {

        Uri u = getUri(context).buildUpon().appendPath(name).appendQueryParameter(TAFProvider.PATH, path).build();

        Uri uri = null;
        // Any failure in the resolver call is swallowed and reported as a null result.
        try {
            ContentResolver cr = context.getContentResolver();
            uri = cr.insert(u, values);
        } catch (Throwable e) {
        }

        return uri;
    }

    public Uri insert2(String p, ContentValues values) {
        return null;
    }

    /**
     * Content provider delete call
     *
     * @param p
     *            extra path
     * @param selection
     *            some condtions
     * @param selectionArgs
     *            the args of 'conditions'
     * @return the result
     */
    public int delete2(String p, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Content provider update call
     *
     * @param p
     *            extra path
     * @param values
     *            values
     * @param selection
     *            some condtions
     * @param selectionArgs
     *            the args of 'conditions'
     * @return the result
     */
    public int update(String p, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Content provider query call
     *
     * @param p
     *            extra path
     * @param projection
     *            columns
     * @param selection
     *            some condtions
     * @param selectionArgs
     *            the args of 'conditions'
     * @param sortOrder
     *            sort order
     * @return the result
     */
    public Cursor query(String p, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    /**
     * Content provider call call
     *
     * @param method
     *            prameter
     * @param arg
     *            string parameter
     * @param extras
     *            data
     * @return the result
     */
    public Bundle call2(String method, String arg, Bundle extras) {
        return null;
    }

    /**
     * Call the content provider call
     *
     * @param context
     *            ctx
     * @param name
     *            the module name
     * @param method
     *            invoke method
     * @param arg
     *            string argument
     * @param extras
     *            args
     * @return the result
     */
    public static Bundle callRecord(final Context context, final String name, final String method, String arg, Bundle extras) {

        // Outside the try, so a missing provider surfaces to the caller as a RuntimeException.
        Uri uri = getUri(context);

        // The caller's Bundle is changed in place: the module name is added under
        // TAFProvider.NAME.
        if (extras == null) {
            extras = new Bundle();
        }

        extras.putString(TAFProvider.NAME, name);
        Bundle bundle = null;
        try {
            ContentResolver cr = context.getContentResolver();
            // Errors are reported through BuglyReporter and the method then returns null.
            bundle = cr.call(uri, method, arg, extras);
        } catch (Throwable e) {
            BuglyReporter.reportThrowable(e);
        }

        return bundle;
    }

    /**
     * The URI is cached after the first successful lookup; TAFManager.class guards the lookup.
     */
    private static Uri getUri(final Context context) {

        if (cachedUri == null) {
            synchronized (TAFManager.class) {
                if (cachedUri == null) {
                    try {
                        PackageManager pm = context.getPackageManager();
                        ProviderInfo info = pm.getProviderInfo(new ComponentName(context.getPackageName(), TAFProvider.class.getName()), 0);
                        if (info.exported) {
                            throw new SecurityException("TAFProvider MUST NOT be exported");
                        }
                        if (info.multiprocess) {
                            throw new SecurityException("TAFProvider MUST NOT be multi-processed");
                        }
                        cachedUri = Uri.parse("content://" + info.authority.split(";")[0]);
                    } catch (SecurityException e) {
                        throw e;
                    }catch (PackageManager.NameNotFoundException e) {
                        // 不应该出现的异常
                        throw new RuntimeException("TAFProvider not found");
                    } catch (Exception e) {
                        // 不缓存，下次重新解析
                        return Uri.parse("content://" + context.getPackageName() + ".TAFProvider");
                    }
                }
            }
        }
        return cachedUri;
    }
}
