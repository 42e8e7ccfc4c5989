/*
 * Turns bank and payment SMS into bill records as a queued background service with three actions.
 * A single incoming message, given as PDUs, is parsed and inserted through the bill content
 * provider. A bulk import scans inbox messages newer than a stored timestamp, parses each one and
 * hands the bills to MoneySDK as JSON in batches of 25. A test action builds a bill from a result
 * that was already parsed. The two SMS paths use SmsParseManager, set up in onCreate, and income
 * and spend keyword lists to choose the bill type; when they finish, an optional callback intent
 * is posted to the main thread for a matching registered activity. The flag set by onTrimMemory
 * lets the import loop stop early without moving the stored timestamp.
 */
package com.meizu.flyme.wallet.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.wallet.assist.SmsKeywordManager;
import com.meizu.flyme.wallet.database.WalletContract;
import com.meizu.flyme.wallet.entry.BillEntry;
import com.meizu.flyme.wallet.model.ExportBillEntity;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.BillCategoryHelper;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.SharedPrefer;
import com.meizu.flyme.wallet.utils.SmsParseManager;
import com.meizu.flyme.wallet.utils.SysUtils;
import com.meizu.syncsdk.model.SyncStatus;
import com.ixterio.moneysdk.MoneySDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each intent is handled in turn on the IntentService worker thread, while onTrimMemory and
 * callback delivery run on the main thread.
 */
public class WalletSmsParseService extends IntentService {
    private static final String TAG = WalletSmsParseService.class.getSimpleName();

    public static final String ACTION_PARSE_SMS = "com.meizu.flyme.wallet.ACTION_PARSE_SMS";

    public static final String ACTION_IMPORT_SMS_BILL = "com.meizu.flyme.wallet.ACTION_IMPORT_SMS_BILL";

    /**
     * For ACTION_PARSE_SMS this key holds a Bundle with a "pdus" array; smsParseTest reads the
     * same key as ContentValues instead.
     */
    public static final String EXTRA_DATA = "extra_data";

    public static final String EXTRA_CALLBACK_INTENT = "callbackIntent";

    public static final String ACTION_SMS_PARSE_TEST = "com.meizu.flyme.wallet.ACTION_SMS_PARSE_TEST";

    /**
     * Set by onTrimMemory on the main thread and polled on every row of the import loop;
     * onHandleIntent clears it before each intent.
     */
    private boolean mLowMemory;
    /**
     * Keyword strings separated by "|", loaded on the first parse and reused for later intents
     * while the service instance lives.
     */
    private String mIncomewords;
    private String mSpendwords;

    /**
     * Starts a bulk import only when the "auto_add_bill" preference is true, which is its default
     * when unset; the first flag is only logged by onHandleIntent.
     */
    public static void try2StartParsingSms(Context context, Class<? extends Activity> cls, boolean first) {
        SharedPrefer sharedPrefer = SharedPrefer.from(context).open("system_preference");
        boolean shouldReadSms = sharedPrefer.read().getBoolean("auto_add_bill", true);
        if (shouldReadSms) {
            Intent i = WalletSmsParseService.createImportSmsBillIntent(context, cls, "action_import_sms_bill");
            i.putExtra("flag_first_import_sms_bill", first);
            context.startService(i);
        }
    }

    /**
     * Implemented by activities; deliverCallbackOnUiThread casts each listener to Activity, which
     * registerListener enforces.
     */
    public interface Listener {
        void onServiceCompleted(Intent intent);
    }

    /**
     * Column order must match the INDEX_ constants below, because importSmsBill reads the cursor
     * by position.
     */
    private final String[] SMS_PROJECTION = new String[] {
            Telephony.Sms.ADDRESS,
            Telephony.Sms.BODY,
            Telephony.Sms.DATE,
    };

    private final int INDEX_ADDRESS = 0;
    private final int INDEX_BODY = 1;
    private final int INDEX_DATE = 2;

    /**
     * Finds the first amount in a money field. For "1234.56" followed by a currency word, [0-9]+
     * takes "1234", the optional tail takes ".56", and the match is "1234.56".
     */
    private final Pattern AMOUNT_PATTERN = Pattern.compile("([0-9]+|[0-9]{1,3}(,[0-9]{3})*)(.[0-9]{1,2})?");

    /**
     * Copy-on-write, so the main thread can iterate while other code registers or unregisters, and
     * each loop sees a fixed snapshot.
     */
    private static final CopyOnWriteArrayList<Listener> sListeners = new CopyOnWriteArrayList<>();

