/*
 * Prepares a mini-app package for display and hands it to NavigatorActivity. init parses the
 * launch parameters and keys everything by the URL host. It clears the cached package if an
 * earlier run flagged it stale, then checks the disk cache after an optional permission dialog. A
 * cached package is shown at once, while getAppInfo compares its hash with the server's in the
 * background and flags a mismatch for the next launch. With no cache, getAppInfo fetches the
 * server hash and download URL, downloadMpk verifies and stores the package, and parseData reads
 * its manifest and page; toDirectActivity then starts NavigatorActivity.
 */
package com.meizu.creator.commons.extend.module.navigator.laucher;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meizu.creator.commons.R;
import com.meizu.creator.commons.extend.data.DataManager;
import com.meizu.creator.commons.extend.data.JsParams;
import com.meizu.creator.commons.extend.model.ModelCallback;
import com.meizu.creator.commons.extend.model.ModelData;
import com.meizu.creator.commons.extend.model.ModelDataManager;
import com.meizu.creator.commons.extend.module.navigator.NavigatorActivity;
import com.meizu.creator.commons.utils.FileUtil;
import com.meizu.creator.commons.utils.PermissionManager;
import com.meizu.creator.commons.utils.SharedPreferencesUtil;
import com.meizu.creator.commons.utils.Utils;
import com.meizu.creator.commons.utils.ZipUtils;
import com.meizu.creator.commons.utils.cache.DiskCacheManager;
import com.meizu.creator.commons.utils.cache.Util;
import com.meizu.logger.Logger;
import com.taobao.weex.utils.MD5Util;

import flyme.support.v7.app.AlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

public class LauncherWelComePresenter extends LauncherWelComeContract.Presenter {

    public static final String TAG = LauncherWelComePresenter.class.getSimpleName();

    private Activity mContext;
    private DiskCacheManager mDiskCacheManager;
    private JsParams mJsParams;

    /**
     * URL host of the app. It keys the disk cache and the update flag, and through its MD5 it also
     * keys the unpacked images folder and the permission cache.
     */
    private String mKey;

    /**
     * Hash reported by the server for the package about to be downloaded. isExpectedPackage
     * rejects any download that does not match it.
     */
    private String mExpectedToken;

    private boolean isDebug;

    private boolean isCache;

    /**
     * Launch type passed to init. Only value 1 shows the permission dialog, extracts the icon and
     * enforces the minimum loading time.
     */
    private int mAppType;

    /**
     * Time at which init began, in milliseconds. The loading delay and the fade transition are
     * both measured from it.
     */
    private long enterTime;

    /**
     * Prefix of a per-key flag kept through SharedPreferencesUtil that marks the cached package as
     * outdated.
     */
    private static final String IS_UPDATE = "is_update_";

    public static final int TYPE_PARSEDATA_UPDATE = 10;
    public static final int TYPE_PARSEDATA_SHOW_ICON = 11;
    public static final int TYPE_PARSEDATA_SUCCESS = 12;
    /**
     * Minimum welcome-screen time in milliseconds for type 1. toDirectActivity overwrites it with
     * the remaining delay.
     */
    private int LOADING_TIME = 1500;

    @Override
    public void init(Activity context, String params, int type) {
        mContext = context;
        mJsParams = JSON.parseObject(params, JsParams.class);
        // getUrl may append "v2" to the URL, which changes its host, so the key is taken from the
        // rewritten URL.
        mJsParams.setUrl(getUrl(mJsParams.getUrl()));
        mAppType = type;
        mKey = Uri.parse(mJsParams.getUrl()).getHost();
        isDebug = false;
        // An empty host shows error -20 and stops before any cache work.
        if (!isKeyVaild()) return;
        mDiskCacheManager = DiskCacheManager.getInstance(context.getApplicationContext(), "creator");
        enterTime = System.currentTimeMillis();
        // checkUpdate uses mDiskCacheManager, so it must run after the manager is fetched above.
        // It also runs before checkCache, so a stale package is dropped before it could be read.
        checkUpdate();
        // When a dialog is shown, loading resumes only from its positive button. A true return
        // caused by a missing context, resources or URL stops loading here.
        if (!showPermissionsDialog()) {
            if (!isDebug) checkCache();
            else {
                Logger.i(TAG, "不存在cache");
                getAppInfo("", false);
            }
        }
    }

