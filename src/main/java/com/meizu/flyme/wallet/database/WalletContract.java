/*
 * Content-provider contract for the "com.meizu.flyme.wallet" authority. Each nested class pairs a
 * table's content URI with its column-name constants, and several carry value constants or UUID
 * helpers. Classes implementing SyncColumns inherit the _id, uuid, dirty and version column names.
 * Bill places extra URIs under its own path, and its UUID helper is deterministic per device and
 * package, while Photo's is random.
 */
package com.meizu.flyme.wallet.database;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.Settings;

public class WalletContract {
    public static final String AUTHORITY = "com.meizu.flyme.wallet";

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    @Deprecated
    public static final class Card implements SyncColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, "card");

        public static final String CARD_NAME = "card_name";
        public static final String BANKCARD_NUMBER = "bankcard_number";
        public static final String BANKCARD_TYPE = "bankcard_type";
        public static final String NUMBER = "number";
        public static final String APPLET_ID = "aid";
        public static final String BALANCE = "balance";
        public static final String IS_DEFAULT = "is_default";
    }

    @Deprecated
    public static final class Banner implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, "banner");

        public static final String TITLE = "title";
        public static final String DATA_ID = "data_id";
        public static final String DATA_SOURCE = "data_source";
        public static final String DATA_URL = "data_url";
        public static final String DRAWABLE_URL = "drawable_url";
        public static final String REDIRECT_URL = "redirect_url";
        public static final String REDIRECT_TYPE = "redirect_type";
        public static final String BANNER_ID = "banner_id";
        public static final String ORDER = "order_index";
    }

    @Deprecated
    public static final class Plugin {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, "plugin");

        /**
         * Plugin implements neither BaseColumns nor SyncColumns, so it declares its own "_id"
         * column name.
         */
        public static final String _ID = "_id";
        public static final String TYPE = "type";
        public static final String PLUGIN_ID = "plugin_id";
        public static final String STATUS = "status";
        public static final String NAME = "app_name";
        public static final String NOTICE = "notice";
        public static final String ICON = "icon";
        public static final String PKG_NAME = "package";
        public static final String DESC = "desc";
        public static final String CONTENT = "content";
        public static final String RES_NAME = "res_name";
        public static final String PLUGIN_TAG = "plugin_tag";
        public static final String PRE_INSTALL = "pre_install";
        public static final String LAST_MODIFY = "last_modify";
        public static final String NEED_NFC = "need_nfc";
        public static final String ORDER = "plugin_order";

    }

    public interface SourceValue {
        String SOURCE_ALIPAY = "AliPay";
        String SOURCE_SMS = "sms";
        String SOURCE_VOICE = "Voice";
        /**
         * Unlike the other values, this comes from the device's Build.PRODUCT when the interface
         * is initialized, so it differs between devices.
         */
        String SOURCE_PHONE = Build.PRODUCT;
    }

    public static final class Bill implements SyncColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "bill");

        public static final Uri MONTH_TOTAL_LIST_URI = Uri.withAppendedPath(CONTENT_URI, "total_list");

        public static final Uri BILL_SYNC_URI = Uri.withAppendedPath(CONTENT_URI, "sync");

        public static final Uri BILL_AUTO_URI = Uri.withAppendedPath(CONTENT_URI, "auto");

        /**
         * The stored column name is "category_uid", not "category_uuid"; queries must use these
         * string values, not the constant names.
         */
        public static final String CATEGORY_UUID = "category_uid";
        public static final String PHOTO_UUID = "photo_uid";
        public static final String TYPE = "type";
        public static final String AMOUNT = "amount";
        public static final String DESCRIPTION = "description";
        public static final String DATE = "date";
        public static final String SOURCE_NAME = "source_name";
        public static final String SORT_ORDER = "sort_order";

        /**
         * 不存入数据库，仅在查询时作为返回参数存在
         */
        public static final String MONTH_TOTAL = "month_total";

        /**
         * These names ("category_id", "photo_id") are distinct from the uuid-based columns above,
         * so both kinds of reference can appear together.
         */
        public static final String EXT_CATEGORY_ID = "category_id";
        public static final String EXT_PHOTO_ID = "photo_id";

        public static final int TYPE_SPENDING = 1;
        public static final int TYPE_INCOME = 2;

        /**
         * Builds a name-based UUID from the concatenation of the Android ID and the package name.
         * The same device and package always give the same string, so repeated calls return
         * identical values. A null Android ID is concatenated as the text "null". getBytes uses
         * the platform default charset.
         */
        public static String newUuid(Context context, String packageName) {
            String androidId = Settings.Secure.getString(
                    context.getContentResolver(),
                            android.provider.Settings.Secure.ANDROID_ID);
            String idSource = androidId + packageName;
            return java.util.UUID.nameUUIDFromBytes(idSource.getBytes()).toString();
        }
    }

    public static final class Photo implements SyncColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "photo");

        public static final String PHOTO_PATH = "photo_path";
        public static final String BILL_UUID = "bill_uuid";

        public static String newUuid() {
            // Random UUID, so every call gives a new value, unlike Bill.newUuid.
            return java.util.UUID.randomUUID().toString();
        }
    }

    @Deprecated
    public static final class Source implements SyncColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "source");

        public static final String SOURCE_NAME = "source_name";

    }

    @Deprecated
    public static final class Regex implements SyncColumns{
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "regex");

        public static final String ADDRESS = "address";
        public static final String AMOUNT_REGEX = "amountRegex";
        public static final String BILL_REGEX = "billRegex";
        public static final String ACCOUNT_REGEX = "accountRegex";
        public static final String TIME_REGEX = "timeRegex";
        /**
         * Redeclares the same "uuid" value already inherited from SyncColumns, hiding the
         * inherited constant within Regex.
         */
        public static final String UUID = "uuid";
    }

    @Deprecated
    public static final class FetchState implements SyncColumns{
        public static final String SOURCE_ID = "source_id";
        public static final String FETCH_TIME = "fetch_time";
        // true: fetch from 24:00 to 0:00, i.e, [24:00, 0:00]
        // false: fetch from 0:00 to 24:00, i.e, [0:00, 24:00]
        public static final String FETCHED_TIME_SLOT = "fetched_time_slot";
    }

    public static final class Category implements SyncColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "category");

        public static final String LABEL = "label";
        public static final String ICON = "icon";
        public static final String COLOR = "color";
        public static final String CATEGORY = "category";
        public static final String VISIBILITY = "visibility";
        public static final String READ_ONLY = "read_only";
        public static final String POSITION  = "position";
        /**
         * Shares the column name "type" with Bill.TYPE; the two constants refer to different
         * tables.
         */
        public static final String TYPE = "type";
    }
}
