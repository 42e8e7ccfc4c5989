/*
 * Runs wallet bill and category writes one request at a time on the IntentService worker thread,
 * choosing the operation from the intent action. The static create*Intent factories build those
 * requests and can embed a callback intent that names an activity class and action. Once an
 * operation finishes, deliverCallbackIfNeed posts that callback to the main thread. There,
 * deliverCallbackOnUiThread passes it to the registered listener whose own launch intent has the
 * same component. Listeners live in a static list shared by all service instances, so an activity
 * must register before the work finishes to receive its callback.
 */
package com.meizu.flyme.wallet.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meizu.flyme.wallet.database.WalletContract;
import com.meizu.flyme.wallet.database.WalletProvider;
import com.meizu.flyme.wallet.entry.CategoryEntry;
import com.meizu.flyme.wallet.sync.WalletSyncRecord;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.widget.WalletBillWidgetProvider;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class WalletSaveService extends IntentService {

    /**
     * Implementations must also be Activity subclasses. The callback intent they receive has its
     * data set to the result URI when the operation returned one.
     */
    public interface Listener {
        public void onServiceCompleted(Intent intent);
    }

    /**
     * Holds the Intent built by fillCallbackInfo. When it is absent, deliverCallbackIfNeed posts
     * nothing.
     */
    public static final String EXTRA_CALLBACK_INTENT = "callbackIntent";

    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_BILL_ID = "extra_bill_id";
    public static final String EXTRA_CATEGORY_ID = "extra_category_id";
    /**
     * Read only by the clear-sync branch. When it is missing, it defaults to false and only the
     * sync records are cleared.
     */
    public static final String EXTRA_CLEAR_BILL_DATA = "extra_boolean_data";

    public static final String ACTION_ADD_BILL = "com.meizu.flyme.wallet.ACTION_ADD_BILL";
    public static final String ACTION_EDIT_BILL = "com.meizu.flyme.wallet.ACTION_EDIT_BILL";
    public static final String ACTION_EDIT_BATCH_BILL = "com.meizu.flyme.wallet.ACTION_EDIT_BATCH_BILL";
    public static final String ACTION_DELETE_BILL = "com.meizu.flyme.wallet.ACTION_DELETE_BILL";
    public static final String ACTION_DELETE_AUTO_BILL = "com.meizu.flyme.wallet.ACTION_DELETE_AUTO_BILL";
    public static final String ACTION_ADD_CATEGORY = "com.meizu.flyme.wallet.ACTION_ADD_CATEGORY";
    public static final String ACTION_UPDATE_CATEGORY = "com.meizu.flyme.wallet.ACTION_UPDATE_CATEGORY";
    public static final String ACTION_DELETE_CATEGORY = "com.meizu.flyme.wallet.ACTION_DELETE_CATEGORY";
    public static final String ACTION_UPDATE_CATEGORY_POSITION = "com.meizu.flyme.wallet.ACTION_UPDATE_CATEGORY_POSITION";
    public static final String ACTION_CLEAR_SYNC_DATA = "com.meizu.flyme.wallet.ACTION_CLEAR_SYNC_DATA";

    private static final String TAG = WalletSaveService.class.getSimpleName();

    /**
     * Registration happens from activities while delivery iterates on the main thread. The
     * copy-on-write list lets those run without concurrent-modification errors. Entries are kept
     * newest first.
     */
    private static final CopyOnWriteArrayList<Listener> sListeners = new CopyOnWriteArrayList<Listener>();

    public WalletSaveService() {
        super(TAG);
    }

    /**
     * Each listener is inserted at index 0, so the most recently registered activity is checked
     * first during delivery. Non-activities are rejected because deliverCallbackOnUiThread casts
     * every listener to Activity. Registering the same listener twice stores two entries.
     */
    public static void registerListener(Listener listener) {
        if (listener instanceof Activity) {
            sListeners.add(0, listener);
        } else {
            throw new ClassCastException("Only activities can be registered to receive callback from "
                    + WalletSaveService.class.getName());
        }
    }

    /**
     * Removes only the first matching entry, and does nothing if the listener is not registered.
     */
    public static void unregisterListener(Listener listener) {
        sListeners.remove(listener);
    }

    /**
     * Bound to the main looper, so callbacks reach activities on the UI thread and not on the
     * worker thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onHandleIntent(Intent intent) {
        if (ACTION_ADD_BILL.equals(intent.getAction())) {
            addBill(intent);
        } else if (ACTION_EDIT_BILL.equals(intent.getAction())) {
            editBill(intent);
        } else if(ACTION_EDIT_BATCH_BILL.equals(intent.getAction())) {
            editBillBatch(intent);
        } else if (ACTION_DELETE_BILL.equals(intent.getAction())) {
            deleteBill(intent);
        } else if (ACTION_DELETE_AUTO_BILL.equals(intent.getAction())) {
            deleteAutoBill(intent);
        } else if (ACTION_UPDATE_CATEGORY.equals(intent.getAction())) {
            updateCategory(intent);
        } else if (ACTION_DELETE_CATEGORY.equals(intent.getAction())) {
            deleteCategory(intent);
        } else if (ACTION_ADD_CATEGORY.equals(intent.getAction())) {
            addCategory(intent);
        } else if (ACTION_UPDATE_CATEGORY_POSITION.equals(intent.getAction())) {
            updateCategoryPosition(intent);
        } else if (ACTION_CLEAR_SYNC_DATA.equals(intent.getAction())) {
            // Sync records are cleared in every case, and all stored data is wiped only when the
            // flag is true. No callback is posted from this branch, even if createClearIntent
            // attached one.
            boolean clearBillData = intent.getBooleanExtra(EXTRA_CLEAR_BILL_DATA, false);
            LogUtils.e("clear sync date, flag = " + clearBillData);
            WalletSyncRecord.get().clear();
            if (clearBillData) {
                WalletProvider.clearAllData(this);
            }
        }
    }

    private void notifyWalletBillWidget() {
        WalletBillWidgetProvider.notifyWalletBillWidgetUpdate(this);
    }

    /**
     * The callback carries the URI returned by insertBill. If that URI is null, the callback is
     * still posted, just without data.
     */
    private void addBill(Intent intent) {
        ContentValues data = intent.getParcelableExtra(EXTRA_DATA);
        Uri newBillUri = WalletBillSaveHelper.insertBill(getContentResolver(), data);
        deliverCallbackIfNeed(intent, newBillUri);
    }

    private void addCategory(Intent intent) {
        ContentValues data = intent.getParcelableExtra(EXTRA_DATA);
        Uri newCateUri = WalletCategorySaveHelper.addCategory(getContentResolver(), data);
        deliverCallbackIfNeed(intent, newCateUri);
    }

    /**
     * Accepts a single id under EXTRA_BILL_ID (from createDeleteBillIntent) or a Long[] under
     * EXTRA_DATA (from createDeleteBillsIntent). The single id wins if both are present and is
     * wrapped into a one-element array, so one loop handles both cases. The callback is posted
     * even when no ids were found.
     */
    private void deleteBill(Intent intent) {
        Long[] ids = null;
        if (intent.hasExtra(EXTRA_BILL_ID)) {
            long[] longs = {intent.getLongExtra(EXTRA_BILL_ID, -1)};
            ids = new Long[longs.length];
            for (int i = 0; i < longs.length; ++i) {
                ids[i] = longs[i];
            }
        } else if (intent.hasExtra(EXTRA_DATA)) {
            ids = (Long[]) intent.getSerializableExtra(EXTRA_DATA);
        }
        if(ids != null && ids.length > 0){
            for(long id : ids){
                WalletBillSaveHelper.deleteBill(getContentResolver(), id);
                Log.d(TAG, "delete bill:" + id);
            }
        }
        deliverCallbackIfNeed(intent, null);
    }

    /**
     * Selects every bill whose source_name is "sms" and deletes each one by its _id column; the
     * uuid is only logged. The try-with-resources closes the cursor, a null cursor ends the method
     * early, and any exception is printed and swallowed. No callback is posted from this action.
     */
    private void deleteAutoBill(Intent intent) {
        Log.d(TAG, "Try to delete all auto bills");
        try (Cursor cursor = getContentResolver().query(WalletContract.Bill.CONTENT_URI,
                new String[]{"_id", "uuid"},
                "source_name=?",
                new String[]{"sms"},
                null, null)) {
            if(cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                long billId = cursor.getLong(0);
                String uuid = cursor.getString(1);
                WalletBillSaveHelper.deleteBill(getContentResolver(), billId);
                Log.d(TAG, "delete auto bill:" + uuid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing id falls back to -1. The callback data is whatever URI updateBill returns.
     */
    private void editBill(Intent intent) {
        long billId = intent.getLongExtra(EXTRA_BILL_ID, -1);
        ContentValues data = intent.getParcelableExtra(EXTRA_DATA);
        deliverCallbackIfNeed(intent, WalletBillSaveHelper.updateBill(getContentResolver(), billId, data));
    }

    /**
     * Ids and values are paired by index. For example, ids [5, 9] with values [a, b] update bill 5
     * with a and bill 9 with b. A null array or a length mismatch ends the method with no update
     * and no callback. A single failed update is logged, and the loop carries on.
     */
    private void editBillBatch(Intent intent) {
        Long[] billIds = (Long[]) intent.getSerializableExtra(EXTRA_BILL_ID);
        ArrayList<ContentValues> data = intent.getParcelableArrayListExtra(EXTRA_DATA);
        if(billIds == null || data == null || billIds.length != data.size()) {
            return;
        }
        for (int i = 0; i < billIds.length; i ++) {
            long billId = billIds[i];
            ContentValues cv = data.get(i);
            Uri uri = WalletBillSaveHelper.updateBill(getContentResolver(), billId, cv);
            if (uri == null) {
                LogUtils.e("update bill batch failed:" + billId);
            }
        }
        deliverCallbackIfNeed(intent, null);
    }

    /**
     * The row URI is built by appending the id, so id 7 gives CONTENT_URI/7. The updated-row count
     * is ignored, and the callback carries this URI whether or not a row changed.
     */
    private void updateCategory(Intent intent) {
        long categoryId = intent.getLongExtra(EXTRA_CATEGORY_ID, -1);
        ContentValues data = intent.getParcelableExtra(EXTRA_DATA);
        Uri uri = ContentUris.withAppendedId(WalletContract.Category.CONTENT_URI, categoryId);
        getContentResolver().update(uri, data, null, null);
        deliverCallbackIfNeed(intent, uri);
    }

    /**
     * For each id found, bills are first moved from that category to the default category of the
     * same type, and only then are all the ids deleted in one call. The lookups run before the
     * rows are removed. An id with no entry is logged and skipped for reassignment, but it is
     * still passed to deleteCategory.
     */
    private void deleteCategory(Intent intent) {
        Long[] ids = (Long[]) intent.getSerializableExtra(EXTRA_DATA);
        for (long id : ids) {
            CategoryEntry category = WalletCategorySaveHelper.getCategoryEntry(getContentResolver(), id);
            if (category != null) {
                CategoryEntry defaultCategoryEntry = WalletCategorySaveHelper.getDefaultCategoryForType(getContentResolver(), category.type);
                WalletBillSaveHelper.updateBillCategory(getContentResolver(), category.category, defaultCategoryEntry.id);
            } else {
                LogUtils.e("delete category while id not found:" + id);
            }
        }
        WalletCategorySaveHelper.deleteCategory(getContentResolver(), ids);
        deliverCallbackIfNeed(intent, null);
    }

    /**
     * Hands the whole list to the helper. The factory for this action adds no callback, so
     * deliverCallbackIfNeed normally posts nothing here.
     */
    private void updateCategoryPosition(Intent intent) {
        ArrayList<CategoryEntry> data = intent.getParcelableArrayListExtra(EXTRA_DATA);
        WalletCategorySaveHelper.updateCategoryPosition(getContentResolver(), data);
        deliverCallbackIfNeed(intent, null);
    }

    /**
     * Each factory targets this service explicitly, sets one action and its extras, and attaches
     * callback info only when callbackActivity is non-null.
     */
    public static Intent createAddBillIntent(Context context, ContentValues values,
                                             Class<? extends Activity> callbackActivity, String callbackAction) {
        Intent i = new Intent(context, WalletSaveService.class);
        i.setAction(ACTION_ADD_BILL);
        i.putExtra(EXTRA_DATA, values);
        fillCallbackInfo(i, context, callbackActivity, callbackAction);
        return i;
    }

    public static Intent createClearIntent(Context context, boolean clearBill,
                                           Class<? extends Activity> callbackActivity, String callbackAction) {
        Intent i = new Intent(context, WalletSaveService.class);
        i.setAction(ACTION_CLEAR_SYNC_DATA);
        i.putExtra(EXTRA_CLEAR_BILL_DATA, clearBill);
        fillCallbackInfo(i, context, callbackActivity, callbackAction);
        return i;
    }

    public static Intent createDeleteBillIntent(Context context, long id,
                                                Class<? extends Activity> callbackActivity, String callbackAction) {
        Intent i = new Intent(context, WalletSaveService.class);
        i.setAction(ACTION_DELETE_BILL);
        i.putExtra(EXTRA_BILL_ID, id);
        fillCallbackInfo(i, context, callbackActivity, callbackAction);
        return i;
    }

    /**
     * Stores the Long[] as a serializable extra under EXTRA_DATA, which is where deleteBill looks
     * when EXTRA_BILL_ID is absent.
     */
    public static Intent createDeleteBillsIntent(Context context, Long[] ids,
                                                Class<? extends Activity> callbackActivity, String callbackAction) {
        Intent i = new Intent(context, WalletSaveService.class);
        i.setAction(ACTION_DELETE_BILL);
        i.putExtra(EXTRA_DATA, ids);
        fillCallbackInfo(i, context, callbackActivity, callbackAction);
        return i;
    }

    public static Intent createDeleteAutoBillsIntent(Context context, Class<? extends Activity> callbackActivity, String callbackAction) {
        Intent i = new Intent(context, WalletSaveService.class);
        i.setAction(ACTION_DELETE_AUTO_BILL);
        fillCallbackInfo(i, context, callbackActivity, callbackAction);
        return i;
    }

    public static Intent createUpdateBillIntent(Context context, long id, ContentValues values,
                                                Class<? extends Activity> callbackActivity, String callbackAction) {
        Intent i = new Intent(context, WalletSaveService.class);
        i.setAction(ACTION_EDIT_BILL);
        i.putExtra(EXTRA_BILL_ID, id);
        i.putExtra(EXTRA_DATA, values);
        fillCallbackInfo(i, context, callbackActivity, callbackAction);
        return i;
    }

    /**
     * Converts the id list to a Long[] because editBillBatch reads that key as a serializable
     * Long[]. The two lists must be the same length, or the service drops the whole request.
     */
    public static Intent createUpdateBillIntent(Context context, ArrayList<Long> ids, ArrayList<ContentValues> values,
                                                Class<? extends Activity> callbackActivity, String callbackAction) {
        Intent i = new Intent(context, WalletSaveService.class);
        i.setAction(ACTION_EDIT_BATCH_BILL);
        i.putExtra(EXTRA_BILL_ID, ids.toArray(new Long[ids.size()]));
        i.putParcelableArrayListExtra(EXTRA_DATA, values);
        fillCallbackInfo(i, context, callbackActivity, callbackAction);
        return i;
    }

    public static Intent createAddCategoryIntent(Context context, ContentValues values,
                                                 Class<? extends Activity> callbackActivity, String callbackAction) {
        Intent i = new Intent(context, WalletSaveService.class);
        i.setAction(ACTION_ADD_CATEGORY);
        i.putExtra(EXTRA_DATA, values);
        fillCallbackInfo(i, context, callbackActivity, callbackAction);
        return i;
    }

    public static Intent createUpdateCategoryIntent(Context context, long id, ContentValues values,
                                                    Class<? extends Activity> callbackActivity, String callbackAction) {
        Intent i = new Intent(context, WalletSaveService.class);
        i.setAction(ACTION_UPDATE_CATEGORY);
        i.putExtra(EXTRA_CATEGORY_ID, id);
        i.putExtra(EXTRA_DATA, values);
        fillCallbackInfo(i, context, callbackActivity, callbackAction);
        return i;
    }

    /**
     * Converts the list to a Long[] because deleteCategory casts the extra to that type.
     */
    public static Intent createDeleteCategoryIntent(Context context, ArrayList<Long> ids,
                                                    Class<? extends Activity> callbackActivity, String callbackAction) {
        Intent i = new Intent(context, WalletSaveService.class);
        i.setAction(ACTION_DELETE_CATEGORY);
        i.putExtra(EXTRA_DATA, ids.toArray(new Long[ids.size()]));
        fillCallbackInfo(i, context, callbackActivity, callbackAction);
        return i;
    }

    /**
     * No callback parameters are taken here, so no listener is notified when positions are saved.
     */
    public static Intent createUpdateCategoryPositionIntent(Context context, ArrayList<CategoryEntry> list) {
        Intent i = new Intent(context, WalletSaveService.class);
        i.setAction(ACTION_UPDATE_CATEGORY_POSITION);
        i.putParcelableArrayListExtra(EXTRA_DATA, list);
        return i;
    }

    /**
     * Runs on the worker thread. Setting the URI before posting means the listener sees the result
     * in getData(). The post hands delivery to the main thread, so listener code never runs on the
     * worker.
     */
    private void deliverCallbackIfNeed(Intent intent, Uri uri) {
        final Intent callbackIntent = intent.getParcelableExtra(EXTRA_CALLBACK_INTENT);
        if (callbackIntent != null) {
            if(uri != null) {
                callbackIntent.setData(uri);
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliverCallbackOnUiThread(callbackIntent);
                }
            });
        }
    }

    /**
     * Matches the callback intent's component, which is the activity class set in
     * fillCallbackInfo, against each listener activity's own launch intent. Only the first match
     * is notified, so when two instances of the same activity are registered, the newest one
     * receives it. With no match, the callback is dropped.
     */
    void deliverCallbackOnUiThread(Intent callbackIntent) {
        if(callbackIntent == null) {
            return;
        }
        for (Listener listener : sListeners) {
            if (callbackIntent.getComponent().equals(((Activity) listener).getIntent().getComponent())) {
                listener.onServiceCompleted(callbackIntent);
                break;
            }
        }
    }

    /**
     * With a null callbackActivity, no extra is added and nothing is delivered later. The action
     * is copied as given and may be null.
     */
    private static void fillCallbackInfo(Intent i, Context context, Class<? extends Activity> callbackActivity, String callbackAction) {
        if (callbackActivity != null) {
            Intent callbackIntent = new Intent(context, callbackActivity);
            callbackIntent.setAction(callbackAction);
            i.putExtra(EXTRA_CALLBACK_INTENT, callbackIntent);
        }
    }

}