    /**
     * Returns true when the caller must not continue loading: the context, resources or URL is
     * missing, or a dialog is now waiting for the user. Only type 1 with app info in the
     * parameters shows the dialog; every other case returns false.
     */
    private boolean showPermissionsDialog() {
        if (mContext == null) return true;
        Resources res = mContext.getResources();
        if (res == null) return true;
        if (TextUtils.isEmpty(mJsParams.getUrl())) return true;
        if (mAppType != 1) return false;
        boolean isShowDialog = false;
        if (mJsParams.getAppinfo() != null) {
            isShowDialog = true;
            PermissionManager.showEnterPermissionTip(mContext, mJsParams.getUrl(),
                    mJsParams.getAppinfo().getAppName(), mJsParams.getAppinfo().getPermissions(), new PermissionManager.DialogCallBack() {
                        @Override
                        public void onPositive() {
                            if (!isDebug) checkCache();
                            else {
                                Logger.i(TAG, "不存在cache");
                                getAppInfo("", false);
                            }
                        }

                        @Override
                        public void onNegative() {
                            // Declining closes the view without loading anything.
                            if (mView != null) {
                                mView.onFinish();
                            }
                        }
                    });

        }

        return isShowDialog;

    }

    /**
     * Consumes the stale flag set by getAppInfo. When the flag is true, it resets the flag and
     * drops the stored manifest, the cached package, the unpacked images folder and the permission
     * cache for this key.
     */
    public boolean checkUpdate() {
        Logger.i(TAG, "isUpdate ");
        boolean isUpdate = (boolean) SharedPreferencesUtil.getParam(mContext, IS_UPDATE + mKey, false);
        if (isUpdate) {
            Logger.i(TAG, "清除对应的cache ");
            SharedPreferencesUtil.setParam(mContext, IS_UPDATE + mKey, false);
            DataManager.getInstance().setMainiFest("");
            mDiskCacheManager.removeCacheByKey(mKey);
            FileUtil.deleteDirWihtFile(mDiskCacheManager.getCacheFile(mContext, "images" + File.separator + MD5Util.getMD5String(mKey)));
            PermissionManager.removePermissionCache(mContext, MD5Util.getMD5String(mKey));
        }
        return isUpdate;
    }

    /**
     * Two exact URLs get "v2" appended. Any other URL, including null, is returned unchanged.
     */
    public String getUrl(String url) {
        if (TextUtils.equals(url, "creator://com.meizu.feedback.sdk") ||
                TextUtils.equals(url, "creator://com.meizu.assistant.jd.expressage")) {
            return url + "v2";
        }
        return url;
    }


    public boolean isKeyVaild() {
        if (TextUtils.isEmpty(mKey)) {
            mView.showErrorView(-20);
            return false;
        }
        return true;
    }

