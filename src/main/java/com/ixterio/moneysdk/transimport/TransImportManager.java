/*
 * Imports bills given as a JSON array into the local money database, turning each element into a
 * Transaction whose category and account are created on demand. Both import paths pass every
 * element through parseBill, skip elements that yield null and save the rest in one
 * addTransactions call, so an exception during parsing saves none of them. importSmsBills runs on
 * an RxJava io thread and reports through the registered TransImportCallback, while
 * importTransJson runs on the caller's thread and reports progress through a MigrationCallback.
 * Each import method assigns the shared database field first, and the private helpers depend on
 * it. The importing flag and UserDataStore values gate the readiness checks and the host-side
 * triggers.
 */
package com.ixterio.moneysdk.transimport;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ixterio.util.hash.Md5Util;
import com.ixterio.moneysdk.MoneySDK;
import com.ixterio.moneysdk.cache.AccountGroupCache;
import com.ixterio.moneysdk.data.UserDataStore;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Account;
import com.ixterio.moneysdk.database.model.AccountGroup;
import com.ixterio.moneysdk.database.model.Category;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.event.EventBus2;
import com.ixterio.moneysdk.exception.DatabaseException;
import com.ixterio.moneysdk.helper.AppPaths;
import com.ixterio.moneysdk.helper.MoneySDKFileProvider;
import com.ixterio.moneysdk.ui.addtrans.model.PhotoModel;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.util.IdentifierUtil;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransImportManager {
    /**
     * Eagerly created single instance handed out by getInstance; the constructor is private.
     */
    private static TransImportManager instance = new TransImportManager();
    /**
     * Set from MoneyDatabase.getInstance() at the start of each import method; the private lookup
     * and create helpers read it, so they must not run before an import has begun.
     */
    private MoneyDatabase database;
    /**
     * Name fragments that findOrCreateAccount looks for inside a bill's memo text.
     */
    private static Set<String> bankNames = new HashSet<>();
    /**
     * Maps the incoming category string of a non-income bill to a local category name; a miss or
     * an empty value falls back to a default name.
     */
    private static Map<String, String> expenseCategoryNames = new HashMap<>();
    /**
     * Same mapping for income bills, those with type 1.
     */
    private static Map<String, String> incomeCategoryNames = new HashMap<>();
    /**
     * True only while importTransJson is running, reset in its finally block and checked by
     * isReadyToImport; importSmsBills never changes it.
     */
    private boolean importing;
    /**
     * Host hooks registered through setCallback; every use checks for null, so without a callback
     * results and requests are simply dropped.
     */
    private TransImportCallback callback;

    static {
        bankNames.add("");
        bankNames.add("");
        bankNames.add("");
        bankNames.add("");
        bankNames.add("");
        bankNames.add("");
        bankNames.add("");
        bankNames.add("");
        bankNames.add("");
        bankNames.add("");
        bankNames.add("");
        bankNames.add("");
        bankNames.add("\u4e0a\u6d77\u6d66\u4e1c\u53d1\u5c55\u94f6\u884c");
        bankNames.add("\u4e2d\u56fd\u90ae\u653f\u50a8\u84c4\u94f6\u884c");

        expenseCategoryNames.put("", "");
        expenseCategoryNames.put("", "");
        expenseCategoryNames.put("", "");
        expenseCategoryNames.put("", "");
        expenseCategoryNames.put("", "");
        expenseCategoryNames.put("", "");
        expenseCategoryNames.put("", "");
        expenseCategoryNames.put("", "");
        expenseCategoryNames.put("", "");
        expenseCategoryNames.put("", "");
        expenseCategoryNames.put("", "");
        expenseCategoryNames.put("", "");
        expenseCategoryNames.put("", "");
        expenseCategoryNames.put("", "");
        expenseCategoryNames.put("", "");
        expenseCategoryNames.put("", "");
        expenseCategoryNames.put("", "");
        expenseCategoryNames.put("", "");
        expenseCategoryNames.put("", "");
        expenseCategoryNames.put("", "");
        incomeCategoryNames.put("", "");


    }

    private TransImportManager() {

    }

    /**
     * Resolves the second-level category for a bill. tradeType 1 uses the income map and category
     * type 1; any other value uses the expense map and type 0. If the mapped name belongs to a
     * first-level category, a suffixed name is used instead. When no usable category exists, one
     * is created under a fixed first-level parent of the same type, and that parent is created too
     * if absent. A null result comes only from a database read returning null.
     */
    private Category findOrCreateCategory(int tradeType, String categoryStr) throws DatabaseException {
        int depth = 0;
        String categoryName = null;
        // depth holds the category type here: 1 for income, and 0 for every other trade type,
        // unknown ones included.
        if (tradeType == 1) {
            categoryName = incomeCategoryNames.get(categoryStr);
            depth = 1;
        } else {
            categoryName = expenseCategoryNames.get(categoryStr);
        }
        // Unknown strings and mapped empty values fall back to one fixed default name per type.
        if (TextUtils.isEmpty(categoryName)) {
            if (depth == 1) {
                categoryName = "\u5176\u4ed6";
            } else {
                categoryName = "\u5176\u4ed6\u652f\u51fa";
            }
        }
        Category category = null;
        // The lookup is by name only, so a match that is not first-level is kept without checking
        // its type.
        category = database.getCategory(categoryName);
        // 同名分类为一级分类时，改用追加数字后缀的名称，已有同名二级分类则沿用
        if (category != null && category.getDepth() == 1) {
            // Starts from the name plus "1". The loop keeps extending the name with the counter
            // while that name is taken by something other than a second-level category of this
            // type. It stops at a free name or at a reusable category.
            categoryName += "1";
            for (int i = 1; database.categoryNameExists(categoryName)
                    && database.findCategory(categoryName, depth, 2) == null; categoryName += i) {
                i++;
            }
            // Null when the loop stopped on a free name, so the block below creates the category
            // under the suffixed name.
            category = database.findCategory(categoryName, depth, 2);
        }
        if (category == null) {
            String parentCategoryName = null;
            if (depth == 1) {
                parentCategoryName = "\u5176\u4ed6\u6536\u5165";
            } else {
                parentCategoryName = "\u5176\u4ed6\u6742\u9879";
            }
            // The fixed parent is a level-1 category of the same type and gets a type-specific
            // icon when created.
            Category parentCategory = database.findCategory(parentCategoryName, depth, 1);
            if (parentCategory == null) {
                Category parentToSave = new Category();
                parentToSave.setName(parentCategoryName);
                parentToSave.setType(depth);
                parentToSave.setDepth(1);
                if (depth == 1) {
                    parentToSave.setIconName("icon_qtsr");
                    long categoryId = database.addCategory(parentToSave, false);
                    // The row is read back by id because its id becomes the child's parent id
                    // below.
                    parentCategory = database.getCategory(categoryId);
                } else {
                    parentToSave.setIconName("icon_qtzx");
                    long categoryId = database.addCategory(parentToSave, false);
                    parentCategory = database.getCategory(categoryId);
                }

            }
            // If the parent cannot be read back, no child is created and null is returned, which
            // makes parseBill drop the bill.
            if (parentCategory != null) {
                Category categoryToSave = new Category();
                categoryToSave.setName(categoryName);
                categoryToSave.setType(depth);
                categoryToSave.setDepth(2);
                categoryToSave.setParentId(parentCategory.getId());
                long categoryId = database.addCategory(categoryToSave, false);
                category = database.getCategory(categoryId);
            }
        }

        return category;
    }

    /**
     * Turns one JSON element into an unsaved Transaction. It reads type, amount, time, category,
     * memo and photoPath, with defaults of 0, 0, the current time and empty strings. It returns
     * null when no category or account can be found or made, and the caller then skips that
     * element.
     */
    private Transaction parseBill(JSONObject trans) throws DatabaseException {
        int tradeType = trans.optInt("type", 0);
        double money = trans.optDouble("amount", 0);
        long time = trans.optLong("time", System.currentTimeMillis());
        String categoryStr = trans.optString("category");
        String bankName = trans.optString("memo");
        String photoPath = trans.optString("photoPath");
        // The category step runs first, so a category row may already exist even when the account
        // step later fails.
        Category category = findOrCreateCategory(tradeType, categoryStr);
        if (category == null) {
            ErrorLogger.logError("\u5bfc\u5165\u7684\u6d41\u6c34\u5206\u7c7b\u4e3a\u7a7a\uff1a" + trans.toString());
            return null;
        }
        // The hash of the raw fields becomes the source key, so two elements with equal fields get
        // equal keys.
        String hash = computeBillHash(tradeType, money, time, categoryStr, bankName);
        Transaction transaction = new Transaction();
        transaction.setTradeMoney(money);
        transaction.setCategory(category);
        transaction.setTradeTime(time);
        transaction.setSourceKey(hash);
        // The memo shows the bank text when present and otherwise the raw category string.
        if (TextUtils.isEmpty(bankName)) {
            transaction.setMemo(categoryStr);
        } else {
            transaction.setMemo(bankName);
        }
        Account account = findOrCreateAccount(bankName);
        if (account == null) {
            ErrorLogger.logError("\u5bfc\u5165\u7684\u6d41\u6c34\u8d26\u6237\u4e3a\u7a7a\uff1a" + trans.toString());
            return null;
        }
        // Income (type 1) attaches the account as seller and expense (type 0) as buyer; any other
        // type leaves both the type and the account unset.
        if (tradeType == 1) {
            transaction.setType(tradeType);
            transaction.setSellerAccount(account);
        } else if (tradeType == 0) {
            transaction.setType(tradeType);
            transaction.setBuyerAccount(account);
        }
        // A missing or nonexistent photo path is ignored and does not fail the bill.
        if (!TextUtils.isEmpty(photoPath)) {
            File currentFile = new File(photoPath);
            if (currentFile.exists()) {
                // The photo is copied to a new app image file and only that file's name is stored,
                // so the transaction does not rely on the source file afterwards.
                File targetFile = AppPaths.getTransImageFile();
                Uri uri;
                // From Android N on, the source is read through the SDK FileProvider's content
                // URI; earlier versions use a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = MoneySDKFileProvider.getContentUri(MoneySDK.sApplication, currentFile);
                } else {
                    uri = Uri.fromFile(currentFile);
                }
                PhotoModel model = new PhotoModel();
                model.setUri(uri);
                model.copyTo(MoneySDK.sApplication.getContentResolver(), targetFile);
                transaction.setPhotoName(targetFile.getName());
            }
        }
        return transaction;
    }

    public static TransImportManager getInstance() {

        return instance;
    }

    /**
     * Joins the fields with no separators and returns the MD5 of the result. For type 0, amount
     * 12.5, time 1000, category "food" and an empty bank name, the input is "012.51000food". An
     * empty bank name adds nothing.
     */
    private String computeBillHash(int tradeType, double money, long time, String categoryStr, String bankName) {
        StringBuilder sb = new StringBuilder();
        sb.append("" + tradeType);
        sb.append(String.valueOf(money));
        sb.append(String.valueOf(time));
        sb.append(categoryStr);
        if (!TextUtils.isEmpty(bankName)) {
            sb.append(bankName);
        }
        return "" + Md5Util.md5(sb.toString());
    }

    /**
     * Chooses the account name from the memo: the first bankNames entry contained in it, otherwise
     * a fixed default name. The default goes with account group 3 and a matched bank with group 5.
     * An existing account with that name is reused; otherwise one is created with the currency
     * code from IdentifierUtil and read back by id.
     */
    private Account findOrCreateAccount(String memoStr) throws DatabaseException {
        java.lang.String bankName = null;
        if (!TextUtils.isEmpty(memoStr)) {
            // HashSet iteration order is unspecified, so when several entries occur in the memo,
            // which one wins does not follow insertion order.
            for (java.lang.String name : bankNames) {
                if (memoStr.contains(name)) {
                    bankName = name;
                    break;
                }
            }
        }
        AccountGroup accountGroup = null;
        if (TextUtils.isEmpty(bankName)) {
            bankName = "\u73b0\u91d1";
            accountGroup = AccountGroupCache.getGroupById(3L);
        } else {
            accountGroup = AccountGroupCache.getGroupById(5L);
        }
        // The lookup uses the name alone; the chosen group applies only to a newly created
        // account.
        Account account = database.getAccount(bankName);
        if (account == null) {
            account = new Account();
            account.setName(bankName);
            account.setAccountGroup(accountGroup);
            String currencyType = IdentifierUtil.getCurrencyCode();
            account.setCurrencyType(currencyType);
            long accountId = database.addAccount(account, false);
            account = database.getAccount(accountId);
        }
        return account;
    }

    /**
     * Replaces any earlier callback; null is accepted and silences every hook.
     */
    public void setCallback(TransImportCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts an SMS bill import and returns at once. The lock covers only the checks and the
     * subscription, while parsing and saving run later on an RxJava io thread, where the callback
     * is also invoked. It fails at once when account2 is empty or the JSON is empty.
     */
    public synchronized void importSmsBills(final String json) {
        database = MoneyDatabase.getInstance();
        final String account2 = UserDataStore.INSTANCE.getAccount2();
        if (TextUtils.isEmpty(account2)) {
            if (callback != null) {
                callback.smsBillImportResult(false, "\u5f53\u524d\u7528\u6237\u6ca1\u6709\u767b\u5f55\u8bb0\u8d26\u672c");
            }
            return;
        }
        if (TextUtils.isEmpty(json)) {
            if (callback != null) {
                callback.smsBillImportResult(false, "\u77ed\u4fe1\u8d26\u5355\u6570\u636e\u4e3a\u7a7a");
            }
            return;
        }
        // Every exception is caught inside the body, so onComplete is always reached and the
        // subscription, which has no error handler, completes normally.
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                try {
                    // 解析JSON数组
                    ErrorLogger.log("TransImportProxy", "" + json);
                    JSONArray transArray = new JSONArray(json);
                    // 获取数组的长度
                    int transLength = transArray.length();
                    // 遍历JSON数组，逐条解析流水
                    List<Transaction> transactionList = new ArrayList<>(transLength);
                    for (int i = 0; i < transLength; i++) {
                        JSONObject transJSON = transArray.getJSONObject(i);
                        Transaction transaction = parseBill(transJSON);
                        if (transaction != null) {
                            transactionList.add(transaction);
                        }
                    }
                    // The surviving transactions are saved together only after the loop, so a
                    // failure on any element saves none of them.
                    database.addTransactions(transactionList);
                    if (callback != null) {
                        callback.smsBillImportResult(true, "\u77ed\u4fe1\u8d26\u5355\u5bfc\u5165\u6210\u529f");
                    }
                } catch (JSONException e1) {
                    if (callback != null) {
                        callback.smsBillImportResult(false, "");
                    }
                    ErrorLogger.logException(e1);
                } catch (DatabaseException e1) {
                    if (callback != null) {
                        callback.smsBillImportResult(false, "");
                    }
                    ErrorLogger.logException(e1);
                } catch (Exception e1) {
                    if (callback != null) {
                        callback.smsBillImportResult(false, e1.getMessage());
                    }
                    ErrorLogger.logException(e1);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Imports migrated bills synchronously on the caller's thread while holding the instance lock,
     * so importSmsBills waits until it finishes. The parameter shadows the callback field, so only
     * the MigrationCallback receives reports.
     */
    public synchronized void importTransJson(String json, MigrationCallback callback) {
        database = MoneyDatabase.getInstance();
        importing = true;
        // Empty input still marks the import as done through setHasImport, even though it reports
        // failure.
        if (TextUtils.isEmpty(json)) {
            importing = false;
            UserDataStore.INSTANCE.setHasImport(true);
            if (callback != null) {
                callback.onResult(false, "\u6ca1\u6709\u9700\u8981\u5bfc\u5165\u7684\u6570\u636e");
            }
            return;
        }
        try {
            // 解析JSON数组
            JSONArray transArray = new JSONArray(json);
            // 获取数组的长度
            int transLength = transArray.length();
            // 遍历JSON数组，逐条解析流水并回报进度
            List<Transaction> transactionList = new ArrayList<>(transLength);
            for (int i = 0; i < transLength; i++) {
                JSONObject transJSON = transArray.getJSONObject(i);
                Transaction transaction = parseBill(transJSON);
                if (transaction != null) {
                    transactionList.add(transaction);
                }
                if (callback != null) {
                    // Progress is the truncated share of elements already started: 3 elements
                    // report 0, 33 and 66, and 100 is sent only after the save.
                    callback.onProgress((int) (i / (float) transLength * 100));
                }
            }
            database.addTransactions(transactionList);
            // The done flag is set only after a successful save; after any exception it stays
            // unset.
            UserDataStore.INSTANCE.setHasImport(true);
            if (callback != null) {
                callback.onProgress(100);
                callback.onResult(true, "");
            }
            // The event is sent only on success, after the callback has been told.
            EventBus2.sendEvent("migrate_trans_success");
        } catch (JSONException e) {
            if (callback != null) {
                callback.onResult(false, "");
            }
            ErrorLogger.logException(e);
        } catch (DatabaseException e) {
            if (callback != null) {
                callback.onResult(false, "");
            }
            ErrorLogger.logException(e);
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false, e.getMessage());
            }
            ErrorLogger.logException(e);
        } finally {
            // Clears the flag on every exit from the try block, exceptions included.
            importing = false;

        }

    }

    public boolean isImporting() {
        return importing;
    }

    /**
     * True only when no migration is running, account2 is set, getHasImport2 is false and a sync
     * has succeeded after login.
     */
    public boolean isReadyToImport() {
        if (importing) {
            return false;
        }
        final String account2 = UserDataStore.INSTANCE.getAccount2();
        return !TextUtils.isEmpty(account2) && !UserDataStore.INSTANCE.getHasImport2()
                && UserDataStore.INSTANCE.getSyncSuccessAfterLogin2();
    }


    /**
     * Asks the host for transaction data; without a callback it returns an empty string.
     */
    public String getTransData() {
        if (callback != null) {
            return callback.transData();
        }
        return "";
    }

    public void requestSync() {
        if (callback != null) {
            callback.syncData();
        }
    }

    /**
     * Asks the host to read SMS bills only when a callback exists, SMS bill reading is enabled,
     * account2 is set and a sync has succeeded after login.
     */
    public void triggerSmsRead() {
        if (callback != null && UserDataStore.INSTANCE.getReadSMSBill2() && !TextUtils.isEmpty(UserDataStore.INSTANCE.getAccount2()) && UserDataStore.INSTANCE.getSyncSuccessAfterLogin2()) {
            callback.readSMSBill();
        }
    }
}
