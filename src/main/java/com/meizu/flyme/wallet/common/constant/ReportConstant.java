/*
 * Collects the string keys for report events as public static final String constants, with no
 * methods and no mutable state. Every value begins with mz_report_. Most values then give an area,
 * an object and an action word, such as splash_ad_show. Related keys form families that share a
 * prefix and differ only at the end (request, show, click, close, exposure). Matching a key
 * exactly or by prefix therefore changes which events it covers. The values are compile-time
 * constants, so Java copies them into each class that reads them, and editing one requires
 * recompiling those classes.
 */
package com.meizu.flyme.wallet.common.constant;

/**
 * Apart from the two old-page keys, each string is its constant's name in lower case, so a value
 * can usually be found by searching for the name. The one name that ends in an underscore keeps
 * that underscore in its value too.
 */
public class ReportConstant {
    /**
     * mz_report_start is the shortest key here and no other value begins with it, so even a prefix
     * match on it does not catch the application start key.
     */
    public static final String MZ_REPORT_START = "mz_report_start";//appstart增量事件上报
    public static final String MZ_REPORT_APPLICATION_START = "mz_report_application_start";//应用启动上报
    /**
     * The interstitial keys are a request, click and show trio that differ only in the last word.
     * The splash, base splash and native keys, and the trio after native, follow the same
     * request/click/show pattern.
     */
    public static final String MZ_REPORT_INTERSTITIAL_AD_REQUEST = "mz_report_interstitial_ad_request";//插屏广告请求上报
    public static final String MZ_REPORT_INTERSTITIAL_AD_CLICK = "mz_report_interstitial_ad_click";//插屏广告点击上报
    public static final String MZ_REPORT_INTERSTITIAL_AD_SHOW = "mz_report_interstitial_ad_show";//插屏广告展示上报
    /**
     * Stands alone, with no request, show or click partner.
     */
    public static final String MZ_REPORT_APP_FOREGROUND = "mz_report_app_foreground";//app从后台切换到前台上报
    public static final String MZ_REPORT_SPLASH_AD_REQUEST = "mz_report_splash_ad_request";//开屏广告请求上报
    public static final String MZ_REPORT_SPLASH_AD_CLICK = "mz_report_splash_ad_click";//开屏广告点击上报
    public static final String MZ_REPORT_SPLASH_AD_SHOW = "mz_report_splash_ad_show";//开屏广告展示上报
    /**
     * Shares mz_report_splash_ with the request, click and show keys, so a prefix match on
     * mz_report_splash_ also collects this key, the base trio and the two user-close keys.
     */
    public static final String MZ_REPORT_SPLASH_OPEN_TYPE = "mz_report_splash_open_type";//开屏广告方式上报
    /**
     * The base trio inserts base between splash and ad, so these strings never equal the plain
     * splash trio and the two sets of counts stay apart; mz_report_splash_ad_ is not a prefix of
     * them.
     */
    public static final String MZ_REPORT_SPLASH_BASE_AD_REQUEST = "mz_report_splash_base_ad_request";//通用开屏广告请求上报
    public static final String MZ_REPORT_SPLASH_BASE_AD_CLICK = "mz_report_splash_base_ad_click";//通用开屏广告点击上报
    public static final String MZ_REPORT_SPLASH_BASE_AD_SHOW = "mz_report_splash_base_ad_show";//通用开屏广告展示上报
    /**
     * The user-close pair extends mz_report_splash_ad_, so that prefix matches five keys: request,
     * click, show and these two.
     */
    public static final String MZ_REPORT_SPLASH_AD_USER_CLOSE_SHOW = "mz_report_splash_ad_user_close_show";//开屏广告用户关闭展示上报
    public static final String MZ_REPORT_SPLASH_AD_USER_CLOSE_CLICK = "mz_report_splash_ad_user_close_click";//开屏广告用户关闭点击上报
    public static final String MZ_REPORT_NATIVE_AD_REQUEST = "mz_report_native_ad_request";//信息流广告请求上报
    public static final String MZ_REPORT_NATIVE_AD_CLICK = "mz_report_native_ad_click";//信息流广告点击上报
    public static final String MZ_REPORT_NATIVE_AD_SHOW = "mz_report_native_ad_show";//信息流广告展示上报
    /**
     * Another request/click/show trio, spelled like the native trio but with its own source word
     * in place of native.
     */
    public static final String MZ_REPORT_TUIA_AD_REQUEST = "mz_report_tuia_ad_request";//推啊广告请求上报
    public static final String MZ_REPORT_TUIA_AD_CLICK = "mz_report_tuia_ad_click";//推啊广告点击上报
    public static final String MZ_REPORT_TUIA_AD_SHOW = "mz_report_tuia_ad_show";//推啊广告展示上报
    public static final String MZ_REPORT_MZ_LOGIN_STATUS = "mz_report_mz_login_status";//魅族一键登录状态上报
    /**
     * Ends in ad_config instead of an action word, so it is a single event with no paired request,
     * show or click key.
     */
    public static final String MZ_REPORT_AD_CONFIG = "mz_report_ad_config";//A/B test广告优化点：广告配置下载上报
    /**
     * This interstitial family has show, close, click and show_failed but no request key.
     * mz_report_uu_interstitial_show is a prefix of mz_report_uu_interstitial_show_failed, so a
     * prefix match on the show key would count failures as well.
     */
    public static final String MZ_REPORT_UU_INTERSTITIAL_SHOW = "mz_report_uu_interstitial_show";//悠悠插屏广告展示上报
    public static final String MZ_REPORT_UU_INTERSTITIAL_CLOSE = "mz_report_uu_interstitial_close";//悠悠插屏广告关闭上报
    public static final String MZ_REPORT_UU_INTERSTITIAL_CLICK = "mz_report_uu_interstitial_click";//悠悠插屏广告点击上报
    public static final String MZ_REPORT_UU_INTERSTITIAL_SHOW_FAILED = "mz_report_uu_interstitial_show_failed";//悠悠插屏广告展示失败上报
    public static final String MZ_REPORT_GET_FLYME_STATUS = "mz_report_get_flyme_status";//是否支持魅族账号一键登录上报
    /**
     * The restart_by_live key further down shares no prefix with this one beyond mz_report_, so
     * the two must be looked up separately.
     */
    public static final String MZ_REPORT_LIVE_STATUS = "mz_report_live_status";//新开页面展示情况上报

