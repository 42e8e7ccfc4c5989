package com.meizu.creator.commons.extend.module.navigator;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.meizu.creator.commons.extend.data.JsParams;
import com.meizu.creator.commons.extend.module.base.BasePresenter;
import com.meizu.creator.commons.extend.module.base.BaseView;

/**
 * The pushed creator page: the screen shows what the presenter makes of the page description.
 */
public interface NavigatorPushContract {

    interface View extends BaseView {
        void setThemeView(int themeId);

        void setBackgroundView(Drawable drawable, int bgColor);

        /** One bar or window property (the presenter's TYPE_* constants) and its value. */
        void setPropertity(int propertity, Object value);

        void showIcon(String appName, byte[] appIconBytes);

        void showPermission(String appName, String permission, String host);

        void toRenderFragment(CreatorFragment fragment);

        void setShareCustomView(String customView);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void requestFeature(Activity activity, Bundle data);

        public abstract void init(Activity activity, Bundle savedInstanceState);

        public abstract void setData(JsParams params);

        public abstract void permissionPositive();

        public abstract void destroy();
    }
}
