/*
 * Holds the endpoint URLs, request parameter names and request tag strings for the wallet's
 * network calls, grouped by feature into nested classes and interfaces that only declare string
 * constants. Callers reach them by qualified name, such as RequestParam.Mine.BANK_CARD.COUNT_URL.
 * Groups declared without public (VERIFICATION, Location, PayPwd, NEWS_ADVERT, Loan.DETAIL,
 * Mine.VERIFICATION, Mine.LOAN) are visible only inside this package. Loan.DETAIL, Mine.LOAN and
 * Location extend LOAN_HOST, so they also expose whatever constants it declares.
 */
package com.meizu.flyme.wallet.network;

public class RequestParam extends BaseRequestParam {

    /**
     * 用户账号
     */
    public static final class Account {
        /**
         * Fields of an interface are implicitly public static final, so URL here is a compile-time
         * constant that any package can read.
         */
        public interface GET_DETAIL {
            String URL = "https://portal.example/oauth2/userinfo";
        }
    }

    /**
     * 远程配置
     */
    public static final class RemoteConfig {
        /**
         * Endpoint for remote settings; KEY_PROP is the parameter name for property keys. Each
         * nested interface below pairs one property KEY with a REQUEST_TAG, except
         * PERSONAL_CENTER_NOTICE, which has no tag. The distinct tag values let each setting
         * request be tagged and cancelled on its own through VolleyManager.
         */
        public static final String URL = "https://portal.example/webservice/setting/get";
        public static final String KEY_PROP = "propertyKeys";

        public interface HOST_WHITE_LIST {
            String KEY = "wallet.trust.host";
            String REQUEST_TAG = "request_remote_trust_host";
        }

        public interface ALLOW_BETA {
            String KEY = "wallet.allow.beta";
            String REQUEST_TAG = "request_remote_allow_beta";
        }

        public interface ALLOW_LOAN_BETA {
            String KEY = "wallet.allow.loan_beta";
            String REQUEST_TAG = "request_remote_allow_loan_beta";
        }

        public interface TAB {
            String KEY = "wallet.tab.keywords";
            String REQUEST_TAG = "request_remote_tag";
        }

        public interface PERSONAL_CENTER_NOTICE {
            String KEY = "wallet.mine.notice.blockinfo";
        }
    }

    /**
     * 金融
     */
    public static final class Finance {
        /**
         * 理财申请
         */
        public interface APPLY {
            /**
             * APPLY and STATUS here, like Loan's APPLY and STATUS, name the token parameter
             * access_token, the same name that Banner.TOKEN and Tab.TOKEN use.
             */
            String URL = "https://finance.example/oauth/user_bill/finance_apply";

            String KEY_TOKEN = "access_token";
        }

        /**
         * 理财申请状态
         */
        public interface STATUS {
            String URL = "https://finance.example/oauth/user_bill/finance_apply_status";

            String KEY_TOKEN = "access_token";
        }
    }

    /**
     * 贷款
     */
    public static final class Loan {
        interface DETAIL extends LOAN_HOST {
            /**
             * Holds a dotted API name rather than a URL, as do Mine.LOAN and Location, which are
             * the three groups extending LOAN_HOST.
             */
            String GET_REDIRECT_URL = "api.user.loan.h5.enter";
        }

        /**
         * 贷款申请
         */
        public interface APPLY {
            String URL = "https://finance.example/oauth/user_bill/loan_apply";

            String KEY_TOKEN = "access_token";
        }

        /**
         * 贷款申请状态
         */
        public interface STATUS {
            String URL = "https://finance.example/oauth/user_bill/loan_apply_status";

            String KEY_TOKEN = "access_token";
        }
    }

    /**
     * banner广告
     */
    public static final class Banner {
        public static final String URL = "https://portal.example/banner/get";
        public static final String REQUEST_TAG = "request_banner";

        /**
         * Parameter names for the banner request. Tab below reuses the same names for the token
         * and the version values, adds deviceImei and has no bannerVersion.
         */
        public static final String TOKEN = "access_token";
        public static final String ANDROID_VERSION = "androidVersion";
        public static final String WALLET_VERSION = "walletVersion";
        public static final String FLYME_VERSION = "flymeVersion";
        public static final String BANNER_VERSION = "bannerVersion";
    }

    /**
     * tab信息
     */
    public static final class Tab {
        public static final String URL = "https://portal.example/tab/get";
        public static final String REQUEST_TAG = "request_tab";

