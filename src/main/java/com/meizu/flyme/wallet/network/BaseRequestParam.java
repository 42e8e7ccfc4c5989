/*
 * Collects base hosts, endpoint URLs and request key names for the wallet network layer as string
 * constants. Each nested interface or class groups one endpoint's URL with the parameter names it
 * uses, and Block.TabType maps home, finance, insurance and loan tabs to the integers 1 to 4.
 */
package com.meizu.flyme.wallet.network;

public class BaseRequestParam {
    protected static final String WALLET_HOST = "https://wallet.example";
    protected static final String WALLET_HOST_HTTPS = "https://wallet.example";
    protected static final String WALLET_LOAN_HOST = "https://loan.example";
    protected static final String JRPAY_HOST = "https://jrpay.example";
    protected static final String JR_HOST = "https://jr.example";

    public interface LOAN_HOST {
        /**
         * Loan calls share this one gateway URL; the api_method and biz_content keys name the
         * operation and carry its payload.
         */
        String URL = WALLET_LOAN_HOST + "/oauth/api/gateway";
        String KEY_BIZ_CONTENT = "biz_content";
        String KEY_API = "api_method";
        String KEY_PRODUCT = "product";
        String KEY_VALUE = "value";
    }

    public interface Common {
        String TOKEN = "access_token";

        String FLYME_VERSION = "flymeVersion";
        String WALLET_VERSION = "walletVersion";
        String ANDROID_VERSION = "androidVersion";
    }

    public interface Message {
        String URL = WALLET_HOST + "/message/unReadCount";
    }

    public static final class Block {
        public enum TabType {
            HOME(1),
            FINANCE(2),
            INSURANCE(3),
            LOAN(4);


            /**
             * Not final, and setValue changes it on the single enum constant, so a change is seen
             * everywhere in the process.
             */
            private int value;

            TabType(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }

            public void setValue(int value) {
                this.value = value;
            }
        }

        /**
         * Block settings come from this endpoint and are keyed by start, version, tabType and
         * blockVersion.
         */
        public static final String URL = WALLET_HOST + "/index/conf";
        public static final String START = "start";
        public static final String VERSION = "version";
        public static final String TAB_TYPE = "tabType";
        public static final String BLOCK_VERSION = "blockVersion";

    }
}