    /**
     * The constant names say FUNCTION while the strings say page. Searching for old_function finds
     * the constants but not the values, and searching for old_page finds only the values.
     */
    public static final String MZ_REPORT_OLD_FUNCTION_CLICK = "mz_report_old_page_click";//旧页面点击上报
    public static final String MZ_REPORT_OLD_FUNCTION_PAGE_SHOW = "mz_report_old_page_show";//旧页面展示上报

    /**
     * The plain template key is a prefix of the _mine and _tab_list keys, so matching
     * mz_report_template_status by prefix merges all three counts.
     */
    public static final String MZ_REPORT_TEMPLATE_STATUS = "mz_report_template_status";//模版功能使用率上报(icon)
    public static final String MZ_REPORT_TEMPLATE_STATUS_MINE = "mz_report_template_status_mine";//[Template主功能]模版功能使用率上报（mine）
    public static final String MZ_REPORT_TEMPLATE_STATUS_TAB_LIST = "mz_report_template_status_tab_list";//[Template主功能]模版功能使用率上报（tab_list）
    public static final String MZ_REPORT_REQUEST_CONFIG = "mz_report_request_config";//应用配置请求（包括地址域名）

    /**
     * Shares mz_report_regist_ with the registration block further down, including the
     * forget-password and agreement keys, so a prefix match on that prefix returns every
     * registration event.
     */
    public static final String MZ_REPORT_REGIST_STATUS = "mz_report_regist_status";//注册页面打开数

    /**
     * This key is a prefix of the uninstall, ignore and back click keys for the app scan result
     * further down. An exact match counts one event; a prefix match counts four.
     */
    public static final String MZ_REPORT_SECURITY_APP_SCAN_RESULT = "mz_report_security_app_scan_result";//应用安全展示成功率（无管家展示）
    /**
     * The jump and click keys further down complete this family; all three start with
     * mz_report_fast_card_.
     */
    public static final String MZ_REPORT_FAST_CARD_EXPOSURE = "mz_report_fast_card_exposure";//天气快捷卡片曝光

    /**
     * The start and end keys share mz_report_information_page_data_request_ and differ only in the
     * last word. The load, ad and tab keys share the shorter mz_report_information_page_ prefix.
     */
    public static final String MZ_REPORT_INFORMATION_PAGE_DATA_REQUEST_START = "mz_report_information_page_data_request_start";//资讯页面数据请求开始
    public static final String MZ_REPORT_INFORMATION_PAGE_DATA_REQUEST_END = "mz_report_information_page_data_request_end";//资讯页面数据请求结束
    public static final String MZ_REPORT_INFORMATION_PAGE_LOAD_SUCCESS = "mz_report_information_page_load_success";//资讯页面显示页签和界面
    public static final String MZ_REPORT_INFORMATION_PAGE_AD_SHOW = "mz_report_information_page_ad_show";//资讯页面广告展示
    public static final String MZ_REPORT_INFORMATION_PAGE_AD_CLICK = "mz_report_information_page_ad_click";//资讯页面广告点击
    public static final String MZ_REPORT_INFORMATION_PAGE_TAB_SHOW = "mz_report_information_page_tab_show";//资讯页面页签展示
    public static final String MZ_REPORT_INFORMATION_PAGE_TAB_CLICK = "mz_report_information_page_tab_click";//资讯页面页签点击