        public static final String TOKEN = "access_token";
        public static final String ANDROID_VERSION = "androidVersion";
        public static final String FLYME_VERSION = "flymeVersion";
        public static final String DEVICE_IMEI = "deviceImei";
        public static final String WALLET_VERSION = "walletVersion";
    }

    /**
     * 实名认证
     */
    interface VERIFICATION {
        /**
         * Package-private and separate from Mine.VERIFICATION: this one points at the real-name
         * detail path, and that one points at the status path.
         */
        String URL = "https://finance.example/v2/oauth/user/real_name/detail";
    }

    /**
     * 我的
     */
    public static final class Mine {
        interface VERIFICATION {
            String URL = "https://finance.example/v2/oauth/user/real_name/status";
        }

        interface LOAN extends LOAN_HOST {
            String GET_OPEN_ID = "api.loan.cp.openid";
            String PENDING_PAID_API_VALUE = "api.loan.record.count";
        }

        public interface BANK_CARD {
            String COUNT_URL = "https://pay.example/oauth/secure/bank/count";

            /**
             * value and user_id match PARAM_KEY_VALUE and PARAM_KEY_USER_ID in
             * EncryptAuthWithUidRequest, which adds the user id and packs the other parameters
             * into one encrypted value entry.
             */
            String KEY_VALUE = "value";
            String KEY_USER_ID = "user_id";
        }

        public interface INSURANCE_COUNT {
            /**
             * INSURANCE_COUNT, FINANCE_COUNT, LAST_REDEEM, ASSET and ASSET_SWITCH each carry only
             * a URL, with no parameter names declared here.
             */
            String URL = "https://finance.example/oauth/order/insurance/effect_count";
        }

        public interface FINANCE_COUNT {
            String URL = "https://finance.example/oauth/order/financial/effect_count";
        }

        public interface LAST_REDEEM {
            String URL = "https://finance.example/oauth/order/financial/advance_notice";
        }

        public interface ASSET {
            String URL = "https://finance.example/oauth/asset/get";
        }

        public interface ASSET_SWITCH {
            String URL = "https://finance.example/oauth/asset/switch_funds";
        }
    }

    /**
     * 定位
     */
    interface Location extends LOAN_HOST {
        String LOCATION_API_VALUE = "api.common.location.getdistrictareaid";
    }

    /**
     * 购买保险校验
     */
    public static final class BuyingInsuranceVerify {
        public static final String URL = "https://finance.example/public/product/insurance/verify";

        public static final String KEY_PRODUCT_CODE = "product_code";
        public static final String KEY_DATA = "data";
    }

    /**
     * 上传设备信息
     */
    public static final class DeviceInfoUpload {
        public static final String URL = "https://finance.example/public/security/device/upload";

        /**
         * Uses the same value key as the encrypted requests; sn, imei, mac and model are declared
         * as separate parameter names.
         */
        public static final String KEY_VALUE = "value";
        public static final String KEY_SN = "sn";
        public static final String KEY_IMEI = "imei";
        public static final String KEY_MAC = "mac";
        public static final String KEY_MODEL = "model";
    }

    /**
     * 设置/修改支付密码
     */
    interface PayPwd {
        /**
         * SERVER is a constant, so each nested URL is concatenated at compile time. For example,
         * PayPwdStatus.URL is SERVER followed by /get_status, so changing SERVER moves all three
         * endpoints together.
         */
        String SERVER = "https://pay.example/oauth/paypwd";

        String KEY_VALUE = "value";
        String KEY_USER_ID = "user_id";

        /**
         * 获取支付密码状态
         */
        interface PayPwdStatus {
            String URL = SERVER + "/get_status";
        }

        /**
         * 尝试设置支付密码
         */
        interface PayPwdTrySet {
            String URL = SERVER + "/to_set";
        }

        /**
         * 尝试修改支付密码
         */
        interface PayPwdModify {
            String URL = SERVER + "/to_modify";
        }
    }

    /**
     * 新闻广告
     */
    interface NEWS_ADVERT {
        String URL = "http://portal.example/news/ad";
        /**
         * A script file address rather than an API endpoint; KEY_NEWS_ID and KEY_DIS_ID are
         * parameter names.
         */
        String URL_GET_ADVERT_JS = "https://static.example/news/news_detail_insert_id.js";

        String KEY_NEWS_ID = "newsId";
        String KEY_DIS_ID = "disId";    //广告位置ID
    }
}
