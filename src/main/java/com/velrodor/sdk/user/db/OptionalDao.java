/*
 * Keeps a user's watchlist entries, watchlist config versions, saved login account, session and
 * profile in the local SQLite file opened through OptionalDatabase, all behind one shared
 * instance. Each method gets the database on demand and maps table columns to fields of
 * UPOptional, LoginSession or UserInfo2 by fixed column order. Writes use replace, so a row that
 * clashes with a unique key is overwritten: one version per uid, one watchlist row per uid,
 * setcode and code, and one id 0 row in user_account, user and user_info. Most methods catch and
 * print exceptions, falling back to false, an empty list, null or "-1".
 */
package com.velrodor.sdk.user.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velrodor.sdk.user.entity.LoginSession;
import com.velrodor.sdk.user.entity.UPOptional;
import com.velrodor.sdk.user.entity.UserInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自选及用户数据管理
 */
public class OptionalDao {

    /**
     * Volatile so that under double-checked locking a thread that sees a non-null value also sees
     * a fully built object.
     */
    private static volatile OptionalDao instance = null;

    /**
     * Builds the instance on the first call only; the context of any later call is ignored, so
     * every caller shares the database opened with the first context.
     */
    public static OptionalDao getInstance(Context context) {
        if (instance == null) {
            synchronized (OptionalDao.class) {
                // Checked again under the lock so two threads that both passed the first check
                // still create only one instance.
                if (instance == null) {
                    instance = new OptionalDao(context);
                }
            }
        }
        return instance;
    }

    private OptionalDatabase database;

    private OptionalDao(Context context) {
        // The application context is kept so the long-lived instance does not hold the caller's
        // context; the given context is the fallback when none is returned.
        Context contextTemp = context.getApplicationContext();
        if (contextTemp == null) {
            contextTemp = context;
        }
        this.database = new OptionalDatabase(contextTemp);
    }