    /**
     * All first-start keys begin with mz_report_first_start, including the SD permission key
     * placed further down, so this plain string is a prefix of the other eight.
     */
    public static final String MZ_REPORT_FIRST_START = "mz_report_first_start";//首次安装
    /**
     * These uncommented keys are read from their names: agreement links, cancel and confirm
     * buttons, and a guide. The guide key puts click before guide, so a suffix match on _click
     * misses it.
     */
    public static final String MZ_REPORT_FIRST_START_USER_AGREEMENT_CLICK = "mz_report_first_start_user_agreement_click";
    public static final String MZ_REPORT_FIRST_START_PRIVACY_AGREEMENT_CLICK = "mz_report_first_start_privacy_agreement_click";
    public static final String MZ_REPORT_FIRST_START_CANCEL_CLICK = "mz_report_first_start_cancel_click";
    public static final String MZ_REPORT_FIRST_START_CONFIRM_CLICK = "mz_report_first_start_confirm_click";
    public static final String MZ_REPORT_FIRST_START_CLICK_GUIDE = "mz_report_first_start_click_guide";
    /**
     * Shares mz_report_first_start_get_ with the SD card key further down. Location and phone end
     * in _status_permission, while the SD key ends in _sd_permission, so a suffix match on
     * _status_permission finds only two of the three.
     */
    public static final String MZ_REPORT_FIRST_START_GET_LOCATION_STATUS_PERMISSION = "mz_report_first_start_get_location_status_permission";
    public static final String MZ_REPORT_FIRST_START_GET_PHONE_STATUS_PERMISSION = "mz_report_first_start_get_phone_status_permission";

    public static final String MZ_REPORT_RESTART_BY_LIVE = "mz_report_restart_by_live";//保活数据上报