    public WalletSmsParseService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "prepare XIAOYUAN SDK");
        // Must run before any parseSms call, since parseSms relies on
        // SmsParseManager.parseMsgForPay.
        SmsParseManager.init(getApplicationContext());
        Log.d(TAG, "On sms parse service create.");
    }

    /**
     * Runs only while no import timestamp is stored, as on a first import. The query's rows are
     * never read and the cursor is closed at once, so its only effect is what the bill provider
     * does when queried; errors are logged and ignored.
     */
    private void query2TriggerDBUpdate(){
        long prev = getSharedPreferences("system_preference", MODE_PRIVATE).getLong("latest_sms_time", 0);
        if(prev <= 0){
            LogUtils.d("query to trigger database update...");
            try {
                Cursor cursor = getContentResolver().query(WalletContract.Bill.CONTENT_URI, new String[]{"uuid"},
                        "uuid=?", new String[]{"0"}, null);
                if(cursor!=null){
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds at index 0, so the most recently registered activity is checked first when a callback
     * is matched; anything that is not an Activity is rejected with ClassCastException.
     */
    public static void registerListener(Listener listener) {
        if (listener instanceof Activity) {
            sListeners.add(0, listener);
        } else {
            throw new ClassCastException("Only activities can be registered to receive callback from "
                    + WalletSmsParseService.class.getName());
        }
    }

    public static void unregisterListener(Listener listener) {
        sListeners.remove(listener);
    }

    /**
     * Bound to the main looper so callbacks reach activities on the UI thread, not on the worker
     * thread that runs onHandleIntent.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The caller must put the received "pdus" array in data. A callback intent is attached only
     * when a callback class is given, and its component later picks the listener.
     */
    public static Intent createParseSmsIntent(Context context, Bundle data,
            Class<? extends Activity> callback, String action) {
        Intent i = new Intent(context, WalletSmsParseService.class);
        i.setAction(ACTION_PARSE_SMS);
        i.putExtra(EXTRA_DATA, data);
        if (callback != null) {
            Intent callbackIntent = new Intent(context, callback);
            callbackIntent.setAction(action);
            i.putExtra(EXTRA_CALLBACK_INTENT, callbackIntent);
        }
        return i;
    }

    /**
     * Same callback rules as createParseSmsIntent, but it carries no data, because the import
     * reads the SMS inbox itself.
     */
    public static Intent createImportSmsBillIntent(Context context, Class<? extends Activity> callback, String action) {
        Intent i = new Intent(context, WalletSmsParseService.class);
        i.setAction(ACTION_IMPORT_SMS_BILL);
        if (callback != null) {
            Intent callbackIntent = new Intent(context, callback);
            callbackIntent.setAction(action);
            i.putExtra(EXTRA_CALLBACK_INTENT, callbackIntent);
        }
        return i;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // During monkey testing the intent is dropped and no callback is sent.
        if (ActivityManager.isUserAMonkey()) {
            return;
        }

        if (intent != null) {
            // Runs before any action, so the provider is queried even for the parse and test
            // actions.
            query2TriggerDBUpdate();
            String action = intent.getAction();
            // Clears any trim signal left over from an earlier intent, so only memory pressure
            // during this intent stops the import.
            mLowMemory = false;
            LogUtils.d("onHandleIntent:" + action);
            if (ACTION_PARSE_SMS.equals(action)) {
                parseSms(intent);
            }else if (ACTION_IMPORT_SMS_BILL.equals(action)) {
                if(intent.getBooleanExtra("flag_first_import_sms_bill", false)) {
                    LogUtils.d("first time to import sms bill");
                }
                importSmsBill(intent);
            }else if (ACTION_SMS_PARSE_TEST.equals(action)) {
                smsParseTest(intent);
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // include TRIM_MEMORY_COMPLETE
        mLowMemory = level >= TRIM_MEMORY_BACKGROUND + 20;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLowMemory = false;
    }

    /**
     * Joins the parts of a multipart message into one body, parses it into at most one bill and
     * inserts it through the auto-bill URI.
     */
    private void parseSms(Intent intent) {
        Bundle data = intent.getExtras().getBundle(EXTRA_DATA);
        Object[] pdus = (Object[]) data.get("pdus");
        StringBuilder bodyBuilder = new StringBuilder();
        String address = null;
        long date = 0;
        for (Object pdu : pdus) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
            // Address and timestamp are overwritten on each pass, so the values kept come from the
            // last PDU.
            address = message.getOriginatingAddress();
            date = message.getTimestampMillis();
            bodyBuilder.append(message.getMessageBody());
        }

        ContentValues values = parseSms(address, bodyBuilder.toString(), date);
        if (values != null) {
            try {
                getContentResolver().insert(WalletContract.Bill.BILL_AUTO_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The callback is sent whether or not a bill was produced or inserted.
        Intent callbackIntent = intent.getParcelableExtra(EXTRA_CALLBACK_INTENT);
        if (callbackIntent != null) {
            deliverCallback(callbackIntent);
        }
    }

    /**
     * Imports inbox SMS newer than the saved "latest_sms_time". The saved value moves forward only
     * when bills have been handed to MoneySDK or the run ended normally, so an interrupted run is
     * scanned again next time.
     */
    private void importSmsBill(Intent intent) {
        SharedPreferences sharedPreferences = getSharedPreferences("system_preference", MODE_PRIVATE);
        long prev = sharedPreferences.getLong("latest_sms_time", 0);
        Log.d(TAG, "latest sms time:" + prev);
        // Filters on inbox type and on dates strictly after the saved time, so the newest message
        // already recorded is not imported twice.
        String[] selectionArgs = {String.valueOf(Telephony.Sms.MESSAGE_TYPE_INBOX), String.valueOf(prev)};
        // Newest first, so the first row read already holds the highest date and latestSmsTimeTmp
        // is fixed from then on.
        try (Cursor cursor = getContentResolver().query(Telephony.Sms.CONTENT_URI, SMS_PROJECTION, "type=? AND date>?", selectionArgs, "date DESC")) {
            int count;
            long latestImportSmsTime = 0;
            if (cursor == null) {
                return;
            }
            count = cursor.getCount();
            List<ContentValues> valueList = new ArrayList<>();
            // Batch size: once 25 parsed bills build up, they are sent to MoneySDK before the scan
            // goes on.
            int perCount = 25;
            Log.d(TAG, "try to import sms, count:" + count);
            long latestSmsTimeTmp = 0;
            int importCount = 0;
            while(cursor.moveToNext()){
                // Drops every pending bill and both timestamps, so the block after the loop stores
                // nothing and the next run repeats this scan.
                if(mLowMemory){
                    latestSmsTimeTmp = 0;
                    latestImportSmsTime = 0;
                    valueList.clear();
                    stopSelf();
                    Log.w(TAG, "Memory too low to continue service, may the force be with you.");
                    break;
                }
                String address = cursor.getString(INDEX_ADDRESS);
                String body = cursor.getString(INDEX_BODY);
                long date = cursor.getLong(INDEX_DATE);
                // Counts every row read, even rows that yield no bill, so messages that are not
                // bills are not scanned again.
                latestSmsTimeTmp = Math.max(latestSmsTimeTmp, date);
                ContentValues values = parseSms(address, body, date);
                if(values != null) {
                    // Marks the row as a new, unsynced record. formatSmsBillValue reads only type,
                    // amount, category, date and description.
                    values.put("dirty", SyncStatus.NEW.value());
                    valueList.add(values);
                    importCount++;
                    if(importCount>=perCount){
                        // Permission is checked again for each batch. If it is allowed, the
                        // watermark moves to the newest date seen so far; for example, after the
                        // 25th bill it becomes the first row's date.
                        if(MoneySDK.allowReadSMSBill()){
                            String json = formatSmsBillValue(valueList);
                            if(!TextUtils.isEmpty(json)){
                                Log.d(TAG, "Sms bill data:" + json);
                                MoneySDK.importSMSBill(json);
                            }
                            latestImportSmsTime = Math.max(latestImportSmsTime, latestSmsTimeTmp);
                            Log.d(TAG, "import sms[1]:" + latestImportSmsTime);
                            valueList.clear();
                            importCount=0;
                        }else {
                            Log.d(TAG, "import sms cancel by user:" + latestImportSmsTime);
                            // Falls back to the last batch already sent, or 0 if none, so messages
                            // after that point are offered again on a later run.
                            latestSmsTimeTmp = latestImportSmsTime>0?latestImportSmsTime:0;
                            //取消了，重置时间
                            break;
                        }
                    }
                }
            }
            if(MoneySDK.allowReadSMSBill()){ //确保用户允许读取短信账单
                // On a normal finish the watermark becomes the newest date read, and the remaining
                // bills, fewer than 25, are sent.
                latestImportSmsTime = latestSmsTimeTmp;
                Log.d(TAG, "import sms[2]:" + latestImportSmsTime);
                if(valueList.size()>0) {
                    String json = formatSmsBillValue(valueList);
                    if(!TextUtils.isEmpty(json)){
                        MoneySDK.importSMSBill(json);
                    }
                    Log.d(TAG, "Import sms finished, total:"+valueList.size());
                }
            }
            // Zero means nothing was confirmed, so the old timestamp is kept; apply() writes it
            // without blocking the worker thread.
            if(latestImportSmsTime > 0) {
                Log.d(TAG, "import sms [3]:"+latestImportSmsTime);
                sharedPreferences.edit().putLong("latest_sms_time", latestImportSmsTime).apply();
            }
            Log.d(TAG, "Import sms finished.");
        } catch (Exception e) {
            Log.w(TAG, "Import sms failed.");
            e.printStackTrace();
        }

        // Sent even after a failed query or a caught exception, but not when the cursor is null,
        // because of the early return above.
        Intent callbackIntent = intent.getParcelableExtra(EXTRA_CALLBACK_INTENT);
        if (callbackIntent != null) {
            deliverCallback(callbackIntent);
        }
    }

    /**
     * Returns bill values, or null when the body is empty, the parser reports no result, the JSON
     * is malformed, or a type item matches no keyword.
     */
    private ContentValues parseSms(String address, String body, long date) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }

        // Loaded lazily and only while empty, so they are fetched once per service instance.
        if(TextUtils.isEmpty(mIncomewords)) {
            mIncomewords = SmsKeywordManager.getIncomeWords(this);
        }

        if(TextUtils.isEmpty(mSpendwords)){
            mSpendwords = SmsKeywordManager.getSpendWords(this);
        }

        Boolean typeFlag = false;
        int i = 0;
        // The result map is expected to hold a Boolean "Result" and, on success, a JSON string
        // under "theReturn" with titleName and contentArr.
        Map<String, Object> map = SmsParseManager.parseMsgForPay(this, address, null, body, null);

        // The bar is escaped because split takes a regex; "a|b" gives ["a", "b"], and each part is
        // matched as a substring.
        String[] incomewords = mIncomewords.split("\\|");
        String[] spendwords = mSpendwords.split("\\|");

        try {
            if (map.containsKey("Result")) {
                Boolean result = (Boolean) map.get("Result");
                if (result) {
                    String theReturn = String.valueOf(map.get("theReturn"));
                    ContentValues values = new ContentValues();
                    values.put("date", date);
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(theReturn);
                    String titleName = jsonObject.getString("titleName");
                    // Title is checked first, income words before spend words, so a title that
                    // contains both kinds of word is recorded as income (type 2).
                    if (!typeFlag) {
                        for (i = 0; i < incomewords.length; i++) {
                            if (titleName.contains(incomewords[i])) {
                                values.put("type", 2);
                                values.put("category", SysUtils.getStringResByName("income"));
                                typeFlag = true;
                                break;
                            }
                        }
                    }
                    if (!typeFlag) {
                        for (i = 0; i < spendwords.length; i++) {
                            if (titleName.contains(spendwords[i])) {
                                values.put("type", 1);
                                values.put("category", SysUtils.getStringResByName("daily_necessities"));
                                typeFlag = true;
                                break;
                            }
                        }
                    }
                    // Each item has itemKey, itemName and itemValue; a missing key throws
                    // JSONException, and the catch below turns it into null.
                    JSONArray jsonArray = jsonObject.getJSONArray("contentArr");
                    String itemKey;
                    String itemValue;
                    String bankName = "";
                    String type = "";
                    for (i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        itemValue = jsonObject2.getString("itemValue");
                        // itemName must be present even though its value is not used
                        jsonObject2.getString("itemName");
                        itemKey = jsonObject2.getString("itemKey");
                        if ("type".equals(itemKey)) {
                            type = itemValue;
                            if (!typeFlag) {
                                for (int j = 0; j < incomewords.length; j++) {
                                    if (type.contains(incomewords[j])) {
                                        values.put("type", 2);
                                        values.put("category", SysUtils.getStringResByName("income"));
                                        typeFlag = true;
                                        break;
                                    }
                                }

                            }

                            // The spend match here does not set typeFlag; the check below only
                            // needs the "type" key to be present.
                            if (!typeFlag) {
                                for (int j = 0; j < spendwords.length; j++) {
                                    if (type.contains(spendwords[j])) {
                                        values.put("type", 1);
                                        values.put("category", SysUtils.getStringResByName("daily_necessities"));
                                        break;
                                    }
                                }
                            }
                            // Reached only on a "type" item. A bill whose title and type item both
                            // fail to classify is discarded, but with no type item at all the
                            // values come back without a type.
                            if (!values.containsKey("type")) {
                                LogUtils.w("短信解析错误, body:" + body);
                                return null;
                            }
                        } else if ("money".equals(itemKey)) {
                            Matcher matcher;
                            // Removes ASCII and full-width commas before matching, so "1,234.56"
                            // becomes "1234.56" and is stored as the string "1234.56".
                            itemValue = itemValue.replace(",", "")
                                    .replace("\uff0c", "");
                            matcher = AMOUNT_PATTERN.matcher(itemValue);
                            if (matcher.find()) {
                                values.put("amount", matcher.group());
                            }
                        } else if ("bankname".equals(itemKey)) {
                            bankName = itemValue;
                        }

                    }
                    // With bankname "X" and type "Y" the description is "XY"; if either is empty,
                    // the title is used instead.
                    values.put("description", !TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(type) ?
                            bankName + type : titleName);
                    values.put("source_name", "sms");
                    // The uuid is derived from the date, passed as a string.
                    values.put("uuid", WalletContract.Bill.newUuid(this, values.getAsString("date")));
                    return values;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Converts parsed bills into a JSON array of ExportBillEntity for MoneySDK.importSMSBill.
     * Entries with no type are skipped, and so are entries whose amount or date cannot be parsed.
     */
    private String formatSmsBillValue(List<ContentValues> values) {
        List<ExportBillEntity> bills = new ArrayList<>();
        String json = "";
        ExportBillEntity entity;
        if(values != null) {
            for(ContentValues contentValues : values){
                if(contentValues!=null && contentValues.getAsInteger("type") != null) {
                    entity = new ExportBillEntity();

                    int type = contentValues.getAsInteger("type");
                    // Maps the app's type codes onto the export codes: spend 1 becomes 0, and any
                    // other type (income 2) becomes 1.
                    if(type == 1){
                        entity.type = 0;
                    }else {
                        entity.type = 1;
                    }

                    try {
                        // A bill with no amount makes parseDouble throw, so that bill is logged
                        // and left out while the rest of the batch goes on.
                        entity.amount = Double.parseDouble(contentValues.getAsString("amount"));
                        entity.category = contentValues.getAsString("category");
                        entity.time = Long.parseLong(contentValues.getAsString("date"));
                        entity.memo = contentValues.getAsString("description");
                        bills.add(entity);
                    }catch (Exception e){
                        Log.w(TAG, "Parse sms values fail:" + e.getMessage());
                    }
                }
            }
        }
        // A list with no valid entries still serializes to a JSON array.
        json = JSON.toJSONString(bills);
        return json;
    }

    private boolean checkRepeatedBill(BillEntry bean){
        boolean repeated = false;
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID uuidZero = UUID.nameUUIDFromBytes((androidId + bean.date).getBytes());
        Cursor cError = null;
        try{
            cError = getContentResolver().query(WalletContract.Bill.CONTENT_URI, new String[]{"_id"},
                    "uuid=?", new String[]{uuidZero.toString()}, null);
            if(cError.getCount()>0){
                repeated = true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cError!=null){
                cError.close();
            }
        }
        return repeated;
    }

    /**
     * Builds a bill from an already parsed result passed in the intent and inserts it.
     */
    public void smsParseTest(Intent intent) {
        // Expects ContentValues holding "date", "theReturn" (the parser's JSON) and a Boolean
        // "result"; no SMS is parsed here.
        ContentValues data = intent.getParcelableExtra("extra_data");
        Pattern amountPattern = Pattern.compile("([0-9]+|[0-9]{1,3}(,[0-9]{3})*)(.[0-9]{1,2})?");
        Long date = data.getAsLong("date");
        String msgReturn = data.getAsString("theReturn");
        Boolean theResult = data.getAsBoolean("result");
        int i;
        Boolean typeFlag =false;
        // Reads the keyword lists straight from resources on every call, not from the cached
        // fields that parseSms uses.
        String incomewords = getString(R.string.type_income_words);
        String spendwords = getString(R.string.type_spend_words);
		String[] incomewordssplit = incomewords.split("\\|");
        String[] spendwordssplit = spendwords.split("\\|");
        try {
            if (theResult){

                ContentValues values = new ContentValues();
                values.put("date", date);
                JSONObject jsonObject = null;
                jsonObject = new JSONObject(msgReturn);
                String titleName = jsonObject.getString("titleName");
                if(!typeFlag) {
                    for (i = 0; i < incomewordssplit.length; i++) {
                        if (titleName.contains(incomewordssplit[i])) {
                            values.put("type", 2);
                            // Stores a category uuid looked up by name, where parseSms stores a
                            // category name string.
                            values.put("category_uid",
                                    BillCategoryHelper.getCategoryUuidByCategoryName(this, "income"));
                            typeFlag = true;
                            break;
                        }
                    }
                }
                if(!typeFlag) {
                    for (i = 0; i < spendwordssplit.length; i++) {

                        if (titleName.contains(spendwordssplit[i])) {
                            values.put("type", 1);
                            values.put("category_uid",
                                    BillCategoryHelper.getCategoryUuidByCategoryName(this, "daily_necessities"));
                            typeFlag = true;
                            break;

                        }
                    }
                }
                JSONArray jsonArray = jsonObject.getJSONArray("contentArr");
                String itemKey;
                String itemValue;
                Matcher matcher ;
                String type="";
                String bankName = "";
                for (i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    itemValue = jsonObject2.getString("itemValue");
                    // itemName must be present even though its value is not used
                    jsonObject2.getString("itemName");
                    itemKey = jsonObject2.getString("itemKey");
                    if ("type".equals(itemKey)) {
                        type = itemValue;
                        if(!typeFlag) {
                            for (int j = 0; j < incomewordssplit.length; j++) {
                                if (type.contains(incomewordssplit[j])) {
                                    values.put("type", 2);
                                    values.put("category_uid",
                                            BillCategoryHelper.getCategoryUuidByCategoryName(this, "income"));
                                    typeFlag = true;
                                    break;
                                }
                            }

                        }

                        if(!typeFlag) {
                            for (int j = 0; j < spendwordssplit.length; j++) {
                                if (type.contains(spendwordssplit[j])) {
                                    values.put("type", 1);
                                    values.put("category_uid",
                                            BillCategoryHelper.getCategoryUuidByCategoryName(this, "daily_necessities"));
                                    break;
                                }
                            }
                        }
                        // Here an unclassified type item throws, and the catch below logs it, so
                        // nothing is inserted.
                        if (!values.containsKey("type")) {
                            throw new IllegalArgumentException("the type is null");
                        }
                    } else if ("money".equals(itemKey)) {
						itemValue = itemValue.replace(",", "").replace("\uff0c","");
						matcher = amountPattern.matcher(itemValue);
						// Logs the pattern's fixed number of groups, which is 3, not a match
						// count.
						LogUtils.i("groupCount:" + matcher.groupCount());
						if (matcher.find()) {
                            values.put("amount", matcher.group());
						}
					}else if ("bankname".equals(itemKey)) {
						bankName = itemValue;
					}

				}
				values.put("description", !TextUtils.isEmpty(bankName)&&!TextUtils.isEmpty(type) ? bankName+type :titleName);
				LogUtils.i("description:" + values.get("description") + "date" + values.get("date") + "type" + values.get("type")
						+ "category_uid" + values.get("category_uid") + "amount" + values.get("amount"));
				values.put("source_name", "sms");
				values.put("uuid", WalletContract.Bill.newUuid(this, values.getAsString("date")));
				// Inserts through the plain bill URI, not the auto-bill URI used for a single
				// received SMS, and sends no callback.
				getContentResolver().insert(WalletContract.Bill.CONTENT_URI, values);
			}
		} catch (JSONException | IllegalArgumentException e) {
			e.printStackTrace();
        }
  	}
    /**
     * Posts to the main looper because activities must be touched on the UI thread.
     */
    private void deliverCallback(final Intent callbackIntent) {
        mMainHandler.post(new Runnable() {

            @Override
            public void run() {
                deliverCallbackOnUiThread(callbackIntent);
            }

        });
    }

    /**
     * Gives the intent to the first registered activity whose own launch intent has the same
     * component, so at most one listener is notified; if none match, the callback is dropped.
     */
    void deliverCallbackOnUiThread(Intent callbackIntent) {
        for (Listener listener : sListeners) {
            if (callbackIntent.getComponent().equals(
                    ((Activity) listener).getIntent().getComponent())) {
                listener.onServiceCompleted(callbackIntent);
                break;
            }
        }
    }
}