    /**
     * 保存自选配置版本
     *
     * @param uid       用户ID
     * @param versionId 版本ID
     */
    public boolean saveConfigVersion(String uid, String versionId) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        SQLiteDatabase db = database.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("version", versionId);
        try {
            // optional_config has uid as primary key, so replace keeps one version per user:
            // saving "5" and then "6" for the same uid leaves only "6".
            db.replace("optional_config", null, cv);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取自选配置版本
     *
     * @param uid 用户ID
     */
    public String getConfigVersion(String uid) {
        // "-1" is returned alike for an empty uid, a missing row or a failed query, while a
        // version stored as null comes back as null.
        if (TextUtils.isEmpty(uid)) {
            return "-1";
        }
        String result = "-1";
        SQLiteDatabase db = database.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(false, "optional_config", new String[]{"version"},
                    "uid=?", new String[]{uid}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 获取自选列表数据
     *
     * @param uid uid
     */
    public List<UPOptional> getOptionals(String uid) {
        // A null uid is bound as the empty string, so it matches only rows saved with an empty uid
        // rather than passing null as a query argument.
        return queryOptionals("uid=?", new String[]{uid == null ? "" : uid});
    }

    /**
     * 获取自选列表数据，过滤需同步的数据
     *
     * @param uid uid
     */
    public List<UPOptional> getUnsyncedOptionals(String uid) {
        // saveOptionals stores need_sync as 1 or 0, so binding "1" keeps only the entries flagged
        // for sync.
        return queryOptionals("uid=? AND need_sync=?", new String[]{uid == null ? "" : uid, "1"});
    }

    /**
     * Runs the caller's where clause over the optional table and builds one UPOptional per row; no
     * rows or a failed query give an empty list, and an exception partway keeps the entries
     * already read.
     */
    public List<UPOptional> queryOptionals(String selection, String[] selectionArgs) {
        List<UPOptional> ret = new ArrayList<>();
        // The getters below read by position, so this column order must stay in step with indexes
        // 0 to 20 used in the loop.
        String[] COLUMNS = new String[]{"uid", "platform", "group_id", "position", "status",
                "delete_time", "update_time", "create_time", "setcode", "code", "name", "category", "precise",
                "now_price", "change_value", "change_ratio", "total_marketvalue", "hasmargin_mark",
                "hassecurities_mark", "trade_status", "need_sync"};
        SQLiteDatabase db = database.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("optional", COLUMNS, selection, selectionArgs,
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    UPOptional optional = new UPOptional();
                    optional.uid = cursor.getString(0);
                    optional.platform = cursor.getString(1);
                    optional.groupid = cursor.getInt(2);
                    optional.position = cursor.getString(3);
                    optional.status = cursor.getInt(4);
                    optional.deletetime = cursor.getLong(5);
                    optional.updatetime = cursor.getLong(6);
                    optional.createtime = cursor.getLong(7);
                    optional.setCode = cursor.getInt(8);
                    optional.code = cursor.getString(9);
                    optional.name = cursor.getString(10);
                    optional.category = cursor.getInt(11);
                    optional.precise = cursor.getInt(12);
                    optional.nowPrice = cursor.getDouble(13);
                    optional.changeValue = cursor.getDouble(14);
                    optional.changeRatio = cursor.getDouble(15);
                    optional.totalMarketValue = cursor.getDouble(16);
                    // Flags are stored as integers; only 1 reads as true, any other value as
                    // false.
                    optional.hasMarginMark = cursor.getInt(17) == 1;
                    optional.hasSecuritiesMark = cursor.getInt(18) == 1;
                    optional.tradeStatus = cursor.getInt(19);
                    optional.needSync = (cursor.getInt(20) == 1);
                    ret.add(optional);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * 清空本地自选
     */
    public void deleteOptionals(String uid) {
        SQLiteDatabase db = database.getWritableDatabase();
        try {
            // Removes every watchlist row of this user; a null uid is bound as the empty string.
            db.delete("optional", "uid=?", new String[]{uid == null ? "" : uid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存自选列表
     *
     * @param optionals 自选列表
     */
    public boolean saveOptionals(List<UPOptional> optionals) {
        // Null or empty input counts as success without opening the database.
        if (optionals == null || optionals.isEmpty()) {
            return true;
        }
        SQLiteDatabase db = database.getWritableDatabase();
        // All rows are written in one transaction, so either the whole list lands or, on an
        // exception, none of it does.
        db.beginTransaction();
        try {
            for (UPOptional optional : optionals) {
                ContentValues cv = new ContentValues();
                cv.put("uid", optional.uid);
                cv.put("platform", optional.platform);
                cv.put("group_id", optional.groupid);
                cv.put("position", optional.position);
                cv.put("status", optional.status);
                cv.put("delete_time", optional.deletetime);
                cv.put("update_time", optional.updatetime);
                cv.put("create_time", optional.createtime);
                cv.put("setcode", optional.setCode);
                cv.put("code", optional.code);
                cv.put("name", optional.name);
                cv.put("category", optional.category);
                cv.put("hasmargin_mark", optional.hasMarginMark ? 1 : 0);
                cv.put("hassecurities_mark", optional.hasSecuritiesMark ? 1 : 0);
                cv.put("trade_status", optional.tradeStatus);
                cv.put("need_sync", optional.needSync ? 1 : 0);
                // The unique index on uid, setcode and code makes this overwrite the existing
                // entry for the same user and stock instead of adding a duplicate.
                db.replace("optional", null, cv);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached and rolls back
            // otherwise; it runs after the return value has been chosen.
            db.endTransaction();
        }
        return false;
    }

    private boolean saveUserAccount(String account, String password, String platformName, String openId, String unionId) {
        try {
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues cv = new ContentValues();
            // Fixed id 0 with the unique index on id keeps user_account to one row, and each save
            // replaces the whole row, so saving a password account writes null to the platform
            // columns and the other way round.
            cv.put("id", 0);
            cv.put("account", account);
            cv.put("password", password);
            cv.put("platform_name", platformName);
            cv.put("open_id", openId);
            cv.put("union_id", unionId);
            db.replace("user_account", null, cv);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 清除保存的账号凭证信息
     */
    public void clearUserAccountCredentials() {
        SQLiteDatabase db = database.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("password", "");
        cv.put("platform_name", "");
        cv.put("open_id", "");
        cv.put("union_id", "");
        // With no where clause every row is updated; the account column is kept while the password
        // and third-party fields are blanked.
        db.update("user_account", cv, null, null);
    }

    /**
     * 保存账号
     *
     * @param account  账号
     * @param password 密码
     */
    public void saveAccount(String account, String password) {
        saveUserAccount(account, password, null, null, null);
    }

    /**
     * 保存第三方账号
     *
     * @param platformName 第三方平台标识
     * @param openId       第三方账号OPENID
     * @param unionId      第三方账号UNIONID
     */
    public void savePlatformAccount(String platformName, String openId, String unionId) {
        saveUserAccount(null, null, platformName, openId, unionId);
    }

    /**
     * 获取保存的账号
     */
    public Map<String, String> getUserAccount() {
        // Stays null when no account row exists or the query fails; otherwise its keys are the
        // column names read below.
        Map<String, String> map = null;
        String[] COLUMNS = new String[]{"account", "password", "platform_name", "open_id", "union_id"};
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("user_account", COLUMNS, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                map = new HashMap<>(5);
                map.put("account", cursor.getString(0));
                map.put("password", cursor.getString(1));
                map.put("platform_name", cursor.getString(2));
                map.put("open_id", cursor.getString(3));
                map.put("union_id", cursor.getString(4));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * 清空本地保存的用户信息
     */
    public void deleteUser() {
        SQLiteDatabase db = database.getWritableDatabase();
        // Deletes all rows of the user table, which saveUser keeps to one row with id 0.
        db.delete("user", null, null);
    }

    /**
     * 保存用户信息
     *
     * @param session LoginSession对象
     */
    public boolean saveUser(LoginSession session) {
        // A null session throws inside the try and yields false, as does any other failure.
        try {
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues cv = new ContentValues();
            // id 0 with the unique index on id means a new session overwrites the previous one.
            cv.put("id", 0);
            cv.put("cid", session.userId);
            cv.put("uid", session.token);
            cv.put("rd", session.nickname);
            cv.put("hqrights", session.sessionKey);
            cv.put("super_L2", session.vip);
            cv.put("super_L2_days", session.expireTime);
            cv.put("mobile_L2", session.trial);
            cv.put("mobile_L2_days", session.refreshTime);
            // Besides the single columns above, the whole session is kept as the string from
            // toJsonString.
            cv.put("my_rights", session.toJsonString());
            db.replace("user", null, cv);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 更新用户名
     *
     * @param name   用户昵称
     * @param userId 用户ID
     */
    public void updateUserName(String name, String userId) {
        ContentValues cv = new ContentValues(1);
        // Only the Name column changes; other profile columns keep their values.
        cv.put("Name", name);
        updateUserInfo(cv, userId);
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(ContentValues cv, String userId) {

        try {
            SQLiteDatabase db = database.getWritableDatabase();
            // Touches only rows whose Userid matches, so an unknown id updates nothing; a column
            // in cv that user_info lacks makes the update throw, which is only printed.
            db.update("user_info", cv, "Userid=?", new String[]{userId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 清空本地保存的用户信息详情
     */
    public void deleteUserInfo() {
        SQLiteDatabase db = database.getWritableDatabase();
        // Removes every stored profile row whatever its user id.
        db.delete("user_info", null, null);
    }

    /**
     * 保存用户详细信息
     *
     * @param info UserInfo2对象
     */
    public boolean saveUserInfo(UserInfo2 info) {
        try {
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues cv = new ContentValues();
            // Fixed id 0 keeps a single profile row, so saving another user's info replaces the
            // previous one; a null info throws inside the try and returns false.
            cv.put("id", 0);
            cv.put("Userid", info.userId);
            cv.put("Name", info.name);
            cv.put("Sex", info.sex);
            cv.put("Phone", info.phone);
            cv.put("Email", info.email);
            cv.put("Birthday", info.birthday);
            cv.put("Stockage", info.stockAge);
            cv.put("Investtype", info.investType);
            cv.put("Province", info.province);
            cv.put("City", info.city);
            cv.put("Remarks", info.remarks);
            cv.put("Createdate", info.createDate);
            cv.put("Headpic", info.headPic);
            cv.put("UserName", info.userName);
            db.replace("user_info", null, cv);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获得用户详细信息
     *
     * @param userId 用户ID
     */
    public UserInfo2 getUserInfo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        String[] COLUMNS = new String[]{"Userid", "Name", "Sex", "Phone", "Email", "Birthday",
                "Stockage", "Investtype", "Province", "City", "Remarks", "Createdate", "Headpic", "UserName"};
        Cursor cursor = null;
        try {
            SQLiteDatabase db = database.getReadableDatabase();
            // Profiles are saved under id 0, so at most one row exists, and it is returned only
            // when its Userid matches.
            cursor = db.query("user_info", COLUMNS, "Userid=?", new String[]{userId}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                UserInfo2 info = new UserInfo2();
                info.userId = cursor.getString(0);
                info.name = cursor.getString(1);
                info.sex = cursor.getString(2);
                info.phone = cursor.getString(3);
                info.email = cursor.getString(4);
                info.birthday = cursor.getString(5);
                info.stockAge = cursor.getString(6);
                info.investType = cursor.getString(7);
                info.province = cursor.getString(8);
                info.city = cursor.getString(9);
                info.remarks = cursor.getString(10);
                info.createDate = cursor.getString(11);
                info.headPic = cursor.getString(12);
                info.userName = cursor.getString(13);
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when no row matches or the query throws.
        return null;
    }
}