    /**
     * The mine keys use mz_report_mine_, and the personal-information keys add info_.
     * mz_report_mine_info_ therefore narrows to the login, verification, avatar and nickname
     * events.
     */
    public static final String MZ_REPORT_MINE_HELP_CLICK = "mz_report_mine_help_click";//我的-帮助点击
    public static final String MZ_REPORT_MINE_LOAN_CLICK = "mz_report_mine_loan_click";//我的-借款点击
    public static final String MZ_REPORT_MINE_SETTING_CLICK = "mz_report_mine_setting_click";//我的-设置点击
    public static final String MZ_REPORT_MINE_INFO_LOGIN_CLICK = "mz_report_mine_info_login_click";//个人中心登录
    public static final String MZ_REPORT_MINE_INFO_VERIFIED_CLICK = "mz_report_mine_info_verified_click";//个人中心认证
    public static final String MZ_REPORT_MINE_INFO_VERIFIED_STATUS = "mz_report_mine_info_verified_status";//个人中心更新认证信息点击
    /**
     * The three avatar keys split one upload choice by outcome (camera, photo or cancel) and share
     * mz_report_mine_info_upload_avatar_.
     */
    public static final String MZ_REPORT_MINE_INFO_UPLOAD_AVATAR_CAMERA = "mz_report_mine_info_upload_avatar_camera";//个人中心上传头像-照相机
    public static final String MZ_REPORT_MINE_INFO_UPLOAD_AVATAR_PHOTO = "mz_report_mine_info_upload_avatar_photo";//个人中心上传头像-相册
    public static final String MZ_REPORT_MINE_INFO_UPLOAD_AVATAR_CANCEL = "mz_report_mine_info_upload_avatar_cancel";//个人中心上传头像-取消
    public static final String MZ_REPORT_MINE_INFO_NICKNAME_SUBMIT = "mz_report_mine_info_nickname_submit";//个人中心昵称提交
    public static final String MZ_REPORT_MINE_INFO_NICKNAME_INPUT = "mz_report_mine_info_nickname_input";//个人中心昵称输入
    /**
     * The three account-security target keys insert psw, transaction_psw or privacy_management
     * before _click, so the bare account-security click string is not a prefix of any of them.
     */
    public static final String MZ_REPORT_SETTING_ACCOUNT_SECURITY_CLICK = "mz_report_setting_account_security_click";//账号安全点击率
    public static final String MZ_REPORT_SETTING_ACCOUNT_SECURITY_PSW_CLICK = "mz_report_setting_account_security_psw_click";//账号安全-修改登录密码
    public static final String MZ_REPORT_SETTING_ACCOUNT_SECURITY_TRANSACTION_PSW_CLICK = "mz_report_setting_account_security_transaction_psw_click";//账号安全-修改/设置交易密码
    public static final String MZ_REPORT_SETTING_ACCOUNT_SECURITY_PRIVACY_MANAGEMENT_CLICK = "mz_report_setting_account_security_privacy_management_click";//账号安全-隐私管理
    /**
     * The status key carries no action word, like the other _status keys in this class.
     */
    public static final String MZ_REPORT_SETTING_AD_CLICK = "mz_report_setting_ad_click";//个性化广告
    public static final String MZ_REPORT_SETTING_AD_STATUS = "mz_report_setting_ad_status";//个性化广告状态
    public static final String MZ_REPORT_SETTING_ANT_NOTIFY_CLICK = "mz_report_setting_ant_notify_click";//免打扰模式
    public static final String MZ_REPORT_SETTING_CHECK_VERSION_CLICK = "mz_report_setting_check_version_click";//检查更新
    public static final String MZ_REPORT_SETTING_PRIVACY_AGREEMENT_CLICK = "mz_report_setting_privacy_agreement_click";//隐私政策
    public static final String MZ_REPORT_SETTING_MINE_INFO_CLICK = "mz_report_setting_mine_info_click";//个人信息点击率
    /**
     * These dialog keys come in threes: an exposure, a confirm_click and a cancel_click, for both
     * the incomplete-profile and the not-logged-in dialog. The exit keys below keep that shape and
     * add exit_click.
     */
    public static final String MZ_REPORT_SETTING_COMPLETE_MATERIAL_EXPOSURE = "mz_report_setting_complete_material_exposure";//未完善资料弹框曝光率
    public static final String MZ_REPORT_SETTING_COMPLETE_MATERIAL_CONFIRM_CLICK = "mz_report_setting_complete_material_confirm_click";//未完善资料弹框确定点击率
    public static final String MZ_REPORT_SETTING_COMPLETE_MATERIAL_CANCEL_CLICK = "mz_report_setting_complete_material_cancel_click";//未完善资料弹框取消点击率
    public static final String MZ_REPORT_SETTING_NOT_LOGIN_EXPOSURE = "mz_report_setting_not_login_exposure";//未登录点击弹框曝光率
    public static final String MZ_REPORT_SETTING_NOT_LOGIN_CONFIRM_CLICK = "mz_report_setting_not_login_confirm_click";//未登录点击弹框确定点击率
    public static final String MZ_REPORT_SETTING_NOT_LOGIN_CANCEL_CLICK = "mz_report_setting_not_login_cancel_click";//未登录点击弹框取消点击率
    public static final String MZ_REPORT_SETTING_GENERAL_CLICK = "mz_report_setting_general_click";//常规设置
    public static final String MZ_REPORT_SETTING_ABOUT_CLICK = "mz_report_setting_about_click";//关于
    public static final String MZ_REPORT_SETTING_USER_AGREEMENT_CLICK = "mz_report_setting_user_agreement_click";//注册协议
    public static final String MZ_REPORT_SETTING_EXIT_CLICK = "mz_report_setting_exit_click";//退出点击率
    public static final String MZ_REPORT_SETTING_EXIT_CONFIRM_CLICK = "mz_report_setting_exit_confirm_click";//退出弹框确定点击率
    public static final String MZ_REPORT_SETTING_EXIT_CANCEL_CLICK = "mz_report_setting_exit_cancel_click";//退出弹框取消点击率
    public static final String MZ_REPORT_SETTING_EXIT_EXPOSURE = "mz_report_setting_exit_exposure";//退出点击率曝光率
    /**
     * The transaction-password keys further down repeat these suffixes except that they have no
     * phone_input and add id_card_input.
     */
    public static final String MZ_REPORT_SETTING_PSW_CHANGE_PHONE_INPUT = "mz_report_setting_psw_change_phone_input";//修改密码手机号码的输入
    public static final String MZ_REPORT_SETTING_PSW_CHANGE_GET_PHONE_CODE = "mz_report_setting_psw_change_get_phone_code";//修改密码获取手机验证码
    public static final String MZ_REPORT_SETTING_PSW_CHANGE_CODE_INPUT = "mz_report_setting_psw_change_code_input";//修改密码输入验证码
    public static final String MZ_REPORT_SETTING_PSW_CHANGE_SUBMIT = "mz_report_setting_psw_change_submit";//修改密码提交
    public static final String MZ_REPORT_SETTING_PSW_CHANGE_PSW_INPUT = "mz_report_setting_psw_change_psw_input";//修改密码输入密码
    public static final String MZ_REPORT_SETTING_PSW_CHANGE_SHOW_STATUS_PSW = "mz_report_setting_psw_change_show_status_psw";//显示修改密码状态
    public static final String MZ_REPORT_SETTING_PSW_CHANGE_BACK = "mz_report_setting_psw_change_back";//返回修改密码
    /**
     * These keys keep the regist spelling, so a search for register will not find them. Most of
     * their input keys put input before the field (input_phone, input_psw), but login_psw_input
     * puts it after, as the password-change keys do.
     */
    public static final String MZ_REPORT_REGIST_FORGET_PSW_CLICK = "mz_report_regist_forget_psw_click";//忘记密码
    public static final String MZ_REPORT_REGIST_INPUT_PHONE = "mz_report_regist_input_phone";//手机号码输入
    public static final String MZ_REPORT_REGIST_GET_PHONE_CODE = "mz_report_regist_get_phone_code";//获取手机验证码
    public static final String MZ_REPORT_REGIST_INPUT_PHONE_CODE = "mz_report_regist_input_phone_code";//输入手机验证码
    public static final String MZ_REPORT_REGIST_NEXT_STEP = "mz_report_regist_next_step";//下一步
    public static final String MZ_REPORT_REGIST_INPUT_PSW = "mz_report_regist_input_psw";//输入密码
    public static final String MZ_REPORT_REGIST_SHOW_STATUS_PSW = "mz_report_regist_show_status_psw";//显示注册密码状态
    public static final String MZ_REPORT_REGIST_LOGIN_CLICK = "mz_report_regist_login_click";//点击去登录
    public static final String MZ_REPORT_REGIST_LOGIN_PSW_INPUT = "mz_report_regist_login_psw_input";//密码框点击数
    public static final String MZ_REPORT_REGIST_SUBMIT = "mz_report_regist_submit";//注册提交
    public static final String MZ_REPORT_REGIST_USER_AGREEMENT_CLICK = "mz_report_regist_user_agreement_click";//用户协议
    public static final String MZ_REPORT_REGIST_PRIVACY_AGREEMENT_CLICK = "mz_report_regist_privacy_agreement_click";//隐私政策
    /**
     * Uses send rather than show or exposure for the display event, so a search for _show misses
     * it.
     */
    public static final String MZ_REPORT_HEADS_UP_NOTIFY_SEND = "mz_report_heads_up_notify_send";//通知横幅曝光率
    public static final String MZ_REPORT_HEADS_UP_NOTIFY_CLICK = "mz_report_heads_up_notify_click";//通知横幅点击率
    /**
     * mz_report_quick_login is a prefix of every other quick-login key, status included, so only
     * an exact match isolates this base event.
     */
    public static final String MZ_REPORT_QUICK_LOGIN = "mz_report_quick_login";//一键登录
    public static final String MZ_REPORT_QUICK_LOGIN_LOGIN_CLICK = "mz_report_quick_login_login_click";//立即登录
    public static final String MZ_REPORT_QUICK_LOGIN_OTHER_LOGIN_CLICK = "mz_report_quick_login_other_login_click";//其他登录方式点击
    public static final String MZ_REPORT_QUICK_LOGIN_USER_AGREEMENT_CLICK = "mz_report_quick_login_user_agreement_click";//用户协议
    public static final String MZ_REPORT_QUICK_LOGIN_PRIVACY_AGREEMENT_CLICK = "mz_report_quick_login_privacy_agreement_click";//隐私政策
    public static final String MZ_REPORT_QUICK_LOGIN_STATUS = "mz_report_quick_login_status";//账号登录-一键登录数
    public static final String MZ_REPORT_TO_TOP_CLICK = "mz_report_to_top_click";//返回顶部点击率
    public static final String MZ_REPORT_TO_TOP_SHOW = "mz_report_to_top_show";//返回顶部曝光率
    public static final String MZ_REPORT_HOME_MINE_CLICK = "mz_report_home_mine_click";//首页tab-我的
    public static final String MZ_REPORT_HOME_MESSAGE_CLICK = "mz_report_home_message_click";//首页消息
    /**
     * The account-login keys mostly end in _click, but the forget-password key ends in forget_psw
     * without it.
     */
    public static final String MZ_REPORT_LOGIN_FORGET_PSW = "mz_report_login_forget_psw";//账号登录-忘记密码点击数
    public static final String MZ_REPORT_LOGIN_USER_AGREEMENT_CLICK = "mz_report_login_user_agreement_click";//账号登录-用户协议点击数
    public static final String MZ_REPORT_LOGIN_PRIVACY_AGREEMENT_CLICK = "mz_report_login_privacy_agreement_click";//账号登录-隐私政策点击数
    public static final String MZ_REPORT_LOGIN_QUICK_LOGIN_CLICK = "mz_report_login_quick_login_click";//账号登录-一键登录点击数
    /**
     * The trailing underscore is part of the string, so mz_report_login_regist_click without it is
     * a different key.
     */
    public static final String MZ_REPORT_LOGIN_REGIST_CLICK_ = "mz_report_login_regist_click_";//账号登录-注册点击数
    /**
     * The popup keys put click before confirm or cancel, the reverse of the setting dialog keys,
     * which end in confirm_click and cancel_click.
     */
    public static final String MZ_REPORT_TAB_SWITCH_CLICK = "mz_report_tab_switch_click";//页面切换
    public static final String MZ_REPORT_TAB_SWITCH_EXPOSURE = "mz_report_tab_switch_exposure";//页面切换曝光率
    public static final String MZ_REPORT_TAB_SWITCH_POP_CLICK_CONFIRM = "mz_report_tab_switch_pop_click_confirm";//页面切换弹框确定点击数
    public static final String MZ_REPORT_TAB_SWITCH_POP_CLICK_CANCEL = "mz_report_tab_switch_pop_click_cancel";//页面切换弹框取消点击数
    /**
     * The USB and ADB keys have no show or click partner.
     */
    public static final String MZ_REPORT_USB_CONNECTED = "mz_report_usb_connected";//连接usb
    public static final String MZ_REPORT_ADB_ENABLE = "mz_report_adb_enable";//连接usb需要获取adb usb权限
    public static final String MZ_REPORT_FAST_CARD_JUMP = "mz_report_fast_card_jump";//天气快捷卡片功能跳转
    public static final String MZ_REPORT_FAST_CARD_CLICK = "mz_report_fast_card_click";//天气快捷卡片功能点击率
    /**
     * auto comes before exposure in the first key, so mz_report_refresh_card_exposure is not a
     * prefix of it and the two counts stay apart.
     */
    public static final String MZ_REPORT_REFRESH_CARD_AUTO_EXPOSURE = "mz_report_refresh_card_auto_exposure";//刷新位卡片自动曝光率
    public static final String MZ_REPORT_REFRESH_CARD_EXPOSURE = "mz_report_refresh_card_exposure";//刷新位卡片曝光率
    public static final String MZ_REPORT_REFRESH_CARD_CLICK = "mz_report_refresh_card_click";//刷新位卡片点击率
    /**
     * Adds a scroll key to the usual exposure and click pair.
     */
    public static final String MZ_REPORT_MASTER_CARD_SCROLL = "mz_report_master_card_scroll";//主功能卡片滑动率
    public static final String MZ_REPORT_MASTER_CARD_EXPOSURE = "mz_report_master_card_exposure";//主功能卡片曝光率
    public static final String MZ_REPORT_MASTER_CARD_CLICK = "mz_report_master_card_click";//主功能卡片点击率
    /**
     * Two families nest here: mz_report_other_card_more_ for jump, exposure and click on the more
     * entry, and the plain other-card exposure and click. A prefix match on mz_report_other_card_
     * returns all five.
     */
    public static final String MZ_REPORT_OTHER_CARD_MORE_JUMP = "mz_report_other_card_more_jump";//其他卡片更多使用率
    public static final String MZ_REPORT_OTHER_CARD_MORE_EXPOSURE = "mz_report_other_card_more_exposure";//其他卡片更多曝光率
    public static final String MZ_REPORT_OTHER_CARD_MORE_CLICK = "mz_report_other_card_more_click";//其他卡片更多点击率
    public static final String MZ_REPORT_OTHER_CARD_EXPOSURE = "mz_report_other_card_exposure";//其他卡片曝光率
    public static final String MZ_REPORT_OTHER_CARD_CLICK = "mz_report_other_card_click";//其他卡片点击率
    /**
     * The app-scan keys end in uninstall_click, ignore_click and back_click. Their scanning_show,
     * scanning_back_click and scan_finish_back_click keys use the same suffixes as the other scan
     * flows below.
     */
    public static final String MZ_REPORT_SECURITY_APP_SCAN_RESULT_UNINSTALL_CLICK = "mz_report_security_app_scan_result_uninstall_click";//应用详情中一键卸载按钮的点击率
    public static final String MZ_REPORT_SECURITY_APP_SCAN_RESULT_IGNORE_CLICK = "mz_report_security_app_scan_result_ignore_click";//应用详情中暂不卸载按钮的点击率
    public static final String MZ_REPORT_SECURITY_APP_SCAN_RESULT_BACK_CLICK = "mz_report_security_app_scan_result_back_click";//应用详情中返回按钮的点击率
    public static final String MZ_REPORT_SECURITY_APP_SCAN_FINISH_BACK_CLICK = "mz_report_security_app_scan_finish_back_click";//应用扫描结束页中返回按钮的点击率
    public static final String MZ_REPORT_SECURITY_APP_SCANNING_SHOW = "mz_report_security_app_scanning_show";//扫描中页面曝光率
    public static final String MZ_REPORT_SECURITY_APP_SCANNING_BACK_CLICK = "mz_report_security_app_scanning_back_click";//扫描中页面返回按钮点击率
    /**
     * The tab_show and show keys are distinct, and mz_report_security_home_show is not a prefix of
     * the tab_show key.
     */
    public static final String MZ_REPORT_SECURITY_HOME_REMIND_CLICK = "mz_report_security_home_remind_click";//主页健康风险告警点击率
    public static final String MZ_REPORT_SECURITY_HOME_CIRCLE_CLICK = "mz_report_security_home_circle_click";//主页圆环按钮点击率
    public static final String MZ_REPORT_SECURITY_HOME_APP_CLICK = "mz_report_security_home_app_click";//主页应用安全点击率
    public static final String MZ_REPORT_SECURITY_HOME_HADOOP_CLICK = "mz_report_security_home_hadoop_click";//主页系统安全点击率
    public static final String MZ_REPORT_SECURITY_HOME_PROPERTY_CLICK = "mz_report_security_home_property_click";//主页隐私安全点击率
    public static final String MZ_REPORT_SECURITY_HOME_BUTTON_CLICK = "mz_report_security_home_button_click";//主页安全头部按钮点击率
    public static final String MZ_REPORT_SECURITY_HOME_BACK_CLICK = "mz_report_security_home_back_click";//主页安全头部返回键点击率
    public static final String MZ_REPORT_SECURITY_HOME_TAB_SHOW = "mz_report_security_home_tab_show";//Tab-安全页面的曝光率
    public static final String MZ_REPORT_SECURITY_HOME_SHOW = "mz_report_security_home_show";//安全主页曝光率
    public static final String MZ_REPORT_SECURITY_NOTICE_NEWS_CLICK = "mz_report_security_notice_news_click";//公告快讯点击率
    public static final String MZ_REPORT_SECURITY_NOTICE_SCAN_CLICK = "mz_report_security_notice_scan_click";//扫描须知点击率
    public static final String MZ_REPORT_SECURITY_NOTICE_LIST_CLICK = "mz_report_security_notice_list_click";//道德联盟排名点击率
    /**
     * The hadoop, property and system scan flows use identical suffixes: scanning_show,
     * scanning_back_click, scan_finish_back_click and scan_result_back_click. Changing only the
     * flow word reaches the matching key in another flow.
     */
    public static final String MZ_REPORT_SECURITY_HADOOP_SCANNING_SHOW = "mz_report_security_hadoop_scanning_show";//系统安全扫描中页面曝光率
    public static final String MZ_REPORT_SECURITY_HADOOP_SCANNING_BACK_CLICK = "mz_report_security_hadoop_scanning_back_click";//系统安全扫描中返回按钮点击率
    public static final String MZ_REPORT_SECURITY_HADOOP_SCAN_FINISH_BACK_CLICK = "mz_report_security_hadoop_scan_finish_back_click";//系统安全结束页中返回按钮的点击率
    public static final String MZ_REPORT_SECURITY_HADOOP_SCAN_RESULT_BACK_CLICK = "mz_report_security_hadoop_scan_result_back_click";//系统安全扫描结果页返回按钮点击率
    public static final String MZ_REPORT_SECURITY_PROPERTY_SCANNING_SHOW = "mz_report_security_property_scanning_show";//隐私安全扫描中页面曝光率
    public static final String MZ_REPORT_SECURITY_PROPERTY_SCANNING_BACK_CLICK = "mz_report_security_property_scanning_back_click";//隐私安全扫描中返回按钮点击率
    public static final String MZ_REPORT_SECURITY_PROPERTY_SCAN_FINISH_BACK_CLICK = "mz_report_security_property_scan_finish_back_click";//隐私安全结束页中返回按钮的点击率
    public static final String MZ_REPORT_SECURITY_PROPERTY_SCAN_RESULT_BACK_CLICK = "mz_report_security_property_scan_result_back_click";//隐私安全扫描结果页返回按钮点击率
    /**
     * These keys have the same labels as the hadoop keys above, but their strings differ in that
     * one word, so events under each are kept separate.
     */
    public static final String MZ_REPORT_SECURITY_SYSTEM_SCANNING_SHOW = "mz_report_security_system_scanning_show";//系统安全扫描中页面曝光率
    public static final String MZ_REPORT_SECURITY_SYSTEM_SCANNING_BACK_CLICK = "mz_report_security_system_scanning_back_click";//系统安全扫描中返回按钮点击率
    public static final String MZ_REPORT_SECURITY_SYSTEM_SCAN_FINISH_BACK_CLICK = "mz_report_security_system_scan_finish_back_click";//系统安全结束页中返回按钮的点击率
    public static final String MZ_REPORT_SECURITY_SYSTEM_SCAN_RESULT_BACK_CLICK = "mz_report_security_system_scan_result_back_click";//系统安全扫描结果页返回按钮点击率
    public static final String MZ_REPORT_SECURITY_BLACK_LIST_APP_SHOW = "mz_report_security_black_list_app_show";//黑名单应用名称统计
    /**
     * The empty-page key inserts empty_ before page, so a prefix match on
     * mz_report_security_finish_page_ finds the plain key but not the empty one.
     */
    public static final String MZ_REPORT_SECURITY_FINISH_PAGE_SHOW = "mz_report_security_finish_page_show";//安全结束頁统计
    public static final String MZ_REPORT_SECURITY_FINISH_EMPTY_PAGE_SHOW = "mz_report_security_finish_empty_page_show";//安全结束空頁面统计

