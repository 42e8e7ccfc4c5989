package com.meizu.creator.commons.extend.module.navigator.laucher;

import android.app.Activity;
import android.graphics.Bitmap;

import com.meizu.creator.commons.extend.module.base.BasePresenter;
import com.meizu.creator.commons.extend.module.base.BaseView;

/**
 * The mini-app welcome screen: the presenter fetches and checks the app's package and the screen
 * shows its name and icon while loading, or the error that stopped it.
 */
public interface LauncherWelComeContract {

    interface View extends BaseView {
        void showErrorView(int errorCode);

        void showLoading(String appName, Bitmap icon);

        void onFinish();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void init(Activity context, String params, int type);
    }
}