    public void checkCache() {
        ModelDataManager.getInstance(mContext).getCacheByKey(mKey, new ModelCallback() {
            @Override
            public void onFinish(final ModelData result) {
                // A non-zero result ends silently and leaves the welcome view as it is.
                if (result.result != 0) return;
                byte[] bytes = (byte[]) result.data;
                if (bytes != null && bytes.length > 0) {
                    Logger.i(TAG, "存在cache " + (System.currentTimeMillis() - enterTime));
                    isCache = true;
                    // The hash is taken over the stored bytes before Util.parseBytes runs. These
                    // are the same raw bytes downloadMpk stores and checks against the server
                    // hash, so the background comparison matches when nothing has changed.
                    String token = Utils.getFileMD5(new ByteArrayInputStream(bytes));
                    byte[] srcdata = Util.parseBytes(bytes);
                    // The cached package is shown first, and getAppInfo then only checks for a
                    // newer version without blocking.
                    parseData(srcdata);
                    //检验小程序是否有更新
                    getAppInfo(token, true);
                } else {
                    Logger.i(TAG, "不存在cache");
                    isCache = false;
                    getAppInfo("", false);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if (mView != null) {
                    mView.showErrorView(-20);
                }
            }
        });
    }

    /**
     * With isAsync true, a cached copy is already shown, so a differing server hash only sets the
     * stale flag and errors stay silent. With isAsync false, there is no cache: the server hash
     * becomes mExpectedToken, the package is downloaded, and failures show an error.
     */
    public void getAppInfo(final String token, final boolean isAsync) {
        Uri uri = Uri.parse(mJsParams.getUrl());
        final String pkgName = uri.getHost().toString();
        final String version = uri.getQueryParameter("version");
        Logger.i(TAG, "pkgName " + pkgName);
        new ModelDataManager(mContext).onRequestAppVersion(pkgName, version, new ModelCallback() {
            @Override
            public void onFinish(ModelData model) {
                if (model.result == 0) {
                    // A response with an empty pkg_name_apps array is ignored in both modes.
                    if (model.data != null && ((JSONObject) model.data).getJSONArray("pkg_name_apps").size() > 0) {
                        JSONObject jsonObject = (JSONObject) model.data;

                        String newToken = jsonObject.getString("md5");
                        final String mpkUrl = jsonObject.getString("mpk_url_v2");

                        if (isAsync) {
                            Logger.i(TAG, "newtoken " + newToken + " token " + token);
                            // When the cached hash differs from the server md5, the flag is set
                            // and the cached copy keeps running this time. The next init's
                            // checkUpdate then clears it.
                            if (!TextUtils.equals(newToken, token)) {
                                Logger.i(TAG, "设置清除对应的cache ");
                                SharedPreferencesUtil.setParam(mContext, IS_UPDATE + mKey, true);
                            }
                        } else {
                            mExpectedToken = newToken;
                            downloadMpk(mContext, mpkUrl, isAsync);
                        }
                    }
                } else {
                    if (!isAsync) mView.showErrorView(-20);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                if (mView != null) {
                    if (!isAsync) {
                        mView.showErrorView(errorCode);
                        Logger.i(TAG, "getAppInfo errorcode " + errorCode + " errorMsg : " + error);
                    }
                }
            }
        });
    }

    /**
     * Downloads, verifies and stores the package, then unpacks it into the images folder for this
     * key. With isAsync false it also parses the package for display.
     */
    private void downloadMpk(final Context context, final String downloadUrl, final boolean isAsync) {
        if (TextUtils.isEmpty(downloadUrl) && mView != null) {
            mView.showErrorView(-20);
            return;
        }
        new ModelDataManager(context).onDownloadMpk(downloadUrl, new ModelCallback() {
            @Override
            public void onFinish(ModelData result) {
                try {
                    if (result.result != 0) return;
                    if (result.data != null && context != null) {
                        Logger.i(TAG, "downloadMpk isAsync " + isAsync);
                        // The extension after the last dot decides the decoding. A URL ending in
                        // ".mpk" gives "mpk", so the bytes pass through Util.parseBytes before
                        // being read as a zip; any other extension is read as a zip directly.
                        String type = downloadUrl.substring(downloadUrl.lastIndexOf(".") + 1);
                        boolean isMpk = false;
                        if (type.equals("mpk")) isMpk = true;
                        byte[] data = (byte[]) result.data;
                        // Verification runs on the raw download before storing, so a mismatched
                        // package is neither cached nor unpacked.
                        if (!isExpectedPackage(data)) {
                            Logger.i(TAG, "downloadMpk md5 mismatch");
                            if (!isAsync && mView != null) mView.showErrorView(-20);
                            return;
                        }
                        try {
                            // The raw bytes are cached, which is the form checkCache later hashes
                            // and decodes.
                            if (!isDebug) mDiskCacheManager.put(mKey, data);
                            if (isMpk) {
                                data = Util.parseBytes(data);
                            }
                            ZipInputStream zipInputStream = new ZipInputStream(new ByteArrayInputStream(data));
                            // The folder is named by the MD5 of the key under "images", which is
                            // the same folder that checkUpdate deletes.
                            ZipUtils.decompress(mDiskCacheManager.getCacheFile(mContext, "images" + File.separator + MD5Util.getMD5String(mKey)), zipInputStream);
                            if (!isAsync) {
                                parseData(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!isAsync && mView != null) mView.showErrorView(-20);
                        }
                    } else {
                        if (!isAsync) mView.showErrorView(-20);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                Logger.i(TAG, "downloadMpk errorcode " + errorCode + " errorMsg : " + error);
                if (mView != null) {
                    if (!isAsync) mView.showErrorView(errorCode);
                }
            }
        });
    }

    /**
     * With no expected hash, every package is rejected. Otherwise the hash from Utils.getFileMD5
     * must match, ignoring letter case.
     */
    private boolean isExpectedPackage(byte[] data) {
        if (TextUtils.isEmpty(mExpectedToken)) return false;
        String token = Utils.getFileMD5(new ByteArrayInputStream(data));
        return mExpectedToken.equalsIgnoreCase(token);
    }

    /**
     * Takes the decoded zip bytes and reads manifest.js, storing it in DataManager. It then checks
     * the required platform version and picks the page entry from the router. Finally it extracts
     * that page, plus the icon for type 1, from the same bytes, and the last extraction result
     * triggers toDirectActivity.
     */
    public void parseData(final byte[] dataInputStream) {
        if (mView == null) return;
        try {
            // Each parse wraps the same array in a fresh stream, since the zip is scanned twice.
            String manifestStr = FileUtil.parseZIP(new ByteArrayInputStream(dataInputStream), "manifest.js");
            if (!TextUtils.isEmpty(manifestStr)) {
                DataManager.getInstance().setMainiFest(manifestStr);
            } else {
                if (mView != null) mView.showErrorView(-20);
                return;
            }

            JSONObject json = JSONObject.parseObject(manifestStr);
            String iconKey = json.getString("icon");
            String appName = json.getString("name");
            int currVersion = 1009;
            int supportVersion = json.getIntValue("minPlatformVersion");

            // A manifest whose minPlatformVersion exceeds currVersion stops loading. The dialog
            // cannot be cancelled, and both buttons finish the view; the positive button first
            // opens a market details page.
            if (currVersion < supportVersion) {
                new AlertDialog.Builder(mContext)
                        .setTitle("当前Creator版本过低，请升级新版本")
                        .setCancelable(false)
                        .setPositiveButton(R.string.alert_dialog_update, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                Uri uri = Uri.parse(String.format("market://details?id=%s", "com.meizu.creator.launcher"));
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.setPackage("com.meizu.mstore");
                                mContext.startActivity(intent);
                                if (mView != null) {
                                    mView.onFinish();
                                }
                            }
                        }).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        if (mView != null) {
                            mView.onFinish();
                        }
                    }
                }).show();
                return;
            }
            // The page key is the router from the launch parameters when set, otherwise
            // router.index. For example, an empty router with index "Home" reads pages.Home for
            // theme, page and permission.
            JSONObject routerJson = JSONObject.parseObject(json.getString("router"));
            String index = routerJson.getString("index");
            JSONObject pagesJson = JSONObject.parseObject(JSONObject.parseObject((routerJson.getString("pages")))
                    .getString(TextUtils.isEmpty(mJsParams.getRouter()) ? index : mJsParams.getRouter()));
            final String theme = pagesJson.getString("theme");
            final String page = pagesJson.getString("page");
            final String permissions = pagesJson.getString("permission");

            Logger.i(TAG, "icon " + iconKey + " page " + page);
            // The callback counts results against this list's size, so a file added here also
            // delays the start until its result arrives.
            List<String> fileList = new ArrayList<>();
            fileList.add(page);
            if (mAppType == 1) {
                fileList.add(iconKey);
            }

            final int resultSize = fileList.size();
            FileUtil.parseZIP(new ByteArrayInputStream(dataInputStream), fileList, new FileUtil.onParseZipCallBack() {
                // These fields persist across callback invocations: the result count plus the page
                // text and icon collected so far.
                int resultCount = 0;
                Bitmap bitmap;
                String tmpString;

                @Override
                public void onResult(String key, Object object) {
                    ++resultCount;
                    if (TextUtils.equals(key, page)) {
                        tmpString = (String) object;
                        Logger.i(TAG, "tmpString " + tmpString);
                        if (!TextUtils.isEmpty(tmpString)) {
                            JsParams.theme theme_data = JSON.parseObject(theme, JsParams.theme.class);
                            mJsParams.setTheme(theme_data);
                            JsParams.Appinfo appInfo = new JsParams.Appinfo();
                            appInfo.setAppName(appName);
                            appInfo.setIcon(iconKey);
                            // Both the bare and the "v2" forms produced by getUrl are checked.
                            boolean isFeedBackApp = (mJsParams.getUrl().equals("creator://com.meizu.feedback.sdk")) ||
                                    mJsParams.getUrl().equals("creator://com.meizu.feedback.sdkv2");
                            boolean isExpressage = (mJsParams.getUrl().equals("creator://com.meizu.assistant.jd.expressage")) ||
                                    mJsParams.getUrl().equals("creator://com.meizu.assistant.jd.expressagev2");
                            // Page permissions are attached unless the URL is one of those two
                            // apps or the launch parameters already carried app info with
                            // permissions.
                            if (!isFeedBackApp && ((mJsParams.getAppinfo() == null
                                    || mJsParams.getAppinfo().getPermissions() == null) && !isExpressage)) {
                                Logger.i(TAG, "permissions " + permissions);
                                appInfo.setPermissions(permissions);
                            }
                            // The new Appinfo replaces the incoming one in mJsParams.
                            mJsParams.setAppinfo(appInfo);
                        }
                    } else if (TextUtils.equals(key, iconKey)) {
                        bitmap = (Bitmap) object;
                        mView.showLoading(appName, bitmap);
                    }
                    // Once every requested file has reported, the activity starts; bitmap stays
                    // null when the icon was not requested.
                    if (resultCount == resultSize) {
                        toDirectActivity(tmpString, bitmap);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            if (mView != null) mView.showErrorView(-20);
        }
    }

    /**
     * For type 1, the welcome screen stays up for at least LOADING_TIME from enterTime. For
     * example, 400 ms elapsed gives a delay of 1500 - 400 = 1100 ms, and 1600 ms elapsed gives 0.
     * Other types start at once.
     */
    public void toDirectActivity(final String tmpString, final Bitmap bitmap) {
        if (mAppType == 1) {
            long loading_time = System.currentTimeMillis() - enterTime;
            LOADING_TIME = (loading_time >= LOADING_TIME) ? 0 : (int) (LOADING_TIME - loading_time);
            // new Handler() binds to the calling thread's Looper, so this path must run on a
            // thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(mJsParams, tmpString, bitmap);
                }
            }, LOADING_TIME);
        } else {
            startActivity(mJsParams, tmpString, bitmap);
        }
    }

    /**
     * Does nothing once the view is detached or the activity is finishing. The page content and
     * icon travel through DataManager temporary data; only the JsParams JSON and the launch type
     * go as intent extras.
     */
    public void startActivity(JsParams jsParams, String tmpString, Bitmap bitmap) {
        if (mView != null && !mContext.isFinishing()) {
            Intent starter = new Intent(mContext, NavigatorActivity.class);
            starter.putExtra(LauncherManager.EXTRA_APP_DATA, JSON.toJSONString(jsParams));
            DataManager.getInstance().saveTemporaryData("app_mini_data", tmpString);
            starter.putExtra("launcher_type", mAppType);
            if (bitmap != null && mAppType == 1) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // The icon is handed over as PNG bytes, a format for which the quality argument is
                // ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] bitmapBytes = byteArrayOutputStream.toByteArray();
                DataManager.getInstance().saveTemporaryData("app_mini_bitmapbytes", bitmapBytes);
            }
            long load_time = System.currentTimeMillis() - enterTime;
            Logger.i(TAG, "startActivity " + load_time);
            mContext.startActivity(starter);
            // A fade replaces the default transition only when loading took more than 500 ms.
            if (load_time > 500)
                mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // The welcome view closes right after NavigatorActivity is started.
            mView.onFinish();
        }
    }
}
