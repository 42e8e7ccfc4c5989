package com.meizu.flyme.wallet.common.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.meizu.flyme.wallet.util.SPUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import com.meizu.flyme.wallet.util.Aes;

/**
 * Base of the presenters: holds the context and the view, builds the common query of every server
 * call and encodes it into the "sign" parameter.
 */
public class BasePresenter<V> {
    /** Key of the "sign" encoding; the project ships it as a placeholder. */
    private static final String AES_KEY = "YOUR_AES_KEY";

    protected Context mContext;
    protected V mView;
    /** Requests that end with the presenter; detachView disposes them. */
    protected CompositeDisposable mDisposable = new CompositeDisposable();

    public BasePresenter(Context context, V view) {
        this.mContext = context;
        this.mView = view;
    }

    public void addDisposable(Disposable disposable) {
        mDisposable.add(disposable);
    }

    public void detachView() {
        mDisposable.clear();
        mView = null;
    }

    /**
     * The parameters every request carries: app package and version, device model, OS version,
     * time, and the signed-in user's token when there is one. Callers append "&key=value" pairs.
     */
    public static StringBuilder getDefaultBuild(Context context) {
        StringBuilder builder = new StringBuilder();
        String packageName = context == null ? "" : context.getPackageName();
        int versionCode = 0;
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (Exception ignored) {
        }
        builder.append("packageName=").append(packageName)
                .append("&versionCode=").append(versionCode)
                .append("&versionName=").append(versionName)
                .append("&model=").append(Build.MODEL)
                .append("&osVersion=").append(Build.VERSION.SDK_INT)
                .append("&timestamp=").append(System.currentTimeMillis());
        if (context != null && SPUtils.isLogin(context)) {
            builder.append("&token=").append(SPUtils.getToken(context));
        }
        return builder;
    }

    public String getKey(StringBuilder builder) {
        return Aes.encode(builder.toString(), AES_KEY);
    }
}