    public static final String MZ_REPORT_FIRST_START_GET_SD_PERMISSION = "mz_report_first_start_get_sd_permission";//首次开启应用时，弹框中获取SD卡权限的点击率
    /**
     * input_phone is a prefix of input_phone_code, so counting phone entry alone needs an exact
     * match.
     */
    public static final String MZ_REPORT_CODE_LOGIN_GET_PHONE_CODE = "mz_report_code_login_get_phone_code";//验证码登录获取手机号码验证码
    public static final String MZ_REPORT_CODE_LOGIN_LOGIN_CLICK = "mz_report_code_login_login_click";//验证码登录点击数
    public static final String MZ_REPORT_CODE_LOGIN_STATUS = "mz_report_code_login_status";//验证码登录页面打开数
    public static final String MZ_REPORT_CODE_LOGIN_INPUT_PHONE = "mz_report_code_login_input_phone";//输入电话号码
    public static final String MZ_REPORT_CODE_LOGIN_INPUT_PHONE_CODE = "mz_report_code_login_input_phone_code";//输入验证码

    /**
     * The password-login keys mirror the code-login ones with psw_login in place of code_login.
     * They have input_psw instead of the code input and no get_phone_code.
     */
    public static final String MZ_REPORT_PSW_LOGIN_STATUS = "mz_report_psw_login_status";//密码登录页面打开数

