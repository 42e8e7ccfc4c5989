package com.meizu.flyme.wallet.news.share;

/**
 * Keys and codes shared by the chooser, the share activity and the manager; share app type and
 * content type values are defined only here.
 */
class CustomShareConstants {
    // constants
    static final String PACKAGE_NAME_WECHAT = "com.tencent.mm";

    /**
     * Activity class names matched against resolved share targets to pick out the WeChat entries.
     */
    static final String ACTIVITY_NAME_WECHAT_TIMELINE = PACKAGE_NAME_WECHAT + ".ui.tools.ShareToTimeLineUI";
    static final String ACTIVITY_NAME_WECHAT_SESSION = PACKAGE_NAME_WECHAT + ".ui.tools.ShareImgUI";
    static final String ACTIVITY_NAME_WECHAT_FAVORITE = PACKAGE_NAME_WECHAT + ".ui.tools.AddFavoriteUI";
    static final String ACTIVITY_NAME_BLUE_TOOTH = "com.android.bluetooth.opp.BluetoothOppLauncherActivity";
    /**
     * Callback intents whose component has this class name are handed to the WeChat SDK by
     * handleResponse.
     */
    static final String ACTIVITY_NAME_CUSTOM_SHARE_WX_ENTRY = "com.meizu.flyme.wallet.wxapi.WXEntryActivity";

    static final String MIME_TYPE_IMAGE = "image/*";
    static final String MIME_TYPE_TEXT = "text/plain";

    /**
     * Value for ARG_SHARE_CONTENT_TYPE; the only content type shareToWeChat handles.
     */
    static final int SHARE_CONTENT_TYPE_ARTICLE = 1;

    // intent extra for share content type, value only defined in CustomShareConstants
    static final String ARG_SHARE_CONTENT_TYPE = "share_content_type";

    // intent extra for target share app type, value only defined in CustomShareConstants
    static final String EXTRA_SHARE_APP_TYPE = "share_app_type";

    // weChat
    static final int TYPE_WECHAT_TIMELINE = 1;
    /**
     * Sent as EXTRA_SHARE_APP_TYPE; each of these routes the share through CustomShareActivity.
     */
    static final int TYPE_WECHAT_SESSION = 2;
    static final int TYPE_WECHAT_FAVORITE = 3;

    // other apps
    static final int TYPE_OTHERS = 6;

    // share article
    static final String ARG_ARTICLE_URL = "article_url";
    static final String ARG_ARTICLE_TITLE = "article_title";
    static final String ARG_ARTICLE_DESC = "article_desc";
}
