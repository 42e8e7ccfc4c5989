/*
 * A bound service that lets another app add a bill through the IAddBillService interface. addBill
 * validates the incoming intent with VoiceHelper, inserts the bill through WalletBillSaveHelper,
 * and then reports the outcome to the callback that was last registered. On success it reports the
 * bill's fields read back from the provider; otherwise it reports a failure code with
 * VoiceHelper's error text. Only one callback is held at a time, and registering a new one
 * replaces the old one.
 */
package com.meizu.flyme.wallet.service;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.meizu.flyme.wallet.IAddBillCallback;
import com.meizu.flyme.wallet.IAddBillService;
import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.assist.VoiceHelper;
import com.meizu.flyme.wallet.database.WalletContract;
import com.meizu.flyme.wallet.loader.BillLoader;
import com.meizu.flyme.wallet.utils.SysUtils;

public class RemoteSaveService extends Service {

    /**
     * Extra keys and result codes of the result intent passed to IAddBillCallback.onResult.
     */
    private static final String RESULT_CODE = "result_code";
    private static final String RESULT_BILL_ID = "result_bill_id";
    private static final String RESULT_CATEGORY = "result_category";
    private static final String RESULT_TYPE = "result_type";
    private static final String RESULT_DESC = "result_desc";
    private static final String RESULT_AMOUNT = "result_amount";
    private static final String RESULT_DATE = "result_date";
    private static final String RESULT_ERROR_TEXT = "result_error_text";
    private static final int SUCCESS = 0;
    private static final int FAILURE = 1;

    private WalletBinder mWalletBinder;
    private VoiceHelper mVoiceHelper;
    /**
     * Marked volatile because register, unregister and addBill calls arrive on binder threads.
     */
    private volatile IAddBillCallback mWalletCallback;

    @Override
    public void onCreate() {
        super.onCreate();
        mWalletBinder = new WalletBinder();
        mVoiceHelper = new VoiceHelper();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mWalletBinder;
    }

    /**
     * Reads the inserted row back by its ID. The column indexes assume the order of
     * BillLoader.PROJECTION, and the category is stored as a resource name, which is converted to
     * its display string. No callback is made if the row is missing, and any exception, including
     * a RemoteException from the client, is printed and swallowed.
     */
    private void setSuccessCallback(long billId) {

        if (mWalletCallback == null) {
            return;
        }

        Uri uri = ContentUris.withAppendedId(WalletContract.Bill.CONTENT_URI, billId);
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, BillLoader.PROJECTION, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                String category = cursor.getString(0);
                String desc = cursor.getString(6);
                String type = cursor.getString(7);

                String amountWithCent = cursor.getString(5);
                String date = cursor.getString(4);

                category = SysUtils.getStringResByName(category);

                Intent intent = new Intent();
                intent.putExtra(RESULT_CODE, SUCCESS);
                // The bill ID is sent as a string, not a long.
                intent.putExtra(RESULT_BILL_ID, billId + "");
                intent.putExtra(RESULT_CATEGORY, category);
                intent.putExtra(RESULT_TYPE, type);
                intent.putExtra(RESULT_DESC, desc);
                intent.putExtra(RESULT_AMOUNT, amountWithCent);
                intent.putExtra(RESULT_DATE, date);
                mWalletCallback.onResult(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void setFailureCallback() throws RemoteException {

        // A local copy keeps an unregister that lands between the null check and the call from
        // leaving a null reference.
        IAddBillCallback callback = mWalletCallback;
        if (callback == null) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra(RESULT_CODE, FAILURE);
        intent.putExtra(RESULT_ERROR_TEXT, mVoiceHelper.getErrorText());
        callback.onResult(intent);
    }

    public class WalletBinder extends IAddBillService.Stub {

        @Override
        public void addBill(Intent intent) throws RemoteException {
            // Runs synchronously on the calling binder thread, insert included, before the result
            // is reported.
            if (mVoiceHelper.verifyInputParamsValidity(intent)) { // valid params
                StatsAssist.onEvent(StatsAssist.EVENT_VOICE_ASSISTANT);

                ContentValues values = mVoiceHelper.getContentValuesByIntent(intent);
                Uri insertedUri = WalletBillSaveHelper.insertBill(getContentResolver(), values);

                // An ID greater than 0 counts as a successful insert; anything else reports
                // failure.
                if (ContentUris.parseId(insertedUri) > 0) { // insert success
                    setSuccessCallback(ContentUris.parseId(insertedUri));
                } else { // insert failure
                    setFailureCallback();
                }
            } else { // invalid params
                setFailureCallback();
            }
        }

        @Override
        public void registerCallback(IAddBillCallback callback) throws RemoteException {
            mWalletCallback = callback;
        }

        @Override
        public void unregisterCallback(IAddBillCallback callback) {
            // Ignores its argument and clears whatever callback is held.
            mWalletCallback = null;
        }
    }
}