    public static final String MZ_REPORT_PSW_LOGIN_LOGIN_CLICK = "mz_report_psw_login_login_click";//密码登录点击数

    public static final String MZ_REPORT_PSW_LOGIN_INPUT_PHONE = "mz_report_psw_login_input_phone";//输入电话号码

    public static final String MZ_REPORT_PSW_LOGIN_INPUT_PSW = "mz_report_psw_login_input_psw";//输入密码


    /**
     * These keys sit under mz_report_setting_transaction_psw_, not under the account-security
     * prefix used by the key for the transaction-password entry click.
     */
    public static final String MZ_REPORT_SETTING_TRANSACTION_PSW_GET_PHONE_CODE = "mz_report_setting_transaction_psw_get_phone_code";//修改交易密码获取手机验证码
    public static final String MZ_REPORT_SETTING_TRANSACTION_PSW_CODE_INPUT = "mz_report_setting_transaction_psw_code_input";//修改交易密码输入验证码
    public static final String MZ_REPORT_SETTING_TRANSACTION_PSW_SUBMIT = "mz_report_setting_transaction_psw_submit";//修改交易密码提交
    public static final String MZ_REPORT_SETTING_TRANSACTION_PSW_PSW_INPUT = "mz_report_setting_transaction_psw_psw_input";//修改交易密码输入密码
    public static final String MZ_REPORT_SETTING_TRANSACTION_PSW_SHOW_STATUS_PSW = "mz_report_setting_transaction_psw_show_status_psw";//显示修改交易密码状态
    public static final String MZ_REPORT_SETTING_TRANSACTION_PSW_BACK = "mz_report_setting_transaction_psw_back";//返回修改交易密码
    public static final String MZ_REPORT_SETTING_TRANSACTION_PSW_ID_CARD_INPUT = "mz_report_setting_transaction_psw_id_card_input";//身份证输入


    /**
     * Each ad format from this source has request, show, click and close keys. The banner adds
     * dislike and the reward video adds reward, while the spot and splash formats keep only those
     * four.
     */
    public static final String MZ_REPORT_VLION_AD_BANNER_REQUEST = "mz_report_vlion_ad_banner_request";//Vlion banner广告请求
    public static final String MZ_REPORT_VLION_AD_BANNER_SHOW = "mz_report_vlion_ad_banner_show";//Vlion banner广告展示
    public static final String MZ_REPORT_VLION_AD_BANNER_CLICK = "mz_report_vlion_ad_banner_click";//Vlion banner广告点击
    public static final String MZ_REPORT_VLION_AD_BANNER_CLOSE = "mz_report_vlion_ad_banner_close";//Vlion banner广告关闭
    public static final String MZ_REPORT_VLION_AD_BANNER_DISLIKE = "mz_report_vlion_ad_banner_dislike";//Vlion banner广告不感兴趣

    public static final String MZ_REPORT_VLION_AD_REWARD_VIDEO_REQUEST = "mz_report_vlion_ad_reward_video_request";//Vlion视频广告请求
    public static final String MZ_REPORT_VLION_AD_REWARD_VIDEO_SHOW = "mz_report_vlion_ad_reward_video_show";//Vlion视频广告展示
    public static final String MZ_REPORT_VLION_AD_REWARD_VIDEO_CLICK = "mz_report_vlion_ad_reward_video_click";//Vlion视频广告点击
    public static final String MZ_REPORT_VLION_AD_REWARD_VIDEO_CLOSE = "mz_report_vlion_ad_reward_video_close";//Vlion视频广告关闭
    public static final String MZ_REPORT_VLION_AD_REWARD_VIDEO_REWARD = "mz_report_vlion_ad_reward_video_reward";//Vlion视频广告奖励

    public static final String MZ_REPORT_VLION_AD_SPOT_REQUEST = "mz_report_vlion_ad_spot_request";//Vlion插屏广告请求
    public static final String MZ_REPORT_VLION_AD_SPOT_SHOW = "mz_report_vlion_ad_spot_show";//Vlion插屏广告展示
    public static final String MZ_REPORT_VLION_AD_SPOT_CLICK = "mz_report_vlion_ad_spot_click";//Vlion插屏广告点击
    public static final String MZ_REPORT_VLION_AD_SPOT_CLOSE = "mz_report_vlion_ad_spot_close";//Vlion插屏广告关闭


    /**
     * These keys read ad_splash, while the user-close keys below read splash_ad. A prefix match on
     * mz_report_vlion_ad_splash_ therefore finds only these four.
     */
    public static final String MZ_REPORT_VLION_AD_SPLASH_REQUEST = "mz_report_vlion_ad_splash_request";//Vlion开屏广告请求
    public static final String MZ_REPORT_VLION_AD_SPLASH_SHOW = "mz_report_vlion_ad_splash_show";//Vlion开屏广告展示
    public static final String MZ_REPORT_VLION_AD_SPLASH_CLICK = "mz_report_vlion_ad_splash_click";//Vlion开屏广告点击
    public static final String MZ_REPORT_VLION_AD_SPLASH_CLOSE = "mz_report_vlion_ad_splash_close";//Vlion开屏广告关闭

    /**
     * The same user-close show and click pair as the generic splash keys near the top, with the
     * source word inserted after mz_report_.
     */
    public static final String MZ_REPORT_VLION_SPLASH_AD_USER_CLOSE_SHOW = "mz_report_vlion_splash_ad_user_close_show";//Vlion用户关闭展示上报
    public static final String MZ_REPORT_VLION_SPLASH_AD_USER_CLOSE_CLICK = "mz_report_vlion_splash_ad_user_close_click";//Vlion用户关闭点击上报

}
